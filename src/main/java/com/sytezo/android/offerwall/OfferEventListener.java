/*
 * Callbacks a provider uses to report its readiness, its offer wall availability and its secondary
 * content availability.
 */
package com.sytezo.android.offerwall;

public interface OfferEventListener {
    void onReadyChanged(OfferResult result, boolean success);

    void onOfferWallChanged(OfferResult result, boolean success);

    void onContentChanged(OfferResult result, boolean available);
}
