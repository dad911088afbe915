/*
 * Binds the view holder's fields to views in a card layout by resource ID and clears them again on
 * unbind. A binding can be unbound only once: the target reference is dropped first, so a second
 * unbind call throws instead of touching the fields.
 */
package com.sytezo.android.widget.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class InAppPurchaseViewHolder_ViewBinding implements Unbinder {
  private InAppPurchaseViewHolder target;

  public InAppPurchaseViewHolder_ViewBinding(InAppPurchaseViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name in its message if the view is missing or, for
    // typed lookups, is not a TextView.
    target.productIcon = Utils.findRequiredViewAsType(source, R.id.product_icon, "field 'productIcon'", TextView.class);
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productTitle'", TextView.class);
    target.productDescription = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'productDescription'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.productPayment = Utils.findRequiredViewAsType(source, R.id.product_payment, "field 'productPayment'", TextView.class);
    // The payment block is looked up as a plain View, so any view type is accepted.
    target.paymentBlock = Utils.findRequiredView(source, R.id.payment_block, "field 'paymentBlock'");
  }

  @Override
  public void unbind() {
    InAppPurchaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productIcon = null;
    target.productTitle = null;
    target.productDescription = null;
    target.productPrice = null;
    target.productPayment = null;
    target.paymentBlock = null;
  }
}
