/*
 * Groups several AnimatorItem objects so they start and stop together, applying a shared duration
 * and interpolator to each item's view animator. One ViewAnimListener in mode 0 is attached to
 * every item when a callback exists. It counts item ends, reports the group's start and end
 * through AnimationCallback, and then clears started so the set can run again.
 */
package app.animation;

import android.view.View;
import android.view.animation.Interpolator;

import app.viewcompat.AnimationCallback;
import app.viewcompat.AnimatorItem;

import java.util.ArrayList;

public final class AnimationSet {
    public final ArrayList animators = new ArrayList();
    public AnimationCallback callback;
    /**
     * Negative means unset; only values of zero or more are pushed to each item.
     */
    public long duration = -1;
    public final ViewAnimListener listenerAdapter = new ViewAnimListener(this);
    public Interpolator startedInterpolator;
    public boolean started;

    public final void cancelAnimation() {
        if (this.started) {
            for (AnimatorItem animatorItem : (ArrayList<AnimatorItem>) this.animators) {
                animatorItem.stop();
            }
            this.started = false;
        }
    }

    public final void startAnimation() {
        if (!this.started) {
            for (AnimatorItem animatorItem : (ArrayList<AnimatorItem>) this.animators) {
                long j = this.duration;
                if (j >= 0) {
                    animatorItem.setDuration(j);
                }
                Interpolator interpolator = this.startedInterpolator;
                if (interpolator != null) {
                    View view = (View) animatorItem.viewRef.get();
                    if (view != null) {
                        view.animate().setInterpolator(interpolator);
                    }
                }
                // The listener is attached only if a callback is present at the moment of
                // starting.
                if (this.callback != null) {
                    animatorItem.setListener(this.listenerAdapter);
                }
                View view2 = (View) animatorItem.viewRef.get();
                if (view2 != null) {
                    view2.animate().start();
                }
            }
            this.started = true;
        }
    }
}
