package app.milavan;

import android.animation.ValueAnimator;

// Applies the animated value as the width of the owner's row container.
public final class WidthAnimatorListener implements ValueAnimator.AnimatorUpdateListener  {
	
	public final MilaVanFragment owner;
	
	public WidthAnimatorListener(MilaVanFragment owner){
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
		// The animator must produce Integer values, for example from ValueAnimator.ofInt. Any
		// other value type fails this cast.
		final int animatedValue = (Integer) valueAnimator.getAnimatedValue();  
		owner.views.rowContainer.getLayoutParams().width = animatedValue;
		owner.views.rowContainer.requestLayout();
	}
}
