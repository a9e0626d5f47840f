package com.wellebex.flyfish.ui.adapter;

import android.view.View;

import java.util.List;

/**
 * The guide pages: a BannerAdapter over ready-made views.
 */
public class GuideViewPagerAdapter extends BannerAdapter {
    public GuideViewPagerAdapter(List<View> views) {
        super(views);
    }
}
