package com.teldaro.virtualcall.activity;

import android.os.CountDownTimer;

/**
 * Counts elapsed call time up. totalMillis has to equal the total passed to super for the clock to start
 * at 00:00.
 */
class CallDurationTimer extends CountDownTimer {
	final CallingActivity activity;

	private final long totalMillis;

	CallDurationTimer(CallingActivity activity, long millisInFuture, long countDownInterval, long totalMillis) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.totalMillis = totalMillis;
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Turns remaining time into elapsed time. For example, 3600000 − 3475000 = 125000 ms shows
		// 02:05.
		millisUntilFinished = totalMillis - millisUntilFinished;
		int min = (int) (millisUntilFinished / 60000L);
		int sec = (int) (millisUntilFinished % 60000 / 1000);
		activity.timeText.setText((min > 9 ? "" : "0") + min + ":"
				+ (sec > 9 ? "" : "0") + sec);
	}
}
