/*
 * Click listener that finishes the CallingActivity it was built with, whatever view was clicked.
 */
package com.teldaro.virtualcall.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CallFinishClickListener implements OnClickListener {
	final CallingActivity activity;

	CallFinishClickListener(CallingActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
