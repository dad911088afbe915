/*
 * Stand-in for MPAndroidChart's BarChart: a plain stand-in written for this project, not the library.
 * It keeps its data, axes and settings; drawing is left out (the app only hands it data).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

/**
 * Unlike MPAndroidChart's BarChart, this stub draws nothing, not even the no-data text.
 * Description, pinch zoom and auto scale are only stored, and touches go to plain View handling
 * instead of the chart's drag, zoom and highlight gestures.
 */
public class BarChart extends View {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private BarData data;
    private float yMax;
    private String description = "";
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean pinchZoom = false;
    private boolean autoScaleMinMax = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public BarData getData() {
        return data;
    }

    /**
     * Recomputes the highest stack after the entries changed.
     */
    public void notifyDataSetChanged() {
        yMax = data == null ? 0f : data.getYMax();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }
}
