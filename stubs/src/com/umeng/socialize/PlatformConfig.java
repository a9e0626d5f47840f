package com.umeng.socialize;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK's PlatformConfig: records each platform's app key; ShareAction
 * refuses platforms that have none.
 */
public class PlatformConfig {

    static final Map<SHARE_MEDIA, String> keys = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        put(SHARE_MEDIA.WEIXIN, appId);
        put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        put(SHARE_MEDIA.SINA, appKey);
    }

    public static void setQQZone(String appId, String appKey) {
        put(SHARE_MEDIA.QQ, appId);
    }

    private static synchronized void put(SHARE_MEDIA platform, String key) {
        keys.put(platform, key);
        Log.i("Share", "platform " + platform + " key " + key);
    }
}
