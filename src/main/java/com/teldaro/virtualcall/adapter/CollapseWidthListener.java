/*
 * Drives the collapse of a selected row on each frame of an animator that runs from 1 to 100. It
 * shrinks the row's width from the target to 0 and slides the side view from its resting spot out
 * to the screen's right edge. VoiceListAdapter.collapseLine creates it with the width to shrink
 * from.
 */
package com.teldaro.virtualcall.adapter;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.DisplayUtils;

class CollapseWidthListener implements ValueAnimator.AnimatorUpdateListener {
    final VoiceListAdapter adapter;
    private final View row;
    private final int targetWidth;
    private final View sideView;
    private IntEvaluator evaluator;

    CollapseWidthListener(VoiceListAdapter adapter, View view, int width, View animThis) {
        this.adapter = adapter;
        row = view;
        targetWidth = width;
        sideView = animThis;
        evaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Maps 1..100 to 0.01..1.0; for example, 50 gives 0.5, so the row is at half the target
        // width.
        float fraction = (Float) animation.getAnimatedValue() / 100.0f;
        row.getLayoutParams().width = evaluator.evaluate(fraction, targetWidth, 0);
        row.requestLayout();
        sideView.setX(evaluator.evaluate(fraction, ActivityUtils.getScreenWidth(adapter.context) - sideView.getWidth() - DisplayUtils.dpToPx(28.0f), ActivityUtils.getScreenWidth(adapter.context)));
    }
}
