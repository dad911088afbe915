/*
 * Takes an Android Intent for the implementer to act on, through handleIntent.
 */
package com.sytezo.android.event;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
