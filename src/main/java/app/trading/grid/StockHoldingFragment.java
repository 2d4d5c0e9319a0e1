/*
 * Shows one account's stock positions as a table and opens order tickets, quote pages or a
 * stock-transfer popover from the rows. markBusy registers this fragment with the user, login and
 * connection models, stores the current client ID in title and calls refreshHoldings.
 * refreshHoldings rebuilds holdingList, watches each position, and turns the normalized symbols
 * into item and quoteCache changes. refreshTable filters and sorts the positions, pairs each
 * subscribed item with a cached quote, and posts rows and quotes to the adapter through
 * runOnUiThread. onQuoteUpdated replaces cache entries and redraws, onHide undoes what markBusy
 * registered, and currentLayout picks one of the static CellGrid column sets filled in the
 * constructor.
 */
package app.trading.grid;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import app.action.BaseRecord;
import app.action.TimedRecord;
import app.trade.FeatureConfig;
import dispatch.AdapterUpdateTask;
import app.lang.Language;
import app.model2.BrokerCode;
import app.model2.DisplayMode;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.base.ObserverRegistry;
import app.order.StockPosition;
import app.popover.Gravity2;
import app.quote3.Quote2;
import app.news2.ViewUpdater;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.quote2.QuoteComparator;

import app.table2.CellGrid;
import app.table2.TableEventListener;
import app.stocktransfer.StockTransferFragment;
import app.util.AppHelper;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Receives its own table events (onScrolled, onCellAction, onCellStateChanged) as the
 * TableEventListener set in onCreateView, and acts as the callback of the transfer popover page.
 */
public class StockHoldingFragment extends WorkspaceFragment implements ScreenCallback, TableEventListener {

    /**
     * The column layouts are static, so every instance shares them. The constructor calls reset on
     * all eighteen and fills them again, so a new fragment rewrites the grids any other instance
     * is using.
     */
    public static final CellGrid layoutDefault = new CellGrid();
    public static final CellGrid layoutTransferOn = new CellGrid();
    public static final CellGrid layoutBuyOnly = new CellGrid();
    public static final CellGrid layoutQuickTrade = new CellGrid();
    public static final CellGrid layoutNoSettlement = new CellGrid();
    public static final CellGrid layoutHolding = new CellGrid();
    public static final CellGrid layoutHoldingT2 = new CellGrid();
    public static final CellGrid layoutAcbsHolding = new CellGrid();
    public static final CellGrid layoutAcbsHoldingT2 = new CellGrid();
    public static final CellGrid layoutReceivable = new CellGrid();
    public static final CellGrid layoutReceivableAcbs = new CellGrid();
    public static final CellGrid layoutSimpleHolding = new CellGrid();
    public static final CellGrid layoutSellHolding = new CellGrid();
    public static final CellGrid layoutPlSummary = new CellGrid();
    public static final CellGrid layoutDerivative = new CellGrid();
    public static final CellGrid layoutSellingQty = new CellGrid();
    public static final CellGrid layoutSellingAcbs = new CellGrid();
    public static final CellGrid layoutSellingSimple = new CellGrid();
    public TextView titleView;
    public TableBaseView tableView;
    public StockTransferFragment transferFragment = null;
    public View footerView;
    /**
     * Set from AppHelper.isFutures on the current client ID in markBusy and onDataChanged. When it
     * is true in the Vietnam branches, currentLayout returns layoutPlSummary or layoutDerivative.
     */
    public boolean isSettlementT2Hidden = false;
    public PositionListAdapter tableAdapter;
    /**
     * Every position read from the cache for the current title. The fragment observes each one for
     * IsValid. The list is rebuilt under its own lock in refreshHoldings.
     */
    public final ArrayList holdingList = new ArrayList();
    /**
     * The filtered, optionally sorted subset shown in the table. Row indexes from table events
     * index into this list, so it must match what the adapter was last given.
     */
    public final ArrayList visibleHoldingList = new ArrayList();
    /**
     * Maps a normalized symbol to its Quote2. Each read or write takes the map's own lock.
     * refreshTable takes this lock inside the items lock, so any new code should keep that order.
     */
    public final HashMap quoteCache = new HashMap();

