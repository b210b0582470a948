// Stand-in for the analytics service's SDK: a plain stand-in that records nothing.
package com.analytics.tracking;

import android.content.Context;

public class LifecycleTracker {
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
