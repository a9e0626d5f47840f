/*
 * Feeds an expandable order list: each group row shows one order from mGroup (shop, pay time,
 * destination, status text) and its child rows show that order's item lines. Two parallel
 * per-group child lists are kept: mChild holds every item and mData holds the items currently
 * displayed, which is either the first two or all of them. Only the last displayed child of a
 * group shows the expand/collapse control, the bottom image and the action buttons chosen by
 * showBtn. Taps on those views go through lvButtonListener, which rewrites mData and redraws,
 * opens the print screen, or calls back into WaitPrintView.
 */
package com.wellebex.flyfish.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AuthorizedConfig;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.ui.activity.order.GetFlowHelper;
import com.wellebex.flyfish.ui.activity.order.PrintExpressSingleActivity;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.RawsModel;
import com.wellebex.flyfish.ui.view.WaitPrintView;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * mGroup, mData and mChild are all indexed by the same group position, so the three lists must
 * have the same length and order.
 */
public class ExpandListViewAdapter_2 extends BaseExpandableListAdapter{
	private Context mContext;
	private LayoutInflater mInflater = null;
	private List<RawsModel> mGroup = null;
	/**
	 * Complete item list for each group; it is only read here, to decide whether a group can
	 * expand and to refill mData.
	 */
	private List<List<OrderBillDetalsModel>> mChild = null;
	/**
	 * Items actually shown per group; getChildrenCount and getChildView read only this list, and
	 * the load-more click removes and inserts its entries, so it must be a mutable list.
	 */
	private List<List<OrderBillDetalsModel>> mData = null;
	/**
	 * Set to the tapped group's position on each load-more click; it stays -1 until the first one.
	 */
	private int parentPositionId = -1;
	/**
	 * Receives the check, recheck and ship actions for an order.
	 */
	private WaitPrintView mWaitPrintView;
	
	/**
	 * The lists are stored as given, not copied, so changes made later by the caller or by the
	 * load-more click are shared with it.
	 */
	public ExpandListViewAdapter_2(WaitPrintView mWaitPrintView,Context mContext,List<RawsModel> mGroup,List<List<OrderBillDetalsModel>> data,List<List<OrderBillDetalsModel>> mChild) {
		this.mWaitPrintView=mWaitPrintView;
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mGroup = mGroup;
		this.mData = data;
		this.mChild = mChild;
	}

	/**
	 * 刷新适配器
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Swaps in the new lists without redrawing; call refresh() afterwards so the list view picks
	 * them up.
	 */
	public void setData(List<RawsModel> mGroup,
			List<List<OrderBillDetalsModel>> data,
			List<List<OrderBillDetalsModel>> mChild) {
		this.mGroup = mGroup;
		this.mChild = mChild;
		this.mData = data;
	}

