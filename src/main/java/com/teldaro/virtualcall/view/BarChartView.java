/*
 * Draws a list of float values as vertical bars centred on a horizontal midline, one bar per
 * sample, spaced dpToPx(1)+1 pixels apart and starting half a screen width from the left edge.
 * addValue and setListData change the list and request a redraw. onDraw then resizes the enclosing
 * HorizontalScrollView, moves an indicator image and text, grows the view's own width to fit every
 * bar, and scrolls to the end so the newest bar stays visible. The overflow flag, read through
 * isOverflow, records whether the last draw found the bars wider than the half-screen threshold.
 */
package com.teldaro.virtualcall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 条形浏览
 * 每个数值画成一条竖线，超出显示宽度时横向滚动
 */
public class BarChartView extends View {
	/**
	 * Raw list of Float values; onDraw casts each element to Float, so any other element type
	 * fails there. After setListData this is the caller's list, so later addValue calls also add
	 * to that list.
	 */
	List data = new ArrayList();
    private float originX;
    private float centerY;
    private boolean overflow = false;

    private Paint barPaint;

    private HorizontalScrollView scrollView;
    private ImageView indicatorImage;
    private TextView indicatorText;

    private Context context;
    public BarChartView(Context context, float height, int originColor, HorizontalScrollView scrollView, ImageView indicatorImage, TextView indicatorText) {
        super(context);
        this.context = context;
        this.centerY = height/2;
        this.scrollView = scrollView;
        this.indicatorImage = indicatorImage;
        this.indicatorText = indicatorText;

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(1);
        barPaint.setColor(originColor);

        // Bars start at x = originX, so the view's left half-screen is empty leading space; onDraw
        // widens the view to this offset plus one step per bar.
        this.originX = ActivityUtils.getScreenWidth(context) / 2; // as half screen's width
        this.setLayoutParams(new LinearLayout.LayoutParams(ActivityUtils.getScreenWidth(context) / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 清除历史数据
     */
    public void clearData() {
        data.clear();
        // Shrinks the view back to 30dp wide so an empty chart takes little space until new values
        // arrive.
        this.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(30), LinearLayout.LayoutParams.WRAP_CONTENT));
        this.invalidate();
    }

    public void addValue(float value) {
        data.add(value);
        this.invalidate();
    }

    public boolean isOverflow() {
        return overflow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (data != null && data.size() > 0) {
            // Overflow begins once the bars' total width reaches half the screen minus 30dp. For
            // example, if dpToPx(1) is 3, dpToPx(30) is 90 and the screen is 1080 px, the step is
            // 4 px and the threshold is 450 px, so 113 bars (452 px) overflow.
            if (data.size() * (DisplayUtils.dpToPx(1) + 1) >= (ActivityUtils.getScreenWidth(context) / 2 - DisplayUtils.dpToPx(30))) {
                overflow = true;
                scrollView.getLayoutParams().width = ActivityUtils.getScreenWidth(context) / 2;
                scrollView.requestLayout();

                RelativeLayout.LayoutParams indicatorImageLayoutParams = (RelativeLayout.LayoutParams) indicatorImage.getLayoutParams();
                indicatorImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                indicatorImage.requestLayout();

                LinearLayout.LayoutParams indicatorTextLayoutParams = (LinearLayout.LayoutParams) this.indicatorText.getLayoutParams();
                indicatorTextLayoutParams.leftMargin = 0;
                indicatorTextLayoutParams.gravity = Gravity.CENTER;
                this.indicatorText.requestLayout();
            } else {
                overflow = false;
                // Before overflow, the scroll container is exactly as wide as the bars plus a 30dp
                // lead-in, so it grows by one step per value.
                scrollView.getLayoutParams().width = data.size() * (DisplayUtils.dpToPx(1) + 1) + DisplayUtils.dpToPx(30);
                scrollView.requestLayout();

                RelativeLayout.LayoutParams indicatorImageLayoutParams = (RelativeLayout.LayoutParams) indicatorImage.getLayoutParams();
                LinearLayout.LayoutParams indicatorTextLayoutParams = (LinearLayout.LayoutParams) this.indicatorText.getLayoutParams();

                // When the bars come within half the indicator image's width of half a screen, the
                // indicator is centred instead of following the last bar.
                if (data.size() * (DisplayUtils.dpToPx(1) + 1) >= (ActivityUtils.getScreenWidth(context) / 2 - indicatorImage.getWidth() / 2)) {
                    indicatorImageLayoutParams.leftMargin = 0;
                    indicatorImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    indicatorTextLayoutParams.leftMargin = 0;
                    indicatorTextLayoutParams.gravity = Gravity.CENTER;
                } else {
                    // Places the image's centre at the bars' end (bar width plus 30dp). The text
                    // is centred on the image only when that gives it a left margin of at least
                    // 30dp, so the text never moves left of its starting offset.
                    indicatorImageLayoutParams.leftMargin = data.size() * (DisplayUtils.dpToPx(1) + 1) + DisplayUtils.dpToPx(30) - indicatorImage.getWidth() / 2;
                    if (indicatorImageLayoutParams.leftMargin >= (DisplayUtils.dpToPx(30) + this.indicatorText.getWidth() / 2 - indicatorImage.getWidth() / 2)) {
                        indicatorTextLayoutParams.leftMargin = indicatorImageLayoutParams.leftMargin - this.indicatorText.getWidth() / 2 + indicatorImage.getWidth() / 2;
                    }
                }
                indicatorImage.requestLayout();
                this.indicatorText.requestLayout();
            }

            for (int i = 0; i < data.size(); i++) {
                // Reset on every pass; the last pass leaves the width at half the screen plus one
                // step per bar, and the height at centerY*2, which is the height passed to the
                // constructor.
                this.setLayoutParams(new LinearLayout.LayoutParams((ActivityUtils.getScreenWidth(context) / 2 + (i + 1) * (DisplayUtils.dpToPx(1) + 1)), (int) (centerY * 2)));
                // Each bar is as long as its value and centred on centerY. For example, a value of
                // 40 at index 2 with a 4 px step runs from (originX+8, centerY-20) to (originX+8,
                // centerY+20).
                canvas.drawLine(originX + (DisplayUtils.dpToPx(1) + 1) * i, centerY - (Float) data.get(i) / 2, originX + (DisplayUtils.dpToPx(1) + 1) * i, centerY + (Float) data.get(i) / 2, barPaint);

                // Only when the bars' width equals exactly half the screen does it smooth-scroll
                // by the view width less half a screen.
                if (((i + 1) * (DisplayUtils.dpToPx(1) + 1)) == (ActivityUtils.getScreenWidth(context) / 2))
                    scrollView.smoothScrollTo(this.getWidth() - ActivityUtils.getScreenWidth(context) / 2, 0);
            }
        } else {
            overflow = false;
        }

        // Runs on every draw, even with no data. HorizontalScrollView clamps the offset to its
        // scroll range, so passing the full view width lands at the far right end.
        scrollView.scrollTo(this.getWidth(), 0);

    }

    public void setListData(List list) {
        this.data = list;
        this.invalidate();
    }


}
