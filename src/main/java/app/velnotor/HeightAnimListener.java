/*
 * Grows or shrinks the owner's spacer panel by writing each animated value into its layout height
 * and reassigning the layout params so the view is laid out again. The animator must produce
 * Integer values, or the cast throws ClassCastException.
 */
package app.velnotor;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Applies the animated value as the height of the panel.
 *
 */
public final class HeightAnimListener implements ValueAnimator.AnimatorUpdateListener
{
	public final VelnoTorFragment owner;

	public HeightAnimListener(VelnoTorFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		Object value = animation.getAnimatedValue();
		final int height = (Integer) value;
		final ViewGroup.LayoutParams params = owner.views.spacerLayout.getLayoutParams();
		params.height = height;
		owner.views.spacerLayout.setLayoutParams(params);
	}
}
