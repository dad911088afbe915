/*
 * Stand-in for the Fyber SDK's RequestError (public name com.fyber.requesters.RequestError): a plain
 * stand-in written for this project, not the vendor's SDK.
 */
package com.fyber.requesters;

public enum RequestError {
    SDK_NOT_STARTED
}
