/*
 * Keeps the home dial in step with the pager. Page 0 selects shortcut mode with a fixed dial
 * showing seconds; any other page selects the spinning dial showing minutes. Both paths set 60
 * steps, so each step is 6 degrees.
 */
package com.teldaro.virtualcall.activity;

import android.support.v4.view.ViewPager;

import com.teldaro.virtualcall.R;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeActivity activity;

	HomePageChangeListener(HomeActivity a) {
		activity = a;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		if (arg0 == 0) {
			activity.dialView.setSpinning(false);
			activity.isShortcutMode = true;
			activity.pointOne.setBackgroundResource(R.drawable.circle_choosed);
			activity.pointTwo.setBackgroundResource(R.drawable.circle);
			activity.dialView.setCount(60);
			// With minuteCarry 1 and zero seconds the second setSideChecked flag is true and no
			// rotation is set; otherwise the dial turns seconds * 6, e.g. 20 s to 120.
			if (activity.minuteCarry == 1 && activity.seconds == 0) {
				activity.dialView.setSideChecked(true, true);
			} else {
				activity.dialView.setSideChecked(true, false);
				activity.dialView.setRotate(activity.seconds * 6);
			}
		} else {
			activity.isShortcutMode = false;
			activity.dialView.setSpinning(true);
			activity.pointOne.setBackgroundResource(R.drawable.circle);
			activity.pointTwo.setBackgroundResource(R.drawable.circle_choosed);
			activity.dialView.setCount(60);
			activity.dialView.setRotate(activity.minute * 6);
		}
	}
}
