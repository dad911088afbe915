/*
 * Stand-in for the Fyber SDK's AdFormat (public name com.fyber.ads.AdFormat): a plain stand-in
 * written for this project, not the vendor's SDK.
 */
package com.fyber.ads;

public enum AdFormat {
    OFFER_WALL
}
