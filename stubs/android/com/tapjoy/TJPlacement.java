/*
 * Stand-in for the Tapjoy SDK's TJPlacement: a plain stand-in written for this project, not the
 * vendor's SDK. Content can be requested once Tapjoy is connected; showing it starts the
 * "com.tapjoy.OFFERWALL" intent from the activity given to Tapjoy.setActivity. The full screen view
 * counts as open until that activity is resumed again, which dismisses it.
 */
package com.tapjoy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentAvailable = false;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Tapjoy.connected) {
                // Connected requests always get content and are ready at once; the SDK can succeed
                // without content and reports ready only after loading it.
                contentAvailable = true;
                listener.onRequestSuccess(this);
                listener.onContentReady(this);
            } else {
                listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected"));
            }
        });
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public void showContent() {
        final Activity host = Tapjoy.activity;
        if (!contentAvailable || host == null) {
            return;
        }
        host.startActivity(new Intent("com.tapjoy.OFFERWALL")
                .putExtra("placement", name)
                .putExtra("user_id", Tapjoy.userId));
        TapjoyConnectCore.fullScreenViewOpen = true;
        listener.onContentShow(this);
        host.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == host) {
                    host.getApplication().unregisterActivityLifecycleCallbacks(this);
                    TapjoyConnectCore.fullScreenViewOpen = false;
                    listener.onContentDismiss(TJPlacement.this);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
