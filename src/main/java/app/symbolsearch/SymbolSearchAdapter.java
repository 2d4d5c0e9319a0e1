/*
 * Feeds the symbol search list with SymbolSearchRow cells. Each cell is inflated once, recycled
 * through its view's tag, and rebound on every getRowView to the Symbol at its index in items.
 * Rebinding moves the cell's observer registration from the old Symbol to the new one. The
 * fragment sets profile, keyword and derivativesMode here; profile decides each row's matched
 * flag.
 */
package app.symbolsearch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import app.cache.ListHolder;
import app.chart.DispatchRunnable;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.SettingsClickListener;
import app.resources.ColumnUpdateTask;
import app.base.ActionClickListener;
import app.base.ObserverRegistry;
import app.message2.Symbol;
import app.quote3.Watchlist2;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.table.SectionListAdapter;
import app.util.AppHelper;

import java.util.ArrayList;

public final class SymbolSearchAdapter extends SectionListAdapter {
	
	public final ArrayList items = new ArrayList();
	public Watchlist2 profile = null;
	public String keyword = null;
	public Boolean derivativesMode = false;
	
	public SymbolSearchAdapter(Activity activity, TCCustListView view) { 
		super(activity, view);
	}
	
	@Override
	public final int getItemViewType(int position) {
		return 0;
	}
	
	@Override
	public final int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public final int getSectionCount() {
		return 0;
	}
	
	@Override
	public final int getRowCount(int section) {
		return items.size();
	}
	
	@Override
	public final int getCount() {
		return getRowCount(0);
	}
	
	@Override
	public final Object getItem(int position) {
		return null;
	}
	
	@Override
	public final View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		return null;
	}
	
	@Override
	public final View getRowView(ViewGroup parentView, View convertView, int rowIndex, int sectionIndex) {
		// A recycled row keeps its SymbolSearchRow in the view tag; only a missing tag leads to a
		// new cell and inflation.
		SymbolSearchRow cell = null;
		if (convertView != null) {
			cell = (SymbolSearchRow) convertView.getTag();
		}
		if (cell == null) {
			cell = new SymbolSearchRow(activity, parentView);
			View rowView = (ViewGroup) cell.context.getLayoutInflater().inflate(LayoutRes.symbol_search_row_ctrl, cell.parentView, false);
			ListHolder holder = cell.cellHolder;
			holder.view = rowView;
			rowView.setTag(cell);
			SearchRowHolder views = cell.views;
			views.addButton = (CustImageButton) rowView.findViewById(IdRes.btnAdd);
			views.addedLabel = (TextView) rowView.findViewById(IdRes.lbl_Added);
			views.exchangeLabel = (TextView) rowView.findViewById(IdRes.lbl_Exchg);
			views.nameLabel = (TextView) rowView.findViewById(IdRes.lbl_Name);
			views.symbolLabel = (TextView) rowView.findViewById(IdRes.lbl_Symbol);
			((ViewGroup) holder.view).setOnClickListener(new SettingsClickListener(9, cell));
			View addButton = (CustImageButton) views.addButton;
			if (addButton != null) {
				addButton.setOnClickListener(new ActionClickListener(13, cell));
			}
			// showAddButton and the padding are set only when a cell is created, so a recycled
			// cell keeps the derivativesMode it was made under.
			int padding = AppHelper.getResourceValue((cell.showAddButton = derivativesMode.booleanValue()) ? 24 : 0);
			AppHelper.runOnUiThread(new DispatchRunnable(padding, 1, cell));
			convertView = cell.getCellView();
		}
		// An index past the end of items gives no item; the cell is then left unbound and filled
		// from a placeholder Symbol.
		Symbol item = sectionIndex < items.size() ? (Symbol) items.get(sectionIndex) : null;
		// In derivatives mode the raw symbol is checked against the profile, otherwise the
		// normalized code, so a row is matched only when the profile holds that form.
		String code = item != null ? derivativesMode.booleanValue() ? item.symbol : AppHelper.normalizeCode(item.symbol, MarketCode.None, 4) : null;
		cell.columnIndex = rowIndex;
		cell.rowIndex = sectionIndex;
		cell.applyHighlight(appState.theme);
		Watchlist2 profile = this.profile;
		String keyword = this.keyword;
		Boolean matched = profile != null ? profile.containsSymbol(code) : false;
		// rebind the cell to the new symbol
		ObserverRegistry oldItem = cell.item;
		// Dropping the old observer first keeps a recycled cell from receiving updates for the
		// symbol it showed before.
		if (oldItem != null) {
			oldItem.removeObserver(cell);
			cell.item = null;
		}
		cell.keyword = keyword;
		cell.matched = matched;
		if (item != null) {
			cell.item = item;
			// initColumns resets the keys to their three defaults before they are registered on
			// the new Symbol.
			cell.initColumns();
			cell.item.addObservers(cell, cell.columns);
		}
		cell.ready = false;
		Symbol boundItem = cell.item;
		if (boundItem == null) {
			boundItem = new Symbol(null);
		}
		// This is the lock initColumns takes, so the key list cannot be reset while it is walked.
		synchronized (cell.columns) {
			for (OrderField ordKey : (ArrayList<OrderField>) cell.columns) {
				cell.bindColumn(ordKey, boundItem);
			}
		}
		Boolean cellMatched = cell.matched;
		AppHelper.runOnUiThread(new ColumnUpdateTask(cell, cellMatched, 7));
		return convertView;
	}
}
