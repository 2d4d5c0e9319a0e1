/*
 * Global layout listener that waits until a view is measured with a non-zero width and height,
 * then unregisters itself and calls the owner's onLayoutReady.
 */
package app.table;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final BaseFragment owner;
	public final View view;
	
	public LayoutReadyListener(BaseFragment owner, View view) {
		super();
		this.owner = owner;
		this.view = view;
	}
	@SuppressLint("NewApi")
	@Override
	public final void onGlobalLayout() {
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		boolean wasReady = (width > 0 && height > 0);
		if (wasReady) {
			ViewTreeObserver obs = view.getViewTreeObserver();
			// The listener is removed before the callback, so layout passes that onLayoutReady
			// triggers do not call it again.
			if (obs != null && obs.isAlive()) {
				obs.removeOnGlobalLayoutListener(this);
			}
			owner.onLayoutReady();
		}
	}
}
