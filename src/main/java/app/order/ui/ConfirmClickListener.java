package app.order.ui;

import android.content.DialogInterface;

import app.order.Order3;
import app.table2.CellGrid;

/**
 * Handles the confirm dialog; only the positive button opens the order.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {

	public final OrderBookFragment owner;
	public final Order3 order;
	
	public ConfirmClickListener(OrderBookFragment ob, Order3 o) {
		owner = ob;
		order = o;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			CellGrid config = OrderBookFragment.sNormalConfig;
			// Loading is shown before the attempt and cleared if tryOpenOrder returns false.
			owner.setLoading(true);
			if (!owner.tryOpenOrder(order))
				owner.setLoading(false);
		}
	}

}
