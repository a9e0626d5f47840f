/*
 * Binds a list of Goods to RecyclerView rows from the product_detail_specification_item layout,
 * showing codes, the article number, spec tags and a status badge. The user can edit the custom
 * code and the stock amount in place. Edits flow back into the shared goodsList through text
 * watchers that use the holder's position field, which onBindViewHolder refreshes on each bind.
 * Focus on either edit field sets the public editPage_isChange flag, which this adapter only ever
 * sets to true, so callers can read it to learn whether editing started.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Goods;
import com.wellebex.flyfish.ui.view.tagcloud.TagBaseAdapter;
import com.wellebex.flyfish.ui.view.tagcloud.TagCloudLayout;
import com.wellebex.flyfish.util.LogHelper;

import java.util.List;

@Deprecated
public class ProductDetailsAdapter extends RecyclerView.Adapter {

    Context mContext;
    private static final String tag = "ProductDetailsAdapter";
    private List<Goods> goodsList;
    public boolean editPage_isChange = false;

    public ProductDetailsAdapter(List<Goods> goodsList,Context mContext) {
        this.goodsList = goodsList;
        this.mContext=mContext;
        // Stable ids need getItemId to give each goods a distinct number taken from getId.
        this.setHasStableIds(true);
    }

    /**
     * set specification adapter and SpecificationCode
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProductDetailsHolder holder = (ProductDetailsHolder)viewHolder;
        Goods details = goodsList.get(position);
        // Set before any text is set, so the watchers, which fire on setText, write into the goods
        // at this position and not into the one the holder showed before.
        holder.position=position;

        // The format string is split on ';' into one tag per part, and a new TagBaseAdapter is
        // built on every bind.
        TagBaseAdapter adapter = new TagBaseAdapter(mContext,details.getGdsFormatStr().split(";"));

        holder.specificationCode.setText(details.getOuterSkuId());
        // Status "0" (disabled) takes precedence over lock flag "2" when both hold. Either one
        // shows the badge; otherwise the badge is hidden, so a recycled row does not keep an old
        // one.
        if("2".equals(details.getLockFlag())||"0".equals(details.getGdsStatus())){
            if("0".equals(details.getGdsStatus())){
                holder.isInventory.setBackgroundResource(R.drawable.product_status_disabled);
            }else if("2".equals(details.getLockFlag())){
                holder.isInventory.setBackgroundResource(R.drawable.product_inventory_ing);
            }
            holder.isInventory.setVisibility(View.VISIBLE);
        }else{
            holder.isInventory.setVisibility(View.GONE);
        }
        holder.standardCode.setText(details.getGdsNormPact());
        holder.artno.setText(details.getArtNo());
        holder.customCode.setText(details.getGdsPact());
        LogHelper.v(tag,"position:"+position);
        LogHelper.v(tag,"custom Code :"+details.getGdsPact());


        // This setText fires the inventory watcher, which writes the same value back into this
        // goods' stkAmt.
        holder.inventory.setText(details.getStkAmt());
        //TagViewGroup
        holder.mContainer.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView does the attaching.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_detail_specification_item, viewGroup, false);
        return new ProductDetailsHolder(view);
    }


    class ProductDetailsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TagCloudLayout mContainer;

        TextView specificationCode;
        TextView standardCode;
        TextView artno;
        EditText customCode;
        EditText inventory;
        ImageView isInventory;
        ImageView editSecond;
        ImageView editFirst;
        int position;

        /**
         * One listener is shared by both edit fields, and any focus change, gained or lost, sets
         * the flag.
         */
        View.OnFocusChangeListener pageChange;

        public ProductDetailsHolder(View convertView) {

            super(convertView);

            this.mContainer = (TagCloudLayout) convertView.findViewById(R.id.product_specification_tags);

            this.specificationCode = (TextView) convertView.findViewById(R.id.product_detail_specificationCode);
            this.standardCode = (TextView) convertView.findViewById(R.id.product_detail_standardCode);
            this.artno = (TextView) convertView.findViewById(R.id.product_detail_artno);
            this.customCode = (EditText) convertView.findViewById(R.id.product_detail_customCode);
            this.inventory = (EditText) convertView.findViewById(R.id.product_detail_inventory);
            this.isInventory = (ImageView) convertView.findViewById(R.id.product_inventory_ing);
            this.editSecond = (ImageView) convertView.findViewById(R.id.edit_able_second);
            this.editFirst = (ImageView) convertView.findViewById(R.id.edit_able_first);
            editSecond.setOnClickListener(this);
            editFirst.setOnClickListener(this);

            //库存
            inventory.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // position is read when the text changes, not when the watcher is created, so
                    // it follows the row the holder is bound to now.
                    goodsList.get(position).setStkAmt(s.toString());
                    LogHelper.v(tag,"afterTextChanged");
                }
            });
            //customCode
            customCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    goodsList.get(position).setGdsPact(editable.toString());
                    LogHelper.v(tag,"afterTextChanged");
                }
            });
            pageChange=new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if(!editPage_isChange){
                        editPage_isChange=true;
                    }
                }
            };
            customCode.setOnFocusChangeListener(pageChange);
            inventory.setOnFocusChangeListener(pageChange);
        }

        /**
         * 编辑点击事件
         *
         * @param v
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //编辑自定义编码
                case R.id.edit_able_first:
                    customCode.requestFocus();
                    // Moves the cursor to the end of the existing text after focusing, so typing
                    // appends.
                    customCode.setSelection(customCode.getText().length());

                    break;

                //编辑库存
                case R.id.edit_able_second:
                    inventory.requestFocus();
                    inventory.setSelection(inventory.getText().length());

                    break;

            }
        }


    }

    @Override
    public long getItemId(int position) {
        // Each goods needs a unique id here, since stable ids let RecyclerView match rows across
        // data changes.
        return Long.valueOf(goodsList.get(position).getId());
    }
}
