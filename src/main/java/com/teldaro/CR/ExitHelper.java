package com.teldaro.CR;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Back-key confirmation: the first press shows a toast, a second one within 2 s finishes the
 * activity. A context that is no activity is ignored.
 */
public class ExitHelper {
    /**
     * Static, so one pending press is shared by every activity; 0 means no press is pending.
     */
    private static long lastPressTime = 0;

    public static void handle(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (lastPressTime != 0 && now - lastPressTime < 2000) {
            // Clearing the time makes the next press after finishing start over with a toast.
            lastPressTime = 0;
            ((Activity) context).finish();
        } else {
            lastPressTime = now;
            Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
    }
}
