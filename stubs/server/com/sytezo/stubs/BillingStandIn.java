/*
 * Stand-in for Google Play's in-app billing service (bound for the com.android.vending billing
 * intent): a plain stand-in written for this project. It always answers unpaid: it never sells, and
 * owns only the purchases a test adds with addOwnedPurchase.
 */
package com.sytezo.stubs;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import play.billing.inapp.service.BillingService;

public class BillingStandIn extends BillingService.Stub {
    static final int OK = 0, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;

    /** Purchase JSON by purchase token. */
    private final Map<String, String> owned = new LinkedHashMap<>();

    public synchronized void addOwnedPurchase(String orderId, String productId, String purchaseToken) {
        owned.put(purchaseToken, json("orderId", orderId, "productId", productId,
                "purchaseToken", purchaseToken, "purchaseState", 0));
    }

    public synchronized ArrayList<String> getOwnedPurchases() {
        return new ArrayList<>(owned.values());
    }

    /**
     * Always OK, ignoring version and type; Play answers billing unavailable for unsupported
     * versions.
     */
    @Override
    public int checkBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    /**
     * A fixed price for every id, even unknown ones, which Play leaves out.
     */
    @Override
    public Bundle getProductDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST"))
            details.add(json("productId", id, "price", "0.99 USD", "title", id, "description", "In-app product " + id));
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    /** Never sells: answers without a BUY_INTENT. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
        return bundle;
    }

    /**
     * Ignores type and continuation token, and omits Play's signature list.
     */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
    }

    static String json(Object... keysAndValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2)
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
