/*
 * Global layout listener that waits until the fragment's header layout has a positive measured
 * width and height. It then unregisters itself if its observer is still alive and calls
 * onSettingsChanged; passes with a null or zero-sized header do nothing.
 */
package app.order.confirm;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public final class MeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final TicketFragment fragment;

	public MeasureListener(TicketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressLint("NewApi")
	public final void onGlobalLayout() {
		if (fragment.toolbarViews.headerLayout == null)
			return;

		final int width = fragment.toolbarViews.headerLayout.getMeasuredWidth();
		final int height = fragment.toolbarViews.headerLayout.getMeasuredHeight();
		if (width > 0 && height > 0) {
			final ViewTreeObserver vto = fragment.toolbarViews.headerLayout.getViewTreeObserver();
			if (vto != null && vto.isAlive())
				vto.removeOnGlobalLayoutListener(this);
			fragment.onSettingsChanged();
		}
	}
}
