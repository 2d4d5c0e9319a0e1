/*
 * Click listener whose target type depends on kind: 0 expects a TicketFragment and resets its
 * order state with false. Any other kind expects a ChartSettingView and opens its chart fragment's
 * price keypad beside the clicked button. A target of the wrong type throws ClassCastException.
 */
package app.order.confirm;

import android.view.View;

import app.chart4.ChartFragment;
import app.chart3.ChartSettingView;
import app.ui4.PriceKeypadView;
import app.popover.Gravity2;

public final class TaggedClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;

	public TaggedClickListener(final int kind, final Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View btn) {
		switch (kind) {
			case 0:
				final TicketFragment owner = (TicketFragment) target;
				owner.resetOrderState(false);
				break;
			default:
				final ChartSettingView parent = (ChartSettingView) target;
				final ChartFragment srv = parent.listener;
				if (srv != null) {
					// The keypad is created once and reused; later clicks only reset it to value 0
					// and mode 1, with the button's tag as its text.
					if (srv.numPad == null) {
						srv.numPad = new PriceKeypadView(srv.activity);
						srv.numPad.listener = srv;
					}

					final String tag = (String) btn.getTag();
					srv.numPad.setValue(0);
					srv.numPad.mode = 1;
					srv.numPad.pendingText = tag;
					srv.numPad.refreshDisplay();
					srv.showPopoverInGroup(360, 350, srv.numPad, btn, Gravity2.Right);
				}
				break;
		}
	}
}
