/*
 * Runs a local HTTPS VersionServer on port 443 that serves a chosen version string and a short
 * byte body as the APK, then opens HomeActivity. The outcome is read through Robolectric shadows:
 * the latest popup window, toasts, started activities and notifications. Because the check runs on
 * another thread, await alternates draining the main looper with real 50 ms sleeps. The server is
 * stopped after each test.
 */
package com.teldaro.virtualcall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.sun.net.httpserver.HttpsServer;
import com.teldaro.virtualcall.activity.HomeActivity;

import example.vendor.VersionServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The version check against the stand-in version server on this machine (see README).
 */
@RunWith(HttpClientRunner.class)
public class VersionCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpsServer server;
    /**
     * The bytes served as the download; the test compares the saved file against them.
     */
    private final byte[] apk = "an APK".getBytes();

    private void serve(String version) throws Exception {
        File file = File.createTempFile("served", ".apk");
        Files.write(file.toPath(), apk);
        server = VersionServer.start(443, "target/vendor.p12", "changeit", version, file);
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs the main looper until the condition holds or the time has passed. */
    private boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        // The division rounds down, so 3000 ms gives 60 tries; the real time spent can exceed
        // millis, since each idle also takes time.
        for (long i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Opens the home screen and returns the update dialog it shows within the time, if any. */
    private PopupWindow updateDialog(long millis) throws InterruptedException {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // 1.5 s of looper time lets the startup posts run before the check's answer is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        // Its result is ignored: on timeout the popup read below is null, and the caller asserts
        // on that.
        await(() -> shadowOf(app).getLatestPopupWindow() != null, millis);
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void newerVersionIsDownloadedAndOpened() throws Exception {
        serve("2.0");
        PopupWindow dialog = updateDialog(10000);
        assertTrue(dialog.isShowing());
        dialog.getContentView().findViewById(R.id.alert_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("可在状态栏查看下载进度...", ShadowToast.getTextOfLatestToast());
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        // The opened URI's path is the file saveFile wrote, so its bytes must equal those served.
        assertArrayEquals(apk, Files.readAllBytes(new File(open.getData().getPath()).toPath()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification stays posted after the download.
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void cancelOnlyClosesTheDialog() throws Exception {
        serve("2.0");
        PopupWindow dialog = updateDialog(10000);
        dialog.getContentView().findViewById(R.id.alert_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Half a second of real time plus a drain would give any background download the chance to
        // post an activity start; the assertion shows none arrived.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Four cases run in turn on the same flow: version 1.0, a body that is not JSON, no handler on
     * the version path, and no server at all. Each must show no popup within 3 s.
     */
    @Test
    public void sameVersionBadAnswersOrNoServerShowNothing() throws Exception {
        serve("1.0");
        assertNull(updateDialog(3000));
        server.removeContext(VersionServer.VERSION_PATH);
        server.createContext(VersionServer.VERSION_PATH, exchange -> {
            byte[] body = "not json".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        assertNull(updateDialog(3000));
        server.removeContext(VersionServer.VERSION_PATH);
        assertNull(updateDialog(3000));
        // Setting server to null keeps the @After method from stopping it a second time.
        server.stop(0);
        server = null;
        assertNull(updateDialog(3000));
    }
}
