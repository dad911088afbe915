package com.sytezo.android;

public final class Constants {

    static {
        // The boxed value is discarded, so this block has no lasting effect.
        Integer.valueOf(4);
    }

    /**
     * Share, in percent, of what invited friends earn; the invitation tip shows it.
     */
    public static final Integer referralPercent = 20;

}
