/*
 * Pages through a fixed list of views, adding each view to the pager when its page is created and
 * removing it when the page is destroyed.
 */
package com.wellebex.flyfish.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    List<View> listViews;

    public BannerAdapter( List<View> listViews ){
        this.listViews = listViews;

    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object ){
        container.removeView( listViews.get( position % listViews.size() ) );
    }

    @Override
    public int getCount(){
        return listViews.size();
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position ){

        // With getCount equal to the list size, every position is already in range, so the modulo
        // leaves it unchanged. The returned view is the key that isViewFromObject compares
        // against.
        container.addView( listViews.get( position % listViews.size() ) );

        return listViews.get( position % listViews.size() );
    }

    @Override
    public boolean isViewFromObject( View view, Object object ){
        return view == object;
    }

}
