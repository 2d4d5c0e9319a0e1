/*
 * Keeps one shared list of IconInfo broker entries and a modification date, and notifies
 * ObserverRegistry observers when either changes. getOrAddBroker looks brokers up or adds them,
 * refresh resets both the date and the list, and isLoaded reports whether both are set. List
 * changes happen under a lock on brokerList, and notifications are sent after that lock is
 * released.
 */
package app.config2;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;

import app.base.ObserverRegistry;
import app.message2.IconInfo;
import app.model2.OrderField;
import app.settings.AppSettings;
import app.settings.MarketState;

public final class BrokerManager extends ObserverRegistry {
	
	public final AppSettings settings = AppSettings.getInstance();
	public final MarketState database = MarketState.getInstance();

	public final ArrayList brokerList = new ArrayList<>();
	/**
	 * Starts at the epoch value that isLoaded treats as unset; updateDate changes this same Date
	 * object in place rather than replacing it.
	 */
	public final Date modifyDate = CompatUtils.epochDate();

	public static BrokerManager instance;

	public synchronized static BrokerManager getInstance() {
		if (instance == null) {
			instance = new BrokerManager();
		}
		return instance;
	}
	
	public void refresh() {
		Date baseline = CompatUtils.epochDate();
		updateDate(baseline);
		boolean flag = false;
		synchronized (brokerList) {
			if (brokerList.size() > 0) {
				brokerList.clear();
				flag = true;
			}
		}
		if (flag) {
			notifyObservers(OrderField.BrokerList);
		}
	}

	/**
	 * indexOf compares through IconInfo.equals, so a probe built from brokerId finds any entry
	 * that equality matches; if none matches and allowCreate is true, the probe itself is stored
	 * and returned. An empty id gives null, and so does an unknown id when allowCreate is false.
	 */
	public IconInfo getOrAddBroker(String brokerId, boolean allowCreate) {
		if (TextUtils.isEmpty(brokerId)) { return null; }
		IconInfo result = null;
		boolean hasUpdate = false;
		synchronized (brokerList) {
			IconInfo probe = new IconInfo(brokerId);
			int index = brokerList.indexOf(probe);
			if (index > -1 && index < brokerList.size()) {
				result = (IconInfo) brokerList.get(index);
			} else if (allowCreate) {
				result = probe;
				brokerList.add(result);
				hasUpdate = true;
			}
		}
		if (hasUpdate) {
			notifyObservers(OrderField.BrokerList);
		}
		return result;
	}

	public boolean isLoaded() {
		return !CompatUtils.isNullOrEpoch(modifyDate)
				&& brokerList.size() > 0;
	}

	/**
	 * A null value counts as the epoch, so updateDate(null) resets the date just like refresh;
	 * observers hear of ModifyDate only when the time actually changes.
	 */
	public void updateDate(Date value) {
		if (value == null) {
			value = CompatUtils.epochDate();
		}
		boolean isDifferent = !modifyDate.equals(value);

		if (isDifferent) {
			modifyDate.setTime(value.getTime());
			notifyObservers(OrderField.ModifyDate);
		}
	}
}
