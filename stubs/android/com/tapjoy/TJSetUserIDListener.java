/*
 * Stand-in for the Tapjoy SDK's TJSetUserIDListener: a plain stand-in written for this project, not
 * the vendor's SDK.
 */
package com.tapjoy;

public interface TJSetUserIDListener {
    void onSetUserIDSuccess();

    void onSetUserIDFailure(String message);
}
