/*
 * Shows the details of one order in a panel, with a table below that lists either the order's
 * executions or its instructions. setOrderAndQuote binds an Order3 and a Quote2 and registers this
 * fragment as an observer on orderColumns and headerColumns. onDataChanged then sends each changed
 * field to updateOrderField or updateQuoteField, which write formatted text into the views that
 * onCreateView cached in rowViews. refreshOrderFields and refreshQuoteFields replay every listed
 * column, using placeholder objects when nothing is bound, so unbinding blanks the panel. tabMode,
 * switched by handleTabClick and reset by markBusy, decides which adapter the table shows, which
 * rows get filled and which request refreshData sends to the listener.
 */
package app.order.view2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Locale;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.base.ProgressDrawable;
import app.cell.ActionDispatcher;
import app.chart3.ClickDispatcher;
import app.gateway.UiTask;
import app.lang.Language;
import app.listing.ViewClickDispatcher;
import app.login.ActionClickListener;
import app.login.NavigationClickListener;
import app.model2.CountryCode;
import app.model2.DisplayMode;
import app.model2.OrderField;
import app.model2.OrderStatus;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.news.ClickHandler;
import app.order.Order3;
import app.quote3.Quote2;
import app.quote4.DispatchTask;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.table2.AbstractTableAdapter;
import app.table2.CellGrid;
import app.table2.TableEventListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import model.BaseRecord;

/**
 * Receives table callbacks from tableView through TableEventListener. onViewCreated sets
 * tableView.listener to this fragment. Of those callbacks, only onPriceUpdated does any work here.
 */
public class OrderDetailsFragment extends WorkspaceFragment implements TableEventListener {
    /**
     * Values stored in tabMode. STOCK_MODE pairs with stockAdapter and the execution rows, and
     * FUTURE_MODE pairs with futureAdapter and the instruction rows. For any other value,
     * refreshData does nothing and updateOrderField fills neither row list.
     */
    public static final int DEFAULT_MODE = 0;
    private static final int STOCK_MODE = 1;
    private static final int FUTURE_MODE = 2;

    /**
     * When non-null, this must also be a RowActionListener, because refreshData casts it to that
     * type before asking it to load rows for the active tab.
     */
    public WorkspaceFragment listener = null;

    /**
     * Holds the views that onCreateView looks up. A view whose id is missing from the inflated
     * layout stays null, because findViewById returns null for unknown ids.
     */
    public final RowViews rowViews = new RowViews();

    /**
     * The quote fields this fragment observes on the bound quote. refreshQuoteFields replays them
     * in this order.
     */
    public final ArrayList headerColumns = new ArrayList();
    /**
     * The order fields observed on the bound order and replayed in list order by
     * refreshOrderFields; filled once in the constructor.
     */
    public final ArrayList orderColumns = new ArrayList();

    /**
     * Set once from the market type. Decides which pair of sizes and which expand drawable
     * updateButtonLayout and onLayoutModeChanged use.
     */
    public boolean isHongKong2;
    public final boolean isSimpleType;

    /**
     * Column layouts for the two adapters. The stock adapter takes stockExecTable, or
     * stockMatchTable when showFullPanel is set. The instruction adapter takes one of the order or
     * reject grids, chosen in onViewCreated.
     */
    public final CellGrid stockExecTable = new CellGrid();
    public final CellGrid stockOrderTable = new CellGrid();
    public final CellGrid futureOrderTable = new CellGrid();

    public final CellGrid stockMatchTable = new CellGrid();
    public final CellGrid stockRejectTable = new CellGrid();
    public final CellGrid futureRejectTable = new CellGrid();

    /**
     * Row buffers handed to the adapters. Each is cleared and refilled while holding its own
     * monitor, then passed to a task posted to the UI thread.
     */
    public final ArrayList stockRows = new ArrayList();
    public final ArrayList futureRows = new ArrayList();

    public TableBaseView tableView = null;

    public OrderListAdapter stockAdapter = null;
    public DetailListAdapter futureAdapter = null;

    /**
     * The objects currently bound. This fragment stays registered as their observer until
     * setOrderAndQuote or onQuoteUpdated replaces them, which unregisters the old one first.
     */
    public Quote2 quote = null;
    public Order3 order = null;
    /**
     * Read when a field is drawn. Outstanding goes to footerValue3 when this is true and to
     * bottomValue1 when it is false. onViewCreated also reads it once to pick the table grids.
     */
    public boolean showFullPanel = false;

    /**
     * Starts on the execution tab. onViewCreated and markBusy both force it back to STOCK_MODE.
     */
    public int tabMode = STOCK_MODE;

