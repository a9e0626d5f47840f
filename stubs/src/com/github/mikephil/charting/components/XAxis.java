// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.components;

/** The x axis; its labels are the chart data's x values. */
public class XAxis extends AxisBase {
    /** Only the bottom position is used (and drawn) in this project. */
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private boolean mAvoidFirstLastClipping;
    private int mLabelsToSkip;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    /** Keeps the first and last labels inside the view instead of centring them on their point. */
    public void setAvoidFirstLastClipping(boolean avoid) {
        mAvoidFirstLastClipping = avoid;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** Draws a label on every (count + 1)th x value. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = Math.max(0, count);
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }
}
