/*
 * Supplies fragments and tab titles to a ViewPager. The page count and the titles come from the
 * title list, and each page comes from the fragment list at the same index. Any index the fragment
 * list lacks gets a new empty Fragment as its page.
 */
package com.wellebex.flyfish.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> catalogs = new ArrayList<>();// 标题名集合
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * With only titles given, fragmentList stays the empty list from its initializer, so getItem
     * returns an empty Fragment for every page.
     */
    public MyFragmentPagerAdapter(FragmentManager fm, List<String> catalogs) {
        super(fm);
        this.catalogs = catalogs;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> catalogs) {
        super(fm);
        this.fragmentList = fragmentList;
        this.catalogs = catalogs;
    }

    @Override
    public int getCount() {
        return catalogs.size();
    }


    /**
     * With 3 titles and 2 fragments, position 2 takes the empty-page branch below.
     */
    @Override
    public Fragment getItem(int position) {
        //没有页面或位置超出页面数时返回空白页面
        if(fragmentList.size() == 0  || position >= fragmentList.size()){
			return  new Fragment();
		}
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return catalogs.get(position);
    }

}
