/*
 * Stand-in for the Tapjoy SDK's TJConnectListener: a plain stand-in written for this project, not the
 * vendor's SDK.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
