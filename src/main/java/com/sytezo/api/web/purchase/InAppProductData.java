/*
 * One entry of the purchase/products list: product id and payment amount.
 */
package com.sytezo.api.web.purchase;

public class InAppProductData {
    public String productId;
    public long paymentMc;
}
