/*
 * Shows the orders found for one scanned logistics number, which arrives in the extras and is sent
 * to the presenter with a page number. The presenter answers through the view callbacks. refreshUI
 * shows a paged list when several orders match, a full detail page when exactly one does, and an
 * empty state when none do, while addData appends later pages. For a single order, a toggle sends
 * lock or unlock requests; refreshButtom or showValidateError settles the outcome, and showBtn
 * then rebuilds the toggle and bottom bar from the first order's lock status and function id.
 * Event-bus messages keep lock state in step with the detail screen, and back returns to the order
 * scanner.
 */
package com.wellebex.flyfish.ui.activity.chat;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.ScanOrderBillPresenter;
import com.wellebex.flyfish.presenter.impl.ScanOrderBillPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.activity.order.GetFlowHelper;
import com.wellebex.flyfish.ui.activity.order.OrderBillDatailsActivity;
import com.wellebex.flyfish.ui.activity.order.OrderCaptureActivity;
import com.wellebex.flyfish.ui.adapter.HuntOrderAdapter;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.OrderBillModel;
import com.wellebex.flyfish.ui.view.ScanOrderView;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.adapter.ViewCreatorHelper;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also binds each row of its own list adapter through refreshItem, and handles the back and
 * logistics-scan clicks.
 */
public class ScanOrderActivity extends BaseActivity implements ScanOrderView, ViewCreatorHelper.UpdateItem<OrderBillModel>, View.OnClickListener {

	private ScanOrderBillPresenter mScanOrderBillPresenter;

	private ImageView img_reture_back, img_banner, img_scan, img_default;

	private TextView toolbar_title, tv_buyer_content_details, tv_seller_content_details, tv_want_name,
			tv_receiver_name, tv_phone_num, tv_send_address, tv_detail_num, tv_detail_money, txt_detail_freight,
			tv_express_company, tv_express_number, tv_order_number, tv_pay_time, scanning_distribution;

	private TextView tv_lock, text_default;

	private LinearLayout bill_list, ll_want;

	/**
	 * Orders of the current result. refreshUI replaces it with the presenter's list and addData
	 * appends to it. Index 0 is the order that every single-order path uses: the toggle, showBtn,
	 * lock events and the logistics scan.
	 */
	private List<OrderBillModel> orderBillDatilsList = new ArrayList<>();

	private List<OrderBillDetalsModel> orderBillDetalsModelList = new ArrayList<>();

	/**
	 * Every page request, first load, refresh and load-more alike, is made for this number.
	 */
	private String logisNum;

	private HuntOrderAdapter huntOrderAdapter;

	private RelativeLayout bill_list_details, ll_bottom_details, rl_info_nothing, rl_scroll_view;

	private ListView order_bill_list;

	/**
	 * Set once the last row is on screen. The next idle scroll state consumes it, loads one more
	 * page and clears it, so one drag to the bottom asks for one page.
	 */
	private boolean isLastRow = false;

	private SwipeRefreshLayout mSwipeRefresh;

	private ToggleButton mTogBtn;

	/**
	 * Most recently requested page. It starts at 1, pull-to-refresh resets it to 1, and each
	 * load-more raises it by one; an empty page does not lower it again.
	 */
	private int mPage = 1;
	/**
	 * True while an unlock request is in flight, so a failure can put the order back to locked.
	 * Both a success and a failure clear it.
	 */
	private boolean unlocking;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.scan_order_activity;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// The "order_id" extra carries the logistics number, and the first request in
		// initViewsAndEvents sends it as is.
		logisNum = extras.getString("order_id");
	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {
		// The detail screen can ask for the bottom bar to be hidden here too.
		if (eventCenter.getEventCode() == Constants.event.CENTER_UPDATE_DETAIL_BUTTOM) {
			ll_bottom_details.setVisibility(View.GONE);
		} else if (eventCenter.getEventCode() == Constants.event.CENTER_CHANGE_ORDER_STATE) {
			// The event carries the changed order. Function id 1000201012 counts as locked, and
			// any other id counts as unlocked.
			OrderBillModel orderBillModel = (OrderBillModel) eventCenter.getData();
			// In list mode the row with the same id is updated and the adapter is redrawn. With a
			// single order, the first order is updated and showBtn rebuilds the toggle and bar.
			if (orderBillDatilsList.size() > 1){
				for (int i = 0; i < orderBillDatilsList.size(); i++) {
					if (orderBillDatilsList.get(i).getId().equals(orderBillModel.getId())) {                        /* 当锁定时 */
						if (orderBillModel.getFunctionId().equals("1000201012")) {
							orderBillDatilsList.get(i).setLockStatus("1");
						} else {
							orderBillDatilsList.get(i).setLockStatus("0");
						}
						orderBillDatilsList.get(i).setFunctionId(orderBillModel.getFunctionId());
						break;
					}
				}
				huntOrderAdapter.setDate(orderBillDatilsList);
				huntOrderAdapter.notifyDataSetChanged();
			}else{
				// The bar is made visible first so that showBtn can hide it again when the new
				// state calls for that.
				ll_bottom_details.setVisibility(View.VISIBLE);
				if (orderBillModel.getFunctionId().equals("1000201012")) {
					orderBillDatilsList.get(0).setLockStatus("1");
				} else {
					orderBillDatilsList.get(0).setLockStatus("0");
				}
				orderBillDatilsList.get(0).setFunctionId(orderBillModel.getFunctionId());
				showBtn();
			}
		}
	}

