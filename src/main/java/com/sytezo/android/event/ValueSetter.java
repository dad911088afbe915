package com.sytezo.android.event;

/**
 * Sets values keyed by integer name, or clears them all with reset.
 */
public interface ValueSetter {
    void setLong(int name, long value);

    void setFlag(int name, boolean value);

    void reset();
}
