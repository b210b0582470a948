/*
 * Started service that, on an intent with a non-null "message" extra, opens CallingActivity. It
 * does so only if the on/off flag in preferences is set and the stored time is not in the future.
 * Before the time check it resets and commits "call_finish". It offers no binding.
 */
package com.teldaro.virtualcall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teldaro.virtualcall.activity.CallingActivity;
import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.util.PrefsHelper;

public class UploadPOIService extends Service {
	private String logTag = UploadPOIService.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	private void launchCallingActivity() {
		// 已开启且到达设定时间时启动呼叫界面
		PrefsHelper prefsHelper = new PrefsHelper(this);
		boolean isOpen = prefsHelper.getBoolean(AppConstants.isOpenKey,false);

		if (!isOpen) {
			return;
		}
		// Reset and committed even when the stored time has not arrived and no activity is
		// started.
		prefsHelper.put("call_finish",false);
		prefsHelper.commit();

		long currentTime = System.currentTimeMillis();
		// With no stored time the default is now, so the activity opens at once; for example,
		// lastTime 5000 with currentTime 4000 returns, while lastTime 3000 proceeds.
		long lastTime = prefsHelper.getLong(AppConstants.timeKey,currentTime);
		if(lastTime > currentTime) {
			return;
		}

		Intent intent = new Intent(getBaseContext(),CallingActivity.class);
		//from a service need this flag
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If a CallingActivity already sits in the task, activities above it are cleared instead
		// of a second copy being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getApplication().startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// onStart is the older start callback that Service's default onStartCommand calls; the
		// null check covers a system restart that delivers a null intent.
		if (intent != null && intent.getStringExtra("message") != null)
			launchCallingActivity();
	}

}
