/*
 * Binds one side of an options order book to a sectioned list, with one section, a header and one
 * row for each entry in items. Mode 0 uses the ask layouts and series.secondary, and every other
 * mode uses the bid layouts and series.primary. updateData stores the Series and posts the new
 * item list to the UI thread through a ListUpdateTask. getRowView then turns each row's key into a
 * Sample from the Series, and the Sample's tag into a Quote2 from MarketDataStore. It subscribes
 * the row's cell to that quote, so the cell tracks live data until it is recycled for another row.
 */
package app.options;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import app.base.ObserverRegistry;
import app.cache.ListHolder;
import app.lang.Language;
import app.model.Sample;
import app.model.Series;
import app.quote3.Quote2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.ListUpdateTask;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.table.SectionListAdapter;
import app.ui3.ViewClickDispatcher;
import app.util.AppHelper;

import java.util.ArrayList;

/**
 * Adapter for the ask or bid side of the option table
 */
public final class OrderBookAdapter extends SectionListAdapter {

    /**
     * Read by getRowView on every bind: mode 0 looks keys up in its secondary map and other modes
     * in its primary map. While it is null, no row gets a Sample or a quote.
     */
    public Series priceData;
    // Flag, that shows the mode for this table view.
    public final int mode;
    /**
     * Row keys, cast to Double by getRowView; getCount and getRowCount both derive their sizes
     * from this list.
     */
    public final ArrayList items;

    /**
     * The mode is fixed for the adapter's lifetime, and items starts empty in every mode, so a new
     * adapter reports no data rows.
     */
    public OrderBookAdapter(Activity context, TCCustListView listView, int mode) {
        super(context, listView);
        this.mode = mode;

        switch (mode) {
            case 1:
                new ArrayList();
                this.items = new ArrayList();
                break;
            default:
                new ArrayList();
                this.items = new ArrayList();
                break;
        }
    }

