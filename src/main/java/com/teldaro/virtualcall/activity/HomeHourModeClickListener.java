package com.teldaro.virtualcall.activity;

import android.view.View;

import com.teldaro.virtualcall.R;

/**
 * Switches the dial into hour mode: 12 steps of 30° each, with the minute marker shown.
 */
class HomeHourModeClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeHourModeClickListener(HomeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.isMinuteMode = false;
		activity.dialView.setSpinning(true);
		// Twelve steps of 30° make the full 360°, which matches the hour * 30 rotation below.
		activity.dialView.setCount(12);
		// Hour 4 rotates the dial to 120°.
		activity.dialView.setRotate(activity.hour * 30);
		// The second marker is hidden so only the minute marker shows in hour mode.
		activity.appointPage.findViewById(R.id.img_sec)
				.setVisibility(View.INVISIBLE);
		activity.appointPage.findViewById(R.id.img_min)
				.setVisibility(View.VISIBLE);
	}
}
