/*
 * Drives a sectioned list whose behaviour depends on viewType, which is fixed at construction.
 * Type 0 treats rows as Integer ids and looks each one up in itemStates to get a Symbol. Other
 * types treat rows as String keys and resolve each through the cache to an Order3. Both view
 * builders reuse a recycled view through the holder stored in its tag, rebind the holder to the
 * current row's data and unregister it from the data it showed before. Position 0 is the header,
 * so counts and item lookups are offset by one.
 */
package app.priralor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.biometric.RowPanelViews;
import androidx.fragment.app.ListRefillTask;

import app.cell.ActionDispatcher;
import app.equity.us.RowClickListener;
import app.model2.OrderField;
import app.order.Order3;
import app.orders.OrderListView;
import app.orders.OrderRowHolder;
import app.orders.SeparatorRowView;
import app.profile.RowViews;
import app.quote3.Symbol;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.AppSettings;
import app.table.SectionListAdapter;
import app.util.AppHelper;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// Adapter for grey market rows (viewType 0) or trade history rows (any other viewType).
public final class PriraLorListAdapter extends SectionListAdapter {
    /**
     * Holds Integer ids for type 0 and String order keys for other types; getItem, getCount and
     * getRowCount all read it directly.
     */
    public final ArrayList rows;
    /**
     * Created only when viewType is not 1; it maps a row id to its Symbol, and getRowView reads it
     * only in case 0.
     */
    public HashMap itemStates;
    public final int viewType;

    public PriraLorListAdapter(Activity activity, TCCustListView listView, int tickerType) {
        super(activity, listView);
        this.viewType = tickerType;
        this.rows = new ArrayList();
        if (this.viewType != 1) {
            this.itemStates = new HashMap();
        }
    }

