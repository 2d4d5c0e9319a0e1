/*
 * Shows a watchlist as a live quote table and lets the user look up, add, select, reorder and
 * delete its symbols. selectProfile picks a Watchlist2 and observes it. updateListFromCodes
 * compares the list with the held items, fills stockCache and asks for quotes. setDisplayMode
 * copies the normal or editing symbols into displayCodes, sorts them, and hands the adapter the
 * grid from currentLayout plus the Quote2 objects from resolveStocks. Lookups start in onAction
 * and come back through onQuoteUpdated, which either adds the symbol at once or arms the stock pad
 * in add mode; displayCodes, selectedCodes, stockCache and currentList are shared by these paths,
 * and view changes are posted to the UI thread as tasks.
 */
package app.listing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;
import androidx.fragment.app.ListHelpers;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.trade.FeatureConfig;

import app.news.ClickHandler;

import app.trade.quote.ActionClickListener;

import app.widget.ViewUpdateTask;

import app.util2.DataUtils;

import app.lang.Language;

import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.resources.SettingsClickListener;

import app.settings.MarketState;

import app.base.AnchoredDialog;
import app.base.EditTextCallback;
import app.resources.ListUpdateTask;
import app.base.ObserverRegistry;

import app.ui4.PadActionListener;
import app.ui4.StockAction;

import app.popover.Gravity2;
import app.popover.PopoverFragment;

import app.quote2.QuoteCallback;
import app.quote2.StockSearchFragment;

import app.stocksearch.SearchListener;

import app.quote3.Quote2;
import app.quote3.Watchlist2;

import app.entry.ItemEntry;

import app.chart3.HighlightOrMessageUpdate;


import app.ui5.WorkspaceFragment;

import app.action.BaseRecord;
import app.action.StatusRecord;
import app.action.TimedRecord;

import app.index.view.DelayedSymbolTask;

import app.table2.CellGrid;
import app.table2.TableEventListener;
import app.table2.TableRefreshTask;

import app.quote4.ViewStateUpdater;

import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.DisplayMode;
import app.model2.QuoteType;
import app.model2.SortOrder;
import app.model2.ThemeColor;

import app.config2.DialogHelper;
import app.config2.ProfileManager;

import app.auth.UiUpdateTask;
import app.portfolio2.PositionComparator;

/**
 * The table, the stock pad, quote replies, the search panel and the symbol input all call back
 * into this one object, so each callback below works on the same shared lists and cache rather
 * than on copies of its own.
 */
