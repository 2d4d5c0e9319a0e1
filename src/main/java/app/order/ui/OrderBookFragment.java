/*
 * Shows the current client's orders in a sortable table and handles the row actions on them:
 * details, a prefilled ticket, single cancel and check-box multi-selection. markBusy subscribes to
 * the user and connection models and calls syncOrders, which mirrors the user model's stock or
 * futures order list into orders and keeps a quote per distinct stock code in stockQuotes.
 * refreshOrderList then filters and sorts orders into displayedOrders, whose indexes match the
 * table's row indexes, and pushes them with their quotes to the adapter on the UI thread. onHide
 * undoes the subscriptions, so the fragment must go through markBusy again before it updates. A
 * cancel goes either straight to requestCancelOrder or through an OtpFragment query, and
 * onPriceUpdated routes each reply back to pendingCancelOrder, the child pages or the popup.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.JsonUtils;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ThemedImageTask;
import androidx.fragment.app.EnumInts;
import androidx.fragment.app.PairArgsTask;

import app.action.BaseRequest;
import app.action.OrderDetail;

import app.action.TimedRecord;
import app.base.ObserverRegistry;
import app.cache.DataUpdateTask;
import app.changepassword.OtpFragment;
import app.changepassword.ResultListener;
import app.chart3.ActionClickListener;
import app.chart3.LayoutHeightUpdate;
import app.config2.DialogHelper;
import app.equity.us.HeaderViews;
import app.lang.Language;
import app.login.NavigationClickListener;
import app.model2.DisplayMode;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.news.ClickHandler;
import app.order.Order3;
import app.order.view2.OrderDetailsFragment;
import app.order.view2.RowActionListener;
import app.popover.Gravity2;
import app.protocol.ActionType;
import app.protocol.Message2;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewStateTask;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.stocktable.RowComparator;
import app.table2.CellGrid;
import app.table2.TableEventListener;
import app.table2.TableRefreshTask;
import app.trade.quote.ClickDispatcher;
import app.message.InfoMessage;
import app.message.MessageType;
import app.ui5.PendingViewTask;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import app.util.DemoModeContent;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import model.AlertRecord;
import model.BaseRecord;
import model.ProductEntry;

import org.json.JSONObject;

/**
 * Each of the five callbacks the table, the three child pages and the OTP popup need is
 * implemented here, so the instance passes itself as listener everywhere instead of creating
 * separate handler objects.
 */
public class OrderBookFragment extends WorkspaceFragment implements TableEventListener, ScreenCallback, RowActionListener, ResultListener
{
    /**
     * The column layouts are static and shared by every instance, and selectConfig hands one of
     * them to the adapter. Any change made here affects every order book on screen.
     */
    public static final CellGrid sNormalConfig = new CellGrid();
    public static final CellGrid sEditConfig = new CellGrid();
    public static final CellGrid sFuturesConfig = new CellGrid();
    public static final CellGrid sMultiCancelConfig = new CellGrid();
    public static final CellGrid sDetailConfig = new CellGrid();
    /**
     * Starts as null and is filled only the first time an instance is built, so later constructor
     * runs leave the clone as it is.
     */
    public static CellGrid sCachedDetailConfig = null;

    static {
        new CellGrid();
    }

    /**
     * The futures detail layout and its cached multi-select variant follow the same pattern as the
     * stock detail pair above.
     */
    public static final CellGrid sFuturesDetailConfig = new CellGrid();
    public static CellGrid sCachedFuturesDetailConfig = null;
    /**
     * The quick layout gets its own cached multi-select variant, built once like the detail ones.
     */
    public static final CellGrid sQuickConfig = new CellGrid();
    public static CellGrid sCachedQuickConfig = null;
    public static final CellGrid sSummaryConfig = new CellGrid();
    public static final CellGrid sHistoryConfig = new CellGrid();

    /**
     * Holds the title bar and the two header variants, normal and edit; onCreateView fills it, and
     * setViewMode and updateSelectionHeader change it.
     */
    public final HeaderViews headerViews = new HeaderViews(1);
    public TableBaseView tableView = null;
    public OrderBookListAdapter adapter = null;
    public View footerView = null;
    public TextView titleView = null;
    public CancelOrderFragment cancelOrderFragment = null;
    public OrderDetailsFragment orderDetailsFragment = null;
    public MultiCancelOrderFragment multiCancelFragment = null;
    /**
     * Mirror of the user model's stock or futures order list, depending on futuresMode. syncOrders
     * changes it while holding its lock, and each entry carries a LastInstrTime observer while the
     * page is shown.
     */
    public final ArrayList<Order3> orders = new ArrayList<Order3>();
    /**
     * Filtered and sorted subset of orders that is shown in the table. A row index from the table
     * is used directly as an index into this list.
     */
    public final ArrayList<Order3> displayedOrders = new ArrayList<Order3>();
    /**
     * Quote per normalized stock code, either a placeholder or one taken from settingsModel.
     * Callers lock the map itself because quote updates and list syncs both write to it.
     */
    public final HashMap<String, Quote2> stockQuotes = new HashMap<String, Quote2>();
    /**
     * Holds order.code values toggled in check-box mode. It is copied into adapter.selectedIds
     * whenever the selection changes.
     */
    public final ArrayList<String> selectedOrderIds = new ArrayList<String>();
    /**
     * The order whose cancel reply is awaited. It is set before the OTP step or after a cancel
     * request is sent, and cleared on failure or on a successful cancel reply.
     */
    public Order3 pendingCancelOrder = null;
    /**
     * The value 2 turns on row check boxes and disables sorting. The value 1 is restored on every
     * onHide.
     */
    public int viewMode = 1;
    /**
     * Derived from the current client ID through AppHelper.isFutures. It picks which user model
     * list syncOrders mirrors and which layout and request path are used.
     */
    public boolean futuresMode = false;
    /**
     * Created lazily by showOrderDetail and reused across cancels; its listener is cleared after a
     * successful OTP reply.
     */
    public OtpFragment detailPopup = null;

    /**
     * Every construction rewrites all shared layouts with the same values, so creating a second
     * instance does not change the first one's table.
     */
    public OrderBookFragment()
    {
        mainType = PageId.Orderbook;

        // reset clears the previous contents before the counts and per-cell arrays are set again.
        // The arrays are positional, so index i of weights, visibles, alignments, spans, header
        // texts and gravities all describe the same cell.
        sNormalConfig.reset();

        sNormalConfig.cellCount = 12;
        sNormalConfig.rowCount = 7;
        sNormalConfig.columnCount = 12;

        // Cell order is fixed by setAlignments just below: buy or sell first, then the detail,
        // amend and cancel buttons, code, name, market, price, quantities, average price and
        // status.
        sNormalConfig.setWeights(70, 50, 50, 50, 70, 200, 50, 100, 130, 130, 100, 210);
        sNormalConfig.setVisibles(false, false, false, false, false, true, false, false, false, false, false, false);
        sNormalConfig.setAlignments(OrderField.SMF, OrderField.BtnDetail, OrderField.BtnAmend, OrderField.BtnCancel, OrderField.StockCode, OrderField.LongName, OrderField.Market, OrderField.Price, OrderField.Qty, OrderField.ExecQty, OrderField.AvgPrice, OrderField.Status);
        sNormalConfig.setSpans(4, 12, 12, 12, 2, 4, 4, 4, 4, 4, 4, 4);

        sNormalConfig.setValues(StringRes.LBL_BUY_SELL, "", "", "", "", StringRes.LBL_NAME, StringRes.LBL_MARKET, StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_EXEC_QTY, StringRes.LBL_AVG_PRICE, StringRes.LBL_STATUS);
        sNormalConfig.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL);


        sEditConfig.reset();

        sEditConfig.cellCount = 11;
        sEditConfig.rowCount = 7;
        sEditConfig.columnCount = 8;

