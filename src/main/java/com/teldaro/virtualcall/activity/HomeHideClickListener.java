/*
 * Click listener that hides the activity's walkParent view with GONE, so it also gives up its
 * layout space.
 */
package com.teldaro.virtualcall.activity;

import android.view.View;

class HomeHideClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeHideClickListener(HomeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.walkParent.setVisibility(View.GONE);
	}
}
