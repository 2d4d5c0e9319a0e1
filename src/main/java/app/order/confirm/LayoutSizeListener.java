/*
 * Global layout listener that caches the anchor view's width and height in the fragment's minBid
 * and maxAsk fields. It resizes the header layout only on passes where either cached value
 * changed.
 */
package app.order.confirm;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.util.AppHelper;
import app.ui5.BottomAreaViews;
import app.ui5.WorkspaceFragment;

/** Resizes the header area when the size of the anchor view changes. */
public final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final TicketFragment fragment;
	public final View anchorView;

	public LayoutSizeListener(final TicketFragment fragment, final View anchor) {
		this.fragment = fragment;
		this.anchorView = anchor;
	}

	@Override
	public final void onGlobalLayout() {
		int width = anchorView.getWidth();
		int height = anchorView.getHeight();
		boolean mustApply = false;

		if (fragment.minBid != width) {
			fragment.minBid = width;
			mustApply = true;
		}
		if (fragment.maxAsk != height) {
			fragment.maxAsk = height;
			mustApply = true;
		}
		if (mustApply) {
			height = fragment.maxAsk;
			final BottomAreaViews views = fragment.toolbarViews;
			View stub = views.headerLayout;
			// Each size change adds a new MeasureListener, and each one removes itself once the
			// header has a positive measured size.
			final ViewTreeObserver vto = (stub != null) ? stub.getViewTreeObserver() : null;
			if (vto != null)
				vto.addOnGlobalLayoutListener(new MeasureListener(fragment));

			stub = views.headerLayout;
			ViewGroup.LayoutParams params = (stub != null) ? stub.getLayoutParams() : null;
			if (params != null) {
				final boolean narrowLayout = fragment.appModel.layoutMode == 3;
				final boolean vietnam = WorkspaceFragment.isVietnam;
				// Width in resource units is 915 for Vietnam or 840 otherwise, but 420 in either
				// case when layoutMode is 3.
				width = vietnam
						? (!narrowLayout ? 915 : 420)
						: (!narrowLayout ? 840 : 420);
				params.width = AppHelper.getResourceValue(width);
				// Vietnam uses a fixed converted 650. Otherwise the height is the anchor's pixel
				// height plus the converted 50, so only the offset goes through getResourceValue.
				params.height = vietnam ? AppHelper.getResourceValue(650) : (height + AppHelper.getResourceValue(50));
				views.headerLayout.setLayoutParams(params);
			}
		}
	}
}
