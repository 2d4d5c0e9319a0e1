/*
 * Click handler whose only constructor fixes kind at 1 and keeps a ticket fragment and a record. A
 * click passes that record to the fragment's dispatchRequest under ModuleId.EquityCancelOrder.
 */
package app.resources;

import android.view.View;

import app.ticket2.EquityTicketFragment;
import app.action.BaseRecord;
import app.model2.ModuleId;

/**
 * Kind 1 sends a cancel order. (Kind 0, the toolbar's navigation menu item, is appcompat's own.)
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner, payload;

	public ActionClickListener(EquityTicketFragment eqFragment, BaseRecord cancelRecord) {
		kind = 1; owner = eqFragment;
		payload = cancelRecord;
	}

    @Override
    public void onClick(View v) {
        // Every kind reaches default, so owner and payload must be the constructor's types or the
        // casts throw ClassCastException.
        switch (kind) {
			default:
				((EquityTicketFragment) owner).dispatchRequest(ModuleId.EquityCancelOrder,
				                                               (BaseRecord) payload);
				break;
        }
    }
}
