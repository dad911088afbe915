/*
 * Stand-in for the Fyber SDK's Fyber class (public name com.fyber.Fyber): a plain stand-in written for
 * this project, not the vendor's SDK. start() records the app id and user id that requesters use.
 */
package com.fyber;

import android.app.Activity;

import com.fyber.utils.FyberLogger;

public class Fyber {
    private static String startedAppId;
    private static String startedUserId;

    private final String appId;
    private String userId;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Settings start() {
        startedAppId = appId;
        startedUserId = userId;
        FyberLogger.d("Fyber", "started with app id " + appId + " for user " + userId);
        return new Settings();
    }

    /**
     * The app id of the last start, or null before any start.
     */
    public static String getAppId() {
        return startedAppId;
    }

    public static String getUserId() {
        return startedUserId;
    }

    public static class Settings {
    }
}
