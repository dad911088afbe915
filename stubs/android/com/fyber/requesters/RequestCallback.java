/*
 * Stand-in for the Fyber SDK's RequestCallback (public name com.fyber.requesters.RequestCallback): a
 * plain stand-in written for this project, not the vendor's SDK.
 */
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

public interface RequestCallback extends Callback {
    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat adFormat);
}
