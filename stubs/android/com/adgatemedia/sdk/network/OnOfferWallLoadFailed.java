/*
 * Stand-in for the AdGate Media SDK's offer wall load failure listener: a plain stand-in written for
 * this project, not the vendor's SDK.
 */
package com.adgatemedia.sdk.network;

public interface OnOfferWallLoadFailed {
    void onOfferWallLoadFailed(String reason);
}
