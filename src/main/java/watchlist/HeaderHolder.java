/*
 * Acts as the watchlist header cell. Its views are filled in by WatchlistAdapter, which then calls
 * onMeasured to post the name, price and sort-column titles, and onDataChanged to recolor the
 * separator from the theme. getColumnTitle supplies those titles by turning a field into a
 * localized label or an empty string.
 */
package watchlist;

import android.app.Activity;
import android.view.ViewGroup;

import app.res.ColorRes2;
import app.res.StringRes;

import app.table.TableCellBase;

import app.equity.view.DerivativesViews;

import app.model2.OrderField;
import app.model2.ThemeColor;

import app.lang.Language;

import app.util.AppHelper;

public final class HeaderHolder extends TableCellBase
{
	public final DerivativesViews headerViews = new DerivativesViews(null);

	@Override
	public void onMeasured(Language lang)
	{
		postTextUpdate(headerViews.nameText, getColumnTitle(OrderField.LongName));
		postTextUpdate(headerViews.priceText, getColumnTitle(OrderField.Price));
		// The third column is titled after sortField, so sortField must be set before this runs; a
		// None or unmapped field leaves the title empty.
		postTextUpdate(headerViews.otherText, getColumnTitle(sortField));
	}

	@Override
	public void onDataChanged(ThemeColor theme)
	{
		if (headerViews.separator != null)
		{
			headerViews.separator.setBackgroundColor(
					AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
		}
	}

	public OrderField sortField;

	public HeaderHolder(Activity context, ViewGroup parent)
	{
		super(context, parent);
	}

	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
	}
	
	public String getColumnTitle(OrderField field)
	{
		// Example: Volume maps to LBL_VOLUME. None, any field without a case such as Symbol, and a
		// missing resource all yield an empty string.
		if (field == OrderField.None)
			return "";

		int sid;
		switch (field)
		{
		case Price:
			sid = StringRes.LBL_PRICE;
			break;
		case LongName:
			sid = StringRes.LBL_NAME;
			break;
		case NetChg:
			sid = StringRes.LBL_NETCHG;
			break;
		case PctChg:
			sid = StringRes.LBL_PCTCHG;
			break;
		case Volume:
			sid = StringRes.LBL_VOLUME;
			break;
		case Value:
			sid = StringRes.LBL_TOVER;
			break;
		case OpenInterest:
			sid = StringRes.LBL_OI;
			break;
		default:
			return "";
		}

		String ret = AppHelper.getStringRes(sid);
		if (ret == null)
			ret = "";
		return ret;
	}
}
