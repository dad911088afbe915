/*
 * Connects ContestItem's text view fields to the views found by id under a source view. unbind
 * releases them again.
 */
package com.sytezo.android.widget.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class ContestItem_ViewBinding implements Unbinder {
  private ContestItem target;

  public ContestItem_ViewBinding(ContestItem target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view is not a
    // TextView, so the layout must contain all three.
    target.numberTextView = Utils.findRequiredViewAsType(source, R.id.number_text_view, "field 'numberTextView'", TextView.class);
    target.nickTextView = Utils.findRequiredViewAsType(source, R.id.nickname_text_view, "field 'nickTextView'", TextView.class);
    target.coinsCountTextView = Utils.findRequiredViewAsType(source, R.id.coins_count_text_view, "field 'coinsCountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields are nulled. A second unbind therefore sees null and
    // throws instead of running again.
    ContestItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberTextView = null;
    target.nickTextView = null;
    target.coinsCountTextView = null;
  }
}
