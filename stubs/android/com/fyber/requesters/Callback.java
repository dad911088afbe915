/*
 * Stand-in for the Fyber SDK's Callback (public name com.fyber.requesters.Callback): a plain stand-in
 * written for this project, not the vendor's SDK.
 */
package com.fyber.requesters;

public interface Callback {
    void onRequestError(RequestError error);
}
