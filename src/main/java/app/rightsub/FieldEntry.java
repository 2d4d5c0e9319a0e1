/*
 * One table row holding a label and an OrderField; state is 0 when empty and 1 when built with
 * both.
 */
package app.rightsub;

import app.model2.OrderField;

public final class FieldEntry {
	public String label = "";
	public OrderField type = OrderField.None;
	public int state = 0;
	
	public FieldEntry(){
	}
	
	public FieldEntry(final String text, final OrderField type){
		this.label = text;
		this.type = type;
		this.state = 1;
	}
}
