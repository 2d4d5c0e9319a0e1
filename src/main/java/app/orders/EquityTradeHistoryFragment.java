/*
 * Shows the current client's equity order history in a table for a date window, with a symbol
 * shown in the header and side and status choices in a popup panel. onCreateView binds the
 * layout's views into the holder, and onViewCreated wires click listeners, the table adapter, the
 * calendar and the popup dialog. onResume takes the client id, registers with both models, reloads
 * order references and sends a refresh request. Order references flow from userModel into orders,
 * then through applyFilters into filteredOrders, which the adapter shows and which selectRow
 * indexes. A matching ProductEntry reply ends the loading state, and a refresh asked for meanwhile
 * then runs.
 */
package app.orders;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util.OrderRequests;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ClickDispatcher;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.ValueUiUpdateTask;

import app.ui3.ViewClickDispatcher;
import app.ui3.TextSelectListener;

import app.ui4.CalendarView;
import app.ui4.DateSelectListener;

import app.ui5.WorkspaceFragment;
import app.ui5.BottomAreaViews;

import app.priralor.PriraLorListAdapter;

import app.settings.TradingDataCache;
import app.settings.AppSettings;

import app.model2.PageId;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.OrderFilter;
import app.model2.MarketCode;
import app.model2.SortOrder;
import app.model2.ThemeColor;

import app.lang.Language;

import app.table.TableListener;

import app.base.ObserverRegistry;
import app.base.AnchoredDialog;
import app.base.ActionClickListener;

import app.resources.SettingsClickListener;

import app.cache.ClickRouter;

import app.message2.Symbol;

import model.ProductEntry;
import model.BaseRecord;

import app.order.Order3;

import app.order.model.DateMetadata;

import app.action.BaseRequest;
import app.model2.ModuleId;

import watchlist.LayoutTask;

import app.task.DataContext;

import app.filter.AccountIdContent;

import android.support.v4.media.CompatUtils;
import android.support.v4.media.ValueUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.emoji2.text.OwnerActionTask;
import androidx.fragment.app.ListRefillTask;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Acts as its own calendar, select-view and table listener, so date picks, select changes, row
 * taps and pull-to-refresh all come back into this class.
 */
public class EquityTradeHistoryFragment extends WorkspaceFragment implements DateSelectListener, TextSelectListener, TableListener {

    /**
     * Used only as the size threshold in "size() > 0" checks, not as a flag value.
     */
    public static final int DEFAULT_FLAG = 0;
    //data
    public final OrderCellHolder views = new OrderCellHolder(0);
    /**
     * Current side choice; setSideFilter replaces it with the first option when the given side is
     * not in sideFilterOptions.
     */
    public OrderSide sideFilter = OrderSide.All;
    public OrderFilter statusFilter = OrderFilter.All;
    /**
     * Filled by the constructor with All, Buy and Sell in that order; a select-view index maps
     * straight into this list.
     */
    public final ArrayList<OrderSide> sideFilterOptions = new ArrayList<>();
    public final ArrayList<OrderFilter> statusFilterOptions = new ArrayList<>();
    /**
     * Every order reference read from userModel, guarded by its own monitor; applyFilters copies
     * from it under that lock.
     */
    public final ArrayList orders = new ArrayList<>();
    /**
     * The filtered and sorted subset that the adapter shows; row numbers from the table index into
     * it, so it is read and written under its own lock.
     */
    public final ArrayList filteredOrders = new ArrayList<>();
    //view
    public PriraLorListAdapter listAdapter;
    /**
     * Created once in onViewCreated and kept across view recreation; its dateListener routes picks
     * to onDateSelected.
     */
    public CalendarView statusPicker;
    public final SortOrder sortOrder = SortOrder.Descending;
    /**
     * The Date objects are final but are changed in place by CompatUtils; fromDate holds the
     * chosen day and toDate that day shifted by addDays(-7).
     */
    public final Date fromDate = CompatUtils.epochDate();
    public final Date toDate = CompatUtils.epochDate();
    /**
     * Set when a refresh is asked for while loading; setLoading(false) clears it and runs the
     * refresh. Volatile because replies and UI calls may come from different threads.
     */
    private volatile boolean refreshPending;

