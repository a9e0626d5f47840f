/*
 * Sizes and paints list dividers: getItemOffsets reserves room around each child and onDraw paints
 * dividers into that room beneath the items. Both ask kind to sort a child into header, item or
 * footer by adapter position, and both take divider sizes from horizontalSize and verticalSize,
 * which read the current layout manager on every call, so setter changes and a new layout manager
 * apply at the next layout or draw.
 */
package com.wellebex.yr.universal.library.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wellebex.yr.universal.library.widget.HSLoadMoreRecyclerView;

/**
 * Dividers for HSLoadMoreRecyclerView: a horizontal divider (horizontalHeight high) below each
 * item and a vertical divider (verticalHeight wide) to its right. A vertical linear list gets
 * only the horizontal one, a horizontal list only the vertical one, grids both. Header and
 * footer items get dividers only when enabled; items get the side margin on both sides across
 * the scroll direction.
 */
public class RecycleViewDefaultItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used instead of the callbacks' parent argument for header and footer counts and the layout
     * manager, so the decoration is tied to this one list.
     */
    private final RecyclerView mRecyclerView;
    private Drawable mVerticalDivider;
    private Drawable mHorizontalDivider;
    private int mVerticalHeight;
    private int mHorizontalHeight;
    private int mSidesMargin;
    private boolean mHeaderDividersEnabled;
    private boolean mFooterDividersEnabled;

    public RecycleViewDefaultItemDecoration(RecyclerView recyclerView, Drawable verticalDivider, Drawable horizontalDivider,
                                            int verticalHeight, int horizontalHeight) {
        mRecyclerView = recyclerView;
        mVerticalDivider = verticalDivider;
        mHorizontalDivider = horizontalDivider;
        mVerticalHeight = verticalHeight;
        mHorizontalHeight = horizontalHeight;
    }

    public void setItemViewBothSidesMargin(int margin) {
        mSidesMargin = margin;
    }

    public void setHeaderDividersEnabled(boolean enabled) {
        mHeaderDividersEnabled = enabled;
    }

    public void setFooterDividersEnabled(boolean enabled) {
        mFooterDividersEnabled = enabled;
    }

    public void setVerticalDividerDrawable(Drawable drawable) {
        mVerticalDivider = drawable;
    }

    public void setHorizontalDividerDrawable(Drawable drawable) {
        mHorizontalDivider = drawable;
    }

    public void setVerticalDividerDrawableHeight(int height) {
        mVerticalHeight = height;
    }

    public void setHorizontalDividerDrawableHeight(int height) {
        mHorizontalHeight = height;
    }

    private static final int ITEM = 0, HEADER = 1, FOOTER = 2;

    /**
     * Example: 1 header, 1 footer and 12 adapter items give position 0 HEADER, 11 FOOTER and 1 to
     * 10 ITEM. A child without an adapter position, a missing adapter or a plain RecyclerView
     * always counts as ITEM.
     */
    private int kind(View child) {
        int position = mRecyclerView.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null
                || !(mRecyclerView instanceof HSLoadMoreRecyclerView)) {
            return ITEM;
        }
        HSLoadMoreRecyclerView list = (HSLoadMoreRecyclerView) mRecyclerView;
        if (position < list.getHeadersCount()) {
            return HEADER;
        }
        return position >= adapter.getItemCount() - list.getFootersCount() ? FOOTER : ITEM;
    }

    private boolean hasDivider(View child) {
        int kind = kind(child);
        // Items always get dividers; headers and footers only when their flag is on, and both
        // flags start off.
        return kind == ITEM || (kind == HEADER ? mHeaderDividersEnabled : mFooterDividersEnabled);
    }

    private int horizontalSize() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        boolean horizontalList = lm instanceof LinearLayoutManager && !(lm instanceof GridLayoutManager)
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
        // Zero for a horizontal linear list or with no drawable; a negative height is clamped to
        // zero. GridLayoutManager extends LinearLayoutManager, so it is excluded explicitly and
        // keeps both dividers.
        return horizontalList || mHorizontalDivider == null ? 0 : Math.max(0, mHorizontalHeight);
    }

    private int verticalSize() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        boolean verticalList = lm instanceof LinearLayoutManager && !(lm instanceof GridLayoutManager)
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        return verticalList || mVerticalDivider == null ? 0 : Math.max(0, mVerticalHeight);
    }

    private boolean isVerticalScroll() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        // Without a layout manager the list is treated as vertical.
        return lm == null || lm.canScrollVertically();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Headers and footers never get the side margin, even with their dividers enabled.
        int side = kind(view) == ITEM ? mSidesMargin : 0;
        int right = hasDivider(view) ? verticalSize() : 0;
        int bottom = hasDivider(view) ? horizontalSize() : 0;
        if (isVerticalScroll()) {
            // Example, vertical grid with margin 10, vertical divider 2 and horizontal divider 1:
            // outRect is left 10, top 0, right 12, bottom 1.
            outRect.set(side, 0, side + right, bottom);
        } else {
            // When scrolling horizontally the margin moves to top and bottom, and the horizontal
            // divider adds to the bottom margin.
            outRect.set(0, side, right, side + bottom);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int h = horizontalSize();
        int v = verticalSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (h > 0) {
                int top = child.getBottom() + lp.bottomMargin;
                // The horizontal divider runs from the child's left margin edge to past its right
                // margin by the vertical divider's width, so it also fills the corner where the
                // two dividers meet.
                mHorizontalDivider.setBounds(child.getLeft() - lp.leftMargin, top, child.getRight() + lp.rightMargin + v, top + h);
                mHorizontalDivider.draw(c);
            }
            if (v > 0) {
                int left = child.getRight() + lp.rightMargin;
                // The vertical divider spans the child's full height including its top and bottom
                // margins.
                mVerticalDivider.setBounds(left, child.getTop() - lp.topMargin, left + v, child.getBottom() + lp.bottomMargin);
                mVerticalDivider.draw(c);
            }
        }
    }
}
