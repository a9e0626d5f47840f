/*
 * Binds a list of order bill detail models to rows built from the bill_details layout. Each row
 * shows the item name, quantity and spec, each passed through ToolsUtils.judgeEmpty with a label
 * string, and loads the picture URL through the shared Universal Image Loader instance. The list
 * comes from the two-argument constructor or setData, and it must be set before the adapter is
 * asked for its count or rows.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.util.ToolsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderBillAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater = null;
	private List<OrderBillDetalsModel> billDetalsList;




	/**
	 * Leaves billDetalsList null, so setData must run before getCount or getView, since both
	 * dereference the list.
	 */
	public OrderBillAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public OrderBillAdapter(Context context, List<OrderBillDetalsModel> billDetalsList) {
		this.context = context;
		this.billDetalsList = billDetalsList;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {

		return billDetalsList.size();
	}

	public Object getItem(int position) {
		return billDetalsList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = new ViewHolder ();

		if (convertView == null) {
			// A new row is inflated and its child views are looked up once. The holder is stored
			// as the view tag, so a recycled row gets it back in the else branch.
			convertView = mInflater.inflate(R.layout.bill_details, null);
			viewHolder.tv_commodity_title = (TextView) convertView.findViewById(R.id.tv_commodity_title);
			viewHolder.tv_commodity_amount = (TextView) convertView.findViewById(R.id.tv_commodity_amount);
			viewHolder.tv_commodity_standard = (TextView) convertView.findViewById(R.id.tv_commodity_standard);
			viewHolder.img_commodity_pic = (ImageView) convertView.findViewById(R.id.img_commodity_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//商品名称
		viewHolder.tv_commodity_title.setText(ToolsUtils.judgeEmpty(billDetalsList.get(position).getGdsName(), "商品名称"));
		//商品数量
		viewHolder.tv_commodity_amount.setText(ToolsUtils.judgeEmpty(billDetalsList.get(position).getNum(), "商品数量"));
		//商品规格
		viewHolder.tv_commodity_standard.setText(ToolsUtils.judgeEmpty(billDetalsList.get(position).getSpecName(), "规格"));
		//商品图片
		String CommodityImgUrl = billDetalsList.get(position).getPicPath();
		// This runs on every bind, so a recycled row's ImageView is given the picture URL of the
		// current position.
		ImageLoader.getInstance().displayImage(CommodityImgUrl, viewHolder.img_commodity_pic);

		return convertView;
	}

	public void setData(List<OrderBillDetalsModel> billDetalsList) {
		// Only the reference is swapped and the adapter is not notified here, so a list already on
		// screen updates only after the caller notifies the adapter.
		this.billDetalsList = billDetalsList;
	}

	public final class ViewHolder {
		private TextView tv_commodity_title;
		private TextView tv_commodity_amount;
		private TextView tv_commodity_standard;
		private ImageView img_commodity_pic;

	}



}
