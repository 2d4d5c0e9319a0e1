/*
 * Grid of rowCount by colCount generated buttons that show numbers formatted as volumes. When
 * attrs are given, the constructor reads the grid size (defaults 2 and 4) and the declared layout
 * width and height minus padding, then builds the grid. rebuildButtons replaces all children with
 * rows of buttons and stores each button in buttonMap under its row-major index. setValue copies a
 * list of Integers into values, rebuilds when the count changes, and sets each button's text on
 * the main thread.
 */
package com.taltelin.mobilecore.uicomponent;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import app.res.DimenRes;
import app.res.StyleableIds;
import app.res.ColorRes2;

import app.resources.SettingsClickListener;

import app.chart.ui.TextUpdateTask;

import app.ui5.WorkspaceFragment;

public class UCFlexiblePadView extends LinearLayout {
	public WorkspaceFragment workspace;

    public final ArrayList values = new ArrayList();
	public final Hashtable buttonMap = new Hashtable();
	public Context context;
	public int rowCount = 1, colCount = 1;
	/**
	 * These defaults remain when attrs is null; getLayoutDimension otherwise returns the declared
	 * size in pixels, or the negative match_parent or wrap_content constants.
	 */
	public int totalWidth = AppHelper.getResourceValue(100), totalHeight = AppHelper.getResourceValue(200);
	public int buttonHeight = 0;
	
	public UCFlexiblePadView(Context context, AttributeSet attr) {
		super(context, attr);

		this.context = context;
		
		if (attr != null) {
	        TypedArray a = context.obtainStyledAttributes(attr, StyleableIds.UCFlexiblePadView);
	        rowCount = a.getInt(StyleableIds.UCFlexiblePadView_rowCount, 2);
	        colCount = a.getInt(StyleableIds.UCFlexiblePadView_colCount, 4);
	        a.recycle();
	        
	        // Indexes 0 and 1 below follow the order of this array: width, then height.
	        a = context.obtainStyledAttributes(attr, new int[]{
	        android.R.attr.layout_width,
	        android.R.attr.layout_height
	        });

	        if (a != null) {
	        	totalWidth = a.getLayoutDimension(0, totalWidth);
	            totalHeight = a.getLayoutDimension(1, totalHeight);

	            // Padding is removed so the cell sizes cover only the content area.
	            totalWidth -= this.getPaddingLeft();
	            totalWidth -= this.getPaddingRight();

	            totalHeight -= this.getPaddingTop();
	            totalHeight -= this.getPaddingBottom();
	            
	            a.recycle();
	        }
		}
		
		rebuildButtons();
	}
	
	public final void rebuildButtons() {
		
		// The map and the child views are cleared together while holding the buttonMap lock.
		synchronized(this.buttonMap) {
			this.buttonMap.clear();
			this.removeAllViews();
			
			this.setWeightSum(this.rowCount);
			this.setOrientation(LinearLayout.VERTICAL);
			
			// Integer division, so a height of 200 over 3 rows gives 66 px per row and leaves 2 px
			// unused; a rowCount or colCount of 0 throws ArithmeticException.
			this.buttonHeight = (this.totalHeight)/this.rowCount;
			int buttonWidth = this.totalWidth/this.colCount;
			
			for (int i=0; i<this.rowCount; i++) {
				LayoutParams mParams = new LayoutParams(
						LayoutParams.FILL_PARENT, this.buttonHeight);
				LinearLayout iRow = new LinearLayout(this.context);
				iRow.setLayoutParams(mParams);
				iRow.setWeightSum(this.colCount);
				iRow.setOrientation(LinearLayout.HORIZONTAL);
				
				for (int j=0; j<this.colCount; j++) {
					// Row-major index: with 4 columns, row 1 and column 2 give tag 6, which
					// setValue later uses as the value index.
					int tag = j + this.colCount * i;
					Button b = createButton(buttonWidth, tag);
					// createButton returns null only when context is null, and such a button is
					// not put in the map.
					if (b!=null) {
						this.buttonMap.put(tag, b);
					}
					iRow.addView(b);
				}

				this.addView(iRow);
			}
		}
	}

	public void setValue(ArrayList list) {
		// The previous size is compared after the copy. A rebuild keeps the same rowCount×colCount
		// grid and only resets the buttons.
		int oldPosition = this.values.size();
        synchronized (this.values) {
        	this.values.clear();
			if (list!=null && list.size()>0) {
				this.values.addAll(list);
			}
        }
        
		if (oldPosition!=this.values.size()) {
			rebuildButtons();
		}

		for (int i=0; i<this.values.size(); i++) {
			// Values beyond the button count are ignored, so ten values on a 2×4 grid set buttons
			// 0–7 only; each value must be an Integer.
			if (i >= 0 && i < this.buttonMap.size() && i < this.values.size()) {
				Button button = (Button)this.buttonMap.get(i);
				
				int value = ((Integer)this.values.get(i)).intValue();
				String text = ValueFormatter.format(QuoteField.Volume, (double)value);
				
				if (this.context!=null) {
					TextUpdateTask update = new TextUpdateTask(this, button, text);

					// On the main looper's thread the text is set at once; from any other thread
					// it is posted to this view's queue.
					if (Thread.currentThread() == this.context.getMainLooper().getThread()) {
						update.run();
					}
					else {
						this.post(update);
					}
				}
			}
		}
	}

	public final Button createButton(int width, int tag) {
		
		if (this.context==null) {
			return null;
		}
		
		int margin = AppHelper.getResourceValue(3);
		// Weight 1 against each row's weightSum of colCount divides the row evenly among its
		// buttons.
		LayoutParams mParams = new LayoutParams(width, LayoutParams.FILL_PARENT, 1);
		mParams.setMargins(margin, margin, margin, margin);
		Button b = new Button(this.context);
		b.setTag(tag);
		b.setLayoutParams(mParams);
		b.setGravity(Gravity.CENTER);
		
		b.setWidth(width);
		int height = (int)this.getResources().getDimension(DimenRes.fontholder_medium);
		b.setHeight(height);
		b.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_QTYKEY));

		b.setIncludeFontPadding(false);
		b.setPadding(0,0,0,0);

		// Two fixed lines of text, with font padding and view padding removed.
		b.setLines(2);
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(DimenRes.fontsize_medium));
		
		int txtColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
		b.setTextColor(txtColor);
		
		b.setOnClickListener(new SettingsClickListener(19, this));
		
		return b;
	}
	
	/**
	 * Reapplies the DRAW_BTN_QTYKEY theme drawable to every button currently in buttonMap.
	 */
	public final void updateButtonBackgrounds() {
		int drawId = AppHelper.getThemeResource(ColorRes2.DRAW_BTN_QTYKEY);
		Collection buttons = this.buttonMap.values();
		
		for (Object button : buttons) {
			((Button)button).setBackgroundResource(drawId);
		}
	}
}
