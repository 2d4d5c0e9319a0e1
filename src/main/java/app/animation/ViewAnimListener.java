/*
 * Animation listener with two modes, chosen by the constructor and stored in type. Mode 0 serves
 * an AnimationSet: it reports the first item start once and reports the end only after every item
 * has ended. Mode 1 serves a ViewHolder: it makes the view visible on start and applies the stored
 * visibility on end, unless the animation was cancelled.
 */
package app.animation;

import android.support.v4.media.ValueUtils;
import android.view.View;

import app.resources.ViewHolder;
import app.viewcompat.AnimationCallback;

public final class ViewAnimListener extends ValueUtils {
    /**
     * In mode 0 this flag instead records that the start has already been reported.
     */
    public boolean canceled;
    /**
     * Mode 0 holds the count of ended items; mode 1 holds the visibility to apply at the end.
     */
    public int counter;
    public final Object target;
    public final int type;

    public ViewAnimListener(ViewHolder target, int visibility) {
        super();
        this.type = 1;
        this.target = target;
        this.counter = visibility;
        this.canceled = false;
    }

    // Animation cancelled
    @Override
    public final void onCancel(View animView) {
        switch (this.type) {
            case 1:
                this.canceled = true;
                return;
            default:
                return;
        }
    }

    // Animation ended
    @Override
    public final void onEnd() {
        switch (this.type) {
            case 0:
                int i = this.counter + 1;
                this.counter = i;
                AnimationSet animationSet = (AnimationSet) this.target;
                // With three animators, successive ends raise the counter to 1, 2 and 3. Only the
                // third triggers onAnimationEnd and the reset, so the set can be started again.
                if (i == animationSet.animators.size()) {
                    AnimationCallback animationCallback = animationSet.callback;
                    if (animationCallback != null) {
                        animationCallback.onAnimationEnd();
                    }
                    this.counter = 0;
                    this.canceled = false;
                    animationSet.started = false;
                }
                return;
            default:
                break;
        }
        if (!this.canceled) {
            ((ViewHolder) this.target).view.setVisibility(counter);
        }
    }

    // Animation started
    @Override
    public final void onStart() {
        switch (this.type) {
            case 0:
                // Only the first item's start calls onAnimationStart; the flag is cleared again
                // when the last item ends.
                if (!this.canceled) {
                    this.canceled = true;
                    AnimationCallback animationCallback = ((AnimationSet) this.target).callback;
                    if (animationCallback != null) {
                        animationCallback.onAnimationStart();
                        return;
                    }
                    return;
                }
                return;
            default:
                break;
        }
        ((ViewHolder) this.target).view.setVisibility(0);
    }

    public ViewAnimListener(AnimationSet set) {
        super();
        this.type = 0;
        this.target = set;
        this.counter = 0;
    }
}
