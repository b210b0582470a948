/*
 * Shared constant strings: key names, the package name that PrefsHelper uses as its preferences
 * file name, and the audio directory path.
 */
package com.teldaro.virtualcall.constants;

import android.os.Environment;

public class AppConstants {

    /**
     * These fields are not final, so any code can reassign them at run time.
     */
    public static String addressServiceKey = "address_service";
    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String wxTokenKey = "wx_token";
    public static String packageName = "com.teldaro.virtualcall";
    public static String isOpenKey = "is_open";
    public static String countKey = "count";
    public static String countPrefixKey = "count_";
    public static String moreCallKey = "more_call";
    public static String callKey = "call";
    public static String intervalKey = "interval";
    public static String numberKey = "number";
    public static String nameKey = "name";
    public static String audioKey = "audio";
    public static String timeKey = "time";
    public static String isVibratorKey = "is_vibrator";
    public static String isRingKey = "is_ring";
    public static String shortcutTimeKey = "shortcut_time";

    /**
     * Computed once at class load from the external storage root. CallUtils appends names to it
     * directly, so callers must supply the leading slash.
     */
    public static final String audioDirectory = Environment.getExternalStorageDirectory().toString() + "/VirtualCall/audio";
}