	@Override
	public OrderBillDetalsModel getChild(int groupPosition, int childPosition) {
		// Reads from the displayed list, so childPosition is counted within what is shown, not
		// within the full item list.
		return mData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	/**
	 * Binds one item line and, for the group's last displayed item, the footer. Views are reused
	 * through the tag holder, so every visibility and enabled state that differs between rows is
	 * set again on each bind. Any exception is printed and the possibly half-filled view is still
	 * returned.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		try {
			// A recycled row already carries its holder in the tag, which is set below when the
			// row is first inflated.
			if (convertView != null) {
				holder = (ChildViewHolder) convertView.getTag();
			} else {
				holder = new ChildViewHolder();
				convertView = mInflater.inflate(R.layout.order_child_item_datils_2,
						null);
				holder.txt_orderName = (TextView) convertView
						.findViewById(R.id.txt_order_name);
				holder.txt_orderNum = (TextView) convertView
						.findViewById(R.id.txt_order_num);
				holder.txt_standard = (TextView) convertView
						.findViewById(R.id.txt_standard);
				holder.rl_load_more = (RelativeLayout) convertView
						.findViewById(R.id.rl_load_more);
				holder.txt_load_more = (TextView) convertView
						.findViewById(R.id.txt_load_more);
				holder.txt_detail = (TextView) convertView.findViewById(R.id.txt_detail);
				holder.txt_detail_money = (TextView) convertView.findViewById(R.id.txt_detail_money);
				holder.txt_detail_freight = (TextView) convertView.findViewById(R.id.txt_detail_freight);
				holder.btn_print_order = (HSButton) convertView
						.findViewById(R.id.btn_print_order);
				holder.btn_send_goods = (HSButton) convertView.findViewById(R.id.btn_send_goods);
				holder.btn_again_check = (HSButton) convertView.findViewById(R.id.btn_again_check);
				holder.btn_check = (HSButton) convertView.findViewById(R.id.btn_check);
				holder.img_bottom_back = (ImageView) convertView
						.findViewById(R.id.img_bottom_back);
				holder.img_billDatil = (ImageView) convertView
						.findViewById(R.id.img_bill_datil);
				holder.layout_button = (LinearLayout) convertView.findViewById(R.id.layout_button);
				holder.img_already_money = (ImageView)convertView.findViewById(R.id.img_already_money);
				holder.img_already_send = (ImageView)convertView.findViewById(R.id.img_already_send);
				holder.img_more_load = (ImageView)convertView.findViewById(R.id.img_more_load);
				convertView.setTag(holder);
			}
			holder.txt_orderName.setText(mData.get(groupPosition)
					.get(childPosition).getGdsName());
			// A null or empty unit name falls back to the piece unit "件", so a num of 3 is shown
			// as "3件".
			if(mData.get(groupPosition)
					.get(childPosition).getCalName() != null && !"".equals(mData.get(groupPosition)
					.get(childPosition).getCalName())){
				holder.txt_orderNum.setText(mData.get(groupPosition)
						.get(childPosition).getNum() + mData.get(groupPosition)
						.get(childPosition).getCalName());
			}else{
				holder.txt_orderNum.setText(mData.get(groupPosition)
						.get(childPosition).getNum() + "件");
			}
			holder.txt_standard.setText(ToolsUtils.judgeEmpty(mData.get(groupPosition)
					.get(childPosition).getSpecName(), "规格"));//为规格赋值;

			String picUrl = mData.get(groupPosition)
					.get(childPosition).getPicPath();

			ImageLoader.getInstance().displayImage(picUrl,
					 holder.img_billDatil, ImageLoaderHelper
							 .getInstance(mContext).getDisplayOptions(
							 mContext.getResources().getDrawable(
									 R.drawable.product_no_pic)));
			
			// A new listener carrying the group position is attached on every bind, because a
			// recycled view may now belong to another group; onClick tells the five views apart by
			// id.
			holder.rl_load_more
			.setOnClickListener(new lvButtonListener(groupPosition));

			holder.btn_print_order
			.setOnClickListener(new lvButtonListener(groupPosition));

			holder.btn_again_check
			.setOnClickListener(new lvButtonListener(groupPosition));

			holder.btn_check
			.setOnClickListener(new lvButtonListener(groupPosition));

			holder.btn_send_goods
			.setOnClickListener(new lvButtonListener(groupPosition));

			// Totals come from the group, so every child row of one order shows the same count,
			// amount and postage.
			holder.txt_detail.setText("共" + mGroup.get(groupPosition).getGdsNum() + "件");
			holder.txt_detail_money.setText("￥" + mGroup.get(groupPosition).getGdsFee());
			holder.txt_detail_freight.setText("(含运费 ￥ " + mGroup.get(groupPosition).getPostFee() + ")");

			// Both markers are set in every branch so a recycled row never keeps the previous
			// item's marker; the refund marker is only considered when the status is not "4".
			if("4".equals(mData.get(groupPosition).get(childPosition).getStatus())){
				holder.img_already_send.setVisibility(View.VISIBLE);
				holder.img_already_money.setVisibility(View.GONE);
			}else{
				holder.img_already_send.setVisibility(View.GONE);
				if("1".equals(mData.get(groupPosition).get(childPosition).getRefundStatus())){
					holder.img_already_money.setVisibility(View.VISIBLE);
				}else{
					holder.img_already_money.setVisibility(View.GONE);
				}
			}

			// Footer choice, e.g. 5 items in mChild: collapsed (mData has 2) the footer sits on
			// item 2 and reads "展示更多" with the down arrow; expanded (mData has 5) it sits on item
			// 5 and reads "收起更多" with the up arrow.
			if(mChild.get(groupPosition).size() > 2){
				// More than two displayed items means the group is expanded, since collapsing
				// keeps exactly two.
				if(mData.get(groupPosition).size() > 2){
					if(childPosition + 1 == mData.get(groupPosition).size()){
						holder.rl_load_more.setVisibility(View.VISIBLE);
						holder.txt_load_more.setVisibility(View.VISIBLE);
						holder.txt_load_more.setText("收起更多");
						holder.img_more_load.setVisibility(View.VISIBLE);
						holder.img_more_load.setBackgroundResource(R.drawable.order_up);
						holder.layout_button.setVisibility(View.VISIBLE);
						showBtn(holder.btn_again_check,holder.btn_check,holder.btn_print_order,holder.btn_send_goods,holder.layout_button,groupPosition);
						holder.img_bottom_back.setVisibility(View.VISIBLE);
					}else{
						holder.rl_load_more.setVisibility(View.GONE);
						holder.layout_button.setVisibility(View.GONE);
						holder.img_bottom_back.setVisibility(View.GONE);
					}
				}else{
					if(childPosition + 1 == mData.get(groupPosition).size()){
						holder.rl_load_more.setVisibility(View.VISIBLE);
						holder.txt_load_more.setVisibility(View.VISIBLE);
						holder.txt_load_more.setText("展示更多");
						holder.img_more_load.setVisibility(View.VISIBLE);
						holder.img_more_load.setBackgroundResource(R.drawable.order_down);
						holder.layout_button.setVisibility(View.VISIBLE);
						showBtn(holder.btn_again_check,holder.btn_check,holder.btn_print_order,holder.btn_send_goods,holder.layout_button,groupPosition);
						holder.img_bottom_back.setVisibility(View.VISIBLE);
					}else{
						holder.rl_load_more.setVisibility(View.GONE);
						holder.txt_load_more.setVisibility(View.GONE);
						holder.layout_button.setVisibility(View.GONE);
						holder.img_bottom_back.setVisibility(View.GONE);
					}
				}
			}else{
				// Nothing to expand: rl_load_more is still made visible so the button row can
				// show, but its text and arrow are hidden.
				if(childPosition + 1 == mData.get(groupPosition).size()){
					holder.rl_load_more.setVisibility(View.VISIBLE);
					holder.txt_load_more.setVisibility(View.GONE);
					holder.img_more_load.setVisibility(View.GONE);
					holder.layout_button.setVisibility(View.VISIBLE);
					showBtn(holder.btn_again_check,holder.btn_check,holder.btn_print_order,holder.btn_send_goods,holder.layout_button,groupPosition);

					holder.img_bottom_back.setVisibility(View.VISIBLE);
				}else{
					holder.rl_load_more.setVisibility(View.GONE);
					holder.txt_load_more.setVisibility(View.GONE);
					holder.layout_button.setVisibility(View.GONE);
					holder.img_bottom_back.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Chooses which of the four action buttons show and whether they are enabled, from the group's
	 * function id, send status, logistics number and the flow flag stored under key "100020104". A
	 * locked order gets the same layout as the id recomputed below, but with its buttons disabled;
	 * the unlocked path sets enabled back to true because a recycled view may have been disabled
	 * by a locked row. A sent order with an empty logistics number hides the whole button bar.
	 */
	private void showBtn(HSButton againCheckButton, HSButton checkButton, HSButton printButton, HSButton sendGoodsButton, LinearLayout layout1, int position) {
		//标记交易锁定
		if("1000201012".equals(mGroup.get(position).getFunctionId())){
			// rawsModel is the group object itself, so the lockStatus writes change the list item.
			RawsModel rawsModel = mGroup.get(position);
			// The function id is recomputed with the lock flag at "0", and the branches below test
			// that recomputed id instead of the locked one.
			rawsModel.setLockStatus("0");
			String functionID = ToolsUtils.getFounctionId(rawsModel, "");
			mGroup.get(position).setFunctionId(functionID);
			// With the flow flag "1", an unsent order whose id is "100020104" gets only the check
			// button and other unsent orders get print, ship and recheck; with any other flag,
			// unsent orders get print and ship only.
			if("1".equals(GetFlowHelper.getFlowIsShow().get("100020104"))){
				if("0".equals(mGroup.get(position).getSendStatus())){
					if("100020104".equals((mGroup.get(position).getFunctionId()))){
						againCheckButton.setVisibility(View.GONE);
						checkButton.setVisibility(View.VISIBLE);
						checkButton.setEnabled(false);
						printButton.setVisibility(View.GONE);
						sendGoodsButton.setVisibility(View.GONE);
					}else{
						printButton.setEnabled(false);
						sendGoodsButton.setEnabled(false);
						againCheckButton.setEnabled(false);
						printButton.setVisibility(View.VISIBLE);
						sendGoodsButton.setVisibility(View.VISIBLE);
						againCheckButton.setVisibility(View.VISIBLE);
						checkButton.setVisibility(View.GONE);
					}
				}else{
					// A null logistics number also passes this test, since only the empty string
					// is excluded; in that case only the print button shows.
					if(!"".equals(mGroup.get(position).getLogisNum())){
						printButton.setEnabled(false);
						printButton.setVisibility(View.VISIBLE);
						sendGoodsButton.setVisibility(View.GONE);
						againCheckButton.setVisibility(View.GONE);
						checkButton.setVisibility(View.GONE);
					}else{
							layout1.setVisibility(View.GONE);
					}
				}
			}else{
				if("0".equals(mGroup.get(position).getSendStatus())){
					printButton.setEnabled(false);
					sendGoodsButton.setEnabled(false);
					printButton.setVisibility(View.VISIBLE);
					sendGoodsButton.setVisibility(View.VISIBLE);
					againCheckButton.setVisibility(View.GONE);
					checkButton.setVisibility(View.GONE);
				}else{
					if(!"".equals(mGroup.get(position).getLogisNum())){
						printButton.setEnabled(false);
						printButton.setVisibility(View.VISIBLE);
						sendGoodsButton.setVisibility(View.GONE);
						againCheckButton.setVisibility(View.GONE);
						checkButton.setVisibility(View.GONE);
					}else{
							layout1.setVisibility(View.GONE);
					}
				}
			}
			// The lock flag is set back to "1" and the id recomputed again, so the id stored
			// afterwards is computed with the lock flag set; getGroupView reads this id for its
			// status text, so this recompute must come last.
			rawsModel.setLockStatus("1");
			String functionID2 = ToolsUtils.getFounctionId(rawsModel, "");
			mGroup.get(position).setFunctionId(functionID2);
		}else{
			// Unlocked path: the same layout rules as the locked one, with each shown button
			// enabled.
			if("1".equals(GetFlowHelper.getFlowIsShow().get("100020104"))){
				if("0".equals(mGroup.get(position).getSendStatus())){
					if("100020104".equals(mGroup.get(position).getFunctionId())){
						checkButton.setEnabled(true);
						printButton.setVisibility(View.GONE);
						sendGoodsButton.setVisibility(View.GONE);
						checkButton.setVisibility(View.VISIBLE);
						againCheckButton.setVisibility(View.GONE);
					}else{
						printButton.setEnabled(true);
						sendGoodsButton.setEnabled(true);
						againCheckButton.setEnabled(true);
						printButton.setVisibility(View.VISIBLE);
						sendGoodsButton.setVisibility(View.VISIBLE);
						againCheckButton.setVisibility(View.VISIBLE);
						checkButton.setVisibility(View.GONE);
					}
				}else{
					if(!"".equals(mGroup.get(position).getLogisNum())){
						printButton.setEnabled(true);
						printButton.setVisibility(View.VISIBLE);
						sendGoodsButton.setVisibility(View.GONE);
						againCheckButton.setVisibility(View.GONE);
						checkButton.setVisibility(View.GONE);
					}else{
							layout1.setVisibility(View.GONE);
					}
				}
			}else{
				if("0".equals(mGroup.get(position).getSendStatus())){
					printButton.setEnabled(true);
					sendGoodsButton.setEnabled(true);
					printButton.setVisibility(View.VISIBLE);
					sendGoodsButton.setVisibility(View.VISIBLE);
					againCheckButton.setVisibility(View.GONE);
					checkButton.setVisibility(View.GONE);
				}else{
					if(!"".equals(mGroup.get(position).getLogisNum())){
						printButton.setEnabled(true);
						printButton.setVisibility(View.VISIBLE);
						sendGoodsButton.setVisibility(View.GONE);
						againCheckButton.setVisibility(View.GONE);
						checkButton.setVisibility(View.GONE);
					}else{
							layout1.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int num = 0;
			// A null mData gives zero children; otherwise the count is the displayed list's size,
			// e.g. 2 for a collapsed order of 5 items.
			num = mData != null ? mData.get(groupPosition).size() : 0;
			return num;
	}

	@Override
	public RawsModel getGroup(int groupPosition) {
		return mGroup.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mGroup.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Binds one order's header; like getChildView it reuses views through the tag holder, resets
	 * every state that varies between rows, and on any exception prints it and returns the view as
	 * far as it got.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		try {
			if (convertView != null) {
				holder = (GroupViewHolder) convertView.getTag();
			} else {
				holder = new GroupViewHolder();

				convertView = mInflater.inflate(R.layout.expandlist_group_item_2,
						null);
				holder.mIndentName = (TextView) convertView
						.findViewById(R.id.txt_indent_name);

				holder.tv_send_city = (TextView) convertView.findViewById(R.id.tv_send_city);
				holder.tv_pay_for_time = (TextView) convertView.findViewById(R.id.tv_pay_for_time);
				holder.imgOrder = (ImageView) convertView
						.findViewById(R.id.img_order);
				holder.layout_group = (RelativeLayout) convertView
						.findViewById(R.id.layout_group);
				// The header container is disabled once at inflation; rebinding never changes
				// this.
				holder.layout_group.setEnabled(false);
				holder.txt_goods_state = (TextView) convertView
						.findViewById(R.id.txt_goods_number);
				holder.img_bottom_back_group = (ImageView) convertView.findViewById(R.id.img_bottom_back_group);
				holder.img_bottom_back_group_lows = (ImageView) convertView.findViewById(R.id.img_bottom_back_group_lows);
				holder.img_remark = (ImageView)convertView.findViewById(R.id.img_remark);
				holder.img_banner = (ImageView)convertView.findViewById(R.id.img_banner);

				convertView.setTag(holder);
			}

			holder.mIndentName.setText(mGroup.get(groupPosition).getShopNick());

			// The shop's platform type picks the icon through AuthorizedConfig, with the
			// product_no_pic drawable passed to the display options.
			ImageLoader.getInstance().displayImage(AuthorizedConfig.getIcon(mGroup.get(groupPosition).getShopPlatType()),
					 holder.imgOrder, ImageLoaderHelper
							 .getInstance(mContext).getDisplayOptions(
							 mContext.getResources().getDrawable(
									 R.drawable.product_no_pic)));
			// Reset to the normal text color on every bind because the unreviewed branch below
			// switches it, and a recycled header would otherwise keep that color.
			holder.txt_goods_state.setTextColor(mContext.getResources().getColor(R.color.normal_text));
			holder.tv_pay_for_time.setText("付款时间：" + ToolsUtils.getStringDateShort(mGroup.get(groupPosition).getPayTime(),"yyyy-MM-dd HH:mm:ss"));
			holder.tv_send_city.setText(mGroup.get(groupPosition).getReceiverState() + " - " + mGroup.get(groupPosition).getReceiverCity());

			// Any seller flag other than "0", null included, shows the banner.
			if("0".equals(mGroup.get(groupPosition).getSellerFlag())){
				holder.img_banner.setVisibility(View.GONE);
			}else{
				holder.img_banner.setVisibility(View.VISIBLE);
			}
			// Only an exactly empty buyer message hides the remark icon; a null message shows it.
			if("".equals(mGroup.get(groupPosition).getBuyerMessage())){
				holder.img_remark.setVisibility(View.GONE);
			}else{
				holder.img_remark.setVisibility(View.VISIBLE);
			}

			//标记交易锁定
			if("1000201012".equals(mGroup.get(groupPosition).getFunctionId())){
				// A locked order shows the locked label whatever its send status is.
				holder.txt_goods_state.setText("已锁定");
			}else{
				//标记状态：100020104：未审核 100020101：未打印 1000201016：已打印 100020105：未验货 1000201015：已验货
				if (!"0".equals(mGroup.get(groupPosition).getSendStatus())) {
					// Any send status other than "0" reads as shipped before the function id is
					// looked at.
					holder.txt_goods_state.setText("已发货");
				} else {
					// Unsent orders are labelled by function id; an unsent order with none of the
					// listed ids gets the order_no_send string.
					if ("100020104".equals((mGroup.get(groupPosition).getFunctionId()))) {
						holder.txt_goods_state.setTextColor(mContext.getResources().getColor(R.color.order_status));
						holder.txt_goods_state.setText("未审核");
					} else if ("100020101".equals(mGroup.get(groupPosition).getFunctionId())) {
						holder.txt_goods_state.setText("未打印");
					} else if ("1000201016".equals(mGroup.get(groupPosition).getFunctionId())) {
						holder.txt_goods_state.setText("已打印");
					} else if ("100020105".equals(mGroup.get(groupPosition).getFunctionId())) {
						holder.txt_goods_state.setText("未验货");
					} else if ("1000201015".equals(mGroup.get(groupPosition).getFunctionId())) {
						holder.txt_goods_state.setText("已验货");
					} else if ("0".equals(mGroup.get(groupPosition).getSendStatus())) {
						holder.txt_goods_state.setText(R.string.order_no_send);
					} else {
						holder.txt_goods_state.setText(R.string.order_data_abnormal);
					}
				}
			}

			if(mData.get(groupPosition).size() == 0){
				holder.img_bottom_back_group.setVisibility(View.VISIBLE);
				holder.img_bottom_back_group_lows.setVisibility(View.GONE);
			}else
			{
				holder.img_bottom_back_group.setVisibility(View.GONE);
				holder.img_bottom_back_group_lows.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are bare positions and do not follow an item when setData replaces the lists.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 内部类：二级列表分组项的ViewHolder
	 */

	private class GroupViewHolder {
			private TextView mIndentName , tv_send_city ,tv_pay_for_time;
			private ImageView imgOrder , img_banner ,img_remark;
			private TextView txt_goods_state;
			private ImageView img_bottom_back_group ,img_bottom_back_group_lows;
			private RelativeLayout layout_group;
	}

	/**
	 * 内部类 ：二级列表子项的ViewHolder
	 */
	private class ChildViewHolder {
		private TextView txt_orderName, txt_orderNum, txt_load_more , txt_standard , txt_detail,txt_detail_money,txt_detail_freight;
		private RelativeLayout rl_load_more;
		private HSButton btn_print_order , btn_again_check ,btn_check,btn_send_goods;
		private ImageView img_bottom_back ,img_already_money,img_already_send ,img_more_load ,img_billDatil;
		private LinearLayout layout_button;
	}

	/**
	 * One class serves all five footer views of a group and branches on the clicked view's id.
	 */
	class lvButtonListener implements View.OnClickListener {

		/**
		 * Group index used for mGroup, mData and mChild.
		 */
		private int position;

		lvButtonListener(int position) {

			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl_load_more:
					parentPositionId = position;
					// Only groups with more than two items toggle; for smaller groups the tap does
					// nothing.
					if(mChild.get(parentPositionId).size() > 2){
						// Equal sizes mean the group is expanded, so it is collapsed to a new list
						// of its first two items; otherwise the full list is put back. Removing
						// and then adding at the same index keeps every other group at its
						// position, e.g. 4 shown of 4 becomes 2, and 2 shown of 4 becomes 4.
						if(mData.get(parentPositionId).size() == mChild.get(parentPositionId).size())
						{
							mData.remove(parentPositionId);
							List<OrderBillDetalsModel> list = new ArrayList<>();
							if(mChild.get(parentPositionId).size() > 2){
								for(int i = 0 ; i < 2 ; i++){
									list.add(mChild.get(parentPositionId).get(i));
								}
								mData.add(parentPositionId,list);
							}else{
								mData.add(parentPositionId,mChild.get(parentPositionId));
							}
						}else{
							mData.remove(parentPositionId);
							// The expanded entry is mChild's own list object, not a copy, so both
							// lists share it until the next collapse.
							mData.add(parentPositionId,mChild.get(parentPositionId));
						}
						// Redraws so getChildrenCount and the footer logic see the new displayed
						// list.
						notifyDataSetChanged();
					}

					break;
					case R.id.btn_print_order:
						Constants.SCROOLDIRECTION = "right";
						Bundle b_print = new Bundle();
						b_print.putString("orderId", mGroup.get(position).getId());
						b_print.putString("templateId", mGroup.get(position).getTemplateId());
						// The cast needs mContext to be an Activity; any other Context throws
						// ClassCastException here.
						Intent intent_print = new Intent((Activity)mContext,PrintExpressSingleActivity.class);
						intent_print.putExtras(b_print);
						mContext.startActivity(intent_print);
						break;
					case R.id.btn_again_check:
						// Check and recheck hand the whole group model to WaitPrintView.
						mWaitPrintView.checkOrderAgain(mGroup.get(position));
						break;
					case R.id.btn_check:
						mWaitPrintView.checkOrder(mGroup.get(position));
						break;
					case R.id.btn_send_goods:
						// Ship passes the tapped view and the group position rather than the
						// model.
						mWaitPrintView.showPop(v,position);
						break;
				default:
					break;
			}
		}

	}
}
