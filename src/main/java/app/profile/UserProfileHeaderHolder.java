/*
 * Holds one section header of the profile list. The adapter builds it, assigns the inflated view
 * and the title and separator views, then calls onDataChanged. That call paints the background,
 * title text, separator line and separator image with the current theme's colors. The ThemeColor
 * argument is not read; every color comes from AppHelper. onMeasured does nothing.
 */
package app.profile;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ticket2.HeaderViews;
import app.lang.Language;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.table.TableCellBase;
import app.util.AppHelper;

/**
 * Holds the views of a section header row in the user profile list.
 */
public final class UserProfileHeaderHolder extends TableCellBase
{
	/**
	 * Its view fields start unset; the adapter fills them from the inflated layout.
	 */
	public final HeaderViews headerViews = new HeaderViews(1);
	
	public UserProfileHeaderHolder(final Activity activity, final ViewGroup parent)
	{
		super(activity, parent);
	}

//------------------------------------------------------------------------
	
	@Override
	public final void onMeasured(final Language language)
	{}
	
//------------------------------------------------------------------------
	
	@Override
	public final void onDataChanged(final ThemeColor info)
	{
		// The view is null until the adapter assigns the inflated layout.
		final Object cell = cellHolder.view;
		if (cell != null)
			((ViewGroup) cell).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
		
		final HeaderViews headerViews = this.headerViews;
		
		// findViewById yields null when a layout lacks the view, so each header view is checked
		// before painting.
		if (headerViews.title != null)
			headerViews.title.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
		
		if (headerViews.separatorH1 != null)
			headerViews.separatorH1.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
		
		if (headerViews.imageSeparator != null)
			((ImageView) headerViews.imageSeparator).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_SEP_HEAD));
	}
}
