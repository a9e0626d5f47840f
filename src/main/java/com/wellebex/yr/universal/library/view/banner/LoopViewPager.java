/*
 * Wraps the caller's adapter in LoopAdapter, which repeats its pages LOOP_ROUNDS times and maps
 * positions back by modulo, and keeps the pager near the middle of that range by jumping without
 * animation when scrolling rests near an end. Auto-scroll is a self-reposting main-thread
 * Runnable; mAutoScroll records whether it should run, touches pause and resume it, detach removes
 * it and attach restarts it.
 */
package com.wellebex.yr.universal.library.view.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that loops without end: with more than one page it shows the adapter's pages over
 * and over in both directions (page index = pager position % page count). getAdapter returns the
 * caller's adapter. startAutoScroll moves to the next page every interval (3 s unless set);
 * with setStopScrollWhenTouch(true) a touch pauses it until the finger lifts.
 */
public class LoopViewPager extends ViewPager {

    /**
     * With 4 pages the wrapped adapter reports 400 positions, and recentring lands in round 50, at
     * 200 to 203.
     */
    private static final int LOOP_ROUNDS = 100;
    private static final long DEFAULT_INTERVAL = 3000;

    private PagerAdapter mRealAdapter;
    private long mInterval = DEFAULT_INTERVAL;
    /**
     * On by default, so touches pause auto-scroll unless this is switched off.
     */
    private boolean mStopScrollWhenTouch = true;
    private boolean mAutoScroll = false;
    private boolean mPausedByTouch = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mRealAdapter != null && mRealAdapter.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            // Reposts itself even with fewer than two pages, so ticks continue until
            // stopAutoScroll or detach removes it; a new interval applies from the next tick.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    // Recentring only when idle keeps the instant jump from interrupting a drag or
                    // fling.
                    recenter();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = super.getAdapter();
        // Unregisters the old wrapper from its adapter, so that adapter's changes no longer reach
        // a discarded wrapper.
        if (old instanceof LoopAdapter) {
            ((LoopAdapter) old).release();
        }
        mRealAdapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        // From position 0, recentring moves to count * 50, which is still page 0.
        recenter();
    }

    @Override
    public PagerAdapter getAdapter() {
        return mRealAdapter;
    }

    /**
     * Keeps the position away from the ends of the looped range; the same page stays shown.
     */
    private void recenter() {
        int count = mRealAdapter == null ? 0 : mRealAdapter.getCount();
        if (count <= 1) {
            return;
        }
        int current = getCurrentItem();
        // With 4 pages, positions below 4 or from 396 up jump to 200 + current % 4; positions in
        // between are left alone.
        if (current < count || current >= count * (LOOP_ROUNDS - 1)) {
            setCurrentItem(count * (LOOP_ROUNDS / 2) + current % count, false);
        }
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        mStopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first keeps repeated calls from queueing more than one pending tick.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mStopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // A touch pauses only scrolling that was running, and lift or cancel resumes only a
            // pause the touch caused, so touching never starts auto-scroll by itself.
            if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
                mPausedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPausedByTouch) {
                mPausedByTouch = false;
                startAutoScroll();
            }
        }
        // The event still reaches the pager, so swiping works during the pause.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Callbacks are removed but mAutoScroll is kept, so reattaching restarts the timer.
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            startAutoScroll();
        }
    }

    /**
     * Repeats the real adapter's pages LOOP_ROUNDS times.
     */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter mAdapter;
        /**
         * Forwards the real adapter's notifyDataSetChanged to the wrapper, so the pager recounts
         * and refreshes.
         */
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LoopAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        private int real(int position) {
            return position % mAdapter.getCount();
        }

        @Override
        public int getCount() {
            int count = mAdapter.getCount();
            // A single page or an empty adapter is not repeated, so such a pager does not loop.
            return count > 1 ? count * LOOP_ROUNDS : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mAdapter.instantiateItem(container, real(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // With an empty adapter the position is passed unchanged, since modulo by zero would
            // throw.
            mAdapter.destroyItem(container, mAdapter.getCount() == 0 ? position : real(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }
    }
}
