/*
 * Shows order detail lines in a ListView, each with a goods name, a spec and a quantity, using the
 * usual convertView and tag holder pattern. Rows are read straight from a list that the caller
 * supplies, either in the constructor or later through setData.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.util.ToolsUtils;

import java.util.List;

public class ScanCommodityAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater = null;
    /**
     * Stays null after the one-argument constructor until setData is called, and getCount, getItem
     * and getView all dereference it; so setData must come before the adapter is attached.
     */
    private List<OrderBillDetalsModel> list;

    public ScanCommodityAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public ScanCommodityAdapter(Context context, List<OrderBillDetalsModel> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and looks up the three TextViews only for a new row, then caches them in the
        // tag; recycled rows reuse the cached holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.scan_commodity_item_datils, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_commodity_title = (TextView) convertView.findViewById(R.id.tv_commodity_title);
            viewHolder.tv_commodity_amount = (TextView) convertView.findViewById(R.id.tv_commodity_amount);
            viewHolder.tv_commodity_standard = (TextView) convertView.findViewById(R.id.tv_commodity_standard);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_commodity_title.setText(ToolsUtils.judgeEmpty (list.get(position).getGdsName(),"商品名称"));
        viewHolder.tv_commodity_standard.setText(ToolsUtils.judgeEmpty(list.get(position).getSpecName(),"规格"));
        // When the unit name is null or empty, the count is followed by "件"; otherwise by the unit
        // name, for example 3 with "箱" shows "3箱".
        if(list.get(position).getCalName()==null||"".equals(list.get(position).getCalName())){
            viewHolder.tv_commodity_amount.setText(list.get(position).getNum()+"件");
        }else{
            viewHolder.tv_commodity_amount.setText(list.get(position).getNum()+list.get(position).getCalName());
        }
        return convertView;
    }

    public void setData(List<OrderBillDetalsModel> list) {
        // Only swaps the reference; call notifyDataSetChanged so the ListView picks up the new
        // rows.
        this.list = list;
    }

    public final class ViewHolder {
        private TextView tv_commodity_title;
        private TextView tv_commodity_amount;
        private TextView tv_commodity_standard;
    }
}
