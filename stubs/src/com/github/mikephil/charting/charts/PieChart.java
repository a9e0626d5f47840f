// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Pie chart: one arc per entry, sized by its share of the total, starting at the rotation angle
 * (degrees, clockwise from 3 o'clock); an optional hole (radii in percent of the pie's) with the
 * centre text. A highlighted slice is drawn pushed out. Dragging rotates it when rotation is enabled.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private String mCenterText = "";
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mDrawSliceText = true;
    private final RectF mOval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are written as percent of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /** No fling momentum in this stand-in, so there is nothing to slow down. */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Writes each slice's x label on it. */
    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    private float total(PieDataSet s) {
        float sum = 0;
        for (int i = 0; i < s.getEntryCount(); i++) sum += Math.abs(s.getEntryForIndex(i).getVal());
        return sum;
    }

    private boolean isHighlighted(Entry e) {
        if (mHighlighted == null) return false;
        for (Highlight h : mHighlighted) if (h.getXIndex() == e.getXIndex()) return true;
        return false;
    }

    @Override
    protected void drawChart(Canvas c) {
        PieDataSet s = mData.getDataSet();
        float sum = total(s);
        float radius = Math.min(mContent.width(), mContent.height()) / 2 - dp(8);
        if (sum <= 0 || radius <= 0) return;
        float cx = mContent.centerX(), cy = mContent.centerY(), angle = mRotationAngle;
        for (int i = 0; i < s.getEntryCount(); i++) {
            Entry e = s.getEntryForIndex(i);
            float sweep = 360f * Math.abs(e.getVal()) / sum;
            double mid = Math.toRadians(angle + sweep / 2);
            float shift = isHighlighted(e) ? dp(6) : 0;
            float ox = cx + shift * (float) Math.cos(mid), oy = cy + shift * (float) Math.sin(mid);
            mOval.set(ox - radius, oy - radius, ox + radius, oy + radius);
            mPaint.setColor(s.getColor(i));
            c.drawArc(mOval, angle, sweep, true, mPaint);
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            c.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            c.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        float ts = mPaint.getTextSize();
        boolean values = mData.isDrawValuesEnabled();
        if (mDrawSliceText || values) {
            float textR = mDrawHole ? radius * (1 + mHoleRadius / 100f) / 2 : radius * 0.6f;
            angle = mRotationAngle;
            // Slice labels and values are always drawn in white here. MPAndroidChart draws values
            // in the data's value text colour.
            mPaint.setColor(Color.WHITE);
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float sweep = 360f * Math.abs(e.getVal()) / sum;
                double mid = Math.toRadians(angle + sweep / 2);
                float x = cx + textR * (float) Math.cos(mid), y = cy + textR * (float) Math.sin(mid);
                List<String> xVals = mData.getXVals();
                if (mDrawSliceText && e.getXIndex() < xVals.size()) c.drawText(xVals.get(e.getXIndex()), x, y, mPaint);
                if (values) {
                    String v = mUsePercentValues ? Utils.formatNumber(Math.abs(e.getVal()) / sum * 100, 1, false) + " %"
                            : Utils.formatNumber(e.getVal(), 1, false);
                    c.drawText(v, x, y + (mDrawSliceText ? ts * 1.2f : 0), mPaint);
                }
                angle += sweep;
            }
        }
        if (mDrawCenterText && mCenterText != null && mCenterText.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(ts * 1.2f);
            String[] lines = mCenterText.split("\n");
            float y = cy - (lines.length - 1) * ts * 1.4f / 2 + ts / 3;
            for (String line : lines) {
                c.drawText(line, cx, y, mPaint);
                y += ts * 1.4f;
            }
        }
    }

    /** Angle of a point around the centre, 0-360, measured from the rotation angle. */
    private float angleOf(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - mContent.centerY(), x - mContent.centerX())) - mRotationAngle;
        return (float) ((a % 360 + 360) % 360);
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet s = mData.getDataSet();
        float sum = total(s);
        float radius = Math.min(mContent.width(), mContent.height()) / 2 - dp(8);
        float dist = (float) Math.hypot(x - mContent.centerX(), y - mContent.centerY());
        if (sum <= 0 || dist > radius || (mDrawHole && dist < radius * mHoleRadius / 100f)) return null;
        float a = angleOf(x, y), start = 0;
        for (int i = 0; i < s.getEntryCount(); i++) {
            Entry e = s.getEntryForIndex(i);
            start += 360f * Math.abs(e.getVal()) / sum;
            if (a < start) return new Highlight(e.getXIndex(), 0);
        }
        return null;
    }

    @Override
    public void onDrag(float x, float y, float dx, float dy) {
        if (!mRotationEnabled) return;
        mRotationAngle = (mRotationAngle + angleOf(x, y) - angleOf(x - dx, y - dy) + 360) % 360;
        invalidate();
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        PieDataSet s = mData.getDataSet();
        float sum = total(s), angle = mRotationAngle;
        float radius = Math.min(mContent.width(), mContent.height()) / 2 - dp(8);
        for (int i = 0; i < s.getEntryCount(); i++) {
            float sweep = 360f * Math.abs(s.getEntryForIndex(i).getVal()) / sum;
            if (s.getEntryForIndex(i) == e) {
                double mid = Math.toRadians(angle + sweep / 2);
                return new float[]{mContent.centerX() + radius * 0.75f * (float) Math.cos(mid), mContent.centerY() + radius * 0.75f * (float) Math.sin(mid)};
            }
            angle += sweep;
        }
        return null;
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        PieDataSet s = mData.getDataSet();
        for (int i = 0; i < s.getEntryCount(); i++) {
            int x = s.getEntryForIndex(i).getXIndex();
            colors.add(s.getColor(i));
            labels.add(x < mData.getXValCount() ? mData.getXVals().get(x) : "");
        }
    }
}
