// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.List;

/** Style of one line: sizes in dp, fill alpha 0-255. */
public class LineDataSet extends DataSet implements ILineDataSet {
    private int mCircleColor = ColorTemplate.getHoloBlue();
    private float mCircleRadius = 4f;
    private boolean mDrawCircleHole = true;
    private float mLineWidth = 1f;
    private boolean mDrawFilled;
    private int mFillColor = ColorTemplate.getHoloBlue();
    private int mFillAlpha = 85;
    private boolean mDrawCubic;
    private float mCubicIntensity = 0.2f;
    private float mValueTextSize = 9f;
    private float[] mHighlightDash;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** A zero line or space length leaves the highlight line solid. */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        // The phase argument is ignored in this stub, unlike MPAndroidChart, which passes it to
        // the DashPathEffect it builds for the highlight line.
        mHighlightDash = lineLength > 0 && spaceLength > 0 ? new float[]{lineLength, spaceLength} : null;
    }

    public float[] getHighlightDash() {
        return mHighlightDash;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setLineWidth(float width) {
        // The width is stored as given in this stub, unlike MPAndroidChart, which clamps it to
        // 0.2–10.
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return mDrawCubic;
    }

    /** How far (0-1) the curve's control points reach towards the neighbouring points. */
    public void setCubicIntensity(float intensity) {
        // The intensity is stored as given in this stub, unlike MPAndroidChart, which clamps it to
        // 0.05–1.
        mCubicIntensity = intensity;
    }

    public float getCubicIntensity() {
        return mCubicIntensity;
    }

    /** 0 hides the values. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }
}
