/*
 * Lists authorized shops. Each row shows the platform logo, the shop nick and, for shops whose
 * authStatus is not "1", a re-authorize button. getView reuses rows through a ViewHolder kept in
 * the view tag and sets the button's visibility and click listener on each bind, since recycled
 * rows carry the previous shop's state. Button taps go to the ReAuth callback with the row
 * position, so setReAuth must be called before any such button can be tapped.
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
import com.wellebex.flyfish.bean.AuthorizedConfig;
import com.wellebex.flyfish.ui.model.ManageShopDetailsModel;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ManageShopAdapter extends BaseAdapter {


    private Context context;
    private List<ManageShopDetailsModel> list;

    private LayoutInflater mInflater = null;

    /**
     * Leaves list null; setData must be called before getCount is reached.
     */
    public ManageShopAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    private int picName = -1;
    private ReAuth reAuth;

    public void setReAuth(ReAuth reAuth) {
        this.reAuth = reAuth;
    }

    public ManageShopAdapter(Context context, List<ManageShopDetailsModel> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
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
        // Returns 0 for every row, so rows carry no distinct id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.authorizedshop, null);
            holder.authoried_logo_for_shop = (ImageView) convertView.findViewById(R.id.authoried_logo_for_shop);
            holder.authoried_text_for_shop = (TextView) convertView.findViewById(R.id.authoried_text_for_shop);
            holder.shop_order_btn = (HSButton) convertView.findViewById(R.id.shop_order_btn);
            holder.shop_authorized_btn = (HSButton) convertView.findViewById(R.id.shop_authorized_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // authStatus "1" picks the normal platform icon and any other value the invalid one.
        // equals is called on authStatus itself, so it must be non-null here.
        ImageLoader.getInstance().displayImage(list.get(position).getAuthStatus().equals("1") ? AuthorizedConfig.getIcon(list.get(position).getPlatType()) : AuthorizedConfig.getInvalidIcon(list.get(position).getPlatType()),holder.authoried_logo_for_shop, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));

        holder.authoried_text_for_shop.setText(list.get(position).getShopNick());
        // The order button is hidden on every row.
        holder.shop_order_btn.setVisibility(View.GONE);
        holder.shop_authorized_btn.setText("重新授权");
        if("1".equals(list.get(position).getAuthStatus())) {
            holder.shop_authorized_btn.setVisibility(View.GONE);
        }else{
            holder.shop_authorized_btn.setVisibility(View.VISIBLE);
            // A fresh listener is set on each bind, so a recycled button reports this row's
            // position rather than the one it was created for.
            holder.shop_authorized_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reAuth.reAuthClick(position);
                }
            });
        }

        return convertView;
    }

    public final class ViewHolder {
        private TextView authoried_text_for_shop;
        private ImageView authoried_logo_for_shop;
        private HSButton shop_order_btn, shop_authorized_btn;

    }

    /**
     * 刷新数据
     */
    public void setData(List<ManageShopDetailsModel> list) {
        // Only replaces the reference; call notifyDataSetChanged for the rows to redraw.
        this.list = list;

    }
    /**
     * Receives the position of the row whose re-authorize button was tapped. The position indexes
     * the list the adapter holds at the time of the tap.
     */
    public interface ReAuth {
        public void reAuthClick(int position);
    }
}
