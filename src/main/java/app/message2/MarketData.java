/*
 * Holds per-key market state: a tag map, good-till-date dates, order types, GTD-allowed order
 * types, a table from text to short code, flags, and server date and time with their sum. Each
 * collection is changed under its own lock, and observers are notified after the lock is released,
 * only when something changed. setSrvDate and setSrvTime both refresh dateWithTime through
 * recomputeDateTime. reset returns most fields to their defaults and sends one notification for
 * each field it changes.
 */
package app.message2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import app.base.ObserverRegistry;

import app.model2.OrderField;

public final class MarketData extends ObserverRegistry {

	public final String key;
	public final HashMap tagMap = new HashMap();
	public final ArrayList gtds = new ArrayList();
	public final ArrayList orderTypes = new ArrayList();
	public final ArrayList allowGtdOrderTypes = new ArrayList();
	public final ArrayList typeCodes = new ArrayList();
	public final HashMap codeMap = new HashMap();
	/**
	 * -32768 means no code: putCode refuses to store it, and getCode returns it when a text has no
	 * code.
	 */
	public short defaultCode = -32768;
	public boolean isDma = false;
	public boolean amendQtyAllowed = false;
	/**
	 * Odd lots (quantities below one lot) may be ordered in this group (system parameter
	 * ENABLE_HOSE_ODD_LOT for HOSE); the order ticket's lot check reads it.
	 */
	public boolean lotSizeValid = false;
	public int version = 0;

	/**
	 * Setters change these Dates with setTime instead of replacing them.
	 */
	public Date srvTime = CompatUtils.epochDate();
	public Date srvDate = CompatUtils.epochDate();   //日期
	/**
	 * 1 is the value reset restores, and reset notifies MktStatus only when the field held another
	 * value.
	 */
	public int mktStatus = 1;
	public String mktStatusRaw = null;
	public boolean ready = true;
	public boolean enabled = true;
	public Date dateWithTime = CompatUtils.epochDate();  //时间日期处理

	public MarketData() {
		this.key = "";
	}

	public MarketData(String key) {
		super();

		this.key = TextUtils.isEmpty(key) ? "" : key;
	}

	@Override
	public final boolean equals(Object obj) {
		// False whenever the other object's key satisfies TextUtils.isEmpty.
		if (obj == null || !(obj instanceof MarketData) || TextUtils.isEmpty(((MarketData) obj).key) || !((MarketData) obj).key.equals(this.key)) {
			return false;
		}
		return true;
	}

	@Override
	public final Object clone() {
		// The three Dates are copied so the clone's Dates are separate objects; otherwise an
		// in-place setter would change both. The final collections stay as super.clone() produced
		// them.
		MarketData copy = (MarketData) super.clone();
		copy.srvDate = new Date(this.srvDate.getTime());
		copy.srvTime = new Date(this.srvTime.getTime());
		copy.dateWithTime = new Date(this.dateWithTime.getTime());
		return copy;
	}

	/**
	 * Sums srvDate and srvTime in milliseconds, skipping either one for which CompatUtils.isNullOrEpoch holds. Date
	 * 86,400,000 plus time 3,600,000 gives 90,000,000. Observers are notified only on change.
	 */
	public final void recomputeDateTime() {
		long timeStamp = 0;
		if (!CompatUtils.isNullOrEpoch(srvDate)){
			timeStamp += srvDate.getTime();
		}
		if (!CompatUtils.isNullOrEpoch(srvTime)){
			timeStamp += srvTime.getTime();
		}
		// When both parts are skipped, timeStamp stays 0 and dateWithTime becomes new Date(0).
		Date dateWithTime = new Date(timeStamp);
		if (!this.dateWithTime.equals(dateWithTime)) {
			this.dateWithTime.setTime(dateWithTime.getTime());
			this.notifyObservers(OrderField.DateWithTime);
		}
	}

	/**
	 * tagMap is cleared without notifying. gtds, orderTypes and allowGtdOrderTypes each notify
	 * once only if they held entries. isDma is cleared, and srvTime and srvDate pass through their
	 * setters. MktStatusRaw is notified every time, even when it was already null.
	 */
	public final void reset() {
		clearEntries();
		boolean isNotify = false;
		synchronized (gtds) {
			if (gtds.size() > 0) {
				isNotify = true;
				gtds.clear();
			}
		}
		if (isNotify) {
			notifyObservers(OrderField.GTDs);
		}
		clearOrderTypes();
		clearAllowGtdOrderTypes();
		if (isDma) {
			isDma = false;
			notifyObservers(OrderField.IsDMA);
		}
		setSrvTime(CompatUtils.epochDate());
		setSrvDate(CompatUtils.epochDate());
		if (mktStatus != 1) {
			mktStatus = 1;
			notifyObservers(OrderField.MktStatus);
		}
		mktStatusRaw = null;
		notifyObservers(OrderField.MktStatusRaw);
	}

	public final void clearEntries() {
		synchronized (tagMap) {
			if (this.tagMap.size() > 0) {
				this.tagMap.clear();
			}
		}
	}

