/*
 * Shows the goods of an order in a list and returns the chosen goods id to the caller. A row tap
 * clears every flag in radioStates, marks the tapped position and stores it in
 * selectDoodsPosition, then refreshes the adapter. Confirm sends the goods id under "data" with
 * result code 1001, and back sends an empty string with the same code. Both fields are public
 * static, so they outlive this screen until onDestroy resets them.
 */
package com.wellebex.flyfish.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.adapter.SelectOrderAdapter;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectOrderActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private SelectOrderAdapter selectOrderAdapter;
	private RelativeLayout reture_back, rl_true;
	private List<OrderBillDetalsModel> orderBillDatilsList = new ArrayList<>();
	/**
	 * Keys are row positions as strings, with at most one set to true after a tap.
	 */
	public static HashMap<String, Boolean> radioStates = new HashMap<>();
	/**
	 * -1 means no goods chosen yet.
	 */
	public static int selectDoodsPosition = -1;

	@Override
	protected void getBundleExtras(Bundle extras) {
		// Unchecked cast; the "chat" extra must hold a list of OrderBillDetalsModel.
		orderBillDatilsList = (List<OrderBillDetalsModel>) extras.get("chat");
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.select_order_activity;
	}

	@Override
	protected void initViewsAndEvents() {
		listView = (ListView) findView(R.id.select_order_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				for (String key : radioStates.keySet()) {
					radioStates.put(key, false);
				}
				radioStates.put(String.valueOf(position), true);
				selectDoodsPosition = position;
				selectOrderAdapter.notifyDataSetChanged();
			}
		});
		reture_back = (RelativeLayout) findView(R.id.rl_reture_back);
		reture_back.setOnClickListener(this);
		rl_true = (RelativeLayout) findView(R.id.rl_true);
		rl_true.setOnClickListener(this);
		selectOrderAdapter = new SelectOrderAdapter(this, orderBillDatilsList);
		listView.setAdapter(selectOrderAdapter);

	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.rl_reture_back:
				intent = new Intent();
				intent.putExtra("data", "");
				// Back and confirm share code 1001; the caller tells them apart by the "data"
				// value.
				setResult(1001, intent);
				finish();
				break;
			case R.id.rl_true:
				intent = new Intent();
				// Without a valid selection, confirm does nothing and the screen stays open.
				if (selectDoodsPosition < 0 || selectDoodsPosition >= orderBillDatilsList.size()) {
					break;
				}
				intent.putExtra("data", orderBillDatilsList.get(selectDoodsPosition).getGdsId());
				setResult(1001, intent);
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared selection so the next time this screen opens nothing is chosen.
		radioStates.clear();
		selectDoodsPosition = -1;
	}

	public interface selectGoodsResult {
		void returnResult(String result);
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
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
}
