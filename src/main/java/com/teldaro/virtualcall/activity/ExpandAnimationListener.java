/*
 * Grows two views together as a ValueAnimator runs. On each tick, one view's layout height and the
 * other's layout width are interpolated from zero up to their given targets, and a new layout pass
 * is requested. The animated value is read as a percentage, so it is expected to run over 0 to
 * 100.
 */
package com.teldaro.virtualcall.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

class ExpandAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final View heightView;
    private final int targetHeight;
    private final View widthView;
    private final int targetWidth;
    private IntEvaluator evaluator;
    final VirtualSettingActivity settingActivity;
    ExpandAnimationListener(VirtualSettingActivity settingActivity, View heightView, int targetHeight, View widthView, int targetWidth) {
        this.settingActivity = settingActivity;
        this.heightView = heightView;
        this.targetHeight = targetHeight;
        this.widthView = widthView;
        this.targetWidth = targetWidth;
        this.evaluator = new IntEvaluator();
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float progress = (float)animator.getAnimatedValue();
        // Turns the percentage into a 0 to 1 fraction for IntEvaluator.
        progress /= 100.0F;
        // Interpolates from 0 up to the target. With a target of 200 px at a value of 25, the
        // fraction is 0.25 and the height is 0 + 0.25 * 200 = 50.
        this.heightView.getLayoutParams().height = this.evaluator.evaluate(progress, 0, this.targetHeight);
        this.heightView.requestLayout();
        this.widthView.getLayoutParams().width = this.evaluator.evaluate(progress, 0, this.targetWidth);
        this.widthView.requestLayout();
    }
}
