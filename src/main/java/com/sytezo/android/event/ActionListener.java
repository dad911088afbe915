package com.sytezo.android.event;

/**
 * Receives each lifecycle stage of an action, one Event per stage.
 */
public interface ActionListener {

    void onLoaded(Event response);

    void onFailed(Event response);

    void onCancelled(Event response);

    void onRetry(Event response);

    void onFinished(Event response);

}
