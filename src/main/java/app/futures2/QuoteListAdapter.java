/*
 * Feeds a sectioned list of futures quotes. visibleItems is one flat list in which each section
 * has a header position followed by its quote rows, and sectionBounds records each section's
 * header position and item count. getItemViewType and createItemView turn flat positions and item
 * indexes into each other through those bounds. Header rows and quote rows are reused through the
 * view tag and rebound to the section's CellGrid from rows, and each quote row is bound to the
 * Quote2 at its flat position.
 */
package app.futures2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.AbstractMap;
import java.util.ArrayList;

import app.lang.Language;
import app.quote3.Quote2;
import app.table2.AbstractTableAdapter;
import app.table2.CellGrid;
import app.table2.TableHeaderRow;

public final class QuoteListAdapter extends AbstractTableAdapter {
    /**
     * One CellGrid per section, indexed by section id.
     */
    public ArrayList rows;
    /**
     * SimpleEntry pairs of Integer header position and Integer item count, one per section. They
     * must be in ascending position order, because getItemViewType scans them in order.
     */
    public final ArrayList sectionBounds = new ArrayList();
    public final ArrayList visibleItems = new ArrayList();
    /**
     * Passed to setQuote as the digits argument of every bound quote row.
     */
    public int scrollOffset = 0;

    // Contract month prefixes of the futures/option names; a month's index is its number (JAN = 1).
    public final static java.util.List<String> EMPTY_HOLDER = java.util.Arrays.asList("",
            "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC");

    public QuoteListAdapter(Activity activity, CustListView table) {
        super(activity, table);
    }

    @Override
    public final View createSectionView(int sectionid, View v, ViewGroup parent) {
        TableHeaderRow row = v != null ? (TableHeaderRow)v.getTag() : null;

        if (row == null) {
            row = new TableHeaderRow(activity, parent);
            row.setSize(cellWidth, cellHeight);
            v = row.getRowView();
        }

        // An out-of-range section id or a null rows list leaves tableData as it was last set.
        if (rows != null && sectionid >= 0 && sectionid < rows.size()) {
            tableData = (CellGrid)rows.get(sectionid);
        }

        row.bind(sectionid, tableData);
        row.resize(cellWidth, cellHeight);
        row.setScrollPos(scrollX);
        Language language = dimens.language;
        row.refreshTexts();
        row.refreshColors();
        row.setSortState(sortKey, sortOrder);
        return v;
    }

    @Override
    public final View createItemView(ViewGroup parent, View v, int sectionid, int itemid) {
        FuturesQuoteRow row = v != null ? (FuturesQuoteRow)v.getTag() : null;

        if (row == null) {
            row = new FuturesQuoteRow(activity, parent);
            row.setSize(cellWidth, cellHeight);
            v = row.getContentView();
        }

        if (rows != null && sectionid >= 0 && sectionid < rows.size()) {
            tableData = (CellGrid)rows.get(sectionid);
        }

        Quote2 quote = null;
        row.setData(sectionid, itemid, tableData);
        row.layoutColumns(cellWidth, cellHeight);
        row.scrollTo(scrollX);
        row.onUpdate(dimens.language);
        row.applyTheme(dimens.theme);

        // The item's flat position is one past its section's header, plus itemid: a header at 5
        // puts itemid 0 at 6. An index past visibleItems leaves quote null, so the row detaches
        // and shows its empty state.
        int idx = itemid + 1 + ((Integer)((AbstractMap.SimpleEntry)sectionBounds.get(sectionid)).getKey()).intValue();
        if (idx < visibleItems.size()) {
            quote = (Quote2)visibleItems.get(idx);
        }

        // setQuote runs after the layout, language and theme passes, and its refresh repaints the
        // row for the new quote.
        row.setQuote(quote, scrollOffset, true);
        return v;
    }

    @Override
    public final void bindItem(Object tag) {
        // Detaches the row from its quote without a refresh, so it stops reacting to that quote's
        // changes.
        if (tag instanceof FuturesQuoteRow) {
            ((FuturesQuoteRow)tag).setQuote(null, 0, false);
        }
    }

    /**
     * Four header types plus four detail types. This matches getItemViewType's i and sz + i when
     * sectionBounds holds the four sections that sectionCount reports.
     */
    @Override
    public final int getViewTypeCount() {
        // a header type and a detail type per section
        return 8;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < 0 || position >= visibleItems.size()) {
            return -1;
        }

        // With bounds (0, 2) and (3, 4), sz is 2: position 0 gives 0, positions 1 and 2 give 2,
        // position 3 gives 1, positions 4 to 7 give 3, and position 8 falls through to -1.
        for (int i = 0, sz = sectionBounds.size(); i < sz; i++) {
            AbstractMap.SimpleEntry bound = (AbstractMap.SimpleEntry)sectionBounds.get(i);
            if (position == ((Integer)bound.getKey()).intValue()) {
                return i; // for header
            }

            if (position <= ((Integer)bound.getKey()).intValue() + ((Integer)bound.getValue()).intValue()) {
                return sz + i; // for details
            }
        }

        return -1;
    }

    @Override
    public final int getCount() {
        return visibleItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return (position < 0 || position >= visibleItems.size()) ? null : (Quote2)visibleItems.get(position);
    }

    @Override
    public final int itemCountInSection(int section) {
        // Returns -1 for a section past sectionBounds and 0 for a null entry.
        return section >= sectionBounds.size() ? -1 :
            sectionBounds.get(section) == null ? 0 : ((Integer)((AbstractMap.SimpleEntry)sectionBounds.get(section)).getValue()).intValue();
    }

    @Override
    public final int sectionCount() {
        return 4;
    }
}
