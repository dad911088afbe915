package com.sytezo.android;

public final class Constants {

    static {
        // The boxed value is discarded, so this block has no lasting effect.
        Integer.valueOf(4);
    }

    /**
     * Shared default of 20.
     */
    public static final Integer defaultValue = 20;

}