    public OrderDetailsFragment() {
        // The market and layout flags are read once here. Later changes to appModel's market or
        // layout type do not reach these fields.
        this.isHongKong2 = appModel.marketType == CountryCode.HK;
        this.isSimpleType = appModel.layoutType == 3;

        mainType = PageId.OrderDetails;

        // The list order is the order in which refreshOrderFields draws. For example, SMF (third)
        // draws the side and then also draws the status. Status (seventh), or StatusDetail in
        // Vietnam, draws the status a second time during the same refresh.
        this.orderColumns.clear();
        this.orderColumns.add(OrderField.ORN);
        this.orderColumns.add(OrderField.StockCode);
        this.orderColumns.add(OrderField.SMF);
        this.orderColumns.add(OrderField.Price);
        this.orderColumns.add(OrderField.Qty);
        this.orderColumns.add(OrderField.AvgPrice);
        this.orderColumns.add(WorkspaceFragment.isVietnam ? OrderField.StatusDetail : OrderField.Status);
        this.orderColumns.add(OrderField.OrderType);
        this.orderColumns.add(OrderField.Outstanding);
        this.orderColumns.add(OrderField.ExecQty);
        this.orderColumns.add(OrderField.Matches);
        this.orderColumns.add(OrderField.InputTime);
        this.orderColumns.add(OrderField.LastInstrTime);
        this.orderColumns.add(OrderField.Validity);
        this.orderColumns.add(OrderField.Comment);
        this.orderColumns.add(OrderField.Origin);
        this.orderColumns.add(OrderField.OrderExecs);
        this.orderColumns.add(OrderField.OrderInstrs);
        this.orderColumns.add(OrderField.FlagAvgPrice);
        this.orderColumns.add(OrderField.OriginalQty);
        this.orderColumns.add(OrderField.CancelledQty);
        this.orderColumns.add(OrderField.ExecutedPrice);

        // Only these three quote fields are drawn: the market name from the symbol, the index icon
        // and the localized long name.
        this.headerColumns.clear();
        this.headerColumns.add(OrderField.Symbol);
        this.headerColumns.add(OrderField.IndexType);
        this.headerColumns.add(OrderField.LongName);

        // Every setter takes one value per cell, so each list must have exactly cellCount entries,
        // here 4. setAlignments receives the OrderField each cell shows, and setValues receives
        // the header label resource for each cell.
        this.stockExecTable.reset();
        this.stockExecTable.cellCount = 4;
        this.stockExecTable.rowCount = 0;
        this.stockExecTable.columnCount = 4;
        this.stockExecTable.setWeights(75, 95, 110, 95);
        this.stockExecTable.setVisibles(false, false, false, false);
        this.stockExecTable.setAlignments(OrderField.Price, OrderField.ExecQty, OrderField.ExecAmt, OrderField.ExecTime);
        this.stockExecTable.setSpans(3, 3, 3, 3);
        this.stockExecTable.setValues(StringRes.LBL_EXEC_PRICE, StringRes.LBL_EXEC_QTY, StringRes.LBL_EXEC_AMOUNT, StringRes.LBL_EXEC_TIME);
        this.stockExecTable.setGravities(5, 5, 5, 1);

        // The grid has seven cells in one row, from instruction type to description. With
        // showFullPanel off, the instruction adapter uses it unless layoutType is 3.
        this.stockOrderTable.reset();
        this.stockOrderTable.cellCount = 7;
        this.stockOrderTable.rowCount = 1;
        this.stockOrderTable.columnCount = 7;
        this.stockOrderTable.setWeights(80, 100, 80, 100, 120, 110, 220);
        this.stockOrderTable.setVisibles(false, false, false, false, false, false, false);
        this.stockOrderTable.setAlignments(OrderField.InstrType, OrderField.Qty, OrderField.Price, OrderField.Origin, OrderField.InputTime, OrderField.RejectCode, OrderField.Description);
        this.stockOrderTable.setSpans(3, 3, 3, 3, 3, 3, 3);
        this.stockOrderTable.setValues(StringRes.LBL_INSTR, StringRes.LBL_TOTAL_QTY, StringRes.LBL_PRICE, StringRes.LBL_ORIGIN, StringRes.LBL_INPUT_TIME, StringRes.LBL_REJECT_CODE, StringRes.LBL_DESCRIPTION);
        this.stockOrderTable.setGravities(1, 5, 5, 1, 1, 3, 3);

        // Holds the same seven cells as stockOrderTable, with wider weights and columnCount 5.
        // onViewCreated picks it instead of stockOrderTable when layoutType is 3.
        this.futureOrderTable.reset();
        this.futureOrderTable.cellCount = 7;
        this.futureOrderTable.rowCount = 1;
        this.futureOrderTable.columnCount = 5;
        this.futureOrderTable.setWeights(100, 110, 80, 100, 130, 140, 240);
        this.futureOrderTable.setVisibles(false, false, false, false, false, false, false);
        this.futureOrderTable.setAlignments(OrderField.InstrType, OrderField.Qty, OrderField.Price, OrderField.Origin, OrderField.InputTime, OrderField.RejectCode, OrderField.Description);
        this.futureOrderTable.setSpans(3, 3, 3, 3, 3, 3, 3);
        this.futureOrderTable.setValues(StringRes.LBL_INSTR, StringRes.LBL_TOTAL_QTY, StringRes.LBL_PRICE, StringRes.LBL_ORIGIN, StringRes.LBL_INPUT_TIME, StringRes.LBL_REJECT_CODE, StringRes.LBL_DESCRIPTION);
        this.futureOrderTable.setGravities(1, 5, 5, 1, 1, 3, 3);

        // The stock tab's grid when showFullPanel is set: five cells covering price, quantity,
        // time, match number and trader.
        this.stockMatchTable.reset();
        this.stockMatchTable.cellCount = 5;
        this.stockMatchTable.rowCount = 0;
        this.stockMatchTable.columnCount = 5;
        this.stockMatchTable.setWeights(100, 100, 120, 100, 90);
        this.stockMatchTable.setVisibles(false, false, false, false, false);
        this.stockMatchTable.setAlignments(OrderField.Price, OrderField.ExecQty, OrderField.ExecTime, OrderField.MatchNum, OrderField.VoidTradeUser);
        this.stockMatchTable.setSpans(3, 3, 3, 3, 3);
        this.stockMatchTable.setValues(StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_EXEC_TIME, StringRes.LBL_EXORD_ID, StringRes.LBL_TRADER_ID);
        this.stockMatchTable.setGravities(5, 5, 1, 5, 5);

        // Nine cells with columnCount 6, adding handler, submit time and remark to the instruction
        // columns. This is the full-panel instruction grid when layoutType is not 3.
        this.stockRejectTable.reset();
        this.stockRejectTable.cellCount = 9;
        this.stockRejectTable.rowCount = 1;
        this.stockRejectTable.columnCount = 6;
        this.stockRejectTable.setWeights(75, 60, 65, 110, 80, 180, 80, 110, 180);
        this.stockRejectTable.setVisibles(false, false, false, false, false, false, false, false, false);
        this.stockRejectTable.setAlignments(OrderField.InstrType, OrderField.Qty, OrderField.Price, OrderField.InputTime, OrderField.RejectCode, OrderField.Description, OrderField.Handler, OrderField.SubmitTime, OrderField.ActionRemark);
        this.stockRejectTable.setSpans(3, 3, 3, 3, 3, 3, 3, 3, 3);
        this.stockRejectTable.setValues(StringRes.LBL_INSTR, StringRes.LBL_QTY, StringRes.LBL_PRICE, StringRes.LBL_INPUT_TIME, StringRes.LBL_REJECT_CODE, StringRes.LBL_REJECT_REASON, StringRes.LBL_HANDLER, StringRes.LBL_SUBMIT_TIME, StringRes.LBL_REMARK);
        this.stockRejectTable.setGravities(1, 5, 5, 1, 3, 3, 3, 1, 3);

        // Holds the same nine cells as stockRejectTable, with columnCount 5 and wider weights. It
        // is picked when showFullPanel is set and layoutType is 3.
        this.futureRejectTable.reset();
        this.futureRejectTable.cellCount = 9;
        this.futureRejectTable.rowCount = 1;
        this.futureRejectTable.columnCount = 5;
        this.futureRejectTable.setWeights(110, 70, 75, 110, 90, 240, 130, 115, 250);
        this.futureRejectTable.setVisibles(false, false, false, false, false, false, false, false, false);
        this.futureRejectTable.setAlignments(OrderField.InstrType, OrderField.Qty, OrderField.Price, OrderField.InputTime, OrderField.RejectCode, OrderField.Description, OrderField.Handler, OrderField.SubmitTime, OrderField.ActionRemark);
        this.futureRejectTable.setSpans(3, 3, 3, 3, 3, 3, 3, 3, 3);
        this.futureRejectTable.setValues(StringRes.LBL_INSTR, StringRes.LBL_QTY, StringRes.LBL_PRICE, StringRes.LBL_INPUT_TIME, StringRes.LBL_REJECT_CODE, StringRes.LBL_REJECT_REASON, StringRes.LBL_HANDLER, StringRes.LBL_SUBMIT_TIME, StringRes.LBL_REMARK);
        this.futureRejectTable.setGravities(1, 5, 5, 1, 3, 3, 3, 1, 3);
    }

