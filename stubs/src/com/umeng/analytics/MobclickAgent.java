package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent: page sessions are logged, nothing is sent.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
        log("resume", context);
    }

    public static void onPause(Context context) {
        log("pause", context);
    }

    public static void onKillProcess(Context context) {
        log("kill process", context);
    }

    private static void log(String event, Context context) {
        Log.i("Analytics", event + " " + context.getClass().getSimpleName() + " channel " + AnalyticsConfig.channel);
    }
}
