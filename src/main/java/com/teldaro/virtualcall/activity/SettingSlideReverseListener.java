/*
 * Animator listener that slides shareAmiLayout from x at the screen width to share_onclick's width
 * minus its own width, while shareAmiView grows from 0 to shareText's width.
 */
package com.teldaro.virtualcall.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.util.ActivityUtils;

class SettingSlideReverseListener implements AnimatorUpdateListener {
	final VirtualSettingActivity activity;

	private IntEvaluator evaluator;

	SettingSlideReverseListener(VirtualSettingActivity a) {
		activity = a;
		evaluator = new IntEvaluator();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float percent = (Float) animation.getAnimatedValue() / 100f;
		// Widths are read again on every frame, so the views must be laid out already; at percent
		// 0.5 x sits halfway between the two ends.
		activity.shareAmiLayout.setX(evaluator.evaluate(
				percent,
				ActivityUtils.getScreenWidth(activity.mContext),
				activity.findViewById(R.id.share_onclick).getWidth()
						- activity.shareAmiLayout.getWidth()));
		activity.shareAmiView.getLayoutParams().width = evaluator.evaluate(
				percent, 0, activity.shareText.getWidth());
		activity.shareAmiView.requestLayout();
	}
}
