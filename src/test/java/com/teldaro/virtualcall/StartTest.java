/*
 * Smoke tests for startup and for each screen. The launcher is driven through AppStart.launch, and
 * every other activity is built through setup and must not finish itself.
 */
package com.teldaro.virtualcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teldaro.virtualcall.activity.AboutActivity;
import com.teldaro.virtualcall.activity.CallingActivity;
import com.teldaro.virtualcall.activity.HomeActivity;
import com.teldaro.virtualcall.activity.OtherVoiceActivity;
import com.teldaro.virtualcall.activity.RecordingActivity;
import com.teldaro.virtualcall.activity.VirtualSettingActivity;
import com.teldaro.virtualcall.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(HttpClientRunner.class)
public class StartTest {

    @Test
    public void homeOpensWithTwoDialPagesAndDropsTheWelcome() throws Exception {
        Activity home = AppStart.launch();
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.welcome).getVisibility());
    }

    @Test
    public void everyScreenOpens() {
        // Every media source reports a 3000 ms duration, so screens that prepare audio find a
        // source they can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // call_finish false keeps the calling screen open instead of leaving at once, as
        // staleLaunchGoesHome in CallingTest shows for true.
        new PrefsHelper(RuntimeEnvironment.getApplication()).put("call_finish", false).commit();
        for (Class<? extends Activity> screen : new Class[] {CallingActivity.class,
                VirtualSettingActivity.class, OtherVoiceActivity.class, RecordingActivity.class,
                AboutActivity.class}) {
            // The class name is the assertion message, so a failure names the screen that closed.
            assertFalse(screen.getName(), Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }
}
