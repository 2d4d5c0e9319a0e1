/*
 * Adapts one table list to four kinds of rows, chosen by the page type given at construction: 0
 * positions, 1 transactions, 2 entitlements, and any other value stock search results. items holds
 * the row objects. extra holds data that depends on the mode: in mode 0 it is a list of Quote2
 * matched against each position, and in the search branch it is a highlight string. Modes 0 to 2
 * have one section with a TableHeaderRow header and a first index of view type 0; the search mode
 * has no sections and a single view type. Row controllers are reused through the recycled view's
 * tag, and setData passes new lists to a task posted with AppHelper.runOnUiThread.
 */
package app.stocktable;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;

import app.quote3.Quote2;

import app.order.Entitlement;
import app.order.Position;
import app.order.Transaction;

import app.model2.MarketCode;

import app.util.AppHelper;

import app.evnotra.ChartRowController;
import app.quote2.ColorApplyTask;
import app.quote2.QuoteDetailUpdater;
import app.chart.ChartRunnableTask;
import app.equity2.TextRunnable;
import app.cache.ClickRouter;
import app.index.view.RowViewHolder;
import app.trade.view.TransactionRowBinder;
import app.message2.Symbol;
import app.lang.Language;
import app.settings.AppSettings;
import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;

public final class PortfolioListAdapter extends AbstractTableAdapter
{
	/**
	 * Row objects for the current mode. createItemView casts them to Position, Transaction,
	 * Entitlement or Symbol.
	 */
	public final ArrayList items;
	public final int mode;
	/**
	 * Starts as an empty list, which mode 0 reads as the Quote2 list to search. For page type 3 it
	 * starts as null, and the search branch reads it as the highlight string.
	 */
	public Serializable extra;

	public PortfolioListAdapter(Activity owner, CustListView listView, int pageType) {
		super(owner, listView);
		this.items = new ArrayList();
		this.extra = new ArrayList();
		this.mode = pageType;
		if (pageType == 3)
			this.extra = null;
	}

	/**
	 * Detaches a row from its data by passing null to the setter that matches this mode. An object
	 * of another row type is ignored.
	 */
	@Override
	public final void bindItem(Object itemSource) {
		switch (this.mode) {
		case 0: {
				if (itemSource instanceof StockRowView) {
					StockRowView rowView = (StockRowView) (itemSource);
					rowView.setSources(null, null, false);
				}
				break;
			}

		case 1: {
				if (itemSource instanceof TransactionRowBinder) {
					TransactionRowBinder rowView = (TransactionRowBinder) (itemSource);
					rowView.setRecord(null, false);
				}
				break;
			}

		case 2: {
				if (itemSource instanceof ChartRowController) {
					ChartRowController rowView = (ChartRowController) (itemSource);
					rowView.setEntitlement(null, false);
				}
				break;
			}

		default: {
				if (itemSource instanceof QuoteDetailUpdater) {
					QuoteDetailUpdater rowView = (QuoteDetailUpdater) (itemSource);
					if (rowView.quote != null)
						rowView.quote = null;
					rowView.highlightCode = null;
				}
				break;
			}
		}
	}

	/**
	 * In modes 0 to 2 every item belongs to the single section. Other modes report 0 because they
	 * have no sections.
	 */
	@Override
	public final int itemCountInSection(int sectionIndex) {
		int a = 0;
		switch (mode) {
		case 0: a = items.size();
			break;

		case 1:
			a = items.size();
			break;

		case 2: a = items.size();
			break;
		}
		return a;
	}


	/**
	 * Modes 0 to 2 count one slot more than items, the index 0 to which getItemViewType gives type
	 * 0. For example, 3 positions give a count of 4.
	 */
	@Override
	public final int getCount() {
		int a = 0;
		switch (mode) {
		case 0: a = items.size() + 1; break;
		case 1: a = items.size() + 1; break;
		case 2: a = items.size() + 1; break;
		default: a = items.size();
		}

		return a;
	}