    public EquityTradeHistoryFragment() {
        super();
        mainType = PageId.HistOrderbook;

        Date time = CompatUtils.epochDate();
        // Derives a base day from the connection's time-zone offset; the window is then built from
        // that day.
        CompatUtils.setDateEndOfDay(time, CompatUtils.startOfDayMinusHours(connectionModel.timeZoneOffset), false);

        // Steps the base day back by one, so the default window ends the day before the base day.
        CompatUtils.addDays(-1, time);
        CompatUtils.setDateEndOfDay(fromDate, time, false);
        CompatUtils.setDateEndOfDay(toDate, time, false);
        // Only toDate gets the -7 shift. With a base day D, fromDate is D and toDate is D shifted
        // by -7.
        CompatUtils.addDays(-7, toDate);
        //load filters
        synchronized (sideFilterOptions) {
            // The clear lets the list be rebuilt from scratch.
            if (sideFilterOptions.size() > DEFAULT_FLAG) {
                sideFilterOptions.clear();
            }
            sideFilterOptions.add(OrderSide.All);
            sideFilterOptions.add(OrderSide.Buy);
            sideFilterOptions.add(OrderSide.Sell);
        }
        initStatusFilters();
    }

    @Override
    public final void onDateSelected(CalendarView calendar, Date date) {
        // Closes the picker before the dates change, then updates the list, the date labels and
        // the server request, in that order.
        postDismiss();

        CompatUtils.setDateEndOfDay(fromDate, date, false);
        CompatUtils.setDateEndOfDay(toDate, date, false);
        // Same rule as the constructor: picking day D gives fromDate D and toDate D shifted by -7
        // days.
        CompatUtils.addDays(-7, toDate);

        applyFilters();

        updateDates();

        onAfterLayout();
    }

    @Override
    public final void onAfterLayout() {
        // Guard against overlapping requests. Loading is set before the request and cleared either
        // here (no client id) or by onPriceUpdated, and is also reset when setLoading(false) runs.
        // A call made while loading is remembered and run once loading ends.
        if (isLoading) {
            refreshPending = true;
            return;
        }

        // Records whether a request went out; if none did, loading must be ended right here or it
        // would stay on.
        boolean req_id = false;
        setLoading(true);
        // title holds the client id taken from connectionModel in onResume; without one no request
        // is sent.
        if (!TextUtils.isEmpty(title)) {
            req_id = true;

            sideFilter.ordinal();
            DateMetadata dateMetadata = new DateMetadata();
            dateMetadata.value = title;
            // The symbol goes into the label through formatCode with argument 2; an empty subtitle
            // still produces a request that is not limited to one symbol.
            dateMetadata.label = AppHelper.formatCode(subtitle, 2);
            dateMetadata.count = connectionModel.timeZoneOffset;
            // fromDate becomes the request's endDate and toDate its startDate, matching the -7
            // shift applied to toDate.
            dateMetadata.endDate = fromDate;
            dateMetadata.startDate = toDate;
            requestInfo(OrderRequests.refreshOrderRequest(dateMetadata), new BaseRequest(title));
        }
        if (!req_id) {
            // Ending loading here also runs any pending refresh. That refresh finds no client id
            // again and ends at once, because refreshPending is cleared first.
            setLoading(false);
        }
    }

    @Override
    public final void setLoading(boolean isLoading) {
        super.setLoading(isLoading);
        // The table is looked up on each call because it exists only once onCreateView has run.
        TCTableBaseView tmpView = (TCTableBaseView) views.bottomDivider;
        if (tmpView != null && !isLoading) {
            // When loading ends, a task for the table view is posted to the UI thread.
            AppHelper.runOnUiThread(new OwnerActionTask(4, tmpView));
        }
        if (!isLoading && refreshPending) {
            // Cleared before the call, so the re-run can mark a new pending refresh without
            // looping on this one.
            refreshPending = false;
            onAfterLayout();
        }
    }

