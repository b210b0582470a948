package com.teldaro.virtualcall;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/**
 * A finger on a RotaryDialView: each touch is followed by the frame the screen would draw, since
 * the dial reports its angle while drawing.
 */
public final class DialGestures {
    private DialGestures() {
    }

    public static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // 20 ms of looper time lets callbacks posted during the frame run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Drags the knob from its place at fromDegrees to toDegrees, clockwise from the top. */
    public static void turn(View dial, float fromDegrees, float toDegrees) {
        touch(dial, MotionEvent.ACTION_DOWN, x(dial, fromDegrees), y(dial, fromDegrees));
        // Steps of 10°, so a turn from 0 to 25 moves at 0, 10 and 20, and the move below lands on
        // 25. When toDegrees is below fromDegrees, only that final move happens.
        for (float a = fromDegrees; a <= toDegrees; a += 10) {
            touch(dial, MotionEvent.ACTION_MOVE, x(dial, a), y(dial, a));
        }
        touch(dial, MotionEvent.ACTION_MOVE, x(dial, toDegrees), y(dial, toDegrees));
        touch(dial, MotionEvent.ACTION_UP, x(dial, toDegrees), y(dial, toDegrees));
    }

    public static void tapCentre(View dial) {
        touch(dial, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, dial.getHeight() / 2f);
        touch(dial, MotionEvent.ACTION_UP, dial.getWidth() / 2f, dial.getHeight() / 2f);
    }

    /** The knob's ring: 1.3 times the dial's radius, which is screen width / 2 / 2.51 * 1.51 / 1.57. */
    private static float ring(View dial) {
        // A 1080 px wide dial: 540 / 2.51 * 1.51 / 1.57 * 1.3 ≈ 269 px.
        return dial.getWidth() / 2f / 2.51f * 1.51f / 1.57f * 1.3f;
    }

    private static float x(View dial, float degrees) {
        return (float) (dial.getWidth() / 2f + ring(dial) * Math.sin(Math.toRadians(degrees)));
    }

    private static float y(View dial, float degrees) {
        // 0° is straight up. Screen y grows downward, so the cosine is subtracted.
        return (float) (dial.getHeight() / 2f - ring(dial) * Math.cos(Math.toRadians(degrees)));
    }
}
