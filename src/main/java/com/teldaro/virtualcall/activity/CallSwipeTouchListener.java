/*
 * Turns touches on the incoming-call screen into a swipe choice. A press hides the center image,
 * shows the hang-up, answer and message buttons and stops the ripple. Each move highlights the
 * button the finger is over, judged from raw screen coordinates against (centerX, centerY) and
 * bands sized by bottomRatioOffset. A release either restores the pulsing idle screen or acts on
 * the chosen side. The activity's ringing flag carries the result of the moves to the release: a
 * move onto hang-up or answer clears it, and a move anywhere unmatched sets it again.
 */
package com.teldaro.virtualcall.activity;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.CallUtils;
import com.teldaro.virtualcall.util.DisplayUtils;

class CallSwipeTouchListener implements OnTouchListener {
	final CallingActivity activity;

	CallSwipeTouchListener(CallingActivity a) {
		activity = a;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.centerImage.setVisibility(View.GONE);
			activity.messageButton.setVisibility(View.VISIBLE);
			activity.cutButton.setVisibility(View.VISIBLE);
			activity.onButton.setVisibility(View.VISIBLE);
			activity.rippleBackground.stopRipple();
		} else {
			float x, y, rowCenterY;
			x = event.getRawX();
			y = event.getRawY();
			// vertical center of the hang-up / answer row
			rowCenterY = ActivityUtils.getScreenHeight(activity.activity)
					- (DisplayUtils.dpToPx(32) + activity.bottomRatioOffset);
			// Squared distance from (centerX, centerY). Comparing it against a squared radius
			// avoids a sqrt call.
			float distanceSquared = (activity.centerX - x) * (activity.centerX - x)
					+ (activity.centerY - y) * (activity.centerY - y);
			// A move is on the button row when y is within half an offset of rowCenterY and the
			// finger is more than offset - 10 px from the center; e.g. with offset 200 it must be
			// over 190 px away and within 100 px vertically.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if ((y >= rowCenterY - activity.bottomRatioOffset / 2 && y <= rowCenterY
						+ activity.bottomRatioOffset / 2)
						&& distanceSquared > (activity.bottomRatioOffset - 10)
								* (activity.bottomRatioOffset - 10)) {
					// Being left of centerX by at least half the offset picks hang-up, and right
					// by as much picks answer; between the two, neither image nor flag changes.
					if (x <= activity.centerX - activity.bottomRatioOffset / 2) {
						activity.cutButton
								.setImageResource(R.drawable.android_calling_cut_choose);
						activity.ringing = false;
					} else if (x >= activity.centerX
							+ activity.bottomRatioOffset / 2) {
						activity.onButton
								.setImageResource(R.drawable.android_calling_on_choose);
						activity.ringing = false;
					}
				} else if (distanceSquared > (activity.bottomRatioOffset - 10)
						* (activity.bottomRatioOffset - 10)
						&& y <= rowCenterY - activity.bottomRatioOffset
						&& x >= activity.centerX - activity.bottomRatioOffset
								/ 2
						&& x <= activity.centerX + activity.bottomRatioOffset
								/ 2) {
					// The message button lights when the finger is a full offset above the row
					// center, within half an offset of centerX and past the same radius; ringing
					// is left as it was.
					activity.messageButton
							.setImageResource(R.drawable.android_calling_message_choose);
				} else // cancel
				{
					// Any other position clears every highlight and sets ringing back, so a
					// release here restores the idle screen.
					activity.ringing = true;
					activity.cutButton
							.setImageResource(R.drawable.android_calling_cut);
					activity.onButton
							.setImageResource(R.drawable.android_calling_on);
					activity.messageButton
							.setImageResource(R.drawable.android_calling_message);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				// ringing still true means the last move chose no side, so the ripple and center
				// image return and all three buttons are hidden with their plain images.
				if (activity.ringing) {
					activity.rippleBackground.startRipple();
					activity.centerImage.setVisibility(View.VISIBLE);
					activity.cutButton
							.setImageResource(R.drawable.android_calling_cut);
					activity.onButton
							.setImageResource(R.drawable.android_calling_on);
					activity.messageButton
							.setImageResource(R.drawable.android_calling_message);
					activity.cutButton.setVisibility(View.GONE);
					activity.onButton.setVisibility(View.GONE);
					activity.messageButton.setVisibility(View.GONE);
				} else {
					// The release point is tested with the same row rule as the moves, so lifting
					// off outside the row does nothing even after a side was highlighted.
					if ((y >= rowCenterY - activity.bottomRatioOffset / 2 && y <= rowCenterY
							+ activity.bottomRatioOffset / 2)
							&& distanceSquared > (activity.bottomRatioOffset - 10)
									* (activity.bottomRatioOffset - 10)) {
						if (x <= activity.centerX
								- activity.bottomRatioOffset / 2) {
							// Hang-up stops and releases the ringtone only while it is playing,
							// cancels vibration, then calls the activity's onStop directly.
							if (activity.player != null
									&& activity.player.isPlaying()) {
								activity.player.stop();
								activity.player.release();
								activity.player = null;
							}
							if (activity.vibrator != null
									&& activity.vibrator.hasVibrator()) {
								activity.vibrator.cancel();
							}
							activity.onStop();
						} else if (x >= activity.centerX
								+ activity.bottomRatioOffset / 2) {
							activity.rippleBackground.hideCenterView();
							if (activity.player != null
									&& activity.player.isPlaying()) {
								// The ringtone is stopped and released before a voice player
								// replaces the reference.
								activity.player.stop();
								activity.player.release();
								activity.player = null;
							}
							if (activity.vibrator != null
									&& activity.vibrator.hasVibrator()) {
								activity.vibrator.cancel();
							}
							// Answering replaces the action buttons with the call timer and the
							// finish button.
							activity.timeText.setVisibility(View.VISIBLE);
							activity.finishButton.setVisibility(View.VISIBLE);
							activity.cutButton.setVisibility(View.GONE);
							activity.onButton.setVisibility(View.GONE);
							activity.messageButton.setVisibility(View.GONE);

							// isOpenKey false and intervalKey 1 are committed together before any
							// voice starts.
							activity.settings.put(AppConstants.isOpenKey, false);
							activity.settings.put(AppConstants.intervalKey, 1L);
							activity.settings.commit();

							// Unless no_voice is set, a voice_id of 0 plays the file at voice_path
							// and any other id plays that raw resource, with R.raw.boss as the
							// default id.
							if (!activity.settings.getBoolean("no_voice", false)) {
								if (activity.settings.getInt("voice_id", R.raw.boss) == 0) {
									activity.player = CallUtils.playUri(
											activity.activity,
											Uri.parse(activity.settings
													.getString("voice_path", "")),
											2);
								} else {
									activity.player = CallUtils.playSound(
											activity.activity,
											activity.settings.getInt("voice_id",
													R.raw.boss),
											2);
								}
							}

							// 3600000 ms is one hour.
							activity.startCountdown(3600000);
						}
					}
				}
			}
		}
		// Every event is consumed, so the touched view gets no further touch handling.
		return true;
	}
}
