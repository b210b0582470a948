/*
 * Runs a simulated incoming-call screen whose behaviour is driven by values in PrefsHelper, and
 * each write is followed by a commit. onCreate either sends the user to HomeActivity, when the
 * stored call_finish flag is true or absent, or stops the call service, wakes the device, shows
 * over the lock screen and calls initViews. initViews starts the ringtone, vibration, ripple and a
 * 60-second timer, and positions the controls relative to screen width. onStop releases media, may
 * schedule the next call and then calls finish. finish restores the music volume, marks the call
 * as finished and exits the process.
 */
package com.teldaro.virtualcall.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.tracking.LifecycleTracker;
import com.teldaro.CR.ExitHelper;
import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.CallUtils;
import com.teldaro.virtualcall.util.DisplayUtils;
import com.teldaro.virtualcall.util.PrefsHelper;
import com.teldaro.virtualcall.service.CallServiceHelper;
import com.teldaro.virtualcall.view.RippleBackground;

public class CallingActivity extends Activity {
	TextView timeText;

	private CountDownTimer countdownTimer;

	Activity activity;

	ImageView centerImage;

	float centerX;

	ImageView messageButton;

	ImageView cutButton;

	ImageView onButton;

	ImageView finishButton;

	RippleBackground rippleBackground;

	float bottomRatioOffset;

	float centerY;

	private TextView nameText;

	private TextView numberText;

	Vibrator vibrator = null;

	MediaPlayer player = null;

	boolean ringing = true;

	PrefsHelper settings;

	private long startTime = 0;

	private void initViews() {

		// The timer starts with 60000 ms and 1000 ms ticks. startCountdown, finish and onStop all
		// cancel whatever this field holds, so it must always reference the running timer.
		countdownTimer = new CallTimeoutTimer(this, 60000L, 1000L).start();

		this.centerX = ActivityUtils.getScreenWidth(activity) / 2;
		// Every control is placed from an offset of 0.35 of the screen width. On a 1080 px wide
		// screen this is 378 px, so the centre image, the cut button and the on button all sit 4
		// dp plus 378 px above their bottom edge.
		this.bottomRatioOffset = ActivityUtils.getScreenWidth(activity) * 0.35f;
		// centerY is the screen height minus 32 dp minus that same 0.35-width offset.
		this.centerY = ActivityUtils.getScreenHeight(activity) - DisplayUtils.dpToPx(32f)
				- ActivityUtils.getScreenWidth(activity) * 0.35f;

		this.finishButton = (ImageView) findViewById(R.id.calling_finish);
		this.timeText = (TextView) findViewById(R.id.calling_time);

		this.rippleBackground = (RippleBackground) findViewById(R.id.content);
		rippleBackground.startRipple();

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		if (settings.getBoolean(AppConstants.isRingKey, true)) {
			player = CallUtils.playUri(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), 1);
		}
		// The first value is the delay before vibrating, so the pattern alternates 100 ms of
		// silence with 400 ms of vibration.
		long[] pattern = { 100, 400, 100, 400 };

		if (settings.getBoolean(AppConstants.isVibratorKey, true)) {
			// A repeat index of 2 loops from the second pause onward until vibrator.cancel() runs
			// in finish or onStop.
			vibrator.vibrate(pattern, 2);
		}

		settings.getInt(AppConstants.callKey, 1);

		this.nameText = (TextView) findViewById(R.id.name);
		this.numberText = (TextView) findViewById(R.id.number_belonging_to);
		nameText.setText(settings.getString(AppConstants.nameKey, "王总"));
		numberText.setText(settings.getString(AppConstants.numberKey, "13000000000"));

		centerImage = (ImageView) findViewById(R.id.centerImage);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerImage.getLayoutParams();
		params.setMargins(0, 0, 0, (int) (DisplayUtils.dpToPx(4f) + bottomRatioOffset));
		centerImage.requestLayout();

		centerImage.setOnTouchListener(new CallSwipeTouchListener(CallingActivity.this));

