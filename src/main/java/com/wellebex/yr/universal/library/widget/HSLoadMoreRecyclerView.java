/*
 * Extends RecyclerView with header views, one footer view, loading of more items when scrolling
 * stops at the end, and a default divider decoration set up from XML attributes. setAdapter wraps
 * the caller's adapter in WrapAdapter, which puts the header list before the inner items and the
 * footer list after them. An observer forwards the inner adapter's change notices to the wrapper
 * with positions shifted by the header count. Divider drawables and heights are kept in fields,
 * resolved in init, and passed to RecycleViewDefaultItemDecoration unless a custom decoration has
 * been added.
 */
package com.wellebex.yr.universal.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.view.LoadingMoreFooter;
import com.wellebex.yr.universal.library.view.RecycleViewDefaultItemDecoration;

import java.util.ArrayList;

/**
 * 使用addHeaderView和addFooterView时，【不要】在LayourManager中使用setSpanSizeLookup，否则没有什么效果。
 * 如果添加了setSpanSizeLookup自定义item的占用item大小，需要单独为add的view设置占用大小
 */
public class HSLoadMoreRecyclerView extends RecyclerView {
    /**
     * Fallback divider height that processGridDivider uses when no attribute, argument or drawable
     * intrinsic height gives a positive value.
     */
    private final static int DEF_DIVIDER_HEIGHT = 1;
    private final static int DEF_GRID_SPAN_COUNT = 2;
    private final static int DEF_LAYOUT_MANAGER_ORIENTATION = RecyclerView.VERTICAL;
    private final static int DEF_LAYOUT_MANAGER_TYPE = HSLoadMoreRecyclerView.LAYOUT_MANAGER_TYPE_LINEAR;
    /**
     * These three values are matched against the lmLayoutManager attribute in init, and linear (0)
     * is also its default.
     */
    public final static int LAYOUT_MANAGER_TYPE_GRID = 1;
    public final static int LAYOUT_MANAGER_TYPE_LINEAR = 0;
    public final static int LAYOUT_MANAGER_TYPE_STAGGERED_GRID = 2;
    /**
     * Wrapper view types are negative: -3 for the footer, -5 for the first header and -6, -7, ...
     * for further headers. The inner adapter must not return these. TYPE_NORMAL is the fallback.
     */
    private final static int TYPE_FOOTER = -3;
    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_REFRESH_HEADER = -5;
    private Context mContext;

    private RecyclerView.Adapter mAdapter;
    /**
     * Kept so the span lookup installed in setLayoutManager can read the span count for full-width
     * header and footer rows.
     */
    private GridLayoutManager mCurGridLayoutManager;
    private Drawable mHorizontalDivider;
    private int mHorizontalDividerHeight;
    private int mItemViewBothSidesMargin;
    private OnLoadMoreListener mLoadMoreListener;
    private RecycleViewDefaultItemDecoration mRecycleViewDefaultItemDecoration;
    private Drawable mVerticalDivider;
    private int mVerticalDividerHeight;
    private RecyclerView.Adapter mWrapAdapter;
    private LoadingMoreFooter footView;
    /**
     * Set when a load is triggered and cleared only by onLoadMoreComplete, so the scroll check
     * fires once per load.
     */
    private boolean isLoadingData = false;
    private ArrayList<View> mHeaderViews = new ArrayList<>();//用来存放HeaderView
    private ArrayList<View> mFootViews = new ArrayList<>();//用来存放FootView
    private boolean loadingMoreEnabled = true;
    private boolean isHeaderDividersEnabled = false;
    private boolean isFooterDividersEnabled = false;
    /**
     * Cleared for good by the addItemDecoration override. After that, the divider setters only
     * store values and never touch the default decoration.
     */
    private boolean isDefaultItemDecoration = true;

    public HSLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public HSLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Any previous default decoration is removed first, so at most one is attached.
     * super.addItemDecoration is called directly because the override would clear
     * isDefaultItemDecoration and remove this decoration again.
     */
    private void addDefaultItemDecoration() {
        if (mRecycleViewDefaultItemDecoration != null) {
            removeItemDecoration(mRecycleViewDefaultItemDecoration);
            mRecycleViewDefaultItemDecoration = null;
        }
        mRecycleViewDefaultItemDecoration = new RecycleViewDefaultItemDecoration(this, mVerticalDivider, mHorizontalDivider, mVerticalDividerHeight, mHorizontalDividerHeight);
        mRecycleViewDefaultItemDecoration.setItemViewBothSidesMargin(mItemViewBothSidesMargin);
        mRecycleViewDefaultItemDecoration.setHeaderDividersEnabled(isHeaderDividersEnabled);
        mRecycleViewDefaultItemDecoration.setFooterDividersEnabled(isFooterDividersEnabled);
        super.addItemDecoration(mRecycleViewDefaultItemDecoration);
    }

