/*
 * Draws one circle centred in the view and sized to its shorter side, using either the
 * RippleBackground's shared ripple paint or a Paint passed in.
 */
package com.teldaro.virtualcall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One circle of a RippleBackground, drawn with the background's ripple paint or its own.
 */
public class RippleCircle extends View {
    private final Paint paint;

    public RippleCircle(RippleBackground background, Context context) {
        this(background, context, background.ripplePaint);
    }

    public RippleCircle(RippleBackground background, Context context, Paint paint) {
        super(context);
        this.paint = paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Subtracting the stroke width keeps a stroked outline inside the bounds; a 200 x 160 view
        // with stroke 4 gets radius 80 - 4 = 76.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
