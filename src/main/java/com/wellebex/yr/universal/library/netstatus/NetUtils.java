/*
 * Classifies the device's active connection as Wi-Fi, mobile or none, and counts any connected
 * network as available.
 */
package com.wellebex.yr.universal.library.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, NONE
    }

    public static boolean isNetworkAvailable(Context context) {
        return getAPNType(context) != NetType.NONE;
    }

    /**
     * Type of the active connection, NONE when there is none.
     */
    public static NetType getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, no active network, or one not yet connected all count as
        // NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Every connected type other than Wi-Fi, Ethernet included, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
