/*
 * Shows one quote as a watchlist row and keeps it current as an observer of that quote. The
 * adapter binds the quote, and setFilters chooses which extra fields are observed. headerFields
 * lists the fields the row observes and refreshes; refreshRows runs updateField over each of them,
 * then posts a UI update. onDataChanged then redraws single fields as the bound quote reports
 * them. Both field lists are guarded by their own monitors, because they are rebuilt while
 * refreshRows may iterate them.
 */
package watchlist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.util2.DataUtils;

import app.quote4.ViewStateUpdater;

import app.ui2.UiUpdateTask;

import app.table.TableCellView;

import app.base.DataObserver;
import app.base.ObserverRegistry;

import app.equity.view.DerivativesViews;

import app.quote3.Quote2;

import app.lang.Language;

import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.ThemeColor;

/**
 * A watchlist row showing the fields of one quote.
 */
public final class WatchlistRow extends TableCellView implements DataObserver
{
	public final DerivativesViews rowViews = new DerivativesViews(null);
	public OrderField sortField = OrderField.None;
	public static final int DEFAULT_SORT;
	
	public final ArrayList headerFields = new ArrayList();
	public final ArrayList changeFields = new ArrayList();
	public boolean useVolume = false;
	public boolean useOpenInterest = false;
	public Quote2 quote = null;
	public String exchange = null;
	public boolean highlighted = false;

	static
	{
		DEFAULT_SORT = 0;
	}

	public WatchlistRow(Activity context, ViewGroup parent)
	{
		super(context, parent);
		updateHeaderFields();
		updateChangeFields();
	}

	@Override
	public void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public void onUpdate(Language lang)
	{
        refreshRows();
	}

	@Override
	public void applyHighlight(ThemeColor theme)
	{
        super.applyHighlight(theme);
	}

	public void setFilters(boolean volume, boolean oi)
	{
		useVolume = volume;
		useOpenInterest = oi;
		updateChangeFields();

		// With a bound quote, the row unregisters before the field list changes and re-registers
		// with the new list, so what it observes matches headerFields.
		if (quote != null)
		{
			quote.unregister(this);
			updateHeaderFields();
			quote.addObservers(this, headerFields);
		}
		else
			updateHeaderFields();

		// Example: with neither flag the name margin is 10 resource units, with either flag 25;
		// LayoutTask mode 0 applies it.
		int value = !useVolume && !useOpenInterest ? 10 : 25;
		value = AppHelper.getResourceValue(value);
		AppHelper.runOnUiThread(new LayoutTask(this, value, 0));
	}

	public void updateField(OrderField field, Quote2 data)
	{
		if (data == null || field == OrderField.None)
			return;

		String str = null;
		switch (field)
		{
		case Symbol:
			String ric = data.ric;
			ric = settings.getAliasValue(ric);
			ric = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, ric);
			setCellText(rowViews.symbolText, ric);

	    	// Exchange name
	    	MarketCode exchgCode = AppHelper.getMarket(data.ric);
	    	// exchange holds the name from the adapter's lookup and is parsed with 0 as fallback;
	    	// the result goes to ViewStateUpdater on the UI thread.
	    	int resId = DataUtils.parseColor(exchange, 0);
	    	str = ValueFormatter.getMarketName(exchgCode, false);
	    	setTextWithValue(rowViews.exchangeText, str, CellStyle.Exchange, exchgCode);
			AppHelper.runOnUiThread(new ViewStateUpdater(this, resId, 1));
			break;

		case LongName:
			str = data.getLongName(appState.language);
			// When the quote has no long name, the fallback follows the filters: product quote for
			// volume, product alias for open interest, otherwise a formatted quote value.
			if (TextUtils.isEmpty(str))
			{
				if (useVolume)
				{
					str = settings.getProductQuote(appState.language, data.ric);
				}
				else if (useOpenInterest)
				{
					str = settings.getProductAlias(appState.language, data.ric);
				}
				else
				{
					str = settings.formatQuoteValue(data.ric, appState.language, true);
				}
			}
			setCellText(rowViews.nameText, str);
			break;

		case Nominal:
			str = ValueFormatter.format(QuoteField.Nominal, data.nominal);
			postValue(rowViews.priceText, str, CellStyle.StyleUpDown,
					data.pctChg, true);
			break;

		case PctChg:
			setNumber(rowViews.otherText, CellStyle.PctChg, data.pctChg);
			// Nominal is redrawn as well, because its up or down style is taken from pctChg.
			updateField(OrderField.Nominal, data);
			break;
		}

		// The other column also shows the current sort field; a sort field without a case here,
		// such as Nominal, clears it to an empty string.
		if (field == sortField)
		{
			str = null;
			switch (field)
			{
			case NetChg:
				str = ValueFormatter.format(QuoteField.NetChg, data.netChg);
				break;
			case PctChg:
				str = ValueFormatter.format(QuoteField.PctChg, data.pctChg);
				break;
			case Volume:
				str = ValueFormatter.format(QuoteField.Volume, data.rawVolume);
				break;
			case OpenInterest:
				str = ValueFormatter.format(QuoteField.FuturesQty, data.openInterest);
				break;
			case Value:
				str = ValueFormatter.format(QuoteField.Turnover, data.value);
				break;
			}
			if (str == null)
				str = "";
			setCellText(rowViews.otherText, str);
		}
	}

	public void updateChangeFields()
	{
		synchronized (changeFields)
		{
			changeFields.clear();
			changeFields.add(OrderField.PctChg);
			changeFields.add(OrderField.NetChg);
			// Example: with neither flag the list is PctChg, NetChg, Value; with either flag,
			// Value is replaced by Volume and OpenInterest.
			if (!useVolume && !useOpenInterest)
				changeFields.add(OrderField.Value);
			else
			{
				changeFields.add(OrderField.Volume);
				changeFields.add(OrderField.OpenInterest);
			}
		}
	}

	public void updateHeaderFields()
	{
		synchronized (headerFields)
		{
			headerFields.clear();
			headerFields.add(OrderField.Symbol);
			headerFields.add(OrderField.LongName);
			headerFields.add(OrderField.Nominal);
			headerFields.add(OrderField.PctChg);
			headerFields.add(OrderField.NetChg);
			if (!useVolume && !useOpenInterest)
				headerFields.add(OrderField.Value);
			else
			{
				headerFields.add(OrderField.Volume);
				headerFields.add(OrderField.OpenInterest);
			}
		}
	}

	public void refreshRows()
    {
		ready = false;
		Quote2 data = quote;
		// Without a bound quote, a placeholder Quote2 is used so that updateField, which returns
		// on null, still runs for every field.
		if (data == null)
			data = new Quote2("");

        synchronized (headerFields)
        {
	        for (OrderField field : (ArrayList<OrderField>) headerFields)
	        {
	        	updateField(field, data);
	        }
        }

		AppHelper.runOnUiThread(new UiUpdateTask(14, this));
    }

	@Override
	public void onDataChanged(ObserverRegistry source, OrderField field)
	{
		if (source instanceof Quote2)
		{
			Quote2 data = (Quote2) source;
			// Updates from any quote other than the bound one are ignored, such as one still
			// reporting to a recycled row.
			if (data.equals(quote))
				updateField(field, data);
		}
	}
}