    @Override
    public final void onPriceUpdated(BaseRecord record) {
        int status_code = 7;
        // Assumes every record delivered here is a ProductEntry; any other type makes the cast
        // throw.
        ProductEntry agg = (ProductEntry) record;
        // Only a reply for the current client id whose action type has ordinal 7 is handled;
        // others are ignored and loading stays on.
        if (AppHelper.isSameCode(agg.code, title) && agg.actionType.ordinal() == status_code) {
            String s_date = CompatUtils.isNullOrEpoch(agg.serverDate) ? "--" :
                    ValueFormatter.formatDate(QuoteField.DateWithTimeNoSec, agg.serverDate);
            postTextLater(views.highText, s_date);

            setLoading(false);
        }
    }

    @Override
    public final void onLanguageChanged(Language lang) {
        updateTitle();

        // openText is the buy/sell caption and lowText the status caption bound in onCreateView;
        // both are null-checked because the view may not exist yet.
        TextView tmpView = views.openText;
        if (tmpView != null) {
            int stringBySide = StringRes.LBL_BUYSELL_DIR;
            tmpView.setText(AppHelper.getStringRes(stringBySide));
        }

        tmpView = views.lowText;
        if (tmpView != null) {
            int stringBySide = StringRes.LBL_STATUS;
            tmpView.setText(AppHelper.getStringRes(stringBySide));
        }
        // The select entries and header are rebuilt because their text comes from string resources
        // in the new language.
        updateSideSelect();
        updateStatusSelect();
        updateHeader();
    }

