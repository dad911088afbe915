/*
 * Body of the purchase/verify POST; the constructor sets all three fields, and Jackson writes them
 * as public fields.
 */
package com.sytezo.api.web.purchase;

public class PurchaseRequestData {
    public String orderId;
    public String productId;
    public String purchaseToken;

    public PurchaseRequestData(String orderId, String productId, String purchaseToken) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
