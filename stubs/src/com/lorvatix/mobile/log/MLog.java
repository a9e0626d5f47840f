package com.lorvatix.mobile.log;

import android.util.Log;

/**
 * Stand-in for the lorvatix security keyboard SDK's trace log.
 */
public class MLog {

    public static void traceInfo(String message) {
        Log.i("MLog", message);
    }
}
