/*
 * Wraps another BaseAdapter so each item fades in, together with subclass-supplied animators, the
 * first time its position is shown, with start delays staggered so items appear one after another.
 * getView delegates to the wrapped adapter, then animates only positions above the highest already
 * animated. A map keyed by view hash code holds each recycled view's running animation, so a view
 * rebound to another position has its old animation cancelled. When the wrapped adapter is also of
 * this class, it is disabled and its animators are merged into this one's set.
 */
package com.teldaro.virtualcall.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * Base class for adapters that animate the appearance of the views.
 */
public abstract class AnimatedAdapterBase extends AdapterWrapper {
    /**
     * When true, getView only delegates, with no tracking or animation; it is set on the inner
     * adapter when this class wraps another instance.
     */
    private boolean animationDisabled;
    private boolean shouldAnimate = true;
    /**
     * Maps view.hashCode() to an IndexedItem whose index is the position and whose item is the
     * AnimatorSet started for that view.
     */
    private SparseArray pendingAnimations = new SparseArray();
    /**
     * Stays -1 until the first animation, then holds the clock time that initial-load delays in
     * calculateDelay count from.
     */
    private long startTime = -1;
    private int startPosition;
    /**
     * Highest position animated so far; positions at or below it are shown without animation, for
     * example when scrolling back up.
     */
    private int lastAnimatedPosition = -1;

    public AnimatedAdapterBase(BaseAdapter decoratedAdapter) {
        super(decoratedAdapter);
        // The inner adapter stops animating on its own; animateView instead fetches its animators
        // and plays them in this adapter's set.
        if(decoratedAdapter instanceof AnimatedAdapterBase){
            ((AnimatedAdapterBase)decoratedAdapter).setAnimationDisabled(true);
        }
    }


    /**
     * Returns the animators to play for the given view.
     * @param parent
     * @param view
     * @return
     */
    public abstract Animator[] getAnimators(ViewGroup parent, View view);

    private void animateIfNew(int position, View view, ViewGroup parent) {
        // Example: after positions 0 to 5 have animated, getView(3) does nothing, while getView(6)
        // animates and sets this field to 6.
        if (position > lastAnimatedPosition && shouldAnimate) {
            // The field is updated after animateView, so calculateDelay sees the previous highest
            // position (5 while animating 6).
            animateView(position, parent, view, false);
            lastAnimatedPosition = position;
        }
    }

    private void animateView(final int position, ViewGroup parent, View view, boolean skipDelayIfVisible) {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
        // Hide the view before animating it in
        hideView(view);

        Animator[] prevAnimators = new Animator[0];
        if (decoratedAdapter instanceof AnimatedAdapterBase) {
            prevAnimators = ((AnimatedAdapterBase)decoratedAdapter).getAnimators(parent, view);
        }
        final Animator[] animators = getAnimators(parent, view);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        // All animators start together, and the setDuration below, applied to the set, overrides
        // each child's own duration.
        animatorSet.playTogether(concatAnimators(prevAnimators, animators, alphaAnimator));
        animatorSet.setStartDelay(calculateDelay(skipDelayIfVisible));
        animatorSet.setDuration(getAnimationDuration());
        animatorSet.start();

        // Keyed by hash code so that a later getView with the same recycled view can find this
        // animation and cancel it.
        pendingAnimations.put(view.hashCode(), new IndexedItem(this,position, animatorSet));
    }

    private void hideView(View view) {
        // Zero-duration set to alpha 0 so the view is not drawn at full opacity while its start
        // delay runs.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator);
        animatorSet.setDuration(0L);
        animatorSet.start();
    }

    private boolean isAnimationValid(int position, View view) {
        boolean animationValid = false;
        int hashCode = view.hashCode();
        IndexedItem pendingAnimation = (IndexedItem) pendingAnimations.get(hashCode);
        if (pendingAnimation != null) {
            // The same position means the view is still animating for this item, so getView skips
            // starting a second animation; entries are removed only when the position differs.
            if (pendingAnimation.index == position) {
                animationValid = true;
            } else {
                // The view now shows another position: drop its pending animation
                pendingAnimation.item.cancel();
                pendingAnimations.remove(hashCode);
            }
        }
        return animationValid;
    }

    private Animator[] concatAnimators(Animator[] childAnimators, Animator[] animators, Animator alphaAnimator) {
        // Room for both arrays plus one: this adapter's animators come first, then the wrapped
        // adapter's, and alpha is always last.
        Animator[] result = new Animator[childAnimators.length + animators.length + 1];
        int pos = 0;
        for (int i = 0; i < animators.length; i++) {
            result[pos++] = animators[i];
        }
        for (int i = 0; i < childAnimators.length; i++) {
            result[pos++] = childAnimators[i];
        }
        result[result.length - 1] = alphaAnimator;
        return result;
    }

    private long calculateDelay(boolean skipDelayIfVisible) {
        long delay;
        int numColumns = 1;
        // True once more positions have animated than fit on screen, as while scrolling; for
        // example, with 8 visible items, lastAnimatedPosition 10 takes the stagger path and 5
        // takes the initial-load path.
        boolean animatedActualView = (getListView().getLastVisiblePosition() - getListView().getFirstVisiblePosition() + 1) < lastAnimatedPosition;
        if (animatedActualView) {
            delay = getStaggerDelay();
            if (getListView() instanceof GridView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                numColumns = ((GridView) getListView()).getNumColumns();
                // Example: 3 columns with lastAnimatedPosition 4 gives (4+1)%3 = 2, so the delay
                // is stagger + 2×stagger = 3×stagger.
                delay += getStaggerDelay() * ((lastAnimatedPosition + 1) % numColumns);
            }
        } else {
            // Example: initial delay 150, elapsed time 50, stagger 100, lastAnimatedPosition 2,
            // startPosition 0 gives 100 + 300 = 400 ms.
            long delayFromTop = getInitialDelay() + startTime - System.currentTimeMillis();
            long animDelay = getStaggerDelay() * (lastAnimatedPosition - startPosition + 1);
            // animateIfNew always passes false, so along that path additionalDelay is 0.
            long additionalDelay = skipDelayIfVisible && lastAnimatedPosition > 0 ? getStaggerDelay() : 0;
            delay = delayFromTop + animDelay - additionalDelay;
        }
        // Clamped so an item shown late never gets a negative start delay.
        return Math.max(0L, delay);
    }

    protected abstract long getStaggerDelay();

    protected abstract long getAnimationDuration();


    /**
     * Default wait in milliseconds before the first item starts; subclasses may override it.
     */
    protected long getInitialDelay() {
        return 150;
    }

    public void setAnimationDisabled(boolean disableAnimation) {
        animationDisabled = disableAnimation;
    }


    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        boolean isAnimationValid = false;

        if (!animationDisabled) {
            if (getListView() == null) {
                // Checked only while animation is enabled, so a disabled inner adapter works
                // without a list view.
                throw new IllegalStateException("Call setListView() on this AnimationAdapter before setAdapter()!");
            }
            if (view != null) {
                // Looked up before super.getView, using the recycled view as passed in, so its
                // pending entry is checked before the view is rebound.
                isAnimationValid = isAnimationValid(position, view);
            }
        }
        View resultView = super.getView(position, view, parent);

        if (!animationDisabled) {
            // resultView may be a newly inflated view rather than the recycled one; it is animated
            // only if its position is new.
            if (!isAnimationValid) {
                animateIfNew(position, resultView, parent);
            }
        }

        return resultView;
    }
}
