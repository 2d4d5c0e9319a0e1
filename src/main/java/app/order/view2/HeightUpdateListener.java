package app.order.view2;

import android.animation.ValueAnimator;

/**
 * Applies the animated height to the detail layout of an {@link OrderDetailsFragment}.
 * See also {@link HeightAnimatorListener} and {@link HeightAnimationStarter}.
 */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final OrderDetailsFragment screen;

	public HeightUpdateListener(final OrderDetailsFragment screen) {
		this.screen = screen;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		// Frames that arrive after the detail layout is unset are ignored. The Integer cast holds
		// because the animator is built with ofInt.
		if(screen.rowViews.detailLayout != null) {
			int value = (Integer) animator.getAnimatedValue();
			screen.rowViews.detailLayout.getLayoutParams().height = value;
			screen.rowViews.detailLayout.requestLayout();
		}
	}
}
