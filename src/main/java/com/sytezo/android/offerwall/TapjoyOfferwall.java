/*
 * Drives the Tapjoy SDK as an offer wall provider through a chain of callbacks. init stores the
 * key and user id and connects; a successful connect sets the user id, and only that call's
 * success marks the provider ready, while either failure marks it failed. loadOffers fetches the
 * "offerwall" placement and requests content, and content callbacks report availability for that
 * placement. showOfferWall defers the show while another full screen view is open and replays it
 * from onContentDismiss.
 */
package com.sytezo.android.offerwall;

import android.app.Activity;

import sytezo.offers.model.OfferwallType;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyConnectCore;

public class TapjoyOfferwall extends OfferResult implements TJPlacementListener, TJConnectListener, TJSetUserIDListener {
    private String sdkKey;
    private TJPlacement offerwallPlacement;
    private String userId;
    private TJPlacement secondaryPlacement;

    public TapjoyOfferwall() {
        super(OfferwallType.TAPJOY);
    }

    @Override
    public boolean needsRestart(final String sdkKey) {
        // Same rule as FyberOfferwall: restart only when no key is stored or the key differs.
        return this.sdkKey == null || !this.sdkKey.equals(sdkKey);
    }

    @Override
    public boolean isAvailable() {
        // True only after loadOffers created the placement and the SDK reports content for it.
        return offerwallPlacement != null && offerwallPlacement.isContentAvailable();
    }

    @Override
    public void onConnectFailure() {
        setReady(false);
    }

    @Override
    public void onConnectSuccess() {
        Tapjoy.setUserID(userId, this);
    }

    @Override
    public void onRequestFailure(final TJPlacement placement, final TJError error) {
        // Placements are matched by identity; a failure still reports the placement's current
        // availability rather than a fixed false.
        if (placement == secondaryPlacement) {
            notifyContentChanged(placement.isContentAvailable());
        } else if (placement == offerwallPlacement) {
            notifyOfferWallChanged(placement.isContentAvailable());
        }
    }

    @Override
    public void onRequestSuccess(final TJPlacement placement) {
        // no function
    }

    @Override
    public void onContentReady(final TJPlacement placement) {
        if (placement == secondaryPlacement) {
            notifyContentChanged(placement.isContentAvailable());
        } else if (placement == offerwallPlacement) {
            notifyOfferWallChanged(placement.isContentAvailable());
        }
    }

    @Override
    public void onContentShow(final TJPlacement placement) {
        // no function
    }

    @Override
    public void onContentDismiss(final TJPlacement placement) {
        // a show requested while another full screen view was open is issued now
        if (showPending) {
            showOfferWall(pendingActivity);
        }
    }

    @Override
    public void onPurchaseRequest(final TJPlacement placement, final TJActionRequest request, final String productId) {
        // no function
    }

    @Override
    public void onRewardRequest(final TJPlacement placement, final TJActionRequest request, final String itemId, int quantity) {
        // no function
    }

    @Override
    public void onClick(final TJPlacement placement) {
        // no function
    }

    @Override
    public void onSetUserIDFailure(final String message) {
        // Shares the connect failure path, so a rejected user id marks the provider failed just as
        // a failed connect does.
        onConnectFailure();
    }

    @Override
    public void onSetUserIDSuccess() {
        setReady(true);
    }

    private Boolean showPending = false;
    private Activity pendingActivity = null;

    @Override
    public void init(final Activity activity, final String userId, final String sdkKey) {
        this.sdkKey = sdkKey;
        this.userId = userId;
        Tapjoy.connect(activity, this.sdkKey, null, this);
    }

    @Override
    public void showOfferWall(final Activity activity) {
        if (offerwallPlacement != null) {
            if (TapjoyConnectCore.isFullScreenViewOpen()) {
                // another full screen view is open; show once it is dismissed
                showPending = true;
                pendingActivity = activity;
            } else {
                offerwallPlacement.showContent();
                // Clearing the pending state here stops onContentDismiss from showing the wall
                // again when this show is dismissed.
                showPending = false;
                pendingActivity = null;
            }
        }
    }

    @Override
    public void loadOffers(final Activity activity) {
        // The activity is given to the SDK before the placement is fetched; each call creates a
        // new placement that replaces the old one, so callbacks for an older placement no longer
        // match by identity.
        Tapjoy.setActivity(activity);
        offerwallPlacement = Tapjoy.getPlacement("offerwall", this);
        offerwallPlacement.requestContent();
    }
}
