/*
 * Draws a circular dial with a draggable knob on a track of radius innerRadius, a tick ring at
 * outerRingRadius and centre text, and reports the angle swept from the top. The knob moves in two
 * ways: a drag projects the finger through the dial centre onto the track (moveKnob), and
 * setRotate places it at a given angle and sets fromRotate. onDraw rebuilds every paint each
 * frame, draws the arc and lit ticks from twelve o'clock clockwise to the knob, passes that angle
 * to the ProgressListener, and tells the DialSideListener when the knob crosses the top. A tap
 * inside radius calls the start callback and picks the left or right side from where the finger
 * lifted.
 */
package com.teldaro.virtualcall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.teldaro.virtualcall.listener.DialSideListener;
import com.teldaro.virtualcall.listener.ProgressListener;
import com.teldaro.virtualcall.listener.VoidCallback;
import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.DisplayUtils;

public class RotaryDialView extends View implements View.OnTouchListener {
    private Paint bgPaint;
    private Paint textPaint;
    private Paint ringPaint;
    private Paint arcPaint;
    private Paint tickPaint;
    private Paint knobPaint;
    private Paint knobShadowPaint;

    private String text = "START";

    private float centerX;
    private float centerY;
    private float radius;
    private float innerRadius; // 中心为起点的小圆，表盘的弧
    private float outerRingRadius; // 外环白色圆球的最外面的圆
    private float knobX;
    private float knobY;
    private float lastKnobX;
    /**
     * Degrees per tick segment; setCount sets it to 360/num, so 60 gives 6.
     */
    private float angleStep = 6.f;

    private float touchDownX;
    private float touchDownY;

    private boolean isRightSide = true;// 默认拨号从右面开始
    /**
     * Passed with every progress report. It is set by setSideChecked, replaced by leftChecked or
     * rightChecked when a side is tapped, and cleared by setCount.
     */
    private boolean flagCurrent = false;
    private boolean leftChecked = false;
    private boolean rightChecked = false;

    private VoidCallback startListener = null;
    private ProgressListener angleListener = null;
    private DialSideListener leftRightListener = null;

    /**
     * Read only while fromRotate is true.
     */
    private float currentAngle = -1;
    /**
     * Set by setRotate and cleared when a drag moves the knob; it selects which branch of onDraw
     * computes the arc, and it suppresses top-crossing reports.
     */
    private boolean fromRotate = false;
    private boolean isRunning = false;

    /**
     * Set only when a touch goes down within 30 px of the knob on both axes; drags move the knob
     * only while this and canMove are true.
     */
    private boolean isTouching = false;
    private boolean canMove = true;