    public StockHoldingFragment() {
        this.mainType = PageId.StockHolding;
        // Each grid is filled from parallel arrays: one entry per cell for weight, visibility,
        // field, span, header label and gravity. cellCount and columnCount equal the array length,
        // here 9. Exactly one entry of each visibles array is true.
        CellGrid cellGrid = layoutDefault;
        // reset runs before the counts and arrays are assigned because the grid is a shared static
        // object that an earlier constructor call has already filled.
        cellGrid.reset();
        cellGrid.cellCount = 9;
        cellGrid.rowCount = 3;
        cellGrid.columnCount = 9;
        cellGrid.setWeights(new int[]{60, 150, 30, 250, 95, 95, 10, 60, 60});
        cellGrid.setVisibles(new boolean[]{false, true, false, false, false, false, false, false, false});
        cellGrid.setAlignments(OrderField.StockCode, OrderField.LongName, OrderField.Market, OrderField.BidPrice, OrderField.AskPrice, OrderField.AvailQty, OrderField.None, OrderField.BtnBuy, OrderField.BtnSell);
        cellGrid.setSpans(new int[]{2, 3, 3, 4, 4, 6, 4, 9, 9});
        cellGrid.setValues("", StringRes.LBL_NAME, StringRes.LBL_MARKET, StringRes.LBL_BID, StringRes.LBL_ASK, StringRes.LBL_SELLABLE_QTY, "", "", "");
        cellGrid.setGravities(new int[]{3, 3, 1, 5, 5, 5, 5, 1, 1});
        // Matches layoutDefault except that the BidPrice and AskPrice cells become None with blank
        // headers. currentLayout returns it outside Vietnam when isAppReady is true.
        CellGrid cellGrid2 = layoutTransferOn;
        cellGrid2.reset();
        cellGrid2.cellCount = 9;
        cellGrid2.rowCount = 3;
        cellGrid2.columnCount = 9;
        cellGrid2.setWeights(new int[]{60, 150, 30, 250, 95, 95, 10, 60, 60});
        cellGrid2.setVisibles(new boolean[]{false, true, false, false, false, false, false, false, false});
        cellGrid2.setAlignments(OrderField.StockCode, OrderField.LongName, OrderField.Market, OrderField.None, OrderField.None, OrderField.AvailQty, OrderField.None, OrderField.BtnBuy, OrderField.BtnSell);
        cellGrid2.setSpans(new int[]{2, 3, 3, 4, 4, 6, 4, 9, 9});
        cellGrid2.setValues("", StringRes.LBL_NAME, StringRes.LBL_MARKET, "", "", StringRes.LBL_SELLABLE_QTY, "", "", "");
        cellGrid2.setGravities(new int[]{3, 3, 1, 5, 5, 5, 5, 1, 1});
        // Seven cells with no price columns. currentLayout returns it for presentation ordinals 5
        // and 6 outside Vietnam.
        CellGrid cellGrid3 = layoutBuyOnly;
        cellGrid3.reset();
        cellGrid3.cellCount = 7;
        cellGrid3.rowCount = 3;
        cellGrid3.columnCount = 7;
        cellGrid3.setWeights(new int[]{50, 120, 30, 90, 3, 40, 40});
        cellGrid3.setVisibles(new boolean[]{false, true, false, false, false, false, false});
        cellGrid3.setAlignments(OrderField.StockCode, OrderField.LongName, OrderField.Market, OrderField.AvailQty, OrderField.None, OrderField.BtnBuy, OrderField.BtnSell);
        cellGrid3.setSpans(new int[]{2, 3, 3, 6, 4, 9, 9});
        cellGrid3.setValues("", StringRes.LBL_NAME, StringRes.LBL_MARKET, StringRes.LBL_SELLABLE_QTY, "", "", "");
        cellGrid3.setGravities(new int[]{3, 3, 1, 5, 5, 1, 1});
        // The only single-row grid that leads with LongName and shows prices. currentLayout never
        // returns it.
        CellGrid cellGrid4 = layoutQuickTrade;
        cellGrid4.reset();
        cellGrid4.cellCount = 7;
        cellGrid4.rowCount = 1;
        cellGrid4.columnCount = 7;
        cellGrid4.setWeights(new int[]{100, 50, 50, 50, 3, 30, 30});
        cellGrid4.setVisibles(new boolean[]{true, false, false, false, false, false, false});
        cellGrid4.setAlignments(OrderField.LongName, OrderField.BidPrice, OrderField.AskPrice, OrderField.AvailQty, OrderField.None, OrderField.BtnBuy, OrderField.BtnSell);
        cellGrid4.setSpans(new int[]{8, 4, 4, 6, 4, 9, 9});
        cellGrid4.setValues(StringRes.LBL_NAME, StringRes.LBL_BID, StringRes.LBL_ASK, StringRes.LBL_SELLABLE_QTY, "", "", "");
        cellGrid4.setGravities(new int[]{3, 5, 5, 5, 5, 1, 1});
        // The only grid whose Buy and Sell cells get header labels (LBL_BUY, LBL_SELL). It is the
        // presentation-ordinal-8 choice outside Vietnam.
        CellGrid cellGrid5 = layoutNoSettlement;
        cellGrid5.reset();
        cellGrid5.cellCount = 5;
        cellGrid5.rowCount = 1;
        cellGrid5.columnCount = 5;
        cellGrid5.setWeights(new int[]{120, 80, 3, 45, 45});
        cellGrid5.setVisibles(new boolean[]{true, false, false, false, false});
        cellGrid5.setAlignments(OrderField.LongName, OrderField.AvailQty, OrderField.None, OrderField.BtnBuy, OrderField.BtnSell);
        cellGrid5.setSpans(new int[]{8, 6, 4, 9, 9});
        cellGrid5.setValues(StringRes.LBL_NAME, StringRes.LBL_SELLABLE_QTY, "", StringRes.LBL_BUY, StringRes.LBL_SELL);
        cellGrid5.setGravities(new int[]{3, 5, 5, 1, 1});
        // The full Vietnam holding grid: sellable, net, three unsettled-bought columns, on-hold,
        // receiving and margin value, then the Buy and Sell buttons.
        CellGrid cellGrid6 = layoutHolding;
        cellGrid6.reset();
        cellGrid6.cellCount = 13;
        cellGrid6.rowCount = 2;
        cellGrid6.columnCount = 13;
        cellGrid6.setWeights(new int[]{15, 85, 92, 92, 92, 92, 92, 92, 92, 121, 11, 60, 60});
        cellGrid6.setVisibles(new boolean[]{false, true, false, false, false, false, false, false, false, false, false, false, false});
        cellGrid6.setAlignments(OrderField.IndexType, OrderField.StockCode, OrderField.AvailQty, OrderField.NetQty, OrderField.UnsettledBoughtT1, OrderField.UnsettledBoughtT2, OrderField.UnsettledBoughtT3, OrderField.OnHoldQty, OrderField.ReceivingQty, OrderField.AvailStockMarginValue, OrderField.None, OrderField.BtnBuy, OrderField.BtnSell);
        cellGrid6.setSpans(new int[]{10, 3, 6, 3, 3, 3, 3, 3, 3, 3, 3, 9, 9});
        cellGrid6.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_UNSETTLED_BOUGHT_T2, StringRes.LBL_UNSETTLED_BOUGHT_T3, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "");
        cellGrid6.setGravities(new int[]{1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1});
        // Like layoutHolding but with a BtnTransfer cell (span 12) before Buy and Sell, and the
        // receiving cell bound to ACBSReceivingQty. This gives 14 cells.
        CellGrid cellGrid7 = layoutHoldingT2;
        cellGrid7.reset();
        cellGrid7.cellCount = 14;
        cellGrid7.rowCount = 2;
        cellGrid7.columnCount = 14;
        cellGrid7.setWeights(new int[]{15, 85, 89, 89, 89, 89, 89, 89, 89, 115, 2, 40, 58, 58});
        cellGrid7.setVisibles(new boolean[]{false, true, false, false, false, false, false, false, false, false, false, false, false, false});
        cellGrid7.setAlignments(OrderField.IndexType, OrderField.StockCode, OrderField.AvailQty, OrderField.NetQty, OrderField.UnsettledBoughtT1, OrderField.UnsettledBoughtT2, OrderField.UnsettledBoughtT3, OrderField.OnHoldQty, OrderField.ACBSReceivingQty, OrderField.AvailStockMarginValue, OrderField.None, OrderField.BtnTransfer, OrderField.BtnBuy, OrderField.BtnSell);
        cellGrid7.setSpans(new int[]{10, 3, 6, 3, 3, 3, 3, 3, 3, 3, 3, 12, 9, 9});
        cellGrid7.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_UNSETTLED_BOUGHT_T2, StringRes.LBL_UNSETTLED_BOUGHT_T3, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "", "");
        cellGrid7.setGravities(new int[]{1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1, 1});
        // Drops the T2 and T3 unsettled columns from layoutHolding, leaving 11 cells. It is chosen
        // when hideSettlementT2 is set and transfer is off.
        CellGrid cellGrid8 = layoutAcbsHolding;
        cellGrid8.reset();
        cellGrid8.cellCount = 11;
        cellGrid8.rowCount = 2;
        cellGrid8.columnCount = 11;
        cellGrid8.setWeights(new int[]{15, 85, 124, 124, 124, 124, 124, 145, 11, 60, 60});
        cellGrid8.setVisibles(new boolean[]{false, false, true, false, false, false, false, false, false, false, false});
        cellGrid8.setAlignments(OrderField.IndexType, OrderField.StockCode, OrderField.AvailQty, OrderField.NetQty, OrderField.UnsettledBoughtT1, OrderField.OnHoldQty, OrderField.ReceivingQty, OrderField.AvailStockMarginValue, OrderField.None, OrderField.BtnBuy, OrderField.BtnSell);
        cellGrid8.setSpans(new int[]{10, 3, 6, 3, 3, 3, 3, 3, 3, 9, 9});
        cellGrid8.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "");
        cellGrid8.setGravities(new int[]{1, 3, 5, 5, 5, 5, 5, 5, 5, 1, 1});
        // layoutAcbsHolding plus the transfer button, used when transfer is allowed and
        // hideSettlementT2 is set.
        CellGrid cellGrid9 = layoutAcbsHoldingT2;
        cellGrid9.reset();
        cellGrid9.cellCount = 12;
        cellGrid9.rowCount = 2;
        cellGrid9.columnCount = 12;
        cellGrid9.setWeights(new int[]{15, 85, 120, 120, 120, 120, 120, 138, 2, 40, 58, 58});
        cellGrid9.setVisibles(new boolean[]{false, false, true, false, false, false, false, false, false, false, false, false});
        cellGrid9.setAlignments(OrderField.IndexType, OrderField.StockCode, OrderField.AvailQty, OrderField.NetQty, OrderField.UnsettledBoughtT1, OrderField.OnHoldQty, OrderField.ACBSReceivingQty, OrderField.AvailStockMarginValue, OrderField.None, OrderField.BtnTransfer, OrderField.BtnBuy, OrderField.BtnSell);
        cellGrid9.setSpans(new int[]{10, 3, 6, 3, 3, 3, 3, 3, 3, 12, 9, 9});
        cellGrid9.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "", "");
        cellGrid9.setGravities(new int[]{1, 3, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1});
        // Minimal two-row grid: stock, sellable quantity and the two trade buttons.
        CellGrid cellGrid10 = layoutSimpleHolding;
        cellGrid10.reset();
        cellGrid10.cellCount = 6;
        cellGrid10.rowCount = 2;
        cellGrid10.columnCount = 6;
        cellGrid10.setWeights(new int[]{10, 50, 155, 7, 50, 50});
        cellGrid10.setVisibles(new boolean[]{false, true, false, false, false, false});
        cellGrid10.setAlignments(OrderField.IndexType, OrderField.StockCode, OrderField.AvailQty, OrderField.None, OrderField.BtnBuy, OrderField.BtnSell);
        cellGrid10.setSpans(new int[]{10, 3, 6, 4, 9, 9});
        cellGrid10.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, "", "", "");
        cellGrid10.setGravities(new int[]{1, 3, 5, 5, 1, 1});
        // Sell-only grid with prices plus selling and receiving quantities. In the default
        // presentation it is chosen for the ACBS broker when transfer is off.
        CellGrid cellGrid11 = StockHoldingFragment.layoutSellingQty;
        cellGrid11.reset();
        cellGrid11.cellCount = 9;
        cellGrid11.rowCount = 3;
        cellGrid11.columnCount = 9;
        cellGrid11.setWeights(new int[]{15, 50, 150, 70, 70, 80, 80, 80, 40});
        cellGrid11.setVisibles(new boolean[]{false, true, false, false, false, false, false, false, false});
        cellGrid11.setAlignments(OrderField.IndexType, OrderField.StockCode, OrderField.LongName, OrderField.BidPrice, OrderField.AskPrice, OrderField.AvailQty, OrderField.SellingQty, OrderField.ACBSReceivingQty, OrderField.BtnSell);
        cellGrid11.setSpans(new int[]{10, 3, 3, 3, 3, 6, 4, 4, 9});
        cellGrid11.setValues("", StringRes.LBL_STOCK, StringRes.LBL_NAME, StringRes.LBL_BID, StringRes.LBL_ASK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "");
        cellGrid11.setGravities(new int[]{1, 3, 3, 5, 5, 5, 5, 5, 1});
        // Compact sell-only grid without prices, used for presentation ordinals 5 and 6 under ACBS
        // without transfer.
        CellGrid cellGrid12 = StockHoldingFragment.layoutSellingAcbs;
        cellGrid12.reset();
        cellGrid12.cellCount = 7;
        cellGrid12.rowCount = 2;
        cellGrid12.columnCount = 7;
        cellGrid12.setWeights(new int[]{15, 50, 80, 80, 80, 2, 40});
        cellGrid12.setVisibles(new boolean[]{false, true, false, false, false, false, false});
        cellGrid12.setAlignments(OrderField.IndexType, OrderField.StockCode, OrderField.AvailQty, OrderField.SellingQty, OrderField.ACBSReceivingQty, OrderField.None, OrderField.BtnSell);
        cellGrid12.setSpans(new int[]{10, 3, 6, 4, 4, 4, 9});
        cellGrid12.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "", "");
        cellGrid12.setGravities(new int[]{1, 3, 5, 5, 5, 5, 1});
        // layoutSellingAcbs with an added BtnTransfer cell, used for presentation ordinals 5 and 6
        // when transfer is allowed.
        CellGrid cellGrid13 = layoutSellHolding;
        cellGrid13.reset();
        cellGrid13.cellCount = 8;
        cellGrid13.rowCount = 2;
        cellGrid13.columnCount = 8;
        cellGrid13.setWeights(new int[]{15, 50, 70, 70, 70, 2, 36, 41});
        cellGrid13.setVisibles(new boolean[]{false, true, false, false, false, false, false, false});
        cellGrid13.setAlignments(OrderField.IndexType, OrderField.StockCode, OrderField.AvailQty, OrderField.SellingQty, OrderField.ACBSReceivingQty, OrderField.None, OrderField.BtnTransfer, OrderField.BtnSell);
        cellGrid13.setSpans(new int[]{10, 3, 6, 4, 4, 4, 12, 9});
        cellGrid13.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "", "", "");
        cellGrid13.setGravities(new int[]{1, 3, 5, 5, 5, 5, 1, 1});
        // Three-row grid with a receivable column and both trade buttons. It is the non-ACBS
        // choice for presentation ordinal 8 without transfer.
        CellGrid cellGrid14 = StockHoldingFragment.layoutReceivable;
        cellGrid14.reset();
        cellGrid14.cellCount = 8;
        cellGrid14.rowCount = 3;
        cellGrid14.columnCount = 8;
        cellGrid14.setWeights(new int[]{10, 2, 70, 90, 90, 10, 50, 50});
        cellGrid14.setVisibles(new boolean[]{false, false, true, false, false, false, false, false});
        cellGrid14.setAlignments(OrderField.IndexType, OrderField.None, OrderField.StockCode, OrderField.AvailQty, OrderField.ReceivingQty, OrderField.None, OrderField.BtnBuy, OrderField.BtnSell);
        cellGrid14.setSpans(new int[]{10, 4, 3, 6, 3, 4, 9, 9});
        cellGrid14.setValues("", "", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_RECEIVABLE_QTY, "", "", "");
        cellGrid14.setGravities(new int[]{1, 5, 3, 5, 5, 5, 1, 1});
        // Six cells ending in one Sell button. It is the ACBS choice for presentation ordinal 8
        // without transfer.
        CellGrid cellGrid15 = StockHoldingFragment.layoutSellingSimple;
        cellGrid15.reset();
        cellGrid15.cellCount = 6;
        cellGrid15.rowCount = 2;
        cellGrid15.columnCount = 6;
        cellGrid15.setWeights(new int[]{13, 50, 70, 70, 70, 40});
        cellGrid15.setVisibles(new boolean[]{false, true, false, false, false, false});
        cellGrid15.setAlignments(OrderField.IndexType, OrderField.StockCode, OrderField.AvailQty, OrderField.SellingQty, OrderField.ACBSReceivingQty, OrderField.BtnSell);
        cellGrid15.setSpans(new int[]{10, 3, 6, 3, 3, 9});
        cellGrid15.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "");
        cellGrid15.setGravities(new int[]{1, 3, 5, 5, 5, 1});
        // Selling and receiving quantities with Transfer and Sell buttons, used for presentation
        // ordinal 8 when transfer is allowed.
        CellGrid cellGrid16 = layoutReceivableAcbs;
        cellGrid16.reset();
        cellGrid16.cellCount = 9;
        cellGrid16.rowCount = 3;
        cellGrid16.columnCount = 9;
        cellGrid16.setWeights(new int[]{10, 2, 60, 60, 60, 60, 2, 40, 40});
        cellGrid16.setVisibles(new boolean[]{false, false, true, false, false, false, false, false, false});
        cellGrid16.setAlignments(OrderField.IndexType, OrderField.None, OrderField.StockCode, OrderField.AvailQty, OrderField.SellingQty, OrderField.ACBSReceivingQty, OrderField.None, OrderField.BtnTransfer, OrderField.BtnSell);
        cellGrid16.setSpans(new int[]{10, 4, 3, 6, 3, 3, 4, 12, 9});
        cellGrid16.setValues("", "", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "", "", "");
        cellGrid16.setGravities(new int[]{1, 5, 3, 5, 5, 5, 5, 1, 1});
        // Net quantity and realized and unrealized P/L with a single BtnBS cell. It is returned
        // for presentation ordinals 5, 6 and 8 when isSettlementT2Hidden is true.
        CellGrid cellGrid17 = layoutPlSummary;
        cellGrid17.reset();
        cellGrid17.cellCount = 6;
        cellGrid17.rowCount = 2;
        cellGrid17.columnCount = 6;
        cellGrid17.setWeights(new int[]{12, 55, 40, 65, 70, 45});
        cellGrid17.setVisibles(new boolean[]{false, true, false, false, false, false});
        cellGrid17.setAlignments(OrderField.IndexType, OrderField.StockCode, OrderField.NetQty, OrderField.RealizedPL, OrderField.UnrealizedPL, OrderField.BtnBS);
        cellGrid17.setSpans(new int[]{10, 3, 6, 4, 4, 9});
        cellGrid17.setValues("", StringRes.LBL_PRODUCT_ID, StringRes.LBL_NET_QTY, StringRes.LBL_REALIZED_PL, StringRes.LBL_UNREALIZED_PL, "");
        cellGrid17.setGravities(new int[]{1, 3, 5, 5, 5, 1});
        // Exchange, BF, long, short and net quantities, P/L and average price. In the default
        // presentation it is returned when isSettlementT2Hidden is true.
        CellGrid cellGrid18 = layoutDerivative;
        cellGrid18.reset();
        cellGrid18.cellCount = 11;
        cellGrid18.rowCount = 2;
        cellGrid18.columnCount = 11;
        cellGrid18.setWeights(new int[]{12, 50, 45, 45, 45, 45, 45, 60, 60, 60, 60});
        cellGrid18.setVisibles(new boolean[]{false, true, false, false, false, false, false, false, false, false, false});
        cellGrid18.setAlignments(OrderField.IndexType, OrderField.StockCode, OrderField.Exchange, OrderField.BFQty, OrderField.LongQty, OrderField.ShortQty, OrderField.NetQty, OrderField.RealizedPL, OrderField.UnrealizedPL, OrderField.AvgPrice, OrderField.BtnBS);
        cellGrid18.setSpans(new int[]{10, 3, 3, 4, 4, 4, 6, 4, 4, 4, 9});
        cellGrid18.setValues("", StringRes.LBL_PRODUCT_ID, StringRes.LBL_MARKET, StringRes.LBL_BF_QTY, StringRes.LBL_LONG_QTY, StringRes.LBL_SHORT_QTY, StringRes.LBL_NET_QTY, StringRes.LBL_REALIZED_PL, StringRes.LBL_UNREALIZED_PL, StringRes.LBL_AVG_PRICE, "");
        cellGrid18.setGravities(new int[]{1, 3, 3, 5, 5, 5, 5, 5, 5, 5, 1});
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The transfer page is created only once and then reused on later attaches. It is set up
        // as a popover that reports back to this fragment.
        if (transferFragment == null) {
            transferFragment = (StockTransferFragment) appContext.displayHelper.createPage(PageId.StockTransfer, PageMode.None, true);
            transferFragment.presentation = DisplayMode.Popover;
            transferFragment.callback = this;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(LayoutRes.stockholding_view_ctrl, viewGroup, false);
        this.titleView = (TextView) view.findViewById(IdRes.tv_Title);
        this.tableView = (TableBaseView) view.findViewById(IdRes.view_TableContent);
        TableBaseView tableBaseView = this.tableView;
        // The layout may lack the table view. In that case no adapter or footer is created, and
        // every later use of tableView or tableAdapter checks for null.
        if (tableBaseView != null) {
            tableBaseView.listener = this;
            // The adapter draws into the list view held inside the table's views, not into the
            // table itself.
            PositionListAdapter stringListAdapter = new PositionListAdapter(this.activity, (CustListView) this.tableView.views.a);
            this.tableAdapter = stringListAdapter;
            // The grid is set before setAdapter, so the first draw already uses the layout that
            // currentLayout picks.
            stringListAdapter.setTableData(currentLayout());
            this.tableView.setAdapter(this.tableAdapter);
            this.tableView.setHeaderEnabled(true);
            // The footer is inflated against the table for layout parameters but is not attached
            // here. onViewCreated adds it.
            this.footerView = layoutInflater.inflate(LayoutRes.ws_snap_footer, this.tableView, false);
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TableBaseView tableBaseView = this.tableView;
        // The footer is added only when the table has none, so a repeated call does not stack a
        // second footer.
        if (tableBaseView != null && tableBaseView.getFooterViewsCount() == 0) {
            this.tableView.addFooter(this.footerView);
        }
    }

    @Override
    public final void onLanguageChanged(Language language) {
        updateTitle();
        // updateTitle runs first and the title view then gets the fixed TT_STOCK_HOLDING text.
        setTextResource(titleView, StringRes.TT_STOCK_HOLDING);
        final TableBaseView tableBaseView = tableView;
        if (tableBaseView != null) {
            tableBaseView.applyLanguage(language);
        }
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor themeColor) {
        super.onLayoutModeChanged(themeColor);
        setTextColorKey(titleView, ColorRes2.FGCOLOR_TEXT_TITLE);
        final TableBaseView tableBaseView = tableView;
        if (tableBaseView != null) {
            tableBaseView.applyTheme(themeColor);
        }
    }

    @Override
    public final void onSettingsChanged() {
        View view = tableView;
        if (view != null && tableAdapter != null) {
            // Measured sizes are 0 until the view has been through a measure pass, so a call
            // before the first layout passes zeros to setCellSize.
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = tableView.getMeasuredHeight();
            tableAdapter.setCellSize(viewWidth, viewHeight);
            tableView.refreshLayout();
        }
    }

    @Override
    public final void onDetach() {
        final TableBaseView tableBaseView = tableView;
        if (tableBaseView != null) {
            // The table drops its adapter before the base detach runs, so the table no longer
            // refers to the adapter after detach.
            tableBaseView.setAdapter(null);
        }
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onScrolled(View view, int column, int index) {
        // Integer.MIN_VALUE is the no-row value. The bounds check is against visibleHoldingList
        // because row indexes refer to the filtered list.
        if (index != Integer.MIN_VALUE && index >= 0 && index < visibleHoldingList.size()) {
            final StockPosition position = (StockPosition) visibleHoldingList.get(index);
            if (position != null) {
                final String normalizedCode = AppHelper.normalizeCode(position.stockCode, position.market, 2);
                final boolean isIndexTicket = AppHelper.isIndexCode(normalizedCode);
                // When deviceType is 3, a row opens a quote page instead, QuoteIndex for index
                // codes and Quote otherwise.
                if (appModel.deviceType == 3) {
                    PageId nextPageId = isIndexTicket ? PageId.QuoteIndex : PageId.Quote;
                    forwardRequest(new BaseRecord(nextPageId, normalizedCode));
                } else if (AppHelper.isTradableCode(normalizedCode)) {
                    // Other devices open a ticket only for tradable codes, with the same true flag
                    // a BtnBuy cell passes and a quantity of 0.
                    showTicket(view, position, true, 0L);
                }
            }
        }
    }

    @Override
    public final void onCellAction(View view, int index, OrderField column) {
        StockPosition position;
        // The position is assigned inside the condition, so the switch is reached only with a row
        // in range, a real column and a non-null position.
        if (index != Integer.MIN_VALUE && index >= 0 && index < visibleHoldingList.size() && column != OrderField.None && (position = (StockPosition) visibleHoldingList.get(index)) != null) {
            // The switch tests column ordinals. The first group opens an order ticket and ordinal
            // 566 opens the transfer popover. Any other column does nothing.
            switch (column.ordinal()) {
                case 526:
                case 560:
                case 561:
                case 619:
                case 849:
                    // The flag is true only for BtnBuy. The quantity comes from the column: an
                    // AvailQty cell with availQty 500 passes 500, a NetQty cell with netQty -300
                    // passes 300 through Math.abs, and any other column passes 0.
                    showTicket(view, position, column == OrderField.BtnBuy, column == OrderField.AvailQty ? position.availQty : column == OrderField.NetQty ? Math.abs(position.netQty) : 0L);
                    return;
                case 566:
                    // The quote key is built with normalization mode 2 and read under the
                    // quoteCache lock.
                    final String normalizedCode = AppHelper.normalizeCode(position.stockCode, position.market, 2);
                    Quote2 quote2 = null;
                    synchronized (quoteCache) {
                        if (quoteCache.containsKey(normalizedCode)) {
                            quote2 = (Quote2) quoteCache.get(normalizedCode);
                        }
                    }
                    // If the symbol has no cached quote, or the transfer page was never created,
                    // the tap shows nothing.
                    if (quote2 != null && transferFragment != null) {
                        transferFragment.setSelection(quote2, position);
                        // The transfer page opens as a 450 by 450 popover with no anchor view.
                        showPopoverAt(450, 450, null, transferFragment, Gravity2.None);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onCellStateChanged(OrderField column, SortOrder state) {
        TableBaseView tableBaseView = tableView;
        if (tableBaseView == null) {
            return;
        }
        // Clearing the sort sets the field to None, so refreshTable skips sorting and shows rows
        // in holding order.
        tableBaseView.sortField = state == SortOrder.None ? OrderField.None : column;
        tableBaseView.sortOrder = state;
        refreshTable();
    }

    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField field) {
        super.onDataChanged(source, field);
        // Routes the change by source type. Holdings changes in the user cache rebuild the whole
        // list.
        if (source instanceof TradingDataCache) {
            refreshHoldings(field, (TradingDataCache) source, true);
        } else if (source instanceof MarketState) {
            MarketState marketState = (MarketState) source;
            // Only the MarketState field with ordinal 8 matters here. It reloads title from
            // currClientID, recomputes the hidden-T2 flag and rebuilds from userModel, so
            // switching client switches the rows.
            if (field.ordinal() == 8) {
                isSettlementT2Hidden = AppHelper.isFutures(title = marketState.currClientID);
                refreshHoldings(OrderField.StockHoldings, this.userModel, true);
            }
        } else if (source instanceof StockPosition) {
            // A position's IsValid change only refilters and redraws, because filterHoldings drops
            // invalid positions.
            if (field == OrderField.IsValid) {
                refreshTable();
            }
        } else if (source instanceof FeatureConfig) {
            // A feature-config change relayouts the table without rebuilding rows.
            if (tableView != null) {
                tableView.refreshLayout();
            }
        }
    }

    public final void refreshHoldings(OrderField field, TradingDataCache tradingDataCache, boolean z) {
        // A null cache or the None field is ignored, and only the field with ordinal 157 triggers
        // a rebuild.
        if (tradingDataCache == null || field == OrderField.None) {
            return;
        }
        if (field.ordinal() == 157) {
            ArrayList stockHoldings = tradingDataCache.getStockHoldings(title);
            if (stockHoldings != null) {
                // When isAppReady is true the loops below work on a copy of the cache's list.
                // Otherwise they walk the cache's own list object.
                if (isAppReady()) {
                    stockHoldings = new ArrayList(stockHoldings);
                }
            } else {
                stockHoldings = null;
            }
            // A missing list becomes empty, so the fragment still unregisters from the old
            // positions and clears the table.
            if (stockHoldings == null) {
                stockHoldings = new ArrayList();
            }
            synchronized (this.holdingList) {
                // The fragment unregisters from every old position before clearing, so no dropped
                // position keeps calling onDataChanged.
                Iterator it2 = this.holdingList.iterator();
                while (it2.hasNext()) {
                    ((ObserverRegistry) it2.next()).unregister(this);
                }
                this.holdingList.clear();
                Iterator it3 = stockHoldings.iterator();
                while (it3.hasNext()) {
                    StockPosition next = (StockPosition) it3.next();
                    this.holdingList.add(next);
                    // Each kept position is observed for IsValid, which onDataChanged turns into
                    // refreshTable.
                    next.addObserver(this, OrderField.IsValid);
                }
            }
            ArrayList arrayList = new ArrayList();
            Iterator it4 = this.holdingList.iterator();
            while (it4.hasNext()) {
                StockPosition next2 = (StockPosition) it4.next();
                // Symbols are normalized with mode 5 when isAppReady is true and mode 2 otherwise.
                // Duplicates are dropped, so two positions in the same stock produce one entry.
                int i = 5;
                String str = next2.stockCode;
                MarketCode marketCode = next2.market;
                if (!isAppReady()) {
                    i = 2;
                }
                String normalizeCode = AppHelper.normalizeCode(str, marketCode, i);
                if (!arrayList.contains(normalizeCode)) {
                    arrayList.add(normalizeCode);
                }
            }
            // The symbol list goes to excludeExisting and excludeMatches. The second result is
            // taken out of the items and quoteCache by removeCachedKeys and then passed to
            // sendBatch.
            ArrayList excludeExisting = excludeExisting(arrayList);
            ArrayList excludeMatches = excludeMatches(arrayList);
            removeCachedKeys(excludeMatches);
            if (excludeExisting.size() != 0) {
                // Each symbol from excludeExisting is added to the items and gets a cache entry: a
                // new Quote2 when isAppReady is true, otherwise the quote from quoteStore.
                addItems(excludeExisting, false);
                Iterator it5 = excludeExisting.iterator();
                while (it5.hasNext()) {
                    String str2 = (String) it5.next();
                    Quote2 quote2 = isAppReady() ? new Quote2(str2) : quoteStore.getQuote(str2, true);
                    quoteCache.put(str2, quote2);
                }
            }
            sendBatch(excludeMatches, 5);
            // Both batches are sent before the redraw. The redraw then pairs items with whatever
            // quoteCache holds at that moment.
            sendBatchRequest(excludeExisting, 5);
            refreshTable();
        }
    }

    public final void refreshTable() {
        // Filtering runs first, so sorting only touches the current account's valid positions.
        filterHoldings();
        TableBaseView tableBaseView = tableView;
        if (tableBaseView != null) {
            OrderField orderField = tableBaseView.sortField;
            SortOrder sortOrder = tableBaseView.sortOrder;
            if (sortOrder != SortOrder.None) {
                // QuoteComparator gets this fragment along with the sort field and order.
                Collections.sort(this.visibleHoldingList, new QuoteComparator(this, orderField, sortOrder, 2));
            } else {
                // With no sort, the list is built again in holdingList order.
                filterHoldings();
            }
        }
        // The adapter mirrors the table's sort state so it can mark the sorted column.
        PositionListAdapter stringListAdapter = this.tableAdapter;
        if (stringListAdapter != null) {
            TableBaseView tableBaseView2 = tableView;
            if (tableBaseView2 != null) {
                OrderField orderField2 = tableBaseView2.sortField;
                SortOrder sortOrder2 = tableBaseView2.sortOrder;
                stringListAdapter.sortOrder = sortOrder2;
                stringListAdapter.sortKey = orderField2;
            }
            // The grid is reapplied on every refresh, so changes to presentation, transfer, broker
            // or hidden-T2 state take effect on the next redraw.
            stringListAdapter.setTableData(currentLayout());
            PositionListAdapter stringListAdapter2 = this.tableAdapter;
            ArrayList arrayList = this.visibleHoldingList;
            ArrayList items = getItems();
            ArrayList quotes = new ArrayList();
            // The items lock is held for the whole loop and quoteCache is locked inside it. The
            // quote list is parallel to the items, not to the rows.
            synchronized (items) {
                if (items.size() > 0) {
                    Iterator it2 = items.iterator();
                    while (it2.hasNext()) {
                        String str = (String) it2.next();
                        Quote2 quote2 = null;
                        synchronized (this.quoteCache) {
                            Iterator it3 = this.quoteCache.values().iterator();
                            while (true) {
                                if (!it3.hasNext()) {
                                    break;
                                }
                                Quote2 next = (Quote2) it3.next();
                                // The first cache value whose ric isSameSymbol matches the item is
                                // used. If none matches, a quote is made the same way
                                // refreshHoldings makes one.
                                if (AppHelper.isSameSymbol(next.ric, str)) {
                                    quote2 = next;
                                    break;
                                }
                            }
                        }
                        if (quote2 == null) {
                            quote2 = isAppReady() ? new Quote2(str) : quoteStore.getQuote(str, true);
                        }
                        quotes.add(quote2);
                    }
                }
            }
            ArrayList rows = arrayList == null ? new ArrayList() : arrayList;
            // The rows and quotes reach the adapter only through runOnUiThread with an
            // AdapterUpdateTask, never by a direct call here.
            AppHelper.runOnUiThread(new AdapterUpdateTask(stringListAdapter2, rows, quotes, 4), stringListAdapter2.activity);
        }
    }

    /**
     * Keeps only positions that are valid and whose accountId equals title. The list is cleared
     * first, so it is always a full rebuild. It stays empty when there are no holdings or TextUtils.isEmpty
     * rejects title. Positions whose accountId TextUtils.isEmpty rejects are skipped.
     */
    public final void filterHoldings() {
        this.visibleHoldingList.clear();
        if (this.holdingList.size() <= 0 || TextUtils.isEmpty(title)) {
            return;
        }
        Iterator it = this.holdingList.iterator();
        while (it.hasNext()) {
            StockPosition next = (StockPosition) it.next();
            String str = next.accountId;
            if (next.isValid && !TextUtils.isEmpty(str) && str.equals(title)) {
                this.visibleHoldingList.add(next);
            }
        }
    }

    public final void removeCachedKeys(ArrayList arrayList) {
        // An empty list returns before removeItems is called.
        if (arrayList.size() == 0) {
            return;
        }
        removeItems(arrayList);
        synchronized (this.quoteCache) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                // A key is removed only when it maps to a non-null quote, so a key mapped to null
                // stays in the cache.
                if (this.quoteCache.containsKey(str) && this.quoteCache.get(str) != null) {
                    this.quoteCache.remove(str);
                }
            }
        }
    }

    @Override
    public final void onCancel() {
    }

    public final void onReload() {
        reload();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Bottom padding comes from the presentation and is applied by a ViewUpdater posted to the
        // UI thread.
        int h = AppHelper.getBottomPadding(presentation);
        AppHelper.runOnUiThread(new ViewUpdater(h, 4, this), activity);
    }

    @Override
    public final void onHide(boolean flag) {
        super.onHide(flag);
        OrderField field = OrderField.StockHoldings;
        // Removes each observer that markBusy added. Later data changes reach this fragment again
        // only after the next markBusy.
        userModel.removeObserver(this, field);
        appContext.loginHelper.removeObserver(this, OrderField.IsEnableStockTransfer);
        appContext.loginHelper.removeObserver(this, OrderField.IsHideSettlementT2);
        OrderField currCln = OrderField.CurrClientID;
        connectionModel.removeObserver(this, currCln);
        // The fragment unregisters from each position but keeps holdingList. refreshHoldings
        // unregisters and clears it on the next rebuild.
        Iterator it = holdingList.iterator();
        while (it.hasNext()) {
            ((ObserverRegistry) it.next()).unregister(this);
        }
        // When the app is not ready, or flag is true, subscribed items go to sendBatch, are
        // cleared, and the adapter is given empty row and quote lists.
        if (!isAppReady() || flag) {
            if (hasItems()) {
                sendBatch(getItems(), 5);
                clearItemsIfAny();
                PositionListAdapter positionListAdapter = tableAdapter;
                if (positionListAdapter != null) {
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    AppHelper.runOnUiThread(new AdapterUpdateTask(positionListAdapter, arrayList, arrayList2, 4), positionListAdapter.activity);
                }
            }
            if (flag) {
                // With flag true, title is emptied, so filterHoldings yields no rows until
                // markBusy sets it again.
                title = "";
                CompatUtils.clearDate(lastRefreshDate);
            }
        }
        TableBaseView tableBaseView = tableView;
        if (tableBaseView != null) {
            // The table is reset on every hide, whatever flag is.
            tableBaseView.reset();
        }
    }

    @Override
    public final void markBusy() {
        // Marks syncing, shows the table's loading state and posts the bottom padding before any
        // data work.
        isSyncing = true;
        TableBaseView tableBaseView = tableView;
        if (tableBaseView != null) {
            tableBaseView.setLoading(true);
        }
        int h = AppHelper.getBottomPadding(presentation);
        AppHelper.runOnUiThread(new ViewUpdater(h, 4, this), activity);
        MarketState marketState = connectionModel;
        // title becomes the current client ID. filterHoldings compares each position's accountId
        // against it, and isSettlementT2Hidden is derived from it.
        isSettlementT2Hidden = AppHelper.isFutures(title = marketState.currClientID);
        OrderField field = OrderField.StockHoldings;
        TradingDataCache tradingDataCache = userModel;
        // Observers are registered before the first refreshHoldings, so a holdings change arriving
        // during the load is still delivered. onHide removes the same four.
        tradingDataCache.addObserver(this, field);
        appContext.loginHelper.addObserver(this, OrderField.IsEnableStockTransfer);
        appContext.loginHelper.addObserver(this, OrderField.IsHideSettlementT2);
        marketState.addObserver(this, OrderField.CurrClientID);
        refreshHoldings(field, tradingDataCache, true);
    }

    public final void showTicket(View view, StockPosition position, boolean z, long j) {
        MarketCode marketCode = position.market;
        String stockCode = position.stockCode;
        // The popover is keyed by the code normalized with mode 2, while the record keeps the raw
        // stock code and the market as its route.
        String normalizeCode = AppHelper.normalizeCode(stockCode, marketCode, 2);
        TimedRecord ticketRecord = new TimedRecord(position.accountId);
        ticketRecord.code = stockCode;
        ticketRecord.route = position.market;
        ticketRecord.isValid = z;
        // The amount always starts at 0. The flag goes to isValid and the quantity j goes to
        // timestamp.
        ticketRecord.amount = 0.0;
        ticketRecord.timestamp = j;
        showPopoverFor(view, PageId.Ticket, normalizeCode, ticketRecord);
    }

    @Override
    public final void onModuleSelected(ModuleId moduleId, BaseRecord baseRecord) {
    }

    @Override
    public final void onQuoteUpdated(model.BaseRecord quoteUpdate, Quote2 quote2) {
        // Only updates for which EnumInts.ordinal(quantity) returns 4 are handled. A failed update
        // or a null quote leaves str2 null, so findCachedKey returns null and the cache is left
        // unchanged.
        if (EnumInts.ordinal(quoteUpdate.quantity) == 4) {
            final String str2;
            if (quoteUpdate.success && quote2 != null) {
                str2 = quote2.ric;
            } else {
                str2 = null;
            }
            // With isAppReady true, any same-symbol key is replaced. With it false, a key that
            // already equals the ric is left alone.
            final String cachedKey = findCachedKey(str2, isAppReady());
            if (!TextUtils.isEmpty(cachedKey)) {
                synchronized (this.quoteCache) {
                    this.quoteCache.remove(cachedKey);
                    // The old key is removed and the quote is stored under its ric. With
                    // isAppReady true, quote2.clone() is stored instead of quote2.
                    quoteCache.put(str2, isAppReady() ? (Quote2) quote2.clone() : quote2);
                }
                ArrayList items = getItems();
                synchronized (items) {
                    int index = Integer.MIN_VALUE;
                    for (int i = 0; i < items.size(); i++) {
                        // The first subscribed item naming the same symbol is rewritten to the
                        // ric, so the item list and the cache keys use the same string.
                        if (AppHelper.isSameSymbol((String) items.get(i), str2)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != Integer.MIN_VALUE) {
                        items.set(index, str2);
                    }
                }
            }
            // The redraw runs only when the update reports completion, so a run of partial updates
            // costs a single refresh. A failed update still redraws when lastReply is set.
            if (quoteUpdate.lastReply) {
                refreshTable();
            }
        }
    }

    /**
     * Finds the quoteCache key that names the same symbol as key. Returns null when TextUtils.isEmpty rejects
     * key, when nothing matches, or, with z false, when the matching key is identical.
     */
    public final String findCachedKey(String key, boolean z) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (quoteCache) {
            // HashMap iteration order decides which key wins when several keys match the same
            // symbol.
            for (String next : (Set<String>) quoteCache.keySet()) {
                if (AppHelper.isSameSymbol(next, key)) {
                    if (z || !next.equals(key)) {
                        return next;
                    }
                    return null;
                }
            }
            return null;
        }
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onDateChanged(Date date, boolean z) {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void setBusy(boolean z) {
    }

    @Override
    public final void setWorkspace(WorkspaceFragment workspaceFragment) {
    }

    @Override
    public final void onPageOpened(PageId pageId, PageMode pageMode, String str) {
    }

    // Picks the column layout from the presentation, the market setting, the account type and the broker.
    public final CellGrid currentLayout() {
        boolean isAppReady = isAppReady();
        PageId pageId = PageId.StockTransfer;
        PageMode pageMode = PageMode.None;
        boolean isAllowed = FeatureConfig.isAllowed(pageId, pageMode);
        // Transfer counts as on only when FeatureConfig allows the StockTransfer page and
        // loginHelper.enableStockTransfer is set.
        boolean isAllowed2 = isAllowed && appContext.loginHelper.enableStockTransfer;
        boolean isHideSettlementT2 = appContext.loginHelper.hideSettlementT2;
        MarketState marketState = connectionModel;
        // Example: presentation ordinal 8, isVietnam true, hidden-T2 false, transfer off and
        // broker ACBS gives layoutSellingSimple. The same case with another broker gives
        // layoutReceivable.
        switch (this.presentation.ordinal()) {
            case 5:
            case 6:
                if (!isVietnam) {
                    return layoutBuyOnly;
                }
                if (!isSettlementT2Hidden) {
                    if (isAllowed2) {
                        return layoutSellHolding;
                    }
                    return marketState.brokerCode == BrokerCode.ACBS ? layoutSellingAcbs : layoutSimpleHolding;
                }
                return layoutPlSummary;
            case 8:
                if (!isVietnam) {
                    return layoutNoSettlement;
                }
                if (!isSettlementT2Hidden) {
                    if (isAllowed2) {
                        return layoutReceivableAcbs;
                    }
                    return marketState.brokerCode == BrokerCode.ACBS ? layoutSellingSimple : layoutReceivable;
                }
                return layoutPlSummary;
            default:
                // Example: default presentation, Vietnam, hidden-T2 false, transfer on and
                // hideSettlementT2 true gives layoutAcbsHoldingT2. Outside Vietnam, isAppReady
                // chooses layoutTransferOn over layoutDefault.
                if (isVietnam) {
                    if (isSettlementT2Hidden) {
                        return layoutDerivative;
                    }
                    if (isAllowed2) {
                        if (isHideSettlementT2) {
                            return layoutAcbsHoldingT2;
                        }
                        return layoutHoldingT2;
                    } else if (marketState.brokerCode == BrokerCode.ACBS) {
                        return layoutSellingQty;
                    } else {
                        return isHideSettlementT2 ? layoutAcbsHolding : layoutHolding;
                    }
                } else if (isAppReady) {
                    return layoutTransferOn;
                } else {
                    return layoutDefault;
                }
        }
    }
}
