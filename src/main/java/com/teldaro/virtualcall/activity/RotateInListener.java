/*
 * Animator listener that reads the animated Float as a percentage and rotates an image from -90 to
 * 0 degrees; at 50 the angle is -45, at 100 it is 0.
 */
package com.teldaro.virtualcall.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.widget.ImageView;

class RotateInListener implements AnimatorUpdateListener {
	final OtherVoiceActivity activity;

	private final ImageView imageView;

	private IntEvaluator evaluator;

	RotateInListener(OtherVoiceActivity a, ImageView i) {
		activity = a;
		imageView = i;
		evaluator = new IntEvaluator();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float percent = (Float) animation.getAnimatedValue() / 100f;
		imageView.setRotation(evaluator.evaluate(percent, -90, 0));
	}
}
