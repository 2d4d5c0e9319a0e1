/*
 * Feeds a single-section order table whose first row (position 0) is a column header and whose
 * other rows each show one order from items. Each order row is matched against brokerFilters by
 * normalized symbol, and the first match is passed to the row view alongside the order. Both
 * builders reuse a recycled row through its tag, or create a new row when none is there. They then
 * restyle the row for the current size, scroll position, language, theme and sort state.
 */
package app.order.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;

import app.quote3.Quote2;

import app.order.Order3;

import app.util.AppHelper;

public final class BrokerListAdapter extends AbstractTableAdapter {
    public final ArrayList<Order3> items = new ArrayList<Order3>();
    public final ArrayList<Quote2> brokerFilters = new ArrayList<Quote2>();

    public boolean compactMode = true;

    public BrokerListAdapter(Activity context, CustListView lv) {
        super(context, lv);

        // compactMode stays true, hiding row headers, on every device type except 3.
        compactMode = dimens.deviceType != 3;
    }

    //region Adapter methods
    @Override
    public final View createSectionView(int sectionIndex, View parent, ViewGroup container) {
        final Activity ctxt = activity;

        TableHeaderRow view = null;
        // A recycled parent carries its row object as its tag; if there is no parent or no tag, a
        // new row is built and its root view becomes the view returned to the list.
        if (parent != null) {
            view = (TableHeaderRow) parent.getTag();
        }

        if (view == null) {
            view = new TableHeaderRow(ctxt, container);
            view.setSize(cellWidth, cellHeight);
            parent = view.getRowView();
        }

        view.setHeaderHidden(compactMode);
        view.bind(sectionIndex, tableData);

        view.resize(cellWidth, cellHeight);
        view.setScrollPos(scrollX);

        var cur = dimens.language;
        view.refreshTexts();
        view.refreshColors();
        view.setSortState(sortKey, sortOrder);

        return parent;
    }


    @Override
    public final View createItemView(ViewGroup container, View parent, int sectionIndex, int itemIndex) {
        final Activity ctxt = activity;

        OrderListView view = null;

        if (parent != null) {
            view = (OrderListView) parent.getTag();
        }

        if (view == null) {
            view = new OrderListView(ctxt, container);
            view.setSize(cellWidth, cellHeight);
            parent = view.getContentView();
        }
        view.setHeaderHidden(compactMode);
        view.setData(sectionIndex, itemIndex, tableData);

        view.layoutColumns(cellWidth, cellHeight);
        view.scrollTo(scrollX);

        var d = dimens;
        view.onUpdate(d.language);
        view.applyTheme(d.theme);


        Quote2 quote = null;
        Order3 order = null;
        // Positions outside items leave order null.
        if (itemIndex > -1 && itemIndex < items.size()) {
            order = items.get(itemIndex);
        }

        var symbol = order.symbol;
        var market = order.market;

        // Match the broker by symbol & market.
        if (!TextUtils.isEmpty(symbol)) {
            // The order's symbol is normalized with its market before comparison, and the loop
            // keeps the first filter whose ric matches. An empty symbol or no match leaves quote
            // null.
            symbol = AppHelper.normalizeCode(symbol, market, 2);

            for (var broker : brokerFilters) {
                if (AppHelper.isSameSymbol(broker.ric, symbol)) {
                    quote = broker;
                    break;
                }
            }
        }

        view.setSources(order, quote, true);

        return parent;
    }


    @Override
    public final void bindItem(Object itemView) {
        if (itemView instanceof OrderListView) {
            var view = (OrderListView) itemView;
            view.setSources(null, null, false);
        }
    }

    @Override
    public final int itemCountInSection(int section) {
        return items.size();
    }

    @Override
    public final int sectionCount() {
        return 1;
    }

    @Override
    public final Object getItem(int position) {
        // Position 0 is the header, so list positions are shifted by one; for example, position 3
        // returns items.get(2).
        return position == 0 ? null : items.get(position - 1);
    }

    @Override
    public final int getViewTypeCount() {
        // Two view types: 0 for the header row and 1 for order rows, matching getItemViewType.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public final int getCount() {
        // One extra row for the header, so an empty items list still yields a count of 1.
        return items.size() + 1;
    }
    //endregion
}
