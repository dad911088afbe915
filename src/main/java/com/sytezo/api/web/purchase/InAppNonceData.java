/*
 * Result type of StartPurchaseResponse, carrying a nonce string from the server.
 */
package com.sytezo.api.web.purchase;

public class InAppNonceData {
    public String nonce;
}
