/*
 * Drives CallingActivity from ring to hang-up. Preferences set before each launch choose ring,
 * vibration, voice and repeat behaviour, and a ShadowMediaPlayer provider records every DataSource
 * prepared and reports 5 s of media. swipe moves the centre button to the answer or hang-up side.
 * Because finishing the screen ends the process, a SecurityManager turns System.exit into a
 * SecurityException that expectExit requires. Idling the looper's clock reaches the timer and
 * timeout events.
 */
package com.teldaro.virtualcall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.util.PrefsHelper;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CallingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsHelper prefs = new PrefsHelper(app);
    /**
     * Filled by the provider in setUp in the order sources are prepared; tests read the last entry
     * as the answered voice.
     */
    private final List<DataSource> played = new ArrayList<>();

    /** CallingActivity.finish ends the process; here that exit becomes an exception. */
    @BeforeClass
    public static void exitThrows() {
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission check keeps the manager from blocking anything but
            // exit, including putting it back to null later.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
    }

    @AfterClass
    public static void exitExits() {
        // Restores normal exit so that later test classes in the same JVM are not affected.
        System.setSecurityManager(null);
    }

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        // call_finish false keeps the screen from leaving at once, and isOpenKey true marks the
        // call as armed so tests can see it cleared.
        prefs.put("call_finish", false).put(AppConstants.isOpenKey, true).commit();
    }

    private CallingActivity ring() {
        return Robolectric.buildActivity(CallingActivity.class).setup().get();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /** Drags the centre button to the answer (right) or hang-up (left) target and lets go. */
    private void swipe(CallingActivity call, boolean answer) {
        // The target lies bottomRatioOffset right of centre to answer and left of it to hang up,
        // at the centre height; the down event starts 50 px below that height.
        float x = call.centerX + (answer ? 1 : -1) * call.bottomRatioOffset;
        float y = call.centerY;
        View v = call.centerImage;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, call.centerX, y + 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void expectExit(Runnable action) {
        try {
            action.run();
            // Reached only when the action returned normally, meaning nothing called System.exit.
            fail("the call screen did not close");
        } catch (SecurityException e) {
            assertEquals("exit", e.getMessage());
        }
    }

    private DataSource raw(int id) {
        // Builds the android.resource URI of a raw resource, which the played source must equal.
        return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id);
    }

    @Test
    public void callRingsIsAnsweredPlaysTheVoiceAndHangsUp() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 is checked again after hang-up, so the call must leave the music stream where
        // it found it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        CallingActivity call = ring();
        assertEquals("王总", ((android.widget.TextView) call.findViewById(R.id.name)).getText().toString());
        assertEquals("13000000000", ((android.widget.TextView) call.findViewById(R.id.number_belonging_to)).getText().toString());
        assertTrue(call.player.isPlaying());
        assertTrue(vibrating());
        assertTrue(call.rippleBackground.isRunning());

        swipe(call, true);
        assertFalse(vibrating());
        assertEquals(View.VISIBLE, call.finishButton.getVisibility());
        assertEquals(raw(R.raw.boss), played.get(played.size() - 1));
        assertTrue(call.player.isPlaying());
        // Answering clears the armed flag, so a reboot does not re-arm this call.
        assertFalse(prefs.getBoolean(AppConstants.isOpenKey, true));
        // The talk timer counts from the answer, so 2000 ms of looper time shows two seconds.
        idle(2000);
        assertEquals("00:02", call.timeText.getText().toString());

        expectExit(() -> call.finishButton.performClick());
        assertTrue(prefs.getBoolean("call_finish", false));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void ringAndVibrateFollowTheSettings() {
        prefs.put(AppConstants.isRingKey, false).put(AppConstants.isVibratorKey, false).commit();
        CallingActivity call = ring();
        assertNull(call.player);
        assertFalse(vibrating());
    }

    @Test
    public void answeredVoiceIsNoneOrTheRecording() {
        prefs.put("no_voice", true).commit();
        CallingActivity call = ring();
        swipe(call, true);
        // With no_voice set, only the ring tone was prepared, and the player field is null after
        // answering.
        assertEquals(1, played.size());
        assertNull(call.player);

        // voice_id 0 selects the recording at voice_path instead of a raw resource.
        prefs.put("no_voice", false).put("voice_id", 0).put("voice_path", "/sdcard/VirtualCall/a.amr").commit();
        played.clear();
        CallingActivity second = ring();
        swipe(second, true);
        assertEquals(DataSource.toDataSource(app, Uri.parse("/sdcard/VirtualCall/a.amr")), played.get(played.size() - 1));

        Uri gone = Uri.parse("/sdcard/VirtualCall/gone.amr");
        // Preparing this path throws IOException; the call must still be answered, with a player
        // that is not playing and a timer that runs.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, gone), new java.io.IOException("gone"));
        prefs.put("voice_path", gone.toString()).commit();
        CallingActivity third = ring();
        swipe(third, true);
        assertFalse(third.player.isPlaying());
        idle(1000);
        assertEquals("00:01", third.timeText.getText().toString());
    }

    @Test
    public void unansweredCallEndsAfterAMinute() {
        ring();
        // 60 s of looper time without an answer reaches the timeout, which exits.
        expectExit(() -> idle(60000));
        assertFalse(prefs.getBoolean(AppConstants.isOpenKey, true));
    }

    @Test
    public void withRepeatOnTheNextCallIsArmedFiveToTenSecondsLater() {
        prefs.put(AppConstants.moreCallKey, true).commit();
        ring();
        long before = System.currentTimeMillis();
        expectExit(() -> idle(60000));
        assertTrue(prefs.getBoolean(AppConstants.isOpenKey, false));
        long interval = prefs.getLong(AppConstants.intervalKey, 0);
        // The interval is stored in seconds, from 5 to 10, and the stored time lies that many
        // seconds after the moment of the timeout.
        assertTrue(interval >= 5 && interval <= 10);
        long time = prefs.getLong(AppConstants.timeKey, 0);
        assertTrue(time >= before + interval * 1000 && time <= System.currentTimeMillis() + interval * 1000);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm uses the stored time, which CallServiceHelper.start reads.
        assertEquals(time, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void hangingUpWithRepeatOnArmsTheNextCall() {
        prefs.put(AppConstants.moreCallKey, true).commit();
        CallingActivity call = ring();
        // Hanging up also exits, and with repeat on it arms the alarm at the stored time just as
        // the timeout does.
        expectExit(() -> swipe(call, false));
        assertFalse(vibrating());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(prefs.getLong(AppConstants.timeKey, 0), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void staleLaunchGoesHome() {
        // call_finish true makes setup start HomeActivity and exit.
        prefs.put("call_finish", true).commit();
        expectExit(this::ring);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
