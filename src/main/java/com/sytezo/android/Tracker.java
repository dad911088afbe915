/*
 * Receives a broadcast and reads its "referrer" string extra, which is null if that key is absent.
 * It logs the value as a warning and hands it to AppSettings.playReferrer.writeString with the
 * private "conf" SharedPreferences. The preferences field is overwritten on every broadcast.
 */
package com.sytezo.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.sytezo.android.util.AppSettings;

public class Tracker extends BroadcastReceiver {

    private SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String referrer = extras.getString("referrer");
        Log.w(Tracker.class.getName(), "Referrer is: " + referrer);
        preferences = context.getSharedPreferences("conf", Context.MODE_PRIVATE);
        AppSettings.playReferrer.writeString(preferences, referrer);
    }

}
