package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's AnalyticsConfig: records the channel and logs it.
 */
public class AnalyticsConfig {

    static String channel;

    public static void setChannel(String channel) {
        AnalyticsConfig.channel = channel;
        Log.i("Analytics", "channel " + channel);
    }
}
