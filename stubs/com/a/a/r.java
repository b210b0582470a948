// Stand-in for the animation library the app was built with (obfuscated names kept): an object
// animator over a float property, handing the work to android.animation.ObjectAnimator.
package com.a.a;

import android.animation.ObjectAnimator;

public class r extends a_2 {
    private r(ObjectAnimator animator) {
        super(animator);
    }

    /** Animates target's property through the values. */
    public static r a(Object target, String property, float... values) {
        return new r(ObjectAnimator.ofFloat(target, property, values));
    }
}