    /**
     * Builds a row view or reuses a recycled one. Inflation and the findViewById lookups happen
     * only when the view has no tagged holder. Every call then sets the holder's indices, language
     * and theme, swaps the observed data object and fills the cells.
     */
    @Override
    public final View getRowView(ViewGroup parent, View view, int columnIdx, int rowIdx) {
        switch (viewType) {
            case 0:
                // Stays Integer.MIN_VALUE when rowIdx is past the end of rows, and the itemStates
                // lookup then uses that key.
                int intValue = Integer.MIN_VALUE;
                PriraLorHeaderView tab = null;
                if (view != null) {
                    tab = (PriraLorHeaderView) view.getTag();
                }
                if (tab == null) {
                    PriraLorHeaderView tab2 = new PriraLorHeaderView(this.activity, parent);
                    // Inflated against the holder's parent with attachToRoot false, so the list,
                    // not the inflater, attaches the view.
                    view = ((ViewGroup) tab2.context.getLayoutInflater().inflate(LayoutRes.tc_priralor_row_ctrl, tab2.parentView, false));
                    tab2.cellHolder.view = view;
                    view.setTag(tab2);
                    TextView lblFirstTradeDate = (TextView) view.findViewById(IdRes.lbl_FirstTradeDate);
                    RowViewHolder rowViewHolder = tab2.views;
                    rowViewHolder.valueText = lblFirstTradeDate;
                    rowViewHolder.primaryText = (TextView) view.findViewById(IdRes.lbl_Name);
                    rowViewHolder.captionText = (TextView) view.findViewById(IdRes.lbl_Exchg);
                    rowViewHolder.secondaryText = (TextView) view.findViewById(IdRes.lbl_Symbol);
                    rowViewHolder.divider = view.findViewById(IdRes.viewSep);
                    ((ViewGroup) tab2.cellHolder.view).setOnClickListener(new RowClickListener(tab2, 1));
                    tab = tab2;
                    // The view returned to the list is whatever getCellView gives back, not the
                    // inflated layout reference itself.
                    view = tab2.getCellView();
                }
                if (rowIdx < this.rows.size()) {
                    intValue = ((Integer) this.rows.get(rowIdx)).intValue();
                }
                // An id with no entry gives null, and the row is then left without a quote after
                // the unregister step below.
                Symbol m = (Symbol) this.itemStates.get(intValue);
                tab.columnIndex = columnIdx;
                tab.rowIndex = rowIdx;
                tab.onUpdate(this.appState.language);
                tab.applyHighlight(this.appState.theme);
                // The old quote must be unregistered before rebinding; otherwise a recycled view
                // would keep getting updates for the row it showed before.
                if (tab.quote != null) {
                    tab.quote.unregister(tab);
                    tab.quote = null;
                }
                if (m != null) {
                    tab.quote = m;
                    tab.initColumns();
                    // initColumns runs before addObservers, so the quote registers the holder for
                    // the current set of columns.
                    tab.quote.addObservers(tab, tab.columns);
                }
                tab.ready = false;
                // Without a quote, a new Symbol(Integer.MIN_VALUE) is passed instead, so bindField
                // always gets a non-null source.
                if (tab.quote == null) {
                    m = new Symbol(Integer.MIN_VALUE);
                } else {
                    m = tab.quote;
                }
                // Binding happens under the columns lock, so code that also locks on the list
                // cannot change it while it is iterated.
                synchronized(tab.columns) {
                    Iterator iterator = tab.columns.iterator();
                    while(iterator.hasNext()) {
                        OrderField field;
                        Object next = iterator.next();
                        field = (OrderField)next;
                        tab.bindField(field, m);
                    }

                    return view;
                }
            default:
                // Trade history rows follow the same recycle-or-inflate pattern, with an
                // OrderListView holder and the trade history layout.
                OrderListView tab2 = null;
                if (view != null) {
                    tab2 = (OrderListView) view.getTag();
                }
                if (tab2 == null) {
                    tab2 = new OrderListView(this.activity, parent);
                    view = ((ViewGroup) tab2.context.getLayoutInflater().inflate(LayoutRes.equity_tradehistory_row_ctrl, tab2.parentView, false));
                    tab2.cellHolder.view = view;
                    view.setTag(tab2);
                    TextView lblExchg = (TextView) view.findViewById(IdRes.lbl_Exchg);
                    OrderRowHolder orderRowHolder = tab2.rowHolder;
                    orderRowHolder.exchangeText = lblExchg;
                    orderRowHolder.codeText = (TextView) view.findViewById(IdRes.lbl_Symbol);
                    orderRowHolder.priceText = (TextView) view.findViewById(IdRes.lbl_Name);
                    orderRowHolder.tablePriceText = (TextView) view.findViewById(IdRes.lbl_Price);
                    orderRowHolder.nameText = (TextView) view.findViewById(IdRes.lbl_Status);
                    orderRowHolder.qtyView = (TextView) view.findViewById(IdRes.lbl_Qty);
                    orderRowHolder.buySellView = (TextView) view.findViewById(IdRes.lbl_BS);
                    orderRowHolder.timeView = (TextView) view.findViewById(IdRes.lbl_Time);
                    orderRowHolder.extraView = view.findViewById(IdRes.viewSep);
                    view = tab2.getCellView();
                }
                // When rows is empty, no order is fetched and the row binds nothing. When rowIdx
                // is past the end, itemVal stays null but getOrCreateOrder still runs with it.
                String itemVal = null;
                Order3 order = null;
                if (this.rows != null && this.rows.size() > 0) {
                    if (rowIdx < this.rows.size()) {
                        itemVal = (String) this.rows.get(rowIdx);
                    }
                    order = this.cache.getOrCreateOrder(itemVal, true, false, false);
                }

                tab2.columnIndex = columnIdx;
                tab2.rowIndex = rowIdx;
                tab2.onUpdate(this.appState.language);
                tab2.applyHighlight(this.appState.theme);
                // As in case 0, the previous order is detached first so a recycled view stops
                // observing it.
                if (tab2.order != null) {
                    tab2.order.unregister(tab2);
                    tab2.order = null;
                }

                if (order != null) {
                    tab2.order = order;
                    tab2.initColumns();
                    tab2.order.addObservers(tab2, tab2.columns);
                    tab2.order.addObservers(tab2, tab2.columns);
                }

                // refreshAll runs whether or not an order was bound on this call.
                tab2.refreshAll();
                return view;
        }
    }

