/*
 * share() reports to its listener at once on the calling thread, with onResult or with onError
 * when the platform has no PlatformConfig key, whereas the Umeng SDK hands the content to the
 * chosen platform's app and reports later.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK's ShareAction: share() logs the content for a platform set up
 * in PlatformConfig and reports the result to the listener at once; nothing leaves the device.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        boolean configured;
        synchronized (PlatformConfig.class) {
            configured = platform != null && PlatformConfig.keys.get(platform) != null;
        }
        if (!configured) {
            Log.w("Share", "platform not set up: " + platform);
            if (listener != null) {
                listener.onError(platform, new IllegalStateException("platform not set up: " + platform));
            }
            return;
        }
        Log.i("Share", activity.getClass().getSimpleName() + " shares to " + platform + ": " + title + " | " + text + " | " + targetUrl);
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
