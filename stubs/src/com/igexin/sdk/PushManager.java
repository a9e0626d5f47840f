package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager. There is no push server: a message is handed in
 * through deliverMessage and broadcast inside the app to the receiver of action
 * "com.igexin.sdk.action." + the manifest meta-data PUSH_APPID, with the extras it reads
 * ("action" 10001 message, 10002 client id, 10006 feedback result).
 */
public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String appId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Reads PUSH_APPID and reports a new client id to the receiver (action 10002). */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = info.metaData != null ? info.metaData.getString("PUSH_APPID") : null;
        } catch (PackageManager.NameNotFoundException e) {
            appId = null;
        }
        Bundle extras = new Bundle();
        extras.putString("clientid", UUID.randomUUID().toString().replace("-", ""));
        send(10002, extras);
    }

    /** Hands a message to the receiver (action 10001); false when initialize has not run. */
    public boolean deliverMessage(String taskid, String messageid, byte[] payload) {
        Bundle extras = new Bundle();
        extras.putString("taskid", taskid);
        extras.putString("messageid", messageid);
        extras.putByteArray("payload", payload);
        return send(10001, extras);
    }

    /** Logs the receipt and reports it back to the receiver (action 10006). */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.i(TAG, "feedback task " + taskid + " message " + messageid + " action " + actionid);
        Bundle extras = new Bundle();
        extras.putString("appid", appId);
        extras.putString("taskid", taskid);
        extras.putString("actionid", String.valueOf(actionid));
        extras.putString("result", "ok");
        extras.putLong("timestamp", System.currentTimeMillis());
        return send(10006, extras);
    }

    private boolean send(int action, Bundle extras) {
        if (context == null) {
            Log.w(TAG, "not initialized, dropped action " + action);
            return false;
        }
        extras.putInt("action", action);
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
        Log.i(TAG, "broadcast action " + action);
        return true;
    }
}
