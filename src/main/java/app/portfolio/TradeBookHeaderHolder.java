/*
 * Holds the header row's cached labels and fills them. onMeasured sets the fixed name, executed
 * quantity/price and execution time captions, and onDataChanged paints the row background and all
 * three captions with theme colors. The adapter calls both each time the header is shown, after it
 * has assigned the labels.
 */
package app.portfolio;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.StringRes;
import app.resources.HeaderViews;
import app.lang.Language;
import app.table.TableCellBase;
import app.util.AppHelper;

/**
 * Table view holder for header row.
 */
public final class TradeBookHeaderHolder extends TableCellBase
{
    // constructors
    
    public TradeBookHeaderHolder(Activity activity, ViewGroup parentView)
    {
    	// call superclass
    	super(activity, parentView);
    }

    // members
    public final HeaderViews headerViews = new HeaderViews();

	/**
	 * Handle localization events.
	 */
	@Override
	public final void onMeasured(Language profile)
    {
    	// Each label is checked because findViewById returns null when the layout has no view with
    	// that id, and a missing label is simply skipped.
    	if (headerViews.nameLabel != null)
    		((TextView)headerViews.nameLabel).setText(StringRes.LBL_NAME);
    	if (headerViews.qtyLabel != null)
    		((TextView)headerViews.qtyLabel).setText(StringRes.LBL_EXECQTY_PRICE);
    	if (headerViews.timeLabel != null)
    		((TextView)headerViews.timeLabel).setText(StringRes.LBL_EXEC_TIME);
	}

	/**
	 * Handle UI theme events.
	 */
	@Override
	public final void onDataChanged(ThemeColor profile)
    {
        // apply background color
        ((ViewGroup)cellHolder.view).setBackgroundColor(AppHelper.getThemeColor(
        		ColorRes2.BGCOLOR_APPLICATION));
        // One text color is fetched once and shared by all three labels.
        int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);

        // apply text colors
        if (headerViews.qtyLabel != null)
        	((TextView)headerViews.qtyLabel).setTextColor(textColor);
        if (headerViews.timeLabel != null)
        	((TextView)headerViews.timeLabel).setTextColor(textColor);
        if (headerViews.nameLabel != null)
        	((TextView)headerViews.nameLabel).setTextColor(textColor);
	}

	@Override
	public final void finalize() throws Throwable 
	{
		// call superclass
		super.finalize();
	}
	
}
