/*
 * Stand-in for MPAndroidChart's IBarDataSet: a plain stand-in written for this project, not the
 * library.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /**
     * Colour of stack segment i; colours repeat when a stack has more segments than colours.
     */
    int getColor(int i);
}