    /**
     * Expects a non-empty array, which holds here because it is sized by the span count. Example:
     * {3, 7, 5} keeps 3, then takes 7, then keeps 7 over 5, so it returns 7.
     */
    private int findMax(int[] positions) {
        int max = positions[0];
        int length = positions.length;
        int index = 1;
        while (index < length) {
            int value = positions[index];
            if (value <= max) {
                value = max;
            }
            ++index;
            max = value;
        }
        return max;
    }

    /**
     * The loading footer is created and registered before any attribute is read, so the footer
     * list is never empty unless addFootView replaces its entry.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        footView = new LoadingMoreFooter(mContext);
        footView.setProgressBarState(View.INVISIBLE);
        addFootView(footView);
        // A height of -1 marks "unset" for processGridDivider.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HSLoadMoreRecyclerView);
        // lmDivider and lmDividerHeight are shared fallbacks. processGridDivider copies them only
        // into the vertical or horizontal fields that are still unset.
        Drawable drawable = typedArray.getDrawable(R.styleable.HSLoadMoreRecyclerView_lmDivider);
        int h = (int) typedArray.getDimension(R.styleable.HSLoadMoreRecyclerView_lmDividerHeight, -1);
        mVerticalDivider = typedArray.getDrawable(R.styleable.HSLoadMoreRecyclerView_lmVerticalDivider);
        mHorizontalDivider = typedArray.getDrawable(R.styleable.HSLoadMoreRecyclerView_lmHorizontalDivider);
        mVerticalDividerHeight = (int) typedArray.getDimension(R.styleable.HSLoadMoreRecyclerView_lmVerticalDividerHeight, -1);
        mHorizontalDividerHeight = (int) typedArray.getDimension(R.styleable.HSLoadMoreRecyclerView_lmHorizontalDividerHeight, -1);
        // The side margin defaults to 0 and is applied only when the default decoration is built.
        mItemViewBothSidesMargin = (int) typedArray.getDimension(R.styleable.HSLoadMoreRecyclerView_lmItemSideMargin, 0);
        isHeaderDividersEnabled = typedArray.getBoolean(R.styleable.HSLoadMoreRecyclerView_lmHeaderDividers, false);
        isFooterDividersEnabled = typedArray.getBoolean(R.styleable.HSLoadMoreRecyclerView_lmFooterDividers, false);

        // A layout manager is built only when the lmLayoutManager attribute is present. Otherwise
        // the caller must set one, and an unknown type value also leaves none.
        if (typedArray.hasValue(R.styleable.HSLoadMoreRecyclerView_lmLayoutManager)) {
            int type = typedArray.getInt(R.styleable.HSLoadMoreRecyclerView_lmLayoutManager, DEF_LAYOUT_MANAGER_TYPE);
            int oritation = typedArray.getInt(R.styleable.HSLoadMoreRecyclerView_lmOrientation, DEF_LAYOUT_MANAGER_ORIENTATION);
            boolean reverseLayout = typedArray.getBoolean(R.styleable.HSLoadMoreRecyclerView_lmReverseLayout, false);
            int spanCount = typedArray.getInt(R.styleable.HSLoadMoreRecyclerView_lmSpanCount, DEF_GRID_SPAN_COUNT);
            switch (type) {
                case LAYOUT_MANAGER_TYPE_LINEAR:// linear
                    // Each branch passes false, so both axes are filled before the layout manager
                    // is set. setLayoutManager then calls a setDivider method, which finds
                    // positive heights and creates the default decoration.
                    processGridDivider(drawable, h, false, oritation);
                    setLayoutManager(new LinearLayoutManager(mContext, oritation, reverseLayout));
                    break;
                case LAYOUT_MANAGER_TYPE_GRID:// grid
                    processGridDivider(drawable, h, false, oritation);
                    setLayoutManager(new GridLayoutManager(mContext, spanCount, oritation, reverseLayout));
                    break;
                case LAYOUT_MANAGER_TYPE_STAGGERED_GRID:// staggered_grid
                    processGridDivider(drawable, h, false, oritation);
                    // reverseLayout is read but not passed here, because this constructor takes no
                    // such argument.
                    setLayoutManager(new StaggeredGridLayoutManager(spanCount, oritation));
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    /**
     * Resolves divider drawables and heights in place. With autoSetWithIntrinsicHeight true, only
     * the axis that separates rows for the orientation is filled: horizontal for VERTICAL,
     * vertical for HORIZONTAL. With it false, both axes are filled. Heights are chosen in this
     * order: an explicit per-axis height, then dividerHeight, then the per-axis drawable's
     * intrinsic height, then the shared divider's intrinsic height, then 1.
     */
    private void processGridDivider(Drawable divider, int dividerHeight, boolean autoSetWithIntrinsicHeight, int oritation) {
        // Drawables are filled only while at least one axis drawable is missing, and a null shared
        // divider leaves both as they are.
        if ((mVerticalDivider == null) || (mHorizontalDivider == null)) {
            if (null == divider)
                ;
            else if (autoSetWithIntrinsicHeight) {
                if ((oritation == RecyclerView.VERTICAL) && (mHorizontalDivider == null))
                    mHorizontalDivider = divider;
                else if ((oritation == RecyclerView.HORIZONTAL) && (mVerticalDivider == null)) {
                    mVerticalDivider = divider;
                }
            } else {
                if (mVerticalDivider == null) {
                    mVerticalDivider = divider;
                }
                if (mHorizontalDivider == null) {
                    mHorizontalDivider = divider;
                }
            }
        }
        // Example: the vertical height is 3, the horizontal height is -1 and dividerHeight is 5.
        // The horizontal height becomes 5 and the vertical height stays 3.
        if ((mVerticalDividerHeight > 0) && (mHorizontalDividerHeight > 0))
            ;
        else if (dividerHeight > 0) {
            if (autoSetWithIntrinsicHeight) {
                if ((oritation == RecyclerView.VERTICAL) && (mHorizontalDividerHeight <= 0))
                    mHorizontalDividerHeight = dividerHeight;
                else if ((oritation == RecyclerView.HORIZONTAL) && (mVerticalDividerHeight <= 0))
                    mVerticalDividerHeight = dividerHeight;
            } else {
                if (mVerticalDividerHeight <= 0) {
                    mVerticalDividerHeight = dividerHeight;
                }
                if (mHorizontalDividerHeight <= 0) {
                    mHorizontalDividerHeight = dividerHeight;
                }
            }
        } else {
            // Reached when no explicit or shared height is positive. Example: no heights set, the
            // vertical drawable's intrinsic height is 4, and the horizontal drawable is the shared
            // divider with intrinsic height 2. This gives vertical 4 and horizontal 2. If both
            // drawables are null, each becomes 1.
            int intrinsicHeight = -1;
            if ((null != divider) && (divider.getIntrinsicHeight() > 0)) {
                intrinsicHeight = divider.getIntrinsicHeight();
            }
            if (autoSetWithIntrinsicHeight) {
                if ((oritation == RecyclerView.VERTICAL) && (mHorizontalDividerHeight <= 0)) {
                    if ((mHorizontalDivider != null) && (mHorizontalDivider.getIntrinsicHeight() > 0)) {
                        mHorizontalDividerHeight = mHorizontalDivider.getIntrinsicHeight();
                    } else {
                        mHorizontalDividerHeight = ((intrinsicHeight <= 0) ? DEF_DIVIDER_HEIGHT : intrinsicHeight);
                    }
                } else if ((oritation == RecyclerView.HORIZONTAL) && (mVerticalDividerHeight <= 0)) {
                    if ((mVerticalDivider != null) && (mVerticalDivider.getIntrinsicHeight() > 0)) {
                        mVerticalDividerHeight = mVerticalDivider.getIntrinsicHeight();
                    } else {
                        mVerticalDividerHeight = ((intrinsicHeight <= 0) ? DEF_DIVIDER_HEIGHT : intrinsicHeight);
                    }
                }
            } else {
                if (mVerticalDividerHeight <= 0) {
                    if ((mVerticalDivider != null) && (mVerticalDivider.getIntrinsicHeight() > 0)) {
                        mVerticalDividerHeight = mVerticalDivider.getIntrinsicHeight();
                    } else {
                        mVerticalDividerHeight = ((intrinsicHeight > 0) ? intrinsicHeight : DEF_DIVIDER_HEIGHT);
                    }
                }
                if (mHorizontalDividerHeight <= 0) {
                    if ((mHorizontalDivider != null) && (mHorizontalDivider.getIntrinsicHeight() > 0)) {
                        mHorizontalDividerHeight = mHorizontalDivider.getIntrinsicHeight();
                    } else {
                        mHorizontalDividerHeight = ((intrinsicHeight <= 0) ? DEF_DIVIDER_HEIGHT : intrinsicHeight);
                    }
                }
            }
        }
    }

