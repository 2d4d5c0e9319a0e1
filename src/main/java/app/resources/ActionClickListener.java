package app.resources;

import android.view.View;
import android.view.Window;

import app.ticket2.EquityTicketFragment;
import app.action.BaseRecord;
import app.model2.ModuleId;
import ui.menu.MenuPopup;

/**
 * Kind 0 opens a popup menu and kind 1 sends a cancel order. The menu popup is created once, at
 * construction.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner, payload;

    public ActionClickListener(PopupMenuHost host) {
        kind = 0; owner = host;
        payload = new MenuPopup(host.anchor.getContext(), host.menu);
    }
	public ActionClickListener(EquityTicketFragment eqFragment, BaseRecord cancelRecord) {
		kind = 1; owner = eqFragment;
		payload = cancelRecord;
	}

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                final PopupMenuHost menuHost = (PopupMenuHost) owner;
                final Window.Callback callback = menuHost.callback;
                // The item is forwarded only when a callback exists and the menu is shown.
                if (callback != null && menuHost.shown) {
                    callback.onMenuItemSelected(0, (MenuPopup) payload);
                }
				break;
			default:
				((EquityTicketFragment) owner).dispatchRequest(ModuleId.EquityCancelOrder,
				                                               (BaseRecord) payload);
				break;
        }
    }
}
