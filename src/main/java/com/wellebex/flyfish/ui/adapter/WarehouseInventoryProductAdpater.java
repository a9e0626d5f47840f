/*
 * Lists spec variants of InventoryGoods with their spec tags, outer SKU id, stock count and an
 * editable real count, and writes edits back into the shared list items. Each bind splits
 * gdsFormatStr into tags for the TagCloudLayout and fills the count box. prefilledGoods makes the
 * first bind of an item show its stock amount and later binds show realAmt. The box's TextWatcher
 * updates realAmt and diffAmt of the item at the holder's bound position, and the plus and
 * subtract buttons report layout positions to WarehouseHolderClickListener.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.InventoryGoods;
import com.wellebex.flyfish.ui.view.tagcloud.TagBaseAdapter;
import com.wellebex.flyfish.ui.view.tagcloud.TagCloudLayout;
import com.wellebex.yr.universal.library.utils.HsNumberUtils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

@Deprecated
public class WarehouseInventoryProductAdpater extends RecyclerView.Adapter {

    /**
     * Only the first bind of each item fills the box with the stock amount. Through the
     * TextWatcher, that amount also becomes that item's realAmt. Every later bind of that item
     * shows realAmt.
     */
    private final Set<InventoryGoods> prefilledGoods =
            Collections.newSetFromMap(new IdentityHashMap<InventoryGoods, Boolean>());
    private List<InventoryGoods> inventoryGoodsInfoList;
    private Context mContext;
    WarehouseHolderClickListener warehouseHolderClickListener;

    public WarehouseInventoryProductAdpater(List<InventoryGoods> inventoryGoodsInfoList, Context context,
                                            WarehouseHolderClickListener listener) {
        this.mContext = context;
        this.inventoryGoodsInfoList = inventoryGoodsInfoList;
        this.warehouseHolderClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return inventoryGoodsInfoList.size();
    }

    class WarehouseInventoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView specificationCode;
        TagCloudLayout mContainer;
        public ImageButton plusBtn;
        public ImageButton subtractBtn;
        public TextView systemCount;
        public TextView realCount;
        public EditText realCountEdit;

        /**
         * Index of the item last bound here, read by the TextWatcher. onBindViewHolder sets it
         * before filling the box, because setText fires the watcher at once and would otherwise
         * update the wrong item.
         */
        int position;
        public LinearLayout editSpace;

        public WarehouseInventoryHolder(View view) {
            super(view);
            specificationCode = (TextView) view.findViewById(R.id.warehouse_inventory_specificationCode);
            mContainer = (TagCloudLayout) view.findViewById(R.id.product_specification_tags);
            plusBtn = (ImageButton) view.findViewById(R.id.warehouse_inventory_icon_btn_plus);
            subtractBtn = (ImageButton) view.findViewById(R.id.warehouse_inventory_icon_btn_subtract);
            realCountEdit = (EditText) view.findViewById(R.id.warehouse_inventory_real_count_edit);
            systemCount = (TextView) view.findViewById(R.id.warehouse_inventory_system_count);
            editSpace = (LinearLayout) view.findViewById(R.id.warehouse_inventory_edit_space);

            subtractBtn.setOnClickListener(this);
            plusBtn.setOnClickListener(this);
            realCountEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {


                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Non-empty text becomes realAmt, and diffAmt is recomputed from realAmt and
                    // stkAmt; e.g. typing 5 against stock 8 passes "5" and "8" to
                    // stringSubtractFormat. A cleared box stores realAmt "0" and leaves diffAmt as
                    // it was.
                    if (editable != null && !editable.toString().equals("")) {
                        InventoryGoods inventoryGoods = inventoryGoodsInfoList.get(position);
                        inventoryGoods.setRealAmt(editable.toString());
                        inventoryGoods.setDiffAmt(HsNumberUtils.stringSubtractFormat(inventoryGoods.getRealAmt(),
                                inventoryGoods.getStkAmt(), "0"));
                    } else if (editable.toString().equals("")) {
                        inventoryGoodsInfoList.get(position).setRealAmt("0");
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.warehouse_inventory_icon_btn_plus: {
                    warehouseHolderClickListener.onPlusBtnClick(this.getLayoutPosition());
                    break;
                }
                case R.id.warehouse_inventory_icon_btn_subtract: {
                    warehouseHolderClickListener.onSubtractBtnClick(this.getLayoutPosition());
                    break;
                }
            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WarehouseInventoryHolder warehouseInventoryHolder = (WarehouseInventoryHolder) holder;
        InventoryGoods goods = inventoryGoodsInfoList.get(position);
        // Spec text "S;Red" becomes the two tags "S" and "Red". A new TagBaseAdapter is built on
        // each bind.
        String[] strs = goods.getGdsFormatStr().split(";");
        TagBaseAdapter baseAdapter = new TagBaseAdapter(mContext, strs);
        warehouseInventoryHolder.mContainer.setAdapter(baseAdapter);
        warehouseInventoryHolder.position = position;
        warehouseInventoryHolder.systemCount.setText(goods.getStkAmt());
        // add returns true only on the first bind of this object. With stkAmt "8", the box first
        // shows 8 and the watcher stores realAmt "8"; if the user then types 5, later binds show
        // realAmt "5". The set compares by identity, so replacing a list item with a new object
        // prefills it again.
        if (prefilledGoods.add(goods)) {
            warehouseInventoryHolder.realCountEdit.setText(goods.getStkAmt());
        } else {
            warehouseInventoryHolder.realCountEdit.setText(goods.getRealAmt());
        }
        warehouseInventoryHolder.specificationCode.setText(goods.getOuterSkuId());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.warehouse_inventory_add_product_choose, viewGroup, false);
        return new WarehouseInventoryHolder(view);
    }

    /**
     * Gets the layout position of the row whose plus or subtract button was tapped.
     */
    public interface WarehouseHolderClickListener {
        public void onPlusBtnClick(int position);

        public void onSubtractBtnClick(int position);
    }
}
