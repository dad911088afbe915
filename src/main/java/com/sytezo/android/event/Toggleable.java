/*
 * Reports through isActive whether the implementer is currently active.
 */
package com.sytezo.android.event;

public interface Toggleable {
    public boolean isActive();
}
