/*
 * Holds one row of the profile list. For each bind the adapter fills rowViews once after inflating
 * and sets valueStyle, then calls applyHighlight. applyHighlight lets the base class highlight
 * first, then colors the caption, value and separator from the theme. value1 and value2 are not
 * recolored here. onUpdate does nothing and finalize only defers to the superclass.
 */
package app.profile;

import android.app.Activity;
import android.view.ViewGroup;

import app.lang.Language;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.table.TableCellView;
import app.util.AppHelper;
import app.util.CellStyle;

public final class UserProfileRowHolder extends TableCellView
{
	/**
	 * Mode 0 leaves every view null until the adapter assigns them.
	 */
	public final RowViews rowViews = new RowViews(0);
	
	/**
	 * The adapter overwrites this only for settings rows; account rows keep the value left by an
	 * earlier bind.
	 */
	public CellStyle valueStyle = CellStyle.StyleVal;
	
	public UserProfileRowHolder(final Activity activity, final ViewGroup parent)
	{
		super(activity, parent);
	}
	
//----------------------------------------------------------------------------
	
	@Override
	public final void finalize() throws Throwable
	{
		super.finalize();
	}

//------------------------------------------------------------------------
	
	@Override
	public final void onUpdate(final Language language)
	{}
	
//------------------------------------------------------------------------
	
	@Override
	public final void applyHighlight(final ThemeColor theme)
	{
		// Runs first so the text colors below are applied after the base highlight.
		super.applyHighlight(theme);
		
		final int titleColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
		
		final RowViews rowViews = this.rowViews;
		
		if (rowViews.value != null)
			rowViews.value.setTextColor(titleColor);
		
		if(rowViews.caption != null)
			rowViews.caption.setTextColor(titleColor);

		// Separators use the theme's default border color.
		if (rowViews.separator != null)
			rowViews.separator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
	}
}
