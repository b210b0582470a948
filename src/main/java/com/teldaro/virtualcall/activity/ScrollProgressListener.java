/*
 * Drives playback when the waveform is wider than its view. Each animator tick becomes a 0 to 1
 * fraction of the clip. The scroll view moves from 0 toward the waveform width minus half the
 * screen width, and the time label shows that fraction of the recorded total.
 */
package com.teldaro.virtualcall.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;

import com.teldaro.virtualcall.util.ActivityUtils;

class ScrollProgressListener implements ValueAnimator.AnimatorUpdateListener {
    private IntEvaluator evaluator;

    final RecordingActivity recordingActivity;
    ScrollProgressListener(RecordingActivity recordingActivity) {
        this.recordingActivity = recordingActivity;
        this.evaluator = new IntEvaluator();
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float progress = (float)animator.getAnimatedValue();
        progress /= this.recordingActivity.recordPlayer.getDuration() / 100.0F;
        // For a 2000 px waveform on a 1080 px screen, the end is 2000 - 540 = 1460 px, so halfway
        // through it scrolls to 730.
        this.recordingActivity.scrollView.smoothScrollTo(this.evaluator.evaluate(progress, 0, this.recordingActivity.waveformView.getWidth() - ActivityUtils.getScreenWidth(this.recordingActivity.context) / 2), 0);

        float elapsed = this.recordingActivity.totalElapsedMillis * progress;
        this.recordingActivity.timeText.setText(this.recordingActivity.formatTime((long)elapsed));
    }
}
