/*
 * Moves the playback cursor while the waveform fits in its view. Each animator tick becomes a 0 to
 * 1 fraction of the clip. The pointer slides from its 30 dp starting mark toward the margin saved
 * when playback began, and the time label slides from 30 dp toward endMargin. The label shows that
 * same fraction of the recorded total.
 */
package com.teldaro.virtualcall.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teldaro.virtualcall.util.DisplayUtils;

class PlaybackProgressListener implements ValueAnimator.AnimatorUpdateListener {
    private final float endMargin;
    private IntEvaluator evaluator;
    final RecordingActivity recordingActivity;


    PlaybackProgressListener(RecordingActivity activity, float endMargin) {
        this.recordingActivity = activity;
        this.endMargin = endMargin;
        this.evaluator = new IntEvaluator();
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator runs from 0 to duration / 100. For a 5000 ms clip, a value of 25 divides by
        // 50 to give 0.5.
        float progress = (float) animator.getAnimatedValue();
        // 播放进度比例 0~1
        progress /= this.recordingActivity.recordPlayer.getDuration() / 100.0F;

        ((RelativeLayout.LayoutParams)this.recordingActivity.pointer.getLayoutParams()).leftMargin = this.evaluator.evaluate(progress, DisplayUtils.dpToPx(30.0F) - this.recordingActivity.pointer.getWidth() / 2, (int) this.recordingActivity.pointerStartOffset);
        // The pointer's start is its center on the 30 dp mark; the end is pointerStartOffset.
        this.recordingActivity.pointer.requestLayout();
        // Shows the elapsed share of the total. For example, 12000 ms at 0.5 gives 6000 ms, shown
        // as "00:06:00".
        this.recordingActivity.timeText.setText(this.recordingActivity.formatTime((long) (this.recordingActivity.totalElapsedMillis * progress)));

        ((LinearLayout.LayoutParams)this.recordingActivity.timeText.getLayoutParams()).leftMargin = this.evaluator.evaluate(progress, DisplayUtils.dpToPx(30.0F), (int) this.endMargin);
        this.recordingActivity.timeText.requestLayout();
    }
}