    @Override
    public final void onPause() {
        // The popup is closed before observers are dropped so no panel is left showing over a
        // paused page.
        dismissPopup();

        userModel.unregister(this);
        //connection
        connectionModel.removeObserver(this, OrderField.CurrClientID);
        //clear
        AnchoredDialog tmpDialog = (AnchoredDialog) views.eventCallback;
        if (tmpDialog != null) {
            views.eventCallback = null;
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The client id is read fresh on each resume; onAfterLayout and applyFilters both depend
        // on it.
        title = connectionModel.currClientID;

        // A symbol left in searchText by onDataLoaded with select false is applied now and then
        // cleared. With none, setSymbol(null) clears any symbol unless isSameSymbol treats it as
        // unchanged.
        String sym = TextUtils.isEmpty(searchText) ? null : searchText;
        setSymbol(sym);
        searchText = null;
        OrderField tmpField = OrderField.Orders;
        userModel.addObserver(this, tmpField);
        connectionModel.addObserver(this, OrderField.CurrClientID);
        // Loads orders once directly, since the observer call only arrives on the next change.
        onDataChanged(tmpField, userModel);
        // If setSymbol above already started a request, this call only sets refreshPending, and
        // the refresh runs once loading ends.
        onAfterLayout();
    }

    public final void onDataChanged(OrderField field, TradingDataCache cache) {
        // A None field or a null cache is ignored.
        if (field == OrderField.None || cache == null) {
        } else if (field.ordinal() == 154) {
            // orders is locked first and the source list second, so the copy sees a consistent
            // source.
            synchronized (orders) {
                orders.clear();
                ArrayList orders2 = userModel.getOrderRefNums(false, false);
                synchronized (orders2) {
                    if (orders2.size() > DEFAULT_FLAG) {
                        orders.addAll(orders2);
                    }
                }
            }
            // Filtering runs after the lock on orders is released; applyFilters takes that lock
            // again itself.
            applyFilters();
        }
    }

    public final void updateStatusSelect() {
        ArrayList<String> items = new ArrayList<>();
        // One label is produced per option in list order, so a select index maps back to the same
        // position in statusFilterOptions.
        for (OrderFilter filter : statusFilterOptions) {
            int stringByStatusFilter;
            boolean advancedMode = ValueFormatter.advancedMode;
            switch (filter.ordinal()) {
                case 0:
                    stringByStatusFilter = StringRes.LBL_ALL;
                    break;
                case 1:
                    stringByStatusFilter = StringRes.LBL_STATUS_PFILLED;
                    break;
                case 2:
                    stringByStatusFilter = StringRes.LBL_STATUS_QUEUED;
                    break;
                case 3:
                    stringByStatusFilter = StringRes.LBL_STATUS_COMPLETED;
                    break;
                case 4:
                    stringByStatusFilter = StringRes.LBL_STATUS_REJECTED;
                    break;
                case 5:
                    stringByStatusFilter = StringRes.LBL_STATUS_PROCESS;
                    break;
                case 6:
                    stringByStatusFilter = StringRes.LBL_STATUS_EXPIRED;
                    break;
                case 7:
                    stringByStatusFilter = StringRes.LBL_STATUS_PAPPROVAL;
                    break;
                case 8:
                    stringByStatusFilter = StringRes.LBL_STATUS_CANCELLED;
                    break;
                case 9:
                    stringByStatusFilter = StringRes.LBL_STATUS_NEW_ORDER;
                    break;
                default:
                    // Marker for an ordinal with no label; it becomes an empty string so the list
                    // keeps one entry per option.
                    stringByStatusFilter = 0x80000000;
                    break;
            }

            String str = stringByStatusFilter == 0x80000000 ? "" : AppHelper.getStringRes(stringByStatusFilter);
            items.add(str);
        }
        // The labels are posted to the UI thread, since this can run off it, for example from
        // onLanguageChanged.
        AppHelper.runOnUiThread(new ListRefillTask(this, items, 9));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set listeners
        View tmpLayout = views.buttonLayout;
        if (tmpLayout != null) {
            // Each listener gets this fragment and a numeric action code; what each code does lies
            // in the listener classes.
            tmpLayout.setOnClickListener(new SettingsClickListener(15, this));
        }

        tmpLayout = views.panelLayout;
        if (tmpLayout != null) {
            tmpLayout.setOnClickListener(new ActionClickListener(20, this));
        }
        Button tmpButton2 = (Button) views.dividerB;
        if (tmpButton2 != null) {
            tmpButton2.setOnClickListener(new ClickDispatcher(19, this));
        }

        tmpButton2 = (Button) views.actionViewA;
        if (tmpButton2 != null) {
            tmpButton2.setOnClickListener(new ViewClickDispatcher(18, this));
        }

        CustImageButton tmpButton = (CustImageButton) views.iconView;
        if (tmpButton != null) {
            tmpButton.setOnClickListener(new ClickDispatcher2(20, this));
        }

        tmpButton = (CustImageButton) views.divider;
        if (tmpButton != null) {
            tmpButton.setOnClickListener(new ClickRouter(16, this));
        }
        // detach the filter panel from the root layout, it is shown in the popup
        BottomAreaViews tmpViews = toolbarViews;
        ((ViewGroup) tmpViews.leftButton).removeView(views.rowLayout);

        // Wiring the table makes pull-to-refresh call onRefresh, which reruns onAfterLayout.
        TCTableBaseView tmpTableView = (TCTableBaseView) views.bottomDivider;
        if (tmpTableView != null) {
            tmpTableView.refreshListener = this;

            Activity actv = activity;
            TCCustListView tmpView2 = (TCCustListView) tmpTableView.viewHolder.listView;
            // The adapter is created against the table's own list view and is what applyFilters
            // later passes filteredOrders to.
            listAdapter = new PriraLorListAdapter(actv, tmpView2, 1);

            tmpTableView.setAdapter(listAdapter);

            tmpTableView.setPullToRefresh(true);
        }
        // The calendar survives view recreation because it is built only when absent.
        if (statusPicker == null) {
            statusPicker = new CalendarView(activity);
            statusPicker.dateListener = this;
        }

        // Built only when none exists; onPause nulls it, so each resume after a pause gets a
        // dialog bound to the current views.
        if ((AnchoredDialog) views.eventCallback == null) {
            AnchoredDialog dialog = new AnchoredDialog(activity);
            views.eventCallback = dialog;
            // The popup is anchored on the select-menu container and shows the panel removed from
            // the root layout above.
            dialog.setSize(0, 250);
            ((AnchoredDialog) views.eventCallback).setViews(views.buttonLayout, (ViewGroup) tmpViews.leftButton);
            ((AnchoredDialog) views.eventCallback).setContentView(views.rowLayout);
        }

        //select
        UCTextSelectView tmpView = (UCTextSelectView) views.actionViewB;
        // actionViewB is the status select and actionViewC the buy/sell select; both report to
        // onSelectChanged.
        if (tmpView != null) {
            tmpView.mode = 1;
            tmpView.listener = this;
        }

        tmpView = (UCTextSelectView) views.actionViewC;
        if (tmpView != null) {
            tmpView.mode = 1;
            tmpView.listener = this;
        }
        updateStatusSelect();
        updateSideSelect();
        updateDates();

        // Reapplying the current choices pushes their positions to the select views that were just
        // filled.
        setStatusFilter(statusFilter);
        setSideFilter(sideFilter);

        // Resets the last-query-time label before any reply arrives.
        String queryTime = CompatUtils.isNullOrEpoch(null) ? "--" :
                ValueFormatter.formatDate(QuoteField.DateWithTimeNoSec, null);
        postTextLater(views.highText, queryTime);
    }

    @Override
    public final void onRowChanged(TCTableBaseView view, int section, int row) {
        selectRow(row);
    }

    /** A tapped row opens that order's detail page (the order code goes in the record's extra). */
    public final void selectRow(int row) {
        Object code;
        synchronized (filteredOrders) {
            // Row numbers outside the current filtered list are ignored; the lock is held only
            // while reading the code.
            if (row < 0 || row >= filteredOrders.size()) return;
            code = filteredOrders.get(row);
        }
        // Uses the app.action record type, not the model type named BaseRecord used by
        // onPriceUpdated.
        app.action.BaseRecord record = new app.action.BaseRecord();
        record.extra = code;
        dispatchRequest(ModuleId.EquityOrderDetail, record);
    }

    public final void updateHeader() {
        //get name
        String name = "";

        boolean tmpB = TextUtils.isEmpty(subtitle);
        // With no symbol the name is the "all stocks" label, and the later lookups are skipped
        // because name is no longer empty.
        if (tmpB) {
            name = AppHelper.getStringRes(StringRes.LBL_ALL_STOCK);
        }

        String formatCode = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, subtitle);
        MarketCode marketCode = AppHelper.getMarket(subtitle);
        //find long name
        boolean isLongName = false;
        tmpB = !TextUtils.isEmpty(name);
        AppSettings settings = appModel;
        // With a symbol, the name comes first from the first filtered order's stock names in the
        // current language.
        if (!tmpB) {
            boolean hasOrders = filteredOrders.size() > DEFAULT_FLAG;
            if (hasOrders) {
                // The list holds order reference strings, so its first entry is used as the order
                // id.
                String lastId = (String) ValueUtils.firstOrNull(filteredOrders);
                Order3 order = userModel.getOrCreateOrder(lastId, false, false, isLongName);
                name = order != null ? order.stockNames.getText(settings.language) : "";
            }
        }
        //stock
        if (TextUtils.isEmpty(name)) {
            Symbol symbol = connectionModel.findIndexInfo(subtitle);
            if (symbol != null) {
                name = symbol.longNames.getText(settings.language);
            }
        }
        OrderCellHolder views2 = views;
        postTextLater(views2.changeText, name);
        postTextLater(views2.askText, formatCode);
        String marketName = ValueFormatter.getMarketName(marketCode, false);

        // The market name is posted with the exchange cell style and the market code, unlike the
        // plain text posts above.
        postTextWithFormat(views2.lastText, marketName, CellStyle.Exchange, marketCode);
    }


