/*
 * Click listener that starts RecordingActivity through ActivityUtils.startActivityForResultTo from
 * the OtherVoiceActivity's activity field, passing 4 as the last argument.
 */
package com.teldaro.virtualcall.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.teldaro.virtualcall.util.ActivityUtils;

class OpenRecordingClickListener implements OnClickListener {
	final OtherVoiceActivity activity;

	OpenRecordingClickListener(OtherVoiceActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		ActivityUtils.startActivityForResultTo(activity.activity,
				RecordingActivity.class,
				4);
	}
}
