/*
 * Hands AnimatedAdapterBase a stagger delay and an animation duration fixed at construction, and
 * contributes no animators of its own.
 */
package com.teldaro.virtualcall.view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Fades each new row in; the fade itself is the alpha animator AnimatedAdapterBase adds.
 */
public class AlphaInAnimationAdapter extends AnimatedAdapterBase {
    /**
     * Both are final, so one adapter instance staggers and animates all its rows with the same
     * timing.
     */
    private final long staggerDelay;
    private final long animationDuration;

    public AlphaInAnimationAdapter(BaseAdapter adapter, long staggerDelay, long animationDuration) {
        super(adapter);
        this.staggerDelay = staggerDelay;
        this.animationDuration = animationDuration;
    }

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        return new Animator[0];
    }

    @Override
    protected long getStaggerDelay() {
        return staggerDelay;
    }

    @Override
    protected long getAnimationDuration() {
        return animationDuration;
    }
}
