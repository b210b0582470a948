// Stand-in for the animation library the app was built with (obfuscated names kept): an animator,
// handing the work to android.animation.
package com.a.a;

import android.animation.Animator;

public class a_2 {
    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    /** Cancels the animation. */
    public void c() {
        animator.cancel();
    }
}
