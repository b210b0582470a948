/*
 * Records a voice clip as one or more AMR pieces, plays them back merged, and saves the result
 * under a name in the voice_list preference. Each recording run writes its own file.
 * sampleAmplitude times the run, feeds averaged loudness to the waveform view, and pauses once 180
 * seconds are recorded in total. Playing and saving both merge the listed pieces, and playback
 * moves the pointer or scroll and the time label through animator listeners. The clear and finish
 * buttons show their state by text color, white when active and white50 when dimmed, and the reset
 * listener reads that color back.
 */
package com.teldaro.virtualcall.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldaro.CR.ExitHelper;
import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.constants.AppConstants;
import com.teldaro.virtualcall.model.VoiceItem;
import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.CallUtils;
import com.teldaro.virtualcall.util.DisplayUtils;
import com.teldaro.virtualcall.util.PrefsHelper;
import com.teldaro.virtualcall.view.BarChartView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordingActivity extends Activity {
    /**
     * Length of the run in progress. sampleAmplitude clamps it so that together with
     * totalElapsedMillis it stays at most 180000, and onPauseRecording adds it to the total.
     */
    private long segmentElapsedMillis;
    TextView finishButton;
    private RelativeLayout recordButton;
    TextView clearButton;
    private MediaRecorder recorder;
    private EditText fileNameInput;
    TextView fileNameText;
    private LinearLayout spectrumLayout;
    TextView timeText;
    private TextView dateText;
    private ImageView playButton;
    private ImageView pauseButton;
    ImageView startRecordingButton;
    ImageView pauseRecordingButton;
    HorizontalScrollView scrollView;
    BarChartView waveformView;
    ImageView pointer;
    Context context;
    private ValueAnimator playbackAnimator;
    /**
     * Shared start-button image. RecordButtonShrinkListener recycles and replaces it on every
     * frame, and onPausePlay puts it back on the start button.
     */
    Bitmap startBitmap;
    /**
     * Package-visible so the playback listeners can read its duration. It is kept across a pause
     * and reused, and released only when a new merge replaces it or in finish.
     */
    MediaPlayer recordPlayer = null;
    /**
     * Holds File objects in order: one per recording run, or the single merged file once playback
     * has started. finish and resetRecording delete each listed file.
     */
    private ArrayList recordedFiles = new ArrayList();
    private String recordingPath = null;
    /**
     * Set once playback is paused or has ended, meaning the current player holds every listed
     * piece and onPlay can simply restart it. onStartRecording and resetRecording clear it, so the
     * next play merges again.
     */
    private boolean playPaused = false;
    /**
     * onPlay does nothing unless this is set. It starts false and becomes true when a run is
     * paused or saving begins, so playback cannot start before the first pause.
     */
    private boolean recordingPaused = false;
    private boolean playbackStopped = false;
    /**
     * -1 means no run is being timed. It is reset to -1 whenever the recorder is stopped or
     * dropped.
     */
    private long recordStartMillis = -1L;
    /**
     * Pointer margin saved when non-scrolling playback starts, or -1 when none is saved.
     * onStartRecording moves the pointer back to it.
     */
    float pointerStartOffset = -1.0F;
    /**
     * Sum of finished runs in milliseconds. Reaching 180000 blocks further recording, and the
     * playback listeners scale it by their progress.
     */
    long totalElapsedMillis = 0L;
    /**
     * sampleIndex counts calls within a group of five and amplitudeSum totals their amplitudes;
     * sampleAmplitude averages and clears both on every fifth call.
     */
    int sampleIndex = 0;
    int amplitudeSum = 0;
    private Runnable amplitudeSampler = new AmplitudeSampleRunnable(this);
    private Handler handler = new Handler();
    /**
     * One-shot flag for onWindowFocusChanged, cleared after its first scroll.
     */
    private boolean hasGlobalLayoutFinished = true;

    /**
     * Stops playback without releasing the player. It pauses the player, cancels the progress
     * animator, re-enables the record and clear/finish controls, and shows the full recorded time.
     * Setting playPaused makes the next onPlay seek this same player to zero instead of merging
     * again.
     */
    public void onPausePlay(View view) {
        this.playbackStopped = true;
        this.pauseButton.setVisibility(View.GONE);
        this.playButton.setVisibility(View.VISIBLE);
        this.recordButton.setBackgroundResource(R.drawable.audio_oval);
        this.startRecordingButton.setImageBitmap(this.startBitmap);
        this.clearButton.setTextColor(this.getResources().getColor(R.color.white));
        this.finishButton.setTextColor(this.getResources().getColor(R.color.white));
        this.timeText.setText(this.formatTime(this.totalElapsedMillis));
        this.playPaused = true;
        // Guarded because onPlay's merge-failure path calls this after the player was released and
        // set to null.
        if (this.recordPlayer != null && this.recordPlayer.isPlaying()) {
            this.recordPlayer.pause();
        }

        if (this.playbackAnimator != null && playbackAnimator.isRunning()) {
            this.playbackAnimator.cancel();
        }

    }

    /**
     * Ends the current run: stops the sampler, adds the run's time to the total, animates the
     * record button back, and stops and releases the recorder. The run's file stays in
     * recordedFiles. This is also called by sampleAmplitude at the time limit and by the
     * start-failure path.
     */
    public void onPauseRecording(View view) {
        this.recordingPaused = true;
        this.pauseRecordingButton.setVisibility(View.GONE);
        this.startRecordingButton.setVisibility(View.VISIBLE);
        this.playButton.setImageResource(R.drawable.audio_play);
        this.finishButton.setTextColor(this.getResources().getColor(R.color.white));
        this.clearButton.setTextColor(this.getResources().getColor(R.color.white));
        // Drops any queued sampler callback so no sample runs after the run ends.
        this.handler.removeCallbacks(this.amplitudeSampler);
        // For example, a total of 40000 plus a run of 15000 gives 55000.
        this.totalElapsedMillis += this.segmentElapsedMillis;
        this.restoreRecordButton();
        // Null on the start-failure path, where the recorder was already released.
        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder.release();
            this.recorder = null;
            this.recordStartMillis = -1L;
        }

    }

    /**
     * Plays everything recorded so far, but only while recording is paused. The first play after
     * any recording merges the listed files into one cache file and opens a new player on it.
     * Later plays, while playPaused is set, restart that same player. Either way, whether the
     * waveform overflows its view decides between scrolling and moving the pointer.
     */
    public void onPlay(View view) {
        if (this.recordingPaused) {
            this.clearButton.setTextColor(this.getResources().getColor(R.color.white50));
            this.finishButton.setTextColor(this.getResources().getColor(R.color.white50));
            this.playButton.setVisibility(View.GONE);
            this.pauseButton.setVisibility(View.VISIBLE);
            this.recordButton.setBackgroundResource(R.drawable.audio_oval_disable);
            // The disabled image is built fresh and not stored in startBitmap, so onPausePlay can
            // put the normal image back.
            this.startRecordingButton.setImageBitmap(CallUtils.roundBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.audio_start_disable), DisplayUtils.dpToPx(64.0F), DisplayUtils.dpToPx(64.0F), DisplayUtils.dpToPx(32.0F)));
            File cacheFile;
            if (this.playPaused) {
                this.playPaused = false;
                // A replay always starts from the beginning, not from where playback was paused.
                this.recordPlayer.seekTo(0);
                this.recordPlayer.start();
                if (this.waveformView.isOverflow()) {
                    this.startScrollAnimation();
                } else {
                    // The pointer's current margin becomes the end of its sweep and the place
                    // onStartRecording returns it to. The time label's current margin becomes the
                    // label's end point.
                    this.pointerStartOffset = ((RelativeLayout.LayoutParams)this.pointer.getLayoutParams()).leftMargin;
                    this.startPlaybackAnimation(((LinearLayout.LayoutParams)this.timeText.getLayoutParams()).leftMargin);
                }
            } else {
                // The player of an earlier playback is released before the merged file gets a new
                // one.
                if (this.recordPlayer != null) {
                    this.recordPlayer.release();
                    this.recordPlayer = null;
                }
                // The merged cache file is named after the current time in milliseconds.
                cacheFile = CallUtils.mergeAmrFiles(this.recordedFiles, "" + System.currentTimeMillis());
                if (cacheFile == null) {
                    // The segments could not be merged; they stay listed and nothing plays.
                    this.onPausePlay(null);
                    this.playPaused = false;
                    return;
                }
                // The merged file replaces the pieces in the list, so a later run appends after it
                // and finish or reset delete it.
                this.recordedFiles.clear();
                this.recordedFiles.add(cacheFile);
                final Uri fileUri = Uri.fromFile(cacheFile);
                this.recordPlayer = CallUtils.playUri(this.context, fileUri, 0);
                // Completion goes to onPausePlay, which sets playPaused so a replay reuses this
                // player.
                this.recordPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                if (this.waveformView.isOverflow()) {
                    this.startScrollAnimation();
                } else {
                    this.pointerStartOffset = ((RelativeLayout.LayoutParams)this.pointer.getLayoutParams()).leftMargin;
                    this.startPlaybackAnimation(((LinearLayout.LayoutParams)this.timeText.getLayoutParams()).leftMargin);
                }
            }
        }

    }

    /**
     * 生成最终的录音文件并保存到录音列表，然后退出录音页面
     */
    public void onFinish(View view) {
        this.recordingPaused = true;
        PrefsHelper prefs = new PrefsHelper(this);
        // The name is read from fileNameText, not from the input field itself.
        String fileName = this.fileNameText.getText().toString();

        // The whole name must be one or more word characters or CJK ideographs from U+4E00 to
        // U+9FA5, so an empty name fails. For example, "memo_1" passes and "memo 1" fails on the
        // space.
        if (this.isValidFileName(fileName)) {
            String listString;
            // Six fixed names are refused with the same toast as an existing file, whatever the
            // stored list holds.
            if (fileName.equals("王总")) {
                Toast.makeText(this, "该文件已存在", Toast.LENGTH_SHORT).show();
            } else if (fileName.equals("男生朋友")) {
                Toast.makeText(this, "该文件已存在", Toast.LENGTH_SHORT).show();
            } else if (fileName.equals("女生朋友")) {
                Toast.makeText(this, "该文件已存在", Toast.LENGTH_SHORT).show();
            } else if (fileName.equals("他")) {
                Toast.makeText(this, "该文件已存在", Toast.LENGTH_SHORT).show();
            } else if (fileName.equals("葛优")) {
                Toast.makeText(this, "该文件已存在", Toast.LENGTH_SHORT).show();
            } else if (fileName.equals("她")) {
                Toast.makeText(this, "该文件已存在", Toast.LENGTH_SHORT).show();
            } else {
                // voice_list is a JSON array of objects: v_n is the name, v_p the file path, and
                // v_i is set to 0 here. An empty string means there is no list yet, which the else
                // branch handles.
                listString = prefs.getString("voice_list", "");
                if (!listString.equals("")) {
                    try {
                        // A malformed list or entry throws JSONException, which is caught below;
                        // nothing is saved and the screen stays open.
                        JSONArray voiceArray = new JSONArray(listString);

                        for (int index = 0; index < voiceArray.length(); ++index) {
                            JSONObject voiceJson = voiceArray.getJSONObject(index);
                            if (voiceJson != null) {
                                VoiceItem voiceItem = new VoiceItem(voiceJson.getString("v_n"), voiceJson.getString("v_p"),
                                        voiceJson.getInt("v_i"));
                                // A name counts as taken only if that entry's file still exists,
                                // so entries whose files are gone do not block the name.
                                if (CallUtils.fileExists(voiceItem.getPath()) && voiceItem.getName().equals(fileName)) {
                                    Toast.makeText(this, "该文件已存在", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        File mergedFile = CallUtils.mergeAmrFiles(this.recordedFiles, System.currentTimeMillis() + "");
                        if (mergedFile == null) {
                            // The segments could not be merged; nothing is saved and they stay.
                            return;
                        }
                        JSONObject voiceObject = new JSONObject();

                        try {
                            voiceObject.put("v_p", mergedFile.getPath());
                            voiceObject.put("v_n", fileName);
                            voiceObject.put("v_i", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        voiceArray.put(voiceObject);
                        prefs.put("voice_list", voiceArray.toString());
                        prefs.commit();
                        // The list is emptied before finish() so finish's delete loop removes none
                        // of the listed files. The merged file in the new entry was never in the
                        // list.
                        this.recordedFiles.clear();
                        this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    File mergedFile = CallUtils.mergeAmrFiles(this.recordedFiles, System.currentTimeMillis() + "");
                    if (mergedFile == null) {
                        return;
                    }
                    JSONObject voiceObject = new JSONObject();

                    try {
                        voiceObject.put("v_p", mergedFile.getPath());
                        voiceObject.put("v_n", fileName);
                        voiceObject.put("v_i", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // First entry: a new array holding only this recording.
                    JSONArray voiceArray = new JSONArray();
                    voiceArray.put(voiceObject);
                    prefs.put("voice_list", voiceArray.toString());
                    prefs.commit();
                    this.recordedFiles.clear();
                    this.finish();
                }
            }
        } else {
            Toast.makeText(this.context, "文件命名不符合规范", Toast.LENGTH_SHORT).show();
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the screen to its first state; ResetClickListener calls it only while the clear
     * button is white. It clears the waveform, puts the pointer, time label and scroll width back
     * at the 30 dp start, clears every flag and time, and deletes each listed file.
     */
    final void resetRecording() {
        ((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        this.waveformView.clearData();
        ((RelativeLayout.LayoutParams)this.pointer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams)this.pointer.getLayoutParams()).leftMargin = DisplayUtils.dpToPx(30.0F) - this.pointer.getWidth() / 2;
        // The margin set above centers the pointer on the 30 dp mark using its laid-out width. A
        // 24 px pointer, for example, gets 30 dp in pixels minus 12.
        this.pointer.requestLayout();
        ((LinearLayout.LayoutParams)this.timeText.getLayoutParams()).leftMargin = DisplayUtils.dpToPx(30.0F);
        ((LinearLayout.LayoutParams)this.timeText.getLayoutParams()).gravity = Gravity.LEFT;
        this.timeText.requestLayout();
        this.scrollView.getLayoutParams().width = DisplayUtils.dpToPx(30.0F);
        this.scrollView.requestLayout();
        this.recordingPath = null;
        this.playPaused = false;
        this.recordingPaused = false;
        this.playbackStopped = false;
        this.recordStartMillis = -1L;
        this.pointerStartOffset = -1.0F;
        this.totalElapsedMillis = this.segmentElapsedMillis = 0L;
        this.timeText.setText("00:00:00");

        for(int index = 0; index < this.recordedFiles.size(); ++index) {
            File recordedFile = (File)this.recordedFiles.get(index);
            recordedFile.delete();
        }

        this.recordedFiles.clear();
        this.finishButton.setTextColor(this.getResources().getColor(R.color.white50));
        this.clearButton.setTextColor(this.getResources().getColor(R.color.white50));
        this.playButton.setImageResource(R.drawable.audio_play_disable);
    }

    /**
     * Starts a new run into a fresh timestamped AMR file. If 180 seconds are already recorded,
     * only a toast is shown. If the player is playing, the controls are dimmed but no run starts.
     */
    public void onStartRecording(View view) {
        ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        this.playPaused = false;
        this.playbackStopped = false;
        if (this.totalElapsedMillis >= 180000L) {
            Toast.makeText(this, "已达到最大录音时长", Toast.LENGTH_SHORT).show();
        } else {
            this.playButton.setImageResource(R.drawable.audio_play_disable);
            this.clearButton.setTextColor(this.getResources().getColor(R.color.white50));
            this.finishButton.setTextColor(this.getResources().getColor(R.color.white50));
            if (this.recordPlayer == null || !this.recordPlayer.isPlaying()) {
                // Playback may have left the pointer partway along its sweep; the margin saved
                // when playback started puts it back.
                if (this.pointerStartOffset != -1.0F) {
                    ((RelativeLayout.LayoutParams) this.pointer.getLayoutParams()).leftMargin = (int) this.pointerStartOffset;
                    this.pointer.requestLayout();
                }

                this.recordingPaused = false;
                this.startRecordingButton.setVisibility(View.GONE);
                this.pauseRecordingButton.setVisibility(View.VISIBLE);
                this.shrinkRecordButton();
                this.waveformView.isOverflow();
                this.recorder = new MediaRecorder();
                this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // Each run gets its own file named after the current time in milliseconds, and the
                // directory is created on first use.
                this.recordingPath = AppConstants.audioDirectory + "/" + System.currentTimeMillis() + ".amr";
                File audioDir = new File(AppConstants.audioDirectory);
                if (!audioDir.exists()) {
                    audioDir.mkdirs();
                }

                this.recorder.setOutputFile(this.recordingPath);
                // The recorder caps each run at 180000 ms, while sampleAmplitude pauses once the
                // total across all runs reaches the same figure.
                this.recorder.setMaxDuration(180000);

                try {
                    // record tick
                    if (this.recordStartMillis == -1L) {
                        // After every stop this is -1 again, so each run is timed from its own
                        // start.
                        this.recordStartMillis = System.currentTimeMillis();
                    }

                    this.recorder.prepare();
                    this.recorder.start();
                    // Only a started recorder is sampled and its file listed.
                    this.sampleAmplitude();
                    this.recordedFiles.add(new File(this.recordingPath));
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                    // A recorder that failed to prepare or start is dropped, and the controls go
                    // back to paused with no time added.
                    this.recorder.release();
                    this.recorder = null;
                    this.recordStartMillis = -1L;
                    this.segmentElapsedMillis = 0L;
                    this.onPauseRecording(null);
                }
            }
        }

    }

    /**
     * Formats milliseconds as minutes, seconds and hundredths, each padded to two digits. For
     * 65432 ms: 65432 / 60000 = 1 gives "01", 5432 / 1000 = 5 gives "05", and 432 / 10 = 43 gives
     * "43", so the result is "01:05:43". Minutes above 99 print with more digits.
     */
    String formatTime(long millis) {
        String result = "";
        if (millis / 60000L > 9L) {
            result = result + millis / 60000L;
        } else {
            result = result + "0" + millis / 60000L;
        }

        result = result + ":";
        if (millis % 60000L / 1000L > 9L) {
            result = result + millis % 60000L / 1000L;
        } else {
            result = result + "0" + millis % 60000L / 1000L;
        }

        result = result + ":";
        if (millis % 1000L / 10L > 9L) {
            result = result + millis % 1000L / 10L;
        } else {
            result = result + "0" + millis % 1000L / 10L;
        }

        return result;
    }

    private void initViews() {
        this.clearButton = (TextView)this.findViewById(R.id.clear);
        this.recordButton = (RelativeLayout)this.findViewById(R.id.start_recording_bg);
        this.pointer = (ImageView)this.findViewById(R.id.pointer);
        // The pointer is not laid out yet, so getWidth would still be 0. Measuring with
        // unspecified specs gives a width to center it on the 30 dp mark.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.pointer.measure(widthSpec, heightSpec);
        ((RelativeLayout.LayoutParams)this.pointer.getLayoutParams()).leftMargin = DisplayUtils.dpToPx(30.0F) - this.pointer.getMeasuredWidth() / 2;
        this.pointer.requestLayout();
        this.scrollView = (HorizontalScrollView)this.findViewById(R.id.scroll);
        this.fileNameInput = (EditText)this.findViewById(R.id.file_name);
        this.spectrumLayout = (LinearLayout)this.findViewById(R.id.frequency_spectrum);
        this.timeText = (TextView)this.findViewById(R.id.time_text);
        this.fileNameText = (TextView)this.findViewById(R.id.file_name_text);
        this.dateText = (TextView)this.findViewById(R.id.date_text);
        this.playButton = (ImageView)this.findViewById(R.id.play);
        this.pauseButton = (ImageView)this.findViewById(R.id.pause_play);
        this.startRecordingButton = (ImageView)this.findViewById(R.id.start_recording);
        // A 64 dp image rounded with a 32 dp radius, which is a circle. Both record buttons share
        // this one bitmap.
        this.startBitmap = CallUtils.roundBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.audio_start), DisplayUtils.dpToPx(64.0F), DisplayUtils.dpToPx(64.0F), DisplayUtils.dpToPx(32.0F));
        this.startRecordingButton.setImageBitmap(this.startBitmap);
        this.pauseRecordingButton = (ImageView)this.findViewById(R.id.pause_recording);
        this.pauseRecordingButton.setImageBitmap(this.startBitmap);
        dateText.setText(CallUtils.formatDate(System.currentTimeMillis()));
        this.fileNameInput.addTextChangedListener(new FileNameWatcher(this));
        // Built with 0.31 of the screen height (for example, 620 px on a 2000 px screen) and given
        // the scroll view, pointer and time label.
        this.waveformView = new BarChartView(this, 0.31F * ActivityUtils.getScreenHeight(this), Color.parseColor("#cb6268f6"), this.scrollView, this.pointer, this.timeText);
        this.spectrumLayout.addView(this.waveformView, 0);
        this.finishButton = (TextView)this.findViewById(R.id.finish);
        this.finishButton.setOnClickListener(new FinishClickListener(this));
        this.findViewById(R.id.img_back).setOnClickListener(new CloseClickListener(this));
        this.clearButton.setOnClickListener(new ResetClickListener(this));
    }

    /**
     * Runs a linear animator over the clip's duration, with values from 0 to duration / 100;
     * PlaybackProgressListener divides these back into a 0 to 1 fraction. For a 4000 ms clip, the
     * value climbs from 0 to 40 over 4 seconds. endMargin is the time label's margin when playback
     * began.
     */
    private void startPlaybackAnimation(final float endMargin) {

        this.playbackAnimator = ValueAnimator.ofFloat(0.0F, this.recordPlayer.getDuration() / 100.0F);
        this.timeText.setText("00:00:00");
        this.playbackAnimator.addUpdateListener(new PlaybackProgressListener(this, endMargin));
        this.playbackAnimator.setInterpolator(new LinearInterpolator());
        this.playbackAnimator.setDuration(this.recordPlayer.getDuration()).start();
    }

    /**
     * Used when the waveform is wider than its view. The timing is the same as
     * startPlaybackAnimation, but it first scrolls back to the left edge and hands each tick to
     * ScrollProgressListener.
     */
    private void startScrollAnimation() {

        this.playbackAnimator = ValueAnimator.ofFloat(0.0F, this.recordPlayer.getDuration() / 100.0F);
        this.scrollView.smoothScrollTo(0, 0);
        this.timeText.setText("00:00:00");
        this.playbackAnimator.addUpdateListener(new ScrollProgressListener(this));
        this.playbackAnimator.setInterpolator(new LinearInterpolator());
        this.playbackAnimator.setDuration(this.recordPlayer.getDuration()).start();
    }

    private boolean isValidFileName(String s) {
        Pattern p = Pattern.compile("^[\u4e00-\u9fa5\\w]+");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * Each call updates the run time and the label, and folds amplitude into groups of five that
     * become one waveform bar. It then posts amplitudeSampler 20 ms later, or pauses recording
     * once the total reaches 180000 ms. At that delay, a bar is added roughly every 100 ms. It
     * does nothing once the recorder is gone.
     */
    final void sampleAmplitude() {
        if (recorder != null) {
            this.sampleIndex++;
            segmentElapsedMillis = System.currentTimeMillis() - recordStartMillis;
            // For example, with 170000 ms already recorded and 12000 ms elapsed in this run, the
            // run is cut to 10000 and the label shows "03:00:00".
            if (segmentElapsedMillis + totalElapsedMillis > 180000L) {
                segmentElapsedMillis = 180000L - totalElapsedMillis;
            }

            timeText.setText(formatTime(segmentElapsedMillis + totalElapsedMillis));
            if (this.sampleIndex < 5) {
                amplitudeSum += recorder.getMaxAmplitude();
            } else {
                amplitudeSum += recorder.getMaxAmplitude();
                // On the fifth call the five readings are averaged. getMaxAmplitude reports at
                // most 32767, so dividing by 32767 gives a 0 to 1 share of the layout height; an
                // average of 16384 on a 300 px layout gives about 150 px.
                amplitudeSum /= 5;
                sampleIndex = 0;
                this.waveformView.addValue(this.amplitudeSum / 32767.0F * this.spectrumLayout.getHeight());
                amplitudeSum = 0;
            }

            // Below the limit the sampler is posted again. At the limit, onPauseRecording ends the
            // run and adds the clamped time.
            if (segmentElapsedMillis + totalElapsedMillis < 180000L) {
                this.handler.postDelayed(this.amplitudeSampler, 20L);
            } else {
                this.onPauseRecording(null);
            }

        }
    }

    /**
     * Runs RecordButtonShrinkListener over values 1 to 100 in 100 ms; the listener divides by 100
     * to get its fraction.
     */
    private void shrinkRecordButton() {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 100.0F);
        animator.addUpdateListener(new RecordButtonShrinkListener(this));
        animator.setDuration(100L).start();
    }

    /**
     * Runs RecordingPulseListener over the same 1 to 100 range and 100 ms as shrinkRecordButton.
     */
    private void restoreRecordButton() {

        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 100.0F);
        animator.addUpdateListener(new RecordingPulseListener(this));
        animator.setDuration(100L).start();
    }

    /**
     * Releases everything before leaving. It returns audio to normal mode, ends the progress
     * animator, stops and releases the recorder and player, and deletes each listed file, so
     * unsaved pieces are removed. onFinish empties the list first, so after a save no files are
     * deleted here.
     */
    public void finish() {
        ((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        // end() jumps to the final value and runs the update listener once more, which reads the
        // player's duration. That is why this comes before the player is released.
        if (this.playbackAnimator != null && playbackAnimator.isRunning()) {
            this.playbackAnimator.end();
        }

        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder.release();
            this.recorder = null;
            this.recordStartMillis = -1L;
        }

        if (this.recordPlayer != null) {
            this.recordPlayer.stop();
            this.recordPlayer.release();
            this.recordPlayer = null;
        }

        for(int index = 0; index < this.recordedFiles.size(); ++index) {
            File recordedFile = (File)this.recordedFiles.get(index);
            recordedFile.delete();
        }

        this.recordedFiles.clear();
        super.finish();
    }

    public void onBackPressed() {
        ExitHelper.handle(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_recording);
        // The result is set to RESULT_OK up front, so any exit reports OK.
        this.setResult(RESULT_OK);
        this.context = this;
        ((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        this.initViews();
    }

    /**
     * On the first focus change where the waveform fits in its view, scrolls to half the screen
     * width minus 30 dp. On a 1080 px screen at 3 px per dp, that is 540 - 90 = 450 px. The flag
     * keeps it from repeating once done.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!this.waveformView.isOverflow()) {
            if (this.hasGlobalLayoutFinished) {
                this.hasGlobalLayoutFinished = false;
                this.scrollView.scrollTo(ActivityUtils.getScreenWidth(this.context) / 2 - DisplayUtils.dpToPx(30.0F), 0);
            }

        }
    }

}
