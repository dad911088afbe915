package com.sytezo.android.event;

/**
 * The loader screen's two actions: open support, and load the public status (again).
 */
public interface ToggleCallback {
    void showSupport();

    void loadStatus();
}
