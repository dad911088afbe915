/*
 * Stand-in for MPAndroidChart's BarDataSet: a plain stand-in written for this project, not the
 * library.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private boolean drawValues = true;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private String[] stackLabels = {};

    /**
     * The library's constructor also computes min and max and counts stack sizes from the entries,
     * which this stub skips.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    @Override
    public int getColor(int i) {
        return colors[i % colors.length];
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }
}
