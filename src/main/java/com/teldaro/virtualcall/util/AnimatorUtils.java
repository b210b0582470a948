/*
 * Builds unstarted ObjectAnimators on a view's translationX or translationY. The caller must start
 * them, and the values are pixel offsets, e.g. (0, 100).
 */
package com.teldaro.virtualcall.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtils {
    public static ObjectAnimator translateX(View view, float... param) {
        return ObjectAnimator.ofFloat(view, "translationX", param);
    }

    public static ObjectAnimator translateY(View view, float... param) {
        return ObjectAnimator.ofFloat(view, "translationY", param);
    }
}
