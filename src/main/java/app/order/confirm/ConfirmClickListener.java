/*
 * Click listener that routes by action code: 0 submits the ticket, 1 and 2 go to the price and
 * quantity handlers, and any other value goes to the option click handler.
 */
package app.order.confirm;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
	public final OrderTicketFragment ref;
	public final int action;

	public ConfirmClickListener(OrderTicketFragment ref, int action) {
		this.ref = ref;
		this.action = action;
	}

	@Override
	public final void onClick(View btn) {
		switch (action) {
			case 0:
				ref.onSubmitClick();
				break;
			case 1:
				OrderTicketFragment.onPriceClick(ref, btn);
				break;
			case 2:
				OrderTicketFragment.onQtyClick(ref, btn);
				break;
			default:
				OrderTicketFragment.onOptionClick(ref, btn);
				break;
		}
	}

}
