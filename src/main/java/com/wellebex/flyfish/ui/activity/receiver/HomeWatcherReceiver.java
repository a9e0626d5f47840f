/*
 * Reads the reason extra of each close-system-dialogs broadcast and logs a verbose line for the
 * home or recent-apps key; any other action or reason is ignored.
 */
package com.wellebex.flyfish.ui.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.flyfish.util.LogHelper;

/**
 * Watches ACTION_CLOSE_SYSTEM_DIALOGS for the home and recent-apps keys (registered by
 * MainReceiverRegister) and logs which was pressed.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String tag = "HomeWatcherReceiver";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action return at once.
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        // The constant is compared first, so a missing reason extra (null) matches neither branch.
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
            LogHelper.v(tag, "home key");
        } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
            LogHelper.v(tag, "recent apps key");
        }
    }
}
