/*
 * Stand-in for the AdGem SDK's OfferWallCallback: a plain stand-in written for this project, not the
 * vendor's SDK.
 */
package com.adgem.android;

public interface OfferWallCallback {
    void onOfferWallStateChanged(int state);

    void onOfferWallReward(int amount);

    void onOfferWallClosed();
}
