/*
 * Method-less type that the listener and response interfaces in this package extend.
 */
package com.sytezo.android.event;

public interface Event {
}
