/*
 * Interface with no methods; the purchase dialog implements it.
 */
package com.sytezo.android.widget.purchase;

public interface PurchaseListener {
}