	@Override
	public final Object getItem(int index) {
		Object item = null;
		switch (mode) {
		case 0: 
			item = items.get(index - 0); 
			break;
		case 1: 
			// Only this mode returns null for an index outside items instead of reading the list
			// directly.
			item = index >= 0 && index < items.size() ? items.get(index - 0) : null;
			break;
		case 2: 
			item = items.get(index - 0);
			break;
		default: 
			item = items.get(index - 0);
		}

		return item;
	}

	@Override
	public final View createSectionView(int sectionIndex, View listItem, ViewGroup viewGroup) {
		TableHeaderRow rowView = null;

		// Each table mode reuses the TableHeaderRow stored in the recycled view's tag, or builds
		// and sizes a new one. It then rebinds the row to the section, resizes it and scrolls it
		// to scrollX, the same offset the item rows use, and refreshes its texts, colors and sort
		// indicator.
		switch(mode) {
		case 0: { // positions
				if (listItem != null)
					rowView = (TableHeaderRow) listItem.getTag();

				if (rowView == null) {
					rowView = new TableHeaderRow(activity, viewGroup);
					rowView.setSize(cellWidth, cellHeight);
					listItem = rowView.getRowView();
				}

				rowView.setHeaderHidden(true);
				rowView.bind(sectionIndex, tableData);

				rowView.resize(cellWidth, cellHeight);
				rowView.setScrollPos(scrollX);
			
				AppSettings settings = dimens;
				Language language = settings.language;

				rowView.refreshTexts();
				rowView.refreshColors();
			
				rowView.setSortState(sortKey, sortOrder);
			}
			break;

		case 1: { // transactions
				if (listItem != null)
					rowView = (TableHeaderRow) listItem.getTag();


				if (rowView == null) {
					rowView = new TableHeaderRow(activity, viewGroup);
					rowView.setSize(cellWidth, cellHeight);
					// In this mode the header is hidden only when the row is first built. Modes 0
					// and 2 hide it on every bind.
					rowView.setHeaderHidden(true);
					listItem = rowView.getRowView();
				}

				rowView.bind(sectionIndex, tableData);
				rowView.resize(cellWidth, cellHeight);
				rowView.setScrollPos(scrollX);

				AppSettings settings = dimens;
				Language language = settings.language;

				rowView.refreshTexts();
				rowView.refreshColors();
			
				rowView.setSortState(sortKey, sortOrder);
			}
			break;
			
		case 2: { // entitlements
				if (listItem != null)
					rowView = (TableHeaderRow) listItem.getTag();


				if (rowView == null) {
					rowView = new TableHeaderRow(activity, viewGroup);
					rowView.setSize(cellWidth, cellHeight);
					listItem = rowView.getRowView();
				}

				rowView.setHeaderHidden(true);
				rowView.bind(sectionIndex, tableData);
				rowView.resize(cellWidth, cellHeight);
				rowView.setScrollPos(scrollX);

				AppSettings settings = dimens;
				Language language = settings.language;

				rowView.refreshTexts();
				rowView.refreshColors();
			
				rowView.setSortState(sortKey, sortOrder);
			}
			break;

		default:
			// The search mode has no sections, so no header view is made.
			return null;
		}
		return listItem;
	}

