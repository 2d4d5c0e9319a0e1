package app.profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListRefillTask;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import java.util.ArrayList;

import app.base.ViewUpdateTask;
import app.lang.Language;
import app.model2.ThemeColor;
import app.table.SectionListAdapter;
import app.util.AppHelper;
import app.util.ValueFormatter;

/**
 * Table list view adapter for selection by index
 * Asynchronously updates the list
 */
public final class SettingOptionAdapter extends SectionListAdapter {

	public final ArrayList items = new ArrayList();
	public final int mode;

	/**
	 * Construct
	 *
	 * @param activity Owner activity
	 * @param listView Owner list view
	 * @param mode     Mode, 0 language, otherwise theme
	 */
	public SettingOptionAdapter(Activity activity, TCCustListView listView, int mode) {
		super(activity, listView);
		// Mode 0 casts items to Language and any other value casts them to ThemeColor. A list of
		// the other type makes getRowView throw ClassCastException.
		this.mode = mode;
    }

	/**
	 * Get the row count from the section index
	 */
	@Override
	public int getRowCount(int section) {
	    // Both modes count the same list. The switch only mirrors the mode split in getRowView.
	    switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

	/**
	 * Get the row view from the section index and row index
	 */
	@Override
	public View getRowView(ViewGroup parent, View convertView, int section, int row) {
		switch (this.mode) {
			case 0: {
				// Convert View
				SelectRowView rowView =  null;
				// A recycled row is found through the view tag. A null convertView or a missing
				// tag builds a fresh row and replaces convertView.
				if(convertView != null) {
					rowView = (SelectRowView)convertView.getTag();
				}
				if (rowView == null) {
					rowView = new SelectRowView(this.activity, parent);
					rowView.createRow();
					convertView = rowView.getCellView();
				}

				// Retrieve the language
				Language language;
				// Rows beyond the list fall back to Language.None instead of throwing.
				if (row < this.items.size()) {
					language = (Language)this.items.get(row);
				}
				else {
					language = Language.None;
				}

				// Set the section/row indices
				rowView.columnIndex = section;
				rowView.rowIndex = row;

				// Apply the theme and set the text
				Language oldLanguage = this.appState.language;
				rowView.applyHighlight(this.appState.theme);

				String valueText = ValueFormatter.getLanguageName(language);
				rowView.setCellText(rowView.views.label, valueText);
				// The selected flag is true only when this row's language equals
				// appState.language. It is applied through the UI thread.
				AppHelper.runOnUiThread(new ViewUpdateTask(rowView, language.equals(this.appState.language), 4));
				return convertView;
			}
			default: {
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

				// Retrieve the theme
				ThemeColor Theme;
				// Rows beyond the list fall back to ThemeColor.None instead of throwing.
				if (row < this.items.size()) {
					Theme = (ThemeColor)this.items.get(row);
				}
				else {
					Theme = ThemeColor.None;
				}

				// Set the section/row indices
				rowView.columnIndex = section;
				rowView.rowIndex = row;

				// Apply the theme and set the text
				Language oldLanguage = this.appState.language;
				rowView.applyHighlight(this.appState.theme);

				String valueText = ValueFormatter.getThemeName(Theme);
				rowView.setCellText(rowView.views.label, valueText);
				// The selected flag is true only when this row's theme equals appState.theme.
				AppHelper.runOnUiThread(new ViewUpdateTask(rowView, Theme.equals(this.appState.theme), 4));

				return convertView;
			}
		}
    }

	/**
	 * Get the number of sections
	 */
	@Override
	public int getSectionCount() {
		// Zero sections does not hide rows, because getCount reads getRowCount(0) directly.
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
	 * Set the list of items to show in the adapter
	 *
	 * @param list List of items
	 */
	public final void setItems(ArrayList list) {
		switch (this.mode) {
			case 0: {
				// The list is handed over through the activity's UI thread, and only the last ListRefillTask
				// argument differs between modes.
				AppHelper.runOnUiThread(new ListRefillTask(this, list, 6), this.activity);
				return;
			}
			default: {
				AppHelper.runOnUiThread(new ListRefillTask(this, list, 7), this.activity);
				return;
			}
		}
	}

	/**
	 * Get the number of rows
	 */
	@Override
	public int getCount() {
	    switch (this.mode) {
            case 0:
                return getRowCount(0);
            default:
                return getRowCount(0);
        }
	}
}
