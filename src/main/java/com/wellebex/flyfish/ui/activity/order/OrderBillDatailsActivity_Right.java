/*
 * Shows one order's details and the action bar for it: receiver, goods rows, express data, and
 * buttons to print, check, send or lock the order. Loading starts in initViewsAndEvents through
 * the presenter, and results arrive through the OrderBillDetailView methods refreshUI,
 * refreshButtom, refreshCheckState and showValidateError, each of which reads or changes the order
 * at index 0 of orderBillDatilsList. The skipActivity extra chooses the button layout in showBtn
 * and the way sending works, and it is rewritten as the send flow advances. Horizontal swipes,
 * only when opened from the wait-print list, reopen this activity on the neighbouring order using
 * that list's static paging data, and the static Constants.SCROOLDIRECTION picks the slide
 * direction. Lock, check and send changes are posted on EventBus for other screens.
 */
package com.wellebex.flyfish.ui.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.OrderBillDetailsPresenter;
import com.wellebex.flyfish.presenter.impl.OrderBillDetailsPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.chat.CaptureActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.OrderBillModel;
import com.wellebex.flyfish.ui.view.OrderBillDetailView;
import com.wellebex.flyfish.ui.widget.GestureSlide;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.base.BaseAppManager;
import com.wellebex.yr.universal.library.base.BaseApplication;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单详情界面
 */
public class OrderBillDatailsActivity_Right extends BaseActivity implements OrderBillDetailView, View.OnClickListener {
	/**
	 * Built from GestureSlide in initViewsAndEvents and fed every touch by dispatchTouchEvent.
	 */
	private GestureDetector gestureDetector;
	private LinearLayout bill_list;
	private ImageView img_scan, img_banner;
	private ImageView img_want;
	private RelativeLayout rl_buttom;
	private LinearLayout ll_buttom;
	private LinearLayout ll_want, top, ll_express;
	private ToggleButton mTogBtn;
	private HSButton btn_print_order, btn_send_order,
			btn_check_order, btn_check_again_order, btn_lock;
	private TextView tv_buyer_content_details, tv_seller_content_details,
			tv_want_name, tv_receiver_name, tv_phone_num, tv_send_address,
			tv_detail_num, tv_detail_money, txt_detail_freight,
			tv_express_company, tv_express_number, tv_order_number,
			tv_pay_time;
	/**
	 * id is the order id sent with each detail request and reused on reload; skipActivity names
	 * the launching screen and steers showBtn, send handling and swipe paging, and showBtn and
	 * refreshButtom overwrite it at runtime.
	 */
	private String id, skipActivity = "";
	/**
	 * 1-based position of this order in the wait-print list, so its entry is
	 * WaitPrintBillFragment_2.mFragmentGroup at index orderPosition - 1.
	 */
	private int orderPosition;
	/**
	 * True only while an unlock request is pending, so showValidateError knows to restore the lock
	 * status that was cleared before that request.
	 */
	private boolean unlocking;
	/**
	 * Replaced by every initPopupWindow call; its content is either the first-run slide hint or
	 * the send-choice menu.
	 */
	private PopupWindow popupwindow;
	private OrderBillDetailsPresenter orderBillDetailsPresenter;

	/**
	 * Replaced by refreshUI with the presenter's list and only element 0 is ever read, so every
	 * handler that uses it expects refreshUI to have delivered at least one order.
	 */
	public List<OrderBillModel> orderBillDatilsList = new ArrayList<OrderBillModel>();

	@Override
	protected View getLoadingTargetView() {
		// No loading target is given; this screen brackets its requests with showProgress and
		// closeProgress instead.
		return null;
	}

	@Override
	protected void getBundleExtras(Bundle extras) {
		// Values come from the launching intent; order_position, order_id and skipActivity are the
		// same keys this class writes when it relaunches itself.
		extras = getIntent().getExtras();
		orderPosition = extras.getInt("order_position");
		id = extras.getString("order_id");
		skipActivity = extras.getString("skipActivity");
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.order_bill_datails_activity_2;
	}

