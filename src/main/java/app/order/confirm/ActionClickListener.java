/*
 * Click listener that passes the clicked view and its stored fragment to
 * TicketFragment.onBidAskLongClick, for every action value.
 */
package app.order.confirm;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
	public final TicketFragment ref;
	public final int action;

	public ActionClickListener(TicketFragment ref, int action) {
		this.ref = ref;
		this.action = action;
	}

	@Override
	public final void onClick(View btn) {
		switch (action) {
			case 0:
				TicketFragment.onBidAskLongClick(ref, btn);
				break;
			default:
				TicketFragment.onBidAskLongClick(ref, btn);
				break;
		}
	}
}
