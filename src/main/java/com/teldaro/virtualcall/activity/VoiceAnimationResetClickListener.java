/*
 * Click listener that goes back from the script view to parentView and stops the animator if one
 * exists; end runs before cancel, so the animation is set to its end values first.
 */
package com.teldaro.virtualcall.activity;

import android.view.View;

class VoiceAnimationResetClickListener implements View.OnClickListener {
	final OtherVoiceActivity activity;

	VoiceAnimationResetClickListener(OtherVoiceActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.parentView.setVisibility(View.VISIBLE);
		activity.scriptView.setVisibility(View.GONE);
		if (activity.animator != null) {
			activity.animator.end();
			activity.animator.cancel();
		}
	}
}
