package com.sytezo.android.util;

import java.text.DateFormat;

/**
 * DateFormat is not thread-safe, so use this shared instance from one thread only.
 */
public class FormatUtils {
    /**
     * Medium date with short time in the device's locale.
     */
    public static final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
}
