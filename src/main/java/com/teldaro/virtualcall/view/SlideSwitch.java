/*
 * Reads colour, initial state and shape from XML attributes, keeps the on/off state in isOpen, and
 * draws from that state alone. performClick flips the state and then calls the listener method
 * matching the new state. setState only stores the value and invalidates, so code that restores a
 * saved state does not trigger the listener.
 */
package com.teldaro.virtualcall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.teldaro.virtualcall.R;

/**
 * On/off switch: a track in the theme colour when on, grey when off, with a white knob on the
 * matching side. A tap toggles it and tells the listener; setState changes it silently.
 */
public class SlideSwitch extends View {
    /**
     * Any other shape value gives fully rounded ends, with corner radius half the height, instead
     * of the slight rounding of height / 6.
     */
    private static final int SHAPE_RECT = 1;

    private int themeColor;
    private boolean isOpen;
    private int shape;
    private SlideListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.slideswitch);
        themeColor = typedArray.getColor(R.styleable.slideswitch_themeColor, Color.rgb(255, 1, 108));
        isOpen = typedArray.getBoolean(R.styleable.slideswitch_isOpen, false);
        shape = typedArray.getInt(R.styleable.slideswitch_shape, SHAPE_RECT);
        typedArray.recycle();
        setClickable(true);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public boolean isChecked() {
        return isOpen;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so isChecked inside onSwitchOn already returns
        // true.
        setState(!isOpen);
        if (listener != null) {
            if (isOpen) {
                listener.onSwitchOn(this);
            } else {
                listener.onSwitchOff(this);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float corner = shape == SHAPE_RECT ? height / 6f : height / 2f;
        paint.setColor(isOpen ? themeColor : Color.GRAY);
        canvas.drawRoundRect(new RectF(0, 0, width, height), corner, corner, paint);
        float inset = height / 10f;
        // The knob is a square of side height minus two insets, and when on it sits against the
        // right edge. Width 100 and height 40 give inset 4 and a knob 32 wide, its left at 64 when
        // on and at 4 when off.
        float left = isOpen ? width - height + inset : inset;
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(left, inset, left + height - 2 * inset, height - inset),
                corner, corner, paint);
    }
}
