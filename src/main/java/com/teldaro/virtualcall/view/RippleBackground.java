/*
 * Layout that shows a set of dashed ring views (RippleCircle) growing from nothing to full size
 * and brightening, in a loop with staggered starts, plus a static grey center ring shown while
 * stopped. initAttributes reads styled attributes and builds the paints. It adds the ripples and
 * then the center view with one shared set of bottom-aligned layout params. It then assembles a
 * single AnimatorSet. startRipple and stopRipple swap visibility between ripples and the center
 * view, start or end that set, and use the running flag so that repeated calls have no effect.
 */
package com.teldaro.virtualcall.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.teldaro.virtualcall.R;
import com.teldaro.virtualcall.util.ActivityUtils;
import com.teldaro.virtualcall.util.DisplayUtils;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {

	private Context context;

	/**
	 * Read from rb_color, defaulting to the rippel_color resource, and applied to the ripple
	 * paint.
	 */
	private int rippleColor;

	private float strokeWidth;
	private float radius;
	private int duration;
	private int rippleCount;
	/**
	 * Start offset in milliseconds between ripples: ripple i starts i×delay later.
	 */
	private int delay;
	private float scale;

	/**
	 * Set up in initAttributes as an anti-aliased, 3-pixel, dashed stroke in rippleColor.
	 */
	Paint ripplePaint;

	/**
	 * Makes startRipple and stopRipple act only when the state actually changes.
	 */
	private boolean running = false;

	private RippleCircle centerView;
	/**
	 * One params object reused for every circle: full width, height 70% of the screen width,
	 * aligned to the parent bottom with a 32 dp bottom margin.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	private AnimatorSet animatorSet;
	private ArrayList<Animator> animators;
	/**
	 * Filled in creation order in initAttributes and used to toggle ripple visibility.
	 */
	private ArrayList<RippleCircle> ripples = new ArrayList<>();
	private int style;

	public RippleBackground(Context context) {
		super(context);
		this.context = context;
	}

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttributes(context, attrs);
	}

	public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// Creating new Paint object and setting its properties.
		if (!isInEditMode()) {
			// Outside the layout editor, a view built without attributes fails here with
			// IllegalArgumentException.
			if (attrs == null) {
				throw new IllegalArgumentException(
						"Attributes should be provided to this view,");
			}
		    TypedArray typedArray = context.obtainStyledAttributes(attrs,
		    		com.teldaro.virtualcall.R.styleable.RippleBackground);
		    
		    rippleColor = typedArray.getColor(R.styleable.RippleBackground_rb_color,
		    		getResources().getColor(R.color.rippel_color));
		    strokeWidth = typedArray.getDimension(R.styleable.RippleBackground_rb_strokeWidth,
		    		getResources().getDimension(R.dimen.rippleStrokeWidth));
		    radius = typedArray.getDimension(R.styleable.RippleBackground_rb_radius,
		    		getResources().getDimension(R.dimen.rippleRadius));
		    // Attribute defaults: duration 80, rippleCount 6, scale 6.0, style 0.
		    duration = typedArray.getInt(R.styleable.RippleBackground_rb_duration, 80);
		    rippleCount = typedArray.getInt(R.styleable.RippleBackground_rb_rippleAmount, 6);
		    scale = typedArray.getFloat(R.styleable.RippleBackground_rb_scale, 6.0f);
		    style = typedArray.getInt(R.styleable.RippleBackground_rb_type, 0);
		    typedArray.recycle();

		    delay = duration/rippleCount;
			// The values just read are replaced: the stagger is 60 ms, the cycle 1000 ms and the
			// count three ripples, whatever the XML sets.
			delay = 60;
			duration = 1000;
			rippleCount = 3;
	        ripplePaint = new Paint();
	        ripplePaint.setAntiAlias(true);
	        if (style == 0) {
				strokeWidth = 0;
				ripplePaint.setStyle(Paint.Style.FILL);
	        } else {
	        	ripplePaint.setStyle(Paint.Style.STROKE);
	        }
			// Applied after the style branch, so the paint always strokes; that branch's lasting
			// effect is strokeWidth set to 0 when style is 0.
			ripplePaint.setStyle(Paint.Style.STROKE);
		    ripplePaint.setColor(rippleColor);
		    ripplePaint.setStrokeWidth(3);
			// DashPathEffect intervals: 3 px drawn, 20 px gap, repeated, starting 10 px into the
			// pattern, which gives a dotted ring.
			DashPathEffect dashPathEffect = new DashPathEffect(new float[]{3,20,3,20}, 10);
			ripplePaint.setPathEffect(dashPathEffect);
		    // Creating relative layout params object to apply it to the animated circles.
		    layoutParams = new RelativeLayout.LayoutParams(
		                    LayoutParams.MATCH_PARENT,
				(int)(ActivityUtils.getScreenWidth(context)* 0.7f));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			layoutParams.setMargins(0,0,0, DisplayUtils.dpToPx(32));
		    
		    // Creating AnimatorSet obect and set its interpolator to AccelerateDecelerateInterpolator
		    animatorSet = new AnimatorSet();
		    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

		    // Creating list object for animators
		    animators = new ArrayList<>();

			/*
				There are 3 animator for each RippleCircle
				The first controls scaleX
				The second controls scaleY
				The the last one controls alpha
			*/
			RippleCircle rippleCircle;
			ObjectAnimator scaleXAnimator;
			ObjectAnimator scaleYAnimator;
			ObjectAnimator alphaAnimator;
			float alpha = 0.4f;

	        // Example with three ripples and 60 ms: they start at 0, 60 and 120 ms, each scaling
	        // from 0 to 1 and fading from 0.4 to 1 alpha over 1000 ms. They repeat forever, and
	        // because the start delay applies only before the first run, the offsets persist.
	        for(int i = 0;i < rippleCount; i++){
			    rippleCircle = new RippleCircle(this, getContext());
			    addView(rippleCircle, layoutParams);
			    ripples.add(rippleCircle);

		        scaleXAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleX", 0f, 1f);
		            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
					scaleXAnimator.setStartDelay(i*delay);
					scaleXAnimator.setDuration(duration);
				animators.add(scaleXAnimator);

		        scaleYAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleY", 0f, 1f);
					scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
					scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
					scaleYAnimator.setStartDelay(i*delay);
					scaleYAnimator.setDuration(duration);
				animators.add(scaleYAnimator);

		        alphaAnimator = ObjectAnimator.ofFloat(rippleCircle, "Alpha", alpha, 1.0f);
					alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
					alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
					alphaAnimator.setStartDelay(i*delay);
					alphaAnimator.setDuration(duration  );
				animators.add(alphaAnimator);
	        }

			// Setting the animator set to the list of animators.
			animatorSet.playTogether(animators);

			// Creating the center view(the view which is at the center of the background)
			Paint centerPaint = new Paint();
			centerPaint.setAntiAlias(true);
			centerPaint.setStyle(Paint.Style.STROKE);
			centerPaint.setStrokeWidth(3);
			centerPaint.setColor(Color.parseColor("#454545"));
			// The center ring uses its own grey stroke paint and is added last, so it draws above
			// the ripples.
			centerView = new RippleCircle(this, context, centerPaint);
			addView(centerView,layoutParams);
		}
	}
	
	public void startRipple(){
		if(!isRunning()){
			// The center ring is hidden while the ripples run and shown again by stopRipple.
			centerView.setVisibility(View.INVISIBLE);
			for(RippleCircle rippleCircle:ripples){
				rippleCircle.setVisibility(View.VISIBLE);
			}
			animatorSet.start();
			running = true;
		}
	}
	
	public void stopRipple(){
		if(isRunning()){
			centerView.setVisibility(View.VISIBLE);
			for(RippleCircle rippleCircle:ripples){
				rippleCircle.setVisibility(View.INVISIBLE);
			}
			// end() stops the endlessly repeating animators; clearing running lets startRipple
			// start the set again.
			animatorSet.end();
			running = false;
		}
	}

	/**
	 *	hide the center view
	 */
	public void hideCenterView(){
		// Only the center view is hidden; running is unchanged, so a later stopRipple shows it
		// again.
		centerView.setVisibility(View.INVISIBLE);
	}

	public boolean isRunning(){
		return running;
	}

}
