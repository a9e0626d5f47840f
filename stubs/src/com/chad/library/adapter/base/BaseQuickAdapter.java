package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: a RecyclerView adapter over a
 * list (kept by reference) that binds each row through convert(). While the list is empty an
 * empty view is shown if one is set; with load more open, a loading row follows a list of at
 * least one page and asks the listener for the next page when it is bound.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int EMPTY_VIEW = 0x10000555;
    private static final int LOADING_VIEW = 0x10000222;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private View mEmptyView;
    private View mLoadingView;
    private int mPageSize;
    private boolean mNextLoadEnable;
    private boolean mLoadingMore;
    private RequestLoadMoreListener mLoadMoreListener;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private OnRecyclerViewItemChildClickListener mItemChildClickListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Given to BaseViewHolder.setOnClickListener; reports the row's position. */
    public class OnItemChildClickListener implements View.OnClickListener {

        RecyclerView.ViewHolder viewHolder;

        @Override
        public void onClick(View v) {
            if (mItemChildClickListener != null && viewHolder != null) {
                mItemChildClickListener.onItemChildClick(BaseQuickAdapter.this, v, viewHolder.getLayoutPosition());
            }
        }
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data != null ? data : new ArrayList<T>();
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public void openLoadMore(int pageSize, boolean enable) {
        mPageSize = pageSize;
        mNextLoadEnable = enable;
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** Ends a load; isNextLoad says whether another page may follow. */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        mNextLoadEnable = isNextLoad;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mItemChildClickListener = listener;
    }

    private boolean showsEmpty() {
        return mData.isEmpty() && mEmptyView != null;
    }

    private boolean showsLoading() {
        return mNextLoadEnable && mLoadMoreListener != null && !mData.isEmpty() && mData.size() >= mPageSize;
    }

    /**
     * Unlike the library's BaseQuickAdapter, whose item count also includes header and footer
     * views, this stub has no header or footer support. Its count is only the data rows, plus one
     * loading row when load more applies, or a single row while the empty view is shown.
     */
    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            return 1;
        }
        return mData.size() + (showsLoading() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return EMPTY_VIEW;
        }
        return position == mData.size() ? LOADING_VIEW : getDefItemViewType(position);
    }

    /** The view type of data row position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The layout of a data row of viewType. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW || viewType == LOADING_VIEW) {
            // A box that the shared empty or loading view is moved into on bind.
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    viewType == EMPTY_VIEW ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(box);
        }
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == EMPTY_VIEW) {
            moveInto((ViewGroup) holder.itemView, mEmptyView);
        } else if (viewType == LOADING_VIEW) {
            if (mLoadingView == null) {
                mLoadingView = new ProgressBar(mContext);
            }
            moveInto((ViewGroup) holder.itemView, mLoadingView);
            if (!mLoadingMore) {
                mLoadingMore = true;
                mLoadMoreListener.onLoadMoreRequested();
            }
        } else {
            convert(holder, mData.get(position));
        }
    }

    private static void moveInto(ViewGroup box, View view) {
        if (view.getParent() != box) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            box.addView(view);
        }
    }
}
