/*
 * Custom view that draws a filled dark disc with a pink glow, then a pink ring outline at the same
 * radius. Its size comes from the screen width, and it pins itself to the bottom right of a
 * RelativeLayout parent. The constructor sets the view to twice the computed radius, while the
 * drawn circle is about a ninth of that radius.
 */
package com.teldaro.virtualcall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.DisplayUtils;

public class WalkView extends View {
    private float radius;

    public WalkView(Context context) {
        this(context, null);
    }

    public WalkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkView(Context context, AttributeSet attrs,
                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int width = ActivityUtils.getScreenWidth(context);
        // Example for a 1080 px screen: integer 1080/2 = 540, then /2.51 ≈ 215.1, ×1.51 ≈ 324.9,
        // /1.57 ≈ 206.9 px, so the view is about 413 px square.
        radius = width / 2 / 2.51f * 1.51f / 1.57f;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (2 * radius), (int) (2 * radius));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // When the view is inflated into a parent from XML, the parent's params are applied after
        // construction and replace these.
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // New Paint objects are created on every draw.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(16, 0, 0, Color.argb(209, 255, 0, 108));
        paint.setColor(Color.rgb(21, 26, 47));
        // Disc radius = radius × 8/70.5, with both dp conversions scaled by the same density; for
        // radius 206.9 px that is about 23.5 px, centered at the integer-halved width and height.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius / DisplayUtils.dpToPx(70.5f) * DisplayUtils.dpToPx(8), paint);
        Paint innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setColor(Color.rgb(255, 1, 108));
        innerPaint.setStrokeWidth(DisplayUtils.dpToPx(2));
        // Same center and radius as the disc and drawn after it, so the 2 dp pink ring sits on the
        // disc's edge.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius / DisplayUtils.dpToPx(70.5f) * DisplayUtils.dpToPx(8), innerPaint);
    }

}
