package com.wellebex.flyfish.ui.activity.personalcenter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.flyfish.util.LogHelper;
import com.wellebex.yr.universal.library.base.BaseWebActivity;
import com.wellebex.yr.universal.library.view.BrowserLayout;

/**
 *授权界面
 */
public class AuthoriezdWebActivity extends BaseWebActivity {

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        // Clears the action-bar title so only toolbar_title shows the page title.
        getSupportActionBar().setTitle("");
        toolbar_title.setText(mWebTitle);

        ((BrowserLayout)getLoadingTargetView()).getWebView().setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.v(tag,url);
                // The match is exact, including the trailing slash. Returning true below means
                // this method handles every URL itself, so ordinary links load only through the
                // explicit loadUrl call.
                if(url.equals("http://closeauthwin/")){
                    finish();
                }else{
                    view.loadUrl(url);//加载新的url
                }
                return true;//拦截url
            }
        });

        ((BrowserLayout)getLoadingTargetView()).getWebView().getSettings().setSupportZoom(true);
        ((BrowserLayout)getLoadingTargetView()).getWebView().getSettings().setBuiltInZoomControls(true);

    }

    private static final String tag = "AuthoriezdWebActivity";

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
