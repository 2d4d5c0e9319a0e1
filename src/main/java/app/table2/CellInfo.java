/*
 * Holds one cell's settings, with defaults of span and weight one, centered gravity, hidden and
 * empty text. clone copies the fields, so text and alignment references stay shared.
 */
package app.table2;

import android.view.Gravity;

import app.model2.OrderField;

/** *** Table cell definition structure *** **/
public final class CellInfo implements Cloneable{
	public String		text = "";
	public int			type = Integer.MIN_VALUE;
	public OrderField		alignment = OrderField.None;
	public int			span = 1;
	public int			gravity = Gravity.CENTER;
	public int			weight = 1;
	public boolean		visible = false;
	
	@Override
	public Object clone(){
		try{
			CellInfo c = (CellInfo)super.clone();
			return c;
		}catch(CloneNotSupportedException ex){
			return this;
		}
	}
}
