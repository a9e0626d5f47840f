package com.wellebex.flyfish.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellebex.flyfish.ui.activity.base.BaseFragment;

import java.util.Collections;
import java.util.List;

/**
 * The main screen's tab pages: a FragmentAdapter over the given fragments. Tab titles come from
 * custom tab views, so the page titles are empty.
 */
public class MainPagerAdapter extends FragmentAdapter {
    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, Collections.<Fragment>unmodifiableList(fragments), Collections.singletonList(""));
    }
}
