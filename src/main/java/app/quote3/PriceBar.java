/*
 * Holds one price bar's trade time, open, high, low, close, value and volume, and notifies
 * observers through notifyObservers with the matching OrderField whenever reset() changes a field.
 * Every constructor runs reset(), so a new bar starts at the CompatUtils.epochDate() time with NaN
 * prices and zero value and volume. A bar's identity comes from barId, or from its trade time when
 * barId is left at Integer.MIN_VALUE.
 */
package app.quote3;

import java.util.Date;
import java.util.Locale;

public final class PriceBar extends app.base.ObserverRegistry
{
	/**
	 * Integer.MIN_VALUE marks a bar without an id; equals then compares trade times instead of
	 * ids.
	 */
	public final int barId;
	public Date tradeTime	= android.support.v4.media.CompatUtils.epochDate();
	public double open	= Double.NaN;	// {"en":"Open","vi":"Mở cửa","zh":"","in":""}
	public double high	= Double.NaN;	// {"en":"High","vi":"Giá đỉnh","zh":"","in":""}
	public double low	= Double.NaN;	// {"en":"Low","vi":"Giá đáy","zh":"","in":""}
	public double close	= Double.NaN;	// {"en":"Close","vi":"Đóng cửa","zh":"","in":""}
	public double value	= 0;
	public double volume= 0;	// {"en":"Volume","vi":"Khối lượng khớp","zh":"","in":""}
	
	public PriceBar() {
		this.barId = Integer.MIN_VALUE;
		reset();
	}
	
	public PriceBar(int barId)
	{
		this.barId = barId;
		reset();
	}
	
	public PriceBar(Date tradeTime)
	{
		this.barId = Integer.MIN_VALUE;
		reset();
		// Copies the milliseconds into the Date that reset() prepared rather than keeping the
		// caller's object, so later changes to the argument do not reach this bar; the argument
		// must not be null.
		this.tradeTime.setTime(tradeTime.getTime());
	}
	
	public final Object clone() {
		PriceBar copy = (PriceBar)super.clone();
		// Gives the copy its own Date; without it, setTime on either bar would move both, because
		// reset() and the constructors change tradeTime in place.
		copy.tradeTime = (Date)tradeTime.clone();
		return copy;
	}	
	
	public final boolean equals(Object other){
		if (!(other instanceof PriceBar))
			return false;
		else {
			PriceBar other1 = (PriceBar)other;
			// Bars without an id are equal only when both trade times are non-null and hold the
			// same instant.
			if (barId == Integer.MIN_VALUE) {
				if (tradeTime == null)
					return false;
				return other1.tradeTime != null && tradeTime.compareTo(other1.tradeTime) == 0;				
			}
			else {
				return	barId == other1.barId;
			}
		}
	}
	
	/**
	 * Hashes the decimal text of barId, so barId 42 hashes as "42".hashCode().
	 */
	public final int hashCode(){return String.format(Locale.US, "%s", barId).hashCode();}

	///////////////////////////////////////////////////////////////////////////////////////
	// PRICE CATEGORY FUNCTIONS
	///////////////////////////////////////////////////////////////////////////////////////

	public final void reset() {
		// These locals shadow the fields and hold the default values; each field below is
		// overwritten, and its OrderField announced, only when the != test finds it differs from
		// its default.
		Date tradeTime		= android.support.v4.media.CompatUtils.epochDate();
		double open		= Double.NaN;
		double high		= Double.NaN;
		double low		= Double.NaN;
		double close	= Double.NaN;
		double value	= 0;
		double volume	= 0;
		if (!this.tradeTime.equals(tradeTime)) {
			this.tradeTime.setTime(tradeTime.getTime());
			notifyObservers(app.model2.OrderField.TradeTime);
		}
		if (this.open != open) {
			this.open = open;
			notifyObservers(app.model2.OrderField.Open);
		}
		if (this.high != high) {
			this.high = high;
			notifyObservers(app.model2.OrderField.High);
		}
		if (this.low != low) {
			this.low = low;
			notifyObservers(app.model2.OrderField.Low);
		}
		if (this.close != close) {
			this.close = close;
			notifyObservers(app.model2.OrderField.Close);
		}
		if (this.volume != volume) {
			this.volume = volume;
			notifyObservers(app.model2.OrderField.Volume);
		}
		if (this.value != value) {
			this.value = value;
			notifyObservers(app.model2.OrderField.Value);
		}		
	}	
	
}
