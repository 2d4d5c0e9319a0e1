/*
 * Click listener that sends action 0 to the quantity step handler and every other action value,
 * including 1, to the confirm click handler.
 */
package app.order.confirm;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {
	public final OrderTicketFragment ref;
	public final int action;

	public PanelClickListener(OrderTicketFragment ref, int action) {
		this.ref = ref;
		this.action = action;
	}

	@Override
	public final void onClick(View btn) {
		switch (action) {
			case 0:
				OrderTicketFragment.onQtyStepClick(ref, btn);
				break;
			case 1:
				OrderTicketFragment.onConfirmClick(ref, btn);
				break;
			default:
				OrderTicketFragment.onConfirmClick(ref, btn);
				break;
		}
	}

}
