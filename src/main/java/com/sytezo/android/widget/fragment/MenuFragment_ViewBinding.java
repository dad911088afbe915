/*
 * Binds MenuFragment's container and contest views from the root view on construction. unbind
 * clears both fields once and throws if it is called again.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment menuFragment;

  public MenuFragment_ViewBinding(final MenuFragment menuFragment, View rootView) {
    super();

    this.menuFragment = menuFragment;

    menuFragment.menuContainer = Utils.findRequiredViewAsType(rootView, R.id.menu_container, "field 'menuContainer'", ViewGroup.class);

    menuFragment.contestMenu = Utils.findRequiredView(rootView, R.id.menu_item_contest, "field 'contestMenu'");
  }

  @Override
  public void unbind() {
    MenuFragment target = this.menuFragment;
    // A null target means the bindings were already cleared.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.menuFragment = null;

    target.menuContainer = null;

    target.contestMenu = null;

  }
}
