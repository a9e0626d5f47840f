/*
 * Supplies a list of PrintExpressModel entries to an Android list view, one row per entry showing
 * the printer name plus an image visible only when that entry is flagged selected. Rows are
 * inflated once and later reused through a ViewHolder kept in the view's tag. The one-argument
 * constructor leaves the list null, so setDate must be called before getCount runs.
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
import com.wellebex.flyfish.ui.model.PrintExpressModel;

import java.util.List;

public class ConnectPrinterAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater = null;
	private List<PrintExpressModel> printTemolate;

	public ConnectPrinterAdapter(Context mContext) {
		this.context = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	public ConnectPrinterAdapter(Context mContext,
			List<PrintExpressModel> printTemolate) {
		this.context = mContext;
		this.printTemolate = printTemolate;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return printTemolate.size();
	}

	@Override
	public Object getItem(int position) {
		return printTemolate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so views are inflated and looked
		// up once here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.connect_printer, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_printer_name = (TextView) convertView
					.findViewById(R.id.tv_printer_name);
			viewHolder.img_blooth = (ImageView) convertView
					.findViewById(R.id.img_blooth);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_printer_name.setText(printTemolate.get(position)
				.getPrinterName());
		// Both branches set visibility because a recycled row keeps whatever state its previous
		// entry left.
		if (printTemolate.get(position).isSelectPrinter()) {
			viewHolder.img_blooth.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_blooth.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_printer_name;
		private ImageView img_blooth;
	}

	public void setDate(List<PrintExpressModel> printTemolate) {
		// Only swaps the list reference and notifies no observers.
		this.printTemolate = printTemolate;
	}
}
