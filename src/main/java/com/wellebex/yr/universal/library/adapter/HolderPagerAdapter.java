/*
 * A PagerAdapter that builds each page through a ViewCreator and keeps the items in a list that
 * stays null until an add or update call. instantiateItem creates a fresh view, binds it, adds it
 * to the pager and records it in liveViews by position; destroyItem removes it from the pager and
 * from liveViews. Because getItemPosition reports POSITION_NONE, each notifyDataSetChanged from
 * the list-changing methods makes the pager destroy and rebuild all of its current pages.
 */
package com.wellebex.yr.universal.library.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class HolderPagerAdapter<E> extends PagerAdapter {

    private ViewCreator<E> mCreator;
    private List<E>        mDataCache;
    private LayoutInflater mInflater;
    /**
     * Pages now attached to the pager, keyed by position; getLiveView reads it.
     */
    private SparseArray<View>        liveViews;
    private Stack<View>              viewStack;
    private int            position;

    public HolderPagerAdapter(Context context, ViewCreator<E> creator){
        mCreator = creator;
        mInflater = LayoutInflater.from(context);
        liveViews = new SparseArray<View>();
        viewStack = new Stack<View>();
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        viewStack.push((View)object);
        // Keeps liveViews limited to attached pages, so getLiveView returns null for a page the
        // pager has dropped.
        liveViews.remove(position);
    }

    public List<E> getAdapterList(){
        return mDataCache;
    }

    @Override
    public int getCount() {
        return mDataCache == null ? 0 : mDataCache.size();
    }

    public E getItem(int paramInt) {
        return mDataCache == null ? null : mDataCache.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that no existing page keeps its place, so a data change rebuilds every
        // page instead of leaving stale content.
        return POSITION_NONE;
    }

    public View getLiveView(int position){
        if(liveViews!=null && liveViews.size()<=0){
            return null;
        }
        // SparseArray.get returns null for a position with no attached page.
        return liveViews.get(position);
    }

    public int getPosition() {
        return position;
    }

    public int indexOfItem(E object){
        return mDataCache.indexOf(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        viewStack.clear();
        // createView runs for every page, and updateView binds the item into it right after.
        View itemView = mCreator.createView(mInflater, container, position, getItem(position));
        mCreator.updateView(itemView, position, getItem(position));
        ((ViewPager) container).addView(itemView, 0);
        liveViews.put(position, itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so key and view match by
        // equals.
        return view.equals(object);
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

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state to restore later.
        return null;
    }

    public void set(int index, E object) {
        mDataCache.set(index, object);
        notifyDataSetChanged();
    }

    public void set(E mOLDObject, E mNewObject) {
        int position = mDataCache.indexOf(mOLDObject);
        set(position, mNewObject);
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public void startUpdate(View container) {
    }

    public void update(List<E> nList) {
        // Uses nList itself, not a copy, and the refresh then rebuilds every page from it.
        mDataCache = nList;
        notifyDataSetChanged();
    }
}
