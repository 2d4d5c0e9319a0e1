/*
 * Tracks which order codes from the shared TradingDataCache this view observes and turns them into
 * a filtered, sorted list shown through an OrderBookAdapter. setDataContext registers the view on
 * the cache. Cache events run syncSymbols, which diffs the cache's order codes against
 * subscribedSymbols and moves the per-order observers. Order time changes and window attachment
 * run refreshContent, which filters by client and date, sorts, and posts the result to the adapter
 * on the UI thread. Row taps are resolved back to orders and forwarded to the listener.
 */
package app.portfolio2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.model2.OrderField;
import app.model2.SortOrder;
import app.order.Order3;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.TradingDataCache;
import app.table.SectionListAdapter;
import app.table.TableListener;
import app.ui3.TextBindingLayout;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public final class OrderBookView extends TextBindingLayout implements DataObserver, TableListener {
    public WorkspaceFragment listener = null;

    /**
     * Its target holds the TCTableBaseView inflated in initView; the other methods cast it back to
     * that type.
     */
    public final android.support.v4.media.session.MultiCallback tableHolder = new android.support.v4.media.session.MultiCallback(0);
    /**
     * Order codes currently observed for LastInstrTime; guarded by its own lock and changed only
     * in syncSymbols.
     */
    public final ArrayList<String> subscribedSymbols = new ArrayList<>();
    /**
     * Filtered and sorted copy of subscribedSymbols; row n in onRowChanged refers to the same
     * index.
     */
    public final ArrayList<String> sortedSymbols = new ArrayList<>();
    public final TradingDataCache dataStore;
    public OrderBookAdapter adapter;
    public final OrderField sortField;
    public final SortOrder sortOrder;
    public boolean futuresMode;
    public boolean stockOptionsMode;
    /**
     * Client id that OrderDateFilter matches orders against; null while no context is set.
     */
    public String dataContext;

    public final void initView(final Context context) {
        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.tableHolder.target = (TCTableBaseView) layoutInflater.inflate(LayoutRes.orderbook_view, this, true).findViewById(IdRes.view_TableContent);
        // The adapter is created only once and takes the mode flags at that moment, so the flags
        // must be set before initView runs.
        if (this.adapter == null) {
            final OrderBookAdapter listAdapter = new OrderBookAdapter((Activity)this.context, (TCCustListView)((TCTableBaseView)this.tableHolder.target).viewHolder.listView);
            this.adapter = listAdapter;
            listAdapter.futuresMode = this.futuresMode;
            listAdapter.stockOptionsMode = this.stockOptionsMode;
        }

        final TCTableBaseView tcTable = (TCTableBaseView)this.tableHolder.target;
        if (tcTable != null) {
            // Registers this view for table callbacks such as onRowChanged.
            tcTable.refreshListener = this;
            tcTable.setAdapter(this.adapter);
        }
    }

    @Override
    public final void onFrameAttached(final FrameLayout layout, final int index) {
    }

    @Override
    public final void onItemAction(final int index, final OrderField field) {
    }

    @Override
    public final void onRowChanged(final TCTableBaseView view, final int column, final int row) {
        String orderCode = null;
        // A row beyond the sorted list gives a null code; the lookup passes false for the create
        // flag, and a null order is ignored.
        if (row < this.sortedSymbols.size()) {
            orderCode = this.sortedSymbols.get(row);
        }

        final Order3 order = this.dataStore.getOrCreateOrder(orderCode, false, this.futuresMode, this.stockOptionsMode);
        if (order != null) {
            // The listener must implement OrderSelectionListener, or the cast below throws
            // ClassCastException.
            final WorkspaceFragment listener = this.listener;
            if (listener != null) {
                ((OrderSelectionListener)listener).onOrderSelected(order);
            }
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onRefresh() {
    }

    public final void refreshContent() {
        // The current trade date is the cutoff OrderDateFilter applies to equity orders.
        final Date cutoffDate = app.settings.MarketState.getInstance().getTradeDate();
        final ArrayList<String> symbolsSnapshot;
        // Filtering works on a snapshot taken under the lock, so syncSymbols can keep changing
        // subscribedSymbols while the orders are looked up.
        synchronized(this.subscribedSymbols) {
            symbolsSnapshot = new ArrayList<>(this.subscribedSymbols);
        }
        ArrayList filteredSymbols = AppHelper.filterList(symbolsSnapshot, new OrderDateFilter(this, cutoffDate));
        synchronized(this.sortedSymbols) {
            if (this.sortedSymbols.size() > 0) {
                this.sortedSymbols.clear();
            }

            ArrayList source;
            // If filterList returns null, the unfiltered snapshot is shown instead.
            if (filteredSymbols == null) {
                source = symbolsSnapshot;
            } else {
                source = filteredSymbols;
            }

            this.sortedSymbols.addAll(source);
        }

        // Sorts with OrderComparator, which puts the newest input time first.
        this.sortList(this.sortField, this.sortOrder);
        final SectionListAdapter adapter = this.adapter;
        if (adapter != null) {
            // The adapter and the sorted list go to a task posted to the UI thread of the
            // adapter's activity.
            AppHelper.runOnUiThread(new androidx.fragment.app.TargetValueTask(adapter, this.sortedSymbols, 8), adapter.activity);
        }

    }

    public void setDataContext(final String dataContext) {
        final String currentContext = this.dataContext;
        final TradingDataCache dataStore = this.dataStore;
        // Any previous registration is dropped first, so switching contexts does not leave a
        // second registration on the cache.
        if (currentContext != null) {
            dataStore.unregister(this);
            this.dataContext = null;
        }

        OrderField ordersField = OrderField.Orders;
        // Futures takes precedence when both mode flags are set.
        if (this.futuresMode) {
            ordersField = OrderField.FuturesOrders;
        } else if (this.stockOptionsMode) {
            ordersField = OrderField.StockOptionsOrders;
        }

        // A null or empty context leaves the view unregistered with dataContext null, but
        // syncSymbols still runs.
        if (!TextUtils.isEmpty(dataContext)) {
            this.dataContext = dataContext;
            dataStore.addObserver(this, ordersField);
        }

        this.syncSymbols(ordersField, dataStore);
    }

    public final void setHeaderVisible(final boolean visible) {
        ((TCTableBaseView)this.tableHolder.target).scrollToPosition(0, false);
    }

    public final void sortList(final OrderField field, final SortOrder order) {
        // An empty list is left untouched without taking the lock.
        if (this.sortedSymbols.size() == 0) {
            return;
        }

        synchronized(this.sortedSymbols) {
            Collections.sort(this.sortedSymbols, new OrderComparator(this));
        }
    }

    public final void syncSymbols(final OrderField field, final TradingDataCache cache) {
        // Only three field ordinals cause a resync; any other field, None, or a null cache does
        // nothing.
        if (field != OrderField.None && cache != null) {
            switch(field.ordinal()) {
                case 154:
                case 832:
                case 833:
                    // Example: subscribed [A, B] against cache codes [B, C] gives added [C] and
                    // removed [A]; A loses its observer and C gains one on LastInstrTime.
                    ArrayList<String> currentCodes = cache.getOrderRefNums(this.futuresMode, this.stockOptionsMode);
                    ArrayList<String> removedCodes = new ArrayList<>();
                    ArrayList<String> addedCodes = new ArrayList<>();
                    synchronized(this.subscribedSymbols) {
                        for (String code : currentCodes) {
                            if (this.subscribedSymbols.indexOf(code) == -1) {
                                addedCodes.add(code);
                            }
                        }

                        for (String code : this.subscribedSymbols) {
                            if (currentCodes.indexOf(code) == -1) {
                                removedCodes.add(code);
                            }
                        }

                        OrderField observedField = OrderField.LastInstrTime;
                        // Removals run before additions, and both happen inside the
                        // subscribedSymbols lock.
                        for (String code : removedCodes) {
                            Order3 order = this.dataStore.getOrCreateOrder(code, false, this.futuresMode, this.stockOptionsMode);
                            if (order != null) {
                                order.unregister(this);
                            }

                            this.subscribedSymbols.remove(code);
                        }

                        for (String code : addedCodes) {
                            this.subscribedSymbols.add(code);
                            Order3 order = this.dataStore.getOrCreateOrder(code, false, this.futuresMode, this.stockOptionsMode);
                            if (order != null) {
                                order.addObserver(this, observedField);
                            }
                        }
                    }

                    // Runs after the lock is released; refreshContent takes its own snapshot under
                    // the same lock.
                    this.refreshContent();
                    break;
                default:
                    break;
            }
        }
    }

    public OrderBookView(final Activity activity) {
        super(activity);
        this.sortField = OrderField.None;
        this.sortOrder = SortOrder.Descending;
        this.futuresMode = false;
        this.stockOptionsMode = false;
        this.dataContext = null;
        this.adapter = null;
        this.dataStore = TradingDataCache.getInstance();
        this.initView(activity);
    }

    /**
     * The mode flags are assigned before initView, so the adapter created there gets the
     * derivative settings.
     */
    public OrderBookView(final Activity activity, final boolean futuresMode, final boolean stockOptionsMode) {
        super(activity);
        this.sortField = OrderField.None;
        this.sortOrder = SortOrder.Descending;
        this.futuresMode = false;
        this.stockOptionsMode = false;
        this.dataContext = null;
        this.adapter = null;
        this.dataStore = TradingDataCache.getInstance();
        this.futuresMode = futuresMode;
        this.stockOptionsMode = stockOptionsMode;
        this.initView(activity);
    }

    /**
     * Rebuilds the list each time the view is attached to a window.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.refreshContent();
    }

    @Override
    public final void onDataChanged(final ObserverRegistry source, final OrderField field) {
        // Cache events resync the code list, while a LastInstrTime change on an observed order
        // re-filters and re-sorts it.
        if (source instanceof TradingDataCache) {
            this.syncSymbols(field, (TradingDataCache)source);
        } else if (source instanceof Order3 && field == OrderField.LastInstrTime) {
            this.refreshContent();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onPositionChanged(final int first, final int second) {
    }
}
