/*
 * Turns a list of symbol codes into one section of watchlist rows under a single header for a
 * custom list view. getSectionHeaderView builds the header into a HeaderHolder. getRowView builds
 * each row into a WatchlistRow, binds it to the quote for its code, and registers it to observe
 * that quote's fields. Callers fill symbols, symbolIds and the display flags; position 0 is the
 * header and position n is symbols[n - 1]. Widget work is posted through AppHelper.runOnUiThread.
 */
package watchlist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.trade.FeatureConfig;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import app.cache.ActionRunnable;
import app.cache.ClickRouter;
import app.cache.ListHolder;

import app.ui3.ViewClickDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;

import app.table.SectionListAdapter;

import app.equity.view.DerivativesViews;


import app.quote3.Quote2;
import app.quote3.Watchlist2;

import app.model2.MarketCode;
import app.model2.OrderField;

import app.util.AppHelper;

import app.tasks.ColorRunnable;

import app.click.ClickListener;

public final class WatchlistAdapter extends SectionListAdapter
{
	/**
	 * Symbol codes in display order; row index i shows symbols.get(i).
	 */
	public final ArrayList symbols = new ArrayList();
	/**
	 * Codes that get a tick; getRowView scans this list under its own monitor.
	 */
	public ArrayList watchedSymbols = new ArrayList();
	public OrderField sortField;

	public boolean compact = false;
	public boolean sorted = false;
	public Watchlist2 nameLookup = null;
	public boolean showChange = false;
	public final HashMap symbolIndex = new HashMap();

	@Override
	public int getSectionCount()
	{
		return 1;
	}

	@Override
	public int getRowCount(int sectionIndex)
	{
		return symbols.size();
	}

	@Override
	public View getSectionHeaderView(int sectionIndex, View convertView, ViewGroup parent)
	{
		HeaderHolder cell = null;
		if (convertView != null)
			cell = (HeaderHolder) convertView.getTag();

		if (cell == null)
		{
			cell = new HeaderHolder(activity, parent);
			View headerView = (ViewGroup) cell.activity.getLayoutInflater().inflate(
					LayoutRes.tc_watchlist_header_ctrl, cell.cellView, false);
			cell.cellHolder.view = headerView;
			headerView.setTag(cell);
			DerivativesViews views = cell.headerViews;
			views.nameText = (TextView) headerView.findViewById(IdRes.txt_Name);
			views.priceText = (TextView) headerView.findViewById(IdRes.txt_Price);
			views.otherText = (TextView) headerView.findViewById(IdRes.txt_Other);
			views.separator = headerView.findViewById(IdRes.viewSep);
			convertView = cell.getCellView();
		}

		// sortField must be copied before onMeasured, which titles the third column from it;
		// showChange is passed as the hide flag for the price and other titles.
		cell.sortField = sortField;
		AppHelper.runOnUiThread(new VisibilityTask(cell, showChange, 0));

		cell.lastRow = sectionIndex;
		cell.onMeasured(appState.language);
		cell.onDataChanged(appState.theme);

		return convertView;
	}

