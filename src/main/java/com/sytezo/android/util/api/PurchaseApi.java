package com.sytezo.android.util.api;

import com.android.volley.Request;
import com.sytezo.api.web.purchase.InAppProductListData;
import com.sytezo.api.web.purchase.PurchaseRequestData;

/**
 * The purchase calls of the API; responses are posted on ApiClient's bus.
 */
public class PurchaseApi {

    /**
     * The reply is posted as InAppProductListResponse on ApiClient's bus.
     */
    public static void fetchPurchaseList() {
        ApiClient.send(Request.Method.GET, "purchase/products", null, InAppProductListData.class,
                new InAppProductListResponse());
    }

    /**
     * The server credits the product once per purchase token.
     */
    public static void verifyPurchase(String orderId, String productId, String purchaseToken) {
        PurchaseVerifyResponse response = new PurchaseVerifyResponse();
        response.request = new PurchaseRequestData(orderId, productId, purchaseToken);
        // No result type, so success is a posted response with a null result and no error.
        ApiClient.send(Request.Method.POST, "purchase/verify", response.request, (Class<?>) null, response);
    }
}
