/*
 * Runnable that sets the screen's expandable panel visible or gone from its flag and puts the
 * given image on the expand button. Either view is skipped when null. Visibility and image are set
 * independently, so the image is not derived from the flag.
 */
package app.order.confirm;

import android.view.View;

/** Shows or hides the expandable panel and sets the image of its toggle button. */
public final class VisibilityImageUpdater implements Runnable {

	public final OrderTicketFragment screen;
	public final boolean visible;

	public final int imageRes;


	public VisibilityImageUpdater(OrderTicketFragment screen, boolean visible, int imageRes) {
		this.screen = screen;
		this.visible = visible;
		this.imageRes = imageRes;
	}

	@Override
	public final void run() {

		OrderTicketFragment s = this.screen;
		if (s.views.expandablePanel != null) {
			s.views.expandablePanel.setVisibility(this.visible ? View.VISIBLE : View.GONE);
		}
		if (s.views.expandButton != null) {
			s.views.expandButton.setImageResource(this.imageRes);
		}
	}
}
