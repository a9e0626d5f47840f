package com.wellebex.flyfish.util;

import android.util.Log;

import com.wellebex.flyfish.config.ConfigHelper;

/**
 * Verbose logging that is written only while R.string.debug (ConfigHelper.DEBUG) is "true".
 */
public class LogHelper {
    public static void v(String tag, String msg) {
        if (Boolean.parseBoolean(ConfigHelper.DEBUG)) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
