/*
 * Grows a row when it is selected, as the counterpart of the collapse listener. Over an animator
 * running from 1 to 100, it widens the row from 0 to the target and slides the side view in from
 * the screen's right edge.
 */
package com.teldaro.virtualcall.adapter;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.DisplayUtils;

class ExpandWidthListener implements ValueAnimator.AnimatorUpdateListener {
    final VoiceListAdapter adapter;
    private final View row;
    private final int targetWidth;
    private final View sideView;
    private IntEvaluator evaluator;

    ExpandWidthListener(VoiceListAdapter adapter, View view, int width, View animThis) {
        this.adapter = adapter;
        row = view;
        targetWidth = width;
        sideView = animThis;
        evaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue() / 100.0f;
        row.getLayoutParams().width = evaluator.evaluate(fraction, 0, targetWidth);
        row.requestLayout();
        // Screen width minus the view's own width and 28dp puts the view's right edge 28dp from
        // the screen edge.
        sideView.setX(evaluator.evaluate(fraction, ActivityUtils.getScreenWidth(adapter.context), ActivityUtils.getScreenWidth(adapter.context) - sideView.getWidth() - DisplayUtils.dpToPx(28.0f)));
    }
}
