package com.teldaro.virtualcall.util;

import android.view.View;

import com.a.a.r;

public class AnimatorUtils {
    /**
     * Animates the view's translationX through the given values.
     */
    public static r translateX(View view, float... param) {
        return r.a(view, "translationX", param);
    }

    public static r translateY(View view, float... param) {
        return r.a(view, "translationY", param);
    }
}
