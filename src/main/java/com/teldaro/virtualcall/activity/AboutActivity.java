/*
 * Shows the app's about screen: on creation it fills a version label from CallUtils.getVersionName
 * and attaches an EmailCopyListener to the mail text for long presses. The back key is passed to
 * ExitHelper, tapping the img_back view closes the screen, and pause/resume are reported to
 * LifecycleTracker.
 */
package com.teldaro.virtualcall.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.analytics.tracking.LifecycleTracker;
import com.teldaro.CR.ExitHelper;
import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.util.CallUtils;

public class AboutActivity extends Activity {
	Context context;

	private TextView editMail;
	private TextView version;

	@Override
	public void onBackPressed() {
		// The back key goes to ExitHelper instead of the default Activity handling, so the screen
		// closes only if that helper closes it.
		ExitHelper.handle(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		context = this;

		editMail = (TextView) findViewById(R.id.edit_mail);
		// Only a long press on the mail text triggers the listener, and the listener is handed
		// this activity.
		editMail.setOnLongClickListener(new EmailCopyListener(this));

		version = (TextView) findViewById(R.id.version);
		version.setText(CallUtils.getVersionName(context));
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
}
