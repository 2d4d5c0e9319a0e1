/*
 * Animation update listener that writes each animated value into one layout dimension and requests
 * a layout, so a view resizes frame by frame. Kind 0 sets the height of an AutoPortfolioView's
 * float view. Any other kind sets the width of a CashTransferFragment's top panel.
 */
package app.stocktable;

import android.animation.ValueAnimator;

import app.accountselector.CashTransferFragment;
import app.ui5.WorkspaceFragment;

public final class LayoutSizeUpdater implements ValueAnimator.AnimatorUpdateListener {

	public LayoutSizeUpdater(WorkspaceFragment that, int arg) {
		kind = arg;
		target = that;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		
		switch (kind) {
		case 0:
			AutoPortfolioView view = (AutoPortfolioView) target;
			// A missing view is skipped for that frame, so the animation can run before or after
			// the view exists.
			if (view.views.floatView != null) {
				// The animator must produce Integer values, such as one built with ofInt, or this
				// cast fails.
				int value = ((Integer) animation.getAnimatedValue()).intValue();
				view.views.floatView.getLayoutParams().height = value;
				view.views.floatView.requestLayout();
			}
			break;
		default:
			CashTransferFragment csh = (CashTransferFragment) target;
			if (csh.views.topPanel != null) {
				int progress = ((Integer) animation.getAnimatedValue()).intValue();
				csh.views.topPanel.getLayoutParams().width = progress;
				csh.views.topPanel.requestLayout();
			}
			break;
		}
	}

	public final int kind;
	public final WorkspaceFragment target;
}