	/**
	 * Replaces the list, skipping dates for which CompatUtils.isNullOrEpoch holds and duplicates. One GTDs
	 * notification fires if the old list was non-empty or anything was added, and only after the
	 * lock is released.
	 */
	public final void setGtds(ArrayList dateTimes) {
		boolean isNotify = false;
		synchronized (this.gtds) {
			if (this.gtds.size() > 0) {
				isNotify = true;
				this.gtds.clear();
			}
			if (dateTimes != null && dateTimes.size() > 0) {
				for (Object date : dateTimes) {
					// contains uses Date.equals, so two Dates with the same millisecond value
					// count as duplicates. For example, an old list [d1] and an input [d1, d1,
					// epoch] leave [d1] and send one notification.
					if (CompatUtils.isNullOrEpoch((Date) date) || this.gtds.contains(date)) {
						continue;
					}
					this.gtds.add(date);
					if (isNotify) {
						continue;
					}
					isNotify = true;
				}
			}
		}
		if (isNotify) {
			this.notifyObservers(OrderField.GTDs);
		}
	}

	/**
	 * Values for which TextUtils.isEmpty holds and duplicates are ignored without notifying.
	 */
	public final void addOrderType(String type) {
		boolean isNotity = false;
		synchronized (this.orderTypes) {
			this.orderTypes.size();
			if (!TextUtils.isEmpty(type) && !this.orderTypes.contains(type)) {
				this.orderTypes.add(type);
				isNotity = true;
			}
		}
		if (isNotity) {
			notifyObservers(OrderField.OrderTypes);
		}
	}

	/**
	 * Replaces the list the same way setGtds does, dropping empty and duplicate strings. types
	 * must not be null, because its size is read without a check.
	 */
	public final void setOrderTypes(ArrayList types) {
		boolean isNotify = false;
		synchronized (orderTypes) {
			if (orderTypes.size() > 0) {
				isNotify = true;
				orderTypes.clear();
			}
			if (types.size() > 0) {
				for (Object type : types) {
					if (!TextUtils.isEmpty((String) type) && !orderTypes.contains(type)) {
						orderTypes.add(type);
						if (isNotify) {
							continue;
						}
						isNotify = true;
					}
				}
			}
		}
		if (isNotify) {
			notifyObservers(OrderField.OrderTypes);
		}
	}

	public final void clearOrderTypes() {
		boolean isNotify = false;
		synchronized (this.orderTypes) {
			if (this.orderTypes.size() > 0) {
				isNotify = true;
				this.orderTypes.clear();
			}
		}
		if (isNotify) {
			notifyObservers(OrderField.OrderTypes);
		}
	}

	public final void clearAllowGtdOrderTypes() {
		boolean isNotify = false;
		synchronized (this.allowGtdOrderTypes) {
			if (this.allowGtdOrderTypes.size() > 0) {
				isNotify = true;
				this.allowGtdOrderTypes.clear();
			}
		}
		if (isNotify) {
			notifyObservers(OrderField.AllowGtdOTs);
		}
	}

	/**
	 * The first code stored for a text is kept, and a later putCode with the same text is ignored.
	 * typeCodes keeps insertion order and codeMap holds the values; both are changed under the
	 * typeCodes lock.
	 */
	public final void putCode(String text, short code) {
		if (!TextUtils.isEmpty(text) && code != -32768) {
			synchronized (typeCodes) {
				if (!typeCodes.contains(text)) {
					typeCodes.add(text);
					codeMap.put(text, code);
				}
			}
		}
	}

	/**
	 * Returns -32768 for empty text or for a text that was never stored. For example, after
	 * putCode("LO", 2), getCode("LO") returns 2.
	 */
	public final short getCode(String text) {
		short retcode = -32768;
		if (TextUtils.isEmpty(text)) {
			return retcode;
		}
		synchronized (typeCodes) {
			if (typeCodes.indexOf(text) != -1) {
				Number num = (Number) codeMap.get(text);
				if (num != null) {
					retcode = num.shortValue();
				}
			}
		}
		return retcode;
	}

	/**
	 * null becomes CompatUtils.epochDate(). dateWithTime is recomputed before SrvDate fires, so observers see both
	 * updated.
	 */
	public final void setSrvDate(Date date) {
		if (date == null) {
			date = CompatUtils.epochDate();
		}
		if(this.srvDate.equals(date)){
			return;
		}
		this.srvDate.setTime(date.getTime());
		this.recomputeDateTime();
		this.notifyObservers(OrderField.SrvDate);

	}

	/**
	 * Follows the same steps as setSrvDate: null becomes CompatUtils.epochDate(), an equal value
	 * returns early, and dateWithTime is refreshed before SrvTime fires.
	 */
	public final void setSrvTime(Date dateTime) {
		if (dateTime == null) {
			dateTime = CompatUtils.epochDate();
		}
		if(this.srvTime.equals(dateTime)){
			return;
		}
		this.srvTime.setTime(dateTime.getTime());
		this.recomputeDateTime();
		this.notifyObservers(OrderField.SrvTime);		

	}
}
