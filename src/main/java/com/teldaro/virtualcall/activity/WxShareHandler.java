/*
 * Handler that reacts to codes 100 and 101 by storing a setting and then sharing the app's web
 * page through ShareService, using the same link, title, description and launcher icon; other
 * codes are ignored.
 */
package com.teldaro.virtualcall.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.service.ShareService;

class WxShareHandler extends Handler {
	final OtherVoiceActivity activity;

	WxShareHandler(OtherVoiceActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 100 shares to the timeline, which unlocks the extra voices.
		case 100:
			// The setting is committed before the share call.
			activity.settings.put("wx_share_unlock", true);
			activity.settings.commit();
			ShareService.shareWebpage(
					activity.activity,
					activity.getResources().getString(R.string.wx_url),
					activity.getResources().getString(R.string.wx_title),
					activity.getResources().getString(R.string.wx_description),
					BitmapFactory.decodeResource(activity.getResources(),
							R.drawable.ic_launcher_app), true);
			break;
		// 101 stores wx_share_timeline false and shares with the final flag false, the opposite of
		// case 100.
		case 101:
			activity.settings.put("wx_share_timeline", false);
			activity.settings.commit();
			ShareService.shareWebpage(
					activity.activity,
					activity.getResources().getString(R.string.wx_url),
					activity.getResources().getString(R.string.wx_title),
					activity.getResources().getString(R.string.wx_description),
					BitmapFactory.decodeResource(activity.getResources(),
							R.drawable.ic_launcher_app), false);
			break;
		}
	}
}
