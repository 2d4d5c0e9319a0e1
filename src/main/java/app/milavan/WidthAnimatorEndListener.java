package app.milavan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the cash bar's width animation ends, the bar's toggle button shows the icon for the new
 * state (expand left or right, a theme key).
 */
public final class WidthAnimatorEndListener extends AnimatorListenerAdapter {
	public final MilaVanFragment owner;
	public final int drawable;

	public WidthAnimatorEndListener(MilaVanFragment owner, int drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.setViewBackgroundRes(owner.views.customIconButton, drawable);
	}
}
