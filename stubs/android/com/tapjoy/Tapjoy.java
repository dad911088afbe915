/*
 * Stand-in for the Tapjoy SDK's Tapjoy class: a plain stand-in written for this project, not the
 * vendor's SDK. connect succeeds for a non-empty SDK key; results arrive on the main looper, as the
 * SDK's asynchronous callbacks would.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    static boolean connected = false;
    static String userId;
    static Activity activity;

    public static void connect(Context context, final String sdkKey, Hashtable<String, ?> connectFlags,
                               final TJConnectListener listener) {
        // A new connection starts without a user and without an open full screen view.
        connected = false;
        userId = null;
        TapjoyConnectCore.fullScreenViewOpen = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only the key's emptiness decides here; the SDK checks the key with Tapjoy's servers.
            connected = sdkKey != null && !sdkKey.isEmpty();
            if (connected) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
    }

    public static void setUserID(final String id, final TJSetUserIDListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connected) {
                listener.onSetUserIDFailure("Tapjoy is not connected");
            } else if (id == null || id.isEmpty()) {
                listener.onSetUserIDFailure("empty user id");
            } else {
                userId = id;
                listener.onSetUserIDSuccess();
            }
        });
    }

    public static void setActivity(Activity hostActivity) {
        activity = hostActivity;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
