/*
 * Tests the voice list, the recorder and the AMR merge helper with two Robolectric hooks. One is a
 * MediaRecorder shadow that writes a small AMR-headed file each time recording starts, or throws
 * while busy. The other is a MediaPlayer info provider that reports 5 s clips and remembers the
 * last source. Recordings reach the list through the voice_list JSON in PrefsHelper, with a name,
 * path and id per entry: the recorder appends to it, and the list screen reads and deletes from
 * it. Segment bytes are fixed, so merged files compare exactly.
 */
package com.teldaro.virtualcall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.model.VoiceItem;
import com.teldaro.virtualcall.util.CallUtils;
import com.teldaro.virtualcall.util.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoicesTest.Microphone.class)
public class VoicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsHelper prefs = new PrefsHelper(app);
    /**
     * Set by the media info provider whenever a player resolves a source.
     */
    private DataSource lastPlayed;

    /** The device's microphone: a started recorder writes its AMR file; a busy one fails to start. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static because Robolectric creates the shadow instance itself; setUp clears it before
         * each test.
         */
        static boolean busy;

        @Implementation
        @Override
        protected void start() {
            if (busy) {
                throw new IllegalStateException("busy");
            }
            super.start();
            try {
                // Each start writes the header #!AMR\n followed by clip. So one segment reads
                // #!AMR\nclip, and two merged segments read #!AMR\nclipclip.
                Files.write(Paths.get(getOutputPath()), "#!AMR\nclip".getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void setUp() {
        Microphone.busy = false;
        // Every player gets a 5000 ms clip with no preparation delay. The source is kept so tests
        // can check which resource played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            lastPlayed = source;
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ActivityController<OtherVoiceActivity> voices() {
        ActivityController<OtherVoiceActivity> controller = Robolectric.buildActivity(OtherVoiceActivity.class).setup();
        // One second of idle lets the list finish loading before tests read it.
        idle(1000);
        return controller;
    }

    private static ListView list(OtherVoiceActivity activity) {
        return activity.findViewById(R.id.list_voice);
    }

    private static int rowOf(OtherVoiceActivity activity, String name) {
        ListView list = list(activity);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Null items are header rows, such as the share prompt at position 0, and are skipped.
            // -1 means no row has that name.
            if (item != null && ((VoiceItem) item).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static View row(OtherVoiceActivity activity, int position) {
        ListView list = list(activity);
        // Only visible rows have child views, so the child index is the position minus the first
        // visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private File recording(String name) throws Exception {
        // Creates an empty file in the audio directory, making the parent directories first if
        // they are missing.
        File file = new File(AppConstants.audioDirectory, name + ".amr");
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    private static JSONObject entry(String name, File file) throws Exception {
        // Uses the keys the app stores: v_n for the name, v_p for the path and v_i for the id.
        return new JSONObject().put("v_n", name).put("v_p", file.getPath()).put("v_i", 0);
    }

    @Test
    public void listShowsRecordingsAndVoicesBehindTheSharePrompt() throws Exception {
        File kept = recording("kept");
        // The second entry points at a file that is never created, so the list must leave it out.
        JSONArray saved = new JSONArray().put(entry("录音", kept)).put(entry("gone", new File(kept.getParent(), "gone.amr")));
        prefs.put("voice_list", saved.toString()).commit();
        OtherVoiceActivity activity = voices().get();
        assertNull(list(activity).getItemAtPosition(0));
        // 1 + 1 + 6 counts the null share prompt at 0, the one surviving recording and six further
        // rows. The voice checked last stays hidden while the prompt shows.
        assertEquals(1 + 1 + 6, list(activity).getCount());
        assertEquals("录音", ((VoiceItem) list(activity).getItemAtPosition(1)).getName());
        assertEquals(-1, rowOf(activity, "gone"));
        assertEquals(-1, rowOf(activity, "周星驰"));
    }

    @Test
    public void selectingAVoicePlaysAndKeepsIt() {
        prefs.put("no_voice", true).commit();
        OtherVoiceActivity activity = voices().get();
        int he = rowOf(activity, "他");
        row(activity, he).findViewById(R.id.image_play).performClick();
        // The player lives in the list's item click listener under the field mediaPlayer and is
        // read by reflection.
        MediaPlayer clip = ReflectionHelpers.getField(list(activity).getOnItemClickListener(), "mediaPlayer");
        assertTrue(clip.isPlaying());
        int she = rowOf(activity, "她");
        // Selecting another row releases the playing clip, which reaches END. The new voice is
        // saved by name and raw id, no_voice is cleared, and the played source is that raw
        // resource's URI.
        list(activity).performItemClick(row(activity, she), she, she);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
        assertEquals("她", prefs.getString("voice_name", ""));
        assertEquals(R.raw.she, prefs.getInt("voice_id", 0));
        assertFalse(prefs.getBoolean("no_voice", true));
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.she), lastPlayed);

        // The text button opens the script view for that voice; closing it shows the parent view
        // again.
        row(activity, she).findViewById(R.id.image_text).performClick();
        assertEquals(View.VISIBLE, activity.scriptView.getVisibility());
        assertEquals("她", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertTrue(activity.scriptListView.getAdapter().getCount() > 0);
        activity.findViewById(R.id.imge_close).performClick();
        assertEquals(View.VISIBLE, activity.parentView.getVisibility());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private void share(ActivityController<OtherVoiceActivity> controller, int button) {
        controller.get().findViewById(R.id.image_share).performClick();
        // The share dialog is the latest PopupWindow. Pausing and resuming after the button mimics
        // coming back from the share target, and the final idle lets the list reload.
        PopupWindow dialog = shadowOf(app).getLatestPopupWindow();
        dialog.getContentView().findViewById(button).performClick();
        idle(100);
        controller.pause().resume();
        idle(1000);
    }

    @Test
    public void shareToMomentsUnlocksFiveVoicesAndAChatShareDoesNot() {
        ActivityController<OtherVoiceActivity> controller = voices();
        // A chat share keeps the prompt row. A moments share unlocks five voices at the top even
        // though the missing-app toast appears, so there are 5 + 6 rows and no null row.
        share(controller, R.id.wechat_btn);
        assertNull(list(controller.get()).getItemAtPosition(0));
        share(controller, R.id.moment_btn);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(5 + 6, list(controller.get()).getCount());
        assertEquals("周星驰", ((VoiceItem) list(controller.get()).getItemAtPosition(0)).getName());
    }

    private RecordingActivity record(String name, int segments) {
        RecordingActivity recorder = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        for (int i = 0; i < segments; i++) {
            // Each pass is one segment: start, 200 ms of recording, then pause. The shadow writes
            // one file per start.
            recorder.findViewById(R.id.start_recording).performClick();
            idle(200);
            recorder.findViewById(R.id.pause_recording).performClick();
        }
        ((EditText) recorder.findViewById(R.id.file_name)).setText(name);
        return recorder;
    }

    @Test
    public void recordPlaySaveFindAndDelete() throws Exception {
        RecordingActivity recorder = record("会议", 2);
        assertEquals("会议", recorder.fileNameText.getText().toString());
        // Play and pause work through recordPlayer before anything is saved.
        recorder.findViewById(R.id.play).performClick();
        assertTrue(recorder.recordPlayer.isPlaying());
        recorder.findViewById(R.id.pause_play).performClick();
        assertFalse(recorder.recordPlayer.isPlaying());
        recorder.findViewById(R.id.finish).performClick();
        assertTrue(recorder.isFinishing());

        // The new entry comes first in voice_list, and its file holds one header followed by both
        // segments' clip bytes.
        JSONObject saved = new JSONArray(prefs.getString("voice_list", "")).getJSONObject(0);
        assertEquals("会议", saved.getString("v_n"));
        File file = new File(saved.getString("v_p"));
        assertEquals("#!AMR\nclipclip", new String(Files.readAllBytes(file.toPath())));

        ActivityController<OtherVoiceActivity> controller = voices();
        OtherVoiceActivity activity = controller.get();
        int row = rowOf(activity, "会议");
        // Row 1 follows the share prompt at 0. Deleting removes the JSON entry, leaving [], and
        // deletes the file too.
        assertEquals(1, row);
        row(activity, row).findViewById(R.id.image_delete).performClick();
        assertEquals("[]", prefs.getString("voice_list", ""));
        assertFalse(file.exists());
        assertEquals(-1, rowOf(activity, "会议"));

        activity.findViewById(R.id.img_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), add.getComponent().getClassName());
    }

    private ArrayList<File> parts(String... contents) throws Exception {
        ArrayList<File> parts = new ArrayList<>();
        for (String content : contents) {
            // Names restart at part0 on each call, so a later call overwrites earlier part files
            // with the same names.
            File part = recording("part" + parts.size());
            Files.write(part.toPath(), content.getBytes());
            parts.add(part);
        }
        return parts;
    }

    @Test
    public void segmentsMergeUnderOneAmrHeader() throws Exception {
        ArrayList<File> parts = parts("#!AMR\nAAAA", "#!AMR\nBBBB");
        // Merging writes the first part whole and appends each later part without its six-byte
        // #!AMR\n header. On success, the list is emptied and the part files are deleted.
        File merged = CallUtils.mergeAmrFiles(parts, "/merged");
        assertEquals("#!AMR\nAAAABBBB", new String(Files.readAllBytes(merged.toPath())));
        assertTrue(parts.isEmpty());
        assertFalse(new File(AppConstants.audioDirectory, "part0.amr").exists());

        ArrayList<File> emptyFirst = parts("", "#!AMR\nBBBB");
        // The merge runs on another thread with a 10 s bound, so a merge that never returns fails
        // the test instead of hanging it. An empty first part leaves no header at all, only BBBB.
        merged = CompletableFuture.supplyAsync(() -> CallUtils.mergeAmrFiles(emptyFirst, "/empty"))
                .get(10, TimeUnit.SECONDS);
        assertEquals("BBBB", new String(Files.readAllBytes(merged.toPath())));

        parts = parts("#!AMR\nAAAA", "#!AMR\nBBBB");
        // A listed file that does not exist makes the merge return null and leaves the list and
        // the remaining parts untouched.
        parts.add(new File(AppConstants.audioDirectory, "lost.amr"));
        assertNull(CallUtils.mergeAmrFiles(parts, "/lost"));
        assertEquals(3, parts.size());
        assertTrue(parts.get(1).exists());

        parts.remove(2);
        // An output path under a missing directory also returns null, and both parts are kept.
        assertNull(CallUtils.mergeAmrFiles(parts, "/no/such/dir/"));
        assertTrue(parts.get(0).exists() && parts.get(1).exists());
    }

    @Test
    public void clearDropsTheSegments() {
        RecordingActivity recorder = record("x", 1);
        // Clear resets the timer; with nothing recorded, finish then does not close the screen.
        recorder.findViewById(R.id.clear).performClick();
        assertEquals("00:00:00", recorder.timeText.getText().toString());
        recorder.findViewById(R.id.finish).performClick();
        assertFalse(recorder.isFinishing());
    }

    @Test
    public void savingNeedsAValidNewName() throws Exception {
        // Each case pairs a name with its expected toast. my voice gets the naming toast, while 王总
        // and the saved 旧录音 get the already-exists toast.
        String[][] cases = {{"my voice", "文件命名不符合规范"}, {"王总", "该文件已存在"}, {"旧录音", "该文件已存在"}};
        prefs.put("voice_list", new JSONArray().put(entry("旧录音", recording("old")))
                .put(entry("已删除", new File(AppConstants.audioDirectory, "deleted.amr"))).toString()).commit();
        for (String[] c : cases) {
            RecordingActivity recorder = record(c[0], 1);
            recorder.findViewById(R.id.finish).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(recorder.isFinishing());
        }
        // An entry whose file is missing does not reserve its name, so 已删除 saves and the screen
        // closes.
        RecordingActivity recorder = record("已删除", 1);
        recorder.findViewById(R.id.finish).performClick();
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void recordingIsRefusedAtThreeMinutesAndByABusyMicrophone() {
        RecordingActivity recorder = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        // 180000 ms is three minutes. At that total, start only shows a toast and the pause button
        // stays hidden.
        recorder.totalElapsedMillis = 180000;
        recorder.findViewById(R.id.start_recording).performClick();
        assertEquals("已达到最大录音时长", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, recorder.findViewById(R.id.pause_recording).getVisibility());

        // With the shadow throwing on start, the screen must stay idle: no pause button and a
        // zeroed timer after 200 ms.
        Microphone.busy = true;
        RecordingActivity busy = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        busy.findViewById(R.id.start_recording).performClick();
        idle(200);
        assertEquals(View.GONE, busy.findViewById(R.id.pause_recording).getVisibility());
        assertEquals("00:00:00", busy.timeText.getText().toString());
    }
}
