/*
 * Shows one titled web page inside a BrowserLayout, with an optional toolbar. getBundleExtras
 * copies the title, the content string, a bottom-bar flag and a load type from the launching
 * Bundle into fields. initViewsAndEvents then uses those fields to set the title and to choose how
 * the content is handed to the browser. An empty content string leads only to a toast and nothing
 * is loaded.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.yr.universal.library.base.BaseWebActivity;
import com.wellebex.yr.universal.library.view.BrowserLayout;

public class ClauseWebActivity extends BaseWebActivity {

    private String mWebUrl = null;
    private String mWebTitle = null;
    private boolean isShowBottomBar = true;
    private LoadType mLoadType = LoadType.getDefaultType();

    protected BrowserLayout BrowserLayout = null;
    private TextView toolbar_title;
    protected Toolbar mToolbar;
    protected TextView toolbar_menu;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        mWebTitle = extras.getString("BUNDLE_KEY_TITLE");
        mWebUrl = extras.getString("BUNDLE_KEY_URL");
        // Bundle.getBoolean returns false when the key is absent, so a caller that omits it gets
        // false rather than the field's initial true.
        isShowBottomBar = extras.getBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR");
        // A missing load-type key is read as 0 before it is mapped.
        mLoadType = LoadType.mapIntToValue(extras.getInt("BUNDLE_KEY_LOADTYPE", 0));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.clause_web_activity;
    }

    @Override
    protected void initViewsAndEvents() {
        BrowserLayout = (BrowserLayout) findView(R.id.common_web_browser_layout);

        mToolbar = (Toolbar) findView(R.id.common_toolbar);
        // The toolbar is optional in the layout; when it is absent the action-bar setup is
        // skipped.
        if (null != mToolbar) {
            toolbar_title = (TextView) findView(R.id.toolbar_title);
            toolbar_menu = (TextView) findView(R.id.toolbar_menu);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar_title = (TextView) findView(R.id.toolbar_title);
        toolbar_title.setText(mWebTitle);
        if (TextUtils.isEmpty(mWebUrl)){
            showToast("获取URL地址失败");
        } else {
            // HTTP and LOCAL share loadUrl; a load type that matches none of the four branches
            // loads nothing.
            if (mLoadType == LoadType.HTTP || mLoadType == LoadType.LOCAL) {
                BrowserLayout.loadUrl(mWebUrl);
            } else if (mLoadType == LoadType.DATA) {
                BrowserLayout.loadData(mWebUrl);
            } else if (mLoadType == LoadType.DATAWITHBASEURL) {
                BrowserLayout.loadDataWithBaseURL(mWebUrl);
            }
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

}
