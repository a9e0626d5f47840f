/*
 * Builds a horizontal row of equal-width tabs, one per page of a ViewPager's adapter, and keeps
 * the selected tab and the pager's current page in step in both directions. Tapping a tab cell
 * calls selectTab, which marks only that cell selected and notifies mListener; the listener
 * installed by setupWithViewPager turns that into setCurrentItem. Swiping the pager fires
 * mPageListener, which selects the matching tab. mTabs, mSelectedTab and the child views are
 * rebuilt on each setupWithViewPager call, so no tabs exist before it.
 */
package com.wellebex.yr.universal.library.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equal-width tabs bound to a ViewPager. Each tab shows a custom view (or the page
 * title); the selected tab's view is in the selected state. setupWithViewPager installs a
 * listener that moves the pager (smoothly only when setSmoothScroll(true)); a listener set later
 * with setOnTabSelectedListener replaces it.
 */
public class HSTabLayout extends LinearLayout {

    /**
     * Kept in the same order as the child views and adapter positions, so index i is page i.
     */
    private final List<Tab> mTabs = new ArrayList<>();
    /**
     * Null before any selection; compared against to tell a reselect from a new selection.
     */
    private Tab mSelectedTab;
    private OnTabSelectedListener mListener;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageListener;
    /**
     * Read each time the listener moves the pager, so changing it after setup still takes effect.
     */
    private boolean mSmoothScroll = true;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public HSTabLayout(Context context) {
        this(context, null);
    }

    public HSTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        // Out-of-range positions give null instead of an exception, which onPageSelected and setup
        // rely on when the pager reports a page without a tab.
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    /**
     * One tab per page of the pager's adapter; the pager's current page is selected.
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        // Detaching the old pager's listener stops a previously bound pager from driving this row
        // after rebinding.
        if (mViewPager != null && mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter yields zero tabs; the loop adds nothing and no tab gets
        // selected.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i);
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(adapter.getPageTitle(i));
            // Added unselected; selection is shown later by setSelected on the cell, which passes
            // the state on to its children.
            tab.setCustomView(title, false);
            mTabs.add(tab);
            // Width 0 with weight 1 gives every cell an equal share of the row, e.g. four pages
            // give each cell a quarter.
            addView(tab.mCell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Replaces any listener set earlier; a listener set after this call replaces this one, and
        // then tab taps no longer move the pager.
        mListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), mSmoothScroll);
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // Skips the already selected tab, so a page change caused by a tab tap produces no
                // extra reselect callback.
                if (tab != null && tab != mSelectedTab) {
                    tab.select();
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageListener);
        // Selecting the current page's tab fires onTabSelected, which sets the pager to the page
        // it already shows.
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            current.select();
        }
    }

    private void selectTab(Tab tab) {
        Tab previous = mSelectedTab;
        // Same tab again: only onTabReselected fires and no selection state changes.
        if (previous == tab) {
            if (mListener != null) {
                mListener.onTabReselected(tab);
            }
            return;
        }
        mSelectedTab = tab;
        for (Tab t : mTabs) {
            t.mCell.setSelected(t == tab);
        }
        if (mListener != null) {
            // Unselected is reported before selected; on the first selection there is no previous
            // tab to report.
            if (previous != null) {
                mListener.onTabUnselected(previous);
            }
            mListener.onTabSelected(tab);
        }
    }

    public class Tab {
        private final int mPosition;
        private final FrameLayout mCell;

        Tab(int position) {
            mPosition = position;
            mCell = new FrameLayout(getContext());
            mCell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            selectTab(this);
        }

        /**
         * Shows view in this tab, centred, in the given selected state.
         */
        public void setCustomView(View view, boolean selected) {
            mCell.removeAllViews();
            // A view still attached elsewhere is detached first, since addView throws for a view
            // that already has a parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mCell.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view.setSelected(selected);
        }
    }
}
