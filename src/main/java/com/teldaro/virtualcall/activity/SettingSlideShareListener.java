/*
 * Animator listener that moves shareAmiLayout from share_onclick's width minus its own width out
 * to x at the screen width, while shareAmiView shrinks from shareText's width to 0.
 */
package com.teldaro.virtualcall.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.util.ActivityUtils;

class SettingSlideShareListener implements AnimatorUpdateListener {
	final VirtualSettingActivity activity;

	private IntEvaluator evaluator;

	SettingSlideShareListener(VirtualSettingActivity a) {
		activity = a;
		evaluator = new IntEvaluator();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float percent = (Float) animation.getAnimatedValue() / 100f;
		activity.shareAmiLayout.setX(evaluator.evaluate(percent, activity
				.findViewById(R.id.share_onclick).getWidth()
				- activity.shareAmiLayout.getWidth(), ActivityUtils.getScreenWidth(activity.mContext)));
		activity.shareAmiView.getLayoutParams().width = evaluator.evaluate(
				percent, activity.shareText.getWidth(), 0);
		// Changing the layout params width has no visible effect until the view is laid out again.
		activity.shareAmiView.requestLayout();
	}
}
