package com.sytezo.android.event;

/**
 * Shows or hides something in response to a toggle.
 */
public interface ToggleCallback {
    void show();

    void hide();
}
