/*
 * Shrinks two views together as a ValueAnimator runs. On each tick, one view's layout height and
 * the other's layout width are interpolated from their given targets down to zero, and a new
 * layout pass is requested. The animated value is read as a percentage, so it is expected to run
 * over 0 to 100.
 */
package com.teldaro.virtualcall.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

class CollapseAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final View heightView;
    private final int targetHeight;
    private final View widthView;
    private final int targetWidth;
    private IntEvaluator evaluator;
    final VirtualSettingActivity settingActivity;

    CollapseAnimationListener(VirtualSettingActivity activity, View heightView, int targetHeight, View widthView, int targetWidth) {
        this.settingActivity = activity;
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
        // Interpolates from the target down to 0. With a target of 200 px at a value of 25, the
        // fraction is 0.25 and the height is 200 + 0.25 * (0 - 200) = 150.
        this.heightView.getLayoutParams().height = this.evaluator.evaluate(progress, this.targetHeight, 0);
        this.heightView.requestLayout();
        this.widthView.getLayoutParams().width = this.evaluator.evaluate(progress, this.targetWidth, 0);
        this.widthView.requestLayout();
    }
}