	@Override
	protected void initViewsAndEvents() {
		// The presenter gets this activity both as context and as the view that its results are
		// delivered to.
		orderBillDetailsPresenter = new OrderBillDetailsPresenterImpl<>(this, this);

		toolbar_title.setText("订单详情");
		bill_list = (LinearLayout) findViewById(R.id.bill_list);
		tv_buyer_content_details = (TextView) findViewById(R.id.tv_buyer_content_details);
		rl_buttom = (RelativeLayout) findView(R.id.rl_buttom);
		// Kept hidden until showBtn has the loaded order and can decide which buttons belong on
		// the bar.
		rl_buttom.setVisibility(View.GONE);
		ll_buttom = (LinearLayout) findView(R.id.ll_buttom);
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
		ll_express = (LinearLayout) findView(R.id.ll_express);
		img_want = (ImageView) findView(R.id.img_want);
		ll_want = (LinearLayout) findView(R.id.ll_want);
		top = (LinearLayout) findView(R.id.top);

		btn_print_order = (HSButton) findView(R.id.btn_print_order);
		btn_print_order.setOnClickListener(this);
		btn_send_order = (HSButton) findView(R.id.btn_send_order);
		btn_send_order.setOnClickListener(this);
		btn_check_order = (HSButton) findView(R.id.btn_check_order);
		btn_check_order.setOnClickListener(this);
		btn_check_again_order = (HSButton) findView(R.id.btn_check_again_order);
		btn_check_again_order.setOnClickListener(this);
		// No click listener is set on the lock button; showBtn and refreshButtom only switch its
		// visibility.
		btn_lock = (HSButton) findView(R.id.btn_lock);

		// The progress stays up until refreshUI or showValidateError closes it.
		showProgress("正在加载");
		// Both branches issue the same detail request with the signed-in user's token and this
		// order id.
		if ("HuntOrderActivity".equals(skipActivity) || "HuntOrderActivityToEP".equals(skipActivity)) {
			orderBillDetailsPresenter.validateCredentials(UserHelper.getUserInfo().getTokenId(), id);
		} else {
			aquireData();
		}
		// Swipes act only when skipActivity is "waitPrintBillFragment"; each page change starts a
		// new instance of this activity with the neighbour's position and id, then finishes the
		// current one.
		gestureDetector = new GestureSlide(this, new GestureSlide.OnGestureResult() {

			@Override
			public void onGestureResult(int direction) {
				if ("waitPrintBillFragment".equals(skipActivity)) {
					// 方向为3时翻到上一单，其余方向翻到下一单
					if (GestureSlide.RIGHT == direction) {
						// Positions are 1-based: the order is list index orderPosition - 1.
						// Going back needs a position of at least 2. For example, 2 becomes 1,
						// while 1 only shows the first-page toast.
						if (orderPosition - 1 > 0) {
							// Set before readyGo so the new instance's
							// getOverridePendingTransitionMode slides it in from the matching
							// side.
							Constants.SCROOLDIRECTION = "left";
							orderPosition -= 1;
							Bundle extras = new Bundle();
							extras.putInt("order_position", orderPosition);
							extras.putString("order_id", WaitPrintBillFragment_2.mFragmentGroup.get(orderPosition - 1).getId());
							extras.putString("skipActivity", skipActivity);
							readyGo(OrderBillDatailsActivity_Right.class, extras);
							finish();
						} else {
							showToast("已是第一页!");
						}
					} else {
						// Only mPage * pageNum orders are loaded in the list; for example with
						// mPage 2 and pageNum 10, swiping forward at position 20 asks for 21,
						// which is past 20, so the list is told to load more instead of paging.
						if (orderPosition + 1 > WaitPrintBillFragment_2.mPage * WaitPrintBillFragment_2.pageNum) {
							// 超出已加载的范围，通知列表页继续加载
							EventBus.getDefault().post(new EventCenter<Boolean>(10045, true));
							showProgress("正在加载");
						} else {
							// getRecords of the first loaded order is read as the total order
							// count; with records "15", position 14 moves to 15, while position 15
							// shows the last-page toast. A non-numeric value makes Integer.valueOf
							// throw.
							if (orderPosition < Integer.valueOf(WaitPrintBillFragment_2.mFragmentGroup.get(0).getRecords())) {
								orderPosition += 1;
								Constants.SCROOLDIRECTION = "right";
								Bundle extras = new Bundle();
								extras.putInt("order_position", orderPosition);
								extras.putString("order_id", WaitPrintBillFragment_2.mFragmentGroup.get(orderPosition - 1).getId());
								extras.putString("skipActivity", skipActivity);
								readyGo(OrderBillDatailsActivity_Right.class, extras);
								finish();
							} else {
								showToast("已是最后一页!");
							}
						}
					}
				}
			}
		}).Buile();
		mTogBtn = (ToggleButton) findView(R.id.mTogBtn);
		// Hidden until showBtn decides the order may show the lock toggle.
		mTogBtn.setVisibility(View.GONE);
		mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Every request carries the order's id, order number and the user's token,
				// whichever way the toggle moved.
				Map<String, String> map1 = new HashMap<>();
				map1.put("id", orderBillDatilsList.get(0).getId());
				map1.put("orderNo", orderBillDatilsList.get(0).getOrderNo());
				map1.put("tokenId", UserHelper.getUserInfo().getTokenId());
				// The lockStatus checks make a toggle send a request only when it differs from the
				// order's recorded state, so setChecked calls from showBtn or showValidateError
				// that already match that state send nothing.
				if (isChecked) {
					if (orderBillDatilsList.get(0).getLockStatus().equals("0")) {
						showProgress("正在请求...");
						// Checking sends lock code TR02010; refreshButtom records the new status
						// once it succeeds.
						orderBillDetailsPresenter.changeLockState("TR02010", map1);
					}
				} else {
					if (orderBillDatilsList.get(0).getLockStatus().equals("1")) {
						showProgress("正在请求...");
						OrderBillModel orderBillModel = new OrderBillModel();
						// Unlocking clears the status before the TR02011 request and raises
						// unlocking; refreshButtom lowers the flag on success and
						// showValidateError puts the status back to "1" on failure.
						orderBillDatilsList.get(0).setLockStatus("0");
						unlocking = true;
						orderBillDetailsPresenter.changeLockState("TR02011", map1);
					}
				}
			}
		});
		// Built now so refreshUI can show it on the first visit; the preference read inside
		// decides whether it holds the hint or the menu.
		initPopupWindow();
	}

	@Override
	protected boolean isBindEventBusHere() {
		// Registers this activity on EventBus so onEventComming receives the events it handles.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector first, whatever child it lands on, and then
		// dispatches normally, because the detector's result is ignored here and taps and scrolls
		// still reach the views.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_print_order:

				Bundle bundle = new Bundle();
				// The print screen receives the order's id and its template id.
				bundle.putString("orderId", orderBillDatilsList.get(0).getId());
				bundle.putString("templateId", orderBillDatilsList.get(0).getTemplateId());
				Intent intent1 = new Intent((Activity) mContext, PrintExpressSingleActivity.class);
				intent1.putExtras(bundle);
				startActivity(intent1);
				break;
			case R.id.btn_check_order:
				// The last argument is the action key that comes back to refreshCheckState to
				// decide how the buttons change.
				orderBillDetailsPresenter.chenkOrder(orderBillDatilsList.get(0), "TR02012", "change_check_order_state");
				break;
			case R.id.btn_check_again_order:
				orderBillDetailsPresenter.chenkOrder(orderBillDatilsList.get(0), "TR02013", "change_check_order_again_state");
				break;
			case R.id.btn_send_order:
				// In the send flow the order is sent at once; otherwise the popup is rebuilt and
				// shown below the top view so the user picks how to send.
				if ("WaitPrintBillFragment_send".equals(skipActivity)) {
					orderBillDetailsPresenter.sendOrder(orderBillDatilsList.get(0));
				} else {
					// Rebuilding reapplies the first-run preference, so after the first load the
					// popup shows the send menu instead of the slide hint.
					initPopupWindow();
					popupwindow.setAnimationStyle(R.style.ListphotoSelect);
					popupwindow.showAsDropDown(top, 0, 0);
					// The window stays dimmed until the popup's dismiss listener restores it.
					lightoff();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 获取数据
	 */
	private void aquireData() {
		// Same request as the hunt-order branch in initViewsAndEvents, using the user's token and
		// the order id.
		orderBillDetailsPresenter.validateCredentials(UserHelper.getUserInfo().getTokenId(), id);
	}

	private void initPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.popupwidow, null, false);
		LinearLayout layout_pop = (LinearLayout) view.findViewById(R.id.ll_pop);
		ImageView img_scroll_slide = (ImageView) view.findViewById(R.id.img_scroll_slide);
		TextView send_goods = (TextView) view.findViewById(R.id.send_goods);
		send_goods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If either the logistics number or the company name is empty, the capture screen
				// is opened to fill them in; fromActivity tells it which flow started it, and the
				// position is passed on.
				if ("".equals(orderBillDatilsList.get(0).getLogisNum()) || "".equals(orderBillDatilsList.get(0).getLogisName())) {
					if ("HuntOrderActivity".equals(skipActivity)) {
						Bundle bundle = new Bundle();
						bundle.putString("order_id", orderBillDatilsList.get(0).getId());
						bundle.putString("orderNo", orderBillDatilsList.get(0).getOrderNo());
						bundle.putInt("order_position", orderPosition);
						bundle.putString("fromActivity", "HuntOrderActivity");
						readyGo(OrderCaptureActivity.class, bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("order_id", orderBillDatilsList.get(0).getId());
						bundle.putString("orderNo", orderBillDatilsList.get(0).getOrderNo());
						bundle.putInt("order_position", orderPosition);
						bundle.putString("fromActivity", "WaitPrintBillFragment_send");
						readyGo(OrderCaptureActivity.class, bundle);
					}
				} else {
					// With both logistics fields filled the order is sent right away.
					orderBillDetailsPresenter.sendOrder(orderBillDatilsList.get(0));
				}
			}
		});

		TextView send_goods_no_logistics = (TextView) view.findViewById(R.id.send_goods_no_logistics);
		send_goods_no_logistics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The warning changes when a logistics number is already entered; either dialog,
				// once confirmed, clears the logistics data through showDialog.
				if (!"".equals(orderBillDatilsList.get(0).getLogisNum())) {
					showDialog("你已填写物流信息，确定无需物流直接发货？");
				} else {
					showDialog("确定直接发货？");
				}

				// The popup closes at once while the confirmation dialog stays open.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}
			}
		});
		// An empty "first" preference means the screen has never loaded an order, so only the
		// slide hint is shown; refreshUI writes "false" there on the first load.
		if ("".equals(new HSSharedPreferences(BaseApplication.getInstance(), "order_detail_prompt").getString("first", ""))) {
			img_scroll_slide.setVisibility(View.VISIBLE);
			layout_pop.setVisibility(View.GONE);
		} else {
			img_scroll_slide.setVisibility(View.GONE);
			layout_pop.setVisibility(View.VISIBLE);
		}

		// Full-screen and focusable, so it covers the screen and takes input until dismissed.
		popupwindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		// A touch that reaches the popup's root view closes it; returning false leaves the event
		// unconsumed by this listener.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				}

				return false;
			}
		});

		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Brightness comes back 600 ms after dismissal; the Handler is created inside the
				// dismiss callback and posts to that thread's looper.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lighton();
					}
				}, 600);
			}
		});

	}// end popupwindow

	/**
	 * 展示订单列表的修改按钮
	 */
	private void showBtn() {
		// In the send flow only the send button shows; "HuntOrderActivityToEP" is folded into
		// "WaitPrintBillFragment_send" so later send clicks go straight to sendOrder without the
		// popup.
		if ("WaitPrintBillFragment_send".equals(skipActivity) || "HuntOrderActivityToEP".equals(skipActivity)) {
			skipActivity = "WaitPrintBillFragment_send";
			rl_buttom.setVisibility(View.VISIBLE);
			btn_check_order.setVisibility(View.GONE);
			btn_check_again_order.setVisibility(View.GONE);
			btn_print_order.setVisibility(View.GONE);
			btn_send_order.setVisibility(View.VISIBLE);
			btn_lock.setVisibility(View.GONE);
		} else {
			// INVISIBLE keeps the buyer row's space when the buyer nick is empty.
			if ("".equals(orderBillDatilsList.get(0).getBuyerNick())) {
				ll_want.setVisibility(View.INVISIBLE);
			} else {
				ll_want.setVisibility(View.VISIBLE);
			}
			// When flow setting "100020104" is "1", orders whose function id is "100020104" get
			// the check button; without that setting they fall into the default print layout.
			if ("1".equals(GetFlowHelper.getFlowIsShow().get("100020104"))) {
				// A send status other than "0" hides the toggle and the bar then depends on the
				// logistics number.
				if (!"0".equals(orderBillDatilsList.get(0).getSendStatus())) {
					mTogBtn.setVisibility(View.GONE);
					if (!"".equals(orderBillDatilsList.get(0).getLogisNum())) {
						// Function id "1000201012" shows only the lock button.
						if ("1000201012".equals(orderBillDatilsList.get(0).getFunctionId())) {
							rl_buttom.setVisibility(View.VISIBLE);
							btn_check_order.setVisibility(View.GONE);
							btn_check_again_order.setVisibility(View.GONE);
							btn_print_order.setVisibility(View.GONE);
							btn_send_order.setVisibility(View.GONE);
							btn_lock.setVisibility(View.VISIBLE);
						} else if ("100020104".equals(orderBillDatilsList.get(0).getFunctionId())) {
							rl_buttom.setVisibility(View.VISIBLE);
							btn_check_order.setVisibility(View.VISIBLE);
							btn_check_again_order.setVisibility(View.GONE);
							btn_print_order.setVisibility(View.GONE);
							btn_send_order.setVisibility(View.GONE);
							btn_lock.setVisibility(View.GONE);
							mTogBtn.setVisibility(View.VISIBLE);
							mTogBtn.setChecked(false);
						} else {
							rl_buttom.setVisibility(View.VISIBLE);
							btn_check_order.setVisibility(View.GONE);
							btn_check_again_order.setVisibility(View.GONE);
							btn_print_order.setVisibility(View.VISIBLE);
							btn_send_order.setVisibility(View.GONE);
							btn_lock.setVisibility(View.GONE);
						}
					} else {
						// With no logistics number the whole bar is hidden.
						rl_buttom.setVisibility(View.GONE);
					}
				} else {

					// Send status "0" with function id "1000201012" shows the checked toggle and
					// lock button and hides ll_buttom; nothing in showBtn makes ll_buttom visible
					// again, only refreshButtom does.
					if ("1000201012".equals(orderBillDatilsList.get(0).getFunctionId())) {
						mTogBtn.setVisibility(View.VISIBLE);
						mTogBtn.setChecked(true);
						rl_buttom.setVisibility(View.VISIBLE);
						ll_buttom.setVisibility(View.GONE);
						btn_lock.setVisibility(View.VISIBLE);
					} else if ("100020104".equals(orderBillDatilsList.get(0).getFunctionId())) {
						rl_buttom.setVisibility(View.VISIBLE);
						btn_check_order.setVisibility(View.VISIBLE);
						btn_check_again_order.setVisibility(View.GONE);
						btn_print_order.setVisibility(View.GONE);
						btn_send_order.setVisibility(View.GONE);
						btn_lock.setVisibility(View.GONE);
						mTogBtn.setVisibility(View.VISIBLE);
						mTogBtn.setChecked(false);
					} else {
						mTogBtn.setChecked(false);
						mTogBtn.setVisibility(View.VISIBLE);
						rl_buttom.setVisibility(View.VISIBLE);
						btn_check_order.setVisibility(View.GONE);
						btn_check_again_order.setVisibility(View.VISIBLE);
						btn_print_order.setVisibility(View.VISIBLE);
						btn_send_order.setVisibility(View.VISIBLE);
						btn_lock.setVisibility(View.GONE);
					}
				}
			} else {

				// Same structure without the check step, so every function id other than
				// "1000201012" takes the print layout here.
				if (!"0".equals(orderBillDatilsList.get(0).getSendStatus())) {
					mTogBtn.setVisibility(View.GONE);
					if (!"".equals(orderBillDatilsList.get(0).getLogisNum())) {
						if ("1000201012".equals(orderBillDatilsList.get(0).getFunctionId())) {
							rl_buttom.setVisibility(View.VISIBLE);
							btn_check_order.setVisibility(View.GONE);
							btn_check_again_order.setVisibility(View.GONE);
							btn_print_order.setVisibility(View.GONE);
							btn_send_order.setVisibility(View.GONE);
							btn_lock.setVisibility(View.VISIBLE);
							mTogBtn.setChecked(true);
						} else {
							rl_buttom.setVisibility(View.VISIBLE);
							btn_check_order.setVisibility(View.GONE);
							btn_check_again_order.setVisibility(View.GONE);
							btn_print_order.setVisibility(View.VISIBLE);
							btn_send_order.setVisibility(View.GONE);
							btn_lock.setVisibility(View.GONE);
							mTogBtn.setChecked(false);
						}
					} else {
						rl_buttom.setVisibility(View.GONE);
					}
				} else {

					if ("1000201012".equals(orderBillDatilsList.get(0).getFunctionId())) {
						mTogBtn.setVisibility(View.VISIBLE);
						mTogBtn.setChecked(true);
						rl_buttom.setVisibility(View.VISIBLE);
						ll_buttom.setVisibility(View.GONE);
						btn_lock.setVisibility(View.VISIBLE);
					} else {
						// Default unsent case without the check step: toggle unchecked, print and
						// send shown.
						mTogBtn.setChecked(false);
						mTogBtn.setVisibility(View.VISIBLE);
						rl_buttom.setVisibility(View.VISIBLE);
						btn_check_order.setVisibility(View.GONE);
						btn_check_again_order.setVisibility(View.GONE);
						btn_print_order.setVisibility(View.VISIBLE);
						btn_send_order.setVisibility(View.VISIBLE);
						btn_lock.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 刷新UI
	 *
	 * @param list
	 */
	@Override
	public void refreshUI(List<OrderBillModel> list) {
		closeProgress();
		// showBtn must run after this assignment because it reads element 0 of the new list.
		orderBillDatilsList = list;
		showBtn();
		// Platform type "TB" or "TM" shows the img_want icon; getShopPlatType must be non-null
		// since equals is called on it.
		if (orderBillDatilsList.get(0).getShopPlatType().equals("TB") || orderBillDatilsList.get(0).getShopPlatType().equals("TM")) {
			img_want.setVisibility(View.VISIBLE);
		} else {
			img_want.setVisibility(View.INVISIBLE);
		}
		tv_want_name.setText(orderBillDatilsList.get(0).getBuyerNick());
		tv_buyer_content_details.setText(orderBillDatilsList.get(0).getBuyerMessage());
		tv_seller_content_details.setText(orderBillDatilsList.get(0).getSellerMemo());
		tv_receiver_name.setText("收货人：" + orderBillDatilsList.get(0).getReceiverName());
		tv_phone_num.setText(orderBillDatilsList.get(0).getReceiverMobile());
		tv_send_address.setText(orderBillDatilsList.get(0).getReceiverAddress());
		tv_detail_num.setText("共" + orderBillDatilsList.get(0).getGdsNum() + "件");
		tv_detail_money.setText("￥" + orderBillDatilsList.get(0).getGdsFee());
		tv_express_company.setText(orderBillDatilsList.get(0).getLogisName());
		tv_express_number.setText(orderBillDatilsList.get(0).getLogisNum());
		tv_order_number.setText(orderBillDatilsList.get(0).getTbId());
		tv_pay_time.setText(orderBillDatilsList.get(0).getPayTime());
		txt_detail_freight.setText("(含运费 ￥ " + orderBillDatilsList.get(0).getPostFee() + ")");
		// Seller flag "0" hides the banner; any other value, null included, shows it.
		if ("0".equals(orderBillDatilsList.get(0).getSellerFlag())) {
			img_banner.setVisibility(View.GONE);
		} else {
			img_banner.setVisibility(View.VISIBLE);
		}
		// One row per goods item is appended to bill_list.
		setIconsAndText(orderBillDatilsList.get(0).getList());

		// 若是第一次进入此页面，则显示popWindow
		HSSharedPreferences mPreference = new HSSharedPreferences(BaseApplication.getInstance(), "order_detail_prompt");
		// On the first load ever, the preference is marked and the popup built in
		// initViewsAndEvents, which holds the slide hint, is shown.
		if ("".equals(mPreference.getString("first", ""))) {
			mPreference.putShareProf("first", "false");
			popupwindow.setAnimationStyle(R.style.ListphotoSelect);
			popupwindow.showAsDropDown(top, 0, 0);
			lightoff();
		}

	}

	/**
	 * 锁定状态变更或发货完成后刷新底部按钮
	 *
	 * @param build
	 */
	@Override
	public void refreshButtom(String build) {
		closeProgress();
		// The toggle's current checked state tells which of the two lock requests succeeded.
		if (build.equals("change_lock_state")) {
			unlocking = false;
			if (mTogBtn.isChecked()) {
				rl_buttom.setVisibility(View.VISIBLE);
				ll_buttom.setVisibility(View.GONE);
				btn_lock.setVisibility(View.VISIBLE);
				ToolsUtils.showInfo("锁定成功", OrderBillDatailsActivity_Right.this);
				// The model is updated before showBtn runs so the rebuilt buttons and the posted
				// event reflect the new lock state.
				orderBillDatilsList.get(0).setLockStatus("1");
				orderBillDatilsList.get(0).setFunctionId("1000201012");

			} else {
				rl_buttom.setVisibility(View.VISIBLE);
				ll_buttom.setVisibility(View.VISIBLE);
				btn_lock.setVisibility(View.GONE);
				ToolsUtils.showInfo("解锁成功", OrderBillDatailsActivity_Right.this);
				orderBillDatilsList.get(0).setLockStatus("0");
				// The function id for the unlocked order is recomputed by ToolsUtils from the
				// order itself.
				orderBillDatilsList.get(0).setFunctionId(ToolsUtils.getFounctionId(orderBillDatilsList.get(0), ""));
			}
			EventBus.getDefault().post(new EventCenter<OrderBillModel>(Constants.event.CENTER_CHANGE_ORDER_STATE, orderBillDatilsList.get(0)));
			showBtn();
		} else if (build.equals("force_deliver_goods")) {
			if ("WaitPrintBillFragment_send".equals(skipActivity)) {
				closeFlowActivity();
				skipActivity = "waitPrintBillFragment";
				rl_buttom.setVisibility(View.VISIBLE);
				ll_buttom.setVisibility(View.VISIBLE);
				btn_lock.setVisibility(View.GONE);
				btn_check_again_order.setVisibility(View.GONE);
				btn_check_order.setVisibility(View.GONE);
				btn_print_order.setVisibility(View.VISIBLE);
				btn_send_order.setVisibility(View.GONE);
			} else {
				mTogBtn.setVisibility(View.GONE);
				// Outside the send flow, an order sent without a logistics number hides the bar;
				// otherwise only print remains.
				if ("".equals(orderBillDatilsList.get(0).getLogisNum())) {
					rl_buttom.setVisibility(View.GONE);
				} else {
					rl_buttom.setVisibility(View.VISIBLE);
					ll_buttom.setVisibility(View.VISIBLE);
					btn_lock.setVisibility(View.GONE);
					btn_check_again_order.setVisibility(View.GONE);
					btn_check_order.setVisibility(View.GONE);
					btn_print_order.setVisibility(View.VISIBLE);
					btn_send_order.setVisibility(View.GONE);
				}
				// Dismissing also triggers the delayed brightness restore.
				popupwindow.dismiss();

			}
			EventBus.getDefault().post(new EventCenter<OrderBillModel>(Constants.event.ORDER_CHANGE_SEND_STATE, orderBillDatilsList.get(0)));
		}
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {
		// Hides the action bar whenever this event arrives.
		if (eventCenter.getEventCode() == Constants.event.CENTER_UPDATE_DETAIL_BUTTOM) {
			rl_buttom.setVisibility(View.GONE);
		} else if (eventCenter.getEventCode() == Constants.event.ORDER_DETAIL_RETURE) {
			Constants.SCROOLDIRECTION = "right";
			Bundle extras = new Bundle();
			extras.putInt("order_position", orderPosition);
			extras.putString("order_id", id);
			extras.putString("skipActivity", skipActivity);
			readyGo(OrderBillDatailsActivity_Right.class, extras);
			finish();
		}
	}

	/**
	 * 设置显示订单详情信息的订单列表
	 *
	 * @param list void
	 */
	private void setIconsAndText(List<OrderBillDetalsModel> list) {
		// Each goods item gets its own inflated bill_details row added to bill_list.
		for (int i = 0; i < list.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.bill_details, null);

			TextView tv_commodity_title = (TextView) findView(view, R.id.tv_commodity_title);
			TextView tv_commodity_amount = (TextView) findView(view, R.id.tv_commodity_amount);
			TextView tv_commodity_standard = (TextView) findView(view, R.id.tv_commodity_standard);
			ImageView img_commodity_pic = (ImageView) findView(view, R.id.img_commodity_pic);
			ImageView img_already_money = (ImageView) findView(view, R.id.img_already_money);
			ImageView img_already_send = (ImageView) findView(view, R.id.img_already_send);
			tv_commodity_title.setText(ToolsUtils.judgeEmpty(list.get(i).getGdsName(), "商品名称"));
			// The amount joins the number with the item's unit, so num 2 with calName "箱" shows
			// "2箱", and with a null or empty unit shows "2件".
			if (list.get(i).getCalName() != null && !"".equals(list.get(i).getCalName())) {
				tv_commodity_amount.setText(ToolsUtils.judgeEmpty(list.get(i).getNum() + list.get(i).getCalName(), "商品数量"));
			} else {
				tv_commodity_amount.setText(ToolsUtils.judgeEmpty(list.get(i).getNum() + "件", "商品数量"));
			}

			tv_commodity_standard.setText(ToolsUtils.judgeEmpty(list.get(i).getSpecName(), "规格"));
			// Status "4" shows the sent stamp and hides the refund stamp; otherwise the refund
			// stamp shows only when refundStatus is "1".
			if ("4".equals(list.get(i).getStatus())) {
				img_already_send.setVisibility(View.VISIBLE);
				img_already_money.setVisibility(View.GONE);
			} else {
				img_already_send.setVisibility(View.GONE);
				if ("1".equals(list.get(i).getRefundStatus())) img_already_money.setVisibility(View.VISIBLE);
				else img_already_money.setVisibility(View.GONE);
			}
			String pict = list.get(i).getPicPath();
			// While loading, or when the picture is missing, the product_no_pic drawable is used.
			ImageLoader.getInstance().displayImage(pict, img_commodity_pic, ImageLoaderHelper.getInstance(mContext).getDisplayOptions(mContext.getResources().getDrawable(R.drawable.product_no_pic)));
			bill_list.addView(view);
		}

	}

	private void lightoff() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Alpha 0.3 dims the whole activity window behind the popup; lighton sets it back to 1.
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);
	}

	private void lighton() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	/**
	 * 关闭发货流程中打开的其他界面
	 */
	private void closeFlowActivity() {
		// Removing through the iterator drops each matched activity from the manager's collection
		// while walking it, before finishing it.
		Iterator<Activity> iterator = BaseAppManager.getInstance().getActivities().iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			// Express-selection, capture and other detail screens are closed, but never this
			// instance.
			if ((activity instanceof SelectExpressActivity || activity instanceof CaptureActivity || activity instanceof OrderBillDatailsActivity_Right) && this != activity) {
				iterator.remove();
				activity.finish();
			}
		}
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		// Any value other than "left" gives the RIGHT transition.
		return Constants.SCROOLDIRECTION.equals("left") ? BaseAppCompatActivity.TransitionMode.LEFT : BaseAppCompatActivity.TransitionMode.RIGHT;
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		// Returning true turns on the custom transition chosen above.
		return true;
	}

	@Override
	public void refreshCheckState(String action, String refreshUI) {
		// After a check the order status becomes "1" and check-again, print and send show; after a
		// check-again it returns to "0" with only the check button.
		if ("change_check_order_state".equals(action)) {
			orderBillDatilsList.get(0).setStatus("1");
			rl_buttom.setVisibility(View.VISIBLE);
			btn_lock.setVisibility(View.GONE);
			btn_check_again_order.setVisibility(View.VISIBLE);
			btn_check_order.setVisibility(View.GONE);
			btn_print_order.setVisibility(View.VISIBLE);
			btn_send_order.setVisibility(View.VISIBLE);
		} else if ("change_check_order_again_state".equals(action)) {
			orderBillDatilsList.get(0).setStatus("0");
			rl_buttom.setVisibility(View.VISIBLE);
			btn_lock.setVisibility(View.GONE);
			btn_check_again_order.setVisibility(View.GONE);
			btn_check_order.setVisibility(View.VISIBLE);
			btn_print_order.setVisibility(View.GONE);
			btn_send_order.setVisibility(View.GONE);
		}
		// The event is posted for whatever action arrives, carrying the order as updated above.
		EventBus.getDefault().post(new EventCenter<OrderBillModel>(Constants.event.ORDER_CHANGE_CHECK_STATE, orderBillDatilsList.get(0)));
	}

	public void showDialog(String s) {
		new AlertDialog.Builder(this)
				.setMessage(s)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming sends the order's logistics as empty number and name with
						// logistics and template ids "0".
						Map<String, String> param = new HashMap<>();
						param.put("logisNum", "");
						param.put("logisName", "");
						param.put("logisId", "0");
						param.put("orderNo", orderBillDatilsList.get(0).getOrderNo());
						param.put("id", orderBillDatilsList.get(0).getId());
						param.put("templateId", "0");
						orderBillDetailsPresenter.updateLogisInfo(param);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public void sendOrder(String action) {
		// The express fields are cleared, on screen and in the order sent, before the send request.
		if ("change_express_info".equals(action)) {
			tv_express_company.setText("");
			tv_express_number.setText("");
			orderBillDatilsList.get(0).setLogisNum("");
			orderBillDatilsList.get(0).setLogisName("");
		}
		// For any other action the order is sent with its express fields as they are.
		orderBillDetailsPresenter.sendOrder(orderBillDatilsList.get(0));
	}

	@Override
	public void showValidateError(String msg) {
		closeProgress();
		// Undo for a failed unlock: the status returns to "1" and the toggle is rechecked, which
		// sends nothing since the status no longer reads "0".
		if (unlocking) {
			unlocking = false;
			orderBillDatilsList.get(0).setLockStatus("1");
			mTogBtn.setChecked(true);
		}
		showToast(msg);
	}

	@Override
	public void showVolleyError(String msg) {

	}
}
