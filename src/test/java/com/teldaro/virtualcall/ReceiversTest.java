/*
 * Sends broadcasts to the application and then drains the main looper, so the receivers declared
 * in the manifest have run before any assertion. The boot tests check through shadows which
 * service was started and which alarm was set. The push tests check the text PushDemoReceiver
 * appends to its static messageLog and what it logs under the PushManager tag.
 */
package com.teldaro.virtualcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.service.PushDemoReceiver;
import com.teldaro.virtualcall.service.UploadPOIService;
import com.teldaro.virtualcall.util.PrefsHelper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Boot and push: broadcasts reach the manifest's receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsTheServiceAndRearmsAStoredCall() {
        // One minute ahead, so the re-armed alarm lies in the future and its trigger time can be
        // compared exactly with the stored value.
        long time = System.currentTimeMillis() + 60000;
        new PrefsHelper(app).put(AppConstants.isOpenKey, true).put(AppConstants.timeKey, time).commit();
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadPOIService.class.getName(), started.getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Passes only if the receiver read the stored time back; the fallback to the current time
        // would not match.
        assertEquals(time, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void bootLeavesARunningServiceAlone() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, UploadPOIService.class);
        // With the service reported as running, boot must start nothing, so no started service is
        // recorded.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    private Intent push(int action) {
        return new Intent("com.igexin.sdk.action.YOUR_PUSH_APP_ID").putExtra("action", action)
                .putExtra("payload", "hello".getBytes()).putExtra("taskid", "t1").putExtra("messageid", "m1");
    }

    @Test
    public void pushPayloadIsLoggedAndAnswered() {
        // messageLog is static and outlives each test, so it is cleared first.
        PushDemoReceiver.messageLog.setLength(0);
        send(push(10001));
        assertEquals("hello\n", PushDemoReceiver.messageLog.toString());
        // The answer logged for action 10001 carries the task id, the message id and 90001.
        assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.contains("t1 m1 90001"));
    }

    @Test
    public void otherPushActionsChangeNothing() {
        PushDemoReceiver.messageLog.setLength(0);
        send(push(10002));
        assertEquals("", PushDemoReceiver.messageLog.toString());
        // Action 10002 leaves both the message log and the log tag empty.
        assertTrue(ShadowLog.getLogsForTag("PushManager").isEmpty());
    }
}
