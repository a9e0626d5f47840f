package com.wellebex.flyfish.ui.activity.login.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellebex.flyfish.ui.adapter.FragmentAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The login and register pages: a FragmentAdapter over the given fragments, without titles.
 */
public class ListFragmentPagerAdapter extends FragmentAdapter {
    public ListFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, Collections.singletonList(""));
    }
}
