/*
 * A RecyclerView adapter that inflates one item layout per holder and hands each bound holder to a
 * RecycleViewCreator. onCreateViewHolder inflates through inflateItemView, which asks
 * getItemLayout for the layout of a view type; onBindViewHolder fetches the item, lets the creator
 * fill the holder, then installs a click listener that reports the position to
 * mOnItemClickListener. Every list change calls notifyDataSetChanged, which rebinds all visible
 * rows.
 */
package com.wellebex.yr.universal.library.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HolderRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private RecycleViewCreator<T> mCreator;
    private List<T> mDataCache = new ArrayList<>();
    private int mItemLayoutId;
    private View mFooterView;
    private View mHeaderView;
    protected OnRecyclerViewItemClickListener mOnItemClickListener;

    public HolderRecyclerViewAdapter(int itemLayoutId , RecycleViewCreator<T> creator){
        mItemLayoutId = itemLayoutId;
        mCreator = creator;
    }

    public void addItem(T item){
        mDataCache.add(item);
        notifyDataSetChanged();
    }

    public void addItemToHead(T item){
        mDataCache.add(0,item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items){
        mDataCache.addAll(items);
        notifyDataSetChanged();
    }

    public void addItemsToHead(List<T> items){
        mDataCache.addAll(0,items);
        notifyDataSetChanged();
    }

    public int getFootersCount(){
        return mFooterView != null ? 1 : 0;
    }

    public int getHeadersCount(){
        return mHeaderView != null ? 1 : 0;
    }

    public T getItem(int position) {
        return mDataCache.get(position);
    }

    @Override
    public int getItemCount() {
        // Counts one extra row each for a header and a footer view when they are set.
        return mDataCache.size() + getFootersCount() + getHeadersCount();
    }

    /**
     * Receives the view type from inflateItemView, not a position; subclasses may override it to
     * vary layouts by type, and by default every type gets mItemLayoutId.
     */
    protected int getItemLayout(int position){
        return mItemLayoutId;
    }

    protected View inflateItemView(ViewGroup parent,int viewType){
        int layoutId = getItemLayout(viewType);
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        T item = getItem(position);
        mCreator.refreshItem(holder, position,item);
        setupItemClickListener(holder, position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(inflateItemView(parent, viewType));
    }

    public void remove(int index) {
        mDataCache.remove(index);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        mDataCache.remove(object);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener l){
        mOnItemClickListener = l;
    }

    /**
     * The listener captures the position given at bind time; the list methods all call
     * notifyDataSetChanged, which rebinds each row and so replaces it with the current position.
     */
    protected void setupItemClickListener(RecyclerViewHolder holder, final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null ){
                    mOnItemClickListener.onRecyclerViewItemClick(position);
                }
            }
        });
    }

    /**
     * Appends items through addItems rather than replacing the current list.
     */
    public void updata(List<T> items) {
        addItems(items);
    }

    public interface OnRecyclerViewItemClickListener{
        void onRecyclerViewItemClick(int position);
    }
}
