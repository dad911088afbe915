/*
 * Stand-in for MPAndroidChart's BarEntry: a plain stand-in written for this project, not the library.
 * A stacked entry keeps the caller's array, so changes to getVals() show in getVal().
 */
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float[] vals;
    private final int xIndex;

    public BarEntry(float[] vals, int xIndex) {
        this.vals = vals;
        this.xIndex = xIndex;
    }

    public float[] getVals() {
        return vals;
    }

    public int getXIndex() {
        return xIndex;
    }

    /**
     * The height of the whole stack.
     */
    public float getVal() {
        // MPAndroidChart sums the stack once when built; this sums per call.
        float sum = 0f;
        for (float v : vals) {
            sum += v;
        }
        return sum;
    }
}
