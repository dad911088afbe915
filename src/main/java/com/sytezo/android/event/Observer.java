/*
 * Receives paired begin and end notifications, each carrying the related Event.
 */
package com.sytezo.android.event;

public interface Observer {
    void onBegin(Event e);
    void onEnd(Event e);
}
