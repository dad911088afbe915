/*
 * Stand-in for the Tapjoy SDK's TJError: a plain stand-in written for this project, not the vendor's
 * SDK.
 */
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
