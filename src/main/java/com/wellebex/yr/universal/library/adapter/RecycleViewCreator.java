/*
 * Callback that fills a bound RecyclerViewHolder with the element at a position.
 */
package com.wellebex.yr.universal.library.adapter;

public interface RecycleViewCreator<T>{

    void refreshItem(RecyclerViewHolder holder, int paramInt, T elem);

}
