/*
 * Compact variant whose four flags weight rows 1 and 4 at 1.5 and rows 2 and 3 at 1.0, summing to
 * 5.0.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;

public class UCICCompactBGColorAlter extends UCBGColorAlter
{
	public UCICCompactBGColorAlter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
    }

	@Override
	public final void resetRowFlags()
	{
		this.rowFlags.clear();
	
		this.rowFlags.add(Boolean.TRUE);
		this.rowFlags.add(Boolean.FALSE);
		this.rowFlags.add(Boolean.FALSE);
		this.rowFlags.add(Boolean.TRUE);
	}
}