    /**
     * Switches tabs in response to a tab view click; the view is cast to TextView, so it must be
     * one. Only views.qtyText (when it differs from priceText) gives FUTURE_MODE; every other view
     * gives STOCK_MODE. Clicking the tab that is already active does nothing. For example,
     * clicking qtyText while on STOCK_MODE sets FUTURE_MODE, swaps in futureAdapter, posts the
     * UiTask and calls refreshData, which then takes its FUTURE_MODE branch.
     */
    public static void handleTabClick(OrderDetailsFragment fragment, View view) {
        final TextView tab = (TextView) view;
        final RowViews views = fragment.rowViews;
        int newTabMode = (tab == views.priceText || tab != views.qtyText) ? STOCK_MODE : FUTURE_MODE;

        if (newTabMode != fragment.tabMode) {
            fragment.tabMode = newTabMode;

            // The adapter is swapped before refreshData runs, so rows delivered for the new tab
            // land in the adapter the table is already showing.
            AbstractTableAdapter adapter = newTabMode != FUTURE_MODE ? fragment.stockAdapter : fragment.futureAdapter;

            if (fragment.tableView != null) {
                fragment.tableView.setAdapter(adapter);
            }

            AppHelper.runOnUiThread(new UiTask(20, fragment), fragment.activity);

            final int layoutType = fragment.appModel.layoutType;

            fragment.refreshData();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates a compact layout when layoutType is 3 or the presentation is Half, with a Vietnam
     * variant; otherwise it inflates the full layout. It then caches every view the update methods
     * write to. Views that the chosen layout lacks are left null in rowViews.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        final boolean isSubLayout = appModel.layoutType == 3 || presentation == DisplayMode.Half;

        final View timelineLayout = inflater.inflate(
            isSubLayout ? (WorkspaceFragment.isVietnam ? LayoutRes.orderdetails_compact_vn_view_ctrl : LayoutRes.orderdetails_compact_view_ctrl) : LayoutRes.orderdetails_view_ctrl, container, false);

        // The stock panel (StockSV) and the futures panel (FutureSV). In Vietnam, markBusy shows
        // one of them and hides the other, depending on the client account.
        this.rowViews.headerLayout = (RelativeLayout) timelineLayout.findViewById(IdRes.StockSV);
        this.rowViews.footerLayout = (RelativeLayout) timelineLayout.findViewById(IdRes.FutureSV);

        this.rowViews.titleText = (TextView) timelineLayout.findViewById(IdRes.lblCap_ORN);
        this.rowViews.subtitleText = (TextView) timelineLayout.findViewById(IdRes.lbl_ORN);
        // priceText holds the Exec tab button and qtyText holds the Instr tab button.
        // handleTabClick compares the clicked view against these two references.
        this.rowViews.priceText = (TextView) timelineLayout.findViewById(IdRes.btn_Exec);
        this.rowViews.qtyText = (TextView) timelineLayout.findViewById(IdRes.btn_Instr);
        this.rowViews.headingValue = (TextView) timelineLayout.findViewById(IdRes.lblVal_Symbol);
        this.rowViews.subheadingValue = (TextView) timelineLayout.findViewById(IdRes.lblVal_SymbolName);

        this.rowViews.row1Label = (TextView) timelineLayout.findViewById(IdRes.lblCap_OrderType);
        this.rowViews.row1Value = (TextView) timelineLayout.findViewById(IdRes.lblVal_OrderType);

        this.rowViews.row2Label = (TextView) timelineLayout.findViewById(IdRes.lblCap_Price);
        this.rowViews.row2Value = (TextView) timelineLayout.findViewById(IdRes.lblVal_Price);

        this.rowViews.row3Label = (TextView) timelineLayout.findViewById(IdRes.lblCap_Qty);
        this.rowViews.row3Value = (TextView) timelineLayout.findViewById(IdRes.lblVal_Qty);

        this.rowViews.row4Label = (TextView) timelineLayout.findViewById(IdRes.lblCap_AvgPrice);
        this.rowViews.row4Value = (TextView) timelineLayout.findViewById(IdRes.lblVal_AvgPrice);

        this.rowViews.row5Label = (TextView) timelineLayout.findViewById(IdRes.lblCap_Origin);
        this.rowViews.row5Value = (TextView) timelineLayout.findViewById(IdRes.lblVal_Origin);

        this.rowViews.bottomLabel1 = (TextView) timelineLayout.findViewById(IdRes.lblCap_Outstanding);
        this.rowViews.bottomValue1 = (TextView) timelineLayout.findViewById(IdRes.lblVal_Outstanding);

        this.rowViews.bottomLabel2 = (TextView) timelineLayout.findViewById(IdRes.lblCap_Executed);
        this.rowViews.bottomValue2 = (TextView) timelineLayout.findViewById(IdRes.lblVal_Executed);

        this.rowViews.bottomLabel3 = (TextView) timelineLayout.findViewById(IdRes.lblCap_Matches);
        this.rowViews.bottomValue3 = (TextView) timelineLayout.findViewById(IdRes.lblVal_Matches);

        this.rowViews.extraLabel1 = (TextView) timelineLayout.findViewById(IdRes.lblCap_InputTime);
        this.rowViews.extraValue1 = (TextView) timelineLayout.findViewById(IdRes.lblVal_InputTime);

        this.rowViews.extraLabel2 = (TextView) timelineLayout.findViewById(IdRes.lblCap_LastInstrTime);
        this.rowViews.extraValue2 = (TextView) timelineLayout.findViewById(IdRes.lblVal_LastInstrTime);

        this.rowViews.extraLabel3 = (TextView) timelineLayout.findViewById(IdRes.lblCap_Comments);
        this.rowViews.extraValue3 = (TextView) timelineLayout.findViewById(IdRes.lblVal_Comments);

        this.rowViews.headingText = (CustTextView) timelineLayout.findViewById(IdRes.lblVal_BuySell);
        this.rowViews.subheadingText = (CustTextView) timelineLayout.findViewById(IdRes.lblVal_Status);
        this.rowViews.bodyText = (TextView) timelineLayout.findViewById(IdRes.lblVal_Market);
        this.rowViews.detailLayout = (RelativeLayout) timelineLayout.findViewById(IdRes.view_Float);

        RelativeLayout row1Layout = (RelativeLayout) timelineLayout.findViewById(IdRes.view_Panel_L);

        this.rowViews.bottomLayout = (RelativeLayout) timelineLayout.findViewById(IdRes.view_Panel_R);
        this.rowViews.secondaryButton = (CustImageButton) timelineLayout.findViewById(IdRes.btn_Drawer);
        this.rowViews.actionButton = (Button) timelineLayout.findViewById(IdRes.btn_Query);
        this.rowViews.iconView = (ImageView) timelineLayout.findViewById(IdRes.img_IndexType);
        this.rowViews.contentLayout = (CustLinearLayout) timelineLayout.findViewById(IdRes.view_Panel_Header);
        this.rowViews.closeButton = (CustImageButton) timelineLayout.findViewById(IdRes.btn_Refresh);
        this.rowViews.titleDivider = timelineLayout.findViewById(IdRes.view_sep1);
        this.rowViews.priceDivider = timelineLayout.findViewById(IdRes.view_sep2);
        this.rowViews.qtyDivider = timelineLayout.findViewById(IdRes.view_sep3);
        this.rowViews.contentDivider = timelineLayout.findViewById(IdRes.view_sep4);
        this.rowViews.rowDivider1 = timelineLayout.findViewById(IdRes.view_sep5);
        this.rowViews.row2Divider = timelineLayout.findViewById(IdRes.view_sep6);
        this.rowViews.row3Divider = timelineLayout.findViewById(IdRes.view_sep7);
        this.rowViews.row4Divider = timelineLayout.findViewById(IdRes.view_sep8);
        this.rowViews.row5Divider = timelineLayout.findViewById(IdRes.view_sep9);
        this.rowViews.bottomDivider1 = timelineLayout.findViewById(IdRes.view_sep10);
        this.rowViews.bottomDivider2 = timelineLayout.findViewById(IdRes.view_sep11);
        this.rowViews.bottomDivider3 = timelineLayout.findViewById(IdRes.view_sep12);
        this.rowViews.extraDivider1 = timelineLayout.findViewById(IdRes.view_sep13);
        this.rowViews.footerDivider7 = timelineLayout.findViewById(IdRes.view_sep14);
        this.rowViews.rowDivider2 = timelineLayout.findViewById(IdRes.view_indicator_L);
        this.rowViews.row6Divider = timelineLayout.findViewById(IdRes.view_indicator_R);

        // The table's inner list view is handed to both adapters in onViewCreated, and only one
        // adapter is attached at a time.
        this.tableView = (TableBaseView) timelineLayout.findViewById(IdRes.view_TableContent);
        // Views whose ids end in _F belong to the futures panel. updateOrderField writes many
        // fields to both these and their stock panel counterparts, so both panels stay current
        // whichever one is visible.
        this.rowViews.secondaryDivider = timelineLayout.findViewById(IdRes.view_indicator_L_F);
        RelativeLayout footerRow1Layout = (RelativeLayout) timelineLayout.findViewById(IdRes.view_Panel_L_F);
        this.rowViews.secondaryLabel1 = (TextView) timelineLayout.findViewById(IdRes.lblCap_OrderType_F);
        this.rowViews.secondaryValue1 = (TextView) timelineLayout.findViewById(IdRes.lblVal_OrderType_F);
        this.rowViews.secondaryDivider2 = timelineLayout.findViewById(IdRes.view_sep6_F);
        this.rowViews.secondaryLabel2 = (TextView) timelineLayout.findViewById(IdRes.lblCap_Price_F);
        this.rowViews.secondaryValue2 = (TextView) timelineLayout.findViewById(IdRes.lblVal_Price_F);
        this.rowViews.secondaryDivider3 = timelineLayout.findViewById(IdRes.view_sep7_F);
        this.rowViews.secondaryLabel3 = (TextView) timelineLayout.findViewById(IdRes.lblCap_Qty_F);
        this.rowViews.secondaryValue3 = (TextView) timelineLayout.findViewById(IdRes.lblVal_Qty_F);
        this.rowViews.secondaryDivider4 = timelineLayout.findViewById(IdRes.view_sep8_F);
        this.rowViews.secondaryLabel4 = (TextView) timelineLayout.findViewById(IdRes.lblCap_ExecutedQty_F);
        this.rowViews.secondaryValue4 = (TextView) timelineLayout.findViewById(IdRes.lblVal_ExecutedQty_F);
        this.rowViews.footerDivider1 = timelineLayout.findViewById(IdRes.view_sep9_F);
        TextView noneCaption = (TextView) timelineLayout.findViewById(IdRes.lblCap_NONE_F);
        TextView noneValue = (TextView) timelineLayout.findViewById(IdRes.lblVal_NONE_F);
        this.rowViews.footerDivider2 = timelineLayout.findViewById(IdRes.view_indicator_R_F);
        this.rowViews.footerLayout2 = (RelativeLayout) timelineLayout.findViewById(IdRes.view_Panel_R_F);
        this.rowViews.footerLabel1 = (TextView) timelineLayout.findViewById(IdRes.lblCap_CancelQty_F);
        this.rowViews.footerValue1 = (TextView) timelineLayout.findViewById(IdRes.lblVal_CancelQty_F);
        this.rowViews.footerDivider3 = timelineLayout.findViewById(IdRes.view_sep10_F);
        this.rowViews.footerLabel2 = (TextView) timelineLayout.findViewById(IdRes.lblCap_Executed_F);
        this.rowViews.footerValue2 = (TextView) timelineLayout.findViewById(IdRes.lblVal_Executed_F);
        this.rowViews.footerDivider4 = timelineLayout.findViewById(IdRes.view_sep11_F);
        this.rowViews.footerLabel3 = (TextView) timelineLayout.findViewById(IdRes.lblCap_RemainQty_F);
        this.rowViews.footerValue3 = (TextView) timelineLayout.findViewById(IdRes.lblVal_RemainQty_F);
        this.rowViews.footerDivider5 = timelineLayout.findViewById(IdRes.view_sep12_F);
        this.rowViews.footerLabel4 = (TextView) timelineLayout.findViewById(IdRes.lblCap_InputTime_F);
        this.rowViews.footerValue4 = (TextView) timelineLayout.findViewById(IdRes.lblVal_InputTime_F);
        this.rowViews.footerDivider6 = timelineLayout.findViewById(IdRes.view_sep13_F);
        this.rowViews.footerLabel5 = (TextView) timelineLayout.findViewById(IdRes.lblCap_LastInstrTime_F);
        this.rowViews.footerValue5 = (TextView) timelineLayout.findViewById(IdRes.lblVal_LastInstrTime_F);
        this.rowViews.footerLabel6 = (TextView) timelineLayout.findViewById(IdRes.lblCap_Comments_F);
        this.rowViews.footerValue6 = (TextView) timelineLayout.findViewById(IdRes.lblVal_Comments_F);

        return timelineLayout;
    }

    /**
     * Wires click listeners, shows or hides the Vietnam-only controls and builds both table
     * adapters. Every view is null-checked first, because the inflated layout may lack it.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RowViews views = this.rowViews;

        if (views.secondaryButton != null) {
            views.secondaryButton.setOnClickListener(new ClickHandler(this, 19));
            // The drawer button shows only in Vietnam. In Hong Kong it stays GONE, but
            // updateButtonLayout still posts its size animation.
            views.secondaryButton.setVisibility(WorkspaceFragment.isVietnam ? View.VISIBLE : View.GONE);
            if (WorkspaceFragment.isHongKong) {
                updateButtonLayout();
            }
        }

        if (views.priceText != null) {
            views.priceText.setOnClickListener(new ClickDispatcher(24, this));
        }

        final boolean isVietnam = WorkspaceFragment.isVietnam;

        // The instruction tab and its divider are visible only in Vietnam. Elsewhere, the
        // execution tab is the only one that can be clicked.
        if (views.qtyText != null) {
            views.qtyText.setOnClickListener(new app.trade.quote.ClickDispatcher(this, 18));
            views.qtyText.setVisibility(isVietnam ? View.VISIBLE : View.GONE);
        }

        if (views.qtyDivider != null) {
            views.qtyDivider.setVisibility(isVietnam ? View.VISIBLE : View.GONE);
        }

        if (views.actionButton != null) {
            views.actionButton.setOnClickListener(new NavigationClickListener(this, 10));
        }

        if (views.closeButton != null) {
            views.closeButton.setOnClickListener(new ViewClickDispatcher(this, 14));
        }

        // Both adapters wrap the same list view, and setAdapter decides which one the table
        // drives.
        if (this.tableView != null) {
            this.tableView.listener = this;
            this.stockAdapter = new OrderListAdapter(this.activity, (CustListView) this.tableView.views.a);
            this.futureAdapter = new DetailListAdapter(this.activity, (CustListView) this.tableView.views.a);

            // The grids are picked from showFullPanel and layoutType at this point only;
            // setOrderAndQuote later changes showFullPanel but does not call setTableData again.
            this.stockAdapter.setTableData(this.showFullPanel ? this.stockMatchTable : this.stockExecTable);
            // Picks the instruction grid from two flags. showFullPanel picks between the reject
            // grids and the order grids, and layoutType 3 picks the future variant within that
            // pair. For example, showFullPanel false with layoutType 3 gives futureOrderTable, and
            // showFullPanel true with layoutType 1 gives stockRejectTable.
            this.futureAdapter.setTableData(this.showFullPanel ? (this.appModel.layoutType == 3 ? this.futureRejectTable : this.stockRejectTable)
                : (this.appModel.layoutType == 3 ? this.futureOrderTable : this.stockOrderTable));

            // Starts on the execution tab, so tabMode matches the adapter that is set next.
            this.tabMode = STOCK_MODE;
            this.tableView.setAdapter(this.stockAdapter);
        }

        if (views.contentLayout != null && isVietnam) {
            views.contentLayout.setOnClickListener(new ActionClickListener(this, 10));
        }

        // Outside Vietnam the icon is INVISIBLE rather than GONE, so it keeps its layout slot.
        // onSettingsChanged then sets that slot's width and margin to 0.
        if (views.iconView != null) {
            views.iconView.setVisibility(isVietnam ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void onCellAction(View view, int action, OrderField target) {
    }

    /**
     * Only clears the loading state that refreshData sets while it waits on the listener.
     */
    @Override
    public final void onPriceUpdated(BaseRecord row) {
        setLoading(false);
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onScrolled(View view, int action, int target) {
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * The superclass handles the change first. After that, only notifications from objects equal
     * to the currently bound quote or order are drawn. This drops changes from an object that was
     * replaced but still notifies.
     */
    @Override
    public final void onDataChanged(ObserverRegistry sender, OrderField target) {
        super.onDataChanged(sender, target);

        if (sender instanceof Quote2) {
            Quote2 src = (Quote2) sender;
            if (src.equals(this.quote)) {
                this.updateQuoteField(target, src);
            }
        } else if (sender instanceof Order3) {
            Order3 src = (Order3) sender;
            if (src.equals(this.order)) {
                this.updateOrderField(target, src);
            }
        }
    }

    /**
     * Draws one header field from the quote. It does nothing for a null quote or OrderField.None,
     * and fields it does not handle are ignored.
     */
    public final void updateQuoteField(OrderField field, Quote2 quote) {
        if (quote == null || field == OrderField.None) {
            return;
        }

        switch (field) {
            case IndexType: {
                CellStyle style = CellStyle.IndexType;
                int imageRes = quote.indexType;
                this.showViewWithFormat(this.rowViews.iconView, style, imageRes, false);
                break;
            }
            case LongName: {
                this.showText(this.rowViews.subheadingValue, quote.localizedStrings.getText(this.appModel.language));
                break;
            }
            case Symbol: {
                // The market name comes from the quote's ric. TextUpdater receives it on the UI
                // thread together with INVISIBLE when the name is empty and VISIBLE otherwise.
                final String marketName = ValueFormatter.getMarketName(AppHelper.getMarket(quote.ric), false);
                final int visibility = TextUtils.isEmpty(marketName) ? View.INVISIBLE : View.VISIBLE;

                AppHelper.runOnUiThread(new TextUpdater(this, marketName, visibility));
                break;
            }
            default:
                // the quote field whose change alters the order type text
                if (field.ordinal() == 202) {
                    // The order type text depends on the quote's market code, so it is redrawn
                    // using the bound order. When no order is bound, updateOrderField returns at
                    // once.
                    this.updateOrderField(OrderField.OrderType, this.order);
                }
                break;
        }
    }

    /**
     * Draws one order field into its target views. It does nothing for a null order or
     * OrderField.None, and unlisted fields fall to the empty default.
     */
    public final void updateOrderField(OrderField field, Order3 order) {
        if (order == null || field == OrderField.None) {
            return;
        }

        switch (field) {
            case SMF: {
                final CellStyle style = CellStyle.BuySell;
                final String buySell = ValueFormatter.getOrderSideName(order.bsType, true);

                // The side text is styled by bsType. The status is then redrawn through a
                // recursive call, using StatusDetail in Vietnam and Status elsewhere.
                this.postTextWithFormat(this.rowViews.headingText, buySell, style, order.bsType);

                if (WorkspaceFragment.isVietnam) {
                    this.updateOrderField(OrderField.StatusDetail, order);
                } else {
                    this.updateOrderField(OrderField.Status, order);
                }
                break;
            }
            // OrderType and Price share one rendering because both texts depend on
            // order.orderType. The order type code uses the quote's marketCode, or 1 when no quote
            // is bound.
            case OrderType:
            case Price: {
                final Quote2 quote = this.quote;
                final String orderType = ValueFormatter.getOrderTypeCode(order.orderType, quote != null ? quote.marketCode : 1);

                // For an order type that AppHelper.isSupportedMarket accepts, the price cells show
                // the formatted price. For any other type they show the order type code in place
                // of a price.
                if (AppHelper.isSupportedMarket(order.orderType)) {
                    final QuoteField literal = QuoteField.FormatPrice;

                    this.showText(this.rowViews.row2Value, ValueFormatter.format(literal, order.price));
                    this.showText(this.rowViews.secondaryValue2, ValueFormatter.format(literal, order.price));
                } else {
                    this.showText(this.rowViews.row2Value, orderType);
                    this.showText(this.rowViews.secondaryValue2, orderType);
                }

                // In Hong Kong the order type cells show the text that
                // connectionModel.getQuoteValue returns for the current language. Elsewhere they
                // show the same order type code.
                this.showText(this.rowViews.row1Value, WorkspaceFragment.isHongKong ? this.connectionModel.getQuoteValue(this.appModel.language, order.orderType) : orderType);
                this.showText(this.rowViews.secondaryValue1, WorkspaceFragment.isHongKong ? this.connectionModel.getQuoteValue(this.appModel.language, order.orderType) : orderType);
                break;
            }
            case Outstanding: {
                // The target view is chosen at draw time, so setOrderAndQuote sets showFullPanel
                // before it calls refreshOrderFields.
                final TextView textControl = this.showFullPanel ? this.rowViews.footerValue3 : this.rowViews.bottomValue1;

                this.showText(textControl, ValueFormatter.format(QuoteField.FormatQty, order.outstanding));
                break;
            }
            case Qty:
                this.showText(this.rowViews.row3Value, ValueFormatter.format(QuoteField.ExecQty, order.qty));
                break;
            case CancelledQty:
                this.showText(this.rowViews.footerValue1, ValueFormatter.format(QuoteField.FormatQty, order.cancelledQty));
                break;
            case AvgPrice:
            case FlagAvgPrice: {
                final CellStyle style = CellStyle.FlagAvgPrice;
                final String avgPrice = ValueFormatter.format(QuoteField.FormatTablePrice, order.avgPrice);
                // For unsupported order types the flag passed is 0 instead of order.flagAvgPrice.
                final short flagPrice = AppHelper.isSupportedMarket(order.orderType) ? order.flagAvgPrice : 0;

                this.postTextWithFormat(this.rowViews.row4Value, avgPrice, style, flagPrice);
                break;
            }
            case ExecutedPrice:
                this.showText(this.rowViews.footerValue2, ValueFormatter.format(QuoteField.FormatExecPrice, order.executedPrice));
                break;
            case ExecQty:
                this.showText(this.rowViews.bottomValue2, ValueFormatter.format(QuoteField.ExecQty, order.execQty));
                this.showText(this.rowViews.secondaryValue4, ValueFormatter.format(QuoteField.ExecQty, order.execQty));
                break;
            case OriginalQty:
                this.showText(this.rowViews.secondaryValue3, ValueFormatter.format(QuoteField.ExecQty, order.originalQty));
                break;
            case Status:
            case StatusDetail: {
                // StatusDetail draws order.statusDetail and Status draws order.status. An order
                // whose inputTime sorts before connectionModel.getHoseDate() is passed to
                // getOrderStatusName as expired; for example, an order input on an earlier date
                // than that value counts as expired.
                final OrderStatus status = (field == OrderField.StatusDetail) ? order.statusDetail : order.status;
                final boolean isExpired = order.inputTime.compareTo(this.connectionModel.getHoseDate()) < 0;

                this.showText(this.rowViews.subheadingText, ValueFormatter.getOrderStatusName(status, isExpired));

                // After the status text is set, a BrokerOrderTask carrying the status and the
                // order is posted to the UI thread.
                AppHelper.runOnUiThread(new androidx.emoji2.text.BrokerOrderTask(this, status, order, 2), this.activity);
                break;
            }
            case OrderExecs: {
                // Executions are drawn only on the stock tab and are ignored on the instruction
                // tab. A null execs list leaves stockRows empty, which clears the table.
                if (this.tabMode == STOCK_MODE) {
                    synchronized (this.stockRows) {
                        this.stockRows.clear();

                        if (order.execs != null) {
                            this.stockRows.addAll(order.execs);
                        }
                    }

                    if (this.stockAdapter != null) {
                        // The rows reach the adapter through a task on the adapter's activity UI
                        // thread, and the table refresh follows.
                        AppHelper.runOnUiThread(new ActionDispatcher(this.stockAdapter, this.stockRows, 8), this.stockAdapter.activity);
                    }
                    if (this.tableView != null) {
                        this.tableView.refresh();
                    }
                }
                break;
            }
            case OrderInstrs: {
                this.updateFutureRows(order);
                break;
            }
            case InputTime: {
                // In Hong Kong the time uses the Time format and elsewhere the InputTime format.
                // Both panels get the same text.
                final String dateText = ValueFormatter.formatDate(WorkspaceFragment.isHongKong ? QuoteField.Time : QuoteField.InputTime, order.inputTime);

                this.showText(this.rowViews.extraValue1, dateText);
                this.showText(this.rowViews.footerValue4, dateText);
                break;
            }
            case LastInstrTime: {
                final String dateText = ValueFormatter.formatDate(WorkspaceFragment.isHongKong ? QuoteField.Time : QuoteField.InputTime, order.lastInstrTime);

                this.showText(this.rowViews.extraValue2, dateText);
                this.showText(this.rowViews.footerValue5, dateText);
                break;
            }
            case Matches: {
                this.showText(this.rowViews.bottomValue3, ValueFormatter.format(QuoteField.Matches, order.matches));
                break;
            }
            // A change in validity redraws only the status text, using the same Vietnam or other
            // choice as SMF.
            case Validity: {
                if (WorkspaceFragment.isVietnam) {
                    this.updateOrderField(OrderField.StatusDetail, order);
                } else {
                    this.updateOrderField(OrderField.Status, order);
                }
                break;
            }
            case Comment: {
                // Comments are always read in English, whatever the app language is, and go to
                // both panels.
                this.showText(this.rowViews.extraValue3, order.comments.getText(Language.English));
                this.showText(this.rowViews.footerValue6, order.comments.getText(Language.English));
                break;
            }
            case Origin: {
                final String desc = ValueFormatter.formatExtraField(QuoteField.Origin, order.origin);

                this.showText(this.rowViews.row5Value, desc);
                break;
            }
            case StockCode: {
                this.showText(this.rowViews.headingValue, order.symbol);
                break;
            }
            case ORN: {
                // In layoutType 3 the bare order number is shown. Otherwise it is prefixed with the
                // ORN label, e.g. label "ORN" and number "123" give "ORN: 123".
                if (this.appModel.layoutType == 3) {
                    this.showText(this.rowViews.subtitleText, order.orderRefNum);
                } else {
                    final String orderNum = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_ORN), order.orderRefNum);

                    this.showText(this.rowViews.subtitleText, orderNum);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Copies the order's instructions into futureRows and hands them to futureAdapter on the UI
     * thread. It runs only on the instruction tab with a non-null order. A null instrs list leaves
     * the rows empty.
     */
    public final void updateFutureRows(Order3 order) {
        if (this.tabMode != FUTURE_MODE || order == null) {
            return;
        }
        synchronized (this.futureRows) {
            this.futureRows.clear();

            if (order.instrs != null) {
                this.futureRows.addAll(order.instrs);
            }
        }
        if (this.futureAdapter != null) {
            AppHelper.runOnUiThread(new DispatchTask(this.futureAdapter, this.futureRows, 6), this.futureAdapter.activity);
        }
        if (this.tableView != null) {
            this.tableView.refresh();
        }
    }

    @Override
    public final void onCellStateChanged(OrderField field, SortOrder order) {
    }

    /**
     * Replaces the bound quote; the row argument is not read. The old quote is unregistered first.
     * Once the app is ready, the new quote is cloned, so this fragment observes and draws the
     * copy. A null quote leaves nothing bound, and refreshQuoteFields then blanks the header using
     * a Quote2("") placeholder.
     */
    @Override
    public final void onQuoteUpdated(BaseRecord row, Quote2 quote) {
        if (this.quote != null) {
            this.quote.unregister(this);
            this.quote = null;
        }
        if (quote != null) {
            if (this.isAppReady()) {
                quote = (Quote2) quote.clone();
            }

            this.quote = quote;
            this.quote.addObservers(this, this.headerColumns);
        }

        this.refreshQuoteFields();
    }

    @Override
    public final void onRefresh() {
    }

    /**
     * Hands the table's measured size to both adapters and re-lays the table. The measured sizes
     * are 0 until the table has gone through a layout pass. The icon then gets a margin of 5 and
     * its measured width in Vietnam, and 0 for both elsewhere.
     */
    @Override
    public final void onSettingsChanged() {
        if (this.tableView != null) {
            final int estCellWidth = this.tableView.getMeasuredWidth();
            final int estCellHeight = this.tableView.getMeasuredHeight();

            if (this.stockAdapter != null) {
                this.stockAdapter.setCellSize(estCellWidth, estCellHeight);
            }
            if (this.futureAdapter != null) {
                this.futureAdapter.setCellSize(estCellWidth, estCellHeight);
            }

            this.tableView.refreshLayout();
        }

        if (this.rowViews.iconView != null) {
            final int leftMargin = WorkspaceFragment.isVietnam ? 5 : 0;
            final int imageWidth = WorkspaceFragment.isVietnam ? this.rowViews.iconView.getMeasuredWidth() : 0;
            RelativeLayout.LayoutParams imgLayout = (RelativeLayout.LayoutParams) this.rowViews.iconView.getLayoutParams();

            if (imgLayout != null) {
                imgLayout.leftMargin = leftMargin;
                imgLayout.width = imageWidth;
            }
        }
    }

    /**
     * Each resume runs markBusy, which resets the tab, redraws every field and requests data
     * again.
     */
    @Override
    public final void onResume() {
        super.onResume();

        this.markBusy();
    }

    /**
     * Pausing runs onHide(true), which unbinds the order and the quote. After a resume, the panel
     * stays blank until something binds them again.
     */
    @Override
    public final void onPause() {
        super.onPause();

        this.onHide(true);
    }

    /**
     * Unbinding with null for both objects unregisters the fragment as observer, resets
     * showFullPanel to false and redraws every field from the placeholders.
     */
    @Override
    public final void onHide(boolean destroyed) {
        super.onHide(destroyed);

        this.setOrderAndQuote(null, null, Boolean.FALSE);
        this.setLoading(false);
    }

    /**
     * Relabels every caption from string resources. The execution tab gets the short label in
     * compact mode, which means layoutType 3 or Half presentation. A placeholder order is used
     * when none is bound, so the SMF redraw always runs here.
     */
    @Override
    public final void onLanguageChanged(Language language) {
        super.onLanguageChanged(language);

        // Vietnam appends a unit to the price caption. For example, a price label resource of
        // "Price" becomes "Price (KVND)"; elsewhere the suffix is empty.
        final String priceUnit = WorkspaceFragment.isVietnam ? " (KVND)" : "";

        this.showText(this.rowViews.row2Label, String.format(Locale.US, "%s%s", AppHelper.getStringRes(StringRes.LBL_PRICE), priceUnit));
        this.setTextResource(this.rowViews.row1Label, StringRes.LBL_ORDER_TYPE);
        this.setTextResource(this.rowViews.row3Label, StringRes.LBL_QTY);
        this.setTextResource(this.rowViews.row4Label, StringRes.LBL_AVG_PRICE);
        this.setTextResource(this.rowViews.row5Label, StringRes.LBL_ORIGIN);
        this.setTextResource(this.rowViews.bottomLabel1, StringRes.LBL_OUTSTANDING);
        this.setTextResource(this.rowViews.bottomLabel2, StringRes.LBL_EXEC_QTY);
        this.setTextResource(this.rowViews.bottomLabel3, StringRes.LBL_MATCHES);
        this.setTextResource(this.rowViews.extraLabel1, StringRes.LBL_INPUT_TIME);
        this.setTextResource(this.rowViews.extraLabel2, StringRes.LBL_LAST_INSTR_TIME);
        this.setTextResource(this.rowViews.extraLabel3, StringRes.LBL_COMMENT);
        this.showText(this.rowViews.titleText, String.format(Locale.US, "%s:", AppHelper.getStringRes(StringRes.LBL_ORN)));
        this.setTextResource(this.rowViews.secondaryLabel1, StringRes.LBL_ORDER_TYPE);
        this.setTextResource(this.rowViews.secondaryLabel2, StringRes.LBL_PRICE);
        this.setTextResource(this.rowViews.secondaryLabel3, StringRes.LBL_QTY);
        this.setTextResource(this.rowViews.secondaryLabel4, StringRes.LBL_EXEC_QTY);
        this.setTextResource(this.rowViews.footerLabel1, StringRes.LBL_CANCELLED_QTY);
        this.setTextResource(this.rowViews.footerLabel2, StringRes.LBL_EXEC_PRICE);
        this.setTextResource(this.rowViews.footerLabel3, StringRes.LBL_REMAIN_QTY);
        this.setTextResource(this.rowViews.footerLabel4, StringRes.LBL_INPUT_TIME);
        this.setTextResource(this.rowViews.footerLabel5, StringRes.LBL_LAST_INSTR_TIME);
        this.setTextResource(this.rowViews.footerLabel6, StringRes.LBL_COMMENT);

        final boolean isCompact = this.appModel.layoutType == 3 || this.presentation == DisplayMode.Half;

        this.setTextResource(this.rowViews.priceText, isCompact ? StringRes.LBL_ORDER_EXEC_S : StringRes.LBL_ORDER_EXEC);
        this.setTextResource(this.rowViews.qtyText, StringRes.LBL_ORDER_INSTR);
        this.setTextResource(this.rowViews.actionButton, StringRes.LBL_QUERY);

        this.updateOrderField(OrderField.SMF, this.order == null ? new Order3(null) : this.order);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Reapplies theme colors to every caption, value, divider and panel, then redraws the side and
     * status. That redraw is skipped when no order is bound, because updateOrderField returns for
     * null.
     */
    @Override
    public final void onLayoutModeChanged(ThemeColor mode) {
        super.onLayoutModeChanged(mode);

        if (this.rowViews.secondaryButton != null) {
            // The drawer button drawable follows isHongKong2: the down variant when it is false
            // and the up variant when it is true.
            this.setViewBackgroundRes(this.rowViews.secondaryButton, !this.isHongKong2 ? ColorRes2.DRAW_BTN_EXPAND_DOWN : ColorRes2.DRAW_BTN_EXPAND_UP);
        }

        final int colorCaption = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);

        this.setTextColorKey(this.rowViews.row1Label, colorCaption);
        this.setTextColorKey(this.rowViews.row2Label, colorCaption);
        this.setTextColorKey(this.rowViews.row3Label, colorCaption);
        this.setTextColorKey(this.rowViews.row4Label, colorCaption);
        this.setTextColorKey(this.rowViews.row5Label, colorCaption);
        this.setTextColorKey(this.rowViews.bottomLabel1, colorCaption);
        this.setTextColorKey(this.rowViews.bottomLabel2, colorCaption);
        this.setTextColorKey(this.rowViews.bottomLabel3, colorCaption);
        this.setTextColorKey(this.rowViews.extraLabel1, colorCaption);
        this.setTextColorKey(this.rowViews.extraLabel2, colorCaption);
        this.setTextColorKey(this.rowViews.extraLabel3, colorCaption);
        this.setTextColorKey(this.rowViews.secondaryLabel1, colorCaption);
        this.setTextColorKey(this.rowViews.secondaryLabel2, colorCaption);
        this.setTextColorKey(this.rowViews.secondaryLabel3, colorCaption);
        this.setTextColorKey(this.rowViews.secondaryLabel4, colorCaption);
        this.setTextColorKey(this.rowViews.footerLabel1, colorCaption);
        this.setTextColorKey(this.rowViews.footerLabel2, colorCaption);
        this.setTextColorKey(this.rowViews.footerLabel3, colorCaption);
        this.setTextColorKey(this.rowViews.footerLabel4, colorCaption);
        this.setTextColorKey(this.rowViews.footerLabel5, colorCaption);
        this.setTextColorKey(this.rowViews.footerLabel6, colorCaption);

        final int colorValue = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);

        this.setTextColorKey(this.rowViews.headingValue, colorValue);
        this.setTextColorKey(this.rowViews.subheadingValue, colorValue);
        this.setTextColorKey(this.rowViews.row1Value, colorValue);
        this.setTextColorKey(this.rowViews.row2Value, colorValue);
        this.setTextColorKey(this.rowViews.row3Value, colorValue);
        this.setTextColorKey(this.rowViews.row4Value, colorValue);
        this.setTextColorKey(this.rowViews.row5Value, colorValue);
        this.setTextColorKey(this.rowViews.bottomValue1, colorValue);
        this.setTextColorKey(this.rowViews.bottomValue2, colorValue);
        this.setTextColorKey(this.rowViews.bottomValue3, colorValue);
        this.setTextColorKey(this.rowViews.extraValue1, colorValue);
        this.setTextColorKey(this.rowViews.extraValue2, colorValue);
        this.setTextColorKey(this.rowViews.extraValue3, colorValue);
        this.setTextColorKey(this.rowViews.bodyText, colorValue);
        this.setTextColorKey(this.rowViews.secondaryValue1, colorValue);
        this.setTextColorKey(this.rowViews.secondaryValue2, colorValue);
        this.setTextColorKey(this.rowViews.secondaryValue3, colorValue);
        this.setTextColorKey(this.rowViews.secondaryValue4, colorValue);
        this.setTextColorKey(this.rowViews.footerValue1, colorValue);
        this.setTextColorKey(this.rowViews.footerValue2, colorValue);
        this.setTextColorKey(this.rowViews.footerValue3, colorValue);
        this.setTextColorKey(this.rowViews.footerValue4, colorValue);
        this.setTextColorKey(this.rowViews.footerValue5, colorValue);
        this.setTextColorKey(this.rowViews.footerValue6, colorValue);
        this.setViewBackgroundRes(this.rowViews.bodyText, ColorRes2.DRAW_BORDER_VAL);

        final int colorDefWhite = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);

        this.setTextColorKey(this.rowViews.subtitleText, colorDefWhite);
        this.setTextColorKey(this.rowViews.priceText, colorDefWhite);
        this.setTextColorKey(this.rowViews.qtyText, colorDefWhite);
        this.setTextColorKey(this.rowViews.actionButton, colorDefWhite);

        final int colorBorder = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);

        this.setViewBackgroundColor(this.rowViews.titleDivider, colorBorder);
        this.setViewBackgroundColor(this.rowViews.priceDivider, colorBorder);
        this.setViewBackgroundColor(this.rowViews.qtyDivider, colorBorder);
        this.setViewBackgroundColor(this.rowViews.contentDivider, colorBorder);
        this.setViewBackgroundColor(this.rowViews.rowDivider1, colorBorder);

        final int colorBg = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL);

        this.setViewBackgroundColor(this.rowViews.bottomLayout, colorBg);
        this.setViewBackgroundColor(this.rowViews.footerLayout2, colorBg);

        final int colorSepBg = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_BAR);

        this.setViewBackgroundColor(this.rowViews.rowDivider2, colorSepBg);
        this.setViewBackgroundColor(this.rowViews.row6Divider, colorSepBg);
        this.setViewBackgroundColor(this.rowViews.secondaryDivider, colorSepBg);
        this.setViewBackgroundColor(this.rowViews.footerDivider2, colorSepBg);

        final int colorSep = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);

