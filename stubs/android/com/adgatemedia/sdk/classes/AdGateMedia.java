/*
 * Stand-in for the AdGate Media SDK's AdGateMedia class: a plain stand-in written for this project,
 * not the vendor's SDK. A load answers on the main looper and succeeds for a non-empty wall code.
 * Showing a loaded wall starts the "com.adgatemedia.OFFERWALL" intent from the activity; the wall
 * counts as closed when that activity is resumed again, and each show needs a new load.
 */
package com.adgatemedia.sdk.classes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adgatemedia.sdk.network.OnOfferWallClosed;
import com.adgatemedia.sdk.network.OnOfferWallLoadFailed;
import com.adgatemedia.sdk.network.OnOfferWallLoadSuccess;

import java.util.HashMap;

public class AdGateMedia {
    private static AdGateMedia instance;

    private boolean debugMode = false;
    // Set by a successful load, cleared by a show.
    private String loadedWallCode;
    private String loadedUserId;
    private HashMap<String, String> loadedSubIds;

    public static AdGateMedia getInstance() {
        if (instance == null) {
            instance = new AdGateMedia();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void loadOfferWall(Context context, final String wallCode, final String userId,
                              final HashMap<String, String> subIds, final OnOfferWallLoadSuccess onSuccess,
                              final OnOfferWallLoadFailed onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (wallCode == null || wallCode.isEmpty()) {
                if (debugMode) {
                    Log.d("AdGateMedia", "offer wall load failed: no wall code");
                }
                onFailed.onOfferWallLoadFailed("Missing wall code");
            } else {
                loadedWallCode = wallCode;
                loadedUserId = userId;
                loadedSubIds = subIds;
                onSuccess.onOfferWallLoadSuccess();
            }
        });
    }

    public void showOfferWall(final Activity activity, final OnOfferWallClosed onClosed) {
        if (loadedWallCode == null) {
            return;
        }
        activity.startActivity(new Intent("com.adgatemedia.OFFERWALL")
                .putExtra("wall_code", loadedWallCode)
                .putExtra("user_id", loadedUserId)
                .putExtra("sub_ids", loadedSubIds));
        loadedWallCode = null;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    onClosed.onOfferWallClosed();
                }
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityPaused(Activity paused) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
            }
        });
    }
}
