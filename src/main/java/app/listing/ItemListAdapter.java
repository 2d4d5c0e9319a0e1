/*
 * Table adapter for a quote list with a single section: each row is a QuoteDetailView bound to a
 * Quote2 from items, and a TableHeaderRow serves as the section header. Row and header views are
 * both recycled through the view tag and restyled on every call with the adapter's cell size,
 * scroll offset, language, theme and sort state. A row's check mark comes from matching the
 * quote's ric against filteredItems, and a change to it is applied on the UI thread.
 */
package app.listing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.auth.UiUpdateTask;
import app.lang.Language;
import app.quote3.Quote2;
import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;
import app.util.AppHelper;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Quote list adapter with a single header section.
 * 报价列表适配器
 */
public final class ItemListAdapter extends AbstractTableAdapter {

    /**
     * Holds Quote2 objects; createItemView casts each entry it reads.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Holds symbol strings that are compared with a quote's ric to decide whether its row is
     * checked.
     */
    public final ArrayList filteredItems = new ArrayList();
    /**
     * Passed to both row and header views as their header-hidden flag.
     */
    public boolean compact = false;

    @Override
    public final void bindItem(Object view) {
        // Only QuoteDetailView rows are reset here; any other view is left untouched.
        if(view instanceof QuoteDetailView) {
            QuoteDetailView row = (QuoteDetailView)view;
            /*
             * 清除数据源
             */
            row.setQuote((Quote2)null, false);
        }
    }

    @Override
    public final int itemCountInSection(int section) {
        return items.size();
    }

    @Override
    public final View createItemView(ViewGroup baseGroup, View view, int section, int row) {
        QuoteDetailView quoteDetailView = null;
        // A recycled view carries its QuoteDetailView in its tag; a missing view or an empty tag
        // builds a new row whose content view is returned instead.
        if(view != null) {
            quoteDetailView = (QuoteDetailView)view.getTag();
        }
        if(quoteDetailView == null) {
            quoteDetailView = new QuoteDetailView(activity, baseGroup);
            quoteDetailView.setSize(cellWidth, cellHeight);
            view = quoteDetailView.getContentView();
        }
        quoteDetailView.setHeaderHidden(compact);
        quoteDetailView.setData(section, row, tableData);
        quoteDetailView.layoutColumns(cellWidth, cellHeight);
        quoteDetailView.scrollTo(scrollX);
        quoteDetailView.onUpdate(dimens.language);
        quoteDetailView.applyTheme(dimens.theme);
        Quote2 quote = (Quote2)items.get(row);
        quoteDetailView.setQuote(quote, true);
        boolean checked = false;
        // A null quote or an empty ric leaves the row unchecked; otherwise the first filtered
        // symbol that AppHelper.isSameSymbol matches checks it.
        if(quote != null) {
            if(!TextUtils.isEmpty(quote.ric)) {
                synchronized(filteredItems) {
                    Iterator iter = filteredItems.iterator();
                    while(iter.hasNext()) {
                        String instr = (String)iter.next();
                        if(AppHelper.isSameSymbol(instr, quote.ric)) {
                            checked = true;
                            break;
                        }
                    }
                }
            }
        }
        // Posts only when the state differs, so rebinding a row whose mark already matches queues
        // nothing.
        if(quoteDetailView.checked != checked) {
            AppHelper.runOnUiThread(new UiUpdateTask(quoteDetailView, checked, 1), quoteDetailView.activity);
        }
        return view;
    }

    @Override
    public final View createSectionView(int section, View view, ViewGroup baseGroup) {
        TableHeaderRow tableRow = null;
        if(view != null) {
            tableRow = (TableHeaderRow)view.getTag();
        }
        if(tableRow == null) {
            tableRow = new TableHeaderRow(activity, baseGroup);
            tableRow.setSize(cellWidth, cellHeight);
            view = tableRow.getRowView();
        }
        tableRow.setHeaderHidden(compact);
        tableRow.bind(section, tableData);
        tableRow.resize(cellWidth, cellHeight);
        tableRow.setScrollPos(scrollX);
        Language language = dimens.language;
        tableRow.refreshTexts();
        tableRow.refreshColors();
        tableRow.setSortState(sortKey, sortOrder);
        return view;
    }

    @Override
    public final int getCount() {
        // One extra slot for the header: with 3 quotes the count is 4, position 0 is the header
        // (null item, view type 0), and positions 1 to 3 map to items 0 to 2.
        return items.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    public ItemListAdapter(Activity context, CustListView list) {
        super(context, list);
    }

    public final void setFilteredItems(ArrayList items) {
        // Null or empty input simply leaves the list cleared.
        filteredItems.clear();
        if(items != null && items.size() > 0) {
            filteredItems.addAll(items);
        }
    }

    @Override
    public final int sectionCount() {
        return 1;
    }
}