        this.setViewBackgroundColor(this.rowViews.row2Divider, colorSep);
        this.setViewBackgroundColor(this.rowViews.row3Divider, colorSep);
        this.setViewBackgroundColor(this.rowViews.row4Divider, colorSep);
        this.setViewBackgroundColor(this.rowViews.row5Divider, colorSep);
        this.setViewBackgroundColor(this.rowViews.bottomDivider1, colorSep);
        this.setViewBackgroundColor(this.rowViews.bottomDivider2, colorSep);
        this.setViewBackgroundColor(this.rowViews.bottomDivider3, colorSep);
        this.setViewBackgroundColor(this.rowViews.extraDivider1, colorSep);
        this.setViewBackgroundColor(this.rowViews.footerDivider7, colorSep);
        this.setViewBackgroundColor(this.rowViews.secondaryDivider2, colorSep);
        this.setViewBackgroundColor(this.rowViews.secondaryDivider3, colorSep);
        this.setViewBackgroundColor(this.rowViews.secondaryDivider4, colorSep);
        this.setViewBackgroundColor(this.rowViews.footerDivider1, colorSep);
        this.setViewBackgroundColor(this.rowViews.footerDivider3, colorSep);
        this.setViewBackgroundColor(this.rowViews.footerDivider4, colorSep);
        this.setViewBackgroundColor(this.rowViews.footerDivider5, colorSep);
        this.setViewBackgroundColor(this.rowViews.footerDivider6, colorSep);

