package com.teldaro.virtualcall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On boot, starts UploadPOIService unless it runs, and re-arms a stored call.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action that reaches this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Stored here because ServiceStarter is handed this receiver, not the context.
            this.context = context;
            new ServiceStarter(this).run();
        }
    }
}
