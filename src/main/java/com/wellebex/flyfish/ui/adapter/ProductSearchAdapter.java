/*
 * Binds each Goods into a row of a BaseQuickAdapter list: its picture, its name and its stock
 * amount, plus optional code and format tags. The chooseAble flag switches each row between a
 * selection button, drawn from the Goods' selected flag, and a format button. Clicks on either
 * button are registered through the base adapter's child-click listener. The format tag group and
 * the format button both depend on how many semicolon-separated entries the format string has.
 */
package com.wellebex.flyfish.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.ui.widget.TagGroup;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductSearchAdapter extends BaseQuickAdapter<Goods> {

    /**
     * Read on every bind but never refreshed by the setter, so rows already shown keep their old
     * mode until they are bound again.
     */
    boolean chooseAble;

    public ProductSearchAdapter(int layoutResId, List<Goods> data) {
        super(layoutResId, data);
        // Works with getItemId below, so a row keeps its identity across data changes only when
        // the Goods id is numeric.
        setHasStableIds(true);
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        ImageView imageView=helper.getView(R.id.product_item_image);
        ImageLoader.getInstance().displayImage(
                item.getPropUrl(),imageView,
                ImageLoaderHelper.getInstance(mContext).getDisplayOptions(ContextCompat.getDrawable(mContext,R.drawable.product_no_pic)));
        helper.setText(R.id.product_item_name,item.getGdsNameFormHtml())
        .setText(R.id.product_item_inventory,mContext.getResources().getString(R.string.product_list_inventory_text,item.getStkAmt()));
        if(chooseAble){
            helper.getView(R.id.generate_code_choose).setVisibility(View.VISIBLE);
            if (item.isSelected()){
                helper.getView(R.id.generate_code_choose).setBackgroundResource(R.drawable.generate_code_choose_s);
            }else {
                helper.getView(R.id.generate_code_choose).setBackgroundResource(R.drawable.generate_code_choose_n);
            }
            // The listener is added here only when chooseAble is true, and the format button is
            // hidden in that mode.
            helper.setOnClickListener(R.id.generate_code_choose,new OnItemChildClickListener());
            helper.getView(R.id.product_format_btn).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.generate_code_choose).setVisibility(View.GONE);
            helper.getView(R.id.product_format_btn).setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.product_format_btn,new OnItemChildClickListener());
        }
        //显示性状：有性状则显示
        if(TextUtils.isEmpty(item.getGdsPact())){
            helper.getView(R.id.product_code_tag).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.product_code_tag).setVisibility(View.VISIBLE);
        }
        //显示规格 默认情况形式两栏

        TagGroup tagGroup=helper.getView(R.id.product_format);
        if(!TextUtils.isEmpty(item.getGdsFormat())){
            tagGroup.setVisibility(View.VISIBLE);
            // Emptiness is checked on getGdsFormat, but the tags come from getGdsFormatStr, which
            // is split on ";" and passed with 2 to formatFormat.
            tagGroup.setTags(item.formatFormat(item.getGdsFormatStr().split(";"),2));
        }else {
            tagGroup.setVisibility(View.GONE);
        }
        // This runs after the chooseAble branch, so with two or fewer format entries the format
        // button is hidden in either mode. For example, "a;b" splits into 2 entries.
        if(TextUtils.isEmpty(item.getGdsFormat())||item.getGdsFormatStr().split(";").length<=2) {
            helper.getView(R.id.product_format_btn).setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int arg0) {
        long id;
        try {
            // Falls back to the position when the id is null or not a number, so such rows get
            // position-based ids.
            id = Long.parseLong(getData().get(arg0).getId());
        } catch (Exception e) {
            id = arg0;
        }
        return id;
    }

    public boolean isChooseAble() {
        return chooseAble;
    }

    public void setChooseAble(boolean chooseAble) {
        // Call notifyDataSetChanged after changing this to rebind the visible rows.
        this.chooseAble = chooseAble;
    }

}
