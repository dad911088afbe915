/*
 * Stand-in for MPAndroidChart's Utils: a plain stand-in written for this project, not the library.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public class Utils {
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
