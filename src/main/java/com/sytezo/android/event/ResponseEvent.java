package com.sytezo.android.event;

/**
 * Marker interface.
 */
public interface ResponseEvent extends Event {

}
