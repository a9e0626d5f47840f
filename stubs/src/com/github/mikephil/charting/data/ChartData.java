// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/** The x labels and data sets a chart draws. */
public abstract class ChartData<S> {
    private final List<String> mXVals;
    private final List<S> mDataSets;
    private boolean mDrawValues = true;

    protected ChartData(List<String> xVals, List<S> dataSets) {
        mXVals = xVals != null ? xVals : new ArrayList<String>();
        mDataSets = dataSets != null ? dataSets : new ArrayList<S>();
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<S> getDataSets() {
        return mDataSets;
    }

    /** Whether the values are written next to the points/slices. */
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public abstract int getEntryCount();

    public abstract Entry getEntryForHighlight(Highlight h);
}
