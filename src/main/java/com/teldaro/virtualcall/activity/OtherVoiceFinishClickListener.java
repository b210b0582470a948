/*
 * Click listener that closes the OtherVoiceActivity it holds by calling finish, whatever view was
 * clicked.
 */
package com.teldaro.virtualcall.activity;

import android.view.View;
import android.view.View.OnClickListener;

class OtherVoiceFinishClickListener implements OnClickListener {
	final OtherVoiceActivity activity;

	OtherVoiceFinishClickListener(OtherVoiceActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
