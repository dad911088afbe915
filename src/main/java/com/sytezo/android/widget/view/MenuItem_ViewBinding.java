/*
 * Connects MenuItem's child view fields to the views found by id under a source view, and unbind
 * clears them again. This is the path MenuItem takes when mi_bindViews is true.
 */
package com.sytezo.android.widget.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.android.R;
import com.joanzapata.iconify.widget.IconTextView;

public class MenuItem_ViewBinding implements Unbinder {
  private MenuItem target;

  public MenuItem_ViewBinding(MenuItem target, View source) {
    this.target = target;

    target.itemText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemText'", TextView.class);
    target.itemCaption = Utils.findRequiredViewAsType(source, R.id.item_caption, "field 'itemCaption'", TextView.class);
    // Optional lookup: the arrow field stays null when the layout has no item_arrow, which matches
    // the field's @Nullable.
    target.itemArrow = Utils.findOptionalViewAsType(source, R.id.item_arrow, "field 'itemArrow'", IconTextView.class);
    target.itemIcon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'itemIcon'", IconTextView.class);
    // The background is looked up as a plain View, but it is still required.
    target.backgroundView = Utils.findRequiredView(source, R.id.background_view, "field 'backgroundView'");
  }

  @Override
  public void unbind() {
    MenuItem target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemText = null;
    target.itemCaption = null;
    target.itemArrow = null;
    target.itemIcon = null;
    target.backgroundView = null;
  }
}
