/*
 * Groups a profile row's caption, value labels and separator; every field starts null in any mode,
 * and the adapter assigns them after inflating.
 */
package app.profile;

import android.view.View;
import android.widget.TextView;

public final class RowViews
{
	public View separator;
	public TextView value2;
	public TextView value1;
	public TextView value;
	public TextView caption;
	
	public RowViews(final int mode)
	{
		if (mode != 1)
		{
			separator = null;
			value2 = null;
			value1 = null;
			value = null;
			caption = null;
			return;
		}
	}
}
