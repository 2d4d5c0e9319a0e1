package app.quote3;

import android.text.TextUtils;
import app.model2.PriceChange;

public final class TradeRecord extends app.base.ObserverRegistry
{
	// keys
	public final int recordId;
	public final String symbol;
	
	public int quantity			= 1;
	public PriceChange changeType	= PriceChange.NoChg;
	public boolean isConfirmed	= false;
	public boolean isCancelled	= false;
	
	public TradeRecord(){
		recordId	= Integer.MIN_VALUE;
		symbol		= "";
	}
	
	public TradeRecord(String symbol, int recordId){
		this.recordId	= recordId;
		// A symbol rejected by TextUtils.isEmpty is stored as an empty string, never null.
		this.symbol		= TextUtils.isEmpty(symbol)? "" : symbol;
	}
}
