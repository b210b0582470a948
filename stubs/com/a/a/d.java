// Stand-in for the animation library the app was built with (obfuscated names kept): an animator
// set, handing the work to android.animation.AnimatorSet.
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

public class d extends a_2 {
    public d() {
        super(new AnimatorSet());
    }

    /** Plays the animators together. */
    public void a(a_2... animators) {
        Animator[] items = new Animator[animators.length];
        for (int i = 0; i < animators.length; i++) {
            items[i] = animators[i].animator;
        }
        ((AnimatorSet) animator).playTogether(items);
    }

    /** Start delay in ms. */
    public void b(long delay) {
        animator.setStartDelay(delay);
    }

    /** Duration in ms. */
    public void c(long duration) {
        animator.setDuration(duration);
    }

    /** Starts the set. */
    public void a() {
        animator.start();
    }
}
