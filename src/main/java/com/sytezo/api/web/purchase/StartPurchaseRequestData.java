/*
 * Request type of StartPurchaseResponse, naming the product to start buying.
 */
package com.sytezo.api.web.purchase;

public class StartPurchaseRequestData {
    public String productId;
}
