/*
 * Animation listener that, when an animation ends, sets a background resource on a view of the
 * fragment it was built with. Kind 0 uses the target as an AutoPortfolioView and restyles its
 * drawer button. Any other kind uses the target as a CashTransferFragment and restyles its action
 * image button.
 */
package app.stocktable;

import android.animation.Animator;

import app.accountselector.CashTransferFragment;
import app.ui5.WorkspaceFragment;

public final class AnimEndListener implements Animator.AnimatorListener {

	public AnimEndListener(WorkspaceFragment that, int panel, int arg) {
		kind = arg;
		target = that;
		value = panel;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {
	}

	@Override
	public void onAnimationEnd(Animator arg0) {

		switch (kind) {
		case 0:
			AutoPortfolioView view = (AutoPortfolioView) target;
			((AutoPortfolioView)target).setViewBackgroundRes(view.views.drawerButton, value);
			break;
		default:
			((CashTransferFragment)target).setViewBackgroundRes(((CashTransferFragment)target).views.actionImageButton, value);
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {
	}

	@Override
	public void onAnimationStart(Animator arg0) {
	}

	/**
	 * Selects the cast and the view to restyle; the target must be of the matching class, or the
	 * cast throws.
	 */
	public final int kind;
	public final WorkspaceFragment target;
	public final int value;
}