	@Override
	protected void initViewsAndEvents() {
		mScanOrderBillPresenter = new ScanOrderBillPresenterImpl(ScanOrderActivity.this, this);
		img_reture_back = (ImageView) findView(R.id.img_reture_back);
		img_reture_back.setOnClickListener(this);
		toolbar_title = (TextView) findView(R.id.toolbar_title);
		toolbar_title.setText("订单列表");
		ll_want = (LinearLayout) findView(R.id.ll_want);

		order_bill_list = (ListView) findViewById(R.id.order_bill_list);
		order_bill_list.setDividerHeight(1);
		order_bill_list.setDivider(new ColorDrawable(getResources().getColor(R.color.leftline)));
		// Opens the detail screen for the tapped row's id, and tells that screen it was opened
		// from here.
		order_bill_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("order_id", orderBillDatilsList.get(position).getId());
				bundle.putString("skipActivity", "scanOrderActivity");
				readyGo(OrderBillDatailsActivity.class, bundle);
			}
		});

		// The adapter starts on the empty list; later lists are handed to it through setDate.
		huntOrderAdapter = new HuntOrderAdapter(this, orderBillDatilsList);
		order_bill_list.setAdapter(huntOrderAdapter);

		bill_list = (LinearLayout) findViewById(R.id.bill_list);

		tv_buyer_content_details = (TextView) findView(R.id.tv_buyer_content_details);
		tv_seller_content_details = (TextView) findView(R.id.tv_seller_content_details);

		tv_want_name = (TextView) findView(R.id.tv_want_name);
		tv_receiver_name = (TextView) findView(R.id.tv_receiver_name);
		tv_phone_num = (TextView) findView(R.id.tv_phone_num);
		tv_send_address = (TextView) findView(R.id.tv_send_address);
		tv_detail_num = (TextView) findView(R.id.tv_detail_num);
		tv_detail_money = (TextView) findView(R.id.tv_detail_money);
		txt_detail_freight = (TextView) findView(R.id.txt_detail_freight);
		tv_express_company = (TextView) findView(R.id.tv_express_company);
		tv_express_number = (TextView) findView(R.id.tv_express_number);
		tv_order_number = (TextView) findView(R.id.tv_order_number);
		tv_pay_time = (TextView) findView(R.id.tv_pay_time);
		img_scan = (ImageView) findView(R.id.img_scan);
		img_scan.setOnClickListener(this);
		img_banner = (ImageView) findView(R.id.img_banner);

		rl_info_nothing = (RelativeLayout) findViewById(R.id.rl_info_nothing);
		text_default = (TextView) findViewById(R.id.text_default);
		tv_lock = (TextView) findViewById(R.id.tv_lock);
		scanning_distribution = (TextView) findViewById(R.id.scanning_distribution);
		scanning_distribution.setOnClickListener(this);
		img_default = (ImageView) findViewById(R.id.img_default);
		bill_list_details = (RelativeLayout) findViewById(R.id.bill_list_details);
		ll_bottom_details = (RelativeLayout) findViewById(R.id.ll_bottom_details);
		rl_scroll_view = (RelativeLayout) findViewById(R.id.rl_scroll_view);

		// The first page is requested before the refresh and scroll listeners are set, and its
		// answer arrives through refreshUI.
		mScanOrderBillPresenter.getOrderBillDetails(logisNum, mPage);
		showProgress("正在加载");

		mSwipeRefresh = (SwipeRefreshLayout) findView(R.id.systeminfo_swipe_refresh);
		mSwipeRefresh.setColorSchemeResources(R.color.app_default_color);
		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// After a 1 s delay the page is reset to 1 and requested. The spinner stops as
				// soon as the request is made, not when the answer comes, and refreshUI then
				// replaces the whole list.
				mSwipeRefresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPage = 1;
						aquireData();
						mSwipeRefresh.setRefreshing(false);
					}
				}, 1000);
			}
		});

		order_bill_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: with 20 rows and rows 12 to 19 visible, 12 + 8 == 20, so the last row
				// counts as reached. An empty list never sets the flag.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
					isLastRow = true;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
					// mPage is raised first and the task keeps that page when it is created, so
					// it fetches the next page after its 500 ms pause.
					mPage++;
					new GetDataTask().execute();
					isLastRow = false;
				}
			}
		});
		mTogBtn = (ToggleButton) findView(R.id.mTogBtn);
		// Stays hidden until showBtn decides that the single order may be locked or unlocked.
		mTogBtn.setVisibility(View.GONE);
		mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both the lock and unlock requests carry the first order's id, its order number
				// and the user's token.
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", orderBillDatilsList.get(0).getId());
				map.put("orderNo", orderBillDatilsList.get(0).getOrderNo());
				map.put("tokenId", UserHelper.getUserInfo().getTokenId());
				// The lock status check means a setChecked call that only mirrors the stored
				// state, as in showBtn or showValidateError, sends no request.
				if (isChecked) {                   /* 当锁定时 */
					if (orderBillDatilsList.get(0).getLockStatus().equals("0")) {
						showProgress("正在请求...");
						mScanOrderBillPresenter.changeLockState("TR02010", map);
					}
				} else {
					if (orderBillDatilsList.get(0).getLockStatus().equals("1")) {
						OrderBillModel orderBillModelNew = new OrderBillModel();
						// This is the list's own element, so the order is marked unlocked before
						// the request. showValidateError sets it back to "1" if the request fails.
						orderBillModelNew = orderBillDatilsList.get(0);
						orderBillModelNew.setLockStatus("0");
						showProgress("正在请求...");
						unlocking = true;
						mScanOrderBillPresenter.changeLockState("TR02011", map);
					}
				}
			}
		});

	}

	private void aquireData() {
		mScanOrderBillPresenter.getOrderBillDetails(logisNum, mPage);
	}

	public class GetDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Captured when the task is built on the UI thread, so later changes to mPage do not
		 * change which page this task fetches.
		 */
		private final int mTaskPage = mPage;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The request follows a 500 ms pause on the background thread. An interrupt skips
				// the request, and the task ends with no result.
				Thread.sleep(500);
				mScanOrderBillPresenter.getOrderBillDetails(logisNum, mTaskPage);
			} catch (InterruptedException e) {
			}
			return null;
		}
	}

	private void setIconsAndText(List<OrderBillDetalsModel> orderBillDetalsModelList) {
		// One bill_details row is inflated for each goods item and appended to bill_list in list
		// order.
		for (int i = 0; i < orderBillDetalsModelList.size(); i++) {
			View mView = getLayoutInflater().inflate(R.layout.bill_details, null);
			TextView tv_commodity_standard = (TextView) findView(mView, R.id.tv_commodity_standard);
			TextView tv_commodity_title = (TextView) findView(mView, R.id.tv_commodity_title);
			TextView tv_commodity_amount = (TextView) findView(mView, R.id.tv_commodity_amount);
			ImageView img_commodity_pic = (ImageView) findView(mView, R.id.img_commodity_pic);
			ImageView img_already_money = (ImageView) findView(mView, R.id.img_already_money);

			tv_commodity_title.setText(ToolsUtils.judgeEmpty(orderBillDetalsModelList.get(i).getGdsName(), "商品名称"));
			// Without a calName the count gets the "件" suffix; with one, the count gets its unit.
			if (orderBillDetalsModelList.get(i).getCalName() == null
					|| "".equals(orderBillDetalsModelList.get(i).getCalName())) {
				tv_commodity_amount
						.setText(ToolsUtils.judgeEmpty(orderBillDetalsModelList.get(i).getNum() + "件", "商品数量"));
			} else {
				tv_commodity_amount.setText(ToolsUtils.judgeEmpty(orderBillDetalsModelList.get(i).getNum() + orderBillDetalsModelList.get(i).getCalName(), "商品数量"));
			}
			tv_commodity_standard
					.setText(ToolsUtils.judgeEmpty(orderBillDetalsModelList.get(i).getSpecName(), "规格"));
			// Only a refund status of "1" shows the refund mark on a goods row; null or any other
			// value hides it.
			if ("1".equals(orderBillDetalsModelList.get(i).getRefundStatus())) {
				img_already_money.setVisibility(View.VISIBLE);
			} else {
				img_already_money.setVisibility(View.GONE);
			}
			String imgUrl = orderBillDetalsModelList.get(i).getPicPath();
			ImageLoader.getInstance().displayImage(imgUrl, img_commodity_pic);
			ImageLoader.getInstance().displayImage(imgUrl, img_commodity_pic,
					ImageLoaderHelper.getInstance(ScanOrderActivity.this).getDisplayOptions(
							getResources().getDrawable(R.drawable.product_no_pic)));
			bill_list.addView(mView);
		}
	}

	private void showBtn() {
		/* 买家昵称为空时隐藏 */
		if ("".equals(orderBillDatilsList.get(0).getBuyerNick())) {
			ll_want.setVisibility(View.INVISIBLE);
		} else {
			ll_want.setVisibility(View.VISIBLE);
		}
		/* 当状态为锁定状态时 */
		if ("1000201012".equals(orderBillDatilsList.get(0).getFunctionId())) {
			mTogBtn.setVisibility(View.VISIBLE);
			mTogBtn.setChecked(true);
			/* 临时按未锁定计算下一步，之后恢复锁定状态 */
			OrderBillModel orderBillModelNew = new OrderBillModel();
			// orderBillModelNew is the list's first element itself, not a copy, so these writes
			// change the stored order. The two setters at the end of this branch undo them once
			// getFounctionId has worked out the next step.
			orderBillModelNew = orderBillDatilsList.get(0);
			orderBillModelNew.setLockStatus("0");
			orderBillModelNew.setFunctionId(ToolsUtils.getFounctionId(orderBillModelNew, ""));
			if (orderBillModelNew.getFunctionId().equals("100020105")) {                   /* 当下一步为物流扫描时 */
				// If this flag is not "1", the bar keeps whatever visibility it already had.
				if (GetFlowHelper.getFlowIsShow().get("100020105").equals("1")) {    /* 物流按钮显示 */
					ll_bottom_details.setVisibility(View.VISIBLE);
					tv_lock.setVisibility(View.VISIBLE);
					scanning_distribution.setVisibility(View.GONE);
				}
			} else {
				ll_bottom_details.setVisibility(View.GONE);
			}
			orderBillModelNew.setLockStatus("1");
			orderBillModelNew.setFunctionId("1000201012");
		} else {
			// Not locked. A send status other than "0" hides both the toggle and the bar.
			// Otherwise the toggle shows, and the scan button appears only for the logistics-scan
			// step with its flow flag set to "1".
			mTogBtn.setChecked(false);
			if (!"0".equals(orderBillDatilsList.get(0).getSendStatus())) {
				mTogBtn.setVisibility(View.INVISIBLE);
				ll_bottom_details.setVisibility(View.GONE);
			} else {
				mTogBtn.setVisibility(View.VISIBLE);
				if (orderBillDatilsList.get(0).getFunctionId().equals("100020105")) {
					if (GetFlowHelper.getFlowIsShow().get("100020105").equals("1")) {
						ll_bottom_details.setVisibility(View.VISIBLE);
						tv_lock.setVisibility(View.GONE);
						scanning_distribution.setVisibility(View.VISIBLE);
					} else {
						ll_bottom_details.setVisibility(View.GONE);
					}
				} else {
					ll_bottom_details.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back press, with repeat count 0, leaves for the scanner and finishes this
		// screen; repeated key events go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			readyGoThenKill(OrderCaptureActivity.class, toScanner());
			return true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/** The waybill scanner reopened from here scans for orders again, whatever scan ran last. */
	private Bundle toScanner() {
		Bundle bundle = new Bundle();
		bundle.putString("fromActivity", "indexFragment");
		return bundle;
	}

	@Override
	public void refreshUI(List<OrderBillModel> orderBillModel) {
		closeProgress();
		// The field now points at the presenter's list, so the adapter sees new data only through
		// setDate.
		orderBillDatilsList.clear();
		orderBillDatilsList = orderBillModel;
		// Example: two orders give the pull-to-refresh list, one gives the detail page, and zero
		// give the "express scan bill does not exist" empty view.
		if (orderBillDatilsList.size() > 1) {
			rl_scroll_view.setVisibility(View.GONE);
			mSwipeRefresh.setVisibility(View.VISIBLE);
			bill_list_details.setVisibility(View.GONE);
			rl_info_nothing.setVisibility(View.GONE);
			ll_bottom_details.setVisibility(View.GONE);
			huntOrderAdapter.setDate(orderBillDatilsList);
			huntOrderAdapter.notifyDataSetChanged();
		} else if (orderBillDatilsList.size() == 1) {
			rl_scroll_view.setVisibility(View.VISIBLE);
			bill_list_details.setVisibility(View.VISIBLE);
			mSwipeRefresh.setVisibility(View.GONE);
			rl_info_nothing.setVisibility(View.GONE);
			// showBtn runs before the fields are filled, and the check at the end of this branch
			// can still hide the bar that showBtn showed.
			showBtn();
			tv_buyer_content_details.setText(orderBillDatilsList.get(0).getBuyerMessage());
			tv_seller_content_details.setText(orderBillDatilsList.get(0).getSellerMemo());
			tv_want_name.setText(orderBillDatilsList.get(0).getBuyerNick());
			tv_receiver_name.setText("收货人：" + orderBillDatilsList.get(0).getReceiverName());
			tv_phone_num.setText(orderBillDatilsList.get(0).getReceiverMobile());
			tv_send_address.setText(orderBillDatilsList.get(0).getReceiverAddress());
			tv_detail_num.setText("共" + orderBillDatilsList.get(0).getGdsNum() + "件");
			tv_detail_money.setText("￥" + orderBillDatilsList.get(0).getGdsFee() + "");
			tv_express_company.setText(orderBillDatilsList.get(0).getLogisName());
			tv_express_number.setText(orderBillDatilsList.get(0).getLogisNum());
			tv_order_number.setText(orderBillDatilsList.get(0).getTbId());
			tv_pay_time.setText(orderBillDatilsList.get(0).getPayTime());
			txt_detail_freight.setText("(含运费￥" + orderBillDatilsList.get(0).getPostFee() + ")");
			// A seller flag of "0" hides the banner; any other value, null included, shows it.
			if ("0".equals(orderBillDatilsList.get(0).getSellerFlag())) {
				img_banner.setVisibility(View.GONE);
			} else {
				img_banner.setVisibility(View.VISIBLE);
			}
			orderBillDetalsModelList = orderBillDatilsList.get(0).getList();
			setIconsAndText(orderBillDetalsModelList);
			/* 有物流单号、未锁定且未打印时，按状态和流程决定是否隐藏底部按钮 */
			if (!orderBillDatilsList.get(0).getLogisNum().equals("")
					&& orderBillDatilsList.get(0).getLockStatus().equals("0")
					&& "0".equals(orderBillDatilsList.get(0).getLogisPrintStatus())) {
				// With status "0", the bar is hidden only when flow flag 100020104 is not "1". Any
				// other status hides it.
				if (orderBillDatilsList.get(0).getStatus().equals("0")) {
					if (!GetFlowHelper.getFlowIsShowValue("100020104").equals("1")) {
						/* 底部按钮不显示 */
						ll_bottom_details.setVisibility(View.GONE);
					}
				} else {
					/* 底部按钮不显示 */
					ll_bottom_details.setVisibility(View.GONE);
				}
			}
		} else {
			rl_info_nothing.setVisibility(View.VISIBLE);
			rl_scroll_view.setVisibility(View.GONE);
			mSwipeRefresh.setVisibility(View.GONE);
			img_default.setBackgroundResource(R.drawable.images_nogation_kdd);
			text_default.setText("快递扫描单不存在");

		}
	}

	@Override
	public void showValidateError(String msg) {
		closeProgress();
		// Undoes the early unlock in the toggle listener. Re-checking the toggle sends nothing,
		// because the lock status is "1" again.
		if (unlocking) {
			unlocking = false;
			orderBillDatilsList.get(0).setLockStatus("1");
			mTogBtn.setChecked(true);
		}
		showToast(msg);
	}

	@Override
	public void abnormalOperation(String action, String msg) {
		closeProgress();
		// When orders are already on screen they stay, and only the progress indicator is closed.
		if (orderBillDatilsList.size() == 0) {
			rl_info_nothing.setVisibility(View.VISIBLE);
			rl_scroll_view.setVisibility(View.GONE);
			mSwipeRefresh.setVisibility(View.GONE);
			UIUtils.setEmptyView(this, rl_info_nothing, 0, msg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_reture_back:
				readyGoThenKill(OrderCaptureActivity.class, toScanner());
				break;
			case R.id.scanning_distribution: /* 物流扫描 */
				// The logistics scanner receives the single order's id and its goods list, which
				// is passed as a Serializable.
				Bundle bundle = new Bundle();
				bundle.putString("fromActivity", "OrderBillDatailsActivity");
				bundle.putString("orderId", orderBillDatilsList.get(0).getId());
				bundle.putSerializable("chat", (Serializable) orderBillDatilsList.get(0).getList());
				readyGo(CaptureActivity.class, bundle);
				break;
			default:
				break;
		}
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	public void addData(List<OrderBillModel> orderBillModels) {
		// An empty page leaves the list as it is and only shows the last-page toast.
		if (orderBillModels.size() > 0) {
			orderBillDatilsList.addAll(orderBillModels);
			huntOrderAdapter.setDate(orderBillDatilsList);
			huntOrderAdapter.notifyDataSetChanged();
		} else {
			showToast("已到最后一页");
		}
	}

	@Override
	public void refreshItem(View mView, int i, OrderBillModel mod) {
		closeProgress();
		ImageView img_order = (ImageView) findView(mView, R.id.img_order);
		TextView txt_indent_name = (TextView) findView(mView, R.id.txt_indent_name);
		TextView txt_orderID = (TextView) findView(mView, R.id.txt_orderID);
		ImageView img_bill_datil = (ImageView) findView(mView, R.id.img_bill_datil);
		TextView txt_order_name = (TextView) findView(mView, R.id.txt_order_name);
		TextView txt_order_num = (TextView) findView(mView, R.id.txt_order_num);
		TextView txt_standard = (TextView) findView(mView, R.id.txt_standard);

		txt_indent_name.setText(mod.getShopNick());
		txt_orderID.setText(mod.getOrderNo());
		if (mod.getList().size() > 0) {
			String imgUrl = mod.getList().get(0).getPicPath();
			ImageLoader.getInstance().displayImage(imgUrl, img_bill_datil);
			txt_order_name.setText(mod.getList().get(0).getGdsName());
			if (mod.getList().get(0).getCalName() == null || "".equals(mod.getList().get(0).getCalName())) {
				txt_order_num.setText(mod.getList().get(0).getNum() + "件");
			} else {
				txt_order_num.setText(mod.getList().get(0).getNum() + mod.getList().get(0).getCalName());
			}
			txt_standard.setText(mod.getList().get(0).getSpecName());
		}

	}

	@Override
	public void refreshButtom(String body) {
		closeProgress();
		// scan_state_change_of_order only hides the bar. change_lock_state reads the toggle to
		// know which request succeeded. In both cases showBtn then rebuilds the bar.
		if (body.equals("scan_state_change_of_order")) {
			ll_bottom_details.setVisibility(View.GONE);
		} else if (body.equals("change_lock_state")) {
			closeProgress();
			unlocking = false;
			if (mTogBtn.isChecked()) {
				ToolsUtils.showInfo("锁定成功", ScanOrderActivity.this);
				orderBillDatilsList.get(0).setLockStatus("1");
				orderBillDatilsList.get(0).setFunctionId("1000201012");
			} else {
				ToolsUtils.showInfo("解锁成功", ScanOrderActivity.this);
				orderBillDatilsList.get(0).setLockStatus("0");
				// After an unlock the function id is recomputed with lock status "0", the same
				// call that showBtn uses to find the next step.
				orderBillDatilsList.get(0).setFunctionId(ToolsUtils.getFounctionId(orderBillDatilsList.get(0), ""));
			}
		}
		showBtn();
	}

	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {
	}

	@Override
	protected void onNetworkDisConnected() {
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

}
