/*
 * One numbered row of string cells with a visibility flag. addCell appends under the cells lock
 * and notifies observers after releasing it. Rows are equal when their index matches, and clone
 * gives the copy its own cells list.
 */
package app.message2;

import java.util.ArrayList;

import app.base.ObserverRegistry;

import app.model2.OrderField;

public final class Row extends ObserverRegistry{  //行记录类

	public final int index;
	
	public ArrayList cells;
	public boolean visible;
	
	public Row() {
		this.cells = new ArrayList();
		this.visible = false;
		this.index = Integer.MIN_VALUE;
	}
	
	public Row(int id, boolean visible) {
		this.cells = new ArrayList();
		this.visible = false;
		this.index = id;
		this.visible = visible;
	}

	public final void addCell(String cellInfo) {
		boolean isAdd;
		synchronized (cells) {
			// A null cell is dropped and sends no notification.
			if (cellInfo != null) {
				cells.add(cellInfo);
				isAdd = true;
			}
			else {
				isAdd = false;
			}
		}
		if(isAdd){
			notifyObservers(OrderField.Cells);
		}
	}

	@Override
	public final Object clone(){
		Row copy = (Row)super.clone();
		copy.cells = new ArrayList(this.cells);
		return copy;
	}
	
	@Override
	public final boolean equals(Object obj){
		return obj != null && obj instanceof  Row &&  ((Row)obj).index == this.index;
	}	
}
