/*
 * Header cell for the quote list. It shows three column captions: fixed name and price labels, and
 * a third that follows sortField, which QuoteListAdapter sets before it calls onMeasured and then
 * onDataChanged. getLabel turns a field into its localized caption and falls back to an empty
 * string.
 */
package app.equity2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.equity.view.DerivativesViews;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.StringRes;
import app.lang.Language;
import app.table.TableCellBase;
import app.util.AppHelper;

/**
 * Equity quote list header cell view holder
 */

public final class HeaderViewHolder extends TableCellBase
{
	public final DerivativesViews cells;
	/**
	 * Copied from the adapter on each header bind. It decides only the third caption.
	 */
	public OrderField sortField;
//##############################################################################
	public HeaderViewHolder(Activity context, ViewGroup parent)
	{
		super(context, parent);
		cells = new DerivativesViews(2);
	}
//##############################################################################
	@Override public final void onMeasured(Language language)
	{
		this.postTextUpdate(cells.nameText, this.getLabel(OrderField.LongName));
		this.postTextUpdate(cells.priceText, this.getLabel(OrderField.Price));
		// For example, sortField NetChg shows the LBL_NETCHG text, and None leaves the third
		// caption empty.
		this.postTextUpdate(cells.otherText, this.getLabel(this.sortField));
	}
//@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@
	@Override public final void onDataChanged(ThemeColor theme)
	{
		// Refresh table header theme colors
		if (cells.separator != null) {
			// The separator colour is read from the current theme on every theme change, so a
			// theme switch repaints it.
			cells.separator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
		}
	}
//@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@
	public final String getLabel(OrderField field)
	{
		// None returns early, before the switch.
		if (field == OrderField.None) return "";
		int idRes;
		switch (field)
		{
			case LongName: idRes = StringRes.LBL_NAME; break;
			case Price: idRes = StringRes.LBL_PRICE; break;
			
			case PctChg: idRes = StringRes.LBL_PCTCHG; break;
			case NetChg: idRes = StringRes.LBL_NETCHG; break;
			// Value is shown with the turnover caption.
			case Value: idRes = StringRes.LBL_TOVER; break;
			case Volume: idRes = StringRes.LBL_VOLUME; break;
			case OpenInterest: idRes = StringRes.LBL_OI; break;
			// Fields with no caption here, such as Nominal or Symbol, give an empty label.
			default: return "";
		}
		String name = AppHelper.getStringRes(idRes);
		// A missing string resource also gives an empty string, so callers never receive null.
		return (name != null ? name: "");
	}
//##############################################################################
	@Override public final void finalize() throws Throwable
	{
		// Only delegates to the superclass.
		super.finalize();
	}
}
