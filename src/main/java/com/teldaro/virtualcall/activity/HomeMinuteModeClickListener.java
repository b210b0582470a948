package com.teldaro.virtualcall.activity;

import android.view.View;

import com.teldaro.virtualcall.R;

/**
 * Switches the dial into minute mode: 60 steps of 6° each, with the seconds marker shown.
 */
class HomeMinuteModeClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeMinuteModeClickListener(HomeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.isMinuteMode = true;
		activity.dialView.setSpinning(true);
		activity.dialView.setCount(60);
		// Minute 15 rotates the dial to 90°.
		activity.dialView.setRotate(activity.minute * 6);
		activity.appointPage.findViewById(R.id.img_sec)
				.setVisibility(View.VISIBLE);
		activity.appointPage.findViewById(R.id.img_min)
				.setVisibility(View.INVISIBLE);
	}
}
