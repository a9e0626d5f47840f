/*
 * Lists inventory records, showing each one's handling person, number, date and status, and passes
 * row and delete-button taps to InventoryListItemClick as layout positions. getItemViewType
 * returns TYPE_ITEM for every position, so onCreateViewHolder builds a
 * WarehouseInventoryListHolder for each row, and its FooterHolder branch runs only for a
 * TYPE_FOOTER view type. Bind sets the delete button's visibility from the item count first and
 * then lets the status override it.
 */
package com.wellebex.flyfish.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.view.Inventory;
import com.wellebex.flyfish.constant.Constants;

import java.util.List;

public class WarehouseInventoryListAdapter extends RecyclerView.Adapter {
    List<Inventory> inventoryList;
    Context mContext;
    InventoryListItemClick inventoryListClick;

    public WarehouseInventoryListAdapter(List<Inventory> list, Context context, InventoryListItemClick listener) {
        this.inventoryList = list;
        this.mContext = context;
        this.inventoryListClick = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position maps to TYPE_ITEM, whatever the list's size or contents.
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return inventoryList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WarehouseInventoryListHolder) {
            WarehouseInventoryListHolder warehouseInventoryListHolder = (WarehouseInventoryListHolder) holder;
            Inventory inventory = inventoryList.get(position);
            warehouseInventoryListHolder.position = position;
            warehouseInventoryListHolder.inventoryHandingPerson.setText(inventory.getBusiName());
            warehouseInventoryListHolder.inventoryNo.setText(inventory.getChkNo());
            warehouseInventoryListHolder.inventoryDate.setText(inventory.getChkDate());
            // The delete button shows only for a record whose gdsCount is non-null and parses to
            // 0. A count of "0" shows it, "3" or null hides it, and a non-numeric string throws
            // NumberFormatException.
            if (inventory.getGdsCount() != null && Integer.parseInt(inventory.getGdsCount()) == 0) {
                warehouseInventoryListHolder.imageButton.setVisibility(View.VISIBLE);
            } else {
                warehouseInventoryListHolder.imageButton.setVisibility(View.INVISIBLE);
            }
            // Runs after the count check, so a record matching the first status entry always hides
            // the delete button, even with a zero count. getChkStatus must not be null. A status
            // matching neither entry leaves the text and colour the recycled holder last showed.
            if (inventory.getChkStatus().equals(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[0])) {
                warehouseInventoryListHolder.imageButton.setVisibility(View.INVISIBLE);
                warehouseInventoryListHolder.inventoryStatus.setText(R.string.warehouse_inventory_ed);
                warehouseInventoryListHolder.inventoryStatus.setTextColor(ContextCompat.getColor(
                        mContext, R.color.gray_text));
            } else if (inventory.getChkStatus().equals(Constants.enumValue.WAREHOUSE_INVENTORY_STAUTS[1])) {
                warehouseInventoryListHolder.inventoryStatus.setText(R.string.warehouse_inventory_ing);
                warehouseInventoryListHolder.inventoryStatus.setTextColor(ContextCompat.getColor(
                        mContext, R.color.app_default_color));
            }
        }

    }


    class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    class WarehouseInventoryListHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView inventoryHandingPerson;
        TextView inventoryStatus;
        TextView inventoryNo;
        TextView inventoryDate;
        ImageButton imageButton;
        View rootView;
        /**
         * Stays at -1 until bound. Clicks do not read it and report getLayoutPosition instead.
         */
        int position = -1;

        public WarehouseInventoryListHolder(View itemView) {
            super(itemView);
            inventoryHandingPerson = (TextView) itemView.findViewById(R.id.warehouse_inventory_handing_person);
            inventoryStatus = (TextView) itemView.findViewById(R.id.warehouse_inventory_status);
            inventoryNo = (TextView) itemView.findViewById(R.id.warehouse_inventory_no);
            inventoryDate = (TextView) itemView.findViewById(R.id.warehouse_inventory_date);
            imageButton = (ImageButton) itemView.findViewById(R.id.warehouse_inventory_del);
            rootView = itemView.findViewById(R.id.warehouse_list_item);
            // One onClick serves both views and tells them apart by view id, so the ids found here
            // must match the cases in onClick.
            imageButton.setOnClickListener(this);
            rootView.setOnClickListener(this);
            Log.v("WarehouseInventoryListAdapter", "new WarehouseInventoryListHolder");
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.warehouse_inventory_del:
                    inventoryListClick.onDelClick(this.getLayoutPosition());
                    break;
                case R.id.warehouse_list_item:
                    inventoryListClick.onItemClick(this.getLayoutPosition());
                    break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        // i is the view type from getItemViewType; a value that matches neither constant returns
        // null.
        if (i == TYPE_ITEM) {
            // The parent is passed so the layout_* attributes on the item's root element are
            // applied.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.warehouse_list_item,
                    viewGroup, false);
            holder = new WarehouseInventoryListHolder(view);
        } else if (i == TYPE_FOOTER) {
            // Inflated with no parent, so the layout_* attributes on the footer's root element are
            // not applied.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_footer,
                    null);
            holder = new FooterHolder(view);
        }
        return holder;
    }

    public interface InventoryListItemClick {
        /**
         * onDelClick gets the layout position of the row whose delete button was tapped, and
         * onItemClick that of the tapped row.
         */
        public void onDelClick(int position);

        public void onItemClick(int position);
    }

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
}