    /**
     * 设置FootView（替换已有的FootView）
     */
    public void addFootView(View view) {
        // The list is cleared first, so only one footer is ever kept. The wrapper holds this same
        // list object, so the change shows up in its counts without a notify.
        mFootViews.clear();
        mFootViews.add(view);
    }

    /**
     * 添加View到HeadView中
     */
    public void addHeaderView(View view) {
        // The header list is shared with WrapAdapter in the same way. A header added after
        // setAdapter changes positions without any notify being sent here.
        mHeaderViews.add(view);
    }

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        // A null decoration is ignored and leaves the default decoration in place. Any non-null
        // one replaces the default, which is not restored afterwards.
        if (decor != null) {
            if (mRecycleViewDefaultItemDecoration != null) {
                removeItemDecoration(mRecycleViewDefaultItemDecoration);
                mRecycleViewDefaultItemDecoration = null;
            }
            isDefaultItemDecoration = false;
            super.addItemDecoration(decor);
        }
    }

    public int getFootersCount() {
        return this.mFootViews.size();
    }

    public int getHeadersCount() {
        return this.mHeaderViews.size();
    }

    /**
     * The setter guards on the footer list but always changes footView, the footer created in
     * init, even if addFootView has replaced it in the list.
     */
    public void onLoadMoreComplete() {
        if (mFootViews.size() > 0) {
            footView.setProgressBarState(View.INVISIBLE);
        }
        isLoadingData = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // isLoadingData stays true until onLoadMoreComplete, so each load request is sent once.
        if ((state == RecyclerView.SCROLL_STATE_IDLE) && (mLoadMoreListener != null) && (!isLoadingData) && (loadingMoreEnabled)) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;
            // GridLayoutManager is a LinearLayoutManager, so the first and last branches compute
            // the same thing. StaggeredGridLayoutManager has one last position per span, and the
            // largest is taken.
            if ((layoutManager instanceof GridLayoutManager)) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if ((layoutManager instanceof StaggeredGridLayoutManager)) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] res = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(res);
                lastVisibleItemPosition = findMax(res);
            } else {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            // The item count includes headers and the footer, so this needs the footer row itself
            // to be visible. Example: 2 headers, 10 items and 1 footer make 13 positions, and the
            // load fires when position 12 is visible. A layout with one child or none never
            // triggers.
            if ((layoutManager.getChildCount() > 1) && (lastVisibleItemPosition >= layoutManager.getItemCount() - 1)) {
                if (mFootViews.size() > 0) {
                    footView.setProgressBarState(View.VISIBLE);
                }
                isLoadingData = true;
                mLoadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer is removed from the old adapter before it is replaced, so only the current
        // inner adapter forwards changes into the new wrapper. The new adapter is registered after
        // super.setAdapter.
        if (this.mAdapter != null) {
            this.mAdapter.unregisterAdapterDataObserver(this.mDataObserver);
        }
        this.mAdapter = adapter;
        // The wrapper gets the same header and footer list objects, not copies.
        mWrapAdapter = (new WrapAdapter(mHeaderViews, mFootViews, adapter));
        super.setAdapter(mWrapAdapter);
        this.mAdapter.registerAdapterDataObserver(this.mDataObserver);
    }

    /**
     * Does nothing after a custom decoration was added, or while both heights are still unset.
     * Example: setDividerHeight(2) followed by setDivider(d) creates the decoration with d on both
     * axes and height 2.
     */
    public void setDivider(Drawable divider) {
        if ((!isDefaultItemDecoration)
                || ((mVerticalDividerHeight <= 0) && (mHorizontalDividerHeight <= 0)))
            return;
        if (mVerticalDivider != divider)
            mVerticalDivider = divider;
        if (mHorizontalDivider != divider)
            mHorizontalDivider = divider;
        // The first call builds the decoration from all current fields. Later calls update only
        // the drawables and then notify the wrapper so items are laid out again.
        if (null == mRecycleViewDefaultItemDecoration)
            addDefaultItemDecoration();
        else {
            mRecycleViewDefaultItemDecoration.setVerticalDividerDrawable(mVerticalDivider);
            mRecycleViewDefaultItemDecoration.setHorizontalDividerDrawable(mHorizontalDivider);
            if (null != mWrapAdapter) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Behaves the same as the one-drawable version but sets each axis separately. Either drawable
     * may be null.
     */
    public void setDivider(Drawable verticalDivider, Drawable horizontalDivider) {
        if ((!isDefaultItemDecoration)
                || ((mVerticalDividerHeight <= 0) && (mHorizontalDividerHeight <= 0)))
            return;
        if (mVerticalDivider != verticalDivider)
            mVerticalDivider = verticalDivider;
        if (mHorizontalDivider != horizontalDivider)
            mHorizontalDivider = horizontalDivider;
        if (null == mRecycleViewDefaultItemDecoration)
            addDefaultItemDecoration();
        else {
            mRecycleViewDefaultItemDecoration.setVerticalDividerDrawable(mVerticalDivider);
            mRecycleViewDefaultItemDecoration.setHorizontalDividerDrawable(mHorizontalDivider);
            if (null != mWrapAdapter) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Heights are stored even in custom-decoration mode, and a later setDivider call reads them.
     * This call never creates the decoration; it only updates one that already exists.
     */
    public void setDividerHeight(int height) {
        mVerticalDividerHeight = height;
        mHorizontalDividerHeight = height;
        if (!isDefaultItemDecoration)
            return;
        if (null != mRecycleViewDefaultItemDecoration) {
            mRecycleViewDefaultItemDecoration.setVerticalDividerDrawableHeight(mVerticalDividerHeight);
            mRecycleViewDefaultItemDecoration.setHorizontalDividerDrawableHeight(mHorizontalDividerHeight);
            if (null != mWrapAdapter)
                mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The guard checks only the horizontal height, so a vertical height of 0 does not block this.
     */
    public void setDividerHorizontal(Drawable horizontal_divider) {
        if ((!isDefaultItemDecoration)
                || (mHorizontalDividerHeight <= 0))
            return;
        if (mHorizontalDivider != horizontal_divider)
            mHorizontalDivider = horizontal_divider;
        if (null == mRecycleViewDefaultItemDecoration) {
            addDefaultItemDecoration();
        } else {
            mRecycleViewDefaultItemDecoration.setHorizontalDividerDrawable(mHorizontalDivider);
            if (null != mWrapAdapter) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Like setDividerHeight, this stores the value first and updates only an existing default
     * decoration.
     */
    public void setDividerHorizontalHeight(int horizontal_divider_height) {
        mHorizontalDividerHeight = horizontal_divider_height;
        if (!isDefaultItemDecoration)
            return;

        if (null != mRecycleViewDefaultItemDecoration) {
            mRecycleViewDefaultItemDecoration.setHorizontalDividerDrawableHeight(mHorizontalDividerHeight);
            if (null != mWrapAdapter)
                mWrapAdapter.notifyDataSetChanged();

        }
    }

    /**
     * The guard checks only the vertical height. On first use this builds the decoration with
     * whatever horizontal values are already stored.
     */
    public void setDividerVertical(Drawable vertical_divider) {
        if ((!isDefaultItemDecoration)
                || (mVerticalDividerHeight <= 0))
            return;
        if (mVerticalDivider != vertical_divider)
            mVerticalDivider = vertical_divider;

        if (null == mRecycleViewDefaultItemDecoration) {
            addDefaultItemDecoration();
        } else {
            mRecycleViewDefaultItemDecoration.setVerticalDividerDrawable(mVerticalDivider);
            if (null != mWrapAdapter) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the height even when a custom decoration is in use, and then updates only an existing
     * default decoration.
     */
    public void setDividerVerticalHeight(int vertical_divider_height) {
        mVerticalDividerHeight = vertical_divider_height;
        if (!isDefaultItemDecoration) {
            return;
        }
        if (null != mRecycleViewDefaultItemDecoration) {
            mRecycleViewDefaultItemDecoration.setVerticalDividerDrawableHeight(mVerticalDividerHeight);
            if (null != mWrapAdapter) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The flag is stored even when no decoration exists yet. addDefaultItemDecoration reads it
     * when the decoration is built.
     */
    public void setFooterDividersEnabled(boolean enabled) {
        isFooterDividersEnabled = enabled;
        if (isDefaultItemDecoration && null != mRecycleViewDefaultItemDecoration) {
            mRecycleViewDefaultItemDecoration.setFooterDividersEnabled(enabled);
            if (null != mWrapAdapter) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The flag is stored even when no decoration exists yet. addDefaultItemDecoration reads it
     * later, in the same way as the footer flag.
     */
    public void setHeaderDividersEnabled(boolean headerDividersEnabled) {
        isHeaderDividersEnabled = headerDividersEnabled;
        if (isDefaultItemDecoration && null != mRecycleViewDefaultItemDecoration) {
            mRecycleViewDefaultItemDecoration.setHeaderDividersEnabled(headerDividersEnabled);
            if (null != mWrapAdapter) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        // GridLayoutManager is checked before LinearLayoutManager because it is a subclass of it.
        // Grid and staggered layouts get dividers on both axes, and a linear layout gets only the
        // divider between its items.
        if (null != layoutManager) {
            if ((layoutManager instanceof GridLayoutManager)) {
                mCurGridLayoutManager = (GridLayoutManager) layoutManager;
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions from getHeadersCount() up to mWrapAdapter.getItemCount() -
                        // getFootersCount() - 1 take one span, and header and footer positions take
                        // the whole row. Example: 2 headers, 1 footer and a wrapped count of 13 give
                        // full rows at 0, 1 and 12, and single spans at 2 through 11.
                        if ((position >= getHeadersCount()) && (position < mWrapAdapter.getItemCount() - getFootersCount())) {
                            return 1;
                        }
                        return mCurGridLayoutManager.getSpanCount();
                    }
                });
                // This call returns at once unless the heights were resolved earlier, which is how
                // a layout manager set without XML attributes ends up with no default decoration.
                setDivider(mVerticalDivider, mHorizontalDivider);
            } else if ((layoutManager instanceof StaggeredGridLayoutManager)) {
                setDivider(mVerticalDivider, mHorizontalDivider);
            } else if ((layoutManager instanceof LinearLayoutManager)) {
                // Horizontal lists place items side by side, so they get the vertical divider.
                // Vertical lists get the horizontal one.
                if (((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
                    setDividerVertical(mVerticalDivider);
                } else {
                    setDividerHorizontal(mHorizontalDivider);
                }
            }
        }
    }

    /**
     * Disabling stops onScrollStateChanged from calling the listener. On footView it hides the
     * progress bar and shows the label, and enabling reverses this.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (enabled) {
            if (mFootViews.size() > 0) {
                footView.setProgressBarState(View.INVISIBLE);
                footView.setLabLoadState(View.GONE);
            }
        } else if (mFootViews.size() > 0) {
            footView.setProgressBarState(View.GONE);
            footView.setLabLoadState(View.VISIBLE);
        }
    }

    /**
     * 上滑加载更多的监听
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        // The listener must call onLoadMoreComplete when its load ends. Until then no further load
        // is triggered.
        mLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Adapter that lays out the header views, then the inner adapter's items, then the footer
     * views. Header and footer positions get reserved negative view types and holders that wrap
     * the stored views as they are. Every other type, bind and id is passed to the inner adapter
     * with the position shifted down by the header count.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter adapter;
        private ArrayList<View> mHeaderViews;
        private ArrayList<View> mFootViews;

        public WrapAdapter(ArrayList<View> mHeaderViews, ArrayList<View> mFootViews, RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            this.mHeaderViews = mHeaderViews;
            this.mFootViews = mFootViews;
        }

        public int getItemCount() {
            // A null inner adapter counts only the headers and footers.
            return adapter != null ? getHeadersCount() + getFootersCount() + adapter.getItemCount() : getHeadersCount() + getFootersCount();
        }

        public long getItemId(int position) {
            // Example: with 2 headers, position 5 maps to inner position 3.
            if (adapter != null && position >= getHeadersCount()) {
                int adjPosition = position - getHeadersCount();
                if (adjPosition < adapter.getItemCount()) {
                    return adapter.getItemId(adjPosition);
                }
            }
            // NO_ID is returned for header and footer positions.
            return RecyclerView.NO_ID;
        }

        /**
         * Example: with 3 headers, positions 0, 1 and 2 give -5, -6 and -7.
         */
        public int getItemViewType(int position) {
            int viewType;
            // Position 0 is checked first, so with any header view it reports
            // TYPE_REFRESH_HEADER, never a header type below it.
            if (isRefreshHeader(position)) {
                viewType = TYPE_REFRESH_HEADER;
            } else if (isHeader(position)) {
                // Each further header has its own type, so its holder always holds its own view.
                viewType = TYPE_REFRESH_HEADER - position;
            } else if (isFooter(position)) {
                viewType = TYPE_FOOTER;
            } else {
                // Inner positions get the inner adapter's own type. TYPE_NORMAL is returned only
                // when no inner item matches.
                int adjPosition = position - getHeadersCount();
                int adapterCount;
                if (adapter != null) {
                    adapterCount = adapter.getItemCount();
                    if (adjPosition < adapterCount) {
                        return adapter.getItemViewType(adjPosition);
                    }
                }
                viewType = TYPE_NORMAL;
            }
            return viewType;
        }

        public boolean isFooter(int position) {
            // Example: 13 positions with 1 footer make only position 12 a footer. Both bounds
            // depend on the current counts.
            return position < getItemCount() && position >= (getItemCount() - mFootViews.size());
        }

        public boolean isHeader(int position) {
            // Position 0 also passes this check. getItemViewType tests isRefreshHeader first, so
            // it gets TYPE_REFRESH_HEADER.
            return position >= 0 && position < mHeaderViews.size();
        }

        public boolean isRefreshHeader(int position) {
            return position == 0 && mHeaderViews.size() > 0;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                // The same full-width rule applies to header and footer rows as in the lookup from
                // setLayoutManager, and any lookup already on the manager is replaced.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (isHeader(position) || isFooter(position)) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header views and footer positions are never bound, because their adjusted positions
            // fall outside the inner count. They show their views as stored.
            if (isHeader(position)) {
                return;
            }
            int adjPosition = position - getHeadersCount();
            int adapterCount;
            if (adapter != null) {
                adapterCount = adapter.getItemCount();
                if (adjPosition < adapterCount) {
                    adapter.onBindViewHolder(holder, adjPosition);
                    return;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // If TYPE_REFRESH_HEADER arrives with an empty header list, control falls through to
            // the inner adapter.
            if (viewType == TYPE_REFRESH_HEADER) {
                if (mHeaderViews.size() > 0) {
                    return new SimpleViewHolder(mHeaderViews.get(0));
                }
            } else if (viewType < TYPE_REFRESH_HEADER) {
                //头部多个headerView的情况
                return new SimpleViewHolder(mHeaderViews.get(TYPE_REFRESH_HEADER - viewType));
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootViews.get(0));
            }
            // All non-reserved types are created by the inner adapter, including TYPE_NORMAL.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // A staggered layout has no span lookup, so each header or footer holder is made full
            // span when it is attached. Other layout params are left as they are.
            if (params != null &&
                    params instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeader(holder.getLayoutPosition()) || isFooter(holder.getLayoutPosition()))) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }

        private class SimpleViewHolder extends RecyclerView.ViewHolder {
            /**
             * Wraps an existing header or footer view, so each stored view has at most one holder
             * in use.
             */
            public SimpleViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * onScrollStateChanged calls onLoadMore once per trigger. It is not called again until
     * onLoadMoreComplete.
     */
    public interface OnLoadMoreListener {
        public abstract void onLoadMore();
    }

    /**
     * Forwards each change from the inner adapter to the wrapper with positions shifted by the
     * header count and the same counts.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        // A full change to the inner data redraws the whole wrapper, headers and footer included.
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only the start and end positions are shifted and passed on; itemCount is not
            // forwarded. Example: with 2 headers, a move from 0 to 4 becomes 2 to 6.
            mWrapAdapter.notifyItemMoved(fromPosition + getHeadersCount(), toPosition + getHeadersCount());
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Example: with 1 header, removing 3 items from inner position 5 becomes removing 3
            // from position 6.
            mWrapAdapter.notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
        }
    };
}
