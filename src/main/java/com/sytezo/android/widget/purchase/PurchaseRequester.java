package com.sytezo.android.widget.purchase;

/**
 * Requests the purchase list.
 */
public interface PurchaseRequester {
    void loadPurchases();
}
