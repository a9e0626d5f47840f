package com.wellebex.flyfish.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellebex.flyfish.ui.activity.base.BaseFragment;

import java.util.Collections;
import java.util.List;

/**
 * The analysis screen's tab pages: a FragmentAdapter over the given fragments. Tab titles come from
 * custom tab views, so the page titles are empty.
 */
public class AnalysisPagerAdapter extends FragmentAdapter {
    public AnalysisPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, Collections.<Fragment>unmodifiableList(fragments), Collections.singletonList(""));
    }
}
