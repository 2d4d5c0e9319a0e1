/*
 * Listener that removes its TextView's entry from ColorStyler.runningAnimators once an animation
 * ends or is cancelled, and ignores start and repeat events.
 */
package app.util;

import android.animation.Animator;
import android.widget.TextView;

public final class AnimationCleanupListener implements Animator.AnimatorListener {
	public final TextView view;
	
	public AnimationCleanupListener(TextView view) {
		this.view = view;
	}

	@Override public void onAnimationStart(Animator animation) {}
	@Override public void onAnimationRepeat(Animator animation) {}

	/**
	 * End and cancel run the same cleanup, so the entry is removed however the animation stops.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		if (ColorStyler.runningAnimators.containsKey(view)) {
			ColorStyler.runningAnimators.remove(view);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		if (ColorStyler.runningAnimators.containsKey(view)) {
			ColorStyler.runningAnimators.remove(view);
		}
	}
}
