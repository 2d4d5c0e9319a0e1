/*
 * Global-layout listener that waits until a view has a non-zero measured size and then detaches
 * itself. It copies the width and height into the fragment's pageIndex and pageCount when the
 * fragment is visible to the user, then calls onSettingsChanged.
 */
package app.ui5;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

public final class MeasureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final WorkspaceFragment fragment;
	public final View view;
	
	/* Constructor */
	public MeasureLayoutListener(final WorkspaceFragment fragment, final View view) {
		this.fragment = fragment;
		this.view = view;
	}
	
	/**
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@SuppressLint("NewApi")
	@Override
	public final void onGlobalLayout() {
		View view = this.view;
		int parentWidth = view.getMeasuredWidth();
		int parentHeight = view.getMeasuredHeight();
		// Passes where either dimension is still 0 are ignored, and the listener stays registered
		// for the next layout pass.
		if (parentWidth > 0 && parentHeight > 0) {
			// measured once, stop listening
			ViewTreeObserver observer = view.getViewTreeObserver();
			if (observer != null && observer.isAlive()) {
				observer.removeOnGlobalLayoutListener(this);
			}
			
			// update the reference to the measured size
			WorkspaceFragment fragment = this.fragment;
			if (fragment.isVisibleToUser) {
				fragment.pageIndex = parentWidth;
				fragment.pageCount = parentHeight;
			}
			
			// This runs even when the fragment is not visible and the stored size was left
			// unchanged.
			fragment.onSettingsChanged();
		}
	}
}
