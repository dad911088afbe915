/*
 * Receives a single integer position through its only method, onPosition.
 */
package com.sytezo.android.event;

public interface PositionCallback {
    void onPosition(int position);
}