        sEditConfig.setWeights(65, 50, 50, 50, 70, 250, 50, 90, 140, 140, 90, 190);
        sEditConfig.setVisibles(false, false, false, false, false, true, false, false, false, false, false, false);
        sEditConfig.setAlignments(OrderField.SMF, OrderField.BtnDetail, OrderField.BtnAmend, OrderField.BtnCancel, OrderField.StockCode, OrderField.LongName, OrderField.Market, OrderField.Price, OrderField.Qty, OrderField.ExecQty, OrderField.AvgPrice, OrderField.Status);
        sEditConfig.setSpans(4, 12, 12, 12, 2, 4, 4, 4, 4, 4, 4, 4);

        sEditConfig.setValues(StringRes.LBL_BUY_SELL, "", "", "", "", StringRes.LBL_NAME, StringRes.LBL_MARKET, StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_EXEC_QTY, StringRes.LBL_AVG_PRICE, StringRes.LBL_STATUS);
        sEditConfig.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL);


        sFuturesConfig.reset();

        sFuturesConfig.cellCount = 12;
        sFuturesConfig.rowCount = 7;
        sFuturesConfig.columnCount = 12;

        sFuturesConfig.setWeights(65, 45, 45, 45, 70, 150, 50, 70, 90, 90, 70, 130);
        sFuturesConfig.setVisibles(false, false, false, false, false, true, false, false, false, false, false, false);
        sFuturesConfig.setAlignments(OrderField.SMF, OrderField.BtnDetail, OrderField.BtnAmend, OrderField.BtnCancel, OrderField.StockCode, OrderField.LongName, OrderField.Market, OrderField.Price, OrderField.Qty, OrderField.ExecQty, OrderField.AvgPrice, OrderField.Status);
        sFuturesConfig.setSpans(4, 12, 12, 12, 2, 4, 4, 4, 4, 4, 4, 4);

        sFuturesConfig.setValues(StringRes.LBL_BUY_SELL, "", "", "", "", StringRes.LBL_NAME, StringRes.LBL_MARKET, StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_EXEC_QTY, StringRes.LBL_AVG_PRICE, StringRes.LBL_STATUS);
        sFuturesConfig.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL);


        // Multi-cancel layout: the second cell has field None and an empty header, which leaves a
        // spacer between the buy or sell column and the name.
        sMultiCancelConfig.reset();

        sMultiCancelConfig.cellCount = 11;
        sMultiCancelConfig.rowCount = 3;
        sMultiCancelConfig.columnCount = 7;

        sMultiCancelConfig.setWeights(40, 10, 130, 35, 35, 35, 80, 90, 90, 75, 100);
        sMultiCancelConfig.setVisibles(false, false, true, false, false, false, false, false, false, false);
        sMultiCancelConfig.setAlignments(OrderField.SMF, OrderField.None, OrderField.StockCode, OrderField.BtnDetail, OrderField.BtnAmend, OrderField.BtnCancel, OrderField.Price, OrderField.Qty, OrderField.ExecQty, OrderField.AvgPrice, OrderField.Status);
        sMultiCancelConfig.setSpans(4, 4, 8, 12, 12, 12, 4, 4, 4, 4, 4);

        sMultiCancelConfig.setValues(StringRes.LBL_BUY_SELL, "", StringRes.LBL_NAME, "", "", "", StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_EXEC_QTY, StringRes.LBL_AVG_PRICE, StringRes.LBL_STATUS);
        sMultiCancelConfig.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL);


        sDetailConfig.reset();

        sDetailConfig.cellCount = 15;
        sDetailConfig.rowCount = 9;
        sDetailConfig.columnCount = 15;

        sDetailConfig.setWeights(0, 70, 53, 53, 53, 20, 10, 70, 55, 80, 80, 140, 140, 140, 160);
        sDetailConfig.setVisibles(false, false, false, false, false, false, false, true, false, false, false, false, false, false, false);
        sDetailConfig.setAlignments(OrderField.BtnCheck, OrderField.SMF, OrderField.BtnDetail, OrderField.BtnAmend, OrderField.BtnCancel, OrderField.IndexType, OrderField.None, OrderField.StockCode, OrderField.BtnRetype, OrderField.Origin, OrderField.Price, OrderField.Qty, OrderField.ExecQty, OrderField.AvgPrice, OrderField.StatusDetail);
        sDetailConfig.setSpans(12, 4, 12, 12, 12, 10, 4, 2, 12, 3, 4, 4, 4, 4, 4);

        sDetailConfig.setValues("", StringRes.LBL_BUY_SELL, "", "", "", "", "", StringRes.LBL_STOCK, "", "Origin", StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_EXEC_QTY, StringRes.LBL_AVG_PRICE, StringRes.LBL_STATUS);
        sDetailConfig.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL);

        // The multi-select variant is a clone of the detail layout with a visible check column and
        // blanked amend and cancel cells. Cell 0 (BtnCheck) goes from weight 0 to 54. Cells 3 and
        // 4 (BtnAmend, BtnCancel) go from 53 to 26, with field None and span 4.
        if (sCachedDetailConfig == null) {
            sCachedDetailConfig = (CellGrid)sDetailConfig.clone();

            // The guard keeps getCell(3) and getCell(4) in range. The detail layout has 15 cells,
            // so it always passes here.
            if (sCachedDetailConfig.cellCount > 4) {
                sCachedDetailConfig.getCell(0).weight = 54;

                sCachedDetailConfig.getCell(3).weight = 26;
                sCachedDetailConfig.getCell(3).alignment = OrderField.None;
                sCachedDetailConfig.getCell(3).span = 4;

                sCachedDetailConfig.getCell(4).weight = 26;
                sCachedDetailConfig.getCell(4).alignment = OrderField.None;
                sCachedDetailConfig.getCell(4).span = 4;
            }
        }


        sFuturesDetailConfig.reset();

        sFuturesDetailConfig.cellCount = 14;
        sFuturesDetailConfig.rowCount = 9;
        sFuturesDetailConfig.columnCount = 14;

        sFuturesDetailConfig.setWeights(0, 70, 52, 52, 52, 17, 10, 80, 58, 80, 140, 140, 140, 180);
        sFuturesDetailConfig.setVisibles(false, false, false, false, false, false, false, true, false, false, false, false, false, false);
        sFuturesDetailConfig.setAlignments(OrderField.BtnCheck, OrderField.SMF, OrderField.BtnDetail, OrderField.BtnAmend, OrderField.BtnCancel, OrderField.IndexType, OrderField.None, OrderField.StockCode, OrderField.BtnRetype, OrderField.Price, OrderField.Qty, OrderField.ExecQty, OrderField.AvgPrice, OrderField.StatusDetail);
        sFuturesDetailConfig.setSpans(12, 4, 12, 12, 12, 10, 4, 2, 12, 4, 4, 4, 4, 4);

        sFuturesDetailConfig.setValues("", StringRes.LBL_BUY_SELL, "", "", "", "", "", StringRes.LBL_STOCK, "", StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_EXEC_QTY, StringRes.LBL_AVG_PRICE, StringRes.LBL_STATUS);
        sFuturesDetailConfig.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL);

        // Same change for futures detail: the check column goes from 0 to 52, and the amend and
        // cancel cells go from 52 to 26 and lose their fields.
        if (sCachedFuturesDetailConfig == null) {
            sCachedFuturesDetailConfig = (CellGrid)sFuturesDetailConfig.clone();

            if (sCachedFuturesDetailConfig.cellCount > 4) {
                sCachedFuturesDetailConfig.getCell(0).weight = 52;

                sCachedFuturesDetailConfig.getCell(3).weight = 26;
                sCachedFuturesDetailConfig.getCell(3).alignment = OrderField.None;
                sCachedFuturesDetailConfig.getCell(3).span = 4;

                sCachedFuturesDetailConfig.getCell(4).weight = 26;
                sCachedFuturesDetailConfig.getCell(4).alignment = OrderField.None;
                sCachedFuturesDetailConfig.getCell(4).span = 4;
            }
        }


        sQuickConfig.reset();

        sQuickConfig.cellCount = 10;
        sQuickConfig.rowCount = 4;
        sQuickConfig.columnCount = 10;

        sQuickConfig.setWeights(0, 50, 25, 150, 1, 50, 85, 139, 205, 50);
        sQuickConfig.setVisibles(false, false, false, true, false, false, false, false, false, false);
        sQuickConfig.setAlignments(OrderField.BtnCheck, OrderField.BtnDetail, OrderField.IndexType, OrderField.StockCode, OrderField.None, OrderField.BtnAmend, OrderField.Price, OrderField.Qty, OrderField.StatusDetail, OrderField.BtnCancel);
        sQuickConfig.setSpans(12, 12, 10, 4, 4, 12, 4, 4, 4, 12);

        sQuickConfig.setValues("", "", "", StringRes.LBL_STOCK, "", "", StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_STATUS, "");
        sQuickConfig.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL);

        // Quick multi-select variant: check cell 0 goes from 0 to 50, the amend cell 5 loses its
        // field, the cancel cell 9 goes from 50 to 0 weight with no field, and the code cell 3 has
        // its visible flag cleared. The guard of more than 9 cells is needed because index 9 is
        // touched.
        if (sCachedQuickConfig == null) {
            sCachedQuickConfig = (CellGrid)sQuickConfig.clone();

            if (sCachedQuickConfig.cellCount > 9) {
                sCachedQuickConfig.getCell(0).weight = 50;

                sCachedQuickConfig.getCell(5).alignment = OrderField.None;
                sCachedQuickConfig.getCell(5).span = 4;

                sCachedQuickConfig.getCell(9).weight = 0;
                sCachedQuickConfig.getCell(9).alignment = OrderField.None;
                sCachedQuickConfig.getCell(9).span = 4;

                sCachedQuickConfig.getCell(3).visible = false;
            }
        }


        // Summary layout: shows the remaining (Outstanding) quantity instead of separate quantity
        // and executed columns.
        sSummaryConfig.reset();

        sSummaryConfig.cellCount = 9;
        sSummaryConfig.rowCount = 4;
        sSummaryConfig.columnCount = 9;

        sSummaryConfig.setWeights(3, 40, 10, 130, 40, 85, 85, 170, 40);
        sSummaryConfig.setVisibles(false, false, false, true, false, false, false, false, false);
        sSummaryConfig.setAlignments(OrderField.SMF, OrderField.BtnDetail, OrderField.IndexType, OrderField.StockCode, OrderField.BtnAmend, OrderField.Price, OrderField.Outstanding, OrderField.StatusDetail, OrderField.BtnCancel);
        sSummaryConfig.setSpans(4, 12, 10, 2, 12, 4, 4, 4, 12);

        sSummaryConfig.setValues("", "", "", StringRes.LBL_PRODUCT_ID, "", StringRes.LBL_PRICE, StringRes.LBL_REMAIN_QTY, StringRes.LBL_STATUS, "");
        sSummaryConfig.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL);


        // History layout: has 19 cells but 14 columns, and spans decide how the cells wrap onto
        // the grid.
        sHistoryConfig.reset();

        sHistoryConfig.cellCount = 19;
        sHistoryConfig.rowCount = 6;
        sHistoryConfig.columnCount = 14;

        sHistoryConfig.setWeights(50, 35, 35, 35, 20, 80, 35, 90, 90, 90, 90, 90, 90, 140, 70, 115, 115, 80, 80);
        sHistoryConfig.setVisibles(false, false, false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
        sHistoryConfig.setAlignments(OrderField.SMF, OrderField.BtnDetail, OrderField.BtnAmend, OrderField.BtnCancel, OrderField.IndexType, OrderField.StockCode, OrderField.BtnRetype, OrderField.Price, OrderField.OriginalQty, OrderField.ExecQty, OrderField.CancelledQty, OrderField.ExecutedPrice, OrderField.Outstanding, OrderField.StatusDetail, OrderField.OrderType, OrderField.InputTime, OrderField.LastInstrTime, OrderField.SysOrderID, OrderField.Exchange);
        sHistoryConfig.setSpans(4, 12, 12, 12, 10, 2, 12, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4);

        sHistoryConfig.setValues(StringRes.LBL_BUY_SELL, "", "", "", "", StringRes.LBL_PRODUCT_ID, "", StringRes.LBL_PRICE, StringRes.LBL_ORIGINAL_QTY, StringRes.LBL_FILLED_QTY, StringRes.LBL_CANCELLED_QTY, StringRes.LBL_EXEC_PRICE, StringRes.LBL_REMAIN_QTY, StringRes.LBL_STATUS, StringRes.LBL_ORDER_TYPE_S, StringRes.LBL_INPUT_TIME, StringRes.LBL_LAST_INSTR_TIME, StringRes.LBL_SYS_ORDER_ID, StringRes.LBL_MARKET);
        sHistoryConfig.setGravities(Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The three child pages are created once per fragment instance and wired back to this
        // fragment. The detail and multi-cancel pages open as overlays with groupType -1.
        if (orderDetailsFragment == null) {
            orderDetailsFragment = (OrderDetailsFragment)appContext.displayHelper.createPage(PageId.OrderDetails, PageMode.None, false);
            orderDetailsFragment.presentation = DisplayMode.Overlay;
            orderDetailsFragment.groupType = -1;
            orderDetailsFragment.listener = this;
            orderDetailsFragment.callback = this;
        }

        if (cancelOrderFragment == null) {
            cancelOrderFragment = (CancelOrderFragment)appContext.displayHelper.createPage(PageId.CancelOrder, PageMode.None, false);
            cancelOrderFragment.panelViews = this;
        }

        if (multiCancelFragment == null) {
            multiCancelFragment = (MultiCancelOrderFragment)appContext.displayHelper.createPage(PageId.MultiCancelOrder, PageMode.None, false);
            multiCancelFragment.presentation = DisplayMode.Overlay;
            multiCancelFragment.groupType = -1;
            multiCancelFragment.pinListener = this;
            multiCancelFragment.callback = this;
        }
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent)
    {
        // Binds every header view and the table from the inflated layout. Every later method
        // checks these for null, because a missing id leaves the field null.
        View rootView = inflater.inflate(LayoutRes.orderbook_view_ctrl, parent, false);

        headerViews.titleBar = (RelativeLayout)rootView.findViewById(IdRes.view_Titlebar_Overlay);
        headerViews.normalHeader = rootView.findViewById(IdRes.view_NormalStockHeader);
        headerViews.multiCancelButton = (CustImageButton)rootView.findViewById(IdRes.onBtn_ModeMultiCancel);
        headerViews.editHeader = rootView.findViewById(IdRes.view_EditStockHeader);
        headerViews.selectedCountLabel = (TextView)rootView.findViewById(IdRes.lblVal_NumOfSelected);
        headerViews.checkAllButton = (ImageButton)rootView.findViewById(IdRes.btn_CheckAll);
        headerViews.confirmButton = (ImageButton)rootView.findViewById(IdRes.btn_Confirm);
        headerViews.cancelButton = (ImageButton)rootView.findViewById(IdRes.btn_Cancel);
        headerViews.editHeaderSep = rootView.findViewById(IdRes.view_EditStockHeader_sep);
        titleView = (TextView)rootView.findViewById(IdRes.tv_Title);
        tableView = (TableBaseView)rootView.findViewById(IdRes.view_TableContent);
        // The footer is inflated against tableView only for layout parameters (attach is false).
        // onViewCreated adds it.
        footerView = inflater.inflate(LayoutRes.ws_snap_footer, tableView, false);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout titleBar = headerViews.titleBar;

        if (titleBar != null) {
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();

            // The right margin is set only when the title bar sits in a RelativeLayout, because
            // other parameter types have no rightMargin to set.
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams)params).rightMargin = AppHelper.getResourceValue(100);
            }
        }

        CustImageButton multiCancelButton = headerViews.multiCancelButton;

        if (multiCancelButton != null) {
            // The multi-cancel button starts hidden but still gets its click handler, so showing
            // it later needs no rewiring.
            multiCancelButton.setVisibility(View.GONE);
            headerViews.multiCancelButton.setOnClickListener(new ClickHandler(this, 18));
        }

        ImageButton checkAllButton = headerViews.checkAllButton;

        if (checkAllButton != null) {
            checkAllButton.setOnClickListener(new ActionClickListener(23, this));
        }

        ImageButton confirmButton = headerViews.confirmButton;

        if (confirmButton != null) {
            confirmButton.setOnClickListener(new ClickDispatcher(this, 17));
        }

        ImageButton cancelButton = headerViews.cancelButton;

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new NavigationClickListener(this, 9));
        }

        if (tableView != null) {
            tableView.listener = this;
            // The adapter gets the layout matching the current presentation and view mode before
            // it is attached to the table.
            adapter = new OrderBookListAdapter(activity, (CustListView)tableView.views.a);
            adapter.setTableData(selectConfig());

            tableView.setAdapter(adapter);
            // The table header is enabled only in normal mode on device type 3 with layout type 3.
            // setViewMode reevaluates this same condition.
            tableView.setHeaderEnabled(viewMode == 1 && appModel.deviceType == 3 && appModel.layoutType == 3);

            // Checking the footer count first keeps the footer from being added twice to the same
            // table.
            if (footerView != null && tableView.getFooterViewsCount() == 0) {
                tableView.addFooter(footerView);
            }
        }
    }

    @Override
    public final void onPrepareState()
    {
    }

    @Override
    public final void markBusy()
    {
        // Sets the loading state and the bottom padding first, then reads the client ID, which
        // picks futuresMode and therefore the list to sync.
        isSyncing = true;

        if (tableView != null) {
            tableView.setLoading(true);
        }

        int paddingBottom = AppHelper.getBottomPadding(presentation);
        AppHelper.runOnUiThread(new LayoutHeightUpdate(this, paddingBottom, 5), activity);

        title = connectionModel.currClientID;
        futuresMode = AppHelper.isFutures(title);

        // These three subscriptions are what make onDataChanged run. onHide removes them, so every
        // show must pass through here again.
        userModel.addObserver(this, OrderField.Orders);
        userModel.addObserver(this, OrderField.FuturesOrders);
        connectionModel.addObserver(this, OrderField.CurrClientID);

        // Orders kept from the last hide get back the LastInstrTime observer that onHide removed.
        synchronized (orders) {
            for (Order3 order : orders) {
                order.addObserver(this, OrderField.LastInstrTime);
            }
        }

        // The initial sync uses the list key that matches futuresMode. Any other key would make
        // syncOrders return early.
        syncOrders(futuresMode ? OrderField.FuturesOrders : OrderField.Orders, userModel, true);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // The bottom padding depends on presentation, so it is applied again on every resume.
        int paddingBottom = AppHelper.getBottomPadding(presentation);
        AppHelper.runOnUiThread(new LayoutHeightUpdate(this, paddingBottom, 5), activity);
    }

    @Override
    public final void onDestroyView()
    {
        if (tableView != null) {
            // Detaching the adapter before the view is destroyed stops the table from keeping the
            // old adapter.
            tableView.setAdapter(null);
        }

        super.onDestroyView();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // Clears the loading indicator so a request still pending at stop does not leave it shown.
        setLoading(false);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onHide(boolean isChangeID)
    {
        super.onHide(isChangeID);

        // Drops the model subscriptions and every order's observer. markBusy restores both on the
        // next show.
        userModel.removeObserver(this, OrderField.Orders);
        userModel.removeObserver(this, OrderField.FuturesOrders);
        connectionModel.removeObserver(this, OrderField.CurrClientID);

        for (Order3 order : orders) {
            order.unregister(this);
        }

        // When the app is not ready or the client ID is changing, the current stock codes are
        // passed to sendBatch and the item list is cleared. The adapter then gets a DataUpdateTask
        // with null orders and quotes.
        if (!isAppReady() || isChangeID) {
            if (hasItems()) {
                sendBatch(getItems(), 5);
                clearItemsIfAny();

                if (adapter != null) {
                    DataUpdateTask task = new DataUpdateTask(adapter, null, null, 3);
                    AppHelper.runOnUiThread(task, adapter.activity);
                }
            }

            // A client ID change also forgets the title, the subtitle, the last refresh date and
            // the whole order mirror, so the next markBusy rebuilds everything from the model.
            if (isChangeID) {
                subtitle = "";
                title = "";
                CompatUtils.clearDate(lastRefreshDate);
                orders.clear();
            }
        }

        // Leaves check-box mode on every hide, so the page always reopens in normal mode.
        setViewMode(1);

        if (tableView != null) {
            tableView.reset();
        }
    }

    @Override
    public final void onDataChanged(ObserverRegistry sender, OrderField key)
    {
        super.onDataChanged(sender, key);

        // A TradingDataCache change goes straight to syncOrders, which ends with a refresh, so
        // this branch returns without a second refresh.
        if (sender instanceof TradingDataCache)
        {
            syncOrders(key, (TradingDataCache)sender, true);
            return;
        }
        else if (sender instanceof MarketState)
        {
            MarketState source = (MarketState)sender;
            // The flag compares futures status before and after the client change. For example,
            // moving from a stock client to a futures client resyncs from the futures list, while
            // moving between two stock clients keeps the same list.
            boolean changed = AppHelper.isFutures(source.currClientID) != AppHelper.isFutures(title);

            title = source.currClientID;
            futuresMode = AppHelper.isFutures(title);

            if (changed) {
                syncOrders(futuresMode ? OrderField.FuturesOrders : OrderField.Orders, userModel, true);
                return;
            }

            // When the client stays on the same side, only key ordinal 8 leads to a refresh, and
            // every other connection key is ignored.
            if (key.ordinal() != 8) {
                return;
            }
        }
        else if (sender instanceof Order3)
        {
            // Order changes refresh the table only for LastInstrTime, which is the only order key
            // markBusy and syncOrders subscribe to.
            if (key != OrderField.LastInstrTime) {
                return;
            }
        }
        else {
            return;
        }

        refreshOrderList();
    }

    @Override
    public final void setBusy(boolean isVisible)
    {
    }

    @Override
    public final void setWorkspace(WorkspaceFragment current)
    {
    }

    @Override
    public final void onQuoteUpdated(BaseRecord data, Quote2 quote)
    {
        // Only data whose quantity enum has ordinal 4 is handled. A failed update or a null quote
        // gives a null code, and findStockKey then returns null, so nothing is replaced.
        if (EnumInts.ordinal(data.quantity) == 4)
        {
            String stockCode = data.success && quote != null ? quote.ric : null;
            // Finds the existing map key for the same symbol. When the app is not ready, a key
            // spelled exactly like the new code comes back as null, so only a key with a different
            // spelling gets renamed.
            String oldStockCode = findStockKey(stockCode, isAppReady());

            if (!TextUtils.isEmpty(oldStockCode)) {
                synchronized (stockQuotes) {
                    stockQuotes.remove(oldStockCode);
                    // The old key is removed before the new one is stored, so one symbol never has
                    // two entries. When the app is ready, a clone of the quote is stored instead
                    // of the object passed in.
                    stockQuotes.put(stockCode, isAppReady() ? (Quote2)quote.clone() : quote);
                }

                ArrayList<String> stockCodes = getItems();

                synchronized (stockCodes)
                {
                    // Integer.MIN_VALUE marks no match. The first item-list entry with the same
                    // symbol is rewritten to the new spelling so later lookups by item code agree
                    // with the map.
                    int listIndex = Integer.MIN_VALUE;

                    for (int i = 0; i < stockCodes.size(); i++) {
                        if (AppHelper.isSameSymbol(stockCodes.get(i), stockCode)) {
                            listIndex = i;
                            break;
                        }
                    }

                    if (listIndex != Integer.MIN_VALUE) {
                        stockCodes.set(listIndex, stockCode);
                    }
                }
            }

            // Quote maps change on every update, but the table is redrawn only when the data is
            // flagged dirty.
            if (data.dirty) {
                refreshOrderList();
            }
        }
    }

    @Override
    public final void onModuleSelected(ModuleId moduleId, app.action.BaseRecord data)
    {
    }

    @Override
    public final void onScrolled(View view, int itemIndex, int rowIndex)
    {
        int cellIndex = rowIndex;

        // The row index must fall inside displayedOrders; the MIN_VALUE test also catches rows
        // outside the list, such as the footer.
        if (cellIndex == Integer.MIN_VALUE || cellIndex < 0 || cellIndex >= displayedOrders.size()) {
            return;
        }

        Order3 order = displayedOrders.get(cellIndex);

        if (order != null) {
            String stockCode = AppHelper.normalizeCode(order.symbol, order.market, 2);
            boolean index = AppHelper.isIndexCode(stockCode);

            // Only device type 3 opens a quote page for the row: the index quote page for index
            // codes and the stock quote page otherwise.
            if (appModel.deviceType == 3) {
                PageId pageId = index ? PageId.QuoteIndex : PageId.Quote;
                forwardRequest(new app.action.BaseRecord(pageId, stockCode));
            }
        }
    }

    @Override
    public final void onCellStateChanged(OrderField key, SortOrder sortOrder)
    {
        if (tableView == null) {
            return;
        }

        // Choosing SortOrder.None also resets the sort field to None, so refreshOrderList keeps
        // the filtered order unsorted.
        tableView.sortField = sortOrder == SortOrder.None ? OrderField.None : key;
        tableView.sortOrder = sortOrder;
        refreshOrderList();
    }

    @Override
    public final void onCellAction(View cellView, int rowIndex, OrderField key)
    {
        int cellIndex = rowIndex;

        // Rows outside displayedOrders and cells with field None are ignored; null entries are
        // skipped below.
        if (cellIndex < 0 || cellIndex >= displayedOrders.size() || key == OrderField.None) {
            return;
        }

        Order3 order = displayedOrders.get(cellIndex);
        Object pageData = order;

        if (order == null) {
            return;
        }

        AppSettings settings = appModel;
        // Device type 3 gets popover sizes scaled to the screen, and other devices get fixed
        // sizes.
        boolean useFullscreenPopover = settings.deviceType == 3;
        String stockCode = AppHelper.normalizeCode(order.symbol, order.market, 2);
        Quote2 stockQuote = findStockQuote(stockCode);
        Gravity2 gravity = Gravity2.None;
        PageId pageId;

        // Switches on the raw ordinal of the tapped cell's field. The cases that open a page or
        // ticket break to showPopoverFor, and the others finish inside the switch and return.
        switch (key.ordinal())
        {
            case 562: {
                // Opens the details page first. It then binds the order and its quote through
                // PairArgsTask posted to the main looper, so binding runs after the popover call
                // returns.
                showPopoverAt(useFullscreenPopover ? 450 : 900, 600, null, orderDetailsFragment, gravity);
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new PairArgsTask(this, order, stockQuote, 6));
                return;
            }
            case 563:
                pageId = PageId.MelbeLio;
                break;
            case 564: {
                // With isVietnam set, the cancel page is rebound in place: the previous order
                // stops notifying it, the new order notifies it for page.orderTypes, and the order
                // reference label is filled.
                if (isVietnam) {
                    CancelOrderFragment page = cancelOrderFragment;
                    Order3 previous = page.order;

                    // detach the previously shown order before binding the new one
                    if (previous != null) {
                        previous.unregister(page);
                        page.order = null;
                    }

                    page.order = order;
                    order.addObservers(page, page.orderTypes);

                    TextView orderNoLabel = page.cancelViews.orderRefValue;
                    Order3 current = page.order;
                    page.showText(orderNoLabel, current != null ? current.orderRefNum : "");

                    // Example: on a 1080 by 1920 screen with device type 3, the popover is 864 by
                    // 864. Other devices get 540 by 320.
                    int popoverWidth = useFullscreenPopover ? (int)(settings.screenWidth * 0.8) : 540;
                    int popoverHeight = useFullscreenPopover ? (int)(settings.screenHeight * 0.45) : 320;
                    showPopover(popoverWidth, popoverHeight, null, cancelOrderFragment, gravity, true);
                    return;
                }

                // Without isVietnam, a confirm dialog labelled with the order reference is shown
                // instead, and ConfirmClickListener carries the order to the confirmation step.
                String orderName = order.orderRefNum;
                ConfirmClickListener listener = new ConfirmClickListener(this, order);
                AppSettings dialogSettings = DialogHelper.settings;
                DialogHelper.showConfirmDialog(AppHelper.getStringRes(StringRes.MSG_CANCEL_ORDER_CONFIRM), DialogHelper.buildOrderLabel(orderName), listener);
                return;
            }
            case 565: {
                // Prefills a ticket from the order: client, symbol, market, buy flag, price and
                // quantity. pageData is switched to this record so the ticket page receives it
                // instead of the order.
                TimedRecord record = new TimedRecord(connectionModel.currClientID);
                record.comment = order.symbol;
                record.route = order.market;
                record.isValid = order.bsType == OrderSide.Buy;
                record.amount = order.price;
                record.timestamp = order.qty;

                // The order's own type code is used only when the quote exists and
                // containsCodeInGroup accepts it for the quote's exchange; otherwise the fixed
                // default is kept.
                String typeCode = "04";

                if (stockQuote != null && AppHelper.containsCodeInGroup(order.orderType, stockQuote.exchange)) {
                    typeCode = order.orderType;
                }

                record.dateCode = typeCode;
                pageId = PageId.Ticket;
                pageData = record;
                break;
            }
            case 567:
                // Check taps toggle order.code in the selection only in check-box mode. The
                // adapter's copy and the header count are updated right away, and in normal mode
                // the tap does nothing.
                if (viewMode == 2) {
                    if (selectedOrderIds.contains(order.code)) {
                        selectedOrderIds.remove(order.code);
                    } else {
                        selectedOrderIds.add(order.code);
                    }

                    if (adapter != null) {
                        ArrayList<String> selectedItems = adapter.selectedIds;
                        selectedItems.clear();

                        if (selectedOrderIds != null && selectedOrderIds.size() > 0) {
                            selectedItems.addAll(selectedOrderIds);
                        }

                        adapter.runOnActivity();
                    }

                    updateSelectionHeader();
                }
                return;
            default:
                return;
        }

        showPopoverFor(cellView, pageId, stockCode, pageData);
    }

    @Override
    public final boolean onItemAction(OrderDetailsFragment page, Order3 order)
    {
        // Futures details send an InfoMessage through requestTrade with a JSON body of account
        // number and base order code. The account number is the client ID after
        // DemoModeContent.stripSuffix, and an empty account or code sends nothing.
        if (page == orderDetailsFragment && futuresMode) {
            if (!TextUtils.isEmpty(order.code) && !TextUtils.isEmpty(order.clientId)) {
                String formattedClientCode = order.clientId;
                String orderCode = order.baseCode;
                String accountNo = DemoModeContent.stripSuffix(formattedClientCode);
                InfoMessage info;

                if (!TextUtils.isEmpty(accountNo) && !TextUtils.isEmpty(orderCode)) {
                    // The JSON keys accNo and orderID form the message body. JsonUtils.putString
                    // fills them only after both values have been checked as non-empty.
                    JSONObject payload = new JSONObject();
                    JsonUtils.putString(payload, "accNo", accountNo);
                    JsonUtils.putString(payload, "orderID", orderCode);

                    info = new InfoMessage(MessageType.OrderInstr);
                    info.body = payload;
                } else {
                    info = null;
                }

                if (info != null)
                {
                    BaseRequest request = new BaseRequest(groupType, mainType, subType);
                    request.name = order.clientId;
                    request.code = order.code;

                    requestTrade(info, request);
                    return true;
                }
            }
        }
        else {
            // Runs when the page is not orderDetailsFragment or futuresMode is off. It asks for
            // the order's instructions by order.code through requestInfo, tagged with the current
            // title.
            String stockCode = order.code;

            if (!TextUtils.isEmpty(stockCode)) {
                Message2 info = OrderRequests.orderInstructionRequest(stockCode);

                if (info != null) {
                    BaseRequest request = new BaseRequest(title);
                    request.code = stockCode;

                    requestInfo(info, request);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final boolean onCodeAction(OrderDetailsFragment fragment, String stockCode)
    {
        boolean handled = false;

        // Execution details are requested only for the fragment's own details page and a non-empty
        // code; otherwise false tells the caller nothing was sent.
        if (fragment == orderDetailsFragment) {
            if (!TextUtils.isEmpty(stockCode)) {
                Message2 info = OrderRequests.orderExecutionDetailRequest(stockCode);

                if (info != null) {
                    BaseRequest request = new BaseRequest(title);
                    request.code = stockCode;

                    requestInfo(info, request);
                    handled = true;
                }
            }
        }

        return handled;
    }

    public final boolean tryOpenOrder(Order3 order)
    {
        if (order == null) {
            return false;
        }

        String formattedClientCode = order.clientId;
        String stockCode = order.code;
        MarketCode exchangeCode = order.market;
        MarketState marketState = connectionModel;
        // The final argument is savedPin only when neither isHongKong nor canUseFeature holds, and
        // null otherwise.
        String brokerId = isHongKong || AppHelper.canUseFeature() ? null : marketState.savedPin;

        // Despite the method name, this builds and sends OrderRequests.cancelOrderRequest for the
        // order. It returns true only when a message was built and passed to requestInfo with the
        // order's code and reference.
        Message2 info = OrderRequests.cancelOrderRequest(formattedClientCode, stockCode, exchangeCode, marketState.tradePinSet, marketState.currBrokerID, brokerId);
        boolean handled = false;

        if (info != null) {
            BaseRequest request = new BaseRequest(order.clientId);
            request.code = order.code;
            request.sessionId = order.orderRefNum;

            requestInfo(info, request);

            handled = true;
        }

        return handled;
    }

    public final void requestCancelOrder(Order3 order)
    {
        // An order counts as futures only when its exchange text is exactly FUTURES; a null or
        // empty exchange counts as stock.
        boolean futures = order != null && !TextUtils.isEmpty(order.exchange) ? order.exchange.equals("FUTURES") : false;

        // The short-circuit means futures orders never reach tryOpenOrder. For a stock order, a
        // true result from tryOpenOrder skips this block and records the order as pending.
        if (futures || !tryOpenOrder(order)) {
            if (!futures) {
                pendingCancelOrder = null;
                setLoading(false);
                return;
            }

            boolean success = false;

            if (order != null) {
                // An empty broker ID is passed as null, and the request is wrapped in an
                // OrderDetail carrying the client, code and reference for the reply.
                String brokerId = !TextUtils.isEmpty(connectionModel.currBrokerID) ? connectionModel.currBrokerID : null;
                InfoMessage info = DemoModeContent.buildCancelOrderRequest(order.clientId, order.baseCode, brokerId);

                if (info != null) {
                    BaseRequest request = new OrderDetail(order.clientId);
                    request.code = order.code;
                    request.sessionId = order.orderRefNum;

                    requestTrade(info, request);
                    success = true;
                }
            }

            if (!success) {
                pendingCancelOrder = null;
                setLoading(false);
                return;
            }
        }

        // The order is recorded only after a request was actually sent; each failure path above
        // clears it and stops loading instead.
        pendingCancelOrder = order;
    }

    @Override
    public final void onDismiss()
    {
        // Both the OTP popup and the child pages close through this callback by posting a dismiss.
        postDismiss();
    }

    @Override
    public final void onCancel()
    {
    }

    @Override
    public final void onRefresh()
    {
    }

    @Override
    public final void onDateChanged(Date serverDate, boolean forceUpdate)
    {
    }

    @Override
    public final void onLoadMore()
    {
    }

    @Override
    public final void onLanguageChanged(Language current)
    {
        updateTitle();
        setTextResource(titleView, StringRes.TT_ORDER_BOOK);
        updateSelectionHeader();

        if (tableView != null) {
            tableView.applyLanguage(current);
        }
    }

    @Override
    public final void onSettingsChanged()
    {
        if (tableView != null && adapter != null) {
            // The current measured table size is handed to the adapter. Before the first layout
            // pass these values are zero.
            int tableWidth = tableView.getMeasuredWidth();
            int tableHeight = tableView.getMeasuredHeight();

            adapter.setCellSize(tableWidth, tableHeight);
            tableView.refreshLayout();
        }
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor current)
    {
        super.onLayoutModeChanged(current);

        // The header buttons, title and separator take their theme resources again, and the table
        // then applies the theme to its own cells.
        setImageResourceKey(headerViews.confirmButton, ColorRes2.DRAW_BTN_CONFIRM_TITLE);
        setImageResourceKey(headerViews.cancelButton, ColorRes2.DRAW_BTN_CANCEL_TITLE);
        setTextColorKey(titleView, ColorRes2.FGCOLOR_TEXT_TITLE);
        setTextColorKey(headerViews.selectedCountLabel, AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE));
        setViewBackgroundColor(headerViews.editHeaderSep, AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));

        if (tableView != null) {
            tableView.applyTheme(current);
        }
    }

    @Override
    public final void onPageOpened(PageId pageId, PageMode mode, String code)
    {
    }

    public final void syncOrders(OrderField key, TradingDataCache source, boolean ignoreIntegrity)
    {
        if (source == null || key == OrderField.None) {
            return;
        }

        int ordinal = key.ordinal();

        // Only two key ordinals reach the sync; any other list key returns before orders is
        // touched.
        if (ordinal != 154 && ordinal != 832) {
            return;
        }

        // bring the local order list in line with the user model
        synchronized (orders)
        {
            // Differences are collected first and applied afterwards, so neither list is changed
            // while it is being iterated. Example: with local [A, B] and model [B, C], C is added
            // and A is removed.
            ArrayList<Order3> removed = new ArrayList<Order3>();
            ArrayList<Order3> added = new ArrayList<Order3>();
            ArrayList<Order3> sourceOrders = futuresMode ? userModel.futuresOrders : userModel.orders;

            synchronized (sourceOrders) {
                for (Order3 order : sourceOrders) {
                    if (!orders.contains(order))
                        added.add(order);
                }

                for (Order3 order : orders) {
                    if (!sourceOrders.contains(order))
                        removed.add(order);
                }
            }

            // Removed orders stop notifying this fragment, and added ones start notifying it about
            // LastInstrTime, so each entry of orders carries exactly one such observer.
            for (Order3 order : removed) {
                order.unregister(this);
                orders.remove(order);
            }

            for (Order3 order : added) {
                orders.add(order);
                order.addObserver(this, OrderField.LastInstrTime);
            }
        }

        ArrayList<String> newStockCodes = new ArrayList<String>();

        // Collects each distinct normalized stock code among the orders. Two orders for the same
        // code give one entry.
        for (Order3 order : orders) {
            String stockCode = AppHelper.normalizeCode(order.symbol, order.market, isAppReady() ? 5 : 2);

            if (!newStockCodes.contains(stockCode)) {
                newStockCodes.add(stockCode);
            }
        }

        // The two helper results decide which codes get new quote entries and a batch request and
        // which ones are dropped with their quotes.
        ArrayList<String> codesToAdd = excludeExisting(newStockCodes);
        ArrayList<String> codesToRemove = excludeMatches(newStockCodes);

        removeStockQuotes(codesToRemove);

        if (codesToAdd.size() != 0) {
            addItems(codesToAdd, false);

            synchronized (stockQuotes) {
                for (String stockCode : codesToAdd) {
                    // New codes get an empty Quote2 when the app is ready, and otherwise the entry
                    // settingsModel.getStockList returns.
                    Quote2 stockQuote = isAppReady() ? new Quote2(stockCode) : settingsModel.getStockList(stockCode, true);
                    stockQuotes.put(stockCode, stockQuote);
                }
            }
        }

        // Dropped codes are passed to sendBatch and added codes to sendBatchRequest, and the table
        // is then rebuilt from the updated orders.
        sendBatch(codesToRemove, 5);
        sendBatchRequest(codesToAdd, 5);
        refreshOrderList();
    }

    public final void removeStockQuotes(ArrayList<String> stockCodes)
    {
        if (stockCodes.size() == 0) {
            return;
        }

        removeItems(stockCodes);

        synchronized (stockQuotes) {
            for (String stockCode : stockCodes)
            {
                // Only entries with a non-null quote are removed from the map; a code mapped to
                // null stays in it.
                if (stockQuotes.containsKey(stockCode)) {
                    Quote2 quote = stockQuotes.get(stockCode);

                    if (quote != null) {
                        stockQuotes.remove(stockCode);
                    }
                }
            }
        }
    }

    public final void updateSelectionHeader()
    {
        ArrayList<Order3> selectableOrders = getSelectedOrders();
        // All selected means the selection count equals the number of amendable or cancellable
        // displayed orders. Example: 5 of 5 shows the check-none icon and 3 of 5 the check-all
        // icon; with no selectable orders, 0 of 0 also counts as all selected.
        boolean allSelected = selectedOrderIds.size() == selectableOrders.size();
        // Locale.US keeps the count in ASCII digits whatever the app language is, and the label
        // follows it, for example 3 followed by the translated selected text.
        String selectedLabel = String.format(Locale.US, "%d %s", selectedOrderIds.size(), AppHelper.getStringRes(StringRes.LBL_SELECTED));
        int resId = allSelected ? ColorRes2.DRAW_BTN_CHECKNONE_TITLE : ColorRes2.DRAW_BTN_CHECKALL_TITLE;

        showText(headerViews.selectedCountLabel, selectedLabel);

        ImageButton checkAllButton = headerViews.checkAllButton;

        if (resId != Integer.MIN_VALUE) {
            AppHelper.runOnUiThread(new ThemedImageTask(this, checkAllButton, resId), activity);
        }
    }

    /* Orders in the current list that allow amend or cancel. */
    public final ArrayList<Order3> getSelectedOrders()
    {
        ArrayList<Order3> viewOrders = new ArrayList<Order3>();

        synchronized (displayedOrders)
        {
            for (Order3 order : displayedOrders) {
                if (order != null && order.isAllowAmendOrCancel) {
                    viewOrders.add(order);
                }
            }
        }

        return viewOrders;
    }

    public final void setViewMode(int mode)
    {
        // The change flag is read before the assignment, and only a real change swaps the
        // adapter's layout below.
        boolean changed = viewMode != mode;

        viewMode = mode;

        boolean checkBoxEnabled = mode == 2;

        // Entering check-box mode refreshes the selection header so it shows the current count
        // before the rows redraw.
        if (mode == 2) {
            updateSelectionHeader();
        }

        if (tableView != null) {
            tableView.setHeaderEnabled(viewMode == 1 && appModel.deviceType == 3 && appModel.layoutType == 3);
        }

        AppHelper.runOnUiThread(new ViewStateTask(this, checkBoxEnabled, 9), activity);

        // Sorting is switched off in check-box mode, so rows keep their current order while the
        // user ticks them.
        OrderField sortKey = tableView != null && !checkBoxEnabled ? tableView.sortField : OrderField.None;
        SortOrder sortOrder = tableView != null && !checkBoxEnabled ? tableView.sortOrder : SortOrder.None;

        Collections.sort(displayedOrders, new RowComparator(this, sortKey, sortOrder, 1));

        if (adapter != null) {
            // The adapter always gets a fresh copy of the selection, the sort state, the rows and
            // their quotes. The copy runs through DataUpdateTask on the UI thread.
            if (changed) {
                adapter.setTableData(selectConfig());
            }

            ArrayList<String> selectedItems = adapter.selectedIds;
            selectedItems.clear();

            if (selectedOrderIds != null && selectedOrderIds.size() > 0) {
                selectedItems.addAll(selectedOrderIds);
            }

            adapter.sortOrder = sortOrder;
            adapter.sortKey = sortKey;

            ArrayList<Quote2> quotes = toStockQuotes(getItems());
            DataUpdateTask updater = new DataUpdateTask(adapter, displayedOrders, quotes, 3);
            AppHelper.runOnUiThread(updater, adapter.activity);
        }

        if (tableView != null) {
            tableView.activity.runOnUiThread(new TableRefreshTask(tableView, 1));
        }
    }

    public final void refreshOrderList()
    {
        // A missing table means no sort. The same RowComparator is used here and in setViewMode so
        // both produce the same row order.
        OrderField sortKey = tableView != null ? tableView.sortField : OrderField.None;
        SortOrder sortOrder = tableView != null ? tableView.sortOrder : SortOrder.None;

        displayedOrders.clear();

        ArrayList<Order3> stockOrders = new ArrayList<Order3>();

        // With no client title nothing is shown. Orders belonging to another client ID are skipped
        // even though they remain in orders.
        if (orders.size() > 0 && !TextUtils.isEmpty(title))
        {
            final Date baseDate = connectionModel.getHoseDate();

            for (Order3 order : orders) {
                if (TextUtils.isEmpty(order.clientId) || !order.clientId.equals(title)) {
                    continue;
                }

                // Futures orders are always kept. Stock orders are dropped only when validity
                // compared to the date from getHoseDate gives -1, and a result of 0 or 1 keeps
                // them.
                if (futuresMode || order.validity.compareTo(baseDate) != -1) {
                    stockOrders.add(order);
                }
            }
        }

        // Rows are sorted in a scratch list before displayedOrders is refilled, and the adapter
        // then also gets a fresh layout.
        Collections.sort(stockOrders, new RowComparator(this, sortKey, sortOrder, 1));
        displayedOrders.addAll(stockOrders);

        if (adapter != null) {
            adapter.sortOrder = sortOrder;
            adapter.sortKey = sortKey;
            adapter.setTableData(selectConfig());

            ArrayList<Quote2> quotes = toStockQuotes(getItems());
            DataUpdateTask updater = new DataUpdateTask(adapter, displayedOrders, quotes, 3);
            AppHelper.runOnUiThread(updater, adapter.activity);
        }
    }

    public final void showOrderDetail(boolean show, final Order3 order)
    {
        // A false show only closes whatever popover is open and leaves pendingCancelOrder
        // unchanged.
        if (!show) {
            postDismiss();
            return;
        }

        // When the feature check fails, no OTP step takes place and the cancel request goes out at
        // once.
        if (!AppHelper.canUseFeature()) {
            requestCancelOrder(order);
            return;
        }

        // The order is kept here so that an OTP success reply in onPriceUpdated can send the
        // cancel for it.
        pendingCancelOrder = order;

        appContext.setBusy(true);
        keepKeyboard = true;

        // The popup is created once with authType 2 and this fragment as listener. Every showing
        // resets its entry through resetOtp.
        if (detailPopup == null) {
            if (detailPopup == null) {
                detailPopup = new OtpFragment();
                detailPopup.listener = this;
            }

            if (detailPopup.authType != 2) {
                detailPopup.authType = 2;
            }

            detailPopup.updateLoginButton();
        }

        detailPopup.resetOtp();

        // Example: device type 3 on a 1080 by 1920 screen gives an 864 by 1248 popup; other
        // devices get 600 by 430.
        int width = appModel.deviceType == 3 ? (int)(appModel.screenWidth * 0.8) : 600;
        int height = appModel.deviceType == 3 ? (int)(appModel.screenHeight * 0.65) : 430;

        AppHelper.runOnUiThread(new PendingViewTask(this, width, height, 1), activity);

        boolean isFutures = futuresMode;

        if (isFutures || !TextUtils.isEmpty(title))
        {
            MarketState marketState = connectionModel;

            // Futures mode needs at least one client group and queries with the first one. Stock
            // mode queries with the current title, and an empty title sends nothing.
            if (!isFutures || marketState == null || marketState.clientGroups.size() > 0) {
                String clientId = isFutures ? marketState.clientGroups.get(0) : title;
                Message2 request = OrderRequests.otpQueryRequest(clientId, 1, 2);

                if (request != null) {
                    requestInfo(request, new BaseRequest(title));
                }
            }
        }
    }

    @Override
    public final void onResult(OtpFragment fragment, String password, Boolean isValid)
    {
    }

    public final CellGrid selectConfig() {
        // Multi-select variants exist only for the detail and quick layouts, and the other layouts
        // stay the same in both modes.
        boolean multiMode = viewMode == 2;

        // Layout by presentation ordinal. Without isVietnam, ordinal 7 gives futures, 8 gives
        // multi-cancel and any other gives normal. With isVietnam in futures mode, 8 gives summary
        // and the others give history. With isVietnam on the stock side, 7 gives futures detail, 8
        // gives quick and the others give detail, each using its cached variant in check-box mode.
        switch (presentation.ordinal()) {
            case 7:
                if (!isVietnam) {
                    return sFuturesConfig;
                }

                if (!futuresMode) {
                    return multiMode ? sCachedFuturesDetailConfig : sFuturesDetailConfig;
                }

                return sHistoryConfig;
            case 8:
                if (isVietnam) {
                    if (futuresMode) {
                        return sSummaryConfig;
                    }

                    return multiMode ? sCachedQuickConfig : sQuickConfig;
                }

                return sMultiCancelConfig;
            default:
                if (!isVietnam) {
                    return sNormalConfig;
                }

                if (!futuresMode) {
                    return multiMode ? sCachedDetailConfig : sDetailConfig;
                }

                return sHistoryConfig;
        }
    }

    public final ArrayList<Quote2> toStockQuotes(ArrayList<String> symbols)
    {
        // Builds one quote per non-null code in list order, so the quote list lines up with the
        // item codes passed in.
        ArrayList<Quote2> stockQuotes = new ArrayList<Quote2>();

        synchronized (symbols)
        {
            if (symbols.size() > 0) {
                for (String code : symbols) {
                    if (code == null) {
                        continue;
                    }

                    Quote2 quote = findStockQuote(code);

                    if (quote == null) {
                        // Codes without a stored quote get the same fallback syncOrders uses, but
                        // the fallback is not stored in the map.
                        quote = isAppReady() ? new Quote2(code) : settingsModel.getStockList(code, true);
                    }

                    stockQuotes.add(quote);
                }
            }

            return stockQuotes;
        }
    }

    public final String findStockKey(String stockCode, boolean exactMatch)
    {
        String stockKey = null;

        if (TextUtils.isEmpty(stockCode)) {
            return null;
        }

        synchronized (stockQuotes) {
            Set<String> stockCodes = stockQuotes.keySet();

            for (String code : stockCodes) {
                if (AppHelper.isSameSymbol(code, stockCode)) {
                    // The loop stops at the first key with the same symbol. With exactMatch false,
                    // a key spelled exactly like stockCode yields null, so a caller only sees keys
                    // that differ in spelling.
                    stockKey = exactMatch || !code.equals(stockCode) ? code : stockKey;
                    break;
                }
            }
        }

        return stockKey;
    }

    public final Quote2 findStockQuote(String stockCode)
    {
        Quote2 stockQuote = null;

        if (TextUtils.isEmpty(stockCode)) {
            return null;
        }

        synchronized (stockQuotes) {
            Collection<Quote2> quotes = stockQuotes.values();

            // Scans the values instead of looking up a key because quotes are matched on their ric
            // with isSameSymbol. When several quotes match, the first one the HashMap iteration
            // reaches wins.
            for (Quote2 quote : quotes) {
                if (quote != null && AppHelper.isSameSymbol(quote.ric, stockCode)) {
                    stockQuote = quote;
                    break;
                }
            }
        }

        return stockQuote;
    }

    @Override
    public final void onPriceUpdated(BaseRecord data)
    {
        if (!(data instanceof ProductEntry))
        {
            return;
        }

        ProductEntry entry = (ProductEntry)data;
        MessageType type = entry.messageType;
        // Cancel and order-instruction messages are mapped to their action types here, and every
        // other message keeps the action type from the entry.
        ActionType status = type == MessageType.CancelOrder ? ActionType.CancelOrder : type == MessageType.OrderInstr ? ActionType.OrderInstruction : entry.actionType;

        switch (status.ordinal())
        {
            // Ordinal 5 treats the data as an AlertRecord. Its alertKey must equal
            // pendingCancelOrder's code before the cancel page sees the reply.
            case 5: {
                AlertRecord alert = (AlertRecord)data;

                if (pendingCancelOrder != null && alert.alertKey != null && alert.alertKey.equals(pendingCancelOrder.code) && cancelOrderFragment != null) {
                    cancelOrderFragment.onPriceUpdated(entry);

                    // A successful matching reply closes the popover and clears
                    // pendingCancelOrder. A failed one keeps the order so the page can show the
                    // result.
                    if (entry.success) {
                        postDismiss();
                        pendingCancelOrder = null;
                    }
                }

                // Loading is stopped for every ordinal 5 reply, whether or not it matched the
                // pending order.
                setLoading(false);
                break;
            }
            // Ordinal 6 replies are passed on unchanged to the multi-cancel page.
            case 6:
                if (multiCancelFragment != null) {
                    multiCancelFragment.onPriceUpdated(data);
                }
                break;
            // A failed ordinal 20 reply shows its code and status text under the cancel title. The
            // OTP entry is reset either way so the user can enter it again.
            case 20:
                if (!entry.success) {
                    DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_CANCEL_ORDER), entry.requestCode, entry.statusText, true);
                }

                if (detailPopup != null) {
                    detailPopup.resetOtp();
                }
                break;
            // On success the popup's listener is cleared, the app leaves the busy state and the
            // cancel is sent for the order saved by showOrderDetail. On failure the popup stays
            // open with a reset entry and the error is shown.
            case 21:
                setLoading(false);

                if (detailPopup != null) {
                    detailPopup.resetOtp();

                    if (entry.success) {
                        appContext.setBusy(false);
                        keepKeyboard = false;
                        postDismiss();

                        if (detailPopup != null) {
                            detailPopup.listener = null;
                        }

                        requestCancelOrder(pendingCancelOrder);
                    } else {
                        DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_CANCEL_ORDER), entry.requestCode, entry.statusText, true);
                    }
                }
                break;
            // Ordinals 30 and 31 only end the details page's loading state; their content is
            // handled by that page.
            case 30:
            case 31:
                orderDetailsFragment.setLoading(false);
                break;
            default:
                break;
        }
    }
}
