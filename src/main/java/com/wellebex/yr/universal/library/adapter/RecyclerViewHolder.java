package com.wellebex.yr.universal.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for the item views of HolderRecyclerViewAdapter.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
