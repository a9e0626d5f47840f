// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** What a line chart reads from one of its data sets. */
public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    Entry getEntryForXIndex(int xIndex);

    String getLabel();

    float getYMin();

    float getYMax();

    int getColor();

    int getCircleColor();

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    boolean isDrawCubicEnabled();

    float getCubicIntensity();

    float getValueTextSize();

    /** Dash line/space lengths (dp) for the highlight line, or null for a solid line. */
    float[] getHighlightDash();
}