    @Override
    public final int getRowCount(int numberOfRows) {
        // Both branches return items.size(), so numberOfRows has no effect on the result.
        switch (this.mode) {
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final View getSectionHeaderView(int section, View view, ViewGroup viewGroup) {

        OrderHeaderCell orderCell;
        ThirdWidthView thirdWidthCell;

        int mode = this.mode;
        AppSettings appSettings = this.appState;
        Activity context = this.activity;

        // Both branches follow the same recycle-or-inflate pattern, but mode 0 builds an
        // OrderHeaderCell over option_ask_header_ctrl and every other mode builds a ThirdWidthView
        // over option_bid_header_ctrl.
        switch (mode) {
            default:
                // Retrieve the existing cell view from table view.
                thirdWidthCell = view != null ? (ThirdWidthView) view.getTag() : null;

                if (thirdWidthCell == null) {
                    // If the cell view was not reusable, create a new cell view
                    thirdWidthCell = new ThirdWidthView(context, viewGroup);
                    ViewGroup v = (ViewGroup) thirdWidthCell.activity.getLayoutInflater().inflate(
                            LayoutRes.option_bid_header_ctrl,
                            thirdWidthCell.cellView, false);
                    thirdWidthCell.cellHolder.view = v;
                    // Tagging the inflated root with its cell is what lets a later call get the
                    // cell back from a recycled view through getTag; an untagged view would be
                    // inflated again.
                    v.setTag(thirdWidthCell);

                    RelativeLayout leftPanel = (RelativeLayout) v.findViewById(
                            IdRes.panel_Left);
                    OrderHeaderHolder ohh = thirdWidthCell.columns;
                    ohh.leftPanel = leftPanel;

                    RelativeLayout rightPanel = (RelativeLayout) v.findViewById(
                            IdRes.panel_Right);
                    ohh.oiLabel = (TextView) v.findViewById(IdRes.lbl_OI);
                    ohh.priceLabel = (TextView) v.findViewById(
                            IdRes.lbl_Bid);
                    // getCellView returns cellHolder.view, which now holds the header just
                    // inflated rather than the base cell layout, so the list receives and later
                    // recycles that header.
                    view = thirdWidthCell.getCellView();
                }

                // This is set for new and recycled cells alike, so a reused header records the
                // section it now shows.
                thirdWidthCell.lastRow = section;
                // Resize the header labels
                thirdWidthCell.onMeasured(appSettings.language);
                return view;
            case 0:
                // Retrieve the existing cell view from table view.
                orderCell = view != null ? (OrderHeaderCell) view.getTag() : null;

                // If the cell view was not reusable, create a new cell view
                if (orderCell == null) {
                    orderCell = new OrderHeaderCell(context, viewGroup);
                    ViewGroup v = (ViewGroup) orderCell.activity.getLayoutInflater().inflate(
                            LayoutRes.option_ask_header_ctrl,
                            orderCell.cellView, false);
                    orderCell.cellHolder.view = v;
                    v.setTag(orderCell);

                    TextView priceLabel = (TextView) v.findViewById(
                            IdRes.lbl_Ask);
                    OrderHeaderHolder ohh = orderCell.headerViews;
                    ohh.priceLabel = priceLabel;

                    ohh.oiLabel = (TextView) v.findViewById(IdRes.lbl_OI);

                    RelativeLayout leftPanel = (RelativeLayout) v.findViewById(IdRes.panel_Left);
                    ohh.leftPanel = leftPanel;

                    RelativeLayout rightPanel = (RelativeLayout) v.findViewById(
                            IdRes.panel_Right);
                    view = orderCell.getCellView();
                }

                orderCell.lastRow = section;
                // Resize the header labels
                orderCell.onMeasured(appSettings.language);
                return view;
        }
    }

    @Override
    public final View getRowView(ViewGroup viewGroup, View view, int column, int row) {

        ArrayList itemList = this.items;
        int tableMode = this.mode;
        AppSettings appSettings = this.appState;
        MarketDataStore marketData = this.settings;
        // This is the fallback key for a row past the end of items, such as the one extra row that
        // getCount adds.
        double price_hk = Double.NaN;
        Activity context = this.activity;

        switch (tableMode) {
            // Ask side: FuturesSummaryView cells over option_ask_row_ctrl, a click dispatcher
            // built with code 19, and keys resolved through series.secondary.
            case 0: {
                // Retrieve the existing cell view from table view.
                FuturesSummaryView dataCell = view != null ? (FuturesSummaryView) view.getTag() : null;

                // If the cell view was not reusable, create a new cell view
                if (dataCell == null) {
                    // The cell is constructed with viewGroup, the list itself, and the row layout
                    // is inflated against the cell's parentView without being attached; the list
                    // adds the returned view itself.
                    dataCell = new FuturesSummaryView(context, viewGroup);
                    View v = (ViewGroup) dataCell.context.getLayoutInflater().inflate(
                            LayoutRes.option_ask_row_ctrl,
                            dataCell.parentView, false);
                    ListHolder holder = dataCell.cellHolder;
                    holder.view = v;
                    v.setTag(dataCell);
                    TextView bidPrice = (TextView) v.findViewById(
                            IdRes.lbl_BidPrice);
                    ViewHolder viewsUI = dataCell.cells;
                    viewsUI.bidPriceLabel = bidPrice;
                    viewsUI.bidQtyLabel = (TextView) v.findViewById(
                            IdRes.lbl_BidQty);
                    viewsUI.askPriceLabel = (TextView) v.findViewById(
                            IdRes.lbl_AskPrice);
                    viewsUI.askQtyLabel = (TextView) v.findViewById(
                            IdRes.lbl_AskQty);
                    viewsUI.nominalLabel = (TextView) v.findViewById(
                            IdRes.lbl_Last);
                    viewsUI.lastQtyLabel = (TextView) v.findViewById(
                            IdRes.lbl_LastQty);
                    viewsUI.volumeLabel = (TextView) v.findViewById(
                            IdRes.lbl_Turnover);
                    viewsUI.openInterestLabel = (TextView) v.findViewById(
                            IdRes.lbl_OI);
                    viewsUI.positionLabel = (TextView) v.findViewById(
                            IdRes.lbl_Position);
                    viewsUI.leftPanel = v.findViewById(
                            IdRes.panel_Left);
                    viewsUI.rightPanel = v.findViewById(
                            IdRes.panel_Right);
                    ((ViewGroup) holder.view).setOnClickListener(new ViewClickDispatcher(19, dataCell));
                    view = dataCell.getCellView();
                }
                // With 3 items, rows 0 to 2 read their own Double key and row 3 gets NaN.
                Double instCode = row < itemList.size() ? ((Double) itemList.get(row)).doubleValue() : price_hk;
                Series series = this.priceData;
                // A missing Series or an unknown key yields no Sample, and so no quote, for this
                // row.
                Sample price = series != null ? series.secondary.get(instCode) : null;
                Quote2 quote;
                if (price != null) {
                    quote = marketData.getStockList(price.tag, true);
                } else {
                    quote = null;
                }
                // Row and column are written on every bind because a recycled cell still carries
                // the position of the row it showed before.
                dataCell.columnIndex = column;
                dataCell.rowIndex = row;
                Language language = appSettings.language;
                dataCell.refresh();
                dataCell.applyHighlight(appSettings.theme);
                // A recycled cell may still be registered with the quote of its previous row;
                // removing it first stops that quote from updating this row.
                ObserverRegistry registry = dataCell.quote;
                if (registry != null) {
                    registry.unregister(dataCell);
                    dataCell.quote = null;
                }
                // The field list is rebuilt before addObservers because it is passed as the set of
                // fields the cell watches. When there is no quote, the cell stays unsubscribed.
                if (quote != null) {
                    dataCell.quote = quote;
                    dataCell.buildFieldList();
                    dataCell.quote.addObservers(dataCell, dataCell.fields);
                }
                // This refresh runs after the subscription has changed, so the cell shows the new
                // quote, or the lack of one, rather than the state from the first refresh.
                dataCell.refresh();
                return view;
            }
            // Bid side, used for every mode except 0: FuturesDetailView cells,
            // option_bid_row_ctrl, code 20 and series.primary, with the same binding steps as the
            // ask side.
            default: {
                // Retrieve the existing cell view from table view.
                FuturesDetailView detailsCell = view != null ? (FuturesDetailView) view.getTag() : null;

                // If the cell view was not reusable, create a new cell view
                if (detailsCell == null) {
                    detailsCell = new FuturesDetailView(context, viewGroup);
                    View v = (ViewGroup) detailsCell.context.getLayoutInflater().inflate(
                            LayoutRes.option_bid_row_ctrl,
                            detailsCell.parentView, false);
                    ListHolder holder = detailsCell.cellHolder;
                    holder.view = v;
                    v.setTag(detailsCell);
                    TextView bidPrice = (TextView) v.findViewById(
                            IdRes.lbl_BidPrice);
                    ViewHolder viewsUI = detailsCell.cells;
                    viewsUI.bidPriceLabel = bidPrice;
                    viewsUI.bidQtyLabel = (TextView) v.findViewById(
                            IdRes.lbl_BidQty);
                    viewsUI.askPriceLabel = (TextView) v.findViewById(
                            IdRes.lbl_AskPrice);
                    viewsUI.askQtyLabel = (TextView) v.findViewById(
                            IdRes.lbl_AskQty);
                    viewsUI.nominalLabel = (TextView) v.findViewById(
                            IdRes.lbl_Last);
                    viewsUI.lastQtyLabel = (TextView) v.findViewById(
                            IdRes.lbl_LastQty);
                    viewsUI.volumeLabel = (TextView) v.findViewById(
                            IdRes.lbl_Turnover);
                    viewsUI.openInterestLabel = (TextView) v.findViewById(
                            IdRes.lbl_OI);
                    viewsUI.positionLabel = (TextView) v.findViewById(
                            IdRes.lbl_Position);
                    viewsUI.leftPanel = v.findViewById(
                            IdRes.panel_Left);
                    viewsUI.rightPanel = v.findViewById(
                            IdRes.panel_Right);
                    ((ViewGroup) holder.view).setOnClickListener(new ViewClickDispatcher(20, detailsCell));
                    view = detailsCell.getCellView();
                }
                Double instCode = row < itemList.size() ? ((Double) itemList.get(row)).doubleValue() : price_hk;
                Series series = this.priceData;
                // This differs from the ask branch only in reading series.primary instead of
                // series.secondary.
                Sample price = series != null ? series.primary.get(instCode) : null;
                Quote2 quote;
                if (price != null) {
                    quote = marketData.getStockList(price.tag, true);
                } else {
                    quote = null;
                }
                detailsCell.columnIndex = column;
                detailsCell.rowIndex = row;
                Language language = appSettings.language;
                detailsCell.refresh();
                detailsCell.applyHighlight(appSettings.theme);
                // The same unsubscribe-then-subscribe order as the ask branch keeps recycled cells
                // from following a stale quote.
                ObserverRegistry registry = detailsCell.quote;
                if (registry != null) {
                    registry.unregister(detailsCell);
                    detailsCell.quote = null;
                }
                if (quote != null) {
                    detailsCell.quote = quote;
                    detailsCell.buildFieldList();
                    detailsCell.quote.addObservers(detailsCell, detailsCell.fields);
                }
                detailsCell.refresh();
                return view;
            }
        }
    }

    /**
     * priceData is assigned at once on the calling thread, while the item list travels in a
     * ListUpdateTask run on the activity's UI thread, built with code 5 for mode 0 and 6
     * otherwise. A row bound between the two steps sees the new Series with the old items.
     */
    public final void updateData(ArrayList itemList, Series priceData) {
        switch (this.mode) {
            default:
                this.priceData = priceData;
                AppHelper.runOnUiThread(new ListUpdateTask(this, itemList, 6), this.activity);
                return;
            case 0:
                this.priceData = priceData;
                AppHelper.runOnUiThread(new ListUpdateTask(this, itemList, 5), this.activity);
                return;
        }
    }

    /**
     * 行总数
     * */
    @Override
    public final int getCount() {
        int iCount = 0;
        ArrayList data = this.items;
        switch (this.mode) {
            case 1: {
                iCount = data.size();
                break;
            }
            default: {
                iCount = data.size();
                break;
            }
        }

        // The total is the number of items plus one; for example, 4 items give 5 list rows. The
        // extra row matches the separate view type that getItemViewType gives row 0.
        return (iCount + 1);
    }

    @Override
    public final Object getItem(int row) {
        ArrayList data = this.items;
        // Only mode 0 exposes the raw key at the given position; every other mode returns null for
        // any row.
        switch (this.mode) {
            default: {
                return null;
            }
            case 0: {
                return data.get(row);
            }
        }
    }

    @Override
    public final int getSectionCount() {
        // The adapter always has exactly one section, so the header built by getSectionHeaderView
        // is the only header.
        return 1;
    }

    @Override
    public final int getItemViewType(int row) {
        // In every mode, row 0 gets type 0 and all other rows get type 1. With getViewTypeCount
        // returning 2, the list recycles the two kinds separately, so a view handed back always
        // belongs to the same kind of row.
        int viewType = 0;
        switch (this.mode) {
            case 1: {
                viewType = (row != 0 ? 1 : 0);
                return viewType;
            }
            case 0:
            default: {
                viewType = (row != 0 ? 1 : 0);
                return viewType;
            }
        }
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
