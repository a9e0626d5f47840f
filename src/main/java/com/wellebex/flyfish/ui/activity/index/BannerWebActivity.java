/*
 * Web page screen opened from a banner: it keeps the base web activity's setup, blanks the action
 * bar title, puts the page title in the toolbar text, and turns off the custom screen transition.
 */
package com.wellebex.flyfish.ui.activity.index;

import com.wellebex.yr.universal.library.base.BaseWebActivity;

public class BannerWebActivity extends BaseWebActivity{
    private static final String tag = "BannerWebActivity";
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        getSupportActionBar().setTitle("");
        toolbar_title.setText(mWebTitle);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
