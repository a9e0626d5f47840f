// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts: a plain View that keeps its data and settings, draws them in onDraw
 * (subclasses draw the data), handles taps through a ChartTouchListener and draws the marker view at
 * the highlighted value. Offsets and sizes given by the app are in dp.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected Highlight[] mHighlighted;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The area the data is drawn in; set before drawChart, which may shrink it for its axes. */
    protected final RectF mContent = new RectF();
    private final Legend mLegend = new Legend();
    private final float[] mExtraOffsets = new float[4];
    private String mDescription = "";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTap = true;
    private boolean mLogEnabled;
    private MarkerView mMarkerView;
    private OnChartGestureListener mGestureListener;
    private OnChartValueSelectedListener mSelectionListener;
    private final ChartTouchListener mTouchListener = new ChartTouchListener(this);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        if (mLogEnabled) Log.i("Chart", "setData: " + (data == null ? 0 : data.getEntryCount()) + " entries");
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the no-data text shows instead. */
    public void clear() {
        mData = null;
        mHighlighted = null;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Text at the bottom right; empty for none. */
    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Second line of the no-data text. */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTap;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** Sets the highlighted values (null for none) without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        mHighlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** A tap's highlight: selects it, or clears the selection when it is null or already selected, and tells the listener. */
    public void highlightTouch(Highlight h) {
        Entry e = h == null || mData == null ? null : mData.getEntryForHighlight(h);
        if (e == null || (mHighlighted != null && h.equals(mHighlighted[0]))) {
            mHighlighted = null;
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            mHighlighted = new Highlight[]{h};
            if (mSelectionListener != null) mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
        }
        invalidate();
    }

    /** No animation engine here: the chart is simply redrawn. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        return mTouchListener.onTouch(this, event);
    }

    /** A drag by (dx, dy) ending at (x, y); nothing by default. */
    public void onDrag(float x, float y, float dx, float dy) {
    }

    /** The highlight for the value at a touch point, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Draws the data into mContent. */
    protected abstract void drawChart(Canvas c);

    /** Where a highlighted value is drawn, {x, y}, or null. Valid after drawChart. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight h);

    /** Fills the legend's colours and labels. */
    protected abstract void collectLegend(List<Integer> colors, List<String> labels);

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        float textSize = dp(10);
        mPaint.setTextSize(textSize);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        mContent.set(getPaddingLeft() + dp(mExtraOffsets[0]), getPaddingTop() + dp(mExtraOffsets[1]),
                getWidth() - getPaddingRight() - dp(mExtraOffsets[2]), getHeight() - getPaddingBottom() - dp(mExtraOffsets[3]));
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            c.drawText(mNoDataText, mContent.centerX(), mContent.centerY(), mPaint);
            if (mNoDataTextDescription != null) {
                c.drawText(mNoDataTextDescription, mContent.centerX(), mContent.centerY() + textSize * 1.5f, mPaint);
            }
            return;
        }
        float legendBottom = mContent.bottom;
        if (mLegend.isEnabled()) mContent.bottom -= Math.max(textSize, dp(mLegend.getFormSize())) + dp(6);
        drawChart(c);
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        if (mLegend.isEnabled()) drawLegend(c, legendBottom - dp(4));
        if (mDescription != null && mDescription.length() > 0) {
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(mDescription, getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - dp(4), mPaint);
        }
        if (mMarkerView != null && mHighlighted != null) {
            for (Highlight h : mHighlighted) drawMarker(c, h);
        }
    }

    private void drawLegend(Canvas c, float baseline) {
        List<Integer> colors = new ArrayList<Integer>();
        List<String> labels = new ArrayList<String>();
        collectLegend(colors, labels);
        float x = mContent.left;
        float form = dp(mLegend.getFormSize());
        float midY = baseline - mPaint.getTextSize() / 3;
        for (int i = 0; i < labels.size(); i++) {
            if (form > 0) {
                mPaint.setColor(colors.get(i));
                mPaint.setStrokeWidth(dp(3));
                c.drawLine(x, midY, x + form, midY, mPaint);
                x += form + dp(4);
            }
            String label = labels.get(i);
            if (label != null && label.length() > 0) {
                mPaint.setColor(mLegend.getTextColor());
                c.drawText(label, x, baseline, mPaint);
                x += mPaint.measureText(label);
            }
            x += dp(12);
        }
    }

    private void drawMarker(Canvas c, Highlight h) {
        Entry e = mData.getEntryForHighlight(h);
        float[] pos = e == null ? null : getMarkerPosition(e, h);
        if (pos == null) return;
        mMarkerView.refreshContent(e, h);
        mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
        c.save();
        c.translate(pos[0] + mMarkerView.getXOffset(pos[0]), pos[1] + mMarkerView.getYOffset(pos[1]));
        mMarkerView.draw(c);
        c.restore();
    }
}
