/*
 * Converts dp and sp to whole pixels, rounding half up, using the system display metrics read once
 * at class load.
 */
package com.teldaro.virtualcall.util;

import android.content.res.Resources;

public class DisplayUtils {
    private static Resources resources = Resources.getSystem();
    private static int densityDpi;
    private static float scaledDensity;

    static {
        densityDpi = resources.getDisplayMetrics().densityDpi;

        scaledDensity = resources.getDisplayMetrics().scaledDensity;
    }

    public static int dpToPx(float dp) {
        // E.g. at densityDpi 480: 480/160 × 30 + 0.5 = 90.5, which is cast to 90.
        return (int) (densityDpi / 160.0F * dp + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (sp * scaledDensity + 0.5f);
    }
}
