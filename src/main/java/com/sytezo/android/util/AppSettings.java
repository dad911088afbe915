/*
 * Lists the app's shared preference entries, each pairing a storage key with a typed default, and
 * gives typed read, write and remove helpers over a SharedPreferences instance. The constructor
 * overload chosen by the literal fills one default field; the others keep Java defaults (false, 0,
 * null). Single writes commit with apply, while the put methods only stage a change on an Editor
 * the caller commits.
 */
package com.sytezo.android.util;

import android.content.SharedPreferences;

@SuppressWarnings({"unused", "WeakerAccess"})
public enum AppSettings {
    // Each entry has one meaningful default; for example userBalance holds 0L in defaultLong, and
    // readString on it would fall back to null when the key is absent.
    userId("user_id", ""),
    userBalance("user_balance", 0L),
    userIconUrl("user_icon_url", null),
    referrer("referrer", null),
    inviterBonusToken("inviter_bonus_token", null),
    playReferrer("play_referrer", null),
    hasPreviousVersion("has_previous_version", true),
    inviter("inviter", null),
    unreadNewsCount("unread_news_count", 0L),
    tapjoySdkKey("tj_sdk_key", ""),
    fyberSdkKey("fy_sdk_key", ""),
    adGateSdkKey("adgate_sdk_key", ""),
    adGemSdkKey("adgem_sdk_key", ""),
    offers("offers", null),
    userRefCode("ref_code", ""),
    userName("user_name", ""),
    updateAvailable("update_available", false),
    androidAppUrl("android_app_url", ""),
    hasFreeChest("has_free_chest", false),
    contestAvailable("contest_available", false);

    private final String key;
    private boolean defaultBoolean;
    private long defaultLong;
    private String defaultString;

    AppSettings(String key, boolean defaultValue) {
        this.key = key;
        this.defaultBoolean = defaultValue;
    }

    AppSettings(String key, long defaultValue) {
        this.key = key;
        this.defaultLong = defaultValue;
    }

    AppSettings(String key, String defaultValue) {
        this.key = key;
        this.defaultString = defaultValue;
    }

    // Removes every entry's key in one editor batch; preference keys not listed in this enum are
    // kept.
    public static void clearAll(SharedPreferences sp) {
        removeKeys(sp, values());
    }

    public static void removeKeys(SharedPreferences sp, AppSettings... values) {
        final SharedPreferences.Editor edit = sp.edit();
        for (AppSettings value : values) {
            edit.remove(value.key);
        }
        edit.apply();
    }

    public boolean readBoolean(SharedPreferences sp) {
        return sp.getBoolean(key, defaultBoolean);
    }

    public long readLong(SharedPreferences sp) {
        return sp.getLong(key, defaultLong);
    }

    public String readString(SharedPreferences sp) {
        return sp.getString(key, defaultString);
    }

    public void removeKey(SharedPreferences sp) {
        sp.edit().remove(key).apply();
    }

    public void writeBoolean(SharedPreferences sp, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void writeLong(SharedPreferences sp, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void writeString(SharedPreferences sp, String value) {
        sp.edit().putString(key, value).apply();
    }

    // Stages the value on the caller's editor without committing, so several settings can be
    // written in one apply.
    public void putBoolean(SharedPreferences.Editor edit, boolean value) {
        edit.putBoolean(key, value);
    }

    public void putLong(SharedPreferences.Editor edit, long value) {
        edit.putLong(key, value);
    }

    public void putString(SharedPreferences.Editor edit, String value) {
        edit.putString(key, value);
    }
}