    public RotaryDialView(Context context) {
        super(context);
        this.centerX = ActivityUtils.getScreenWidth(context) / 2;
        // Gives outerRingRadius = W/2/2.51*1.51 and innerRadius = 1.3*radius. With W = 1080:
        // radius ≈ 206.9, innerRadius ≈ 269.0 and outerRingRadius ≈ 324.9, so the knob track lies
        // outside the red ring and inside the tick ring.
        this.radius = ActivityUtils.getScreenWidth(context) / 2 / 2.51f * 1.51f / 1.57f;
        this.innerRadius = radius * 1.3f;
        this.outerRingRadius = radius * 1.57f;
        // centerY：避免边缘显示不全，上面与下面的留出的空间是一样的
        this.centerY = outerRingRadius + DisplayUtils.dpToPx(5);

        this.knobX = this.centerX;
        this.knobY = this.centerY - innerRadius;
        this.lastKnobX = knobX;

        this.setOnTouchListener(this);
        // The height is the outer diameter plus 10dp, rounded, which matches centerY leaving 5dp
        // above and below.
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) ((this.outerRingRadius * 2) + DisplayUtils.dpToPx(10) + 0.5f)));
    }

    /**
     * Finds where the line through the dial centre and (x, y) meets the track circle. a and b are
     * that line's slope and intercept, and m1 and m2 are the two x solutions of the line-circle
     * intersection. The root nearer x is kept, so the knob lands on the finger's side of the
     * centre.
     */
    private void moveKnob(float x, float y, boolean fromRotate) { // 和小球第依次相交的点，不考虑知否越界
        // 表盘中心，即小球运动轨迹所在圆的圆心点坐标
        PointF pCenter = new PointF(this.centerX, this.centerY);
        // 想方设法运用中心点，借助此中心点求出斜率
        PointF newPoint = new PointF(x, y);
        // The drag branch below only applies a result when the finger is more than 5 px from the
        // centre on both axes, which keeps this slope finite.
        float a = (pCenter.y - newPoint.y) / (pCenter.x - newPoint.x);
        float b = newPoint.y - a * newPoint.x;

        float m1 = (float) (((-1) * (a * b - pCenter.x - pCenter.y * a) / Math
                .sqrt(a * a + 1) + Math.sqrt(innerRadius * innerRadius
                - pCenter.x * pCenter.x - (b - pCenter.y)
                * (b - pCenter.y) + (a * b - pCenter.x - pCenter.y * a)
                * (a * b - pCenter.x - pCenter.y * a)
                / (a * a + 1))) / Math.sqrt(a * a + 1));
        float m2 = (float) (((-1) * (a * b - pCenter.x - pCenter.y * a) / Math
                .sqrt(a * a + 1) + (-1 * Math.sqrt(innerRadius * innerRadius
                - pCenter.x * pCenter.x - (b - pCenter.y)
                * (b - pCenter.y) + (a * b - pCenter.x - pCenter.y * a)
                * (a * b - pCenter.x - pCenter.y * a)
                / (a * a + 1)))) / Math.sqrt(a * a + 1));

        if (Math.abs(m1 - x) > Math.abs(m2 - x)) {
            m1 = m2;
        }
        float m2y = a * m1 + b;
        if (fromRotate) {
            // 不让小球在小于10即点击滑动的时候乱跳，其一般都是在小范围内
            if (Math.sqrt((x - m1) * (x - m1) + (y - m2y) * (y - m2y)) < 10) {
                knobX = m1;
                knobY = m2y;
                invalidate();
            }
        } else {
            // 滑动的时候如果在很小的范围内也不让动
            if (Math.abs(x - centerX) > 5 && Math.abs(y - centerY) > 5) {
                knobX = m1;
                knobY = m2y;
                invalidate();
            }
        }
    }

    /**
     * Also copies knobX into lastKnobX, so the next draw does not report a top crossing for this
     * jump.
     */
    public void resetKnob() {
        this.knobX = this.centerX;
        this.knobY = this.centerY - innerRadius;
        this.lastKnobX = knobX;
        this.invalidate();
    }

    /**
     * While true, onDraw draws the full ring and lights every tick, and the per-tick loops that
     * follow the knob stop early.
     */
    public void setSpinning(boolean spinning) {
        this.isRunning = spinning;
        this.invalidate();

    }

    /**
     * The first argument selects which side's flag is stored; flagCurrent takes the value
     * whichever side it is.
     */
    public void setSideChecked(boolean rightChecked, boolean bChecked) {
        this.flagCurrent = bChecked;
        if (rightChecked) {
            this.rightChecked = bChecked;
        } else {
            this.leftChecked = bChecked;
        }
        this.invalidate();
    }

    public String getText() {
        return this.text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Adds anti-aliasing and bitmap filtering to every paint on this canvas. The software
        // layer matters because setShadowLayer on shapes, used for the knob below, is not drawn
        // under hardware acceleration on older Android releases.
        DrawFilter drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(drawFilter);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // background 背景
        this.bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.rgb(21, 15, 49));

        // 中间display的文字
        this.textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size scales with radius: a radius of 70.5dp gives 23sp. The knob radius further
        // down uses the same ratio with 8dp.
        textPaint.setTextSize((this.radius / DisplayUtils
                .dpToPx(70.5f))
                * DisplayUtils.spToPx(23));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        Typeface typeFace = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textPaint.setTypeface(typeFace);

        // 中间部分
        int colorsCenter[] = new int[]{Color.argb(0, 21, 15, 49),
                Color.argb(4, 103, 94, 252), Color.argb(34, 103, 94, 252),
                Color.argb(0, 103, 94, 252)};
        // The glow disk's radius is halfway between innerRadius and outerRingRadius minus 8dp. The
        // two close stops put a sharp edge just inside innerRadius, where the glow peaks and then
        // drops to transparent. With the sizes above and 8dp = 24 px, the disk radius is ≈ 284.9
        // and the stops fall near 0.942 and 0.943.
        float positionsCenter[] = new float[]{
                0f,
                (innerRadius)
                        / (innerRadius + (outerRingRadius - DisplayUtils
                        .dpToPx(8) - innerRadius) / 2) - 0.002f,
                (innerRadius)
                        / (innerRadius + (outerRingRadius - DisplayUtils
                        .dpToPx(8) - innerRadius) / 2) - 0.002f + 0.001f, 1.0f};
        RadialGradient innerRadialGradient = new RadialGradient(centerX,
                centerY, innerRadius
                + (outerRingRadius - DisplayUtils.dpToPx(8) - innerRadius)
                / 2, colorsCenter, positionsCenter, Shader.TileMode.CLAMP);
        bgPaint.setShader(innerRadialGradient);
        canvas.drawCircle(centerX, centerY, innerRadius
                        + (outerRingRadius - DisplayUtils.dpToPx(8) - innerRadius)
                        / 2, this.bgPaint);

        // Moving the baseline down by a quarter of the text size roughly centres the text
        // vertically on the dial.
        canvas.drawText(
                this.text,
                centerX,
                centerY
                        + ((this.radius / DisplayUtils
                        .dpToPx(70.5f))
                        * DisplayUtils.spToPx(23) / 4), textPaint);

        // 红色圆环
        this.ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.RED);
        ringPaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f));
        // SweepGradient starts at three o'clock and runs clockwise, so the ring fades from grey at
        // 0 to pink by 45% of the way round and stays pink.
        int colors[] = new int[]{Color.rgb(35, 44, 49), Color.rgb(255, 1, 108),
                Color.rgb(255, 1, 108),};
        float positions[] = new float[]{0, 0.45f, 1};
        SweepGradient gradient = new SweepGradient(this.centerX, this.centerY,
                colors, positions);
        ringPaint.setShader(gradient);
        canvas.drawCircle(this.centerX, this.centerY, this.radius, ringPaint);

        // 光的两环,摆动的线
        this.arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.argb(51, 98, 104, 246));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DisplayUtils.dpToPx(1f));
        canvas.drawCircle(this.centerX, this.centerY, this.innerRadius,
                this.arcPaint);
        arcPaint.setColor(Color.rgb(255, 1, 108));
        arcPaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f));

        RectF innerRect = new RectF(this.centerX - this.innerRadius,
                this.centerY - this.innerRadius, this.centerX
                + this.innerRadius, this.centerY + this.innerRadius);
        RectF outerRect = new RectF(this.centerX - this.outerRingRadius,
                this.centerY - this.outerRingRadius, this.centerX
                + this.outerRingRadius, this.centerY + this.outerRingRadius);

        // 刻度
        this.tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(DisplayUtils.dpToPx(8));
        tickPaint.setColor(Color.argb(19, 255, 255, 255));
        // delta is the angle of a 1 px arc on the outer ring and delta2 is the rest of a step.
        // Each step draws a transparent gap and then a 1 px tick. With outerRingRadius ≈ 324.9,
        // delta ≈ 0.176° and, for a 6° step, delta2 ≈ 5.82°. drawArc's 270° is twelve o'clock.
        float delta = (float) (1.0f / (2 * Math.PI * this.outerRingRadius) * 360);
        float delta2 = this.angleStep - delta;
        for (int i = 0; i < 360 / this.angleStep; i++) {
            tickPaint.setColor(Color.argb(0, 255, 255, 255));
            canvas.drawArc(outerRect, 270 + this.angleStep
                            + i * this.angleStep, delta2, false, tickPaint);
            tickPaint.setColor(Color.argb(19, 255, 255, 255));
            canvas.drawArc(outerRect, 270 + this.angleStep
                    + i * this.angleStep + delta2, delta, false, tickPaint);
        }

        arcPaint.setStrokeWidth(DisplayUtils.dpToPx(2));

        tickPaint.setColor(Color.argb(50, 255, 255, 255));

        // lastKnobX comes from the previous draw, so this detects the knob passing twelve o'clock
        // between frames during a drag. The flag is true for left-to-right and false for
        // right-to-left. leftRightListener is called without a null check, so it must be set
        // before such a drag.
        if (lastKnobX < centerX && knobX >= centerX && knobY < centerY
                && !fromRotate) {
            leftRightListener.onTopCrossed(isRightSide, true);
        }
        if (lastKnobX >= centerX && knobX < centerX && knobY < centerY
                && !fromRotate) {
            leftRightListener.onTopCrossed(isRightSide, false);
        }

        // 正在拨号中画满整个环
        if (isRunning) {
            // When running, the whole track arc is drawn and every tick uses the brighter alpha
            // 50, on top of the dim background ticks.
            canvas.drawArc(innerRect, 270.8f, 360, false, arcPaint);
            for (int i = 0; i < 360 / this.angleStep; i++) {
                tickPaint.setColor(Color.argb(0, 255, 255, 255));
                canvas.drawArc(outerRect, 270 + this.angleStep + i
                        * this.angleStep, delta2, false, tickPaint);
                tickPaint.setColor(Color.argb(50, 255, 255, 255));
                canvas.drawArc(outerRect, 270 + this.angleStep + i
                        * this.angleStep + delta2, delta, false, tickPaint);
            }
        }

        tickPaint.setColor(Color.argb(50, 255, 255, 255));
        // The tick just left of twelve o'clock is always drawn lit.
        canvas.drawArc(outerRect, 270 - delta, delta, false, tickPaint);

        if (!fromRotate) {
            // Walks fixed 6° sectors of the track from the top, using the chord end points of each
            // sector as a bounding box. The four cases cover the four directions a sector can run.
            // The first sector that contains the knob sets the swept angle to i-6 mod 360; for
            // example, a knob at 45° matches i = 48 and is reported as 42°. The break means at
            // most one report per draw.
            for (int i = 0; i <= 360; i = i + 6) {
                float endX;
                float endY;
                float startX;
                float startY;
                if (i == 0) {
                    startX = (float) (innerRadius * Math
                            .sin(6.178465651928468) + this.centerX);
                    startY = (float) (-1.0 * innerRadius * Math
                            .cos(6.178465651928468) + this.centerY);
                } else {
                    startX = (float) (innerRadius * Math
                            .sin(((i - 6.0f) / 360) * 2 * Math.PI) + this.centerX);
                    startY = (float) (-1.0 * innerRadius * Math
                            .cos(((i - 6.0f) / 360) * 2 * Math.PI) + this.centerY);
                }
                endX = (float) (innerRadius * Math.sin((i / 360.f) * 2 * Math.PI) + this.centerX);
                endY = (float) (-1.0 * innerRadius * Math
                        .cos((i / 360.f) * 2 * Math.PI) + this.centerY);
                // 四种判断条件
                if ((!fromRotate)
                        && ((knobX >= startX && knobX < endX && knobY >= startY && knobY < endY)
                        || (knobX < startX && knobX >= endX && knobY >= startY && knobY < endY)
                        || (knobX < startX && knobX >= endX && knobY < startY && knobY >= endY) || (knobX >= startX
                        && knobX < endX && knobY < startY && knobY >= endY))) {
                    // 按小球位置画出已转过的弧
                    canvas.drawArc(innerRect, 270, (i - 6 + 360) % 360, false,
                            arcPaint);
                    // These lit ticks start at 270 + j*step, without the extra step offset used by
                    // the background ticks.
                    for (int j = 0; j < ((i - 6 + 360) % 360
                            / this.angleStep); j++) {
                        if (isRunning)
                            break; // 正在滚动数字的时候，直接中断
                        tickPaint.setColor(Color.argb(0, 255, 255, 255));
                        canvas.drawArc(outerRect, 270 + j * this.angleStep,
                                delta2, false, tickPaint);
                        tickPaint.setColor(Color.argb(50, 255, 255, 255));
                        canvas.drawArc(outerRect, 270 + j * this.angleStep
                                + delta2, delta, false, tickPaint);
                    }

                    // 通知当前角度
                    angleListener.onProgress((i - 6 + 360) % 360,
                            this.flagCurrent);
                    break;
                }
            }
        } else {
            canvas.drawArc(innerRect, 270, currentAngle % 360, false, arcPaint);
        }
        // In rotate mode, progress is only reported and ticks only lit when not running. The arc
        // is drawn again here on top of the one above.
        if (fromRotate && !isRunning) {
            canvas.drawArc(innerRect, 270, currentAngle, false, arcPaint);
            for (int i = 0; i < (currentAngle / this.angleStep); i++) {
                if (isRunning)
                    break; // 正在滚动数字的时候，直接中断
                tickPaint.setColor(Color.argb(0, 255, 255, 255));
                canvas.drawArc(outerRect, 270 + i * this.angleStep, delta2,
                        false, tickPaint);
                tickPaint.setColor(Color.argb(50, 255, 255, 255));
                canvas.drawArc(outerRect, 270 + i * this.angleStep + delta2,
                        delta, false, tickPaint);
            }
            angleListener.onProgress(currentAngle,
                    this.flagCurrent);
        }

        // knob shadow 红色的发光
        knobShadowPaint = new Paint();
        knobShadowPaint.setAntiAlias(true);
        knobShadowPaint.setStyle(Paint.Style.FILL);
        // A pink glow of blur radius 16 surrounds a dark filled knob; the stroked ring drawn next
        // gives it a pink outline.
        knobShadowPaint.setShadowLayer(16f, 0, 0,
                Color.argb(0xd1, 0xff, 0, 0x6c));
        knobShadowPaint.setColor(Color.rgb(21, 26, 47));
        canvas.drawCircle(this.knobX, this.knobY, (this.radius / DisplayUtils
                        .dpToPx(70.5f))
                        * DisplayUtils.dpToPx(8),
                this.knobShadowPaint);

        // knob 描边
        knobPaint = new Paint();
        knobPaint.setAntiAlias(true);
        knobPaint.setStyle(Paint.Style.STROKE);
        knobPaint.setColor(Color.rgb(255, 1, 108));
        knobPaint.setStrokeWidth(DisplayUtils.dpToPx(2));
        canvas.drawCircle(this.knobX, this.knobY, (this.radius / DisplayUtils
                        .dpToPx(70.5f))
                        * DisplayUtils.dpToPx(8), this.knobPaint);

        // Saved for the next draw's top-crossing check.
        lastKnobX = knobX;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 移动小球
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();

                if (Math.abs(touchDownX - knobX) < 30
                        && Math.abs(touchDownY - knobY) < 30) {
                    isTouching = true;

                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isTouching && canMove) {
                    moveKnob(event.getX(), event.getY(), false);
                    fromRotate = false;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:

                isTouching = false;
                // A tap counts only when both the down and up points lie inside the red ring
                // radius. The side is then chosen by whether the finger lifted left or right of
                // centre, and only if a start listener is set.
                float touchDownDistance = (float) Math
                        .sqrt((touchDownX - this.centerX)
                                * (touchDownX - this.centerX)
                                + (touchDownY - this.centerY)
                                * (touchDownY - this.centerY));
                float touchUpDistance = (float) Math
                        .sqrt((event.getX() - this.centerX)
                                * (event.getX() - this.centerX)
                                + (event.getY() - this.centerY)
                                * (event.getY() - this.centerY));

                if (touchDownDistance < this.radius
                        && touchUpDistance < this.radius) {
                    if (touchUpDistance < this.radius) {
                        if (startListener != null) {
                            startListener.call();
                            if (event.getX() < this.centerX) {
                                if (leftRightListener != null) {
                                    leftRightListener.onLeftClicked();
                                }
                                this.flagCurrent = this.leftChecked;
                                isRightSide = false;
                            } else {
                                if (leftRightListener != null) {
                                    leftRightListener.onRightClicked();
                                }
                                this.flagCurrent = this.rightChecked;
                                isRightSide = true;
                            }
                        }
                    }
                }
                invalidate();
                break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps receiving the move and up events of every
        // gesture.
        return true;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /**
     * For example, 10 gives 36° steps and 60 gives 6° steps.
     */
    public void setCount(int num) {
        this.angleStep = 360.0f / num;
        this.flagCurrent = false; // 初始化的时候
        this.invalidate();
    }

    public void setOnClickLeftOrRightListener(DialSideListener listener) {
        this.leftRightListener = listener;
        this.knobX = centerX;
        this.knobY = centerY - innerRadius;
        this.invalidate();
    }

    public void setOnClickStartListener(VoidCallback listener) {
        this.startListener = listener;
    }

    public void setOnRotateAngleListener(ProgressListener listener) {
        this.angleListener = listener;
        this.invalidate();
    }

    public void setRotate(float angle) {
        // Using % 361 keeps 360 as a full circle while 361 wraps to 0; negative angles stay
        // negative. For example, 90 puts the knob at (centerX + innerRadius, centerY), three
        // o'clock.
        angle = angle % 361;
        knobX = (float) (innerRadius
                * Math.sin((angle / 360) * 2 * Math.PI) + this.centerX);
        knobY = (float) (-1.0 * innerRadius
                * Math.cos((angle / 360) * 2 * Math.PI) + this.centerY);
        this.fromRotate = true;
        this.currentAngle = angle;
        this.invalidate();
    }

    public void setText(String s) {
        // Redraws only when the text changes; s must not be null because equals is called on it.
        if (!s.equals(this.text)) {
            this.text = s;
            this.invalidate();
        }
    }
}
