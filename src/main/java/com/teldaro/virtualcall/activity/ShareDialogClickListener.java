/*
 * Click listener that opens a new ShareDialog on each click, passing the activity's context,
 * parentView and handler.
 */
package com.teldaro.virtualcall.activity;

import android.view.View;

import com.teldaro.virtualcall.view.ShareDialog;

class ShareDialogClickListener implements View.OnClickListener {
	final OtherVoiceActivity activity;

	ShareDialogClickListener(OtherVoiceActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		new ShareDialog(activity.activity, activity.parentView,
				activity.handler);
	}
}
