/*
 * Dialog button listener: the positive button confirms the order, the neutral and negative buttons
 * set the fragment's orderState to 1, and any other button value changes nothing.
 */
package app.order.confirm;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	public final TicketFragment fragment;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				fragment.confirmOrder();
				break;
			case DialogInterface.BUTTON_NEUTRAL:
			case DialogInterface.BUTTON_NEGATIVE:
				fragment.orderState = 1;
				break;
		}
	}

	public ConfirmDialogListener(TicketFragment fragment) {
		this.fragment = fragment;
	}
}
