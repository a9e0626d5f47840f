/*
 * Draws a row or column of page dots for a ViewPager, registering itself as a page-change listener
 * so each selection updates mCurrentPage and redraws. The page count comes from the pager's
 * getAdapter, which for LoopViewPager is the real adapter, so raw positions are reduced modulo
 * that count. Pager callbacks are passed on unchanged to the optional listener set through
 * setOnPageChangeListener.
 */
package com.wellebex.yr.universal.library.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One circle per page of the bound ViewPager; the current page's circle is filled. Works with
 * LoopViewPager (page = position % page count).
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp in pixels, fixed at construction, unlike the colours and the stroke width.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private int mOrientation = LinearLayout.HORIZONTAL;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPaintPage.setStyle(Paint.Style.FILL);
        // Transparent by default, so unselected pages show only their grey outline.
        mPaintPage.setColor(Color.TRANSPARENT);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(Color.LTGRAY);
        mPaintStroke.setStrokeWidth(density);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setPageColor(int pageColor) {
        mPaintPage.setColor(pageColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mPaintStroke.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mPaintStroke.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * LinearLayout.HORIZONTAL or LinearLayout.VERTICAL.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        // Orientation swaps the measured width and height, so a new measure is requested, not just
        // a redraw.
        requestLayout();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaching from the previous pager stops it from driving this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        int count = getCount();
        // Example: a LoopViewPager at position 203 with 4 pages starts at page 3.
        mCurrentPage = count == 0 ? 0 : mViewPager.getCurrentItem() % count;
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // A changed page count changes the measured length, so layout is redone as well as
        // drawing.
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        // Stays in the pager's current round: position 203 with 4 pages and item 1 moves to 200 +
        // 1 = 201; a plain pager, whose position is below the count, moves to item itself.
        mViewPager.setCurrentItem(current - current % count + item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int count = getCount();
        mCurrentPage = count == 0 ? 0 : position % count;
        invalidate();
        if (mListener != null) {
            // The forwarded position is the raw pager position, not the reduced page index.
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    private float spacing() {
        // Centre-to-centre distance is one diameter plus a radius of gap plus the stroke width; at
        // density 2 that is radius 6, stroke 2, spacing 20.
        return mRadius * 3 + mPaintStroke.getStrokeWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int length = (int) Math.ceil(count * spacing());
        // Length is count times spacing and thickness is one diameter plus the stroke; with 5
        // pages at density 2 that is 100 by 14, plus padding.
        int thickness = (int) Math.ceil(2 * mRadius + mPaintStroke.getStrokeWidth());
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int w = (horizontal ? length : thickness) + getPaddingLeft() + getPaddingRight();
        int h = (horizontal ? thickness : length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        float length = count * spacing();
        // Centres the row on the view and starts at the first dot's centre: width 120 with length
        // 100 gives 10 + 10 = 20, then dots at 20, 40, up to 100.
        float along = ((horizontal ? getWidth() : getHeight()) - length) / 2 + spacing() / 2;
        float across = (horizontal ? getHeight() : getWidth()) / 2f;
        for (int i = 0; i < count; i++) {
            float pos = along + i * spacing();
            float cx = horizontal ? pos : across;
            float cy = horizontal ? across : pos;
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
            // The outline is drawn after the fill so it stays on top; a zero stroke width skips
            // it.
            if (mPaintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
            }
        }
    }
}