    public final void applyFilters() {
        // The filter is built from the current symbol and client id; for example, an empty symbol
        // with client id C keeps the orders that AccountIdContent accepts for C.
        String code = subtitle;
        String clientId = title;
        ArrayList data;
        synchronized (orders) {
            // The filter runs under the lock on orders so a concurrent rebuild in onDataChanged
            // cannot change the list mid-pass.
            data = AppHelper.filterList(orders,
                    new AccountIdContent(this, code, clientId));
        }
        synchronized (filteredOrders) {
            filteredOrders.clear();
            // A null result from filterList means no filtering applied, so every order is copied.
            ArrayList data2 = (data == null) ? orders : data;
            synchronized (data2) {
                filteredOrders.addAll(data2);
            }
            //sort
            SortOrder sort = sortOrder;
            if (filteredOrders.size() > DEFAULT_FLAG) {
                // sortOrder is final Descending, so the list is always sorted descending by
                // OrderComparator.
                Collections.sort(filteredOrders, new OrderComparator(sort));
            }

            //update ui
            PriraLorListAdapter adapter = listAdapter;
            if (adapter != null) {
                // The adapter is updated while the lock is still held, so it never sees a
                // half-built list.
                adapter.updateRows(filteredOrders);
            }
        }
    }


    @Override
    public final void onPositionChanged(int section, int row) {
    }

