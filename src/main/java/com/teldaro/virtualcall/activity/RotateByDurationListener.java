/*
 * Animator listener that reads the animated Float as a percentage and turns an image one full turn
 * per whole second of duration.
 */
package com.teldaro.virtualcall.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.widget.ImageView;

class RotateByDurationListener implements AnimatorUpdateListener {
	final OtherVoiceActivity activity;

	private final ImageView imageView;

	private final int duration;

	private IntEvaluator evaluator;

	RotateByDurationListener(OtherVoiceActivity a, ImageView i, int d) {
		activity = a;
		imageView = i;
		duration = d;
		evaluator = new IntEvaluator();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float percent = (Float) animation.getAnimatedValue() / 100f;
		// duration / 1000 is integer division, so 2500 ms gives 720 degrees at 100 percent, and
		// under 1000 ms gives no rotation.
		imageView.setRotation(evaluator.evaluate(percent, 0, duration / 1000
				* 360));
	}
}