	@Override
	public View getRowView(ViewGroup parent, View convertView, int sectionIndex, int rowIndex)
	{
		WatchlistRow cell = null;
		if (convertView != null)
			cell = (WatchlistRow) convertView.getTag();

		if (cell == null)
		{
			cell = new WatchlistRow(activity, parent);
			View rowView = (ViewGroup) cell.context.getLayoutInflater().inflate(
					LayoutRes.tc_watchlist_row_ctrl, cell.parentView, false);
			ListHolder holder = cell.cellHolder;
			holder.view = rowView;
			rowView.setTag(cell);
			DerivativesViews views = cell.rowViews;
			views.priceButton = (Button) rowView.findViewById(IdRes.btn_Price);
			views.otherButton = (Button) rowView.findViewById(IdRes.btn_Other);
			views.exchangeText = (TextView) rowView.findViewById(IdRes.txt_Exchg);
			views.nameText = (TextView) rowView.findViewById(IdRes.txt_Name);
			views.symbolText = (TextView) rowView.findViewById(IdRes.txt_Symbol);
			views.otherText = (TextView) rowView.findViewById(IdRes.txt_Other);
			views.priceText = (TextView) rowView.findViewById(IdRes.txt_Price);
			views.checkBox = (CustImageButton) rowView.findViewById(IdRes.btn_CheckBox);
			views.dragButton = (CustImageButton) rowView.findViewById(IdRes.btn_Drag);
			views.separator = rowView.findViewById(IdRes.viewSep);
			views.colorView = rowView.findViewById(IdRes.viewColor);
			// Price clicks are wired only when trading is enabled; otherwise the button is made
			// unclickable.
			if (views.priceButton != null)
			{
				if (FeatureConfig.isTradingEnabled())
					views.priceButton.setOnClickListener(new ClickListener(cell, 2));
				else
					views.priceButton.setClickable(false);
			}
			if (views.otherButton != null)
				views.otherButton.setOnClickListener(new ViewClickDispatcher(10, cell));
			if (views.checkBox != null)
				views.checkBox.setOnClickListener(new ClickDispatcher2(8, cell));
			((ViewGroup) holder.view).setOnClickListener(new ClickRouter(4, cell));
			// Filters are applied only when a row is first built: compact is passed as the volume
			// flag and sorted as the open-interest flag. Reused rows keep the values they were
			// built with.
			cell.setFilters(compact, sorted);
			convertView = cell.getCellView();
		}

		final String code = (String) symbols.get(rowIndex);
		// Codes are normalized only when neither compact nor sorted is set; symbol fetches the
		// quote and shortSymbol looks up the name.
		final String symbol = !compact && !sorted ?
			AppHelper.normalizeCode(code, MarketCode.None, 2) : code;
		final String shortSymbol = !compact && !sorted ?
			AppHelper.normalizeCode(code, MarketCode.None, 4) : code;
		final Quote2 quote = settings.getQuote(symbol, true);

		String name = null;
		Watchlist2 nameDB = nameLookup;
		if (nameDB != null && !TextUtils.isEmpty(shortSymbol))
		{
			if (nameDB.symbolMap.containsKey(shortSymbol))
				name = nameDB.symbolMap.get(shortSymbol);
		}

		cell.highlighted = showChange;
		AppHelper.runOnUiThread(new ActionRunnable(11, cell));
		cell.sortField = sortField;
		cell.columnIndex = sectionIndex;
        cell.rowIndex = rowIndex;
		cell.refreshRows();
        cell.applyHighlight(appState.theme);

		// A reused row may still observe the quote of its previous symbol, so it unregisters
		// first. Its header field list is then rebuilt before observers are added for those
		// fields.
		if (cell.quote != null)
		{
			cell.quote.unregister(cell);
			cell.quote = null;
		}
		if (quote != null)
		{
			cell.quote = quote;
			cell.updateHeaderFields();
			cell.quote.addObservers(cell, cell.headerFields);
		}

		// The looked-up name, or null, is stored in exchange, and the row is refreshed again so it
		// shows the newly bound quote.
		cell.exchange = name;
		cell.refreshRows();

		boolean isWatched = false;
		// A row is ticked when its quote's ric matches any watched code by AppHelper.isSameSymbol;
		// an empty or missing ric leaves it unticked.
		if (quote != null && !TextUtils.isEmpty(quote.ric))
		{
			synchronized (watchedSymbols)
			{
				for (Object item : watchedSymbols)
				{
					if (AppHelper.isSameSymbol((String) item, quote.ric))
					{
						isWatched = true;
						break;
					}
				}
			}
		}
		final int resColor = AppHelper.getThemeResource(
				isWatched ? ColorRes2.IMG_BTN_CLICK_SQUARE_TICK :
				ColorRes2.IMG_BTN_CLICK_SQUARE);
		AppHelper.runOnUiThread(new ColorRunnable(cell, resColor, 1));

		return convertView;
	}

	public WatchlistAdapter(Activity context, TCCustListView parent)
	{
		super(context, parent);
	}

	@Override
	public int getCount()
	{	// One extra row for the header.
		// Example: three symbols give a count of 4, with positions 1 to 3 mapping to symbols 0 to
		// 2.
		int count = 1;
		int numSections = getSectionCount();
		for (int i = 0; i < numSections; i++)
			count += getRowCount(i);
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		Object ret = null;
		// An empty list or position 0 returns null; larger positions index symbols at position -
		// 1.
		if (symbols.size() <= 0 || position <= 0)
		{	// Header or empty list.
			ret = null;
		}
		else
			ret = symbols.get(position - 1);

		return ret;
	}

	@Override
	public long getItemId(int position)
	{
		// The bound is getCount(). Codes not found in the map,
		// including the header's null, get id 0.
		if (position < 0 || position >= getCount())
			return -1;

		long id = 0;
		String code = (String) getItem(position);
		if (code != null && symbolIds.containsKey(code))
		{
			// Values in symbolIds must be Integer, since any other type throws on this cast.
			int value = (Integer) symbolIds.get(code);
			id = value;
		}
		return id;
	}

	@Override
	public int getItemViewType(int position)
	{
		int viewType = 0;
		// Type 0 is the header and type 1 is every row, matching the two types counted below.
		if (position != 0)
			viewType = 1;
		return viewType;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids come from symbolIds through getItemId, so each code must keep one fixed id.
		return true;
	}

	public final HashMap symbolIds = new HashMap();
}
