/*
 * Shows a web page. getBundleExtras reads the url, title and load type before the layout is set.
 * initViewsAndEvents sets up the toolbar and picks the BrowserLayout method by load type. The
 * screen opens and closes with the RIGHT transition and ignores network changes and EventBus
 * events.
 */
package com.wellebex.yr.universal.library.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.view.BrowserLayout;

/**
 * Shows a web page. Extras: BUNDLE_KEY_URL, BUNDLE_KEY_TITLE, BUNDLE_KEY_LOADTYPE (LoadType
 * ordinal; default HTTP).
 */
public class BaseWebActivity extends BaseAppCompatActivity {

    public static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";
    public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    public static final String BUNDLE_KEY_LOADTYPE = "BUNDLE_KEY_LOADTYPE";

    protected String mWebUrl = null;
    protected String mWebTitle = null;
    /**
     * Stays HTTP when the intent has no extras, because getBundleExtras is then not called.
     */
    protected LoadType mLoadType = LoadType.getDefaultType();

    protected Toolbar mToolBar;
    protected TextView toolbar_title;
    protected BrowserLayout mBrowserLayout = null;

    /**
     * How the url string is loaded: an address (HTTP, LOCAL) or page text (DATA, DATAWITHBASEURL).
     */
    public enum LoadType {
        HTTP, LOCAL, DATA, DATAWITHBASEURL;

        public static LoadType getDefaultType() {
            return HTTP;
        }

        /**
         * Matches by ordinal, so the order of the constants is part of the extra's format. 2 gives
         * DATA; any value out of range, such as 7 or -1, gives HTTP.
         */
        public static LoadType mapIntToValue(int value) {
            for (LoadType type : values()) {
                if (type.ordinal() == value) {
                    return type;
                }
            }
            return getDefaultType();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mWebUrl = extras.getString(BUNDLE_KEY_URL);
        mWebTitle = extras.getString(BUNDLE_KEY_TITLE);
        // A missing key reads as 0, which is HTTP.
        mLoadType = LoadType.mapIntToValue(extras.getInt(BUNDLE_KEY_LOADTYPE, 0));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.act_common_web;
    }

    @Override
    protected View getLoadingTargetView() {
        // Cached after the first lookup. The base onCreate calls this right after setContentView,
        // so the layout's browser is found at that point.
        if (mBrowserLayout == null) {
            mBrowserLayout = findView(R.id.common_web_browser_layout);
        }
        return mBrowserLayout;
    }

    @Override
    protected void initViewsAndEvents() {
        mToolBar = findView(R.id.common_toolbar);
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title comes from the extras, which were read before the content view was set; it
            // is null when there are no extras.
            getSupportActionBar().setTitle(mWebTitle);
        }
        toolbar_title = findView(R.id.toolbar_title);
        // Fills mBrowserLayout if the base onCreate has not done so already.
        getLoadingTargetView();
        // Nothing is loaded when there is no browser view or the url is empty.
        if (mBrowserLayout == null || TextUtils.isEmpty(mWebUrl)) {
            return;
        }
        switch (mLoadType) {
            case DATA:
                mBrowserLayout.loadData(mWebUrl);
                break;
            case DATAWITHBASEURL:
                mBrowserLayout.loadDataWithBaseURL(mWebUrl);
                break;
            // LOCAL and HTTP both go through loadUrl.
            default:
                mBrowserLayout.loadUrl(mWebUrl);
                break;
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }
}
