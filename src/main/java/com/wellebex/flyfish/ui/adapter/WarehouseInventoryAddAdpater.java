/*
 * Shows each InventoryGoods in the list as a row with picture, name, spec text, stock count, real
 * count and the difference between the two, and lets the user edit the real count. Each holder
 * reads inventoryStatus when it is created. If the status equals the first
 * WAREHOUSE_INVENTORY_STAUTS entry, the row is read-only; otherwise its plus, subtract and delete
 * buttons report the row's layout position to WarehouseHolderClickListener. Typing into the count
 * box writes realAmt straight into the shared list item at the holder's bound position and
 * refreshes the difference text, so the caller's list holds the edits.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.InventoryGoods;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.util.LogHelper;
import com.wellebex.yr.universal.library.utils.HsNumberUtils;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WarehouseInventoryAddAdpater extends RecyclerView.Adapter {

    private List<InventoryGoods> inventoryGoodsInfoList;
    Context mContext;
    private String inventoryStatus;
    WarehouseHolderClickListener warehouseHolderClickListener;
    private static final String tag = "WarehouseInventoryAdpater";
    /**
     * Public flag that turns true the first time any row's count box gains or loses focus. Nothing
     * in this adapter sets it back to false, so a caller that reads it must also reset it.
     */
    public boolean editIsChange = false;

    public WarehouseInventoryAddAdpater(Context context, List<InventoryGoods> inventoryGoodsInfoList, String inventoryStatus,
                                        WarehouseHolderClickListener listener) {
        this.inventoryGoodsInfoList = inventoryGoodsInfoList;
        this.inventoryStatus = inventoryStatus;
        this.mContext = context;
        this.warehouseHolderClickListener = listener;
        // Stable ids come from getItemId, which parses each item's gdsId with Long.valueOf. Every
        // gdsId must therefore be a numeric string that is unique within the list; a non-numeric
        // one throws NumberFormatException.
        setHasStableIds(true);
    }

    public String getInventoryStatus() {
        return inventoryStatus;
    }

    @Override
    public int getItemCount() {
        return inventoryGoodsInfoList.size();
    }


    class WarehouseInventoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView productImage;
        public TextView productTitle;
        public TextView productInfo;
        public ImageButton delBtn;
        public ImageButton plusBtn;
        public ImageButton subtractBtn;
        public EditText realCountEdit;
        public TextView systemCount;
        public TextView realCount;
        public TextView pofitLossAmount;
        /**
         * Index of the item last bound to this holder. The TextWatcher uses it to pick the list
         * item to update, while button clicks use getLayoutPosition instead.
         */
        int position;
        public LinearLayout editSpace;
        View.OnFocusChangeListener pageChange;

        public WarehouseInventoryHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.warehouse_inventory_add_product_image);
            productTitle = (TextView) view.findViewById(R.id.warehouse_inventory_add_product_title);
            productInfo = (TextView) view.findViewById(R.id.warehouse_inventory_add_product_info);
            delBtn = (ImageButton) view.findViewById(R.id.warehouse_inventory_del);
            plusBtn = (ImageButton) view.findViewById(R.id.warehouse_inventory_icon_btn_plus);
            subtractBtn = (ImageButton) view.findViewById(R.id.warehouse_inventory_icon_btn_subtract);
            realCountEdit = (EditText) view.findViewById(R.id.warehouse_inventory_real_count_edit);
            systemCount = (TextView) view.findViewById(R.id.warehouse_inventory_system_count);
            pofitLossAmount = (TextView) view.findViewById(R.id.warehouse_inventory_pl_amount);
            editSpace = (LinearLayout) view.findViewById(R.id.warehouse_inventory_edit_space);
            realCount = (TextView) view.findViewById(R.id.warehouse_inventory_real_count);
            // Read-only mode shows the plain realCount text and hides the edit area. The delete
            // button keeps its space but is invisible, and no click listeners are attached.
            if (Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0].equals(inventoryStatus)) {
                realCount.setVisibility(View.VISIBLE);
                delBtn.setVisibility(View.INVISIBLE);
                editSpace.setVisibility(View.GONE);
            } else {
                editSpace.setVisibility(View.VISIBLE);
                subtractBtn.setOnClickListener(this);
                plusBtn.setOnClickListener(this);
                delBtn.setOnClickListener(this);
            }
            realCountEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    LogHelper.v(tag, "position :" + position);
                    // Stores the raw text, so clearing the box stores an empty realAmt. The
                    // difference is then recomputed from realAmt and stkAmt by
                    // stringSubtractFormat, with "0" as its third argument.
                    inventoryGoodsInfoList.get(position).setRealAmt(editable.toString());
                    pofitLossAmount.setText(HsNumberUtils.stringSubtractFormat(
                            inventoryGoodsInfoList.get(position).getRealAmt(),
                            inventoryGoodsInfoList.get(position).getStkAmt(), "0"));
                }
            });
            pageChange = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean b) {
                    if(!editIsChange){
                        editIsChange = true;
                    }
                }
            };
            realCountEdit.setOnFocusChangeListener(pageChange);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.warehouse_inventory_icon_btn_plus: {
                    // getLayoutPosition gives the row's current place in the layout, which can
                    // differ from the position field while adapter updates are pending.
                    warehouseHolderClickListener.onPlusBtnClick(this.getLayoutPosition());
                    break;
                }
                case R.id.warehouse_inventory_icon_btn_subtract: {
                    warehouseHolderClickListener.onSubtractBtnClick(this.getLayoutPosition());
                    break;
                }
                case R.id.warehouse_inventory_del: {
                    warehouseHolderClickListener.onDelBtnClick(this.getLayoutPosition());
                    break;
                }
            }

        }

    }

    @Override
    public long getItemId(int position) {
        return Long.valueOf(inventoryGoodsInfoList.get(position).getGdsId());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WarehouseInventoryHolder warehouseInventoryHolder = (WarehouseInventoryHolder) holder;
        InventoryGoods inventoryGoods = inventoryGoodsInfoList.get(position);
        // A non-empty URL is loaded into the image, and an empty one sets the no-picture drawable
        // as the background. The call after this block loads the URL with display options built
        // from the product_no_pic drawable in both cases.
        if (!"".equals(inventoryGoods.getPropUrl())) {
            ImageLoader.getInstance().displayImage(inventoryGoods.getPropUrl(),
                    warehouseInventoryHolder.productImage);
        } else {
            warehouseInventoryHolder.productImage.setBackgroundResource(R.drawable.product_no_pic);
            ;
        }
        ImageLoader.getInstance().displayImage(inventoryGoods.getPropUrl(),
                warehouseInventoryHolder.productImage,
                ImageLoaderHelper.getInstance(mContext).getDisplayOptions(mContext.getResources().getDrawable(R.drawable.product_no_pic)));

        // Must be set before the edit box text below, because setText fires afterTextChanged,
        // which writes into the item at position. If it were set later, a recycled holder would
        // copy this item's realAmt into the item it showed before.
        warehouseInventoryHolder.position = position;
        warehouseInventoryHolder.productTitle.setText(
                inventoryGoods.getGdsNameFormHtml());
        // Semicolons in the spec string become spaces, e.g. "Red;XL" shows as "Red XL".
        warehouseInventoryHolder.productInfo.setText(inventoryGoods.getGdsFormatStr().replace(";", " "));

        // In read-only mode only the plain text view is filled, so the edit box's watcher does not
        // run. In edit mode setText triggers the watcher, which stores the same realAmt back.
        if (Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0].equals(inventoryStatus)) {
            warehouseInventoryHolder.realCount.setText(inventoryGoods.getRealAmt());
        } else {
            warehouseInventoryHolder.realCountEdit.setText(inventoryGoods.getRealAmt());
        }
        warehouseInventoryHolder.systemCount.setText(inventoryGoods.getStkAmt());
        // The difference is set here as well, because in read-only mode no watcher runs to fill
        // it.
        warehouseInventoryHolder.pofitLossAmount.setText(HsNumberUtils.stringSubtractFormat(
                inventoryGoods.getRealAmt(), inventoryGoods.getStkAmt(), "0"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.warehouse_inventory_add_item, viewGroup, false);
        return new WarehouseInventoryHolder(view);
    }

    /**
     * Changes which count view onBindViewHolder fills on later binds. Holders already created keep
     * the visibility and click wiring chosen from the old status in their constructor.
     */
    public void setInventoryStatus(String inventoryStatus) {
        this.inventoryStatus = inventoryStatus;
    }

    /**
     * Receives the row's layout position from the plus, subtract and delete buttons; only
     * edit-mode holders call it.
     */
    public interface WarehouseHolderClickListener {
        public void onPlusBtnClick(int position);

        public void onSubtractBtnClick(int position);


        public void onDelBtnClick(int position);


    }
}
