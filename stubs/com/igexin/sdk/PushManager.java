// Stand-in for the push service's SDK: a plain stand-in with no server; it logs what it would
// send.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.d("PushManager", "feedback " + taskId + " " + messageId + " " + actionId);
        return true;
    }
}
