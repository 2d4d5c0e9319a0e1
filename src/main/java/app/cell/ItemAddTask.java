package app.cell;

import app.action.BaseRecord;
import app.request.QuoteRequest;
import app.request.Request;

import java.util.ArrayList;

/**
 * A true flag passes the whole record, even a null one, to the network manager. A false flag
 * splits it into per-symbol quote requests, and then a null record or an empty list adds nothing.
 */
public final class ItemAddTask implements Runnable {
	public final ChannelHolder owner;
	public final boolean flag;
	public final BaseRecord request;
	@Override
	public final void run() {
		if (this.flag) {
			this.owner.host.networkMgr.dispatchRequest(this.request);
		} else {
			ArrayList symbols;
			if (this.request != null) {
				symbols = this.request.items;
			} else {
				symbols = null;
			}
			if (symbols != null && symbols.size() > 0) {
				// one request per symbol, copying the record's settings
				for (int i = 0; i < symbols.size(); i++) {
					Request item = new QuoteRequest(this.request.origin, false);
					item.type = this.request.type;
					item.subType = this.request.subType;
					item.mode = this.request.mode;
					item.symbol = (String) symbols.get(i);
					// Each copy starts active and with no payload, whatever the record carried.
					item.active = true;
					item.payload = null;
					this.owner.addRequest(item);
				}
			}
		}
	}

	public ItemAddTask(ChannelHolder holder, boolean flag, BaseRecord record) {
		owner = holder;
		this.flag = flag;
		request = record;
	}
}
