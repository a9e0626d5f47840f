/*
 * Binds the rows of the first-level menu, with header and item rows drawn by the same code on
 * their separate layouts. Each row shows the header text or, when that is null, getClsName.
 * rotationTag then sets the arrow, selection marker, text color and background from the row's
 * flags.
 */
package com.wellebex.flyfish.ui.activity.product.popmenu;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.product.popmenu.adapter.bean.MenuSection;

import java.util.List;

/**
 * 一层adapter
 */


public class SectionMenuAdapter extends BaseSectionQuickAdapter<MenuSection> {

    public SectionMenuAdapter(int layoutResId, int sectionHeadResId, List<MenuSection> data) {
        super(layoutResId,sectionHeadResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MenuSection item) {
        helper.setText(R.id.menu_text,item.header!=null?item.header:item.getClsName());
        rotationTag(item,helper);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MenuSection item) {
        helper.setText(R.id.menu_text,item.header!=null?item.header:item.getClsName());
        rotationTag(item,helper);
    }


    /**
     * Runs on every bind, so states left on a recycled view are overwritten. The arrow animates
     * over 200 ms to 90 degrees when the row is open and back to 0 when it is closed, and it is
     * shown only for rows with children.
     */
    private void rotationTag(MenuSection item,BaseViewHolder helper){
        if (item.isOpen()) {
            helper.getView(R.id.menu_more).animate().rotation(90).setDuration(200).start();
        } else {
            helper.getView(R.id.menu_more).animate().rotation(0).setDuration(200).start();
        }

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

        // The background tells the levels apart: menu_first for headers, menu_second for items.
        if (item.isHeader) {
            helper.getView(R.id.menu_root_view).setBackgroundColor(ContextCompat.getColor(mContext, R.color.menu_first));
        } else {
            helper.getView(R.id.menu_root_view).setBackgroundColor(ContextCompat.getColor(mContext, R.color.menu_second));
        }
    }

}
