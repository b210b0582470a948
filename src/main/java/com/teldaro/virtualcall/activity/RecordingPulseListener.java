/*
 * On each animation frame, rebuilds the RecordingActivity's start bitmap at a size and corner
 * radius interpolated from the animated value. It shows the new bitmap on both the start and pause
 * buttons and recycles the old one first.
 */
package com.teldaro.virtualcall.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.util.CallUtils;
import com.teldaro.virtualcall.util.DisplayUtils;

class RecordingPulseListener implements ValueAnimator.AnimatorUpdateListener {
    final RecordingActivity activity;
    private IntEvaluator evaluator;

    RecordingPulseListener(RecordingActivity activity) {
        super();
        this.activity = activity;
        evaluator = new IntEvaluator();
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        // Requires a Float animated value. A value of 50 gives fraction 0.5, which at densityDpi
        // 480 yields size 90 + 0.5×102 = 141 px and radius (int)(15 + 0.5×81) = 55 px.
        float f = (Float) animator.getAnimatedValue() / 100.0F;
        int size = this.evaluator.evaluate(f, DisplayUtils.dpToPx(30.0F), DisplayUtils.dpToPx(64.0F));
        int round = this.evaluator.evaluate(f, DisplayUtils.dpToPx(5.0F), DisplayUtils.dpToPx(32.0F));
        this.activity.startBitmap.recycle();
        this.activity.startBitmap = CallUtils.roundBitmap(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.audio_start), size, size, round);
        this.activity.startRecordingButton.setImageBitmap(this.activity.startBitmap);
        this.activity.pauseRecordingButton.setImageBitmap(this.activity.startBitmap);
    }
}
