/*
 * Supplies the gallery's pages from a list of items. Each page is built and filled through a
 * ViewCreator and recorded by position in liveViews, so HSGallery can find the pages around a
 * scroll. Each list change calls notifyDataSetChanged, and because getItemPosition always reports
 * POSITION_NONE, the pager then destroys and recreates every page. New pages start scaled and
 * faded to HSGallery.GALLEY_SCALE_RATE. setPrimaryItem then restores the centre page to full size
 * and shrinks its neighbours.
 */
package com.wellebex.yr.universal.library.view.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.yr.universal.library.adapter.ViewCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class HSGalleryPagerAdapter<T> extends PagerAdapter {

    private final List<T> data;                         // 数据
    private LayoutInflater mInflater;                   // 加载器
    private ViewCreator<T> mCreator;                    // view创建工厂
    private final SparseArray<View> liveViews;          // 活动状态的views：键值对view集合position,view
    private Stack<View> viewStack;

    public HSGalleryPagerAdapter(Context context, ViewCreator<T> viewCreator) {
        this(context, viewCreator, null);
    }

    public HSGalleryPagerAdapter(Context context, ViewCreator<T> viewCreator, List<T> data) {
        this.mCreator = viewCreator;
        this.mInflater = LayoutInflater.from(context);
        // Copies the given list, so later changes to the caller's list don't reach the adapter;
        // null gives an empty list.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        this.liveViews = new SparseArray<View>();
        this.viewStack = new Stack<View>();
    }

    public void add(int location, T object) {
        data.add(location, object);
        notifyDataSetChanged();
    }

    public void add(T object) {
        data.add(object);
        notifyDataSetChanged();
    }

    public void addAll(List<T> objects) {
        data.addAll(objects);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public boolean contains(T object) {
        return data.contains(object);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // After this, viewStack holds only the most recently destroyed page.
        viewStack.clear();
        viewStack.push((View) object);
        // Dropping the position keeps getLiveView from returning detached pages.
        liveViews.remove(position);
    }

    public List<T> getAdapterList() {
        return data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        // Positions past the end give null, but a negative position makes List.get throw.
        return position >= getCount() ? null : data.get(position);
    }

    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt after notifyDataSetChanged, so the pages always reflect
        // the current data.
        return POSITION_NONE;
    }

    public View getLiveView(int position) {
        if (null != liveViews && liveViews.size() > 0) {
            return liveViews.get(position);
        }
        return null;
    }

    public int indexOfItem(T object) {
        return data.indexOf(object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Creates the page and then fills it; both calls receive the item at this position, which
        // is null for a position past the end.
        View view = mCreator.createView(mInflater, container, position, getItem(position));
        mCreator.updateView(view, position, getItem(position));
        ((ViewPager) container).addView(view, 0);
        // On API 11 and up these also set alpha to the rate, for example 0.9; updateAnimation
        // resets it to 1 once the page takes part in a scroll.
        VersionDiffUtils.scaleY(view, HSGallery.GALLEY_SCALE_RATE);
        VersionDiffUtils.scaleX(view, HSGallery.GALLEY_SCALE_RATE);
        liveViews.put(position, view);
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void remove(int location) {
        data.remove(location);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        data.remove(object);
        notifyDataSetChanged();
    }

    public void removeAll(List<T> objects) {
        data.removeAll(objects);
        notifyDataSetChanged();
    }

    public void set(int location, T object) {
        data.set(location, object);
        notifyDataSetChanged();
    }

    public void set(T objectToReplace, T withObject) {
        // If the object is absent, indexOf returns -1 and data.set throws
        // IndexOutOfBoundsException.
        int index = data.indexOf(objectToReplace);
        set(index, withObject);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Neighbours still above scale 0.93 snap to a fixed 0.9, not the configured rate, and the
        // selected page goes to 1.0; on API 11 and up the same values become their alpha.
        if (liveViews.get(position - 1) != null) {
            if (liveViews.get(position - 1).getScaleX() > 0.93) {
                VersionDiffUtils.scaleY(liveViews.get(position - 1), 0.9f);
                VersionDiffUtils.scaleX(liveViews.get(position - 1), 0.9f);
            }
        }
        if (liveViews.get(position + 1) != null) {
            if (liveViews.get(position + 1).getScaleX() > 0.93) {
                VersionDiffUtils.scaleY(liveViews.get(position + 1), 0.9f);
                VersionDiffUtils.scaleX(liveViews.get(position + 1), 0.9f);
            }
        }
        if (null != liveViews.get(position)) {
            VersionDiffUtils.scaleY(liveViews.get(position), 1.0f);
            VersionDiffUtils.scaleX(liveViews.get(position), 1.0f);
        }
        super.setPrimaryItem(container, position, object);
    }
}
