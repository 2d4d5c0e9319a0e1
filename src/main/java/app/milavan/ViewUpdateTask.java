/*
 * Runnable that performs one of three UI updates, chosen by type when it runs. Type 0 repaints a
 * holder's header colors, type 1 clears a ticket form's price highlight and hides its number pad,
 * and any other type re-lays out and redraws a view.
 */
package app.milavan;

import android.view.View;

import app.rightsub.RightSubTicketFormFragment;

import app.res.ColorRes2;

import app.util.AppHelper;

public final class ViewUpdateTask implements Runnable {
	public final int type;
	public final Object target;
	
	@Override
	public final void run() {
		// target must match type: a holder for 0, a RightSubTicketFormFragment for 1, a View
		// otherwise; any other pairing throws ClassCastException.
		switch (type) {
		case 0: {
			final MilaVanHolder holder = (MilaVanHolder)target;
			
			if (holder.views.rowLayout != null) {
				// Theme colors are read when the task runs, so the header takes the theme that is
				// current at that moment.
				holder.views.rowLayout.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_HEADER_SUB));
			}
			if (holder.views.captionText != null) {
				holder.views.captionText.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP));
			}
			break;
		}
		case 1: {
			final RightSubTicketFormFragment frag = (RightSubTicketFormFragment)target;

			if (frag.views.priceInput != null) {
				frag.views.priceInput.setHighlight(false);
			}
			if (frag.views.numPad != null) {
				frag.views.numPad.setVisibility(View.INVISIBLE);
			}
			break;
		}
		default: {
			final View view = (View)target;

			// Asks for a new measure and layout pass, then a redraw.
			view.requestLayout();
			view.invalidate();
			break;
		}
		}
	}

	public ViewUpdateTask(int type, Object view) {
		this.type = type;
		this.target = view;
	}
}
