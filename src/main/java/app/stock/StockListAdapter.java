/*
 * Feeds a single-section table whose rows line up as many as three RIC lists side by side, each
 * row showing the quotes found at the same index in each list. The row count follows the longest
 * list, and quotes are looked up in cachedItems by the list entry. createItemView reuses
 * StockRowView holders stored as view tags, lays them out for the current cell size and scroll
 * position, and hands them their quotes. createSectionView does the same for the header row.
 */
package app.stock;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.HashMap;

import app.quote3.NewsFeed;
import app.quote3.Quote2;
import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;
import app.settings.AppSettings;
import app.lang.Language;
import app.localization.LocalizedStrings;

public final class StockListAdapter extends AbstractTableAdapter {
    public static final int MODE_NONE = 0;
    /**
     * Maps RIC list entries to Quote2 objects; an entry with no cached quote gives that row a null
     * quote in its column.
     */
    public final HashMap cachedItems = new HashMap();
    public NewsFeed primarySection = null;
    public NewsFeed secondarySection = null;
    public NewsFeed tertiarySection = null;

    public StockListAdapter(Activity activity, CustListView custListView) {
        super(activity, custListView);
    }

    @Override // app.table2.AbstractTableAdapter
    public final void bindItem(Object obj) {
        // Passing null with no refresh unregisters the row from all three quotes without redrawing
        // it.
        if (obj instanceof StockRowView) {
            StockRowView stockRowView = (StockRowView) obj;
            stockRowView.setPrimaryQuote(null, false);
            stockRowView.setSecondaryQuotes(null, null, false);
        }
    }

    public final int computeMaxRowCount() {
        NewsFeed newsFeed = this.primarySection;
        int size = newsFeed != null ? newsFeed.ricList.size() : 0;
        NewsFeed newsFeed2 = this.secondarySection;
        // Example: lists of 5, 8 and 3 entries give 8 rows, and a null section counts as 0.
        int size2 = Math.max(size, newsFeed2 != null ? newsFeed2.ricList.size() : 0);
        NewsFeed newsFeed3 = this.tertiarySection;
        return Math.max(size2, newsFeed3 != null ? newsFeed3.ricList.size() : 0);
    }

    @Override // app.table2.AbstractTableAdapter
    public final View createItemView(ViewGroup viewGroup, View view, int i, int i2) {
        // A reused view carries its StockRowView as its tag; a new view is built only when there
        // is none.
        StockRowView stockRowView = view != null ? (StockRowView) view.getTag() : null;
        Quote2 quote2 = null;
        if (stockRowView == null) {
            stockRowView = new StockRowView(this.activity, viewGroup);
            stockRowView.setSize(this.cellWidth, this.cellHeight);
            view = stockRowView.getContentView();
        }
        stockRowView.setData(i, i2, this.tableData);
        stockRowView.layoutColumns(this.cellWidth, this.cellHeight);
        stockRowView.scrollTo(this.scrollX);
        AppSettings appSettings = this.dimens;
        stockRowView.onUpdate(appSettings.language);
        stockRowView.applyTheme(appSettings.theme);
        NewsFeed newsFeed = this.primarySection;
        HashMap hashMap = this.cachedItems;
        LocalizedStrings text = null;
        // An index i2 past a list's end leaves that column's quote null; with lists of 5 and 8,
        // row 6 gets no primary quote but does get a secondary one.
        Quote2 quote22 = (newsFeed == null || i2 >= newsFeed.ricList.size()) ? null : (Quote2) hashMap.get(this.primarySection.ricList.get(i2));
        if (newsFeed != null && i2 < newsFeed.ricList.size()) {
            text = this.primarySection.getTitle(i2);
        }
        NewsFeed newsFeed2 = this.secondarySection;
        if (newsFeed2 != null && i2 < newsFeed2.ricList.size()) {
            quote2 = (Quote2) hashMap.get(this.secondarySection.ricList.get(i2));
            // The row title comes from the first section, in primary, secondary, tertiary order,
            // that is long enough to reach i2.
            if (text == null) {
                text = this.secondarySection.getTitle(i2);
            }
        }
        Quote2 quote23 = quote2;
        NewsFeed newsFeed3 = this.tertiarySection;
        Quote2 quote24 = null;
        if (newsFeed3 != null && i2 < newsFeed3.ricList.size()) {
            quote24 = (Quote2) hashMap.get(this.tertiarySection.ricList.get(i2));
            if (text == null) {
                text = this.tertiarySection.getTitle(i2);
            }
        }
        // The title is copied before the quotes are set, because setting them with refresh true
        // redraws the status text from it.
        stockRowView.valueFormatter.copyFrom(text);
        stockRowView.setPrimaryQuote(quote22, true);
        stockRowView.setSecondaryQuotes(quote23, quote24, true);
        return view;
    }

    @Override // app.table2.AbstractTableAdapter
    public final View createSectionView(int i, View view, ViewGroup viewGroup) {
        TableHeaderRow tableHeaderRow = view != null ? (TableHeaderRow) view.getTag() : null;
        if (tableHeaderRow == null) {
            tableHeaderRow = new TableHeaderRow(this.activity, viewGroup);
            tableHeaderRow.setSize(this.cellWidth, this.cellHeight);
            view = tableHeaderRow.getRowView();
        }
        tableHeaderRow.bind(i, this.tableData);
        tableHeaderRow.resize(this.cellWidth, this.cellHeight);
        tableHeaderRow.setScrollPos(this.scrollX);
        Language language = this.dimens.language;
        tableHeaderRow.refreshTexts();
        tableHeaderRow.refreshColors();
        tableHeaderRow.setSortState(this.sortKey, this.sortOrder);
        return view;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // The one extra position is position 0, which getItemViewType gives its own type; lists of
        // 5, 8 and 3 give a count of 9.
        return computeMaxRowCount() + 1;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return null;
    }

    @Override // app.table2.AbstractTableAdapter
    public final int itemCountInSection(int i) {
        return computeMaxRowCount();
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final int getItemViewType(int i) {
        return i == 0 ? 0 : 1;
    }

    @Override // android.widget.BaseAdapter
    public final int getViewTypeCount() {
        return 2;
    }

    @Override // app.table2.AbstractTableAdapter
    public final int sectionCount() {
        return 1;
    }
}
