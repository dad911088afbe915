/*
 * Observer subtype adding no methods; only its type tells it apart.
 */
package com.sytezo.android.event;

public interface UpdateObserver extends Observer {
}
