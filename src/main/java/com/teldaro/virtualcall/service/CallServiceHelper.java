/*
 * Schedules UploadPOIService to start with the call-key message at the time stored in preferences,
 * and removes that schedule again. start and stop both build their PendingIntent through
 * callIntent, so stop cancels exactly what start set. startUploadService starts the service
 * directly, then calls start only when the open flag is stored as true.
 */
package com.teldaro.virtualcall.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.util.PrefsHelper;

/**
 * Arms and cancels the alarm that starts UploadPOIService at the stored call time.
 */
public class CallServiceHelper {

    /**
     * Request code 0 and an equal intent give the same PendingIntent each time, and
     * FLAG_UPDATE_CURRENT refreshes its extras, so a later start replaces the earlier alarm
     * instead of adding a second one.
     */
    private static PendingIntent callIntent(Context context) {
        Intent intent = new Intent(context, UploadPOIService.class);
        intent.putExtra("message", AppConstants.callKey);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void start(Context context) {
        // With no stored time the alarm is set for the current moment, which AlarmManager treats
        // as already due and fires at once.
        long time = new PrefsHelper(context).getLong(AppConstants.timeKey, System.currentTimeMillis());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, callIntent(context));
    }

    public static void stop(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(callIntent(context));
    }

    /**
     * Only an exact match of the full class name against a running service's component counts as
     * running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the service and re-arms a call that was armed before, e.g. before a reboot.
     */
    public static void startUploadService(Context context) {
        context.startService(new Intent(context, UploadPOIService.class));
        if (new PrefsHelper(context).getBoolean(AppConstants.isOpenKey, false)) {
            start(context);
        }
    }
}
