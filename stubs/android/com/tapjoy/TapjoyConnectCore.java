/*
 * Stand-in for the Tapjoy SDK's TapjoyConnectCore: a plain stand-in written for this project, not the
 * vendor's SDK. It only tracks whether a placement's full screen view is open.
 */
package com.tapjoy;

public class TapjoyConnectCore {
    // Set by TJPlacement.showContent, cleared when the view is dismissed or on a new connect.
    static boolean fullScreenViewOpen = false;

    public static boolean isFullScreenViewOpen() {
        return fullScreenViewOpen;
    }
}
