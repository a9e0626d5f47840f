/*
 * Stacks a thin horizontal progress bar over a JavaScript-enabled WebView; the WebView's chrome
 * client feeds load progress into the bar and hides it once a page finishes.
 */
package com.wellebex.yr.universal.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Vertical layout holding a page-load progress bar above a WebView.
 */
public class BrowserLayout extends LinearLayout {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public BrowserLayout(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // The bar is 3 dp high in pixels, e.g. 6 px at density 2.0.
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar leaves the layout, and it comes back as soon as a new load
                // reports lower progress.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // Height 0 with weight 1 lets the WebView fill all the space left under the bar.
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadData(String data) {
        mWebView.loadData(data, "text/html; charset=UTF-8", null);
    }

    public void loadDataWithBaseURL(String data) {
        mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }
}
