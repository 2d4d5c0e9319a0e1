/*
 * Describes a table layout whose cells can outnumber its columns, as a list of per-cell settings
 * plus cell, row and column counts. Callers set cellCount first. Each setter then walks its values
 * in order, updating existing cells and appending default cells for missing ones, so cells fills
 * up to cellCount. clone gives a grid with its own list of copied cells.
 */
package app.table2;

import java.util.ArrayList;

import app.model2.OrderField;

/***
   This wrapper is for building tables with more cells than the number of columns (i.e., multi-rows).
   The properties of the cells are described in the "cells" list.  
**/
public final class CellGrid implements Cloneable{
	public ArrayList<CellInfo> cells = new ArrayList<CellInfo>();;
	/**
	 * Upper bound for every setter. When it is zero, as after reset or at construction, setter
	 * calls change nothing.
	 */
	public int	cellCount = 0;
	/**
	 * Row and column counts are only stored here; no method in this class reads them.
	 */
	public int	rowCount = 0;
	public int	columnCount = 0;
	
	/**
	 * Clear the cell grid
	 */
	public final void reset(){
		// Zeroes all three counts as well as emptying cells, unlike clearCells, which keeps the
		// counts.
		this.cellCount = this.rowCount = this.columnCount = 0;
		cells.clear();
	}
	
	public final void clearCells(){
		if(cells != null && cells.size() > 0){
			cells.clear();
		}
	}
	
	/**
	 * Return cell by index
	 * @param index Cell index need return.
	 * @return CellInfo
	 */
	public final CellInfo getCell(int index){
		CellInfo cell;
		// An index past the end yields a fresh default cell that is not stored, so edits to it are
		// lost. A negative index makes the list throw.
		if(index < this.cells.size()){
			cell = this.cells.get(index);
		}else{
			cell = new CellInfo();
		}
		return cell;
	}
	
	/**
	 * Clone cell grid of current object.
	 */
	@Override
	public Object clone(){
		CellGrid c;
		try{
			c = (CellGrid)super.clone();
		}catch(CloneNotSupportedException ex){
			c = this;
		}
		// super.clone shares the same list, so a new list is filled with cloned cells to keep the
		// two grids independent.
		c.cells = new ArrayList<CellInfo>();
		for (CellInfo g : cells){
			c.cells.add((CellInfo)g.clone());
		}
		return c;
	}
	
	/**
	 * Set gravity for a cell index
	 * @param gravities Gravity list
	 */
	public final void setGravities(int... gravities){
		int i; CellInfo cell;
		for (i = 0; i < cellCount && i < gravities.length; i++){
			if (i < this.cells.size()){
				this.cells.get(i).gravity = gravities[i];
			}else{
				// Because i rises by one from zero, i equals cells.size() here, so the appended
				// cell lands at index i.
				cell = new CellInfo();
				cell.gravity = gravities[i];
				this.cells.add(cell);
			}
		}
	}
	
	public final void setAlignments(OrderField... alignments){
		CellInfo cell;
		int i = 0;
		for (i = 0; i < this.cellCount && i < alignments.length; i++)
		{	
			OrderField alignment = alignments[i];
			if (i < this.cells.size()){
				cell = this.cells.get(i);
			}else{
				cell = new CellInfo();
				this.cells.add(cell);
			}
			cell.alignment = alignment;
		}
	}
	
	public final void setVisibles(boolean... visibles){
		CellInfo cell;
		int i = 0;
		for (i = 0; i < this.cellCount && i < visibles.length; i++)
		{	
			if (i < this.cells.size())
			{
				this.cells.get(i).visible = visibles[i];
			}
			else
			{
				cell = new CellInfo();
				cell.visible = visibles[i];
				this.cells.add(cell);
			}
		}
	}
	
	public final void setValues(Object... values){
		CellInfo cell;
		Object value;
		int i=0;
		for (i = 0; i < this.cellCount && i < values.length; i++)
		{
			value = values[i];
			if (i < this.cells.size())
			{
				cell = this.cells.get(i);
			}
			else
			{
				cell = new CellInfo();
				this.cells.add(cell);
			}

			// Integers set type and Strings set text. Any other value, null included, still
			// creates the cell but leaves it at its defaults.
			if (value instanceof Integer)
				cell.type = (Integer) value;
			else if (value instanceof String)
				cell.text = (String)value;
		}
	}
	
	public final void setSpans(int... spans){
		CellInfo cell;
		int i = 0;
		// With cellCount 3, no cells yet and spans 2,1,1,1, three cells get spans 2, 1 and 1, and
		// the fourth value is ignored.
		for (i = 0; i < this.cellCount && i < spans.length; i++){
			if (i < this.cells.size())
				this.cells.get(i).span = spans[i];
			else{
				cell = new CellInfo();
				cell.span = spans[i];
				this.cells.add(cell);
			}
		}
	}
	
	public final void setWeights(int... weights){
		CellInfo cell;
		int i = 0;
		for(i=0; i<this.cellCount && i < weights.length; i++){
			if (i < this.cells.size()){
				this.cells.get(i).weight = weights[i];
			}else{
				cell = new CellInfo();
				cell.weight = weights[i];
				this.cells.add(cell);
			}
		}
	}
	
	public final void setRowCount(int value){
		this.rowCount = value;
	}
	
	public final void setColumnCount(int value){
		this.columnCount = value;
	}
	
	public final void setCellCount(int value){
		this.cellCount = value;
	}
}
