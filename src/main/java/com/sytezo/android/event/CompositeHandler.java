/*
 * Joins LabelProvider and ResultHandler: starting a sign-in and receiving its result.
 */
package com.sytezo.android.event;

public interface CompositeHandler extends LabelProvider, ResultHandler {
}
