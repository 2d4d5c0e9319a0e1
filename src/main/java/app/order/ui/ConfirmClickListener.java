package app.order.ui;

import android.view.View;

import app.order.Order3;
import app.table2.CellGrid;

/**
 * Handles the confirm dialog's OK button: it opens the order.
 */
public final class ConfirmClickListener implements View.OnClickListener {

	public final OrderBookFragment owner;
	public final Order3 order;
	
	public ConfirmClickListener(OrderBookFragment ob, Order3 o) {
		owner = ob;
		order = o;
	}
	
	@Override
	public void onClick(View view) {
		{ // DialogHelper gives this listener to the OK button only
			CellGrid config = OrderBookFragment.sNormalConfig;
			// Loading is shown before the attempt and cleared if tryOpenOrder returns false.
			owner.setLoading(true);
			if (!owner.tryOpenOrder(order))
				owner.setLoading(false);
		}
	}

}
