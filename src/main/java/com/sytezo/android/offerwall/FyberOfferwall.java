/*
 * Connects the Fyber SDK as an offer wall provider built around the Intent the SDK hands back.
 * init starts the SDK with the key and user id and creates a requester bound to this callback;
 * loadOffers issues the request, and the three callbacks either keep the Intent and report true or
 * clear it and report false. Showing the wall starts the held Intent, so isAvailable is just
 * whether one is held.
 */
package com.sytezo.android.offerwall;

import android.app.Activity;
import android.content.Intent;

import sytezo.offers.model.OfferwallType;

import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.utils.FyberLogger;

public class FyberOfferwall extends OfferResult implements RequestCallback {
    private String sdkKey;
    private OfferWallRequester offerRequest;
    private Intent offerWallIntent;

    public FyberOfferwall() {
        super(OfferwallType.FYBER);
    }

    @Override
    public boolean needsRestart(final String sdkKey) {
        // A restart is needed when no key is stored yet or the key changed; for example a stored
        // "k1" given "k1" again returns false, so OfferManager skips init.
        return this.sdkKey == null || !this.sdkKey.equals(sdkKey);
    }

    @Override
    public boolean isAvailable() {
        return offerWallIntent != null;
    }

    @Override
    public void onAdAvailable(Intent intent) {
        offerWallIntent = intent;
        notifyOfferWallChanged(true);
    }

    @Override
    public void onRequestError(com.fyber.requesters.RequestError error) {
        offerWallIntent = null;
        notifyOfferWallChanged(false);
    }

    @Override
    public void onAdNotAvailable(com.fyber.ads.AdFormat adFormat) {
        // No wall for this request: drops any earlier Intent, as an error does.
        offerWallIntent = null;
        notifyOfferWallChanged(false);
    }

    @Override
    public void init(final Activity activity, String userId, String sdkKey) {
        this.sdkKey = sdkKey;
        FyberLogger.enableLogging(true);
        com.fyber.Fyber fyber = com.fyber.Fyber.with(this.sdkKey, activity);
        fyber.withUserId(userId);
        fyber.start();
        offerRequest = OfferWallRequester.create(this);

        setReady(true);
    }

    @Override
    public void showOfferWall(Activity activity) {
        if (offerWallIntent != null) {
            activity.startActivity(offerWallIntent);
        }
    }

    @Override
    public void loadOffers(Activity activity) {
        offerRequest.request(activity);
    }
}