		this.messageButton = (ImageView) findViewById(R.id.message);
		this.cutButton = (ImageView) findViewById(R.id.calling_cut);
		this.onButton = (ImageView) findViewById(R.id.calling_on);

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) messageButton.getLayoutParams();
		// The message button sits at twice the offset, for example 756 px plus 4 dp on a 1080 px
		// screen.
		params2.setMargins(0, 0, 0,
				(int) ((ActivityUtils.getScreenWidth(this) * 0.7f + DisplayUtils.dpToPx(4f))));
		messageButton.requestLayout();
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) cutButton.getLayoutParams();
		// The cut and on buttons mirror each other, each 0.15 of the width minus 28 dp from its
		// side edge (162 px minus 28 dp on a 1080 px screen), at the same height as the centre
		// image.
		params3.setMargins((int) (ActivityUtils.getScreenWidth(this) * 0.15f - DisplayUtils.dpToPx(28f)), 0, 0,
				(int) ((DisplayUtils.dpToPx(4f) + ActivityUtils.getScreenWidth(this) * 0.35f)));
		cutButton.requestLayout();
		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) onButton.getLayoutParams();
		params4.setMargins(0, 0, (int) (ActivityUtils.getScreenWidth(this) * 0.15f - DisplayUtils.dpToPx(28f)),
				(int) (DisplayUtils.dpToPx(4f) + ActivityUtils.getScreenWidth(this) * 0.35f));
		onButton.requestLayout();

		finishButton.setOnClickListener(new CallFinishClickListener(this));

	}

	final void startCountdown(long period) {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		// The existing timer is cancelled first so that two timers never tick at once. The period
		// is passed both as the duration and as a separate argument.
		countdownTimer = new CallDurationTimer(this, period, 1000, period);
		countdownTimer.start();
	}

	@Override
	public void finish() {
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}

		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.cancel();
		}

		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		// Storing call_finish as true makes the next onCreate redirect to HomeActivity instead of
		// showing a call.
		settings.put("call_finish", true);
		settings.commit();

		// Restore the music volume saved before the call
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume saved under STREAM_MUSIC is restored. If nothing was saved, the current
		// volume is written back, which leaves it unchanged.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, settings.getInt("STREAM_MUSIC", audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC)), 0);
		audioManager.setMode(AudioManager.MODE_NORMAL);

		settings.remove("STREAM_MUSIC");
		settings.commit();
		// System.exit terminates the process here, so every preference change above is committed
		// before this call.
		System.exit(0);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		ExitHelper.handle(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		settings = new PrefsHelper(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A missing call_finish flag counts as true, so the call UI appears only after a false
		// value has been stored.
		if (settings.getBoolean("call_finish", true)) {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		} else {
			// The call service is stopped before this screen is shown.
			CallServiceHelper.stop(activity);
			// Show the call over the lock screen and wake the device
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			// The keyguard is disabled only while it is actually restricting input.
			if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
				KeyguardManager.KeyguardLock mLock = mKeyguardManager.newKeyguardLock(getLocalClassName());
				mLock.disableKeyguard();
			}
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.SCREEN_DIM_WAKE_LOCK, "SimpleTimer");
			// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. It is released
			// at once because FLAG_KEEP_SCREEN_ON keeps the screen on afterwards.
			wakeLock.acquire();
			wakeLock.release();

			setContentView(R.layout.activity_virtual_calling);

			initViews();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LifecycleTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LifecycleTracker.onResume(this);
	}

	@Override
	protected void onStop() {
		// Leaving the screen is treated as ending the call, so the timer, ringtone and vibration
		// are all stopped here.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}

		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.cancel();
		}

		if (settings.getBoolean(AppConstants.isOpenKey, false)) {
			if (settings.getBoolean(AppConstants.moreCallKey, false)) {
				// Schedule the next call 5 to 10 seconds from now
				long interval = 5 + (long) (Math.random() * 6);
				// timeKey holds an absolute epoch time in milliseconds, while intervalKey holds
				// the raw number of seconds.
				settings.put(AppConstants.timeKey, System.currentTimeMillis() + interval * 1000);
				settings.put(AppConstants.intervalKey, interval);
				settings.commit();
				CallServiceHelper.start(activity);
			} else {
				// When repeat calls are off, the open flag is cleared so no further call is
				// scheduled.
				settings.put(AppConstants.isOpenKey, false);
				settings.commit();
			}
		}

		// finish performs the full cleanup and exits the process, so super.onStop below is never
		// reached.
		finish();

		super.onStop();
	}
}
