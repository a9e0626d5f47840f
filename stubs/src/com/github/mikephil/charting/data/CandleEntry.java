// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.data;

/** An entry with a high value (the app only tests for it with instanceof and reads getHigh). */
public class CandleEntry extends Entry {
    private final float mHigh;

    public CandleEntry(int xIndex, float high) {
        super(high, xIndex);
        mHigh = high;
    }

    public float getHigh() {
        return mHigh;
    }
}
