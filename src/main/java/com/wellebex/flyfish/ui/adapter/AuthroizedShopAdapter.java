/*
 * Drives an expandable list in which each group is a text header and each child is a ShopPlatform
 * row with an icon, a name and action buttons. Groups come from groupArray, and children come from
 * the childArray entry at the same group index; both are held by the parent
 * AbstractExpandableAdapter. Each group is expanded whenever its header is drawn. Button taps
 * become order or authroized calls on the AuthroizedShopjump passed in, carrying the row's group
 * and child positions.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.ShopPlatform;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class AuthroizedShopAdapter extends AbstractExpandableAdapter<String,ShopPlatform>{
    /**
     * Kept only so getGroupViewImpl can expand each group as it is drawn.
     */
    ExpandableListView expandableListView;
    /**
     * Receives every button tap; it is set once in the constructor and has to be non-null before
     * any row button is clicked.
     */
    AuthroizedShopjump authroizedShopjump;
    public AuthroizedShopAdapter(Context context, LinkedList<String> groupArray,
                                 List<LinkedList<ShopPlatform>> childArray, ExpandableListView expandableListView, AuthroizedShopjump authroizedShopjump) {
        super(context, groupArray, childArray);
        this.expandableListView = expandableListView;
        this.authroizedShopjump = authroizedShopjump;
    }

    @Override
    public View getChildViewImpl(int groupPosition, int childPosition, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.act_authorizedshop_chlidren_item, parent,
                    false);
        }
        ImageView iamgIcon = (ImageView)convertView.findViewById(R.id.authoried_logo_for_shop);
        TextView txtContent = (TextView)convertView.findViewById(R.id.authoried_text_for_shop);
        LinearLayout linearLayoutNeedOrder = (LinearLayout)convertView.findViewById(R.id.authorized_shop_need_order);
        LinearLayout linearLayoutNeedAuthroized = (LinearLayout)convertView.findViewById(R.id.right_now_authorized_shop);

        // The icon loads from the platform's icon URI, with product_no_pic passed to the display
        // options as the fallback drawable.
        ImageLoader.getInstance().displayImage(childArray.get(groupPosition).get(childPosition).getIconUri(), iamgIcon, ImageLoaderHelper.getInstance(context).getDisplayOptions(context.getResources().getDrawable(R.drawable.product_no_pic)));
        txtContent.setText(childArray.get(groupPosition).get(childPosition).getPlatName());

        HSButton orderFirst = (HSButton)convertView.findViewById(R.id.shop_order_btn);
        HSButton ipAddress = (HSButton)convertView.findViewById(R.id.shop_authorized_btn);
        HSButton rightNowAuthorized = (HSButton)convertView.findViewById(R.id.shop_authorized_right_now_btn);

        // New listeners are made on every bind because convertView is reused across rows, so the
        // positions they hold must match the row now shown.
        orderFirst.setOnClickListener(new ASButtonListener(groupPosition, childPosition));
        ipAddress.setOnClickListener(new ASButtonListener(groupPosition, childPosition));
        rightNowAuthorized.setOnClickListener(new ASButtonListener(groupPosition, childPosition));
        // Only the exact string "Y" shows the order panel; any other value hides it and shows the
        // authorize panel instead.
        if(!childArray.get(groupPosition).get(childPosition).getIsNeedOrder().equals("Y")) {
            linearLayoutNeedOrder.setVisibility(View.GONE);
            linearLayoutNeedAuthroized.setVisibility(View.VISIBLE);
        } else {
            linearLayoutNeedOrder.setVisibility(View.VISIBLE);
            linearLayoutNeedAuthroized.setVisibility(View.GONE);
        }
        return convertView;
    }
    @Override
    public View getGroupViewImpl(int groupPosition, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.act_authorizedshop_parent_item, parent,
                    false);
        }
        TextView txtContent = (TextView)convertView.findViewById(R.id.authorized_shop_parent_text);
        txtContent.setText(groupArray.get(groupPosition));
        // Calling this on every header bind re-expands a group whenever its header is drawn again.
        expandableListView.expandGroup(groupPosition);
        return convertView;
    }
    class ASButtonListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;
        ASButtonListener (int groupPosition, int childPosition){
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // Both shop_authorized_btn and shop_authorized_right_now_btn lead to authroized; only
            // shop_order_btn leads to order.
            switch(v.getId()) {
                case R.id.shop_order_btn:
                    authroizedShopjump.order(groupPosition, childPosition);
                    break;
                case R.id.shop_authorized_btn:
                    authroizedShopjump.authroized(groupPosition, childPosition);
                    break;
                case R.id.shop_authorized_right_now_btn:
                    authroizedShopjump.authroized(groupPosition, childPosition);
                    break;
                default:
                    break;
            }
        }
    }
    public  interface AuthroizedShopjump {
        void order(int groupPosition, int childPosition);
        void authroized (int groupPosition, int childPosition);
    }
}
