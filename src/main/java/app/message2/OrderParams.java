/*
 * Plain holder of order input: account, client id, note, quantity, side, time in force and order
 * kind. Integer.MIN_VALUE and the None values mean a field is unset.
 */
package app.message2;

import java.util.Hashtable;

import app.model2.DisplayMode;
import app.model2.PageId;
import app.model2.PageMode;

public final class OrderParams {

	public String account 
    = null;
	public String clientId 
    = null;
	public String note 
    = null;
	public int quantity 
    = Integer.MIN_VALUE;
	public DisplayMode side 
    = DisplayMode.None;
	public PageId timeInForce
    = PageId.None;
	public PageMode orderKind 
    = PageMode.None;
	
	public OrderParams() {
		super();
		new Hashtable();
	}
	
	public OrderParams(int amount, DisplayMode mode) {
		super();
		new Hashtable();
		this.quantity = amount;
		this.side = mode;
	}
}
