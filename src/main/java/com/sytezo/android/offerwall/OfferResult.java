/*
 * Base class for every provider, holding the state OfferManager reads (ready, failed, missingKey)
 * and the listener provider callbacks report to. start is the entry the manager uses: it stores
 * the listener, clears ready and runs the subclass init, turning any Throwable into a failed
 * state. Subclasses call setReady and the notify methods from their SDK callbacks.
 */
package com.sytezo.android.offerwall;

import android.app.Activity;

import sytezo.offers.model.OfferwallType;

/**
 * Base for each provider. Until setReady first runs, ready and failed are both false,
 * which lets OfferManager tell "never started" from "failed".
 */
public abstract class OfferResult implements Offerwall {
    OfferwallType type;
    boolean ready = false;
    boolean failed = false;
    boolean missingKey = false;
    String className;
    private OfferEventListener listener;

    public OfferResult(final OfferwallType type) {
        this.type = type;
        this.className = this.getClass().getName();
    }

    final void start(final Activity activity, final String userId, final String sdkKey,
                     final OfferEventListener offerEventListener) {
        try {
            listener = offerEventListener;
            // A provider that reports readiness later from an SDK callback reads as not ready
            // until then; failed keeps its earlier value until setReady runs.
            ready = false;
            init(activity, userId, sdkKey);
        } catch (Throwable t) {
            setReady(false);
        }
    }

    /**
     * Without a listener (start before OfferManager.setListener) nothing is told; setListener
     * replays the state later.
     */
    protected final void notifyOfferWallChanged(final boolean successful) {
        if (listener != null) listener.onOfferWallChanged(this, successful);
    }

    protected final void notifyContentChanged(final boolean available) {
        if (listener != null) listener.onContentChanged(this, available);
    }

    public void loadOffers(Activity activity) {
        notifyOfferWallChanged(isAvailable());
    }

    protected final void setReady(final boolean value) {
        ready = value;
        // After any call ready and failed are opposites, e.g. setReady(false) gives ready false
        // and failed true.
        failed = !value;
        if (listener != null) listener.onReadyChanged(this, value);
    }

    @SuppressWarnings("unused")
    public final OfferwallType getType() {
        return type;
    }

    public void setListener(final OfferEventListener listener) {
        this.listener = listener;
    }

    public abstract void init(final Activity activity, final String userId, final String sdkKey);

    public boolean needsRestart(final String sdkKey) {
        return true;
    }

    public abstract void showOfferWall(final Activity activity);

    public abstract boolean isAvailable();
}