public class WatchlistFragment
extends WorkspaceFragment
implements TableEventListener,
PadActionListener,
QuoteCallback,
SearchListener,
EditTextCallback
{
    /**
     * Static, so every instance shares it; each constructor clears it and refills it with Symbol
     * and LongName. refreshColumns walks it to fill the header, and the looked-up stock is
     * observed for exactly these fields.
     */
    public static final ArrayList<OrderField> columnKeys = new ArrayList<>();

    /**
     * Static column templates that initLayouts rewrites on every construction, and from which
     * currentLayout picks one per presentation, profile type, column type and display mode. Each
     * setter takes one entry per column in left-to-right order.
     */
    public static final CellGrid layoutFullNormal = new CellGrid();
    public static final CellGrid layoutFullEdit = new CellGrid();

    public static final CellGrid layoutCompactNormal = new CellGrid();
    public static final CellGrid layoutCompactEdit = new CellGrid();

    public static final CellGrid layoutAnalyticNormal = new CellGrid();
    public static final CellGrid layoutAnalyticEdit = new CellGrid();

    public static final CellGrid layoutPriceNormal = new CellGrid();
    public static final CellGrid layoutPriceEdit = new CellGrid();
    public static final CellGrid layoutIndexNormal = new CellGrid();
    public static final CellGrid layoutPriceIndex = new CellGrid();
    public static final CellGrid layoutPriceDeriv = new CellGrid();

    public static final CellGrid layoutWarrantNormal = new CellGrid();
    public static final CellGrid layoutWarrantEdit = new CellGrid();
    public static final CellGrid layoutWarrantAnalytic = new CellGrid();
    public static final CellGrid layoutWarrantIndex = new CellGrid();
    public static final CellGrid layoutWarrantDeriv = new CellGrid();

    public static final CellGrid layoutFuturesNormal = new CellGrid();
    public static final CellGrid layoutFuturesEdit = new CellGrid();
    public static final CellGrid layoutFundNormal = new CellGrid();
    public static final CellGrid layoutFuturesIndex = new CellGrid();
    public static final CellGrid layoutFuturesDeriv = new CellGrid();

    /**
     * Footer row inflated in onCreateView and attached to the table once in onViewCreated.
     */
    public View footerView;
    public TableBaseView tableView;
    public ItemListAdapter tableAdapter;
    public ColumnTypeListPanel bottomPopup;

    /**
     * Holds the header and panel views looked up in onCreateView; any of them may be null if the
     * inflated layout lacks that id, hence the null checks wherever they are used.
     */
    public final LayoutViews holder = new LayoutViews();

    /**
     * Codes in the order the table shows them. setDisplayMode rebuilds it from the list, sortCodes
     * reorders it, and the row indexes passed to onCellAction and onScrolled are looked up in it
     * with a bounds check.
     */
    public final ArrayList<String> displayCodes = new ArrayList<>();
    /**
     * Codes ticked in editing mode. onCellAction toggles entries, the adapter receives it as its
     * filtered items, and submitChanges removes each entry from the list.
     */
    public final ArrayList<String> selectedCodes = new ArrayList<>();
    /**
     * Quote objects keyed by code. Most reads and writes synchronize on the map itself, because
     * quote replies and UI callbacks both touch it.
     */
    public final HashMap<String, Quote2> stockCache = new HashMap<>();

    /**
     * Profile entries offered for selection, rebuilt by rebuildWatchItems with the default profile
     * first.
     */
    public final ArrayList<ItemEntry> watchItems = new ArrayList<>();
    /**
     * Column-type choices; onResumeUI and onViewCreated both reset it to Price followed by
     * Analytic.
     */
    public final ArrayList<QuoteType> columnTypes = new ArrayList<>();

    /**
     * Quote found by the header lookup; while set, this fragment observes it for the columnKeys
     * fields so the header follows its updates.
     */
    public Quote2 currentStock;
    /**
     * Watchlist on screen; selectProfile observes it for SymbolList and EditingList, and
     * onHiddenChanged drops it when the fragment is hidden.
     */
    public Watchlist2 currentList;

    public StockPadView stockPad;
    public StockSearchFragment stockPadFragment;
    public app.stocksearch.StockSearchFragment searchPanel;

    // 1 = normal list, 2 = editing list
    public int displayMode;
    /**
     * True once a looked-up stock is waiting to be added; the stock pad then shows Add instead of
     * Check, and onAction adds currentStock instead of starting a new lookup.
     */
    public boolean editingMode;

    public final ProfileManager listManager;

    /**
     * The two popup panels and their dialogs are created in onCreate only for multi-profile use;
     * elsewhere they stay null.
     */
    public ItemSelectListPanel topPopup;
    public AnchoredDialog topPopupHost;
    public AnchoredDialog bottomPopupHost;

    /**
     * Picks between the price and analytic grids in currentLayout and the label shown in
     * onResumeUI.
     */
    public QuoteType columnType;

    /**
     * Resets instance state, then refills the shared columnKeys and rewrites the shared grids, so
     * the grids pick up the appModel.deviceType in effect when this instance is built.
     */
    public WatchlistFragment() {
        new ArrayList<>();
        currentStock = null;
        currentList = null;
        stockPad = null;
        stockPadFragment = null;
        searchPanel = null;
        displayMode = 1;
        editingMode = false;
        listManager = ProfileManager.getInstance();
        topPopup = null;
        topPopupHost = null;
        bottomPopupHost = null;
        columnType = QuoteType.Price;
        mainType = PageId.Watchlist;
        columnKeys.clear();
        columnKeys.add(OrderField.Symbol);
        columnKeys.add(OrderField.LongName);
        initLayouts();
    }

    /**
     * Fills each static grid with parallel per-column settings: weights, flags, the field each
     * column shows, spans, header label resources and gravities. Editing grids carry BtnCheck,
     * BtnUp and BtnDown columns beside the symbol, while normal grids carry quote fields such as
     * Nominal, NetChg and Volume.
     */
    public final void initLayouts() {
        ListHelpers.sizeGrid(layoutFullEdit, 8, 4, 8);
        layoutFullEdit.setWeights(50, 60, 150, 30, 370, 50, 50, 50);
        layoutFullEdit.setVisibles(false, false, false, false, false, false, false, false);
        layoutFullEdit.setAlignments(OrderField.BtnCheck, OrderField.Symbol, OrderField.LongName,
            OrderField.Market, OrderField.None, OrderField.BtnUp, OrderField.BtnDown, OrderField.None);
        layoutFullEdit.setSpans(12, 2, 3, 3, 3, 12, 12, 3);
        layoutFullEdit.setValues("", "", StringRes.LBL_NAME, StringRes.LBL_MARKET, "", "", "", "");
        layoutFullEdit.setGravities(1, 3, 3, 1, 1, 1, 1, 1);

        // Normal full-screen grid with nine columns, from symbol and name through fund flow, last
        // price, changes, volume and turnover.
        ListHelpers.sizeGrid(layoutFullNormal, 9, 3, 9);
        layoutFullNormal.setWeights(60, 150, 30, 95, 95, 95, 95, 95, 95);
        layoutFullNormal.setVisibles(false, true, false, false, false, false, false, false, false);
        layoutFullNormal.setAlignments(OrderField.Symbol, OrderField.LongName, OrderField.Market,
            OrderField.AFEFundFlow, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg,
            OrderField.Volume, OrderField.Value);
        // The fifth column (Nominal) gets span 7 when appModel.deviceType is 3 and 4 otherwise;
        // the same choice recurs for the Nominal column of most normal grids below.
        layoutFullNormal.setSpans(2, 3, 3, 4, appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4);
        layoutFullNormal.setValues("", StringRes.LBL_NAME, StringRes.LBL_MARKET, StringRes.LBL_AFE_FF,
            StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
        layoutFullNormal.setGravities(3, 3, 1, 5, 5, 5, 5, 5, 5);

        // Compact editing grid with seven columns; it differs from layoutFullEdit by dropping the
        // blank column after Market.
        ListHelpers.sizeGrid(layoutCompactEdit, 7, 4, 7);
        layoutCompactEdit.setWeights(40, 60, 165, 45, 80, 80, 35);
        layoutCompactEdit.setVisibles(false, false, false, false, false, false, false);
        layoutCompactEdit.setAlignments(OrderField.BtnCheck, OrderField.Symbol, OrderField.LongName,
            OrderField.Market, OrderField.BtnUp, OrderField.BtnDown, OrderField.None);
        layoutCompactEdit.setSpans(12, 2, 3, 3, 12, 12, 4);
        layoutCompactEdit.setValues("", "", StringRes.LBL_NAME, StringRes.LBL_MARKET, "", "", "");
        layoutCompactEdit.setGravities(1, 3, 3, 1, 1, 1, 1);

        // Compact normal grid ends with an unlabelled None column of weight 10.
        ListHelpers.sizeGrid(layoutCompactNormal, 10, 3, 6);
        layoutCompactNormal.setWeights(60, 165, 45, 80, 80, 75, 80, 90, 85, 10);
        layoutCompactNormal.setVisibles(false, true, false, false, false, false, false, false, false, false);
        layoutCompactNormal.setAlignments(OrderField.Symbol, OrderField.LongName, OrderField.Market,
            OrderField.AFEFundFlow, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg,
            OrderField.Volume, OrderField.Value, OrderField.None);
        layoutCompactNormal.setSpans(2, 3, 3, 4,
            appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4, 4);
        layoutCompactNormal.setValues("", StringRes.LBL_NAME, StringRes.LBL_MARKET, StringRes.LBL_FF,
            StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME,
            StringRes.LBL_TOVER, "");
        layoutCompactNormal.setGravities(3, 3, 1, 5, 5, 5, 5, 5, 5, 5);

        ListHelpers.sizeGrid(layoutAnalyticEdit, 5, 2, 5);
        layoutAnalyticEdit.setWeights(15, 70, 10, 10, 1);
        layoutAnalyticEdit.setVisibles(false, false, false, false, false, false);
        layoutAnalyticEdit.setAlignments(OrderField.BtnCheck, OrderField.Symbol, OrderField.BtnUp, OrderField.BtnDown, OrderField.None);
        layoutAnalyticEdit.setSpans(12, 8, 12, 12, 4);
        layoutAnalyticEdit.setValues("", StringRes.LBL_NAME, "", "", "");
        layoutAnalyticEdit.setGravities(1, 3, 1, 1, 1);
        // Analytic grids drop the separate name and market columns and put the name label over the
        // Symbol column.
        ListHelpers.sizeGrid(layoutAnalyticNormal, 7, 2, 4);
        layoutAnalyticNormal.setWeights(145, 80, 80, 80, 85, 80, 80);
        layoutAnalyticNormal.setVisibles(true, false, false, false, false, false, false);
        layoutAnalyticNormal.setAlignments(OrderField.Symbol, OrderField.AFEFundFlow, OrderField.Nominal,
            OrderField.NetChg, OrderField.PctChg, OrderField.Volume, OrderField.Value);
        layoutAnalyticNormal.setSpans(8, 4, appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4);
        layoutAnalyticNormal.setValues(StringRes.LBL_NAME, StringRes.LBL_FF, StringRes.LBL_LAST,
            StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
        layoutAnalyticNormal.setGravities(3, 5, 5, 5, 5, 5, 5);

        ListHelpers.sizeGrid(layoutPriceEdit, 7, 3, 7);
        layoutPriceEdit.setWeights(30, 15, 85, 606, 80, 80, 100);
        layoutPriceEdit.setVisibles(false, false, false, false, false, false, false);
        layoutPriceEdit.setAlignments(OrderField.BtnCheck, OrderField.IndexType, OrderField.Symbol,
            OrderField.None, OrderField.BtnUp, OrderField.BtnDown, OrderField.None);
        layoutPriceEdit.setSpans(12, 10, 3, 4, 12, 12, 4);
        layoutPriceEdit.setValues("", "", StringRes.LBL_SYMBOL, "", "", "", "");
        layoutPriceEdit.setGravities(1, 3, 3, 3, 1, 1, 3);
        // Price grid for multi-profile lists: an IndexType column, the symbol, then last, change,
        // bid and ask depth, high and low, FBuyVol and FSellVol, volume and turnover.
        ListHelpers.sizeGrid(layoutPriceNormal, 15, 2, 15);
        layoutPriceNormal.setWeights(15, 85, 65, 65, 76, 70, 65, 65, 70, 65, 65, 65, 65, 80, 80);
        layoutPriceNormal.setVisibles(false, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
        layoutPriceNormal.setAlignments(OrderField.IndexType, OrderField.Symbol, OrderField.Nominal, OrderField.NetChg,
            OrderField.PctChg, OrderField.BidQty, OrderField.BidPrice, OrderField.AskPrice,
            OrderField.AskQty, OrderField.High, OrderField.Low, OrderField.FBuyVol, OrderField.FSellVol,
            OrderField.Volume, OrderField.Value);
        layoutPriceNormal.setSpans(10, 3,
            appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 4, 4);
        layoutPriceNormal.setValues("", StringRes.LBL_SYMBOL, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
            StringRes.LBL_PCTCHG, StringRes.LBL_BID_QTY, StringRes.LBL_BID, StringRes.LBL_ASK,
            StringRes.LBL_ASK_QTY, StringRes.LBL_HIGH, StringRes.LBL_LOW,
            StringRes.LBL_FBUY, StringRes.LBL_FSELL,
            StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
        layoutPriceNormal.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

        // Same widths and labels as layoutPriceNormal except that PE and EPS replace the bid and
        // ask quantities; currentLayout returns it for the analytic column type in the default
        // presentation.
        ListHelpers.sizeGrid(layoutIndexNormal, 15, 2, 15);
        layoutIndexNormal.setWeights(15, 85, 65, 65, 76, 70, 65, 65, 70, 65, 65, 65, 65, 80, 80);
        layoutIndexNormal.setVisibles(false, true, false, false, false, false, false, false, false, false, false, false, false, false, false);
        layoutIndexNormal.setAlignments(OrderField.IndexType, OrderField.Symbol, OrderField.Nominal, OrderField.NetChg,
            OrderField.PctChg, OrderField.PE, OrderField.EPS, OrderField.BidPrice, OrderField.AskPrice,
            OrderField.High, OrderField.Low, OrderField.FBuyVol, OrderField.FSellVol,
            OrderField.Volume, OrderField.Value);
        layoutIndexNormal.setSpans(10, 3,
            appModel.deviceType == 3 ? 7 : 4, 4, 4, 3, 3, 4, 4, 4, 4, 3, 3, 4, 4);
        layoutIndexNormal.setValues("", StringRes.LBL_SYMBOL, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
            StringRes.LBL_PCTCHG, StringRes.LBL_PE, StringRes.LBL_EPS,
            StringRes.LBL_BID, StringRes.LBL_ASK, StringRes.LBL_HIGH, StringRes.LBL_LOW,
            StringRes.LBL_FBUY, StringRes.LBL_FSELL,
            StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
        layoutIndexNormal.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

        // Twelve-column grid for lists whose key id is 5, labelled with LBL_INDEX and adding Open
        // and PrevClose.
        ListHelpers.sizeGrid(layoutPriceIndex, 12, 1, 12);
        layoutPriceIndex.setWeights(110, 85, 80, 80, 80, 80, 80, 80, 90, 90, 90, 90);
        layoutPriceIndex.setVisibles(true, false, false, false, false, false, false, false, false, false, false, false);
        layoutPriceIndex.setAlignments(OrderField.Symbol, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg,
            OrderField.Open, OrderField.High, OrderField.Low, OrderField.PrevClose,
            OrderField.FBuyVol, OrderField.FSellVol, OrderField.Volume, OrderField.Value);
        layoutPriceIndex.setSpans(3, 4, 4, 4, 4, 4, 4, 3, 3, 3, 4, 4);
        layoutPriceIndex.setValues(StringRes.LBL_INDEX, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
            StringRes.LBL_PCTCHG, StringRes.LBL_OPEN, StringRes.LBL_HIGH, StringRes.LBL_LOW,
            StringRes.LBL_PREV_CLOSE, StringRes.LBL_FBUY, StringRes.LBL_FSELL,
            StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
        layoutPriceIndex.setGravities(3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

        // Grid for lists whose key id is 6, showing PremiumVN, OpenInterest, OIPctChg and
        // ExpiryDate alongside prices.
        ListHelpers.sizeGrid(layoutPriceDeriv, 15, 1, 15);
        layoutPriceDeriv.setWeights(100, 65, 65, 76, 65, 70, 65, 65, 70, 65, 65, 65, 65, 80, 80);
        layoutPriceDeriv.setVisibles(true, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
        layoutPriceDeriv.setAlignments(OrderField.Symbol, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg,
            OrderField.PremiumVN, OrderField.BidQty, OrderField.BidPrice, OrderField.AskPrice,
            OrderField.AskQty, OrderField.High, OrderField.Low, OrderField.OpenInterest,
            OrderField.OIPctChg, OrderField.Volume, OrderField.ExpiryDate);
        layoutPriceDeriv.setSpans(3, 7, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4);
        layoutPriceDeriv.setValues(StringRes.LBL_SYMBOL, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
            StringRes.LBL_PCTCHG, StringRes.LBL_UNDERLYING_DEVIATION, StringRes.LBL_BID_QTY,
            StringRes.LBL_BID, StringRes.LBL_ASK, StringRes.LBL_ASK_QTY, StringRes.LBL_HIGH,
            StringRes.LBL_LOW, StringRes.LBL_OI, StringRes.LBL_OI_PCTCHG,
            StringRes.LBL_VOLUME, StringRes.LBL_EXPIRY);
        layoutPriceDeriv.setGravities(3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);

        // Warrant grids are chosen by currentLayout when presentation ordinal is 5 or 6 in
        // multi-profile mode.
        ListHelpers.sizeGrid(layoutWarrantEdit, 7, 3, 7);
        layoutWarrantEdit.setWeights(40, 15, 80, 240, 40, 40, 40);
        layoutWarrantEdit.setVisibles(false, false, false, false, false, false, false);
        layoutWarrantEdit.setAlignments(OrderField.BtnCheck, OrderField.IndexType, OrderField.Symbol,
            OrderField.None, OrderField.BtnUp, OrderField.BtnDown, OrderField.None);
        layoutWarrantEdit.setSpans(12, 10, 3, 4, 12, 12, 4);
        layoutWarrantEdit.setValues("", "", StringRes.LBL_SYMBOL, "", "", "", "");
        layoutWarrantEdit.setGravities(1, 3, 3, 5, 1, 1, 5);
        ListHelpers.sizeGrid(layoutWarrantNormal, 7, 2, 7);
        layoutWarrantNormal.setWeights(15, 80, 80, 80, 80, 80, 80);
        layoutWarrantNormal.setVisibles(false, true, false, false, false, false, false);
        layoutWarrantNormal.setAlignments(OrderField.IndexType, OrderField.Symbol, OrderField.Nominal, OrderField.NetChg,
            OrderField.PctChg, OrderField.Volume, OrderField.Value);
        layoutWarrantNormal.setSpans(10, 3,
            appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4);
        layoutWarrantNormal.setValues("", StringRes.LBL_SYMBOL, StringRes.LBL_LAST,
            StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
        layoutWarrantNormal.setGravities(1, 3, 5, 5, 5, 5, 5);

        // Analytic variant of layoutWarrantNormal: PE and EPS take the place of volume and
        // turnover.
        ListHelpers.sizeGrid(layoutWarrantAnalytic, 7, 2, 7);
        layoutWarrantAnalytic.setWeights(15, 80, 80, 80, 80, 80, 80);
        layoutWarrantAnalytic.setVisibles(false, true, false, false, false, false, false);
        layoutWarrantAnalytic.setAlignments(OrderField.IndexType, OrderField.Symbol, OrderField.Nominal, OrderField.NetChg,
            OrderField.PctChg, OrderField.PE, OrderField.EPS);
        layoutWarrantAnalytic.setSpans(10, 3, appModel.deviceType == 3 ? 7 : 4, 4, 4, 3, 3);
        layoutWarrantAnalytic.setValues("", StringRes.LBL_SYMBOL, StringRes.LBL_LAST,
            StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PE, StringRes.LBL_EPS);
        layoutWarrantAnalytic.setGravities(1, 3, 5, 5, 5, 5, 5);

        // The index and derivative warrant grids keep only seven columns each, trimmed from
        // layoutPriceIndex and layoutPriceDeriv.
        ListHelpers.sizeGrid(layoutWarrantIndex, 7, 1, 7);
        layoutWarrantIndex.setWeights(101, 66, 66, 66, 66, 66, 70);
        layoutWarrantIndex.setVisibles(true, false, false, false, false, false, false);
        layoutWarrantIndex.setAlignments(OrderField.Symbol, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg,
            OrderField.High, OrderField.Low, OrderField.Value);
        layoutWarrantIndex.setSpans(3, 4, 4, 4, 4, 4, 4);
        layoutWarrantIndex.setValues(StringRes.LBL_INDEX, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
            StringRes.LBL_PCTCHG, StringRes.LBL_HIGH, StringRes.LBL_LOW, StringRes.LBL_TOVER);
        layoutWarrantIndex.setGravities(3, 5, 5, 5, 5, 5, 5);

        ListHelpers.sizeGrid(layoutWarrantDeriv, 7, 1, 7);
        layoutWarrantDeriv.setWeights(100, 65, 65, 76, 65, 65, 80);
        layoutWarrantDeriv.setVisibles(true, false, false, false, false, false, false);
        layoutWarrantDeriv.setAlignments(OrderField.Symbol, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg,
            OrderField.PremiumVN, OrderField.OpenInterest, OrderField.Volume);
        layoutWarrantDeriv.setSpans(3, 7, 4, 4, 4, 4, 4);
        layoutWarrantDeriv.setValues(StringRes.LBL_SYMBOL, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
            StringRes.LBL_PCTCHG, StringRes.LBL_UNDERLYING_DEVIATION, StringRes.LBL_OI, StringRes.LBL_VOLUME);
        layoutWarrantDeriv.setGravities(3, 5, 5, 5, 5, 5, 5);

        // Futures grids are chosen when presentation ordinal is 8 in multi-profile mode.
        ListHelpers.sizeGrid(layoutFuturesEdit, 7, 4, 7);
        layoutFuturesEdit.setWeights(40, 15, 5, 80, 180, 60, 60);
        layoutFuturesEdit.setVisibles(false, false, false, false, false, false, false);
        layoutFuturesEdit.setAlignments(OrderField.BtnCheck, OrderField.IndexType, OrderField.None,
            OrderField.Symbol, OrderField.None, OrderField.BtnUp, OrderField.BtnDown);
        layoutFuturesEdit.setSpans(12, 10, 4, 3, 4, 12, 12);
        layoutFuturesEdit.setValues("", "", "", StringRes.LBL_SYMBOL, "", "", "");
        layoutFuturesEdit.setGravities(1, 1, 1, 3, 1, 1, 1);
        ListHelpers.sizeGrid(layoutFuturesNormal, 8, 3, 7);
        layoutFuturesNormal.setWeights(15, 2, 88, 80, 70, 85, 80, 80);
        layoutFuturesNormal.setVisibles(false, false, true, false, false, false, false, false);
        layoutFuturesNormal.setAlignments(OrderField.IndexType, OrderField.None, OrderField.Symbol,
            OrderField.Nominal, OrderField.NetChg, OrderField.PctChg,
            OrderField.Volume, OrderField.Value);
        layoutFuturesNormal.setSpans(10, 4, 3,
            appModel.deviceType == 3 ? 7 : 4, 4, 4, 4, 4);
        layoutFuturesNormal.setValues("", "", StringRes.LBL_SYMBOL, StringRes.LBL_LAST,
            StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_VOLUME, StringRes.LBL_TOVER);
        layoutFuturesNormal.setGravities(1, 1, 3, 5, 5, 5, 5, 5);

        // Despite its name, currentLayout returns this grid for the analytic column type when
        // presentation ordinal is 8; it ends with PE and EPS.
        ListHelpers.sizeGrid(layoutFundNormal, 8, 3, 8);
        layoutFundNormal.setWeights(15, 5, 80, 80, 70, 90, 80, 80);
        layoutFundNormal.setVisibles(false, false, true, false, false, false, false, false);
        layoutFundNormal.setAlignments(OrderField.IndexType, OrderField.None, OrderField.Symbol,
            OrderField.Nominal, OrderField.NetChg, OrderField.PctChg, OrderField.PE, OrderField.EPS);
        layoutFundNormal.setSpans(10, 4, 3, appModel.deviceType == 3 ? 7 : 4,
            4, 4, 3, 3);
        layoutFundNormal.setValues("", "", StringRes.LBL_SYMBOL, StringRes.LBL_LAST,
            StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PE, StringRes.LBL_EPS);
        layoutFundNormal.setGravities(1, 1, 3, 5, 5, 5, 5, 5);

        // Index and derivative grids for presentation ordinal 8, with narrower weights than their
        // price counterparts.
        ListHelpers.sizeGrid(layoutFuturesIndex, 7, 1, 5);
        layoutFuturesIndex.setWeights(96, 68, 62, 73, 68, 68, 71);
        layoutFuturesIndex.setVisibles(true, false, false, false, false, false, false);
        layoutFuturesIndex.setAlignments(OrderField.Symbol, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg,
            OrderField.High, OrderField.Low, OrderField.Value);
        layoutFuturesIndex.setSpans(3, 4, 4, 4, 4, 4, 4);
        layoutFuturesIndex.setValues(StringRes.LBL_INDEX, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
            StringRes.LBL_PCTCHG, StringRes.LBL_HIGH, StringRes.LBL_LOW, StringRes.LBL_TOVER);
        layoutFuturesIndex.setGravities(3, 5, 5, 5, 5, 5, 5);

        ListHelpers.sizeGrid(layoutFuturesDeriv, 8, 1, 5);
        layoutFuturesDeriv.setWeights(97, 67, 66, 76, 65, 65, 80, 80);
        layoutFuturesDeriv.setVisibles(true, false, false, false, false, false, false, false);
        layoutFuturesDeriv.setAlignments(OrderField.Symbol, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg,
            OrderField.PremiumVN, OrderField.OpenInterest, OrderField.Volume, OrderField.ExpiryDate);
        layoutFuturesDeriv.setSpans(3, 7, 4, 4, 4, 4, 4, 4);
        layoutFuturesDeriv.setValues(StringRes.LBL_SYMBOL, StringRes.LBL_LAST, StringRes.LBL_NETCHG,
            StringRes.LBL_PCTCHG, StringRes.LBL_UNDERLYING_DEVIATION, StringRes.LBL_OI,
            StringRes.LBL_VOLUME, StringRes.LBL_EXPIRY);
        layoutFuturesDeriv.setGravities(3, 5, 5, 5, 5, 5, 5, 5);
    }

    /**
     * With 2 of 5 codes selected the status reads "2" plus the LBL_SELECTED label and the button
     * shows the check-all image; once the counts match, including 0 of 0, it shows check-none
     * instead.
     */
    public final void updateSelectionHeader() {
        boolean allSelected = selectedCodes.size() == displayCodes.size();

        String text = String.format(
            Locale.US, "%d %s", selectedCodes.size(), AppHelper.getStringRes(StringRes.LBL_SELECTED)
        );

        int drawId = allSelected ? ColorRes2.DRAW_BTN_CHECKNONE_TITLE : ColorRes2.DRAW_BTN_CHECKALL_TITLE;

        // The status text is set directly, while the button image change is posted as a
        // ThemedImageTask through AppHelper.runOnUiThread.
        showText(holder.statusText, text);
        ImageButton button = holder.searchButton;

        if(drawId != Integer.MIN_VALUE) {
            Runnable cmd = new androidx.activity.ThemedImageTask(this, button, drawId);
            AppHelper.runOnUiThread(cmd, activity);
        }
    }

    /**
     * Shows the list's extra text in the current language and derives three visibility flags from
     * the list's key ids; with no list the text is empty and all three flags are false.
     */
    public final void updateStatusLabels() {
        String text = currentList == null ? "" : currentList.extraData.getText(appModel.language);
        showText(holder.priceText, text);

        boolean allEnabled = currentList != null && currentList.keyId == 3;
        boolean busy = currentList != null && currentList.key.id == 5;
        boolean error = currentList != null && currentList.key.id == 6;

        // The flags go to a VisibilityTask run on the UI thread.
        Runnable cmd = new VisibilityTask(this, busy, error, allEnabled);
        AppHelper.runOnUiThread(cmd, activity);
    }

    /**
     * Rebuilds everything the fragment shows when its UI resumes, in an order that matters:
     * profiles and column types first, then edit mode is left, the list is reselected, and only
     * then are labels and the table refreshed.
     */
    @Override
    public final void onResumeUI() {
        // isSyncing is set before any work so that code reading it knows a refresh is under way.
        isSyncing = true;

        rebuildWatchItems();
        columnTypes.clear();
        columnTypes.add(QuoteType.Price);
        columnTypes.add(QuoteType.Analytic);

        if(tableView != null) {
            tableView.setLoading(true);
        }

        Date date = lastRefreshDate;
        // The earlier refresh time is shown again only when it is a real date and quotes are
        // cached.
        if(!android.support.v4.media.CompatUtils.isNullOrEpoch(date) && stockCache.size() > 0) {
            setLastRefresh(date);
        }

        // Bottom padding comes from the presentation, so it is recomputed on every resume.
        int paddingBottom = AppHelper.getBottomPadding(presentation);
        Runnable cmd = new ViewStateUpdater(this, paddingBottom, 2);
        AppHelper.runOnUiThread(cmd, activity);

        // Every resume starts in normal mode, whatever mode was left.
        setDisplayMode(1);

        // Observers are dropped here; selectProfile adds them back for whichever list it loads.
        if(currentList != null) {
            currentList.unregister(this);
        }
        // When the app is not ready, the held items and the cache are emptied before the profile
        // is reselected, so they are rebuilt from the list.
        if(!isAppReady()) {
            clearItemsIfAny();
            stockCache.clear();
        }
        if(columnType == null && columnTypes.size() > 0) {
            columnType = columnTypes.get(0);
        }
        // Reloads the list currently shown, or the default profile when none is set, for example
        // after onHiddenChanged cleared currentList.
        selectProfile(currentList == null ? null : currentList.key);

        updateStatusLabels();

        boolean advanced = ValueFormatter.advancedMode;
        // Ordinal 0 of columnType gives the price label, 1 gives the analytic label, and any other
        // value leaves the label empty.
        int ordinal = columnType.ordinal();
        int resId;
        if(ordinal == 0) {
            resId = StringRes.LBL_COLTYPE_PRICE;
        } else if(ordinal == 1) {
            resId = StringRes.LBL_COLTYPE_ANALYTIC;
        } else {
            resId = Integer.MIN_VALUE;
        }
        String text = resId == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(resId);
        showText(holder.amountText, columnType != null ? text : "");

        refreshTableContent();
        refreshHeaderAsync(false);
    }

    /**
     * Re-sorts and redraws the table without changing mode, taking the sort column and direction
     * from the table view and falling back to None with no table.
     */
    public final void refreshTableContent() {
        OrderField col = tableView == null ? OrderField.None : tableView.sortField;
        SortOrder direction = tableView == null ? SortOrder.None : tableView.sortOrder;

        sortCodes(col, direction);

        ItemListAdapter adapter = tableAdapter;
        if(adapter != null) {
            // The grid comes from currentLayout, so a changed column type or profile takes effect
            // here.
            adapter.setTableData(currentLayout());

            adapter.sortOrder = direction;
            adapter.sortKey = col;

            adapter.setFilteredItems(selectedCodes);
            // rowFlag is true only in multi-profile use with a list whose keyId is 5 or 6.
            adapter.rowFlag = isMultiProfile &&
                currentList != null && (currentList.keyId == 5 || currentList.keyId == 6);

            // The Quote2 list is resolved from displayCodes after sorting, so its order matches
            // the rows; the ListUpdateTask runs on the adapter's activity UI thread.
            ArrayList items = resolveStocks(displayCodes);
            AppHelper.runOnUiThread(new ListUpdateTask(adapter, items, 14), adapter.activity);
        }
    }

    /**
     * Handles quote replies, branching on the ordinal of response.quantity. Branches 1 and 2
     * answer a lookup started by onAction and end by clearing searchText; branch 4 handles batch
     * replies and branch 11 forwards errors to the search popover, and both return early so a
     * pending lookup stays open.
     */
    @Override
    public final void onQuoteUpdated(model.BaseRecord response, Quote2 quote) {
        switch(EnumInts.ordinal(response.quantity)) {
            case 1: {
                // Replies for anything other than the symbol now being looked up are ignored.
                if(!AppHelper.isSameSymbol(searchText, response.symbol)) {
                    return;
                }
                if(response.success) {
                    // A successful reply counts only if the quote carries a ric; otherwise the
                    // symbol is sent again with type 2 and reported as invalid.
                    if(quote != null && !TextUtils.isEmpty(quote.ric)) {
                        currentList.addSymbol(response.symbol);
                        saveWatchlist(currentList);
                    } else {
                        sendSingle(response.symbol, 2);
                        DialogHelper.showInvalidSymbol(response.symbol);
                    }
                } else {
                    DialogHelper.showInvalidSymbol(response.symbol);
                }
                refreshColumns();
                break;
            }

            case 2: {
                if(!AppHelper.isSameSymbol(searchText, response.symbol)) {
                    return;
                }
                // The previous lookup's stock stops being observed before the new one replaces it,
                // so the header follows only one quote.
                if(currentStock != null) {
                    currentStock.removeObservers(this, columnKeys);
                    currentStock = null;
                }
                if(quote != null) {
                    currentStock = quote;
                    quote.addObservers(this, columnKeys);
                }
                refreshColumns();

                String code = currentStock != null ? currentStock.ric : null;
                subtitle = code;
                // With the stock pad on, the stock waits in editingMode until the user confirms
                // through onAction. Without it, the symbol is added, saved and requested at once,
                // and the header is reset.
                if(currentStock != null) {
                    if(appModel.stockPadEnabled) {
                        editingMode = true;
                        updateStockPad(null);
                    } else {
                        currentList.addSymbol(code);
                        saveWatchlist(currentList);
                        if(isAppReady()) {
                            requestItemWithType(subtitle, 5);
                        }
                        DialogHelper.showQuoteSaved(subtitle);
                        clearEditing();
                    }
                } else {
                    DialogHelper.showInvalidSymbol(searchText);
                }
                break;
            }

            case 4: {
                // code is non-empty only when the reply succeeded with a quote, and
                // findExistingKey returns null for an empty code, so the clone call below never
                // sees a null quote.
                String code = response.success && quote != null ? quote.ric : null;
                String existing = findExistingKey(code, isAppReady());
                if(!TextUtils.isEmpty(existing)) {
                    // Replaces the cache entry stored under the older key with the quote under its
                    // ric, cloning it when the app is ready.
                    synchronized(stockCache) {
                        stockCache.remove(existing);
                        stockCache.put(code, isAppReady() ? (Quote2) quote.clone() : quote);
                    }
                    ArrayList list = getItems();
                    // The matching entry in the held items is renamed in place; only the first
                    // match is changed.
                    synchronized(list) {
                        for(int i = 0; i < list.size(); i++) {
                            if(AppHelper.isSameSymbol((String) list.get(i), code)) {
                                list.set(i, code);
                                break;
                            }
                        }
                    }
                }
                // On the last reply of a batch the table is redrawn and the refresh time set, but
                // only when the app is ready; the header is refreshed either way.
                if(response.lastReply) {
                    if(isAppReady()) {
                        setDisplayMode(displayMode);
                        setLastRefresh(null);
                    }
                    refreshHeaderAsync(false);
                }
                return;
            }

            case 11: {
                if(stockPadFragment != null) {
                    stockPadFragment.handleError(response);
                }
                return;
            }

            default: return;
        }
        // Reached only from branches 1 and 2: the lookup is over, so later replies for the same
        // symbol are ignored.
        searchText = null;
        refreshHeaderAsync(false);
    }

    /**
     * Handles taps on table cells, keyed by the ordinal of the column's field. Selection and move
     * cases act only in editing mode (displayMode 2), and the ticket case only in normal mode.
     */
    @Override
    public final void onCellAction(View view, int row, OrderField col) {
        switch(col.ordinal()) {
            case 567: {
                if(displayMode == 2) {
                    // A row outside displayCodes yields null, and the empty check then skips the
                    // toggle.
                    String code =
                        (row > -1 && row < displayCodes.size()) ? displayCodes.get(row) : null;

                    if(!TextUtils.isEmpty(code)) {
                        // Tapping a selected code unselects it; the adapter is given the updated
                        // set and redrawn, and the header count refreshed.
                        if(selectedCodes.contains(code)) {
                            selectedCodes.remove(code);
                        } else {
                            selectedCodes.add(code);
                        }
                        if(tableAdapter != null) {
                            tableAdapter.setFilteredItems(selectedCodes);
                            tableAdapter.notifyDataSetChanged();
                        }
                        updateSelectionHeader();
                    }
                }
                break;
            }

            case 568: {
                if(displayMode == 2 && currentList != null) {
                    // Moves the row one place up in the list; the next case moves it one place
                    // down.
                    currentList.moveSymbol(row, row - 1);
                }
                break;
            }

            case 569: {
                if(displayMode == 2 && currentList != null) {
                    currentList.moveSymbol(row, row + 1);
                }
                break;
            }

            case 220: {
                if(displayMode == 1) {
                    String code = row > -1 && row < displayCodes.size() ? displayCodes.get(row) : null;
                    // Untradable codes open no ticket.
                    if(!AppHelper.isTradableCode(code)) {
                        return;
                    }

                    // The ticket record is keyed by the current client id and carries the
                    // formatted symbol and its market as route.
                    TimedRecord data = new TimedRecord(connectionModel.currClientID);
                    data.symbol = AppHelper.formatCode(code, 2);
                    data.route = AppHelper.getMarket(code);
                    data.isValid = true;

                    Quote2 stock = null;
                    if(!TextUtils.isEmpty(code)) {
                        synchronized(stockCache) {
                            // The cache is keyed by code but searched by isSameSymbol against each
                            // ric, so a code stored under another form still matches; when found,
                            // its nominal prefills the amount.
                            for(Quote2 item : stockCache.values()) {
                                if(AppHelper.isSameSymbol(code, item.ric)) {
                                    stock = item;
                                    break;
                                }
                            }
                        }
                    }
                    if(stock != null) {
                        data.amount = stock.nominal;
                    }

                    PageId page = PageId.Ticket;
                    String account = connectionModel.currClientID;
                    showPopoverFor(view, page, code, data);
                }
                break;
            }

            default: break;
        }
    }

    /**
     * Hiding the fragment, or any visibility change while the app is not ready, stops the held
     * items with batch type 5 and empties the items and cache.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(currentList != null) {
            currentList.unregister(this);
        }
        if(!isAppReady() || hidden) {
            sendBatch(getItems(), 5);

            clearItemsIfAny();
            stockCache.clear();

            // Only on hide are the refresh date cleared and the list dropped, which makes the next
            // onResumeUI load the default profile.
            if(hidden) {
                android.support.v4.media.CompatUtils.clearDate(lastRefreshDate);
                currentList = null;
            }
        }

        // Either way the fragment returns to normal mode and the table is reset.
        setDisplayMode(1);
        if(tableView != null) {
            tableView.reset();
        }
    }

    @Override
    public final void onLanguageChanged(Language language) {
        updateTitle();

        // Without a looked-up stock a placeholder Quote2 is used, so the header is still refreshed
        // in the new language.
        Quote2 stock = currentStock == null ? new Quote2(null) : currentStock;
        updateColumnsForStock(OrderField.LongName, stock);

        if(stockPad != null) {
            stockPad.refreshModeButtons();
        }
        if(tableView != null) {
            tableView.applyLanguage(language);
        }
    }

    /**
     * Moving the popover ends any pending add and takes focus off the symbol input.
     */
    @Override
    public final void onPositionChanged(PopoverFragment view) {
        clearEditing();
        if(holder.inputField != null) {
            holder.inputField.clearInputFocus();
        }
    }

    /**
     * Reapplies themed images, text colours, separator colours and panel backgrounds, then passes
     * the theme on to both popup panels and the table.
     */
    @Override
    public final void onLayoutModeChanged(ThemeColor theme) {
        super.onLayoutModeChanged(theme);

        setImageResourceKey(holder.forwardButton, ColorRes2.DRAW_BTN_EDIT_TITLE);
        setImageResourceKey(holder.clearButton, ColorRes2.DRAW_BTN_RUBBISHBIN_TITLE);
        setImageResourceKey(holder.menuButton, ColorRes2.DRAW_BTN_CONFIRM_TITLE);
        setImageResourceKey(holder.closeButton, ColorRes2.DRAW_BTN_CANCEL_TITLE);
        setImageResourceKey(holder.backButton, ColorRes2.DRAW_BTN_SEARCH_TITLE);

        int color = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        if(holder.inputField != null) holder.inputField.setTextColor(color);
        setTextColorKey(holder.titleText, color);
        setTextColorKey(holder.statusText, color);
        setTextColorKey(holder.subtitleText, color);

        if(holder.subtitleText != null) {
            holder.subtitleText.setBackgroundResource(DrawableRes.border_val_b);
        }
        color = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);

        setViewBackgroundColor(holder.leftDivider, color);
        setViewBackgroundColor(holder.rightDivider, color);
        setViewBackgroundColor(holder.topPanel, color);
        setViewBackgroundColor(holder.bottomPanel, color);

        int img = ColorRes2.DRAW_BTN_DEFAULT_BG;
        setViewBackgroundRes(holder.actionPanel, img);
        setViewBackgroundRes(holder.infoPanel, img);

        if(topPopup != null) {
            topPopup.applyPanelStyle(theme);
        }
        if(bottomPopup != null) {
            bottomPopup.applyPanelStyle(theme);
        }
        if(tableView != null) {
            tableView.applyTheme(theme);
        }
        // The check-all button image depends on the selection, so it is set again after the theme
        // change.
        updateSelectionHeader();
    }

    /**
     * Builds the profile popup and the column-type popup only in multi-profile use with an
     * attached activity; the null checks keep an existing panel and dialog on a second call.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isMultiProfile) {
            if(activity != null) {
                if(topPopup == null) {
                    topPopup = new ItemSelectListPanel(activity);
                    topPopup.host = this;
                }
                if(topPopupHost == null) {
                    topPopupHost = new AnchoredDialog(activity);
                    topPopupHost.setContentView(topPopup);
                }
            }

            if(activity != null) {
                if(bottomPopup == null) {
                    bottomPopup = new ColumnTypeListPanel(activity);
                    // The panel and its dialog are both sized 280 by 95, so the content fills its
                    // host.
                    bottomPopup.setPanelSizes(280, 95);
                    bottomPopup.host = this;
                }
                if(bottomPopupHost == null) {
                    bottomPopupHost = new AnchoredDialog(activity);
                    bottomPopupHost.setSize(280, 95);
                    bottomPopupHost.setContentView(bottomPopup);
                }
            }
        }
    }

    /**
     * Inflates the compact layout when appModel.layoutType is 3 and the regular one otherwise,
     * then caches every header view in holder.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        int layoutId = appModel.layoutType == 3 ? LayoutRes.watchlist_compact_view_ctrl : LayoutRes.watchlist_view_ctrl;
        View view = inflater.inflate(layoutId, container, false);

        holder.headerView = view.findViewById(IdRes.view_NormalStockHeader);
        holder.backButton = (ImageButton) view.findViewById(IdRes.btn_StockSearch);

        holder.subtitleText = (TextView) view.findViewById(IdRes.lblVal_Market);
        holder.titleText = (TextView) view.findViewById(IdRes.lblVal_SymbolName);

        holder.editContainer = (RelativeLayout) view.findViewById(IdRes.view_EditContainer);
        holder.forwardButton = (ImageButton) view.findViewById(IdRes.btn_Edit);
        holder.footerView = view.findViewById(IdRes.view_EditStockHeader);

        holder.inputField = (CustEditText) view.findViewById(IdRes.txt_Symbol);
        holder.statusText = (TextView) view.findViewById(IdRes.lblVal_NumOfSelected);
        holder.searchButton = (ImageButton) view.findViewById(IdRes.btn_CheckAll);
        holder.clearButton = (ImageButton) view.findViewById(IdRes.btn_Delete);
        holder.menuButton = (ImageButton) view.findViewById(IdRes.btn_Confirm);
        holder.closeButton = (ImageButton) view.findViewById(IdRes.btn_Cancel);

        holder.leftDivider = view.findViewById(IdRes.view_NormalStockHeader_sep);
        holder.rightDivider = view.findViewById(IdRes.view_EditStockHeader_sep);
        holder.topPanel = view.findViewById(IdRes.view_selectProfile_sep);
        holder.bottomPanel = view.findViewById(IdRes.view_SelectColType_sep);

        tableView = (TableBaseView) view.findViewById(IdRes.view_TableContent);
        if(tableView != null) {
            tableView.listener = this;
            // The footer is inflated against the table's list for layout params but not attached;
            // onViewCreated adds it once.
            footerView = inflater.inflate(LayoutRes.ws_snap_footer, (CustListView) tableView.views.a, false);
        }

        holder.contentPanel = (RelativeLayout) view.findViewById(IdRes.view_symbolNameContainer);
        holder.actionPanel = (RelativeLayout) view.findViewById(IdRes.view_selectProfileContainer);
        holder.priceText = (TextView) view.findViewById(IdRes.lbl_selectProfile);

        holder.infoPanel = (RelativeLayout) view.findViewById(IdRes.view_selectColTypeContainer);
        holder.amountText = (TextView) view.findViewById(IdRes.lbl_selectColType);
        return view;
    }

    /**
     * Ends a pending add: the pad returns to Check mode, the looked-up stock is unregistered and
     * dropped, and refreshColumns fills the header from a placeholder quote.
     */
    public final void clearEditing() {
        editingMode = false;

        updateStockPad(null);
        if(currentStock != null) {
            currentStock.unregister(this);
            currentStock = null;
        }
        refreshColumns();
        subtitle = null;
    }

    /**
     * Pushes one field of the given stock to the header. A null stock or OrderField.None is
     * ignored, and only two field ordinals, 181 and 185, change anything.
     */
    public final void updateColumnsForStock(OrderField key, Quote2 stock) {
        if(stock == null || key == OrderField.None) {
            return;
        }

        int ordinal = key.ordinal();
        if(ordinal == 181) {
            String symbol = stock.ric;
            String text = ValueFormatter.getMarketName(AppHelper.getMarket(symbol), false);
            // The market text is marked editable only when a market name was found and the stock
            // is neither a warrant nor a CBBC.
            boolean editable = !TextUtils.isEmpty(text) && !stock.isWarrant() && !stock.isCbbc();

            Runnable cmd = new HighlightOrMessageUpdate(this, text, editable, 2);
            AppHelper.runOnUiThread(cmd, activity);

            // The input shows the symbol in the FormatSymbol form rather than the raw ric.
            if(holder.inputField != null) holder.inputField.setText(ValueFormatter.formatExtraField(QuoteField.FormatSymbol, symbol));
        } else if(ordinal == 185) {
            // The title shows the stock's long name in the current language.
            showText(holder.titleText, stock.getLongName(appModel.language));
        }
    }

    /**
     * Wires every header button to its listener, shows or hides the profile panels by
     * multi-profile use, anchors both popups under their panels, and creates the table adapter
     * once the views exist.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(holder.backButton != null) {
            holder.backButton.setVisibility(View.VISIBLE);
            holder.backButton.setOnClickListener(new HeaderClickListener(this, 0));
        }
        if(holder.inputField != null) {
            // Multi-profile use limits the input to 20 characters and enables the keyboard on it.
            if(isMultiProfile) {
                holder.inputField.setMaxChar(20);
            }
            holder.inputField.callback = this;
            holder.inputField.enableKeyboard = isMultiProfile;
        }
        if(holder.subtitleText != null) {
            holder.subtitleText.setVisibility(View.GONE);
        }

        if(holder.forwardButton != null) {
            holder.forwardButton.setOnClickListener(new EditClickListener(this, 0));
        }
        if(holder.searchButton != null) {
            holder.searchButton.setOnClickListener(new SettingsClickListener(28, this));
        }
        if(holder.clearButton != null) {
            holder.clearButton.setOnClickListener(new ActionClickListener(this, 3));
        }
        if(holder.menuButton != null) {
            holder.menuButton.setOnClickListener(new ClickHandler(this, 4));
        }
        if(holder.closeButton != null) {
            holder.closeButton.setOnClickListener(new app.chart3.ClickDispatcher(9, this));
        }

        // The symbol container and the profile selector are mutually exclusive: one is visible
        // exactly when the other is gone.
        if(holder.contentPanel != null) {
            holder.contentPanel.setVisibility(isMultiProfile ? View.GONE : View.VISIBLE);
        }
        if(holder.actionPanel != null) {
            holder.actionPanel.setVisibility(isMultiProfile ? View.VISIBLE : View.GONE);
            holder.actionPanel.setOnClickListener(new app.trade.quote.ClickDispatcher(this, 2));
            holder.actionPanel.setClickable(isMultiProfile);
        }
        if(topPopupHost != null) {
            topPopupHost.anchorView = holder.actionPanel;
            topPopupHost.gravity = 2;
        }

        if(holder.infoPanel != null) {
            holder.infoPanel.setOnClickListener(new HeaderClickListener(this, 1));
            holder.infoPanel.setClickable(isMultiProfile);
        }
        if(bottomPopupHost != null) {
            bottomPopupHost.anchorView = holder.infoPanel;
            bottomPopupHost.gravity = 2;
        }

        if(tableView != null) {
            // The adapter needs the table's list view, so it can only be built after onCreateView
            // found the table.
            tableAdapter = new ItemListAdapter(activity, (CustListView) tableView.views.a);
            tableAdapter.setTableData(currentLayout());

            tableView.setAdapter(tableAdapter);
            // The footer is added only while the list has none, so a second call does not add it
            // twice.
            if(footerView != null && ((CustListView) tableView.views.a).getFooterViewsCount() == 0) {
                tableView.addFooter(footerView);
            }
        }
        rebuildWatchItems();

        columnTypes.clear();
        columnTypes.add(QuoteType.Price);
        columnTypes.add(QuoteType.Analytic);

        updateCompactState();
    }

    /**
     * Reacts to a change in the given list field. Ordinal 135 reconciles held items with the
     * list's symbols and then redraws; ordinal 136 only redraws; any other field, a null list or
     * OrderField.None does nothing.
     */
    public final void updateListFromCodes(OrderField field, Watchlist2 list, boolean syncRequired) {
        if(list == null || field == OrderField.None) {
            return;
        }

        int ordinal = field.ordinal();
        if(ordinal == 135) {
            ArrayList symbols = list.symbols;
            ArrayList listCodes = new ArrayList();

            if(symbols != null && symbols.size() > 0) {
                // If any selected code is a Local-market local path, every symbol is normalised
                // with key id 5; otherwise with 4 when the app is ready and 2 when not.
                boolean localOnly = false;

                synchronized(selectedCodes) {
                    for(String code : selectedCodes) {
                        if(AppHelper.getMarket(code) == MarketCode.Local && AppHelper.isLocalPath(code)) {
                            localOnly = true;
                            break;
                        }
                    }
                }

                for(String code : (ArrayList<String>) symbols) {
                    int keyId = localOnly ? 5 : isAppReady() ? 4 : 2;
                    listCodes.add(AppHelper.normalizeCode(code, MarketCode.None, keyId));
                }
            }

            ArrayList newItems = new ArrayList<>(listCodes);

            // The codes returned by excludeExisting are added and cached, and those returned by
            // excludeMatches are removed from the items and the cache.
            ArrayList added = excludeExisting(newItems);
            ArrayList removed = excludeMatches(newItems);

            removeStocks(removed);
            if(added.size() != 0) {
                addItems(added, false);

                for(String code : (ArrayList<String>) added) {
                    // A ready app gets a fresh Quote2 per added code; otherwise the quote comes
                    // from quoteStore.
                    Quote2 stock = isAppReady() ? new Quote2(code) : quoteStore.getQuote(code, true);
                    synchronized(stockCache) {
                        stockCache.put(code, stock);
                    }
                }
            }

            // When syncing, removed codes are stopped and added codes requested, both with type 5;
            // callers pass the negation of isAppReady.
            if(syncRequired) {
                sendBatch(removed, 5);
                sendBatchRequest(added, 5);
            }
        } else if(ordinal != 136) {
            return;
        }
        // Redraws in the current mode so the table reflects the changed lists.
        setDisplayMode(displayMode);
    }

    /**
     * Creates the stock pad on first use, clears its code, and opens it in a 320 by 300 popover
     * above the symbol input; nothing happens without an activity.
     */
    public final void showStockPad() {
        if(activity == null) {
            return;
        }
        if(stockPad == null) {
            stockPad = new StockPadView(activity, null);
            stockPad.listener = this;
        }
        updateStockPad("");

        showPopoverInGroup(320, 300, stockPad, holder.inputField, Gravity2.Up);
    }

    /**
     * Marks the input as the focused edit text. With the stock pad enabled, a full list closes the
     * editor with a notice, and otherwise the pad opens, but only outside multi-profile use;
     * without the pad the system keyboard is allowed.
     */
    @Override
    public final void onEditTextShown(CustEditText sender) {
        WorkspaceFragment.setFocusedEditText(sender);

        if(appModel.stockPadEnabled) {
            if(currentList != null) {
                if(currentList.isFull()) {
                    handleEditorClick(sender, false);
                    DialogHelper.showQuoteFullNotice();

                    if(holder.inputField != null) {
                        holder.inputField.clearInputFocus();
                    }
                } else if(!isMultiProfile) {
                    showStockPad();
                }
            }
        } else {
            holder.inputField.enableKeyboard = true;
        }
    }

    /**
     * Closing the editor empties the symbol input only when it is the header input, then drops the
     * sender's focus.
     */
    @Override
    public final void onEditTextHidden(CustEditText sender) {
        handleEditorClick(sender, false);
        if(sender == holder.inputField && holder.inputField != null) {
            holder.inputField.setText("");
        }
        sender.clearInputFocus();
    }

    /**
     * Lists the default profile first, then in multi-profile use each configured profile whose
     * name matches an entry in listManager.profileMap; names without a match are left out.
     */
    public final void rebuildWatchItems() {
        watchItems.clear();
        Watchlist2 current = listManager.loadDefaultProfile();

        watchItems.add(current.key);
        if(isMultiProfile) {
            ArrayList<ItemEntry> items = MarketState.getInstance().watchlistProfiles;

            for(ItemEntry item : items) {
                // Entries with id 1 are skipped unless the login allows futures or stock options.
                if(item.id == 1) {
                    FeatureConfig config = appContext.loginHelper;
                    if(!config.allowFutures && !config.allowStockOpts) {
                        continue;
                    }
                }
                String name = item.name;
                ItemEntry data = null;
                if(!TextUtils.isEmpty(name)) {
                    // Matching is by exact name under the profile map's lock; the first match is
                    // taken.
                    synchronized(listManager.profileMap) {
                        for(ItemEntry entry : (Set<ItemEntry>) listManager.profileMap.keySet()) {
                            if(entry.name.equals(name)) {
                                data = entry;
                                break;
                            }
                        }
                    }
                }
                if(data != null) {
                    watchItems.add(data);
                }
            }
        }
    }

    /**
     * Central handler for a code typed, padded or submitted. With the stock pad on, the code is
     * normalised, and in add mode it is replaced by the pending stock's ric. An empty code or no
     * list ends here.
     */
    @Override
    public final void onAction(String code, MarketCode market) {
        if(currentList == null) {
            return;
        }

        if(appModel.stockPadEnabled) {
            if(editingMode) {
                code = currentStock != null ? currentStock.ric : "";
            }
            code = AppHelper.normalizeCode(code, market, isAppReady() ? 4 : 2);
        }

        if(TextUtils.isEmpty(code)) {
            return;
        }
        // Checks run in this order: already listed, list full, then a valid code whose Quote2
        // yields a ric; anything else is reported as invalid.
        if(currentList.containsSymbol(code)) {
            DialogHelper.showQuoteExists(code);
        } else if(currentList.isFull()) {
            DialogHelper.showQuoteFullNotice();
        } else if(AppHelper.isValidCode(code) && !TextUtils.isEmpty(new Quote2(code).ric)) {
            // In add mode the symbol is saved and requested at once, and the pad is closed.
            // Otherwise a lookup starts with type 3 in single-profile use or 2 in multi-profile
            // use, and its reply arrives in onQuoteUpdated.
            if(editingMode) {
                currentList.addSymbol(code);
                saveWatchlist(currentList);

                if(isAppReady()) {
                    requestItemWithType(code, 5);
                }
                DialogHelper.showQuoteSaved(code);

                clearEditing();
                postDismiss();
            } else {
                searchText = code;
                requestItemWithType(code, !isMultiProfile ? 3 : 2);
            }
        } else {
            DialogHelper.showInvalidSymbol(code);
        }
    }

    /**
     * Switches between normal (1) and editing (2) and redraws from the list. Editing shows
     * editingSymbols unsorted, normal shows symbols sorted by the table's column; the grid is
     * replaced only when the mode actually changed.
     */
    public final void setDisplayMode(int mode) {
        boolean modeChanged = displayMode != mode;
        displayMode = mode;

        boolean editingView = mode == 2;
        if(mode == 2) {
            updateSelectionHeader();
        }

        if(tableAdapter != null) {
            // Editing is never compact; normal mode is compact when appModel.layoutType or
            // appModel.deviceType is 3.
            tableAdapter.compact = (editingView ? false : (appModel.layoutType == 3) || (appModel.deviceType == 3));
        }

        Runnable cmd = new ViewUpdateTask(this, editingView, 4);
        AppHelper.runOnUiThread(cmd, activity);

        // In editing mode the sort is forced to None, so rows keep the list order that the up and
        // down buttons change.
        OrderField col = tableView == null || editingView ? OrderField.None : tableView.sortField;
        SortOrder direction = tableView == null || editingView ? SortOrder.None : tableView.sortOrder;

        ArrayList<String> code = displayCodes;
        code.clear();

        // Without a list, displayCodes stays empty and the table is cleared.
        if(currentList != null) {
            ArrayList<String> include = editingView ? currentList.editingSymbols : currentList.symbols;
            code.addAll(include);

            sortCodes(col, direction);
        }

        ItemListAdapter adapter = tableAdapter;
        if(adapter != null) {
            if(modeChanged) {
                adapter.setTableData(currentLayout());
            }

            adapter.setFilteredItems(selectedCodes);
            adapter.sortOrder = direction;
            adapter.sortKey = col;

            ArrayList items = resolveStocks(code);
            AppHelper.runOnUiThread(new ListUpdateTask(adapter, items, 14), adapter.activity);
        }

        // After the data is posted, the table itself is asked to refresh on its activity's UI
        // thread.
        if(tableView != null) {
            tableView.activity.runOnUiThread(new TableRefreshTask(tableView, 1));
        }
        updateCompactState();
    }

    /**
     * Compact header state is on in multi-profile normal mode. The move buttons are shown only in
     * Full, Drawer, Popover or Overlay presentation, and only for lists whose key id is neither 5
     * nor 6.
     */
    public final void updateCompactState() {
        boolean compact = isMultiProfile && displayMode != 2;
        boolean moveVisible = false;

        if(isMultiProfile && displayMode != 2 && (presentation == DisplayMode.Full ||
            presentation == DisplayMode.Drawer || presentation == DisplayMode.Popover ||
            presentation == DisplayMode.Overlay)) {
            if(currentList != null) {
                int listType = currentList.key.id;
                moveVisible = listType != 5 && listType != 6;
            }
        }
        Runnable cmd = new ModeTask(this, compact, moveVisible, 0);
        AppHelper.runOnUiThread(cmd, activity);
    }

    @Override
    public final void onDone() {
    }

    /**
     * After layout the table is redrawn and quotes for every symbol requested with type 5; an
     * empty or missing list refreshes the header with isReady false instead.
     */
    @Override
    public final void onAfterLayout() {
        setDisplayMode(displayMode);
        refreshHeaderAsync(true);

        ArrayList symbols = currentList != null ? currentList.symbols : null;
        if(symbols != null && symbols.size() > 0) {
            sendBatchRequest(symbols, 5);
        } else {
            refreshHeaderAsync(false);
        }
    }

    /**
     * A null code leaves the pad's code untouched; the mode always follows editingMode.
     */
    public final void updateStockPad(String code) {
        if(stockPad != null) {
            if(code != null) {
                stockPad.setStockCode(AppHelper.formatCode(code, 2));
            }
            stockPad.setMode(editingMode ? StockAction.Add : StockAction.Check);
        }
    }

    /**
     * Opens the search popover: full width and screen height minus 95 when appModel.layoutType is
     * 3, else centred at 40% width and 70% height, for example 400 by 1400 on a 1000 by 2000
     * screen.
     */
    @Override
    public final void onFailed() {
        int width, height;
        Gravity2 gravity;

        if(appModel.layoutType == 3) {
            width = -1;
            height = appModel.screenHeight - 95;
            gravity = Gravity2.Any;
        } else {
            width = (int) (appModel.screenWidth * 0.4);
            height = (int) (appModel.screenHeight * 0.7);

            gravity = Gravity2.Center;
        }
        if(stockPadFragment == null) {
            stockPadFragment = new StockSearchFragment();
            stockPadFragment.listener = this;
        }
        showPopoverAt(width, height, null, stockPadFragment, gravity);
    }

    /**
     * Returns from search to the stock pad with the given code in Check mode, and posts a
     * DelayedSymbolTask for that code on the main looper after 400 ms.
     */
    @Override
    public final void onError(String code) {
        postDismiss();
        showStockPad();
        editingMode = false;

        updateStockPad(code);
        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new DelayedSymbolTask(this, code, 3), 400L);
    }

    /**
     * Needs a non-empty prefix and an index of at least 1, then a non-empty lookup string from the
     * URL builder; the prefix and index travel with the request in a StatusRecord of priority 12.
     */
    @Override
    public final void onErrorWithCode(String prefix, int index) {
        if(TextUtils.isEmpty(prefix)) {
            return;
        }
        if(index == Integer.MIN_VALUE || index < 1) {
            return;
        }

        String symbol = appContext.urlBuilder.buildStockLookupUrl(prefix, index);
        if(TextUtils.isEmpty(symbol)) {
            return;
        }

        StatusRecord data = new StatusRecord();
        data.priority = 12;

        data.statusText = prefix;
        data.statusCode = index;

        Language language = appModel.language;
        sendRequestForSymbol(symbol, data);
    }

    /**
     * A missing or epoch date is replaced with the server's info time.
     */
    @Override
    public final void setLastRefresh(Date date) {
        super.setLastRefresh(date);

        if(android.support.v4.media.CompatUtils.isNullOrEpoch(date)) {
            lastRefreshDate.setTime(connectionModel.getInfoServerTime().getTime());
        }

        // Refresh is enabled only when the app is ready and every cached code is a local path; an
        // empty cache leaves it equal to isAppReady.
        boolean enabled = isAppReady();
        synchronized(stockCache) {
            for(String code : stockCache.keySet()) {
                enabled &= AppHelper.isLocalPath(code);
            }
        }
        requestRefresh(enabled);
    }

    /**
     * Passes the table's measured size to the adapter so cells are resized before the table lays
     * out again.
     */
    @Override
    public final void onSettingsChanged() {
        if(tableView != null && tableAdapter != null) {
            int measuredWidth = tableView.getMeasuredWidth();
            int measuredHeight = tableView.getMeasuredHeight();
            tableAdapter.setCellSize(measuredWidth, measuredHeight);
            tableView.refreshLayout();
        }
    }

    @Override
    public final void onPauseUI() {
        clearEditing();
    }

    /**
     * Submitting the input upper-cases the text with Locale.US, so the result does not depend on
     * the device language, and trims trailing spaces before passing it to onAction.
     */
    @Override
    public final void onEditTextFocus(CustEditText text) {
        if(text == null) {
            return;
        }
        onAction(DataUtils.trimEnd(text.getText().toString().toUpperCase(Locale.US), " "), MarketCode.None);
        handleEditorClick(text, false);
    }

    /**
     * Sorting applies only in normal mode; a None direction also clears the sort column, and the
     * table is redrawn in the same mode.
     */
    @Override
    public final void onCellStateChanged(OrderField col, SortOrder currentDir) {
        if(displayMode == 1) {
            if(tableView != null) {
                tableView.sortField = currentDir == SortOrder.None ? OrderField.None : col;
                tableView.sortOrder = currentDir;
            }
            setDisplayMode(displayMode);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Moves the observers from the old list to the new one, loading the named profile or the
     * default one, then reconciles items, syncing requests only when the app is not ready.
     */
    public final void selectProfile(ItemEntry entry) {
        if(currentList != null) {
            currentList.removeObserver(this, OrderField.SymbolList);
            currentList.removeObserver(this, OrderField.EditingList);
        }
        Watchlist2 list;
        if(entry != null) {
            list = listManager.getProfile(entry.name, entry.id, false);
        } else {
            list = listManager.loadDefaultProfile();
        }
        currentList = list;
        if(list != null) {
            list.addObserver(this, OrderField.SymbolList);
            currentList.addObserver(this, OrderField.EditingList);
        }
        updateListFromCodes(OrderField.SymbolList, currentList, !isAppReady());
    }

    @Override
    public final void onBack() {
        postDismiss();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Removes every selected code from the list, normalised the same way onAction does, ends
     * editing on the list, saves it and returns to normal mode; the saved notice appears only for
     * Hong Kong.
     */
    public final void submitChanges() {
        if(currentList == null) {
            return;
        }
        if(selectedCodes.size() > 0) {
            for(String code : selectedCodes) {
                String symbol = AppHelper.normalizeCode(code, MarketCode.None, isAppReady() ? 4 : 2);
                currentList.removeSymbol(symbol, true);
            }
        }
        currentList.syncEditing(false);

        saveWatchlist(currentList);
        setDisplayMode(1);

        if(isHongKong) {
            DialogHelper.showQuoteSaved("");
        }
    }

    /**
     * Acts only in normal mode. When appModel.layoutType is 3 the row opens the quote or index
     * quote page, and special symbols need futures or stock options rights; otherwise tradable
     * rows open a ticket anchored at the item.
     */
    @Override
    public final void onScrolled(View item, int columnIndex, int rowIndex) {
        if(displayMode != 1) {
            return;
        }

        String code = rowIndex > -1 && rowIndex < displayCodes.size() ? displayCodes.get(rowIndex) : null;
        if(!TextUtils.isEmpty(code)) {
            boolean index = AppHelper.isIndexCode(code);
            boolean special = AppHelper.isSpecialSymbol(code);

            if(appModel.layoutType == 3) {
                if(special) {
                    FeatureConfig config = appContext.loginHelper;
                    if(!config.allowFutures && !config.allowStockOpts) {
                        return;
                    }
                }

                PageId pageId = index ? PageId.QuoteIndex : PageId.Quote;
                forwardRequest(new BaseRecord(pageId, code));
            } else {
                if(!AppHelper.isTradableCode(code)) {
                    return;
                }
                TimedRecord data = new TimedRecord(connectionModel.currClientID);

                data.symbol = AppHelper.formatCode(code, 2);
                data.route = AppHelper.getMarket(code);
                data.isValid = true;

                showPopoverFor(item, PageId.Ticket, code, data);
            }
        }
    }

    /**
     * The flag passed on is true only when the app is ready and the caller asked for it.
     */
    public final void refreshHeaderAsync(boolean isReady) {
        isReady = isAppReady() && isReady;
        Runnable cmd = new UiUpdateTask(this, isReady, 2);

        AppHelper.runOnUiThread(cmd, activity);
    }

    @Override
    public final void onTextCleared(CustEditText sender) {
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Returns one Quote2 per code, in the same order. Each code is matched by isSameSymbol against
     * every cached ric, and a miss falls back to a fresh Quote2 or to quoteStore as in
     * updateListFromCodes; null codes give an empty list.
     */
    public final ArrayList resolveStocks(ArrayList<String> codes) {
        ArrayList list = new ArrayList<>();
        if(codes == null) {
            return list;
        }

        synchronized(codes) {
            if(codes.size() > 0) {
                for(String code : codes) {
                    Quote2 stock = null;

                    synchronized(stockCache) {
                        for(Quote2 quote : stockCache.values()) {
                            if(AppHelper.isSameSymbol(quote.ric, code)) {
                                stock = quote;
                                break;
                            }
                        }
                    }
                    if(stock == null) {
                        stock = isAppReady() ? new Quote2(code) : quoteStore.getQuote(code, true);
                    }

                    list.add(stock);
                }
            }
            return list;
        }
    }

    @Override
    public final void onDismiss() {
        postDismiss();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Picks the grid. Presentation ordinals 5 and 6 use warrant or compact grids, ordinal 8 uses
     * futures or analytic grids, and all others use price or full grids; in multi-profile use the
     * list key id 5 or 6 picks index or derivative grids, analytic column type picks the analytic
     * grid, and otherwise display mode decides.
     */
    public final CellGrid currentLayout() {
        int listType = currentList != null ? currentList.key.id : 1;
        int ordinal = presentation.ordinal();
        QuoteType analytic = QuoteType.Analytic;
        boolean multi = isMultiProfile;

        // For example, ordinal 8 in multi-profile use with a list key id of 5 returns
        // layoutFuturesIndex, whatever the column type.
        if(ordinal == 5 || ordinal == 6) {
            if(multi) {
                return listType != 5 && listType != 6 && columnType == analytic ? layoutWarrantAnalytic
                    : listType == 5 ? layoutWarrantIndex
                    : listType == 6 ? layoutWarrantDeriv
                    : displayMode == 1 ? layoutWarrantNormal : layoutWarrantEdit;
            }
            return displayMode == 1 ? layoutCompactNormal : layoutCompactEdit;
        }
        if(ordinal == 8) {
            if(multi) {
                return listType != 5 && listType != 6 && columnType == analytic ? layoutFundNormal
                    : listType == 5 ? layoutFuturesIndex
                    : listType == 6 ? layoutFuturesDeriv
                    : displayMode == 1 ? layoutFuturesNormal : layoutFuturesEdit;
            }
            return displayMode == 1 ? layoutAnalyticNormal : layoutAnalyticEdit;
        }
        if(multi) {
            return listType != 5 && listType != 6 && columnType == analytic ? layoutIndexNormal
                : listType == 5 ? layoutPriceIndex
                : listType == 6 ? layoutPriceDeriv
                : displayMode == 1 ? layoutPriceNormal : layoutPriceEdit;
        }
        return displayMode == 1 ? layoutFullNormal : layoutFullEdit;
    }

    /**
     * Routes change notices: changes on the looked-up stock update the header, and changes on the
     * shown list reconcile items; notices from any other object are ignored.
     */
    @Override
    public final void onDataChanged(ObserverRegistry observable, OrderField field) {
        super.onDataChanged(observable, field);

        if(observable instanceof Quote2) {
            Quote2 stock = (Quote2) observable;
            if(stock.equals(currentStock)) {
                updateColumnsForStock(field, stock);
            }
        } else if(observable instanceof Watchlist2) {
            Watchlist2 watchlist = (Watchlist2) observable;
            if(watchlist.equals(currentList)) {
                updateListFromCodes(field, watchlist, !isAppReady());
            }
        }
    }

    /**
     * Returns the first cached key that isSameSymbol matches. When requireLocalMatch is false, a
     * key exactly equal to the target gives null, so only a differently written key is reported
     * for renaming; the loop stops at the first match either way.
     */
    public final String findExistingKey(String targetCode, boolean requireLocalMatch) {
        if(TextUtils.isEmpty(targetCode)) {
            return null;
        }

        String result = null;
        synchronized(stockCache) {
            for(String key : stockCache.keySet()) {
                boolean ok = AppHelper.isSameSymbol(key, targetCode);
                if(!ok) continue;

                ok = requireLocalMatch || !key.equals(targetCode);
                if(ok) {
                    result = key;
                }
                break;
            }
        }
        return result;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /** The watchlist shows its whole list at once: there is no further page to load. */
    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onRefresh() {
        // A pull to refresh re-enables the listener.
        setListenerEnabled(true);
    }

    @Override
    public final void onQuerySubmitted(String code) {
        postDismiss();
        // Same normalisation as onEditTextFocus; the popover is closed first.
        code = DataUtils.trimEnd(code.toUpperCase(Locale.US), " ");

        onAction(code, MarketCode.None);
    }

    /**
     * Fills every columnKeys field in the header from the looked-up stock, or from an empty Quote2
     * when none is pending.
     */
    public final void refreshColumns() {
        Quote2 stock = currentStock;
        if(stock == null) {
            stock = new Quote2("");
        }
        for(OrderField key : columnKeys) {
            updateColumnsForStock(key, stock);
        }
    }

    @Override
    public final void onTextSet(CustEditText input, String text) {
    }

    /**
     * Removes the codes from the held items, then drops each one still present in the cache under
     * its exact key; an empty list does nothing.
     */
    public final void removeStocks(ArrayList<String> codes) {
        if(codes.size() == 0) {
            return;
        }
        removeItems(codes);

        synchronized(stockCache) {
            for(String code : codes) {
                if(stockCache.containsKey(code)) {
                    Quote2 removed = stockCache.get(code);
                    if(removed != null) {
                        stockCache.remove(code);
                    }
                }
            }
        }
    }

    /**
     * Sorts through resolveStocks and PositionComparator, then rewrites displayCodes from each
     * quote's ric; even with SortOrder.None, codes are replaced by the ric of the resolved quote.
     */
    public final void sortCodes(OrderField column, SortOrder order) {
        ArrayList list = new ArrayList(resolveStocks(displayCodes));
        if(order != SortOrder.None) {
            Collections.sort(list, new PositionComparator(this, column, order, 1));
        }

        displayCodes.clear();
        for(Quote2 stock : (ArrayList<Quote2>) list) {
            displayCodes.add(stock.ric);
        }
    }
}