    /**
     * Builds the single header. Type 0 uses a PriraLorHeaderPresenter that receives language and
     * theme; other types use a SeparatorRowView that receives only the theme. Both reuse the
     * tagged holder of a recycled view and record the section index in lastRow.
     */
    @Override
    public final View getSectionHeaderView(int i, View view, ViewGroup parent) {
        switch (viewType) {
            case 0:
                PriraLorHeaderPresenter headerPresenter = null;
                if (view != null) {
                    headerPresenter = (PriraLorHeaderPresenter) view.getTag();
                }
                if (headerPresenter == null) {
                    headerPresenter = new PriraLorHeaderPresenter(this.activity, parent);
                    view = ((ViewGroup) headerPresenter.activity.getLayoutInflater().inflate(LayoutRes.tc_priralor_header_ctrl, headerPresenter.cellView, false));
                    headerPresenter.cellHolder.view = view;
                    view.setTag(headerPresenter);
                    TextView lblFirstTradeDate = (TextView) view.findViewById(IdRes.lbl_FirstTradeDate);
                    RowPanelViews headerViews = headerPresenter.headerViews;
                    headerViews.b = lblFirstTradeDate;
                    headerViews.a = (TextView) view.findViewById(IdRes.lbl_Name);
                    headerViews.c = view.findViewById(IdRes.viewSep);
                    view = headerPresenter.getCellView();
                }
                headerPresenter.lastRow = i;
                AppSettings appSettings = this.appState;
                headerPresenter.onMeasured(appSettings.language);
                headerPresenter.onDataChanged(appSettings.theme);
                return view;
            default: {
                SeparatorRowView separatorRow = null;
                if (view != null) {
                    separatorRow = (SeparatorRowView) view.getTag();
                }
                if (separatorRow == null) {
                    separatorRow = new SeparatorRowView(this.activity, parent);
                    view = ((ViewGroup) separatorRow.activity.getLayoutInflater().inflate(LayoutRes.equity_tradehistory_header_ctrl, separatorRow.cellView, false));
                    separatorRow.cellHolder.view = view;
                    view.setTag(separatorRow);
                    TextView lblName = (TextView) view.findViewById(IdRes.lbl_Name);
                    RowViews separatorHolder = separatorRow.separatorHolder;
                    separatorHolder.value2 = lblName;
                    separatorHolder.value1 = (TextView) view.findViewById(IdRes.lbl_Price);
                    separatorHolder.value = (TextView) view.findViewById(IdRes.lbl_Time);
                    separatorHolder.caption = (TextView) view.findViewById(IdRes.lbl_Status);
                    separatorHolder.separator = view.findViewById(IdRes.viewSep);
                    view = separatorRow.getCellView();
                }
                separatorRow.lastRow = i;
                AppSettings rowSettings = this.appState;
                separatorRow.onDataChanged(rowSettings.theme);
                return view;
            }
        }
    }

    /**
     * Does not change rows itself. It posts a task carrying the new list to the UI thread through
     * AppHelper.runOnUiThread: an ActionDispatcher for type 0 and a ListRefillTask for other
     * types, each with its own int argument.
     */
    public final void updateRows(ArrayList rowIdList) {
        switch (this.viewType) {
            case 0:
                AppHelper.runOnUiThread(new ActionDispatcher(this, rowIdList, 2), this.activity);
                return;
            default:
                AppHelper.runOnUiThread(new ListRefillTask(this, rowIdList, 8), this.activity);
        }
    }

    /**
     * Adds one for the header at position 0. Type 0 with 3 rows gives 4. Other types sum
     * getRowCount over max(getSectionCount(), 1) sections; since getSectionCount returns 1, that
     * is also rows.size() + 1, so 3 rows again give 4.
     */
    @Override
    public final int getCount() {
        switch (viewType) {
            case 0:
                return this.rows.size() + 1;
            default:
                int count = 1;
                int sectionCount = Math.max(getSectionCount(), 1);
                for (int section = 0; section < sectionCount; section++) {
                    count = count + getRowCount(section);
                }
                return count;
        }
    }

    /**
     * Position 0 is the header and returns null; position i maps to rows[i - 1], so position 1
     * gives the first row. A position past rows.size() makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public final Object getItem(int i) {
        switch (viewType) {
            case 0:
                return i == 0 ? null : this.rows.get(i - 1);
            default:
                return i == 0 ? null : this.rows.get(i - 1);
        }
    }

    /**
     * Always a single section, so the loop in getCount runs once.
     */
    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * Position 0 is type 0 for the header and every other position is type 1 in both branches,
     * matching the two types from getViewTypeCount.
     */
    @Override
    public final int getItemViewType(int i) {
        switch (this.viewType) {
            case 0:
                return i == 0 ? 0 : 1;
            default:
                return i == 0 ? 0 : 1;
        }
    }

    /**
     * Every section reports all rows; with the single section this is just rows.size().
     */
    @Override
    public final int getRowCount(int i) {
        switch (viewType) {
            case 0:
                return this.rows.size();
            default:
                return this.rows.size();
        }
    }
}