	/**
	 * Each branch reuses the row controller kept in the recycled view's tag if there is one, or
	 * else creates it. It returns the view that controller displays.
	 */
	@Override
	public final View createItemView(ViewGroup viewGroup, View listItem, int sectionIndex, int itemIndex) {
		switch (mode) {
		case 0: { // positions
				StockRowView itemView;
				if (listItem == null) {
					itemView = null;
				} else {
					itemView = (StockRowView) listItem.getTag();
				}

				if (itemView == null) {
					itemView = new StockRowView(activity, viewGroup);
					itemView.setSize(cellWidth, cellHeight);
					listItem = itemView.getContentView();
				}

				itemView.setHeaderHidden(true);
				itemView.setData(sectionIndex, itemIndex, tableData);
				itemView.layoutColumns(cellWidth, cellHeight);
				itemView.scrollTo(scrollX);
				
				AppSettings settings = dimens;
				Language language = settings.language;
				itemView.onUpdate(language);
				itemView.applyTheme(settings.theme);

				// The bounds check means an index outside items binds a null position and skips
				// the quote lookup.
				Position data = itemIndex > -1 && itemIndex < items.size() ? (Position) items.get(itemIndex) : null;
				String code = data != null ? data.accountNo : null;
				Quote2 realtimeQuote = null;

				// look up the quote whose symbol matches this position
				if (!TextUtils.isEmpty(code)) {
					// The account number is normalized before isSameSymbol compares it with each
					// quote.ric. The first match wins: if the second of three quotes matches, the
					// third is never checked. With no match the row gets a null quote.
					String ric = AppHelper.normalizeCode(code, MarketCode.None, 2);
					for (Iterator quoteIt = ((ArrayList)this.extra).iterator(); quoteIt.hasNext();) {
						Quote2 quote = (Quote2) quoteIt.next();
						if (AppHelper.isSameSymbol(quote.ric, ric)) {
							realtimeQuote = quote;
							break;
						}
					}
				}
				itemView.setSources(data, realtimeQuote, true);

			}
			break;

		case 1: { // transactions
				TransactionRowBinder itemView = null;
				
				if (listItem != null) {
					itemView = (TransactionRowBinder) listItem.getTag();
				}

				if (itemView == null) {
					itemView = new TransactionRowBinder(activity, viewGroup);
					itemView.setSize(cellWidth, cellHeight);
					itemView.setHeaderHidden(true);
					listItem = itemView.getContentView();
				}

				itemView.setData(sectionIndex, itemIndex, tableData);
				itemView.layoutColumns(cellWidth, cellHeight);
				itemView.scrollTo(scrollX);

				AppSettings settings = dimens;
				Language language = settings.language;
				itemView.applyTheme(settings.theme);
				
				Transaction _item = null;
				// The index check and the read both happen under the items lock, so code that also
				// synchronizes on items cannot change the list between them.
				synchronized (items) {
					if (itemIndex > -1 && itemIndex < items.size())
						_item = (Transaction) items.get(itemIndex);
					
				}

				itemView.setRecord(_item, true);
				

			}
			break;

		case 2: { // entitlements
				ChartRowController itemView = null;

				if (listItem != null) {
					itemView = (ChartRowController) listItem.getTag();
				}

				if (itemView == null) {
					itemView = new ChartRowController(activity, viewGroup);
					itemView.setSize(cellWidth, cellHeight);
					listItem = itemView.getContentView();
				}

				itemView.setHeaderHidden(true);
				itemView.setData(sectionIndex, itemIndex, tableData);
				itemView.layoutColumns(cellWidth, cellHeight);
				itemView.scrollTo(scrollX);
				AppSettings settings = dimens;
				Language language = settings.language;
				itemView.updateContent();
				itemView.applyTheme(settings.theme);

				// An out-of-range index binds a null entitlement instead of reading the list.
				Entitlement data = itemIndex > -1 && itemIndex < items.size() ? (Entitlement) items.get(itemIndex) : null;
				itemView.setEntitlement(data, true);

			}
			break;
			
		default: { // stock search results

				QuoteDetailUpdater itemView = null;
				if (listItem != null) {
					itemView = (QuoteDetailUpdater) listItem.getTag();
				}

				if (itemView == null) {
					itemView = new QuoteDetailUpdater();
					itemView.activity = this.activity;

					
					// The row is inflated without being attached to listView and is made
					// clickable, with a ClickRouter built around this row's updater.
					ViewGroup rowLayout = (ViewGroup) this.activity.getLayoutInflater().inflate(LayoutRes.stock_search_row_ctrl, 
						listView, false); 

					rowLayout.setClickable(true);
					rowLayout.setOnClickListener(new ClickRouter(19, itemView));
										
					RowViewHolder viewHolder = itemView.views;
					viewHolder.group = rowLayout;
					viewHolder.rootView = rowLayout.findViewById(IdRes.viewSepH);
					viewHolder.separatorView = rowLayout.findViewById(IdRes.viewSepV);
					
					viewHolder.leftButton = rowLayout.findViewById(IdRes.viewSepV2);
					viewHolder.nameView = (TextView) rowLayout.findViewById(IdRes.lblSymbol);
					viewHolder.middleButton = (TextView) rowLayout.findViewById(IdRes.lblNameEn);
					viewHolder.rightButton = (TextView) rowLayout.findViewById(IdRes.lblNameLocal);
					viewHolder.keyCallback = (TextView) rowLayout.findViewById(IdRes.lblVal_Market);
					// Tagging the layout with the updater lets a recycled row find it again
					// through listItem.getTag() above.
					viewHolder.group.setTag(itemView);
					itemView.source = this;
										
					listItem = viewHolder.group;
				}
				
				// An index at or beyond items.size() leaves a recycled row showing whatever it
				// last held.
				if (itemIndex < items.size())  {
					itemView.selectedRow = itemIndex;
				
					AppSettings settings = dimens;
					itemView.language = settings.language;
				
					itemView.refreshDisplay();
				
					// Theme colors are read here and applied by a ColorApplyTask posted with
					// AppHelper.runOnUiThread.
					int fgColorCap = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
					int fgColorVal = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
					int bgColorSep = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);
					AppHelper.runOnUiThread(new ColorApplyTask(itemView, bgColorSep, fgColorCap, fgColorVal, 0), itemView.activity);

					Symbol data = (Symbol) items.get(itemIndex);
					String highlight = (String) this.extra;

					// The net effect is that quote becomes the Symbol at this index, or null if
					// that entry is null. The highlight comes from extra, cast to a String.
					if (itemView.quote != null)
						itemView.quote = null;

					if (data != null)
						itemView.quote = data;

					itemView.highlightCode = highlight;
					// refreshDisplay runs a second time because the new quote and highlight code
					// were set after the first call.
					itemView.refreshDisplay();
				}	
			}
			break;
		}
		
