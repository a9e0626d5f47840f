/*
 * Receives push-SDK broadcasts and branches on the integer action in the extras. One branch
 * acknowledges a message to the SDK and collects its payload text, one reads the client id, and
 * one logs feedback fields. Payload text is kept in the public static payloadData buffer, which
 * other code can read.
 */
package com.wellebex.flyfish.ui.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;

/**
 * @Description : 消息接收器
 */
public class PushReceiver extends BroadcastReceiver {

	/**
	 * Shared across all instances; each received payload is appended with a trailing newline, so
	 * the buffer grows with every message.
	 */
	public static StringBuilder		payloadData		= new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		// Action values not listed here fall to the default branch and are ignored.
		switch (bundle.getInt("action")) {

			case 10001:
			// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");

				// taskid and messageid identify the message acknowledged in the feedback call
				// below, and that call is sent even when the payload is null.
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");

			// smartPush第三方回执调用接口，actionid范围为90000-90999，可根据业务场景执行
				PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

				if (payload != null) {
					// The bytes are decoded with the platform default charset.
					String data = new String(payload);

					Log.d("GetuiSdkDemo", "receiver payload : " + data);
					payloadData.append(data);
					payloadData.append("\n");

				}
				break;

			case 10002:
				// 获取ClientID(CID)
				bundle.getString("clientid");

				break;
			case 10006: {
				// These fields are only logged; nothing is stored or forwarded.
				String appid = bundle.getString("appid");
				String feedbackTaskid = bundle.getString("taskid");
				String actionid = bundle.getString("actionid");
				String result = bundle.getString("result");
				long timestamp = bundle.getLong("timestamp");

				Log.d("GetuiSdkDemo", "appid = " + appid);
				Log.d("GetuiSdkDemo", "taskid = " + feedbackTaskid);
				Log.d("GetuiSdkDemo", "actionid = " + actionid);
				Log.d("GetuiSdkDemo", "result = " + result);
				Log.d("GetuiSdkDemo", "timestamp = " + timestamp);
				break;
			}

			default:
				break;
		}

	}
}
