/*
 * Keeps one static HomeWatcherReceiver, registers it on a Context for the close-system-dialogs
 * broadcast, and unregisters it again on request.
 */
package com.wellebex.flyfish.ui.activity.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Description: 注册(销毁)主页面的接受者
 */

public class MainReceiverRegister {

    private static  HomeWatcherReceiver mHomeKeyReceiver = null;

    /**
     * 注册监听home键
     * @param context
     */
    public static void registerHomeKeyReceiver(Context context) {
        // Each call creates a new receiver and overwrites the static reference, so the unregister
        // method only reaches the most recent one.
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);

    }


    /**
     * 取消监听home键
     * @param context
     */
    public static void unregisterHomeKeyReceiver(Context context) {
        // The null check covers an unregister call made before any register; the unregister has to
        // use the Context the receiver was registered on.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

}
