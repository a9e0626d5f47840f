/*
 * A FrameLayout that inflates a layout holding a looping view pager and a circle page indicator,
 * styles the indicator from XML attributes, and forwards calls to those two children. Callers
 * first call setAdapter to build the page adapter, then updata to load data. updata attaches that
 * adapter to the pager and binds the indicator to it. Pages do not move on their own until
 * startAutoScroll is called.
 */
package com.wellebex.yr.universal.library.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.adapter.HolderPagerAdapter;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;

import java.util.List;

/**
 * 自带指示器和无限循环功能的HeaderView
 *
 */

public class BannerAutoLoopLayout<T> extends FrameLayout {
    private LoopViewPager loopViewPager;
    private Context mContext;
    private HolderPagerAdapter<T> mAdapter;
    private CirclePageIndicator loop_indicator;

    public BannerAutoLoopLayout(Context context) {
        this(context, null);
    }

    public BannerAutoLoopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAutoLoopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views to this layout, which the findViewById calls
        // below depend on.
        mInflater.inflate(R.layout.view_loop_banner, this, true);
        loopViewPager = (LoopViewPager) findViewById(R.id.loop_pager);
        loop_indicator = (CirclePageIndicator) findViewById(R.id.loop_indicator);

        // Indicator styling is read from the CirclePageIndicator attribute set, with defStyle as
        // the default style attribute.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);

        // Each setter runs only when the attribute is present, so the indicator keeps its own
        // defaults otherwise; the fallback resource value is therefore never the one returned.
        if (a.hasValue(R.styleable.CirclePageIndicator_indicatorStrokeColor)) {
            setStrokeColor(a.getColor(R.styleable.CirclePageIndicator_indicatorStrokeColor, getResources().getColor(R.color.default_circle_indicator_stroke_color)));
        }

        if (a.hasValue(R.styleable.CirclePageIndicator_pageColor)) {
            setPageColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, getResources().getColor(R.color.default_circle_indicator_page_color)));
        }


        if (a.hasValue(R.styleable.CirclePageIndicator_indicatorStrokeWidth)) {
            setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_indicatorStrokeWidth, getResources().getDimension(R.dimen.default_circle_indicator_stroke_width)));
        }


        if (a.hasValue(R.styleable.CirclePageIndicator_fillColor)) {
            setFillColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, getResources().getColor(R.color.default_circle_indicator_fill_color)));
        }
        // The TypedArray is recycled once all four attributes have been read.
        a.recycle();

    }

    public void setAdapter(int itemViewId, ViewCreatorHelper.UpdateItem<T> item) {
        ViewCreatorHelper<T> mViewCreatorHelper = new ViewCreatorHelper<T>(itemViewId, item);
        // The adapter is only built here; it is not given to the pager until updata runs.
        mAdapter = new HolderPagerAdapter<T>(mContext, mViewCreatorHelper.viewCreator());
    }

    public void updata(List<T> data) {
        // Without a prior setAdapter call the data is dropped with no error.
        if (mAdapter != null) {
            mAdapter.update(data);
            // The adapter is set again on every update, and the indicator is bound only after the
            // pager holds it.
            loopViewPager.setAdapter(mAdapter);
            loop_indicator.setViewPager(loopViewPager);
        }
    }

    /**
     * 需要调用，不然开始不会滚动
     */
    public void startAutoScroll() {
        // Keeps the pager's current interval and always enables stopping on touch.
        loopViewPager.startAutoScroll();
        loopViewPager.setStopScrollWhenTouch(true);
    }

    public void startAutoScroll(long delayTimeInMills, boolean stopScrollWhenTouch) {
        loopViewPager.startAutoScroll();
        // The interval is applied right after scrolling starts.
        loopViewPager.setInterval(delayTimeInMills);
        loopViewPager.setStopScrollWhenTouch(stopScrollWhenTouch);
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        loopViewPager.stopAutoScroll();
    }

    public LoopViewPager getLoopViewPager() {
        return loopViewPager;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = loopViewPager.getLayoutParams();
        // LayoutParams height is in pixels.
        layoutParams.height = height;
    }

    public HolderPagerAdapter<T> getmAdapter() {

        return mAdapter;
    }

    public void setFillColor(int fillColor) {
        loop_indicator.setFillColor(fillColor);
    }

    /**
     * Only the indicator's orientation changes; the pager is left as it is.
     */
    public void setOrientation(int viewPagerOrientation) {
        loop_indicator.setOrientation(viewPagerOrientation);
    }

    public void setPageColor(int pageColor) {
        loop_indicator.setPageColor(pageColor);
    }

    public void setStrokeColor(int strokeColor) {
        loop_indicator.setStrokeColor(strokeColor);
    }

    public void setStrokeWidth(float strokeWidth) {
        loop_indicator.setStrokeWidth(strokeWidth);
    }

}
