/*
 * Stand-in for the AdGate Media SDK's offer wall closed listener: a plain stand-in written for this
 * project, not the vendor's SDK.
 */
package com.adgatemedia.sdk.network;

public interface OnOfferWallClosed {
    void onOfferWallClosed();
}
