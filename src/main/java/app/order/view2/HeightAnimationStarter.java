package app.order.view2;

import android.animation.ValueAnimator;

/**
 * Animates the height of the detail layout of an {@link OrderDetailsFragment}.
 * See also {@link HeightUpdateListener} and {@link HeightAnimatorListener}.
 */
public final class HeightAnimationStarter implements Runnable {
	public final int startHeight;
	public final int endHeight;
	public final int position;
	public final OrderDetailsFragment screen;

	public HeightAnimationStarter(final OrderDetailsFragment screen,
		final int startHeight, final int endHeight, final int position) {
		this.screen = screen;
		this.startHeight = startHeight;
		this.endHeight = endHeight;
		this.position = position;
	}

	@Override
	public final void run() {
		// Interpolates integer pixel heights from startHeight to endHeight over 100 ms. start()
		// needs a thread with a Looper, so post this runnable to one.
		final ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
		animator.addUpdateListener(new HeightUpdateListener(screen));
		animator.addListener(new HeightAnimatorListener(screen, position));
		animator.setDuration(100L);
		animator.start();
	}
}
