/*
 * Observer that also receives strings through onText, besides begin and end notifications.
 */
package com.sytezo.android.event;

public interface TextObserver extends Observer {
    void onText(String text);
}
