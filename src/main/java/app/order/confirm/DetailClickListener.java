package app.order.confirm;

import android.view.View;

import command.AppCmdTask;
import model.PriceQuote;
import app.util.AppHelper;

public final class DetailClickListener implements View.OnClickListener {
	public final OrderTicketFragment ref;
	public final int action;

	public DetailClickListener(OrderTicketFragment ref, int action) {
		this.ref = ref;
		this.action = action;
	}

	@Override
	public final void onClick(View btn) {
		switch (action) {
			case 0:
				final PriceQuote quote = ref.buyPowerResult;
				if (quote != null) {
					// Only a positive maximum quantity (volume) from buyPowerResult is applied, as the
					// order quantity. NaN and non-positive values leave the order unchanged.
					final long maxQty = (long) quote.volume;
					if (maxQty != Long.MIN_VALUE && maxQty > 0)
						ref.setOrderPrice(ref.buySide, ref.limitPrice, maxQty, ref.currencyType);
				}
				break;
			case 1:
				OrderTicketFragment.onDetailClick(ref, btn);
				break;
			case 2:
				// Flips expanded, refreshes the layout, then posts command 7 on the UI thread.
				ref.expanded ^= true;
				ref.refreshLayout();
				AppHelper.runOnUiThread(new AppCmdTask(7, ref), ref.activity);
				break;
			default:
				OrderTicketFragment.onOptionClick(ref, btn);
				break;
		}
	}

}
