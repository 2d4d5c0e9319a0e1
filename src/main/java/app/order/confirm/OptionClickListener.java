/*
 * Click listener that routes by action code: 0 submits the ticket, 1 goes to price, 2 to quantity
 * and 3 to order type, and any other value goes to the option click handler.
 */
package app.order.confirm;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
	public final OrderTicketFragment ref;
	public final int action;

	public OptionClickListener(OrderTicketFragment ref, int action) {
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
			case 3:
				OrderTicketFragment.onOrderTypeClick(ref, btn);
				break;
			default:
				OrderTicketFragment.onOptionClick(ref, btn);
				break;
		}
	}

}
