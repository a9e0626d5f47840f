/*
 * A ListView that adds a footer with a progress spinner and a message, and asks an
 * OnLoadMoreListener for more data when the user scrolls to the end. init registers the view as
 * its own scroll listener. The overridden setOnScrollListener only stores the caller's listener,
 * which onScroll and onScrollStateChanged forward to before the paging check. mIsLoadingMore
 * blocks repeat requests until the caller invokes onLoadMoreComplete. setLoadMoreEnabled(false)
 * makes reaching the end show the footer message instead of loading.
 */
package com.wellebex.yr.universal.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.widget.progress.CircularProgressBar;

public class HSLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private LayoutInflater mInflater;
	private RelativeLayout mFooterView;
	/** 加载类型：加载更多 */
	private OnLoadMoreListener mOnLoadMoreListener;
	private TextView mLabLoadMore;
	private CircularProgressBar mProgressBarLoadMore;

	// 是否正在自动加载下一页
	private boolean mIsLoadingMore = false;
	// 是否允许自动加载下一页
	private boolean mCanLoadMore = true;

	// 记录listview当前的滚动状态
	private int mCurrentScrollState;
	/**
	 * The caller's listener, kept apart because the superclass slot holds this view.
	 */
	private OnScrollListener mOnScrollListener;


	public HSLoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public HSLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HSLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mInflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFooterView = (RelativeLayout) mInflater.inflate(
		        R.layout.load_more_footer, this, false);
		mLabLoadMore = (TextView) mFooterView
		        .findViewById(R.id.common_load_more_footer_msg);
		mProgressBarLoadMore = (CircularProgressBar) mFooterView
		        .findViewById(R.id.common_load_more_footer_progress);

		// The footer is added during construction, before any setAdapter call, which older Android
		// versions require for footers.
		addFooterView(mFooterView);

		// Calls super directly, because the override would only store this view as the forwarded
		// listener.
		super.setOnScrollListener(this);
	}

	/**
	 * 接口，加载更多.
	 */
	public interface OnLoadMoreListener {
		/**
		 * 加载更多.
		 * 
		 */
		void onLoadMore();
	}

	/**
	 * 加载更多.
	 */
	public void onLoadMore() {
		if (mOnLoadMoreListener != null) {
			mOnLoadMoreListener.onLoadMore();
		}
	}

	/**
	 * 加载更多完成调用.
	 */
	public void onLoadMoreComplete() {
		// Clears the flag so the next scroll to the end can request again; the message label is
		// left as it is.
		mIsLoadingMore = false;
		mProgressBarLoadMore.setVisibility(View.GONE);
	}

	/**
	 * 判断是否滚动到底部.
	 * 
	 * @param view
	 *            the view
	 * @param firstVisibleItem
	 *            the first visible item
	 * @param visibleItemCount
	 *            the visible item count
	 * @param totalItemCount
	 *            the total item count
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	        int visibleItemCount, int totalItemCount) {

		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
			        totalItemCount);
		}
		if (mOnLoadMoreListener != null) {
			// 所有条目都可见时隐藏底部视图
			if (visibleItemCount == totalItemCount) {
				mProgressBarLoadMore.setVisibility(View.GONE);
				mLabLoadMore.setVisibility(View.GONE);
				return;
			}

			// 是否滚动到底部
			boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

			// The non-idle state means that onScroll calls made during layout do not trigger
			// loading; only a touch scroll or fling does.
			if (!mIsLoadingMore && loadMore
			        && mCurrentScrollState != SCROLL_STATE_IDLE) {

				if (!mCanLoadMore) {
					mLabLoadMore.setVisibility(View.VISIBLE);
				} else {
					mProgressBarLoadMore.setVisibility(View.VISIBLE);
					mLabLoadMore.setVisibility(View.GONE);

					// Set before the callback, so a listener that calls onLoadMoreComplete
					// synchronously leaves it cleared.
					mIsLoadingMore = true;

					onLoadMore();
				}
			}

		}

	}

	/**
	 * 滚动状态改变时调用.
	 * 
	 * 
	 * @param view
	 *            The view whose scroll state is being reported
	 * 
	 * @param scrollState
	 *            The current scroll state. One of {@link #SCROLL_STATE_IDLE},
	 *            {@link #SCROLL_STATE_TOUCH_SCROLL} or
	 *            {@link #SCROLL_STATE_FLING}.
	 * 
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored for the idle test in onScroll.
		this.mCurrentScrollState = scrollState;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * 设置是否自动加载下一页.
	 * 
	 * @param loadMoreEnabled
	 *            the new load more enabled
	 */
	public void setLoadMoreEnabled(boolean loadMoreEnabled) {
		// Hides the message, so re-enabling paging does not leave the message showing.
		this.mCanLoadMore = loadMoreEnabled;
		mLabLoadMore.setVisibility(View.GONE);
	}

	/**
	 * 设置加载更多监听器.
	 * 
	 * @param onLoadMoreListener
	 *            the new on load more listener
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.mOnLoadMoreListener = onLoadMoreListener;
	}

	/**
	 * 设置滚动事件监听器.
	 * 
	 * @param onScrollListener
	 *            the new on scroll listener
	 */
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		// Only stores the listener; the superclass keeps this view as its listener and forwards
		// events from there.
		this.mOnScrollListener = onScrollListener;
	}

}
