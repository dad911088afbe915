/*
 * Binds NewsFragment's RecyclerView from the root view on construction. unbind clears that field
 * once and throws if it is called again.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment newsFragment;

  public NewsFragment_ViewBinding(final NewsFragment newsFragment, View rootView) {
    super();

    this.newsFragment = newsFragment;

    newsFragment.recyclerView = Utils.findRequiredViewAsType(rootView, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.newsFragment;
    // A null target means unbind has already run.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.newsFragment = null;

    target.recyclerView = null;

  }
}
