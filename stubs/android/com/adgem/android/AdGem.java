/*
 * Stand-in for the AdGem SDK's AdGem class: a plain stand-in written for this project, not the
 * vendor's SDK. Once player metadata is set and a callback is registered, the wall loads: on the main
 * looper it becomes ready and the callback gets STATE_READY. Showing a ready wall starts the
 * "com.adgem.OFFERWALL" intent for the player.
 */
package com.adgem.android;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class AdGem {
    static final int STATE_READY = 6;

    private static AdGem instance;

    private PlayerMetadata playerMetadata;
    // One callback; a later registration replaces the earlier one.
    private OfferWallCallback callback;
    private boolean offerWallReady = false;

    public static AdGem get() {
        if (instance == null) {
            instance = new AdGem();
        }
        return instance;
    }

    public void setPlayerMetaData(PlayerMetadata metadata) {
        // A new player needs a new wall.
        playerMetadata = metadata;
        offerWallReady = false;
        loadOfferWall();
    }

    public void registerOfferWallCallback(OfferWallCallback offerWallCallback) {
        callback = offerWallCallback;
        loadOfferWall();
    }

    public boolean isOfferWallReady() {
        return offerWallReady;
    }

    public void showOfferWall(Context context) {
        if (offerWallReady) {
            context.startActivity(new Intent("com.adgem.OFFERWALL").putExtra("player_id", playerMetadata.id));
        }
    }

    private void loadOfferWall() {
        if (playerMetadata == null || callback == null || offerWallReady) {
            return;
        }
        final PlayerMetadata loading = playerMetadata;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Dropped when the player changed while loading.
            if (loading == playerMetadata && !offerWallReady) {
                offerWallReady = true;
                callback.onOfferWallStateChanged(STATE_READY);
            }
        });
    }
}
