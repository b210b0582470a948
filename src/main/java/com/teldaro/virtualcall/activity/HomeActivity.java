/*
 * Runs the home screen, where the user sets up a simulated incoming call on one of two pages of a
 * ViewPager: a countdown delay (shortcut page) or a clock time (appointment page). A single
 * RotaryDialView serves both pages. Its rotation callbacks, onProgress and onTopCrossed, turn the
 * dial angle into seconds plus a minute carry, or into an hour and minute. call() turns those
 * values into an absolute trigger time in PrefsHelper, starts CallServiceHelper and finishes, and
 * a second press cancels it. The fields seconds, minuteCarry, hour, minute, isPm and
 * isShortcutMode are shared state between these callbacks and call(). onCreate must create
 * settings and viewPager before initViews runs.
 */
package com.teldaro.virtualcall.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaro.CR.ExitHelper;
import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.adapter.ViewPagerAdapter;
import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.model.AddressInfo;
import com.teldaro.virtualcall.listener.DialSideListener;
import com.teldaro.virtualcall.listener.ProgressListener;
import com.teldaro.virtualcall.listener.VoidCallback;
import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.CallUtils;
import com.teldaro.virtualcall.util.DisplayUtils;
import com.teldaro.virtualcall.util.PrefsHelper;
import com.teldaro.virtualcall.service.CallServiceHelper;
import com.teldaro.virtualcall.view.RotaryDialView;
import com.teldaro.virtualcall.view.WalkView;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeActivity extends Activity implements
		OnClickListener, DialSideListener, VoidCallback, ProgressListener {
	
	View parentView;
	private ViewPager viewPager;
	RelativeLayout walkParent;
	private LinearLayout wakeLayout;
	private LinearLayout shortcutWakeLayout;
	private LinearLayout appointWakeLayout;
	private View shortcutPage;
	View appointPage;
	private TextView shortcutTitle;
	private TextView appointTitle;
	/**
	 * Index 0 is the shortcut page and index 1 the appointment page, which is why
	 * setCurrentItem(1) selects the appointment page.
	 */
	private List pages = new ArrayList();
	private TextView shortcutMinText;// 更改分钟
	TextView shortcutSecText;// 更改秒
	RotaryDialView dialView;
	View pointOne;
	View pointTwo;
	Context context;
	private TextView appointHourText;// 预约的小时
	private TextView appointMinText;// 预约的分钟

	/**
	 * Only ever 0 or 1 here, so the shortcut delay is minuteCarry*60 + seconds, at most 60
	 * seconds.
	 */
	int minuteCarry = 0;// 是否过1分钟
	private PrefsHelper settings;
	/**
	 * Ranges 0–59, and the dial angle is seconds*6 degrees.
	 */
	int seconds = 15;// 秒
	int hour = 0;// 时
	int minute = 0;// 分
	boolean isShortcutMode = true;// 是否为快捷模式
	boolean isMinuteMode = true;// 是否是分钟模式
	/**
	 * Chooses whether a dial angle in hour mode maps to hours 0–11 or 12–23.
	 */
	private boolean isPm = false;// 是否是下午
	/**
	 * Holds only the alarm countdown; the timer started by startCountdown is not stored here, so
	 * the cancel calls in this class do not reach it.
	 */
	private CountDownTimer countdownTimer = null;

	private void startCountdown(long interval) {
		// The interval is passed both as the total duration and as the last argument, with a
		// one-second tick.
		new WelcomeCountdownTimer(this,interval,1000L,interval).start();
	}

	private void startAlarmCountdown(long interval) {
		// Cancelling the previous timer first keeps repeated onResume or call() invocations from
		// leaving two countdowns running.
		if (countdownTimer != null)
			countdownTimer.cancel();
		countdownTimer = new HomeCountdownTimer(this,interval,1000L);
		countdownTimer.start();
	}
	
	private void initViews() {// 所有的view的初始化工作
		parentView = findViewById(R.id.parent);
		walkParent = (RelativeLayout) findViewById(R.id.walk_parent);
		// The walk overlay is shown by default and hidden once home_walk has been set to false,
		// which onWindowFocusChanged does.
		if (settings.getBoolean("home_walk", true)) {
			walkParent.setOnClickListener(new HomeHideClickListener(this));
		} else {
			walkParent.setVisibility(View.GONE);
		}
		wakeLayout = (LinearLayout) findViewById(R.id.wake);
		pointOne = findViewById(R.id.point_1);
		pointOne.setBackgroundResource(R.drawable.circle_choosed);
		pointTwo = findViewById(R.id.point_2);
		pointTwo.setBackgroundResource(R.drawable.circle);

		// The dial is added to the activity's own wake layout rather than to either page, so both
		// pages share one dial.
		dialView = new RotaryDialView(this);
		dialView.setOnClickStartListener(this);
		dialView.setOnClickLeftOrRightListener(this);
		dialView.setOnRotateAngleListener(this);
		wakeLayout.addView(dialView);

		// Both pages inflate item_home; the appointment page reuses the min and sec views to show
		// the hour and the minute.
		shortcutPage = View.inflate(this, R.layout.item_home, null);
		shortcutPage.findViewById(R.id.text_).setVisibility(View.GONE);
		shortcutPage.findViewById(R.id.min).setVisibility(View.GONE);
		shortcutPage.findViewById(R.id.text_min).setVisibility(View.GONE);
		shortcutPage.findViewById(R.id.text_min).setVisibility(View.GONE);
		shortcutPage.findViewById(R.id.text_sec).setVisibility(View.VISIBLE);
		shortcutTitle = (TextView) shortcutPage.findViewById(R.id.text_title);
		shortcutTitle.setText("快捷来电");
		TextView timeTitle = (TextView) shortcutPage
				.findViewById(R.id.text_time_title);
		timeTitle.setText("来电倒计时");
		shortcutPage.findViewById(R.id.setting).setOnClickListener(this);
		shortcutWakeLayout = (LinearLayout) shortcutPage.findViewById(R.id.wake);
		//动态改变linearlayout的高度
		float scale = ActivityUtils.getScreenWidth(this)/2/2.51f;
		// Example at a screen width of 1080: 1080/2/2.51 ≈ 215.1, and 215.1*1.51*2 ≈ 649.7 because
		// /1.57*1.57 cancels out; then the pixels for 10dp are added, and +0.5 rounds the result.
		shortcutWakeLayout.getLayoutParams().height = (int)(scale*1.51f/1.57f*1.57f*2f+DisplayUtils.dpToPx(10.0f)+0.5f);
		shortcutWakeLayout.requestLayout();
		shortcutMinText = (TextView) shortcutPage.findViewById(R.id.min);
		shortcutSecText = (TextView) shortcutPage.findViewById(R.id.sec);
		// minuteCarry is still 0 on this single call from onCreate, so this shows "00".
		if (minuteCarry < 10)
			shortcutMinText.setText("0" + minuteCarry);
		else
			shortcutMinText.setText(minuteCarry + "");
		// While a call is armed the countdown shows 0; otherwise it shows the saved delay, which
		// defaults to 15.
		if (settings.getBoolean(AppConstants.isOpenKey, false)) {
			seconds = 0;
		} else
			seconds = settings.getInt(AppConstants.shortcutTimeKey, 15);
		if (seconds < 10)
			shortcutSecText.setText("0" + seconds);
		else
			shortcutSecText.setText(seconds + "");
		// At 6 degrees per second, 15 seconds is 90 degrees.
		dialView.setRotate(seconds * 6);
		if (minuteCarry == 1) {
			dialView.setSideChecked(true, true);
		} else {
			dialView.setSideChecked(true, false);
		}
		dialView.setRotate(seconds * 6);

		appointPage = View.inflate(this, R.layout.item_home, null);
		appointPage.findViewById(R.id.text_).setVisibility(View.VISIBLE);
		appointPage.findViewById(R.id.text_min).setVisibility(View.GONE);
		appointPage.findViewById(R.id.text_sec).setVisibility(View.GONE);
		appointWakeLayout = (LinearLayout) appointPage.findViewById(R.id.wake);
		//动态改变linearlayout的高度
		float scale1 = ActivityUtils.getScreenWidth( this)/2/2.51f;
		appointWakeLayout.getLayoutParams().height = (int)(scale1*1.51f/1.57f*1.57f*2f+DisplayUtils.dpToPx(10.0f)+0.5f);
		appointWakeLayout.requestLayout();
		appointTitle = (TextView) appointPage.findViewById(R.id.text_title);
		appointTitle.setText("预约来电");
		TextView timeTitle1 = (TextView) appointPage
				.findViewById(R.id.text_time_title);
		timeTitle1.setText("来电时间");
		appointPage.findViewById(R.id.setting).setOnClickListener(this);
		appointHourText = (TextView) appointPage.findViewById(R.id.min);
		appointMinText = (TextView) appointPage.findViewById(R.id.sec);
		appointHourText.setOnClickListener(new HomeHourModeClickListener(this));
		appointMinText.setOnClickListener(new HomeMinuteModeClickListener(this));
		// When no call is armed, the appointment defaults to the current time and the dial is
		// movable; otherwise the stored trigger time is read back in local time and the dial is
		// locked.
		if (!settings.getBoolean(AppConstants.isOpenKey, false)) {
			Time currentTime = new Time();
			currentTime.setToNow();
			hour = currentTime.hour;
			minute = currentTime.minute;
			dialView.setCanMove(true);
		} else {
			dialView.setCanMove(false);
			Date date = new Date(settings.getLong(AppConstants.timeKey,System.currentTimeMillis()));
			hour = date.getHours();
			minute = date.getMinutes();
		}
		// Hours 12–23 count as PM.
		if (hour >= 12) {// 更改成PM
			isPm = true;
		} else {
			isPm = false;
		}
		if (hour < 10)
			appointHourText.setText("0" + hour);
		else
			appointHourText.setText(hour + "");
		if (minute < 10)
			appointMinText.setText("0" + minute);
		else
			appointMinText.setText(minute + "");
		pages.add(shortcutPage);
		pages.add(appointPage);
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		// A stored "shortcut" value of false means the last call was an appointment, so that page
		// opens with a 60-step dial at minute*6 degrees; for example, minute 25 gives 150 degrees.
		if (!settings.getBoolean("shortcut", true)) {// 选择预约
			viewPager.setCurrentItem(1);
			isShortcutMode = false;
			dialView.setSpinning(true);// 开放转动
			pointOne.setBackgroundResource(R.drawable.circle);
			pointTwo.setBackgroundResource(R.drawable.circle_choosed);
			dialView.setCount(60);
			dialView.setRotate(minute * 6);
		}
		// The listener is attached after setCurrentItem(1), so the programmatic page change above
		// does not trigger it.
		viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
	}

	final void checkVersion() {
		// The activity is passed as both constructor arguments.
		new VersionCheckTask(this,this).execute();
	}

	/**
	 * Resets the appointment to the current clock time; call() uses it after cancelling in
	 * appointment mode.
	 */
	private void refreshTime() {
		Time currentTime = new Time();
		currentTime.setToNow();
		hour = currentTime.hour;
		minute = currentTime.minute;
		if (hour >= 12) {
			isPm = true;
		} else
			isPm = false;
		if (hour < 10)
			appointHourText.setText("0" + hour);
		else
			appointHourText.setText(hour + "");
		if (minute < 10)
			appointMinText.setText("0" + minute);
		else
			appointMinText.setText(minute + "");
		dialView.setCount(60);
		dialView.setRotate(minute * 6);
		appointPage.findViewById(R.id.img_sec).setVisibility(View.INVISIBLE);
		appointPage.findViewById(R.id.img_min).setVisibility(View.INVISIBLE);
	}

	@Override
	public void call() {
		// The dial label acts as the state: "开始" means idle, so this branch arms the call, and any
		// other label means armed, so the else branch cancels.
		if (dialView.getText().equals("开始")) {
			// When random contacts are enabled, a random contact's number and name overwrite the
			// stored ones before the call is armed.
			if (settings.getBoolean("address_random", false)) {
				AddressInfo entity = CallUtils.pickRandomContact(context);
				settings.put(AppConstants.numberKey,entity.getPhone());
				settings.put(AppConstants.nameKey,entity.getName());
				settings.commit();
			}
			dialView.setCanMove(false);
			dialView.setText("取消");
			settings.put(AppConstants.isOpenKey,true);
			String wakeTips = "";
			if (isShortcutMode) {
				settings.put("shortcut",true);
				settings.put(AppConstants.shortcutTimeKey,seconds);
				// Example: with minuteCarry 1 and seconds 0, the trigger is now + 60000 ms and the
				// tip reports 60 seconds.
				settings.put(AppConstants.timeKey,System.currentTimeMillis()+ minuteCarry*60*1000+seconds*1000);
				wakeTips = "神秘来电将在" + (minuteCarry * 60 + seconds) + "秒后给您来电";
			} else {
				settings.put("shortcut",false);
				Time currentTime = new Time();
				currentTime.setToNow();
				// The base time is now floored to a whole minute (ms/60000*60000), so the call
				// fires at :00 of the target minute; a target at or before the current time rolls
				// over a day. Example: at 22:40 a target of 07:15 gives (7+24-22) hours plus
				// (15-40) minutes, which is 8h35m later, 07:15 the next day.
				if (currentTime.hour < hour) {
					settings.put(AppConstants.timeKey,
							(hour - currentTime.hour) * 60 * 60 * 1000
									+ (minute - currentTime.minute) * 60 * 1000
									+ System.currentTimeMillis()
									/ (1 * 60 * 1000)
									* (1 * 60 * 1000));
				} else if (currentTime.hour == hour) {
					// If the target equals the current hour and minute, the else branch schedules
					// it exactly 24 hours ahead.
					if (currentTime.minute < minute) {
						settings.put(AppConstants.timeKey,
								(minute - currentTime.minute) * 60 * 1000
										+ System.currentTimeMillis()
										/ (1 * 60 * 1000) * (1 * 60 * 1000));
					} else {
						settings.put(AppConstants.timeKey,
								24 * 60 * 60 * 1000
										+ (minute - currentTime.minute) * 60
										* 1000
										+ System.currentTimeMillis()
										/ (1 * 60 * 1000) * (1 * 60 * 1000));
					}
				} else {
					settings.put(AppConstants.timeKey,
							(hour + 24 - currentTime.hour) * 60 * 60 * 1000
									+ (minute - currentTime.minute) * 60 * 1000
									+ System.currentTimeMillis()
									/ (1 * 60 * 1000) * (1 * 60 * 1000));
				}
				// Builds the tip text with the hour and minute zero-padded to HH:MM.
				if (hour < 10) {
					if (minute < 10) {
						wakeTips = "神秘来电将在0" + hour + ":" + "0" + minute
								+ "给您来电";
					} else
						wakeTips = "神秘来电将在0" + hour + ":" + minute + "给您来电";
				} else {
					if (minute < 10)
						wakeTips = "神秘来电将在" + hour + ":" + "0" + minute
								+ "给您来电";
					else
						wakeTips = "神秘来电将在" + hour + ":" + minute + "给您来电";
				}
			}
			// The values are committed before CallServiceHelper.start, so they are written before
			// the service starts.
			settings.commit();
			CallServiceHelper.start(this);
			// Only shortcut mode gets a local countdown; the remaining time is the trigger minus
			// now floored to a whole second, and the countdown is skipped if that is not positive.
			if (settings.getBoolean("shortcut", false)
					&& (settings.getLong(AppConstants.timeKey, -1)
							- ((System.currentTimeMillis() / 1000) * 1000) > 0)) {
				startAlarmCountdown(settings.getLong(AppConstants.timeKey,-1) - ((System.currentTimeMillis() / 1000) * 1000));
			}

			Toast.makeText(context, wakeTips, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Setting intervalKey back to 1 is what lets onResume restart the shortcut countdown
			// once a call is armed again.
			dialView.setCanMove(true);
			dialView.setText("开始");
			CallServiceHelper.stop(this);
			settings.put(AppConstants.intervalKey,1L);
			settings.put(AppConstants.isOpenKey,false);
			settings.commit();
			if (countdownTimer != null)
				countdownTimer.cancel();
			if (!isShortcutMode) {
				refreshTime();
			} else {
				// Restores the saved delay, default 15, on both the label and the dial at 6
				// degrees per second.
				shortcutSecText.setText(""+ settings.getInt(AppConstants.shortcutTimeKey, 15));
				dialView.setRotate(settings.getInt(AppConstants.shortcutTimeKey, 15) * 6);
			}
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Runs ExitHelper.handle with the new base context right after it is attached.
		ExitHelper.handle( newBase);
	}

	/**
	 * Side clicks on the dial are accepted and do nothing on this screen.
	 */
	@Override
	public void onLeftClicked() {

	}

	@Override
	public void onRightClicked() {

	}

	@Override
	public void finish() {
		// Cancelling the alarm countdown before finishing stops its ticks from outliving the
		// activity.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.finish();
		// Plays open_in as the enter animation with no exit animation.
		overridePendingTransition(R.anim.open_in, 0);
	}

	@Override
	public void onProgress(float progress, boolean isCurrent) {
		if (isShortcutMode) {
			dialView.setSpinning(false);
			seconds = (int) (progress / 6);
			// Only a full 360-degree turn carries over to 1:00; any other angle resets the carry
			// to 0.
			if (seconds == 60) {
				minuteCarry = 1;
				seconds = 0;
			} else {
				minuteCarry = 0;
			}
			if (seconds < 10)
				shortcutSecText.setText("0" + seconds);
			else
				shortcutSecText.setText(seconds + "");
			// A single leading "0" is enough here because minuteCarry is only 0 or 1.
			shortcutMinText.setText("0" + minuteCarry);
		} else {// 预约模式实时的时间
			dialView.setSpinning(true);// 开放转动
			if (isMinuteMode) {
				minute = (((int) (progress / 6)) % 60);
				if (minute >= 10) {
					appointMinText.setText(minute + "");
				} else
					appointMinText.setText("0" + minute);
			} else {
				if (isPm) {// 当前时间是下午
					hour = ((int) (progress / (60 / 2) + 12)) % 24;
				} else {
					hour = (int) (progress / (60 / 2));
				}
				if (hour >= 10) {
					appointHourText.setText(hour + "");
				} else
					appointHourText.setText("0" + hour);
			}
		}
	}

	@Override
	public void onTopCrossed(boolean isRightSide, boolean clockwise) {
		if (isShortcutMode) {
			if (clockwise) {
				minuteCarry = 0;
			} else {
				minuteCarry = 1;
			}
		} else {

			dialView.setSpinning(true);// 开放转动
			if (isMinuteMode) {
				if (clockwise) {
					hour++;
					// Crossing midnight wraps to hour 0 as AM, and reaching 12 switches to PM; for
					// example, 23:59 turned clockwise becomes 00:xx.
					if (hour == 24) {
						isPm = false;
						hour = 0;
					} else if (hour == 12) {
						isPm = true;
					}

				} else {
					hour--;
					// Going backwards from hour 0 wraps to 23 as PM, and dropping to 11 returns to
					// AM.
					if (hour == -1) {
						hour = 23;
						isPm = true;
					} else if (hour == 11) {
						isPm = false;
					}
				}
				if (hour >= 10) {
					appointHourText.setText(hour + "");
				} else
					appointHourText.setText("0" + hour);
			} else {
				if (!clockwise) {
					if (hour >= 12) {
						isPm = false;
					} else {
						isPm = true;
					}
				} else {
					// Going clockwise past the top from PM starts the next day at hour 0 as AM.
					if (isPm) {
						isPm = false;
						hour = 0;
					} else {
						isPm = true;
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so leaving through back is handled entirely by ExitHelper.
		ExitHelper.handle(this);
	}

	@Override
	public void onClick(View v) {
		// Only the setting buttons on the two pages are registered here; they open
		// VirtualSettingActivity with request code 3.
		switch (v.getId()) {
		case R.id.setting:
			ActivityUtils.startActivityForResultTo(this,
					VirtualSettingActivity.class, 3);
			overridePendingTransition(R.anim.open_in, R.anim.open_out);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		com.b.a.a_2.a(true);
		context = this;
		PushManager.getInstance().initialize(this.getApplicationContext());
		settings = new PrefsHelper(this);
		// call_finish is cleared on every launch.
		settings.put("call_finish",false);
		// isUnLockBefore defaults to true, so this clears wx_share_unlock once and then records
		// that it has been done.
		if (settings.getBoolean("isUnLockBefore",true)) {
			settings.put("wx_share_unlock",false);
			settings.put("isUnLockBefore", false);
		}
		settings.commit();
		// Registers the app id in AppConstants with the IWXAPI instance.
		IWXAPI wxapi = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId, true);
		wxapi.registerApp(AppConstants.wxAppId);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// settings and viewPager must exist before initViews, which reads preferences and sets the
		// adapter.
		startCountdown(1000);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.tracking.LifecycleTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.tracking.LifecycleTracker.onResume(this);
		// Restores the start or cancel state from isOpenKey, because the call may have fired or
		// been cancelled while the activity was away.
		if (!settings.getBoolean(AppConstants.isOpenKey, false)) {
			dialView.setText("开始");
			dialView.setCanMove(true);
			if (countdownTimer != null)
				countdownTimer.cancel();
		} else {
			dialView.setText("取消");
			dialView.setCanMove(false);
			// The countdown is restarted only for an armed shortcut call whose intervalKey is
			// still 1, with the remaining time floored to whole seconds.
			if (settings.getLong(AppConstants.intervalKey, 1) == 1
					&& settings.getBoolean("shortcut",false)) {
				startAlarmCountdown(settings.getLong(AppConstants.timeKey,-1)
								- ((System.currentTimeMillis() / 1000) * 1000));
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		View view = shortcutPage.findViewById(R.id.view);
		int height = view.getHeight();
		RelativeLayout.LayoutParams params = (LayoutParams) wakeLayout
				.getLayoutParams();
		params.bottomMargin = (int) (height * 1.863f + DisplayUtils.dpToPx(238));
		wakeLayout.requestLayout();
		View point = findViewById(R.id.point);
		params = (LayoutParams) point.getLayoutParams();
		// The page indicator sits below the title and the reference view, 6dp lower.
		params.topMargin = (int) (shortcutTitle.getHeight() + height + DisplayUtils
				.dpToPx(6));
		point.requestLayout();
		// While share_walk is true, home_walk is set to false so that initViews hides the walk
		// overlay on later launches, and the walk marker and its text are placed near the middle
		// of the dial.
		if (settings.getBoolean(
				"share_walk", true)) {
			settings.put(
					"home_walk", false);
			settings.commit();
			WalkView walk = (WalkView) findViewById(R.id.point_walk);
			params = (LayoutParams) walk.getLayoutParams();
			params.bottomMargin = (int) (height * 1.863f + DisplayUtils.dpToPx(238))
					+ wakeLayout.getHeight()/2 - DisplayUtils.dpToPx(8);
			walk.requestLayout();
			// Example at a width of 1080: the estimated dial width is 1080/2/2.51*1.51*2/1.57*1.3
			// ≈ 538, so (1080-538)/2 = 271 minus the pixels for 8dp.
			params.rightMargin = ((int) (ActivityUtils.getScreenWidth( this)
					- ActivityUtils
							.getScreenWidth(this) / 2 / 2.51f * 1.51f * 2 / 1.57f * 1.3f)) / 2 - DisplayUtils.dpToPx(8);
			walk.requestLayout();
			TextView text = (TextView) findViewById(R.id.image_text);
			params = (LayoutParams) text.getLayoutParams();
			params.bottomMargin = (int) (height * 1.863f + DisplayUtils.dpToPx(238))
					+ wakeLayout.getHeight()/2 - DisplayUtils.dpToPx(63);
			text.requestLayout();
			params.rightMargin = ((int) (ActivityUtils.getScreenWidth(this)
					- ActivityUtils
							.getScreenWidth(this) / 2 / 2.51f * 1.51f * 2 / 1.57f * 1.3f)) / 2 - DisplayUtils.dpToPx(26);
			text.requestLayout();
		}
		
	}

}
