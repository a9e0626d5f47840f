/*
 * Shows a pull-to-refresh list of shops and returns the one the user taps to the calling activity.
 * Views are bound in initViewsAndEvents, and autoRefresh is called once the refresh listener is in
 * place. Each refresh waits 1000 ms before asking SelectShopPresenterImpl for data, and the
 * presenter answers through the SelectShopView methods below. refreshUI and addData update the
 * list shared with SelectShopAdapter. The error methods and an empty result swap the list for a
 * placeholder panel that retries the load when tapped. The chosen SelectShopModel is put in the
 * result Intent under SelectShopResult with RESULT_OK.
 */
package com.wellebex.flyfish.ui.activity.analysis.operate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.presenter.SelectShopPresenter;
import com.wellebex.flyfish.presenter.impl.SelectShopPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.adapter.SelectShopAdapter;
import com.wellebex.flyfish.ui.model.SelectShopModel;
import com.wellebex.flyfish.ui.view.SelectShopView;
import com.wellebex.flyfish.ui.widget.FlyFishSwipeRefreshLayout;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 选择店铺界面
 */
public class SelectShopActivity extends BaseActivity implements SelectShopView,
		View.OnClickListener {
	
	/**
	 * Bundle key under which the chosen shop is returned to the caller.
	 */
	public static final String SelectShopResult = "SelectShopResult";
	private SelectShopAdapter shopAdapter;
	private FlyFishSwipeRefreshLayout mSwipeRefresh;
	private ListView shop_list;
	private RelativeLayout rl_info_nothing;
	private SelectShopPresenter mManagerShopPresenter = null;
	/**
	 * Shared with the adapter; refreshUI swaps in a new instance, and addData appends to whichever
	 * instance is current.
	 */
	private List<SelectShopModel> mSelectShopModelList = new ArrayList<SelectShopModel>();
	private ImageView img_default;
	private TextView text_default;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.select_shop_activity;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void initViewsAndEvents() {
		// 初始化无记录界面
		img_default = (ImageView) findView(R.id.img_default);
		text_default = (TextView) findView(R.id.text_default);
		toolbar_menu.setVisibility(View.GONE);
		toolbar_title.setText("选择店铺");
        // The presenter gets this activity as its SelectShopView, so its results arrive in
        // refreshUI, addData and the error methods.
        mManagerShopPresenter = new SelectShopPresenterImpl<List>(SelectShopActivity.this, this);
		shop_list = (ListView) findView(R.id.shop_list);
		rl_info_nothing = (RelativeLayout) findView(R.id.rl_info_nothing);
		// Tapping the empty or error placeholder retries the load through onClick.
		rl_info_nothing.setOnClickListener(this);
		shopAdapter = new SelectShopAdapter(SelectShopActivity.this,
				mSelectShopModelList);
		shop_list.setAdapter(shopAdapter);
		shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				// position indexes mSelectShopModelList, which matches the rows because refreshUI
				// and addData give the adapter this same list.
				mBundle.putSerializable(SelectShopResult, (Serializable) mSelectShopModelList.get(position));
				intent.putExtras(mBundle);
				SelectShopActivity.this.setResult(RESULT_OK, intent);
				SelectShopActivity.this.finish();
			}
		});
		mSwipeRefresh = (FlyFishSwipeRefreshLayout) findView(R.id.systeminfo_swipe_refresh);
		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The fetch is posted to run 1000 ms after the pull, on the UI thread through the
				// view's handler.
				mSwipeRefresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						aquireData();// 从服务器获取数据
					}
				}, 1000);
			}
		});
		// Called after the listener is set, so that loading starts when the screen opens.
		mSwipeRefresh.autoRefresh();
	}

	private void aquireData() {
		// Always asks with the argument "0"; the request and its callbacks are handled by the
		// presenter.
		mManagerShopPresenter.validateCredentials("0");
	}

	// 延时后获取数据的异步任务类
	public class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(500);
				aquireData();// 从服务器获取数据
			} catch (InterruptedException e) {
			}

			return null;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_info_nothing:
			// Switches back to the list and shows the spinner before fetching again, so the retry
			// is visible while the request runs.
			rl_info_nothing.setVisibility(View.GONE);
			mSwipeRefresh.setVisibility(View.VISIBLE);
			mSwipeRefresh.setRefreshing(true);
			aquireData();// 从服务器获取数据
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshUI(List<SelectShopModel> mSelectShopModelList) {
		mSwipeRefresh.setRefreshing(false);
		// Clears the old list, which the adapter still holds, and then adopts the presenter's
		// list, so later addData calls append to that list.
		this.mSelectShopModelList.clear();
		this.mSelectShopModelList = mSelectShopModelList;
		shopAdapter.setData(this.mSelectShopModelList);
		shopAdapter.notifyDataSetChanged();
		// An empty result hides the list and shows the no-shops image and text instead.
		if (this.mSelectShopModelList.size() > 0) {
			rl_info_nothing.setVisibility(View.GONE);
			mSwipeRefresh.setVisibility(View.VISIBLE);
		} else {
			rl_info_nothing.setVisibility(View.VISIBLE);
			img_default.setBackgroundResource(R.drawable.images_no_order);
			text_default.setText("暂无店铺~");
			mSwipeRefresh.setVisibility(View.GONE);
		}
	}

	@Override
	public void addData(List<SelectShopModel> list_data) {
		mSwipeRefresh.setRefreshing(false);
		// Appends to the current list rather than replacing it.
		mSelectShopModelList.addAll(list_data);
		shopAdapter.setData(mSelectShopModelList); 
		shopAdapter.notifyDataSetChanged();
	}

	@Override
	public void showVolleyError(String message) {
		super.closeProgress();
		showToast(message);
		// The placeholder replaces the list only when nothing has loaded yet; if shops are already
		// shown, only the toast appears.
		if (mSelectShopModelList.size() == 0) {
			mSwipeRefresh.setVisibility(View.GONE);
			rl_info_nothing.setVisibility(View.VISIBLE);
			UIUtils.setEmptyView(this, rl_info_nothing, 0, message);
		}
	}

	@Override
	public void showValidateError(String message) {
		// Unlike showVolleyError, this stops the spinner and does not hide the refresh layout; it
		// shows the placeholder only when the list is empty.
		mSwipeRefresh.setRefreshing(false);
		if (mSelectShopModelList.size() == 0) {
			rl_info_nothing.setVisibility(View.VISIBLE);
			UIUtils.setEmptyView(this, rl_info_nothing, 0, message);
		}
		showToast(message);
	}

	/**
	 * No custom screen transition and no event-bus use: these base-class hooks return false or
	 * null, and the callbacks that follow do nothing.
	 */
	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {

	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}
}
