package com.sytezo.android.event;

/**
 * Sets values keyed by integer id, or clears them all with reset.
 */
public interface ValueSetter {
    void setLong(int key, long value);

    void setFlag(int key, boolean value);

    void reset();
}
