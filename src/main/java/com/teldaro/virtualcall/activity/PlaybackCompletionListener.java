/*
 * When the player reaches the end of the clip, hands off to the activity's pause-playback handler.
 * That returns the controls to their paused state and lets the next play restart the same player.
 */
package com.teldaro.virtualcall.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecordingActivity recordingActivity;

    PlaybackCompletionListener(RecordingActivity activity) {
        this.recordingActivity = activity;
    }

    public void onCompletion(MediaPlayer player) {
        this.recordingActivity.onPausePlay(null);
    }
}
