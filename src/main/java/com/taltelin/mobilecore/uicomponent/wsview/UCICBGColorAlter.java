/*
 * Variant of the row-weight stack with eight fixed flags, in which rows 2, 7 and 8 are weighted
 * 1.5 against 1.0.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * alter IC background color for each row
 */
public class UCICBGColorAlter extends UCBGColorAlter
{
	public UCICBGColorAlter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Runs inside the base constructor before the rows are built, giving a weight sum of 9.5; any
	 * row past the eighth gets the normal weight.
	 */
	@Override
	public final void resetRowFlags()
	{
		this.rowFlags.clear();
	
		this.rowFlags.add(Boolean.FALSE);
		this.rowFlags.add(Boolean.TRUE);
		this.rowFlags.add(Boolean.FALSE);
		this.rowFlags.add(Boolean.FALSE);
		this.rowFlags.add(Boolean.FALSE);
		this.rowFlags.add(Boolean.FALSE);
		this.rowFlags.add(Boolean.TRUE);
		this.rowFlags.add(Boolean.TRUE);
	}
}
