/*
 * Runnable that sets the two option rows visible or gone from its flags, then sizes the pad root.
 * The pad height is the sum of the visible rows' layout heights plus a fixed resource-derived
 * base. The total is stored in the screen's lastPadMode, and the pad root is touched only when the
 * new total differs from the stored one. Rerunning with the same flags changes no layout.
 */
package app.order.confirm;

import android.view.View;
import android.view.ViewGroup;

import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

/** Shows or hides the two option rows and resizes the pad area to fit them. */
public final class LayoutHeightUpdater implements Runnable {

	public final OrderTicketFragment screen;
	public final boolean topVisible;

	public final boolean bottomVisible;


	public LayoutHeightUpdater(OrderTicketFragment screen, boolean topVisible, boolean bottomVisible) {
		this.screen = screen;
		this.topVisible = topVisible;
		this.bottomVisible = bottomVisible;
	}

	@Override
	public final void run() {

		OrderTicketFragment s = this.screen;
		int totalHeight = 0;
		if (s.views.upperOptionRow != null) {
			boolean vis = this.topVisible;
			s.views.upperOptionRow.setVisibility(vis ? View.VISIBLE : View.GONE);
			ViewGroup.LayoutParams lp = s.views.upperOptionRow.getLayoutParams();
			// A gone row, or one without layout params, adds 0; a visible row adds its
			// layout-params height unchanged.
			int h = vis && (lp != null) ? lp.height : 0;
			totalHeight += h;
		}
		if (s.views.lowerOptionRow != null) {
			boolean vis = this.bottomVisible;
			s.views.lowerOptionRow.setVisibility(vis ? View.VISIBLE : View.GONE);
			ViewGroup.LayoutParams lp = s.views.lowerOptionRow.getLayoutParams();
			int h = vis && (lp != null) ? lp.height : 0;
			totalHeight += h;
		}
		int base = WorkspaceFragment.isVietnam ? 650 : 560;
		totalHeight += AppHelper.getResourceValue(base - 50);
		boolean changed = s.lastPadMode != totalHeight;
		s.lastPadMode = totalHeight;
		if (changed) {
			android.view.ViewGroup.LayoutParams plp = s.padViews.padRoot != null ? s.padViews.padRoot.getLayoutParams() : null;
			if (plp != null) {
				plp.height = totalHeight;
			}
		}
	}
}
