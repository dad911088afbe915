/*
 * Keeps one process-wide set of four offer wall providers keyed by type and starts them with SDK
 * keys passed in or read from the "conf" shared preferences. startAll skips a provider whose key
 * is empty and starts one only when it is not ready or its needsRestart accepts the key.
 * setListener hands the listener to each provider and replays the state of those whose start has
 * finished, so it may run before or after startAll.
 */
package com.sytezo.android.offerwall;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import sytezo.offers.model.OfferwallType;

import com.sytezo.android.util.AppSettings;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class OfferManager {
    private static OfferManager instance;
    boolean disabled = false;
    private SharedPreferences prefs;
    private OfferEventListener listener;
    /**
     * Insertion order is kept, so setListener visits providers in the order the constructor puts
     * them.
     */
    private LinkedHashMap<OfferwallType, OfferResult> providers = new LinkedHashMap<>();

    private OfferManager() {
        providers.put(OfferwallType.TAPJOY, new TapjoyOfferwall());
        providers.put(OfferwallType.FYBER, new FyberOfferwall());
        providers.put(OfferwallType.ADGEM, new AdGemOfferwall());
        providers.put(OfferwallType.ADGATE, new AdGateOfferwall());
        for (final OfferResult result : providers.values()) {
            // Every provider begins in the never-started state that setListener skips.
            result.ready = false;
        }
    }

    public static OfferManager getInstance() {
        if (OfferManager.instance == null) {
            OfferManager.instance = new OfferManager();
        }
        return OfferManager.instance;
    }

    public void startFromPrefs(Activity activity) {
        prefs = activity.getSharedPreferences("conf", Context.MODE_PRIVATE);
        Map<OfferwallType, String> sdkKeys = new HashMap<>();
        sdkKeys.put(OfferwallType.TAPJOY, AppSettings.tapjoySdkKey.readString(prefs));
        sdkKeys.put(OfferwallType.FYBER, AppSettings.fyberSdkKey.readString(prefs));
        sdkKeys.put(OfferwallType.ADGATE, AppSettings.adGateSdkKey.readString(prefs));
        sdkKeys.put(OfferwallType.ADGEM, AppSettings.adGemSdkKey.readString(prefs));
        startAll(activity, AppSettings.userId.readString(prefs), sdkKeys);
    }

    public OfferResult getAdGemProvider() {
        return findProvider("ADGEM");
    }

    public OfferResult getFyberProvider() {
        return findProvider("FYBER");
    }

    public OfferResult getTapjoyProvider() {
        return findProvider("TAPJOY");
    }

    public void startAll(Activity activity, String userId, Map<OfferwallType, String> sdkKeys) {
        // A null or empty key map disables the manager and starts nothing; disabled stays set
        // until a later call passes keys.
        setDisabled(sdkKeys == null || sdkKeys.isEmpty());
        if (disabled) return;

        for (final Map.Entry<OfferwallType, String> entry : sdkKeys.entrySet()) {
            final OfferResult provider = getProvider(entry.getKey());
            if (provider != null) {
                // Recomputed on every call, so a key read back as the empty default marks the
                // provider missing again.
                provider.missingKey = entry.getValue() == null || entry.getValue().isEmpty();
                if (!provider.missingKey) {
                    // Example: Tapjoy ready with key "a" and given "a" again is skipped, while "b"
                    // starts it again. AdGem and AdGate keep the base needsRestart, which returns
                    // true, so they restart on every call.
                    if (!provider.ready || provider.needsRestart(entry.getValue())) {
                        provider.start(activity, userId, entry.getValue(), listener);
                    }
                }
            }
        }
    }

    public OfferResult getAdGateProvider() {
        return findProvider("ADGATE");
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    private OfferResult findProvider(String offerwallType) {
        try {
            return providers.get(OfferwallType.valueOf(offerwallType));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public OfferResult getProvider(OfferwallType type) {
        return providers.get(type);
    }

    public void setListener(OfferEventListener listener) {
        this.listener = listener;
        for (OfferResult offerResult : providers.values()) {
            offerResult.setListener(this.listener);
            // A never-started provider (ready and failed both false) is skipped; a ready one with
            // an available wall reports availability, any other reports its ready state.
            if (offerResult.ready || offerResult.failed) {
                if (offerResult.ready && offerResult.isAvailable()) {
                    listener.onOfferWallChanged(offerResult, true);
                } else {
                    listener.onReadyChanged(offerResult, offerResult.ready);
                }
            }
        }
    }

}
