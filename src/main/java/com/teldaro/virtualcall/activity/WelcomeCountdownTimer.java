package com.teldaro.virtualcall.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.teldaro.virtualcall.R;

/**
 * Shows the welcome screen for millisInFuture, then hides it and checks the version.
 */
class WelcomeCountdownTimer extends CountDownTimer {
	final HomeActivity activity;

	/**
	 * Full span that onTick subtracts the remaining time from to get elapsed time; e.g. 3000 total
	 * with 1000 left gives 2000.
	 */
	private final long totalMillis;

	WelcomeCountdownTimer(HomeActivity activity, long millisInFuture, long countDownInterval, long totalMillis) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.totalMillis = totalMillis;
	}

	@Override
	public void onFinish() {
		// The version check starts only after the countdown ends and the welcome view is gone.
		activity.findViewById(R.id.welcome).setVisibility(View.GONE);
		activity.checkVersion();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		millisUntilFinished = totalMillis - millisUntilFinished;
	}
}
