/*
 * Binds the dialog's list and empty-message view fields by resource ID and clears them on unbind.
 * Unbinding drops the target first, so a second call throws rather than clearing twice.
 */
package com.sytezo.android.widget.purchase;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class PurchaseDialogFragment_ViewBinding implements Unbinder {
  private PurchaseDialogFragment target;

  public PurchaseDialogFragment_ViewBinding(PurchaseDialogFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // The lookup fails, naming the field, if the layout lacks this view or the view is not a
    // TextView.
    target.noPurchaseMessageView = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'noPurchaseMessageView'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noPurchaseMessageView = null;
  }
}
