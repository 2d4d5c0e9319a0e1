/*
 * Adapter for a single-section order table with one header row followed by one row per String key
 * in items. createItemView builds or reuses data rows, resolving each key to an Order3 and, when
 * its symbol normalizes, to a Quote2 from styleCache. createSectionView builds the header row, and
 * applies the current sort key and order.
 */
package app.order.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListRefillTask;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.lang.Language;
import app.model2.CountryCode;
import app.model2.MarketCode;
import app.order.Order3;
import app.quote3.Quote2;
import app.settings.AppSettings;
import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;
import app.util.AppHelper;

/**
 * Table adapter whose items are String keys, each resolved to an Order3 through fontCache.getOrCreateOrder
 * when a row is built.
 */
public final class OrderListAdapter extends AbstractTableAdapter
{
    public final ArrayList items;
    /**
     * False only when dimens.marketType is CountryCode.VN and displayMode is 3, while VN with
     * displayMode 2 gives true. Both header and data rows receive it through setHeaderHidden.
     */
    public boolean showFirst;

    public OrderListAdapter(final Activity context, final CustListView listView)
    {
        super(context, listView);
        this.items = new ArrayList();
        this.showFirst = true;

        final AppSettings dimens = this.dimens;
        this.showFirst = (dimens.marketType != CountryCode.VN || dimens.displayMode != 3);
    }

    /**
     * A recycled view is reused when its tag holds an OrderTableRow; otherwise a new row is sized
     * and its content view returned. Size, columns, scroll position, texts and theme are then set
     * on every call, so a reused row takes the current layout.
     */
    @Override
    public final View createItemView(final ViewGroup viewGroup, View itemView, final int n, final int n2)
    {
        OrderTableRow orderTableRow = null;
        if (itemView != null)
        {
            orderTableRow = (OrderTableRow) itemView.getTag();
        }
        if (orderTableRow == null)
        {
            orderTableRow = new OrderTableRow(this.activity, viewGroup);
            orderTableRow.setSize(this.cellWidth, this.cellHeight);
            itemView = orderTableRow.getContentView();
        }
        orderTableRow.setHeaderHidden(this.showFirst);

        orderTableRow.setData(n, n2, this.tableData);
        orderTableRow.layoutColumns(this.cellWidth, this.cellHeight);
        orderTableRow.scrollTo(this.scrollX);

        final AppSettings dimens = this.dimens;
        final Language language = dimens.language;
        orderTableRow.updateContent();
        orderTableRow.applyTheme(dimens.theme);

        Order3 itemByIndex = null;
        // n2 is used directly as an index into items. Outside the list, the row is bound with a
        // null order and a null quote.
        if (n2 > -1 && n2 < this.items.size())
        {
            itemByIndex = this.fontCache.getOrCreateOrder((String) this.items.get(n2), false, false, false);
        }
        Quote2 quote = null;
        if (itemByIndex != null)
        {
            final String symbol = itemByIndex.symbol;
            final MarketCode market = itemByIndex.market;
            // The quote lookup is skipped when TextUtils.isEmpty flags the symbol or its normalized code; the
            // row is then bound with a null quote.
            if (!TextUtils.isEmpty(symbol))
            {
                final String normalizeCode = AppHelper.normalizeCode(symbol, market, 2);
                if (!TextUtils.isEmpty(normalizeCode))
                {
                    quote = this.styleCache.getQuote(normalizeCode, false);
                }
            }
        }
        orderTableRow.bindSources(itemByIndex, quote, true);
        return itemView;
    }

    /**
     * Detaches a row from its sources by binding nulls with the flag false. Other objects are
     * ignored.
     */
    @Override
    public final void bindItem(final Object o)
    {
        if (o instanceof OrderTableRow)
        {
            ((OrderTableRow) o).bindSources(null, null, false);
        }
    }

    /**
     * One position more than items, for the header: 3 keys give 4, getItem(0) is null, and
     * getItem(1) returns items.get(0).
     */
    @Override
    public final int getCount()
    {
        return 1 + this.items.size();
    }

    @Override
    public final Object getItem(final int n)
    {
        return n == 0 ? null : this.items.get(n - 1);
    }

    /**
     * Position 0 is type 0 and all others are type 1, matching the two types that getViewTypeCount
     * reports.
     */
    @Override
    public final int getItemViewType(final int n)
    {
        if (n == 0)
        {
            return 0;
        }
        return 1;
    }

    @Override
    public final int getViewTypeCount()
    {
        return 2;
    }

    /**
     * The section index is ignored because sectionCount returns 1.
     */
    @Override
    public final int itemCountInSection(final int n)
    {
        return this.items.size();
    }

    @Override
    public final int sectionCount()
    {
        return 1;
    }

    /**
     * Follows the same reuse-by-tag pattern as createItemView. The sort key and order are applied
     * last, so the header shows the current sort.
     */
    @Override
    public final View createSectionView(final int n, View itemView, final ViewGroup viewGroup)
    {
        TableHeaderRow tableHeaderRow = null;
        if (itemView != null)
        {
            tableHeaderRow = (TableHeaderRow) itemView.getTag();
        }
        if (tableHeaderRow == null)
        {
            tableHeaderRow = new TableHeaderRow(this.activity, viewGroup);
            tableHeaderRow.setSize(this.cellWidth, this.cellHeight);
            itemView = tableHeaderRow.getRowView();
        }
        tableHeaderRow.setHeaderHidden(this.showFirst);

        tableHeaderRow.bind(n, this.tableData);
        tableHeaderRow.resize(this.cellWidth, this.cellHeight);
        tableHeaderRow.setScrollPos(this.scrollX);

        final AppSettings dimens = this.dimens;
        Language language = dimens.language;
        tableHeaderRow.refreshTexts();

        tableHeaderRow.refreshColors();

        tableHeaderRow.setSortState(this.sortKey, this.sortOrder);
        return itemView;
    }

    /**
     * The list is handed to ListRefillTask through AppHelper.runOnUiThread with the activity, rather than
     * being applied directly.
     */
    public final void setItems(final ArrayList items)
    {
        AppHelper.runOnUiThread(new ListRefillTask(this, items, 16), this.activity);
    }
}
