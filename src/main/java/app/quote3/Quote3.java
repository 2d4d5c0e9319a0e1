/*
 * Holds one quote: trade time, volume, a raw price and raw net change that are scaled by divisor
 * into price and netChange, and a trade flag mapped to a color. The setters and update methods
 * change a field and notify observers with the matching OrderField only when the new value
 * compares unequal to the old. Equality and hashing rely on quoteId, and compareTo orders quotes
 * by descending id. After rawPrice, rawNetChange or divisor changes, updatePrice and
 * updateNetChange must run again, since no other code shown recomputes the derived values.
 */
package app.quote3;

import java.util.Date;
import java.util.Locale;

public final class Quote3 extends app.base.ObserverRegistry implements Comparable
{
	public final int quoteId;
	
	public Date			tradeTime	= android.support.v4.media.CompatUtils.epochDate();	// (trade time) {"en":"Last trade time","vi":"Thời gian khớp gần nhất","zh":"","in":""}
	public long			volume		= Long.MIN_VALUE;		// (trading vol) {"en":"Last trading volume","vi":"KL khớp lệnh trước","zh":"","in":""}
	public double		price		= Double.NaN;			// {"en":"Price","vi":"Giá","zh":"","in":""}
	public double		rawPrice	= Double.NaN;
	public double		netChange	= Double.NaN;
	public double		rawNetChange= Double.NaN;
	public String		flag		= null;
	public short		flagColor	= 0;
	
	/**
	 * Raw values are divided by this, so with 1000 a raw price of 25300 becomes 25.3.
	 */
	public double divisor = 1.0;
	
	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////
	
	public Quote3() {quoteId = Integer.MIN_VALUE;}

	public Quote3(int quoteId) {
		this.quoteId = quoteId;
	}
	
	public Quote3(int quoteId, java.util.Date tradeTime, double price, long volume, String flag)
	{
		this.quoteId = quoteId;
		// A time that CompatUtils.isNullOrEpoch accepts leaves tradeTime at its default.
		if (!android.support.v4.media.CompatUtils.isNullOrEpoch(tradeTime)) this.tradeTime.setTime(tradeTime.getTime());
		// rawPrice starts as NaN, which is unequal to every value, so this branch always runs;
		// divisor is still 1.0 here, so price ends up equal to the argument.
		if (rawPrice != price)	{
			rawPrice = price;
			updatePrice();
		}
		// Volume is stored without notifying observers.
		this.volume		= volume;
		if (rawNetChange != Double.NaN) {
			rawNetChange = Double.NaN;
			updateNetChange();
		}
		this.flag		= flag;
		updateFlagColor();
	}
	
	public final Object clone() {
		Quote3 ret		= (Quote3)super.clone();
		ret.tradeTime	= (Date)tradeTime.clone();
		return ret;
	}
	
	public final int compareTo(Object other) {
			// A null argument leaves ret at 0, so it compares as equal.
			Quote3 other2 = (other != null)? (Quote3)other : null;
			int ret = 0;
			// A higher id sorts first: ids 5 and 3 give -1 for the quote with id 5.
			if (other2 != null && this.quoteId > other2.quoteId) ret = -1;
			else if (other2 != null && this.quoteId < other2.quoteId) ret = 1;
			return ret;
	}
	public final boolean equals(Object other){
		// A quote without an id equals no other quote, not even itself.
		return (other instanceof Quote3) && quoteId != Integer.MIN_VALUE && ((Quote3)other).quoteId == quoteId;
	}
	public final int hashCode(){return String.format(Locale.US, "%s", quoteId).hashCode();}	

	///////////////////////////////////////////////////////////////////////////////////////
	// METHODS
	///////////////////////////////////////////////////////////////////////////////////////
	// is or not special flag
	public final boolean isSpecialStatus() {
		// A null flag is treated as empty text and matches none of the special flags.
		String f = (flag == null)? "" : flag.toUpperCase(Locale.US);
		return f.equals("A") || f.equals("B") || f.equals("U") || f.equals("Y") || f.equals(" ");
	}

	/**
	 * Static, so it switches the buy and sell letters for every quote at once: when true, B means
	 * buy and S means sell; when false, A means buy and B means sell.
	 */
	public static boolean marketFlag = false;
	public final boolean isBuyFlag() {
		return flag == null
			? false
			: marketFlag
			  ? flag.toUpperCase(Locale.US).equals("B")
			  : flag.toUpperCase(Locale.US).equals("A")
			;
	}
	public final boolean isSellFlag() {
		return flag == null
			? false
			: marketFlag
			  ? flag.toUpperCase(Locale.US).equals("S")
			  : flag.toUpperCase(Locale.US).equals("B")
			;
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// SETTERS
	///////////////////////////////////////////////////////////////////////////////////////
	public final void setTradeTime(Date time) {
		// time must not be null: a null time fails the equals check and then reaches getTime. The
		// Date is changed in place, so clones keep their own copy.
		if (!tradeTime.equals(time)) {
			tradeTime.setTime(time.getTime());
			notifyObservers(app.model2.OrderField.TradeTime);
		}
	}
	
	public final void updateFlagColor() {
		// Buy gives 1, sell gives -1 and any other flag gives 0; it must be called again after
		// flag or marketFlag changes.
		short tmp = isBuyFlag()? (short)1 : isSellFlag()? (short)-1 : 0;
		if (tmp != flagColor) {
			flagColor = tmp;
			notifyObservers(app.model2.OrderField.FlagColor);
		}		
	}
	
	public final void updateNetChange() {
		// NaN passes through unchanged; a divisor of 0 gives an infinite result rather than an
		// exception, because this is double division.
		double tmp =
    		Double.isNaN(rawNetChange)? rawNetChange :
    		rawNetChange / divisor;

    	if (netChange != tmp) {
    		netChange = tmp;
			notifyObservers(app.model2.OrderField.NetChg);
    	}
	}	
	
	public final void updatePrice() {
		double tmp =
	    		Double.isNaN(rawPrice)? rawPrice :
	    		rawPrice / divisor
	    	;
		boolean changed = price != tmp;

		if (changed) {
			price = tmp;
			notifyObservers(app.model2.OrderField.Price);
		}
	}	
	
}
