/*
 * Shows a list of print express models as rows from the express_template layout. Each row has the
 * logistics name and a selection image whose background follows the model's isSelectTemplate flag.
 * The list comes from the two-argument constructor or setDate, and it must be present before
 * getCount or getView runs.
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

public class PrintExpressSingleAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater = null;
	private List<PrintExpressModel> printTemolate;


	/**
	 * Sets the inflater but not the list. The list can come from setDate.
	 */
	public PrintExpressSingleAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public PrintExpressSingleAdapter(Context context, List<PrintExpressModel> printTemolate) {
		this.context = context;
		this.printTemolate = printTemolate;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return printTemolate.size();
	}

	public Object getItem(int position) {
		return printTemolate.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;// to reference the child views for later actions

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.express_template, null);
			// well set up the ViewHolder
			viewHolder = new ViewHolder();
			viewHolder.tv_template_name = (TextView) convertView.findViewById(R.id.tv_template_name);
			viewHolder.img_select_template = (ImageView) convertView.findViewById(R.id.img_select_template);
			// store the holder with the view.
			convertView.setTag(viewHolder);
		} else {
			// we've just avoided calling findViewById() on resource everytime
			// just use the viewHolder
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_template_name.setText(printTemolate.get(position).getLogisName());
		// Both branches set a background, which matters because rows are recycled: without the
		// else branch, a row that last showed a selected model would keep the selected drawable
		// for an unselected one.
		if (printTemolate.get(position).isSelectTemplate){
			viewHolder.img_select_template.setBackgroundResource(R.drawable.generate_code_choose_s);
		}else {
			viewHolder.img_select_template.setBackgroundResource(R.drawable.generate_code_choose_n);
		}


		return convertView;
	}

	public void setDate( List<PrintExpressModel> printTemolate) {
		 // Only the reference is replaced and the adapter is not notified here, so a shown list
		 // changes only after the caller calls notifyDataSetChanged.
		 this.printTemolate = printTemolate;
	}

	/**
	 * Holds the two child views. They are found once when the row is inflated and kept as the
	 * row's tag.
	 */
	public final class ViewHolder {
		private TextView tv_template_name;
		private ImageView img_select_template;


	}

}
