/*
 * Drives the home screen through Robolectric: the rotary dial, the shortcut and appointment
 * timers, the alarm they arm and the service that alarm fires. Each test opens the activity with
 * open(), acts through DialGestures or clicks, and advances the paused main looper with idle() so
 * posted work runs. An armed call is checked both as state read back through PrefsHelper and as a
 * PendingIntent in the shadow AlarmManager.
 */
package com.teldaro.virtualcall.activity;

import static com.teldaro.virtualcall.DialGestures.tapCentre;
import static com.teldaro.virtualcall.DialGestures.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.teldaro.virtualcall.HttpClientRunner;
import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.service.UploadPOIService;
import com.teldaro.virtualcall.util.PrefsHelper;
import com.teldaro.virtualcall.view.RotaryDialView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(HttpClientRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsHelper prefs = new PrefsHelper(app);

    /**
     * Giving window focus and then idling 1.5 s lets start-up work posted to the main looper
     * finish before any assertion. Reopening after an earlier step in the same test goes through
     * here too.
     */
    private HomeActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        idle(1500);
        return home;
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private RotaryDialView dial(HomeActivity home) {
        return home.dialView;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void welcomeHidesWalkthroughHidesOnTapAndSettingsOpen() {
        HomeActivity home = open();
        assertEquals(View.GONE, home.findViewById(R.id.welcome).getVisibility());
        home.findViewById(R.id.walk_parent).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.walk_parent).getVisibility());
        ViewPager pager = home.findViewById(R.id.view_pager);
        pager.getChildAt(0).findViewById(R.id.setting).performClick();
        assertEquals(VirtualSettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutCallArmsTheAlarmAndReopensCountingDown() {
        HomeActivity home = open();
        RotaryDialView dial = dial(home);
        // With these gesture arguments the dial settles on 40 seconds, which shortcutSecText
        // shows.
        turn(dial, 90, 243);
        assertEquals("40", home.shortcutSecText.getText().toString());
        // before is taken just ahead of the tap, so the stored trigger time must lie between
        // before+40000 and now+40000. For example, a tap at t=1000 ms stores a time from 41000 up
        // to the current time plus 40000.
        long before = System.currentTimeMillis();
        tapCentre(dial);
        assertTrue(prefs.getBoolean(AppConstants.isOpenKey, false));
        assertEquals(40, prefs.getInt(AppConstants.shortcutTimeKey, 0));
        long time = prefs.getLong(AppConstants.timeKey, 0);
        assertTrue(time >= before + 40000 && time <= System.currentTimeMillis() + 40000);
        // The alarm must fire at exactly the stored time and carry the service intent with callKey
        // as its message extra. alarmStartsTheCallOnlyOnceItsTimeHasCome sends that same intent to
        // the service.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(time, alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(UploadPOIService.class.getName(), fired.getComponent().getClassName());
        assertEquals(AppConstants.callKey, fired.getStringExtra("message"));
        assertEquals("神秘来电将在40秒后给您来电", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());

        // A fresh activity must restore the armed state from preferences: the dial shows its
        // cancel label and the countdown has already dropped below 40.
        HomeActivity again = open();
        assertEquals("取消", dial(again).getText());
        assertTrue(Integer.parseInt(again.shortcutSecText.getText().toString()) < 40);
    }

    @Test
    public void armedShortcutCallStartsOnceAfterAVisitToSettings() {
        tapCentre(dial(open()));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.setting).performClick();
        controller.pause().stop().restart().start().resume();
        // After 20 s of looper time, every activity the application started is drained. Exactly
        // one CallingActivity launch is allowed across the first home, the second home and its
        // round trip through settings.
        idle(20000);
        int calls = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().equals(CallingActivity.class.getName())) {
                calls++;
            }
        }
        assertEquals(1, calls);
    }

    /** Home opened at 10:30 on the device's clock, on the appointment page. */
    private HomeActivity openAppointment() {
        // Truncating to a multiple of 86400000 gives 00:00 UTC today. Adding 630 minutes
        // (37,800,000 ms) plus 40 s and subtracting the zone's offset at the epoch sets the clock
        // to 10:30:40 local. The 40 s is removed again by armedDelay's minute floor.
        SystemClock.setCurrentTimeMillis(Calendar.getInstance().getTimeInMillis() / 86400000L * 86400000L
                + (10 * 60 + 30) * 60000L + 40000L - java.util.TimeZone.getDefault().getOffset(0));
        HomeActivity home = open();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(500);
        return home;
    }

    private long armedDelay(HomeActivity home) {
        // Flooring to the minute drops the 40 s, so from 10:30:40 an 11:40 appointment gives
        // exactly 70 × 60000 ms.
        long before = System.currentTimeMillis() / 60000 * 60000;
        tapCentre(dial(home));
        return prefs.getLong(AppConstants.timeKey, 0) - before;
    }

    @Test
    public void appointmentDialSetsMinuteThenHour() {
        HomeActivity home = openAppointment();
        home.appointPage.findViewById(R.id.sec).performClick();
        turn(dial(home), 180, 243);
        assertEquals("40", ((TextView) home.appointPage.findViewById(R.id.sec)).getText().toString());
        home.appointPage.findViewById(R.id.min).performClick();
        turn(dial(home), 300, 333);
        assertEquals("11", ((TextView) home.appointPage.findViewById(R.id.min)).getText().toString());
        assertEquals(70 * 60000L, armedDelay(home));
        assertEquals("神秘来电将在11:40给您来电", ShadowToast.getTextOfLatestToast());
        assertEquals(prefs.getLong(AppConstants.timeKey, 0), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void appointmentNotLaterThanNowFiresTomorrow() {
        // Each row holds hour, minute and the expected delay in minutes from 10:30. 10:45 is 15
        // minutes later today. 10:20, 10:30 itself and 9:30 are not later than now, so they roll
        // to tomorrow: 1430, 1440 and 1380 minutes away.
        int[][] cases = {{10, 45, 15}, {10, 20, 24 * 60 - 10}, {10, 30, 24 * 60}, {9, 30, 23 * 60}};
        for (int[] c : cases) {
            HomeActivity home = openAppointment();
            home.hour = c[0];
            home.minute = c[1];
            assertEquals(c[0] + ":" + c[1], c[2] * 60000L, armedDelay(home));
            // Disarming is needed, because a reopened home with the flag set would treat the next
            // tap as a cancel, as cancelDropsTheAlarm shows.
            prefs.put(AppConstants.isOpenKey, false).commit();
        }
    }

    @Test
    public void alarmStartsTheCallOnlyOnceItsTimeHasCome() {
        Intent alarm = new Intent(app, UploadPOIService.class).putExtra("message", AppConstants.callKey);
        // A trigger 60 s ahead must not start the call, so the service checks the stored time
        // itself. Moving the time 1 s into the past lets the next start command launch
        // CallingActivity and set call_finish to false.
        prefs.put(AppConstants.isOpenKey, true).put(AppConstants.timeKey, System.currentTimeMillis() + 60000).commit();
        Robolectric.buildService(UploadPOIService.class, alarm).create().startCommand(0, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        prefs.put(AppConstants.timeKey, System.currentTimeMillis() - 1000).commit();
        Robolectric.buildService(UploadPOIService.class, alarm).create().startCommand(0, 2);
        assertEquals(CallingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.getBoolean("call_finish", true));
    }

    @Test
    public void backAsksOnceThenLeavesWithinTwoSeconds() {
        HomeActivity home = open();
        // The first idle moves the first press clear of start-up. A press 2.5 s after the prompt
        // only prompts again, and a press 1 s after that one exits.
        idle(2500);
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        idle(2500);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        idle(1000);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void cancelDropsTheAlarm() {
        HomeActivity home = open();
        // Tapping on a reopened, armed home cancels: the dial returns to its start label, the flag
        // clears and no alarm remains.
        tapCentre(dial(home));
        HomeActivity again = open();
        tapCentre(dial(again));
        assertEquals("开始", dial(again).getText());
        assertFalse(prefs.getBoolean(AppConstants.isOpenKey, true));
        assertNull(alarms().getNextScheduledAlarm());
    }
}
