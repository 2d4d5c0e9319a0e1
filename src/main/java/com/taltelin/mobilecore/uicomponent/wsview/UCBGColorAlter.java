/*
 * Builds a vertical stack of plain row views whose heights come from layout weights and whose
 * backgrounds alternate between two theme colors. The constructor reads the row count, asks
 * resetRowFlags for the highlight flags, sums the weights, then creates each row and keys it by
 * its 1-based number. Subclasses override only resetRowFlags, which runs from this constructor
 * before any row exists.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import app.util.AppHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import app.res.ColorRes2;
import app.res.StyleableIds;

/**
 * alter background color for each row
 */
public class UCBGColorAlter extends LinearLayout
{
	public Context context;
	public final float normalWeight = 1.0f;
	public final float highlightWeight = 1.5f;
	public int rowCount = 14;
	public final Hashtable<Integer, View> rowViews;
	public final ArrayList<Boolean> rowFlags;
	
	public UCBGColorAlter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.rowViews = new Hashtable<Integer, View>();
		this.rowFlags = new ArrayList<Boolean>();
		
		this.context = context;
		// get row count from layout XML
		if (attrs != null)
		{
			TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.UCBGColorAlter);
			// Falls back to 14 when the attribute is absent; with a null AttributeSet the field's
			// initial 14 stays.
			this.rowCount = ta.getInt(StyleableIds.UCBGColorAlter_rowCount, 14);
			ta.recycle();
		}
		
		this.resetRowFlags();
		
		this.removeAllViews();
		// The weight sum counts only the flag entries, e.g. 14 unflagged rows give 14.0 and the
		// eight flags of UCICBGColorAlter give 3 × 1.5 + 5 × 1.0 = 9.5.
		float totalWeight = 0.0f;
		for (int i = 0; i < this.rowFlags.size(); i++)
			totalWeight += (this.rowFlags.get(i) ? this.highlightWeight : this.normalWeight);
		
		this.setWeightSum(totalWeight);
		this.setOrientation(LinearLayout.VERTICAL);

		this.rowViews.clear();
		for (int r = 1; r <= this.rowCount; r++)
		{
			float weight = 0.0f;
			// Rows past the end of the flag list fall back to the normal weight.
			if (r >= 1 && r <= this.rowFlags.size())
				weight = this.rowFlags.get(r - 1) ? this.highlightWeight : this.normalWeight; 
			else
				weight = this.normalWeight;
			
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.FILL_PARENT, 0, weight);
			
			final View rowView = new View(this.context);
			rowView.setLayoutParams(params);	
			
			// Row 1 takes the EVEN color id and row 2 the ODD one, alternating from there; a
			// negative id leaves the row transparent.
			final int idBGColor = (r % 2 == 0) ? ColorRes2.BGCOLOR_ROW_NORMAL_ODD :
				ColorRes2.BGCOLOR_ROW_NORMAL_EVEN;
			// set background color
			if (idBGColor > -1)
				rowView.setBackgroundColor(AppHelper.getThemeColor(idBGColor));
			else
				rowView.setBackgroundColor(Color.TRANSPARENT);

			this.rowViews.put(r, rowView);
			
			this.addView(rowView);			
		}
	}
	
	public void resetRowFlags()
	{
		this.rowFlags.clear();
		
		for (int i = 0; i < this.rowCount; i++)
			this.rowFlags.add(Boolean.FALSE);
	}
	
	/**
	 * Repeats the constructor's color choice for each stored row, re-reading
	 * AppHelper.getThemeColor without rebuilding the rows or their weights.
	 */
	public final void refreshRowColors()
	{
		for (int r = 1; r <= this.rowCount; r++)
		{
			final View rowView = this.rowViews.get(r);
			
			if (rowView != null)
			{
				final int idBGColor = (r % 2 == 0) ? ColorRes2.BGCOLOR_ROW_NORMAL_ODD :
					ColorRes2.BGCOLOR_ROW_NORMAL_EVEN;
				// set background color
				if (idBGColor > -1)
					rowView.setBackgroundColor(AppHelper.getThemeColor(idBGColor));
				else
					rowView.setBackgroundColor(Color.TRANSPARENT);
			}
		}		
	}
}
