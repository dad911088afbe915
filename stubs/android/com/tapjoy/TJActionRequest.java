/*
 * Stand-in for the Tapjoy SDK's TJActionRequest: a plain stand-in written for this project, not the
 * vendor's SDK. The app only passes it through its listener signatures, so it has no members.
 */
package com.tapjoy;

public interface TJActionRequest {
}
