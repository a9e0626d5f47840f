/*
 * A list adapter that keeps its items in a list and hands view work to a ViewCreator. getView
 * calls createView only when the list offers no recycled view, stores the new view in a ViewHolder
 * set as its tag, then calls updateView on every call to bind the item at that position. The add,
 * remove, set, clear and update methods change the backing list and then call
 * notifyDataSetChanged, so the attached list redraws. All rows share one settable view type and
 * view-type count.
 */
package com.wellebex.yr.universal.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class HolderAdapter<E> extends BaseAdapter {

    private ViewCreator<E> mCreator;
    private List<E>        mDataCache;
    private LayoutInflater mInflater;
    private int            position;
    /**
     * Returned for every position by getItemViewType, so all rows share one type, and it must stay
     * below mViewTypeCount.
     */
    private int            mItemViewType;
    private int            mViewTypeCount;

    public HolderAdapter(Context context, ViewCreator<E> creator){
        this(context, creator, null);
    }

    public HolderAdapter(Context context, ViewCreator<E> creator, List<E> dataCache){
        mViewTypeCount = 1;
        mCreator = creator;
        mInflater = LayoutInflater.from(context);
        // Copies the given list, so later changes to the caller's list do not reach the adapter;
        // null gives an empty list.
        mDataCache = dataCache == null ? new ArrayList<E>() : new ArrayList<E>(dataCache);
        
    }

    public void add(int index, E object) {
        if(mDataCache==null){
            mDataCache = new ArrayList<E>();
        }
        mDataCache.add(index, object);
        notifyDataSetChanged();
    }

    public void add(E object) {
        if(mDataCache==null){
            mDataCache = new ArrayList<E>();
        }
        mDataCache.add(object);
        notifyDataSetChanged();
    }

    public void add(List<E> nList) {
        if(mDataCache==null){
            mDataCache = new ArrayList<E>();
        }
        mDataCache.addAll(nList);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataCache.clear();
        notifyDataSetChanged();
    }

    public boolean contains(E object) {
        return mDataCache.contains(object);
    }

    public List<E> getAdapterList(){
        return mDataCache;
    }

    @Override
    public int getCount() {
        return mDataCache == null ? 0 : mDataCache.size();
    }

    @Override
    public E getItem(int paramInt) {
        return mDataCache == null ? null : mDataCache.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // Row ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return paramInt;
    }

    @Override
    public int getItemViewType(int position) {
        return mItemViewType;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public View getView(int paramInt, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mCreator.createView(mInflater, parent, paramInt,
                    getItem(paramInt));
            holder.view = convertView;
            if (convertView != null){
                convertView.setTag(holder);
            }
        } else {
            // A recycled view carries the holder set above, so it is reused without calling
            // createView.
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled views alike, so updateView must reset every field it sets on
        // the view.
        mCreator.updateView(holder.view, paramInt, getItem(paramInt));
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    public int indexOfItem(E object){
        return mDataCache.indexOf(object);
    }


    public void remove(int index) {
        mDataCache.remove(index);
        notifyDataSetChanged();
    }

    public void remove(E object) {
        mDataCache.remove(object);
        notifyDataSetChanged();
    }

    public void removeAll(List<E> lList) {
        mDataCache.removeAll(lList);
        notifyDataSetChanged();
    }

    public void set(int index, E object) {
        mDataCache.set(index, object);
        notifyDataSetChanged();
    }

    public void set(E mOLDObject, E mNewObject) {
        // If mOLDObject is absent, indexOf gives -1 and set throws IndexOutOfBoundsException.
        int position = mDataCache.indexOf(mOLDObject);
        set(position, mNewObject);
    }

    public void setItemViewType(int itemViewType) {
        mItemViewType = itemViewType;
    }

    /**
     * The stored position is only read back through getPosition, yet setting it still redraws all
     * rows.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public void setViewTypeCount(int viewTypeCount) {
        mViewTypeCount = viewTypeCount;
    }

    public void update(List<E> nList) {
        // Keeps nList itself rather than a copy, so later edits to it show up on the next refresh;
        // null leaves getCount at 0, and the add methods then start a new list.
        mDataCache = nList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {

        public View view;
    }

}
