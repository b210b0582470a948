/*
 * Animates both record buttons from a 64 dp circle toward a 30 dp rounded square. Each tick
 * interpolates the size from 64 to 30 dp and the corner radius from 32 to 5 dp. It then decodes
 * the source drawable again, rounds it to those values, and puts the one result on both the start
 * and pause buttons so they match.
 */
package com.teldaro.virtualcall.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.util.CallUtils;
import com.teldaro.virtualcall.util.DisplayUtils;

class RecordButtonShrinkListener implements ValueAnimator.AnimatorUpdateListener {
    private IntEvaluator evaluator;

    final RecordingActivity recordingActivity;
    RecordButtonShrinkListener(RecordingActivity recordingActivity) {
        this.recordingActivity = recordingActivity;
        this.evaluator = new IntEvaluator();
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        float progress = (float)animator.getAnimatedValue();
        // shrinkRecordButton runs the value from 1 to 100, so the fraction goes from 0.01 to 1.
        progress /= 100.0F;
        // At a value of 50 the fraction is 0.5, giving a size of about 47 dp and a radius of about
        // 18.5 dp, both in pixels.
        int size = this.evaluator.evaluate(progress, DisplayUtils.dpToPx(64.0F), DisplayUtils.dpToPx(30.0F));
        int radius = this.evaluator.evaluate(progress, DisplayUtils.dpToPx(32.0F), DisplayUtils.dpToPx(5.0F));
        // The previous shared bitmap is recycled before a new one replaces it, since every frame
        // builds a fresh one.
        this.recordingActivity.startBitmap.recycle();
        this.recordingActivity.startBitmap = CallUtils.roundBitmap(BitmapFactory.decodeResource(this.recordingActivity.getResources(), R.drawable.audio_start), size, size, radius);
        this.recordingActivity.startRecordingButton.setImageBitmap(this.recordingActivity.startBitmap);
        this.recordingActivity.pauseRecordingButton.setImageBitmap(this.recordingActivity.startBitmap);
    }
}
