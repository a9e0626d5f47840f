// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.components;

/** A value axis. Its range runs from the minimum (the data's, unless set) to the maximum plus spaceTop percent. */
public class YAxis extends AxisBase {
    private float mAxisMinValue = Float.NaN;
    private float mSpaceTop = 10f;
    private boolean mDrawZeroLine;

    /** This stand-in draws no limit lines (the app adds none), so there is nothing to remove. */
    public void removeAllLimitLines() {
    }

    /** Limit lines are not drawn here (see removeAllLimitLines). */
    public void setDrawLimitLinesBehindData(boolean behind) {
    }

    public void setAxisMinValue(float min) {
        mAxisMinValue = min;
    }

    /** NaN when not set. */
    public float getAxisMinValue() {
        return mAxisMinValue;
    }

    /** Headroom above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public float getSpaceTop() {
        return mSpaceTop;
    }

    public void setDrawZeroLine(boolean draw) {
        mDrawZeroLine = draw;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }
}
