/*
 * Stand-in for MPAndroidChart's YAxis: a plain stand-in written for this project, not the library.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float axisMinimum = 0f;
    private float axisMaximum = 0f;

    public void setAxisMinValue(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaxValue(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
