/*
 * Handles broadcasts from the push SDK and branches on the integer "action" in the extras. For a
 * pass-through message (10001) it sends a feedback receipt through PushManager. If the payload
 * bytes are present, it then appends them as text to a static log. Broadcasts with any other
 * action leave no state behind.
 */
package com.teldaro.virtualcall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;

public class PushDemoReceiver extends BroadcastReceiver {

    /**
     * Static, so text builds up across broadcasts and receiver instances for the life of the
     * process; each payload adds its text and then a newline.
     */
    public static StringBuilder messageLog = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

                if (payload != null) {
                    // Decodes with the platform default charset.
                    String data = new String(payload);

                    messageLog.append(data);
                    messageLog.append("\n");
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                bundle.getString("clientid");
                break;

            default:
                break;
        }
    }
}