		return listItem;
	}


	/**
	 * Passes the lists as they are to a task posted with AppHelper.runOnUiThread:
	 * ChartRunnableTask for positions, TextRunnable with 7 for transactions, and TextRunnable with
	 * 8 for everything else. Mode 2 has no case of its own and takes the default branch, where
	 * null lists are replaced with empty ones.
	 */
	public final void setData(ArrayList dataList, ArrayList tableData) {
		switch (mode) {
			
		case 0: // positions
			AppHelper.runOnUiThread(new ChartRunnableTask(this, dataList, tableData), activity);
			break;

		case 1: // transactions
			AppHelper.runOnUiThread(new TextRunnable(this, dataList, tableData, 7), activity);
			break;
			
		default:
			if (dataList == null)
				dataList = new ArrayList();

			if (tableData == null)
				tableData = new ArrayList();
			AppHelper.runOnUiThread(new TextRunnable(this, dataList, tableData, 8), activity);
		}
	}
	
	/**
	 * One section for the table modes and none for the search mode, matching itemCountInSection.
	 */
	@Override
	public final int sectionCount() {
		int count = 0;
		switch (mode) {
		case 0:
		case 1:
		case 2:
			count = 1; 
			break;
		}
		
		return count;
	}
	
	/**
	 * Two view types for the table modes, matching the 0 and 1 that getItemViewType returns.
	 * Search rows use a single type.
	 */
	@Override
	public final int getViewTypeCount() {
		int count = 0;
		switch (mode) {
		case 0: count = 2; break;
		case 1: count = 2; break;
		case 2: count = 2; break;
		default: count = 1;
		}

		return count;
	}

	@Override
	public final int getItemViewType(int index) {
		int type = 0;
		switch (mode) {
		case 0: type = index == 0 ? 0 : 1; break;
		case 1: type = index == 0 ? 0 : 1; break;
		case 2: type = index == 0 ? 0 : 1; break;
		default: type = 0;
		}

		return type;
	}

}
