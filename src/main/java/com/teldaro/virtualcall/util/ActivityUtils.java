/*
 * Static helpers for screen dimensions in pixels and for starting activities by class.
 */
package com.teldaro.virtualcall.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

public class ActivityUtils {
    /**
     * Reads the hidden status_bar_height resource id by reflection and converts it to pixels. If
     * the class or field lookup throws, the stack trace is printed and 0 is returned.
     */
    public static int getStatusBarHeight(Activity activity) {
        int i = 0;
        try {
            Class dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            i = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
            i = activity.getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen height minus status bar height, e.g. 1920 − 72 = 1848 pixels. When the status bar
     * lookup fails it returns the full screen height.
     */
    public static int getContentHeight(Activity activity) {
        return getScreenHeight(activity) - getStatusBarHeight(activity);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        return dm.widthPixels;
    }

    /**
     * The started activity's result comes back to activity.onActivityResult with the same
     * requestCode.
     */
    public static void startActivityForResultTo(Activity activity, Class className, int requestCode) {
        Intent intent = new Intent(activity, className);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityTo(Context context, Class className) {
        Intent intent = new Intent(context, className);
        context.startActivity(intent);
    }
}
