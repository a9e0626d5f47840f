/*
 * Shows order detail lines in a ListView, each with a radio button, where only one row can be
 * chosen at a time. The selection lives in static fields of SelectOrderActivity: radioStates maps
 * a position, written as a string, to its checked state, and selectDoodsPosition holds the last
 * row tapped. A tap clears every entry in the map, records the tapped row and redraws the list;
 * each bind then sets its radio button from the map. Because the state is keyed by position, it
 * describes positions rather than particular items.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.order.SelectOrderActivity;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater = null;
    private List<OrderBillDetalsModel> list;
    /**
     * Holds the convertView passed to the last getView call, before any inflation, so it is null
     * whenever that call had to create a new row.
     */
    public View conView;

    /**
     * Leaves both list and mInflater null, and getView and getCount need them; use the
     * two-argument constructor for a working adapter.
     */
    public SelectOrderAdapter(Context context) {
        this.context = context;
    }

    public SelectOrderAdapter(Context context, List<OrderBillDetalsModel> list) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View conView, ViewGroup parent) {
        this.conView = conView;
        ViewHolder viewHolder;
        if (conView == null) {
            conView = mInflater.inflate(R.layout.select_order_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_commodity_title = (TextView) conView.findViewById(R.id.tv_commodity_title);
            viewHolder.tv_commodity_amount = (TextView) conView.findViewById(R.id.tv_commodity_amount);
            viewHolder.tv_commodity_standard = (TextView) conView.findViewById(R.id.tv_commodity_standard);
            viewHolder.img_commodity_pic = (ImageView) conView.findViewById(R.id.img_commodity_pic);
            viewHolder.rd_selcet_order_btn = (RadioButton) conView.findViewById(R.id.rd_selcet_order_btn);
            conView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) conView.getTag();
        }
        final ViewHolder holder = viewHolder;
        viewHolder.tv_commodity_title.setText(list.get(position).getGdsName());
        viewHolder.tv_commodity_amount.setText(list.get(position).getNum());
        viewHolder.tv_commodity_standard.setText(ToolsUtils.judgeEmpty(list.get(position).getSpecName(),"规格"));
        // A new listener is made on every bind so that it captures this call's position, since the
        // button is reused for other rows.
        viewHolder.rd_selcet_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<String> key = SelectOrderActivity.radioStates.keySet();
                Iterator it = key.iterator();
                while (it.hasNext()) {
                    String key1 = (String) it.next();
                    // Sets every known position to false first, which is what keeps the selection
                    // to a single row.
                    SelectOrderActivity.radioStates.put(key1,false);
                }
                // Stores the button's checked state after the tap, so a tap that leaves it checked
                // selects this position.
                SelectOrderActivity.radioStates.put(String.valueOf(position),holder.rd_selcet_order_btn.isChecked());
                SelectOrderActivity.selectDoodsPosition=position;
                    // Redraws all rows so the other radio buttons pick up the cleared states from
                    // the map.
                    notifyDataSetChanged();
            }
        });
        // A missing entry counts as unchecked and is then added as false, so the map grows to hold
        // every position that has been bound.
        if(SelectOrderActivity.radioStates.get(String.valueOf(position))!=null&&SelectOrderActivity.radioStates.get(String.valueOf(position))) {
            viewHolder.rd_selcet_order_btn.setChecked(true);
        }else {
            SelectOrderActivity.radioStates.put(String.valueOf(position),false);
            viewHolder.rd_selcet_order_btn.setChecked(false);
        }
        // Calls toString on the picture path before passing it to ImageLoader, with product_no_pic
        // given to the display options.
        String picPath=list.get(position).getPicPath().toString();
        ImageLoader.getInstance().displayImage(picPath, viewHolder.img_commodity_pic,
                ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));
        return conView;
    }

    public final class ViewHolder {
        private TextView tv_commodity_title;
        private TextView tv_commodity_amount;
        private TextView tv_commodity_standard;
        private ImageView img_commodity_pic;
        private RadioButton rd_selcet_order_btn;
    }
}
