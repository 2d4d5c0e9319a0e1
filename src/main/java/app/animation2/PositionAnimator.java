/*
 * Moves an axis series' position target smoothly from a start point to an end point. A
 * ValueAnimator running from 0 to 1 calls back into this object on each frame, and the update
 * callback interpolates both coordinates. When the animation ends, the target is placed exactly on
 * the end point. attach must supply the target before the animator starts, and running follows the
 * animator's start, cancel and end callbacks.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.ValueAnimator;

import chart.axis.AxisContext;
import chart.axis.AxisSeriesContext;

import component.ComponentHost;
import component.AnimationTarget;

public final class PositionAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, AnimationTarget
{
    /**
     * Only the fraction from 0 to 1 is used; the actual coordinates come from the start and end
     * fields, which are read again on every frame.
     */
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public double endX;
    public double endY;
    public boolean attached;
    public boolean running;
    public double startY;
    public AxisSeriesContext target;
    public double startX;

    public PositionAnimator() {
        super();

        this.animator.addUpdateListener(this);
        this.animator.addListener(this);
    }

    @Override
    public final void attach(final ComponentHost componentHost) {
        this.target = (AxisSeriesContext)componentHost.getService(AxisContext.class);
        this.attached = true;
    }

    @Override
    public final boolean isAttached() {
        return this.attached;
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        this.running = false;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        this.running = false;
        // This also runs after a cancel, so a cancelled move still lands on the end point.
        this.target.getPositionTarget().moveTo(this.endX, this.endY);
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        this.running = true;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final float animatedFraction = valueAnimator.getAnimatedFraction();
        final double endX = this.endX;
        final double startX = this.startX;
        final double endY = this.endY;
        final double startY = this.startY;
        final double x = endX - startX;
        final double n = animatedFraction;
        // Linear interpolation: a start of (10, 20), an end of (30, 60) and a fraction of 0.5 give
        // (20, 40).
        this.target.getPositionTarget().setPosition(startX + x * n, startY + (endY - startY) * n);
    }

    @Override
    public final void detach() {
        // The cancel must come first, because on a running animator it fires the cancel and end
        // callbacks, and onAnimationEnd still uses target.
        this.animator.cancel();
        this.target = null;
        this.attached = false;
    }
}
