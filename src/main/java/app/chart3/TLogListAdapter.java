/*
 * Feeds a custom list view with trade-log rows drawn from one Quote2's tradeLogs map, counting
 * back from topIndex. The row count comes from layoutWidth when positive, else from fallbackCount.
 * Each row reuses a TradeLogPanel kept as the view's tag. Quote2 change notifications for one
 * field queue a UI action, and startRefreshTimer adds a repeating 30 ms timer.
 */
package app.chart3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Timer;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.quote3.Quote2;
import app.quote3.Quote3;
import app.res.ColorRes2;
import app.res.TimerAction;
import app.resources.ActionTask;
import app.settings.AppSettings;
import app.table2.AbstractTableAdapter;
import app.util.AppHelper;

public final class TLogListAdapter extends AbstractTableAdapter implements DataObserver {

	// Data objects

	public Quote2 stockList = null;
	public TradeLogMode market = TradeLogMode.HK;

	public boolean highlightEnabled = false;

	public int topIndex = 0;

	public int fallbackCount = 0;

	public int rowHeight = 0;

	// Refresh timer
	public Timer refreshTimer = null;

	static {
		CountryCode type = AppSettings.getInstance().marketType;
	}

	@Override
	public final View createItemView(ViewGroup parent, View view, int section, int index) {
		TradeLogPanel holder = null;

		if (view != null) {
			holder = (TradeLogPanel) view.getTag();
		}

		if (holder == null) {
			holder = new TradeLogPanel(activity, parent);
			holder.setSize(cellWidth, cellHeight);
			view = holder.getContentView();
		}

		Quote3 log = null;
		if (stockList != null) {
			int count = index;
			// Walks keys down from topIndex, stopping below firstIndex or after key 1 (key 0 is
			// never read), and skips null entries, so row index shows the index-th non-null log.
			// With topIndex 10, firstIndex 7 and only key 9 null, rows 0, 1 and 2 show keys 10, 8
			// and 7, and row 3 stays empty.
			for (int dataIndex = topIndex; dataIndex > 0; dataIndex--) {
				if (dataIndex < stockList.firstIndex) break;

				final Quote3 temp = (Quote3) stockList.tradeLogs.get(dataIndex);
				if (temp != null) {
					if (count == 0) {
						log = temp;
						break;
					} else {
						count--;
					}
				}
			}
		}

		boolean empty = (log == null);

		// Basic settings
		if (holder.market != market) {
			holder.market = market;
			holder.refresh();
		}

		// Layout settings: lastWidth is the fixed row height, as layoutWidth is the fixed row count (unset: the row's own)
		int height = empty ? 1 : lastWidth;
		if (height != Integer.MIN_VALUE && height > 0) {
			if (holder.rowHeight != height) {
				holder.rowHeight = height;
			}
		}
		holder.setData(section, index, tableData);
		holder.layoutColumns(cellWidth, empty ? 1 : cellHeight);
		holder.scrollTo(scrollX);

		final AppSettings settings = this.dimens;
		final Language langToken = settings.language;
		holder.applyTheme(settings.theme);

		holder.setFeed(log, true);

		int backColor = 0;
		// The background is set on every bind, with 0 meaning transparent, so a recycled view that
		// once showed the highlighted first row does not keep that colour.
		if (highlightEnabled && index == 0) {
			backColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_TLOG_HIGHLIGHT);
		}
		view.setBackgroundColor(backColor);

		return view;
	}

	@Override
	public final void bindItem(Object item) {
		if (item instanceof TradeLogPanel) {
			TradeLogPanel holder = (TradeLogPanel) item;
			holder.setFeed(null, false);
		}
	}

	@Override
	public final int itemCountInSection(int section) {
		return 0;
	}

	@Override
	public final int sectionCount() {
		return 0;
	}

	@Override
	public final int getCount() {
		int count = fallbackCount;

		// A positive layoutWidth overrides fallbackCount, so 15 wins over 20. A negative result
		// clamps to 0.
		if (layoutWidth != Integer.MIN_VALUE && layoutWidth > 0) {
			count = layoutWidth;
		}

		return (count > 0) ? count : 0;
	}

	@Override
	public final Object getItem(int position) {
		Integer key;
		if (stockList != null) {
			// Maps position straight to key topIndex - position. Unlike the row walk in
			// createItemView, it does not skip null keys.
			key = topIndex - position;
			if (stockList.tradeLogs.containsKey(key)) {
				return stockList.tradeLogs.get(key);
			}
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View createSectionView(int section, View view, ViewGroup parent) {
		return null;
	}

	public final void startRefreshTimer() {
		// Creates the timer only once, and later calls leave the running one alone. The action
		// runs at once and then every 30 ms on the Timer's own thread.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			TimerAction action = new TimerAction(2, this);
			refreshTimer .schedule(action, 0L, 30L);
		}
	}

	/*****************************************************
	 * Constructor
	 *****************************************************/

	public TLogListAdapter(final Activity activity, final CustListView listView) {
		super(activity, listView);
		new ArrayList<>();
	}

	/*****************************************************
	 * DataObserver events
	 *****************************************************/

	public final void handleDataUpdate(final OrderField field, final Quote2 list) {
		// Only non-null lists and the field with ordinal 123 trigger work, which is posted to the
		// UI thread as action 13.
		if (list != null && field != OrderField.None && field.ordinal() == 123) {
			AppHelper.runOnUiThread(new ActionTask(13, this), activity);
		}
	}
	
	@Override
	public final void onDataChanged(ObserverRegistry source, OrderField field) {
		// Notifications from sources other than Quote2 are ignored.
		if (source instanceof Quote2) {
			final Quote2 list = (Quote2) source;
			handleDataUpdate(field, list);
		}		
	}

}
