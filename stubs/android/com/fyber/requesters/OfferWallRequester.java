/*
 * Stand-in for the Fyber SDK's OfferWallRequester (public name
 * com.fyber.requesters.OfferWallRequester): a plain stand-in written for this project, not the
 * vendor's SDK. A request answers on the main looper: the wall intent "com.fyber.OFFERWALL" carrying
 * the started app id and user id, or SDK_NOT_STARTED when Fyber was not started with an app id.
 */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.utils.FyberLogger;

public class OfferWallRequester {
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(Context context) {
        final String appId = Fyber.getAppId();
        final String userId = Fyber.getUserId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                FyberLogger.d("OfferWallRequester", "Fyber was not started with an app id");
                callback.onRequestError(RequestError.SDK_NOT_STARTED);
            } else {
                callback.onAdAvailable(new Intent("com.fyber.OFFERWALL")
                        .putExtra("app_id", appId)
                        .putExtra("user_id", userId));
            }
        });
    }
}
