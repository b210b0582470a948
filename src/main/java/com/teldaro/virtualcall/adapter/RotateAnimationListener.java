/*
 * Spins the play icon one full turn per whole second of the clip while the animator from
 * startRotation runs from 1 to 100 over the clip's length.
 */
package com.teldaro.virtualcall.adapter;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.widget.ImageView;

class RotateAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final VoiceListAdapter adapter;
    private final ImageView icon;
    private IntEvaluator evaluator;
    private int duration;

    RotateAnimationListener(VoiceListAdapter voiceListAdapter, MediaPlayer mediaPlayer, ImageView icon) {
        this.adapter = voiceListAdapter;
        this.icon = icon;
        evaluator = new IntEvaluator();
        this.duration = mediaPlayer.getDuration();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division drops partial seconds: a 4500 ms clip gives 4 × 360 = 1440 degrees at
        // the end.
        icon.setRotation(evaluator.evaluate((Float) animation.getAnimatedValue() / 100.0f, 0, (this.duration / 1000) * 360));
    }
}