        // Each tab gets its own StateListDrawable, because a drawable shared by two views would
        // also share their pressed and enabled state.
        this.setTextColorKey(this.rowViews.priceText, colorDefWhite);
        WorkspaceFragment.setViewBackgroundDrawable(this.rowViews.priceText, createButtonBackground());
        this.setTextColorKey(this.rowViews.qtyText, colorDefWhite);
        WorkspaceFragment.setViewBackgroundDrawable(this.rowViews.qtyText, createButtonBackground());

        this.updateOrderField(OrderField.SMF, this.order);
    }

    /**
     * Resets the fragment to the execution tab and redraws everything. The adapter is swapped
     * before tabMode is set. In Vietnam it shows the futures panel for a futures client and the
     * stock panel otherwise. It then redraws the quote and order fields and ends with refreshData.
     */
    @Override
    public final void markBusy() {
        this.isSyncing = true;

        if (this.tableView != null) {
            this.tableView.setAdapter(this.stockAdapter);
            this.tableView.refresh();
        }

        this.tabMode = STOCK_MODE;

        if (this.appModel.marketType == CountryCode.VN) {
            if (AppHelper.isFutures(this.connectionModel.currClientID)) {
                if (this.rowViews.headerLayout != null) {
                    this.rowViews.headerLayout.setVisibility(View.GONE);
                }
                if (this.rowViews.footerLayout != null) {
                    this.rowViews.footerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (this.rowViews.headerLayout != null) {
                    this.rowViews.headerLayout.setVisibility(View.VISIBLE);
                }
                if (this.rowViews.footerLayout != null) {
                    this.rowViews.footerLayout.setVisibility(View.GONE);
                }
            }
        }

        AppHelper.runOnUiThread(new UiTask(20, this), this.activity);

        this.refreshQuoteFields();
        this.refreshOrderFields();

        if (this.appModel.layoutType == 3) {
            final CustImageButton refreshButton = this.rowViews.closeButton;
        } else {
            final Button queryButton = this.rowViews.actionButton;
        }

        this.refreshData();
    }

    /** Opened as a page (the ticket's order menu): the order to show, as the order books show theirs (the stock panel, its executions),
     *  with the order's stock quote as the cancel page takes it (CancelOrderFragment.setOrder), whose LongName is the stock's name. */
    @Override
    public final void onPopoverData(Object data) {
        // Data other than an Order3 is ignored. The quote is looked up from the order's symbol and
        // market after normalizeCode. The order is then shown with showFullPanel false.
        if (data instanceof Order3) this.setOrderAndQuote((Order3) data, quoteStore.getQuote(AppHelper.normalizeCode(((Order3) data).symbol, ((Order3) data).market, 2), true), Boolean.FALSE);
    }

    /**
     * Binding steps run in order. The old order is unregistered before the new one is registered,
     * so passing the same order again re-registers it once. showFullPanel is set before the fields
     * are drawn. The quote is bound last through onQuoteUpdated.
     */
    public final void setOrderAndQuote(Order3 order, Quote2 quote, Boolean showFullPanel) {
        if (this.order != null) {
            this.order.unregister(this);
            this.order = null;
        }

        if (order != null) {
            this.order = order;
            this.order.addObservers(this, this.orderColumns);
        }

        this.showFullPanel = showFullPanel;

        this.refreshOrderFields();
        this.onQuoteUpdated(null, quote);
    }

    /**
     * Redraws every order column in list order. With no order bound, a placeholder Order3(null) is
     * drawn instead, which replaces the old texts. animationsEnabled is off during the loop and is
     * turned back on after it.
     */
    public final void refreshOrderFields() {
        final Order3 order = this.order != null ? this.order : new Order3(null);
        final ArrayList columns = this.orderColumns;

        this.animationsEnabled = false;

        for (int n = 0, count = columns.size(); n < count; n++) {
            this.updateOrderField((OrderField) columns.get(n), order);
        }

        this.animationsEnabled = true;
    }

    /**
     * Redraws the three header fields from the bound quote, or from a Quote2("") placeholder when
     * no quote is bound, with animationsEnabled off during the loop.
     */
    public final void refreshQuoteFields() {
        final Quote2 quote = this.quote != null ? this.quote : new Quote2("");
        final ArrayList columns = this.headerColumns;

        this.animationsEnabled = false;

        for (int n = 0, count = columns.size(); n < count; n++) {
            this.updateQuoteField((OrderField) columns.get(n), quote);
        }

        this.animationsEnabled = true;
    }

    /**
     * Asks the listener to load the rows for the active tab. It does nothing while the fragment is
     * suspended or no order is bound. Loading is switched on before the request. It stays on when
     * the listener returns true and is cleared when the listener returns false. For example, on
     * FUTURE_MODE with a listener whose onItemAction returns false, loading goes on and then
     * straight back off.
     */
    public final void refreshData() {
        if (this.isSuspended) {
            return;
        }
        if (this.order != null) {
            if (this.tabMode == STOCK_MODE) {
                // The execution tab requests rows only on a Historical page with a listener, and
                // passes the order's code to onCodeAction.
                if (this.subType != PageMode.Historical || this.listener == null) {
                    return;
                }
                this.setLoading(true);
                if (((RowActionListener) this.listener).onCodeAction(this, this.order.code)) {
                    return;
                }
            } else if (this.tabMode == FUTURE_MODE) {
                if (this.listener == null) {
                    return;
                }
                this.setLoading(true);
                if (((RowActionListener) this.listener).onItemAction(this, this.order)) {
                    return;
                }
            } else {
                return;
            }
            this.setLoading(false);
        }
    }

    /**
     * Posts a height animation for the drawer. The first and second sizes, taken from
     * getResourceValue(55) and getResourceValue(300), swap places with isHongKong2, and the
     * drawable follows the same flag. With isHongKong2 false, the animation gets the collapsed
     * size, then the expanded size and the down drawable.
     */
    public final void updateButtonLayout() {
        final int expandedSize = AppHelper.getResourceValue(300);
        final int collapsedSize = AppHelper.getResourceValue(55);

        AppHelper.runOnUiThread(new HeightAnimationStarter(
            this,
            (!this.isHongKong2 ? collapsedSize : expandedSize),
            (this.isHongKong2 ? collapsedSize : expandedSize),
            (!this.isHongKong2 ? ColorRes2.DRAW_BTN_EXPAND_DOWN : ColorRes2.DRAW_BTN_EXPAND_UP)), this.activity);
    }

    /**
     * Builds a new tab background on each call. A StateListDrawable uses the first entry whose
     * state set matches the view, so the catch-all empty set must be added last. For example, an
     * enabled button that is not pressed fails the first entry (which needs not enabled) and the
     * second entry (which needs pressed), and so gets enabledDrawable.
     */
    public static StateListDrawable createButtonBackground() {
        if (TextUtils.isEmpty("#FFA0A0A0")) {
            return null;
        }

        final StateListDrawable states = new StateListDrawable();
        final int strokeColor = DataUtils.parseColor("#FFA0A0A0", -3355444);
        final int defFillBack = AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_DEF_D);
        final Drawable disableDrawable = new ProgressDrawable(Color.TRANSPARENT, 0.75f, strokeColor);
        final Drawable pressedDrawable = new ProgressDrawable(defFillBack, 0.75f, strokeColor);
        final Drawable enabledDrawable = new ProgressDrawable(Color.TRANSPARENT, 0.85f, strokeColor);

        states.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_enabled}, disableDrawable);
        // Only a pressed and enabled view gets the theme's button fill. The other two entries are
        // transparent and differ in the second ProgressDrawable argument, 0.75 against 0.85.
        states.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        states.addState(new int[]{}, enabledDrawable);

        return states;
    }
}
