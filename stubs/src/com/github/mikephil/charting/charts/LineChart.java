// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Line chart: the x values spread evenly across the width, each data set drawn as a polyline (or a
 * smoothed curve), optionally filled below; left/right value axes with grid lines. All points are
 * shown at once, so there is no viewport to drag or zoom.
 */
public class LineChart extends Chart<LineData> {
    private static final int Y_LABELS = 5;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private float mMinY, mMaxY;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** A light grey fill behind the data area. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** No zoom in this stand-in (all points are always shown). */
    public void setScaleEnabled(boolean enabled) {
    }

    /** No panning in this stand-in (all points are always shown). */
    public void setDragEnabled(boolean enabled) {
    }

    /** No zoom in this stand-in (all points are always shown). */
    public void setPinchZoom(boolean enabled) {
    }

    private float xPos(int xIndex) {
        int n = mData.getXValCount();
        return n > 1 ? mContent.left + xIndex * mContent.width() / (n - 1) : mContent.centerX();
    }

    private float yPos(float val) {
        return mContent.bottom - (val - mMinY) / (mMaxY - mMinY) * mContent.height();
    }

    @Override
    protected void drawChart(Canvas c) {
        float ts = mPaint.getTextSize();
        // The axis minimum is either the left axis's set minimum or the data's own lowest value.
        // MPAndroidChart instead moves a data-based minimum down by its bottom space, which is 10%
        // of the range by default, so here the lowest point sits on the bottom edge.
        mMinY = Float.isNaN(mAxisLeft.getAxisMinValue()) ? mData.getYMin() : mAxisLeft.getAxisMinValue();
        mMaxY = Math.max(mData.getYMax(), mMinY);
        if (mMaxY - mMinY < 1e-6f) mMaxY = mMinY + 1;
        mMaxY += (mMaxY - mMinY) * mAxisLeft.getSpaceTop() / 100f;
        int decimals = (mMaxY - mMinY) / Y_LABELS < 1 ? 2 : 0;
        float labelW = mPaint.measureText(Utils.formatNumber(mMaxY, decimals, false)) + dp(6);
        mContent.top += ts / 2;
        mContent.bottom -= ts + dp(6);
        if (mAxisLeft.isEnabled()) mContent.left += labelW;
        if (mAxisRight.isEnabled()) mContent.right -= labelW;
        mContent.right -= dp(4);
        if (mContent.width() <= 0 || mContent.height() <= 0) return;
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(mContent, mPaint);
        }
        drawYAxis(c, mAxisLeft, true, decimals);
        drawYAxis(c, mAxisRight, false, decimals);
        drawXAxis(c);
        for (ILineDataSet s : mData.getDataSets()) drawDataSet(c, s);
        if (mHighlighted != null) {
            for (Highlight h : mHighlighted) {
                if (h.getDataSetIndex() >= mData.getDataSets().size()) continue;
                ILineDataSet s = mData.getDataSets().get(h.getDataSetIndex());
                float[] dash = s.getHighlightDash();
                mPaint.setStyle(Paint.Style.STROKE);
                // The highlight is drawn only as a vertical line in the set's line colour.
                // MPAndroidChart uses the set's highlight colour and, by default, also draws a
                // horizontal line through the value.
                mPaint.setColor(s.getColor());
                mPaint.setStrokeWidth(dp(1));
                mPaint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, 0));
                float x = xPos(h.getXIndex());
                c.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                mPaint.setPathEffect(null);
                mPaint.setStyle(Paint.Style.FILL);
            }
        }
    }

    private void drawYAxis(Canvas c, YAxis axis, boolean left, int decimals) {
        if (!axis.isEnabled()) return;
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i <= Y_LABELS; i++) {
            // The labels are spread evenly between the computed minimum and maximum, and their
            // values can be any number. MPAndroidChart rounds the label step to a neat interval.
            float v = mMinY + (mMaxY - mMinY) * i / Y_LABELS;
            float y = yPos(v);
            // MPAndroidChart draws each enabled axis's own grid lines. Here the right axis draws
            // its grid only when the left axis is off, so the right axis's grid colour and width
            // are otherwise unused.
            if (left || !mAxisLeft.isEnabled()) {
                mPaint.setColor(axis.getGridColor());
                mPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
                c.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            mPaint.setColor(axis.getTextColor());
            c.drawText(Utils.formatNumber(v, decimals, false), left ? mContent.left - dp(3) : mContent.right + dp(3),
                    y + mPaint.getTextSize() / 3, mPaint);
        }
        if (axis.isDrawZeroLineEnabled() && mMinY < 0 && mMaxY > 0) {
            mPaint.setColor(axis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(1));
            c.drawLine(mContent.left, yPos(0), mContent.right, yPos(0), mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            float x = left ? mContent.left : mContent.right;
            mPaint.setColor(axis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(1));
            c.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    private void drawXAxis(Canvas c) {
        if (!mXAxis.isEnabled()) return;
        List<String> labels = mData.getXVals();
        mPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = mContent.bottom + mPaint.getTextSize() + dp(3);
        for (int i = 0; i < labels.size(); i += mXAxis.getLabelsToSkip() + 1) {
            float x = xPos(i);
            mPaint.setColor(mXAxis.getGridColor());
            mPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
            c.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            String label = labels.get(i);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mPaint.measureText(label) / 2;
                x = Math.max(half, Math.min(getWidth() - half, x));
            }
            mPaint.setColor(mXAxis.getTextColor());
            c.drawText(label, x, baseline, mPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(1));
            c.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        }
    }

    private void drawDataSet(Canvas c, ILineDataSet s) {
        int n = s.getEntryCount();
        if (n == 0) return;
        Path path = new Path();
        float k = s.isDrawCubicEnabled() ? s.getCubicIntensity() : 0;
        for (int i = 0; i < n; i++) {
            Entry e = s.getEntryForIndex(i);
            float x = xPos(e.getXIndex()), y = yPos(e.getVal());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (k == 0) {
                path.lineTo(x, y);
            } else {
                // Control points lean along the direction from each point's neighbours.
                Entry p = s.getEntryForIndex(i - 1), pp = s.getEntryForIndex(Math.max(0, i - 2)), nx = s.getEntryForIndex(Math.min(n - 1, i + 1));
                float px = xPos(p.getXIndex()), py = yPos(p.getVal());
                path.cubicTo(px + (x - xPos(pp.getXIndex())) * k, py + (y - yPos(pp.getVal())) * k,
                        x - (xPos(nx.getXIndex()) - px) * k, y - (yPos(nx.getVal()) - py) * k, x, y);
            }
        }
        if (s.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(xPos(s.getEntryForIndex(n - 1).getXIndex()), mContent.bottom);
            fill.lineTo(xPos(s.getEntryForIndex(0).getXIndex()), mContent.bottom);
            fill.close();
            mPaint.setColor(s.getFillColor());
            mPaint.setAlpha(s.getFillAlpha());
            c.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(s.getColor());
        mPaint.setStrokeWidth(dp(s.getLineWidth()));
        c.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        boolean values = mData.isDrawValuesEnabled() && s.getValueTextSize() > 0;
        if (s.getCircleRadius() <= 0 && !values) return;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            Entry e = s.getEntryForIndex(i);
            float x = xPos(e.getXIndex()), y = yPos(e.getVal()), r = dp(s.getCircleRadius());
            if (r > 0) {
                mPaint.setColor(s.getCircleColor());
                c.drawCircle(x, y, r, mPaint);
                if (s.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    c.drawCircle(x, y, r / 2, mPaint);
                }
            }
            if (values) {
                float old = mPaint.getTextSize();
                mPaint.setTextSize(dp(s.getValueTextSize()));
                mPaint.setColor(s.getColor());
                c.drawText(Utils.formatNumber(e.getVal(), 1, false), x, y - r - dp(3), mPaint);
                mPaint.setTextSize(old);
            }
        }
    }

    /** The value nearest in x to the touch; among data sets, the one nearest in y. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        int n = mData.getXValCount();
        if (n == 0 || mContent.width() <= 0) return null;
        int xIndex = n > 1 ? Math.round((x - mContent.left) / (mContent.width() / (n - 1))) : 0;
        xIndex = Math.max(0, Math.min(n - 1, xIndex));
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            Entry e = mData.getDataSets().get(i).getEntryForXIndex(xIndex);
            if (e != null && Math.abs(yPos(e.getVal()) - y) < bestDist) {
                bestDist = Math.abs(yPos(e.getVal()) - y);
                best = new Highlight(xIndex, i);
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return new float[]{xPos(e.getXIndex()), yPos(e.getVal())};
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        for (ILineDataSet s : mData.getDataSets()) {
            colors.add(s.getColor());
            labels.add(s.getLabel());
        }
    }
}
