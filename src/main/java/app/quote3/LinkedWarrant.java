package app.quote3;

import app.base.ObserverRegistry;
import app.model2.PriceChange;

/**
 * A warrant or CBBC linked to an underlying quote, in the order the info stream lists them.
 */
public final class LinkedWarrant extends ObserverRegistry {

	public final String symbol;
	public final int index;
	public int type;
	public PriceChange flag = PriceChange.NoChg;
	public boolean isTop, isCbbc;

	public LinkedWarrant(String symbol, int index) {
		this.symbol = symbol;
		this.index = index;
	}
}
