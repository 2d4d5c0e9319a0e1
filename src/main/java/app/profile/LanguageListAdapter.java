package app.profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import java.util.ArrayList;

import app.base.ViewUpdateTask;
import app.lang.Language;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.table.SectionListAdapter;
import app.util.AppHelper;

/**
 * Table list view adapter for selection by index
 * Asynchronously updates the list
 */
public final class LanguageListAdapter extends SectionListAdapter {

	/** Items */
	public final ArrayList items = new ArrayList();

	/**
	 * Construct
	 *
	 * @param activity Owner activity
	 * @param listView Owner list view
	 */
	public LanguageListAdapter(Activity activity, TCCustListView listView) {
		super(activity, listView);
    }

	/**
	 * Get the row count from the section index
	 */
	@Override
	public int getRowCount(int section) {
		// This is a single flat list. getCount uses getRowCount(0), and the section count stays 0.
		return this.items.size();
    }

	/**
	 * Get the row view from the section index and row index
	 */
	@Override
	public View getRowView(ViewGroup parent, View convertView, int section, int row) {
		// Convert View
		SelectRowView rowView =  null;
		if(convertView != null) {
			rowView = (SelectRowView)convertView.getTag();
		}
		if (rowView == null) {
			rowView = new SelectRowView(this.activity, parent);
			rowView.createRow();
			convertView = rowView.getCellView();
		}

		// Retrieve the value
		String value = null;
		ArrayList items = this.items;
		// Rows past the end keep value as null, and that null is still passed to getQuoteValue.
		if (row < items.size()) {
			value = (String)items.get(row);
		}

		// Set the section/row indices
		rowView.columnIndex = section;
		rowView.rowIndex = row;

		// Apply the theme and set the text
		AppSettings lang = this.appState;
		Language oldLanguage = lang.language;
		rowView.applyHighlight(lang.theme);

		lang = this.appState;
		MarketState marketState = this.prefs;
		// The label is looked up for the current language through the market state, not taken from
		// the raw item string.
		String valueText = marketState.getQuoteValue(lang.language, value);
		rowView.setCellText(rowView.views.label, valueText);
		// A row counts as selected only when value and currOrderType are both non-null and equal.
		AppHelper.runOnUiThread(new ViewUpdateTask(rowView, (value != null) && (marketState.currOrderType != null) && value.equals(marketState.currOrderType), 4));

		return convertView;
    }

	/**
	 * Get the number of sections
	 */
	@Override
	public int getSectionCount() {
		return 0;
    }

	/**
	 * Get the section view from the section index
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Always returns null
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Always returns 0
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * This method returns 1
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Get the number of rows
	 */
	@Override
	public int getCount() {
		return getRowCount(0);
	}
}
