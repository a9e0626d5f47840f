/*
 * Renders abnormal goods grouped by shop in an ExpandableListView, using the inflater, context,
 * groupArray and childArray from AbstractExpandableAdapter. Group rows show a platform icon from
 * AuthorizedConfig.getIcon and the shop nick. Child rows show the goods picture, title, article
 * number, outer ids and spec tags split from the spec string. The list view is passed in so each
 * group can expand itself when its header is drawn.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.AbnormalGoods;
import com.wellebex.flyfish.bean.AuthorizedConfig;
import com.wellebex.flyfish.bean.view.AbnormalProductItemParent;
import com.wellebex.flyfish.ui.view.tagcloud.TagBaseAdapter;
import com.wellebex.flyfish.ui.view.tagcloud.TagCloudLayout;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

@Deprecated
public class ProductAbnormalAdapter extends AbstractExpandableAdapter<AbnormalProductItemParent,AbnormalGoods>{
    ExpandableListView expandableListView;
    public ProductAbnormalAdapter(Context context, LinkedList<AbnormalProductItemParent> groupArray,
                                  List<LinkedList<AbnormalGoods>> childArray,ExpandableListView expandableListView) {
        super(context, groupArray, childArray);
        this.expandableListView=expandableListView;
    }

    @Override
    public View getChildViewImpl(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when no recycled row is given, but the child views are looked
            // up by id on every call because there is no holder.
            convertView = inflater.inflate(R.layout.product_abnormal_item, parent, false);
        }

        ImageView img = (ImageView) convertView.findViewById(R.id.product_item_image);
        TextView name = (TextView) convertView.findViewById(R.id.product_item_name);
        TextView first = (TextView) convertView.findViewById(R.id.product_item_first);
        AbnormalGoods goods =childArray.get(groupPosition).get(childPosition);

        //加载图片
        String url = goods.getPropUrl();
        // The product_no_pic drawable is passed to the display options that ImageLoaderHelper
        // builds for this load.
        ImageLoader.getInstance().displayImage(url, img, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));
        name.setText(goods.getTitle());
        first.setText(goods.getArtNo());
        //规格码
        TagCloudLayout standard = (TagCloudLayout) convertView.findViewById(R.id.product_specification_tags);
        TextView standardCode= (TextView) convertView.findViewById(R.id.product_abnormal_outerId);
        TextView ouertSkuId= (TextView) convertView.findViewById(R.id.product_abnormal_outerSkuId);
        // getSpecStr is split on ';', so each part becomes one tag; for example "Red;XL" gives the
        // two tags "Red" and "XL". A new TagBaseAdapter is set on every bind.
        standard.setAdapter(new TagBaseAdapter(context, goods.getSpecStr().split(";")));
        standardCode.setText(goods.getOuterId());
        ouertSkuId.setText(goods.getOuterSkuId());
        return convertView;
    }

    @Override
    public View getGroupViewImpl(int groupPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_abnormal_parent_item, parent, false);
        }

        AbnormalProductItemParent parentData = groupArray.get(groupPosition);
        ImageView shopImg=(ImageView) convertView.findViewById(R.id.product_shop_type_icon);


        String url = AuthorizedConfig.getIcon(parentData.getPlatType());
        ImageLoader.getInstance().displayImage(url, shopImg, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));
        TextView shopName= (TextView)convertView.findViewById(R.id.product_shop_name);
        shopName.setText(groupArray.get(groupPosition).getShopNick());
        // Expanding inside the group view call opens every group that gets drawn, so children show
        // without a tap. A group the user collapses is opened again the next time its header is
        // drawn.
        expandableListView.expandGroup(groupPosition);
        return convertView;
    }
}
