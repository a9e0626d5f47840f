/*
 * Supplies a ListView with one select_shop_item row per SelectShopModel, showing the shop's
 * nickname beside a platform logo. The list is set by the two-argument constructor or setData and
 * must exist before getCount or getView run. getView reuses recycled rows through a ViewHolder
 * kept in the view's tag. For each shop it either loads the platform icon string from
 * AuthorizedConfig.getIcon or falls back to the logo_for_all_shop background.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AuthorizedConfig;
import com.wellebex.flyfish.ui.model.SelectShopModel;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SelectShopAdapter extends BaseAdapter {
    private Context context;
    private List<SelectShopModel> list;
    private LayoutInflater mInflater = null;
    private int picName = -1;

    public SelectShopAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public SelectShopAdapter(Context context, List<SelectShopModel> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference only; the list view redraws once the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<SelectShopModel> list){
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_shop_item, null);
            holder.authoried_logo_for_shop = (ImageView) convertView.findViewById(R.id.authoried_logo_for_shop);
            holder.authoried_text_for_shop = (TextView) convertView.findViewById(R.id.authoried_text_for_shop);

            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }

        // TextUtils.isEmpty treats null and "" alike, so a platform type for which getIcon returns
        // either one takes the fallback branch.
        if(!TextUtils.isEmpty(AuthorizedConfig.getIcon(list.get(i).getPlatType()))) {
            String tbtype = AuthorizedConfig.getIcon(list.get(i).getPlatType());
            // Clears the fallback background a recycled row may carry from the other branch, so
            // the loaded icon is not drawn over the all-shops logo.
            holder.authoried_logo_for_shop.setBackgroundResource(0);
            ImageLoader.getInstance().displayImage(tbtype,holder.authoried_logo_for_shop, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));

        }else{
            // Cancels any icon load still pending for this recycled view and drops its image, so
            // only the background logo shows.
            ImageLoader.getInstance().cancelDisplayTask(holder.authoried_logo_for_shop);
            holder.authoried_logo_for_shop.setImageDrawable(null);
            holder.authoried_logo_for_shop.setBackgroundResource(R.drawable.logo_for_all_shop);
        }
        holder.authoried_text_for_shop.setText(list.get(i).getShopNick());


        return convertView;
    }

    public final class ViewHolder{
        private ImageView authoried_logo_for_shop;
        private TextView authoried_text_for_shop;
    }
}
