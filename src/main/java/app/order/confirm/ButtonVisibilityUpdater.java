/*
 * Runnable that sets the visibility of the order action views from two constructor flags and the
 * fragment's submitting state, skipping any view reference that is null. The submit button is
 * always hidden, and the confirm button shows only while submitting.
 */
package app.order.confirm;

import android.view.View;

/** Updates the visibility of the order action views. */
public final class ButtonVisibilityUpdater implements Runnable {
	public final TicketFragment fragment;
	public final boolean hideControls;
	public final boolean hideGroup;

	public ButtonVisibilityUpdater(final TicketFragment fragment, final boolean flag, final boolean hide) {
		this.fragment = fragment;
		this.hideControls = flag;
		this.hideGroup = hide;
	}

	@Override
	public final void run() {
		if (fragment.views.submitButton != null)
			fragment.views.submitButton.setVisibility(View.GONE);
		if (fragment.views.confirmButton != null)
			fragment.views.confirmButton.setVisibility(fragment.submitting ? View.VISIBLE : View.GONE);
		if (fragment.views.iconButton != null)
			fragment.views.iconButton.setVisibility(hideControls ? View.GONE : View.VISIBLE);
		if (fragment.views.valuePrimary != null)
			fragment.views.valuePrimary.setVisibility(hideControls ? View.GONE : View.VISIBLE);
		if (fragment.views.valueSecondary != null)
			fragment.views.valueSecondary.setVisibility(hideControls ? View.GONE : View.VISIBLE);
		// The primary label hides only when submitting and hideGroup are both true; if either is
		// false it stays visible.
		if (fragment.views.labelPrimary != null)
			fragment.views.labelPrimary.setVisibility((fragment.submitting && hideGroup) ? View.GONE : View.VISIBLE);
	}
}
