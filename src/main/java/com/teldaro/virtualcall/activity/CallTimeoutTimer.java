/*
 * Timer whose ticks do nothing and whose finish closes the calling screen. With moreCallKey set it
 * stores the next call time and interval and starts the call service; otherwise it stores
 * isOpenKey false.
 */
package com.teldaro.virtualcall.activity;

import android.os.CountDownTimer;

import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.service.CallServiceHelper;

class CallTimeoutTimer extends CountDownTimer {
	final CallingActivity activity;

	CallTimeoutTimer(CallingActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		if (activity.settings.getBoolean(AppConstants.moreCallKey, false)) {
			// Math.random() * 6 is in [0, 6), so the cast gives 5 to 10 whole seconds; e.g. 0.7
			// gives 5 + 4.2, truncated to 9.
			Long interval = (long) (5 + Math.random() * 6);
			activity.settings.put(AppConstants.timeKey,
					System.currentTimeMillis() + interval * 1000);
			activity.settings.put(AppConstants.intervalKey, interval);
			activity.settings.commit();
			CallServiceHelper.start(activity.activity);
		} else {
			activity.settings.put(AppConstants.isOpenKey, false);
			activity.settings.commit();
		}
		activity.finish();
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
}
