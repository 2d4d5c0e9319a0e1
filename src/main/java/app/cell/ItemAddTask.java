/*
 * Hands a BaseRecord to the application's lifecycleHelper.dispatchRequest. With flag set, the
 * record is dispatched as is. Otherwise it is split into one single-symbol record per item, each
 * copying exchange, category, priority, flags and mode.
 */
package app.cell;

import app.action.BaseRecord;
import app.res.BaseApplication;

import java.util.ArrayList;

public final class ItemAddTask implements Runnable {
	public final ChannelHolder owner;
	public final boolean flag;
	public final BaseRecord request;
	@Override
	public final void run() {
		if (this.flag) {
			((BaseApplication) BaseApplication.appContext).lifecycleHelper.dispatchRequest(this.request);
		} else {
			ArrayList symbols;
			// In the split path, a null request or an empty items list dispatches nothing. With
			// flag set, the record is passed on even if null.
			if (this.request != null) {
				symbols = this.request.items;
			} else {
				symbols = null;
			}
			if (symbols != null && symbols.size() > 0) {
				// one request per symbol, copying the record's settings
				for (int i = 0; i < symbols.size(); i++) {
					BaseRecord item = new BaseRecord(this.request.exchange, this.request.category);
					item.priority = this.request.priority;
					item.flags = this.request.flags;
					item.mode = this.request.mode;
					item.setSingleItem((String) symbols.get(i));
					// Each copy starts with the fresh record's state and no payload, whatever the record carried.
					item.extra = null;
					((BaseApplication) BaseApplication.appContext).lifecycleHelper.dispatchRequest(item);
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
