package app.order.view2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the detail panel's height animation ends, the expand button takes the drawable key
 * (ColorRes2 DRAW_BTN_EXPAND_DOWN or _UP) that updateButtonLayout chose for the new state.
 */
public final class HeightAnimatorListener extends AnimatorListenerAdapter {
	public final OrderDetailsFragment screen;
	public final int drawableKey;

	public HeightAnimatorListener(final OrderDetailsFragment screen, final int drawableKey) {
		this.screen = screen;
		this.drawableKey = drawableKey;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		screen.setViewBackgroundRes(screen.rowViews.secondaryButton, drawableKey);
	}
}
