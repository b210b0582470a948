/*
 * Counts down the shortcut timer on the home screen and opens CallingActivity when it finishes,
 * after resetting the text to 00 and the dial to 0.
 */
package com.teldaro.virtualcall.activity;

import android.content.Intent;
import android.os.CountDownTimer;

class HomeCountdownTimer extends CountDownTimer {
	final HomeActivity activity;

	HomeCountdownTimer(HomeActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.shortcutSecText.setText("00");
		activity.dialView.setRotate(0f);
		Intent intent = new Intent(activity.context, CallingActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (activity.isShortcutMode) {
			// Seconds below ten are zero-padded; e.g. 7400 ms left shows 07.
			if (millisUntilFinished / 1000 < 10) {
				activity.shortcutSecText.setText("0" + millisUntilFinished
						/ 1000);
			} else {
				activity.shortcutSecText.setText("" + millisUntilFinished
						/ 1000);
			}
			// 6 degrees per whole second, so 45000 ms left turns the dial to 270.
			activity.dialView.setRotate(millisUntilFinished / 1000 * 6);
		}
	}
}
