/*
 * Declares one no-argument, no-result action, invoke, for callers to run.
 */
package com.sytezo.android.event;

public interface Callback {
    void invoke();
}
