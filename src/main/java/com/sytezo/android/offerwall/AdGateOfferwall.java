/*
 * Wraps the AdGate Media SDK as an offer wall provider: init stores the user id and SDK key and
 * fetches the SDK singleton once, loadOffers asks the SDK for a wall, and the load callbacks set
 * offerWallLoaded and notify the listener. Showing a wall clears the flag and starts a new load
 * when the SDK callback fires, so isAvailable stays false until that load succeeds.
 */
package com.sytezo.android.offerwall;

import android.app.Activity;

import sytezo.offers.model.OfferwallType;

import com.adgatemedia.sdk.classes.AdGateMedia;

import java.util.HashMap;

public class AdGateOfferwall extends OfferResult {
    private AdGateMedia adGateMedia;
    private String userId;
    private String sdkKey;
    private boolean offerWallLoaded = false;

    public AdGateOfferwall() {
        super(OfferwallType.ADGATE);
    }

    @Override
    public boolean isAvailable() {
        return adGateMedia != null && offerWallLoaded;
    }

    @Override
    public void showOfferWall(Activity activity) {
        adGateMedia.showOfferWall(activity, () -> {
            offerWallLoaded = false;
            loadOffers(activity);
        });
    }

    @Override
    public void loadOffers(Activity activity) {
        // Runs on the UI thread and passes an empty extras map; the success callback sets the flag
        // before notifying, so a listener that calls isAvailable inside onOfferWallChanged sees
        // true.
        activity.runOnUiThread(() -> adGateMedia.loadOfferWall(activity, sdkKey, userId,
                new HashMap<>(), () -> {
                    offerWallLoaded = true;
                    notifyOfferWallChanged(true);
                }, error -> {
                    offerWallLoaded = false;
                    notifyOfferWallChanged(false);
                }));
    }

    @Override
    public void init(Activity activity, String userId, String sdkKey) {
        this.sdkKey = sdkKey;
        this.userId = userId;
        if (adGateMedia == null) {
            adGateMedia = AdGateMedia.getInstance();
            adGateMedia.setDebugMode(true);
        }
        setReady(true);
    }
}
