/*
 * Binds the second-level menu rows from ExpendableSectionHelper's child list. Each row shows the
 * header text or getClsName. rotationTag sets the arrow's visibility, the selection marker, the
 * text color and the background; unlike the first-level adapter, it never rotates the arrow.
 */
package com.wellebex.flyfish.ui.activity.product.popmenu;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.product.popmenu.adapter.bean.MenuSection;

import java.util.List;

/**
 * 二层adapter
 */

public class SubMenuAdapter extends BaseQuickAdapter<MenuSection> {

    public SubMenuAdapter(int layoutResId, List<MenuSection> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuSection item) {
        // The arrow is hidden here, then rotationTag shows it again when the item has children.
        helper.setText(R.id.menu_text, item.header != null ? item.header : item.getClsName())
                .getView(R.id.menu_more).setVisibility(View.GONE);
        rotationTag(item, helper);
    }


    private void rotationTag(MenuSection item, BaseViewHolder helper) {
        if (item.isHasChild()) {
            helper.getView(R.id.menu_more).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.menu_more).setVisibility(View.GONE);
        }

        //是否选中
        if (item.isSelected()) {
            helper.getView(R.id.menu_selected).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.menu_text, ContextCompat.getColor(mContext, R.color.app_default_color));
        } else {
            helper.getView(R.id.menu_selected).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.menu_text, ContextCompat.getColor(mContext, R.color.main_text));
        }

        // Header-flagged rows get menu_first and all others menu_second, matching the first-level
        // adapter.
        if (item.isHeader) {
            helper.getView(R.id.menu_root_view).setBackgroundColor(ContextCompat.getColor(mContext, R.color.menu_first));
        } else {
            helper.getView(R.id.menu_root_view).setBackgroundColor(ContextCompat.getColor(mContext, R.color.menu_second));
        }
    }


}
