/*
 * Adapter base that flattens sections into one list, in which each section takes one header
 * position followed by its rows. Subclasses supply the section count, the row counts and the
 * header and row views. getView walks the sections to turn a flat position into a section and a
 * row, and sectionForPosition does the same walk but returns only the section.
 * notifyDataSetChanged first removes the table's header view and resets the current row tag. The
 * constructor gathers shared singletons and makes the list view unfocusable.
 */
package app.table;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.base.ViewHolder;
import app.model2.OrderField;
import app.res.BaseApplication;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.settings.TradingDataCache;

public abstract class SectionListAdapter extends BaseAdapter {
	public TCTableBaseView tableView;
	public final Activity activity;
	public TableCellBase sectionState;
	public final MarketDataStore settings;
	public final TradingDataCache cache;
	public final AppSettings appState;
	public final MarketState prefs;
	public final AppCoreDelegate delegate;
	/**
	 * Starts at Integer.MIN_VALUE, which no real section index can take.
	 */
	public int lastSection;
	
	public SectionListAdapter(Activity activity, ListView listView) {
		super();
		this.settings = MarketDataStore.getInstance();
		this.cache = TradingDataCache.getInstance();
		this.appState = AppSettings.getInstance();
		this.prefs = MarketState.getInstance();
		this.delegate = (AppCoreDelegate) BaseApplication.appContext;
		OrderField field = OrderField.None;
		lastSection = Integer.MIN_VALUE;
		this.activity = activity;
		listView.setFocusable(false);
	}
	
	@Override
	public final void notifyDataSetChanged() {
		if (tableView != null) {
			ViewHolder viewHolder = tableView.viewHolder;
			if (viewHolder.headerView != null) {
				ViewGroup container = (RelativeLayout) viewHolder.root;
				if (container != null) {
					container.removeAllViews();
				}
				viewHolder.headerView = null;
			}
			TableCellBase rowState = tableView.currentRowTag;
			if (rowState != null) {
				// Reset to the same MIN_VALUE marker before the framework is told the data
				// changed.
				rowState.lastRow = Integer.MIN_VALUE;
			}
		}
		super.notifyDataSetChanged();
	}
	
	public abstract View getSectionHeaderView(int index, View view, ViewGroup viewGroup);
	public abstract int getSectionCount();
	public abstract int getRowCount(int group);
	public abstract View getRowView(ViewGroup parent, View view, int index, int subIndex);
	
	/**
	 * Example: with row counts 2 and 3, flat positions 0 to 2 belong to section 0 and 3 to 6 to
	 * section 1. Position 4 drops to offset 1 after section 0 and returns 1. A position past the
	 * end returns -1.
	 */
	public final int sectionForPosition(int position) {
		int offset = position;
		int i = 0;
        while (i < getSectionCount()) {
            if (offset < getRowCount(i) + 1) {
                return i;
            }
            offset -= getRowCount(i) + 1;
            i++;
        }
		return -1;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// Each section takes one header position followed by its rows.
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        int idx = position;
        View result;
    	getSectionCount();
    	if (getSectionCount() != 0) {
    		int i = 0;
    		while (true) {
    			// Example with row counts 2 and 3: position 4 is not below 3, so it drops to idx 1
    			// in section 1, which is below 4, and getRowView gets section 1, row 0.
    			if (i < getSectionCount()) {
    				if (idx == 0) {
    					result = getSectionHeaderView(i, convertView, parent);
    					break;
    				} else if (idx < getRowCount(i) + 1) {
    					result = getRowView(parent, convertView, i, idx - 1);
    					break;
    				}
    				idx -= getRowCount(i) + 1;
    				i++;
    			} else {
    				// Positions past every section give a null view.
    				result = null;
    				break;
    			}
    		}
    	} else {
    		// With no sections, the position is passed straight through as a row index in section
    		// 0.
    		result = getRowView(parent, convertView, 0, idx);
    	}
    	if (result != null) {
			Object tag = result.getTag();
			// A row tag that is a TableCellView but not a TableCellBase gets this adapter as its
			// owner each time it is bound.
			if (!(tag instanceof TableCellBase) && tag instanceof TableCellView) {
			    ((TableCellView) tag).owner = this;
            }
		}
		return result;
	}
}
