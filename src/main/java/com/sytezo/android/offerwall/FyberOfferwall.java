package com.sytezo.android.offerwall;

import android.app.Activity;
import android.content.Intent;

import sytezo.offers.model.OfferwallType;

import com.fyber.k.b_2;
import com.fyber.k.c_2;
import com.fyber.m.a_2;

/**
 * The wall counts as available once an Intent has been received; showOfferWall starts that Intent.
 */
public class FyberOfferwall extends OfferResult implements c_2 {
    private String sdkKey;
    private b_2 offerRequest;
    private Intent offerWallIntent;

    public FyberOfferwall() {
        super(OfferwallType.FYBER);
    }

    @Override
    public boolean needsRestart(final String sdkKey) {
        // Restart when no key is held yet or the key differs.
        return this.sdkKey == null || !this.sdkKey.equals(sdkKey);
    }

    @Override
    public boolean isAvailable() {
        return offerWallIntent != null;
    }

    @Override
    public void a(Intent intent) {
        // Keeps the received Intent and reports success.
        offerWallIntent = intent;
        notifyOfferWallChanged(true);
    }

    @Override
    public void a(com.fyber.k.d_2 error) {
        // Drops any earlier Intent, so isAvailable turns false.
        offerWallIntent = null;
        notifyOfferWallChanged(false);
    }

    @Override
    public void init(final Activity activity, String userId, String sdkKey) {
        this.sdkKey = sdkKey;
        a_2.a(true);
        com.fyber.a_2 fyber = com.fyber.a_2.a(this.sdkKey, activity);
        fyber.b(userId);
        fyber.a();
        offerRequest = b_2.a(this);

        // Ready is reported right after setup, without waiting for a wall.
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
        // Requires init, which creates offerRequest.
        offerRequest.a(activity);
    }
}
