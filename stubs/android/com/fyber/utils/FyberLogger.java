/*
 * Stand-in for the Fyber SDK's FyberLogger (public name com.fyber.utils.FyberLogger): a plain
 * stand-in written for this project, not the vendor's SDK. Messages go to logcat once enabled.
 */
package com.fyber.utils;

import android.util.Log;

public class FyberLogger {
    private static boolean enabled = false;

    public static void enableLogging(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
