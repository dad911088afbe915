/*
 * Adapts the AdGem SDK singleton as an offer wall provider. The first init fetches the SDK,
 * attaches the user id as player metadata and registers this object for wall callbacks; later
 * inits only mark the provider ready again. Availability is read from the SDK on each call, and
 * readiness reaches the listener through onOfferWallStateChanged, or at init when the wall is
 * already ready.
 */
package com.sytezo.android.offerwall;

import android.app.Activity;

import sytezo.offers.model.OfferwallType;

import com.adgem.android.AdGem;
import com.adgem.android.OfferWallCallback;
import com.adgem.android.PlayerMetadata;

public class AdGemOfferwall extends OfferResult implements OfferWallCallback {
    private AdGem adGemWall;

    public AdGemOfferwall() {
        super(OfferwallType.ADGEM);
    }

    @Override
    public boolean isAvailable() {
        return adGemWall != null && adGemWall.isOfferWallReady();
    }

    @Override
    public void loadOffers(Activity activity) {
        // no function
    }

    @Override
    public void init(Activity activity, String userId, String sdkKey) {
        //AdGem Offerwall
        if (adGemWall == null) {
            adGemWall = AdGem.get();
            PlayerMetadata.Builder playerBuilder = new PlayerMetadata.Builder();
            playerBuilder.id(userId);
            PlayerMetadata playerMetaData = playerBuilder.build();
            adGemWall.setPlayerMetaData(playerMetaData);
            adGemWall.registerOfferWallCallback(this);
            if (adGemWall.isOfferWallReady()) {
                notifyOfferWallChanged(true);
            }
        }
        setReady(true);
    }

    @Override
    public void onOfferWallStateChanged(int state) {
        // Only this one state value notifies, and always with true; every other state leaves the
        // listener untold.
        if (state == 6) {
            notifyOfferWallChanged(true);
        }
    }

    @Override
    public void onOfferWallReward(int reward) {
    }

    @Override
    public void onOfferWallClosed() {
    }

    @Override
    public void showOfferWall(Activity activity) {
        adGemWall.showOfferWall(activity);
    }
}
