/*
 * Web page activity on BaseWebActivity that uses the common web layout and hides its toolbar; its
 * setup does not call the base initViewsAndEvents.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.flyfish.R;
import com.wellebex.yr.universal.library.base.BaseWebActivity;

public class AboutWebActivity extends BaseWebActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_common_web;
    }

    @Override
    protected void initViewsAndEvents() {
        mToolBar = (Toolbar) findViewById(R.id.common_toolbar);
        mToolBar.setVisibility(View.GONE);
    }
}