    @Override
    public final void onPopoverData(Object data) {
        // Popover data never selects at once; a symbol string is kept in searchText and applied on
        // the next onResume.
        onDataLoaded(data, false);
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh reuses the same request path, including its loading guard.
        onAfterLayout();
    }

    @Override
    public final void onDataLoaded(Object data, boolean select) {
        // Anything other than a String is ignored.
        if (data instanceof String) {
            String code = (String) data;
            if (select) {
                // With select true the symbol is applied at once, which refilters, updates the
                // header and sends a new request.
                setSymbol(code);
            } else {
                searchText = code;
            }
        }
    }

    @Override
    public final void onFrameAttached(FrameLayout frame, int flag) {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSettingsChanged() {
    }

    @Override
    public final void onItemAction(int action, OrderField field) {
    }

    public final void updateDates() {
        boolean tmpB = CompatUtils.isNullOrEpoch(toDate);
        // toDate, the earlier day, goes to priceText, which onCreateView bound to the "From"
        // value; fromDate goes to the "To" value.
        String s1 = tmpB ? "--" : ValueFormatter.formatDate(QuoteField.Date, toDate);
        //from
        tmpB = CompatUtils.isNullOrEpoch(fromDate);
        String s2 = tmpB ? "--" : ValueFormatter.formatDate(QuoteField.Date, fromDate);
        //update
        OrderCellHolder views2 = views;
        postTextLater(views2.priceText, s1);
        postTextLater(views2.bidText, s2);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup parent = container;
        View root = inflater.inflate(LayoutRes.equity_tradehistory_view_ctrl, parent, false);
        ViewGroup contentView = (ViewGroup) root;
        // The root is stored as the toolbar's left view; onViewCreated uses it as the parent it
        // removes the panel from and as the popup's anchor parent.
        toolbarViews.leftButton = contentView;
        views.iconView = root.findViewById(IdRes.btnBack);
        views.divider = root.findViewById(IdRes.btnSearch);
        views.symbolText = root.findViewById(IdRes.lblCap_From);
        views.priceText = root.findViewById(IdRes.lblVal_From);
        views.qtyText = root.findViewById(IdRes.lblCap_To);
        views.bidText = root.findViewById(IdRes.lblVal_To);
        views.askText = root.findViewById(IdRes.lbl_Symbol);
        views.lastText = root.findViewById(IdRes.lbl_Exchg);
        views.changeText = root.findViewById(IdRes.lbl_Name);
        views.volumeText = root.findViewById(IdRes.lbl_Title);
        // highText is bound to the last-query-time value, which onPriceUpdated fills.
        views.highText = root.findViewById(IdRes.lblVal_LastQueryTime);
        views.openText = root.findViewById(IdRes.lblCap_BuySell);
        views.lowText = root.findViewById(IdRes.lblCap_Status);
        views.closeText = root.findViewById(IdRes.lbl_SelectMenu);
        views.turnoverText = root.findViewById(IdRes.lbl_SelectDate);
        //buttons
        views.dividerB = root.findViewById(IdRes.btnReset);
        views.actionViewA = root.findViewById(IdRes.btnConfirm);
        // The status select is bound to actionViewB and the buy/sell select to actionViewC;
        // onSelectChanged tells them apart by these fields.
        views.actionViewB = root.findViewById(IdRes.viewStatusSelect);
        views.actionViewC = root.findViewById(IdRes.viewBuySellSelect);

        // This panel is removed from the root in onViewCreated and becomes the popup's content.
        views.rowLayout = root.findViewById(IdRes.viewPanel);
        views.bottomDivider = root.findViewById(IdRes.viewTable);
        views.buttonLayout = root.findViewById(IdRes.comboBox_SelectMenuContainer);
        views.panelLayout = root.findViewById(IdRes.comboBox_SelectDateContainer);
        return root;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    public final void setSideFilter(OrderSide filter) {
        ArrayList<OrderSide> items = sideFilterOptions;
        // An unlisted side falls back to the first option, which is All as the constructor fills
        // the list, and idx -1 is still passed to the task. For example, Buy gives idx 1.
        int idx = items.indexOf(filter);
        sideFilter = (idx == -1) ? (OrderSide) ValueUtils.firstOrNull(items) : filter;

        // The index is posted to the UI thread; this method does not refilter the list.
        AppHelper.runOnUiThread(new DataContext(idx, 3, this));
    }

    public final void setStatusFilter(OrderFilter filter) {
        ArrayList<OrderFilter> items = statusFilterOptions;
        int idx = items.indexOf(filter);
        // statusFilterOptions holds only All and Completed, so any other filter falls back to All
        // with idx -1 passed on.
        statusFilter = (idx == -1) ? (OrderFilter) ValueUtils.firstOrNull(items) : filter;
        AppHelper.runOnUiThread(new LayoutTask(this, idx, 1));
    }

    @Override
    public final void onSelectChanged(UCTextSelectView view, int index) {
        OrderCellHolder holder = views;
        if (view == (UCTextSelectView) holder.actionViewB) {
            ArrayList<OrderFilter> items = statusFilterOptions;
            // An index at or past the end of the list selects All.
            OrderFilter filter = (index < items.size()) ? items.get(index) : OrderFilter.All;
            setStatusFilter(filter);
        } else if (view == (UCTextSelectView) holder.actionViewC) {
            ArrayList<OrderSide> items = sideFilterOptions;
            OrderSide filter = (index < items.size()) ? items.get(index) : OrderSide.All;
            setSideFilter(filter);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    public final void setSymbol(String code) {
        //check if same
        boolean isSame = AppHelper.isSameSymbol(subtitle, code);
        if (isSame) {
            return;
        }
        //set
        subtitle = (code == null) ? "" : code;
        applyFilters();
        // The header runs after filtering because its name comes from the first filtered order.
        updateHeader();
        onAfterLayout();
    }

    public final void dismissPopup() {
        OrderCellHolder holder = views;
        // popup
        boolean isShowing = (AnchoredDialog) holder.eventCallback != null && ((AnchoredDialog) holder.eventCallback).isShowing();
        if (isShowing) {
            ((AnchoredDialog) holder.eventCallback).dismiss();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public final void initStatusFilters() {
        synchronized (statusFilterOptions) {
            // Rebuilding from scratch keeps the list at exactly two entries even if called again.
            if (statusFilterOptions.size() > DEFAULT_FLAG) {
                statusFilterOptions.clear();
            }
            statusFilterOptions.add(OrderFilter.All);
            statusFilterOptions.add(OrderFilter.Completed);
        }
    }

    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField field) {
        super.onDataChanged(source, field);
        // Only TradingDataCache sources reach the order reload; other sources only get the base
        // handling.
        if (!(source instanceof TradingDataCache)) {
        } else {
            onDataChanged(field, (TradingDataCache) source);
        }
    }

    public final void updateSideSelect() {
        ArrayList<String> items = new ArrayList<>();
        for (OrderSide filter : sideFilterOptions) {
            // One name per side in list order, so select positions match sideFilterOptions.
            String str = ValueFormatter.getOrderSideName(filter, false);
            items.add(str);
        }
        AppHelper.runOnUiThread(new ValueUiUpdateTask(this, items, 4));
    }

    @Override
    public final void onSaveState() {
        super.onSaveState();
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor selectedTheme) {
        super.onLayoutModeChanged(selectedTheme);

        int bgcolor = ColorRes2.BGCOLOR_PANEL;
        // These four views are used without null checks, so this must run only after onCreateView
        // has bound them.
        views.buttonLayout.setBackgroundColor(AppHelper.getThemeColor(bgcolor));
        views.panelLayout.setBackgroundColor(AppHelper.getThemeColor(bgcolor));
        views.closeText.setBackgroundColor(AppHelper.getThemeColor(bgcolor));
        views.turnoverText.setBackgroundColor(AppHelper.getThemeColor(bgcolor));

        TextView tmp = views.openText;
        if (tmp != null) {
            tmp.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL_SUB));
        }
        tmp = views.lowText;
        if (tmp != null) {
            tmp.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL_SUB));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // A context that is not an Activity leaves the previous activity reference in place.
        Activity acty = context instanceof Activity ? (Activity) context : null;
        if (acty != null) {
            activity = acty;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
