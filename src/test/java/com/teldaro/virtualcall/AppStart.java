/*
 * Starts the app as the launcher would and saves a picture of the first screen once startup work
 * has settled. launch takes the launcher activity class from the package's launch intent, runs it
 * through setup with window focus, then advances the main looper by 1.5 s. start runs a local
 * HTTPS VersionServer on port 443 that reports the installed versionName. It also routes AsyncTask
 * work onto its own thread and waits for that work, then drains the looper and writes the PNG.
 * StartTest reuses launch.
 */
package com.teldaro.virtualcall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpsServer;

import example.vendor.VersionServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start as its host does it: the launcher activity from the manifest, through the
 * welcome countdown and the version check against the stand-in version server (answering the
 * manifest's own version), then a picture of the screen in target/home.png.
 */
@RunWith(HttpClientRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The unchecked cast holds only if the manifest's launcher component is an Activity
        // subclass on the test classpath.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().windowFocusChanged(true).get();
        // 1500 ms of simulated time lets the main-thread posts delayed during startup run before
        // the activity is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return activity;
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, so the activity must already be set up; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        HttpsServer server = VersionServer.start(443, "target/vendor.p12", "changeit", version,
                new File("target/resources.ap_"));
        // The version check's AsyncTask runs here, so the start waits for its answer before the server stops.
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            Activity home = launch();
            // shutdown followed by awaitTermination waits up to 30 s for queued tasks such as the
            // version request. The idle after it delivers the results they posted to the main
            // thread before the picture is taken.
            background.shutdown();
            background.awaitTermination(30, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            screenshot(home, "home");
        } finally {
            server.stop(0);
        }
    }
}
