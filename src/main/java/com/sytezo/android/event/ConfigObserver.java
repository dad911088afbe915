/*
 * Observer subtype adding no methods; only its type tells it apart from other observers.
 */
package com.sytezo.android.event;

public interface ConfigObserver extends Observer {
}
