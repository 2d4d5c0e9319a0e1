/*
 * Shows one account's historical orders as a table, filtered by stock code, buy/sell side, status
 * and a date range over each order's last-instruction time. markBusy sets the account, default
 * dates and filter choices, registers observers on userModel and connectionModel, and calls
 * scheduleRefresh. onAfterLayout clears both order lists and sends a refresh request for the
 * account, or, when isSpecialAccount is set, shows the unavailable label instead. onPriceUpdated
 * copies userModel.orders into allOrders, brings the stock item list and quote cache in line with
 * the orders' codes, and calls filterOrders. filterOrders rebuilds filteredOrders, sorts it and
 * posts it to the adapter on the UI thread. The side, status, date and filter popups report back
 * through the listener methods, and onHide removes the observers and can wipe the stored filters.
 */
package app.order.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import android.support.v4.media.CompatUtils;

import app.action.BaseRequest;

import app.action.TimedRecord;
import app.base.AnchoredDialog;
import app.base.EditTextCallback;
import app.base.IndicatorDrawable;
import app.base.ObserverRegistry;
import app.chart3.ChartSettingHolder;
import app.chart3.TradeFilterView;
import app.lang.Language;
import app.listing.ViewClickDispatcher;
import app.login.NavigationClickListener;
import app.model2.DisplayMode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.options.DeferredUpdate;
import app.order.Order3;
import app.order.model.DateMetadata;
import app.order.view2.OrderDetailsFragment;
import app.order.view2.RowActionListener;
import app.popover.Gravity2;
import app.protocol.Message2;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.UiUpdateTask;
import app.selector.SelectorLayout;
import app.settings.MarketState;
import app.splash.ViewUpdateTask;
import app.table2.CellGrid;
import app.table2.TableEventListener;
import app.trade.quote.ClickDispatcher;
import app.ui4.CalendarView;
import app.ui4.DateSelectListener;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import app.util.QuoteField;
import app.util.ValueFormatter;
import model.BaseRecord;
import model.ProductEntry;

/**
 * One instance serves as table listener, date listener, row-action listener, edit-text callback
 * and screen callback, so every popup and the details page call back into the same filter state.
 */
public class HistOrderbookFragment
  extends WorkspaceFragment
  implements TableEventListener, DateSelectListener, RowActionListener, EditTextCallback, ScreenCallback
{
  /**
   * Both grids are static, so all instances share them; each constructor call resets them and
   * fills them again with the same values.
   */
  public static final CellGrid
    wideGrid,
    narrowGrid;
  /**
   * Filled by onCreateView; any entry can stay null when the inflated layout lacks its id, which
   * is why each use checks for null first.
   */
  public final RowViews views;
  public TableBaseView tableView;
  public BrokerListAdapter adapter;
  public OrderDetailsFragment orderDetailFragment;
  public CalendarView fromPicker;
  public CalendarView toPicker;
  /**
   * allOrders is rebuilt from userModel.orders on each order update, and filteredOrders is what
   * the adapter shows, so a row index from the table indexes filteredOrders. bsTypeOptions and
   * statusOptions back the two selection popups, and markBusy relies on element 0 of each being
   * All.
   */
  public final ArrayList
    allOrders,
    filteredOrders,
    bsTypeOptions,
    statusOptions;
  /**
   * Empty means no stock filter; otherwise it is upper-cased with Locale.US and must equal an
   * order's symbol exactly.
   */
  public String stockCodeFilter;
  /**
   * Final, so every change is made in place through CompatUtils. A value that
   * CompatUtils.isNullOrEpoch accepts counts as unset, and markBusy refills it.
   */
  public final Date dateTo,
  dateFrom;
  public OrderSide bsType;
  public OrderStatus orderStatus;
  public BrokerSelector bsTypePopup;
  public OrderSidePanel statusPopup;
  public TradeFilterView filterPanel;
  public AnchoredDialog bsTypeDialog,
  statusDialog,
  filterDialog;
  /**
   * Maps a stock code to its quote and is guarded by synchronizing on the map itself. Lookups scan
   * the values with AppHelper.isSameSymbol rather than looking up the key.
   */
  public final HashMap stockCache;
  /**
   * Set from AppHelper.isFutures(title) in markBusy and onDataChanged; when true, onAfterLayout
   * sends no order request.
   */
  public boolean isSpecialAccount;

  static
  {
    wideGrid = new CellGrid();
    narrowGrid = new CellGrid();
  }

  /**
   * Dates start at CompatUtils.epochDate() so that markBusy sees them as unset and fills in the
   * defaults.
   */
  public HistOrderbookFragment()
  {
    views = new RowViews();
    tableView = null;
    adapter = null;
    orderDetailFragment = null;
    fromPicker = null;
    toPicker = null;
    allOrders = new ArrayList();

    filteredOrders = new ArrayList();
    bsTypeOptions = new ArrayList();
    statusOptions = new ArrayList();
    stockCache = new HashMap();
    stockCodeFilter = "";
    dateTo = CompatUtils.epochDate();
    dateFrom = CompatUtils.epochDate();
    bsType = OrderSide.All;
    orderStatus = OrderStatus.All;
    bsTypePopup = null;
    statusPopup = null;
    filterPanel = null;
    bsTypeDialog = null;
    statusDialog = null;
    filterDialog = null;
    isSpecialAccount = false;
    mainType = PageId.HistOrderbook;
    wideGrid.reset();
    // cellCount and columnCount must match the twelve entries passed to each setter below.
    wideGrid.cellCount = 12;
    wideGrid.rowCount = 5;
    wideGrid.columnCount = 12;
    wideGrid.setWeights(40, 35, 15, 85, 35, 80, 80, 120, 120, 80, 150, 156);
    wideGrid.setVisibles(false,
      false,
      false,
      true,
      false,
      false,
      false,
      false,
      false,
      false,
      true,
      false);
    wideGrid.setAlignments(
      OrderField.SMF,
      OrderField.BtnDetail,
      OrderField.IndexType,
      OrderField.StockCode,
      OrderField.BtnRetype,
      OrderField.Origin,
      OrderField.Price,
      OrderField.Qty,
      OrderField.ExecQty,
      OrderField.AvgPrice,
      OrderField.LastInstrTime,
      OrderField.StatusDetail);
    wideGrid.setSpans(
      4,
      12,
      10,
      2,
      12,
      3,
      3,
      3,
      3,
      3,
      3,
      3);
    wideGrid.setValues(
      StringRes.LBL_BUY_SELL,
      "",
      "",
      StringRes.LBL_STOCK,
      "",
      StringRes.LBL_ORIGIN,
      StringRes.LBL_PRICE,
      StringRes.LBL_QTY,
      StringRes.LBL_EXEC_QTY,
      StringRes.LBL_AVG_PRICE,
      StringRes.LBL_LAST_INSTR_DATE,
      StringRes.LBL_STATUS);
    wideGrid.setGravities(
      1,
      1,
      1,
      3,
      1,
      1,
      5,
      5,
      5,
      5,
      1,
      1);
    // The narrow grid keeps six of the wide grid's columns (detail button, index type, stock,
    // price, quantity, status), with the same span and gravity values those columns have in
    // wideGrid.
    narrowGrid.reset();
    narrowGrid.cellCount = 6;
    narrowGrid.rowCount = 3;
    narrowGrid.columnCount = 6;
    narrowGrid.setWeights(50, 20, 150, 135, 135, 190);
    narrowGrid.setVisibles(false,
      false,
      true,
      false,
      false,
      false);
    narrowGrid.setAlignments(
      OrderField.BtnDetail,
      OrderField.IndexType,
      OrderField.StockCode,
      OrderField.Price,
      OrderField.Qty,
      OrderField.StatusDetail);
    narrowGrid.setSpans(
      12,
      10,
      2,
      3,
      3,
      3);
    narrowGrid.setValues(
      "",
      "",
      StringRes.LBL_STOCK,
      StringRes.LBL_PRICE,
      StringRes.LBL_QTY,
      StringRes.LBL_STATUS);
    narrowGrid.setGravities(1,
      1,
      3,
      5,
      5,
      1);
    // Same three entries that markBusy rebuilds; All comes first because it replaces
    // OrderSide.None.
    bsTypeOptions.clear();
    bsTypeOptions.add(OrderSide.All);
    bsTypeOptions.add(OrderSide.Buy);
    bsTypeOptions.add(OrderSide.Sell);
    resetStatusOptions();
  }

  /**
   * Adds the codes to the inherited item list, then fetches a quote for each code from
   * settingsModel and caches it under that code. An empty list returns before either step, and a
   * code already cached gets its entry replaced.
   */
  public final void cacheStocks(ArrayList codes)
  {
    String code;

    if (codes.size() == 0) return;

    addItems(codes, false);

    synchronized (stockCache)
    {
      for (Object code$iterator : codes)
      {
        code = (String)code$iterator;
        stockCache.put(code, settingsModel.getQuote(code, true));
      }
    }
  }

  /**
   * Static and given the instance; it copies the current side, status and dates into the panel so
   * the panel opens showing the live filters. It does nothing until onCreate has built both the
   * panel and its dialog.
   */
  public static void showFilterPanel(final HistOrderbookFragment instance, final View owner)
  {
    if ((instance.filterPanel == null) || (instance.filterDialog == null))
      return;

    instance.filterPanel.setBSType(instance.bsType);
    instance.filterPanel.setStatus(instance.orderStatus);
    instance.filterPanel.setDateFrom(instance.dateFrom);
    instance.filterPanel.setDateTo(instance.dateTo);
    instance.filterDialog.anchorView = owner;
    instance.filterDialog.gravity = 2;
    instance.filterDialog.setSize(300, 188);
    instance.filterDialog.show();
  }

  /**
   * Handles only requests from this page's own details fragment, using order.code as the key. It
   * returns false when that code is empty or OrderRequests builds no message, so the caller knows
   * nothing was sent.
   */
  public final boolean onItemAction(final OrderDetailsFragment ownerView, final Order3 order)
  {
    boolean handled;
    String clientID;
    BaseRequest request;
    Message2 message;

    handled = false;

    if (ownerView == orderDetailFragment)
    {
      clientID = order.code;

      if (TextUtils.isEmpty(clientID) == false)
      {
        message = OrderRequests.orderInstructionRequest(clientID);

        if (message != null)
        {
          // The request is tagged with the current account held in title.
          request = new BaseRequest(title);
          request.code = clientID;
          requestInfo(message, request);
          handled = true;
        }
      }
    }

    return handled;
  }

  /**
   * Clamps the picked date to the day before the server date, then keeps from no later than to and
   * the span at most 180 days. For example, with dateTo set and the from picker moved to a day 200
   * days before it, the upper bound becomes from + 180, so dateTo is pulled back by 20 days.
   * Picking a new dateTo with dateFrom 200 days earlier raises dateFrom to 180 days before it.
   */
  public final void onDateSelected(final CalendarView view, final Date date)
  {
    Date
      today,
      correctDate,
      backedDate;
    boolean onPhone;

    // The picker is dismissed first, so a null or epoch date still closes it before the method
    // returns.
    postDismiss();

    if (CompatUtils.isNullOrEpoch(date)) return;

    // today ends up as the day before connectionModel.getHoseDate(), the latest date either picker
    // may set.
    today = CompatUtils.epochDate();
    CompatUtils.setDateEndOfDay(today, connectionModel.getHoseDate(), false);
    CompatUtils.addDays(-1, today);

    if (view == fromPicker)
    {
      // correctDate is dateFrom itself, not a copy, so setting it changes the stored filter.
      correctDate = dateFrom;
      CompatUtils.setDateEndOfDay(correctDate,
        ((date.compareTo(today) > 0) ? today : date),
        false);

      // A new Date is needed here; adding 180 days to correctDate directly would move dateFrom.
      backedDate = new Date(correctDate.getTime());
      CompatUtils.addDays(180, backedDate);

      // The upper bound cannot pass today, so a dateFrom within the last 180 days leaves dateTo
      // limited only by today.
      if (backedDate.compareTo(today) > 0)
        CompatUtils.setDateEndOfDay(backedDate, today, false);

      if (dateTo.compareTo(correctDate) < 0)
        CompatUtils.setDateEndOfDay(dateTo, correctDate, false);
      else
      {
        if (dateTo.compareTo(backedDate) > 0)
          CompatUtils.setDateEndOfDay(dateTo, backedDate, false);
      }
    }
    else if (view == toPicker)
    {
      correctDate = dateTo;
      CompatUtils.setDateEndOfDay(correctDate,
        ((date.compareTo(today) > 0) ? today : date),
        false);

      backedDate = new Date(correctDate.getTime());
      CompatUtils.addDays(-180, backedDate);

      // When going back 180 days lands before CompatUtils.epochDate(), the bound is reset with
      // clearDate and moved one day forward.
      if (backedDate.compareTo(CompatUtils.epochDate()) < 0)
      {
        CompatUtils.clearDate(backedDate);
        CompatUtils.addDays(1, backedDate);
      }

      if (dateFrom.compareTo(correctDate) > 0)
        CompatUtils.setDateEndOfDay(dateFrom, correctDate, false);
      else
      {
        if (dateFrom.compareTo(backedDate) < 0)
          CompatUtils.setDateEndOfDay(dateFrom, backedDate, false);
      }
    }

    // The new range is only stored and shown here; the orders are not filtered again until
    // scheduleRefresh leads to a query.
    updateDateLabels();
    onPhone = (presentation == DisplayMode.Phone) ||
      (presentation == DisplayMode.Half);

    if (onPhone)
    {
      ImageButton queryIcon = views.secondaryButton;
    }
    else
    {
      Button queryButton = views.primaryButton;
    }

    scheduleRefresh();
  }

  public final void onAttach(Context context)
  {
    super.onAttach(context);
  }

  /**
   * markBusy runs on every start, re-adding the observers that onHide removes.
   */
  public final void onStart()
  {
    super.onStart();
    markBusy(); // the phone shell shows the page without markBusy (the tablet shell calls it): account, date range, query
  }

  /**
   * Both lists are emptied first, so the table shows nothing until the response arrives through
   * onPriceUpdated.
   */
  public final void onAfterLayout()
  {
    boolean isDataLoaded;
    DateMetadata refreshInfo;

    allOrders.clear();
    filteredOrders.clear();

    if (isSpecialAccount == false)
    {
      isDataLoaded = false;

      if (views.titleView != null) views.titleView.setVisibility(View.INVISIBLE);

      // Loading is turned on before the request and turned off again right away when no account is
      // set and nothing was sent.
      setLoading(true);

      if (TextUtils.isEmpty(title) == false)
      {
        isDataLoaded = true;
        refreshInfo = new DateMetadata();
        refreshInfo.value = title;
        refreshInfo.label = stockCodeFilter;
        refreshInfo.count = connectionModel.timeZoneOffset;
        refreshInfo.endDate = dateTo;
        refreshInfo.startDate = dateFrom;

        bsType.ordinal();

        requestInfo(OrderRequests.refreshOrderRequest(refreshInfo), new BaseRequest(title));
      }

      if (isDataLoaded == false) setLoading(false);
    }
    else
    {
      if (views.titleView != null) views.titleView.setVisibility(View.VISIBLE);

      // Both lists are empty at this point, so filterOrders only clears the table while the
      // unavailable label shows.
      filterOrders();
    }
  }

  /**
   * order is a row index into filteredOrders; an index out of range or OrderField.None is ignored.
   * The quote for the row is found by scanning the cache with the code normalized with mode 2, and
   * stays null when nothing matches.
   */
  @Override
  public final void onCellAction(View cellView, int order, OrderField property)
  {
    TimedRecord record;
    Order3 currentOrder;
    Quote2 baseQuote;
    String stockCode, dateCode;
    boolean onPhone, validated;

    if ((order < 0) || (order >= filteredOrders.size())) return;
    if (property == OrderField.None) return;

    onPhone = appModel.layoutType == 3;
    currentOrder = (Order3)filteredOrders.get(order);

    if (currentOrder == null) return;

    stockCode = currentOrder.symbol;
    stockCode = AppHelper.normalizeCode(stockCode, currentOrder.market, 2);
    baseQuote = null;

    if (TextUtils.isEmpty(stockCode) == false)
    {
      synchronized (stockCache)
      {
        for (Object heldQuote : stockCache.values())
        {
          if (heldQuote == null) continue;

          if (AppHelper.isSameSymbol(((Quote2)heldQuote).ric, stockCode))
          {
            baseQuote = (Quote2)heldQuote;
            break;
          }
        }
      }
    }

    // 562 opens the order details, 565 the order ticket
    switch (property.ordinal())
    {
      case 562:

        if (orderDetailFragment == null) return;

        orderDetailFragment.setOrderAndQuote(currentOrder, baseQuote, Boolean.FALSE);
        // The details popover is 450 wide in layout type 3 and 900 otherwise, always 600 high.
        showPopoverAt(onPhone ? 450 : 900, 600, null, orderDetailFragment, Gravity2.Down);

        break;

      case 565:

        // The ticket record is prefilled from the order: timestamp gets the order quantity and
        // amount the price. dateCode stays "04" unless a quote was found and the order's type is
        // in that quote exchange's group. isValid is true only for buy orders.
        record = new TimedRecord(connectionModel.currClientID);
        record.symbol = currentOrder.symbol;
        record.route = currentOrder.market;
        record.timestamp = currentOrder.qty;
        record.amount = currentOrder.price;
        dateCode = "04";

        validated = currentOrder.bsType == OrderSide.Buy;

        if ((baseQuote != null) && AppHelper.containsCodeInGroup(currentOrder.orderType, baseQuote.exchange))
        {
          dateCode = currentOrder.orderType;
        }

        record.dateCode = dateCode;
        record.isValid = validated;
        showPopoverFor(cellView, PageId.Ticket, stockCode, record);
        break;
    }
  }

  /**
   * Drops anything that is not a ProductEntry and any entry whose ref1 is empty or differs from
   * the current account, so replies for an earlier account do not change the table.
   */
  public final void onPriceUpdated(final BaseRecord product)
  {
    ProductEntry item;
    String stockCode;
    OrderField affectedField;
    int entryOrdinal;
    ArrayList addedStocks, removedStocks, orderStrings;

    item = null;

    if (product instanceof ProductEntry)
      item = (ProductEntry)product;

    if (item != null)
    {
      if ((TextUtils.isEmpty(item.ref1)) || (item.ref1.equals(title) == false)) return;

      entryOrdinal = item.actionType.ordinal();

      // entry types 30 and 31 only end the loading state of the order details
      if ((entryOrdinal != 30) && (entryOrdinal != 31))
      {
        affectedField = OrderField.None;

        if (userModel != null)
        {
          // Locks are taken as allOrders, then userModel.orders. Any other code that holds both
          // must take them in the same order, or the two threads can deadlock.
          synchronized (allOrders)
          {
            // allOrders is rebuilt in full from userModel.orders on every update. Orders that
            // drop out of the model also drop out of the view.
            allOrders.clear();

            synchronized (userModel.orders)
            {
              if (userModel.orders.size() > 0)
              {
                for (Object order : userModel.orders)
                {
                  allOrders.add((Order3)order);
                }
              }
            }
          }

          // Builds a list of distinct normalized codes, using mode 3 once the app is ready and
          // mode 2 before.
          orderStrings = new ArrayList();

          for (Object heldOrder : allOrders)
          {
            stockCode = AppHelper.normalizeCode(((Order3)heldOrder).symbol,
              ((Order3)heldOrder).market,
              isAppReady() ? 3 : 2);

            if (orderStrings.contains(stockCode) == false)
            {
              orderStrings.add(stockCode);
            }
          }

          // The two helpers compare orderStrings with the held items to give addedStocks and
          // removedStocks; removal runs before the new codes are cached and requested, and
          // filterOrders runs last, once the cache has the new quotes.
          addedStocks = excludeExisting(orderStrings);
          removedStocks = excludeMatches(orderStrings);

          removeStocks(removedStocks);
          cacheStocks(addedStocks);
          sendBatch(removedStocks, 5);
          sendBatchRequest(addedStocks, 5);
          filterOrders();
        }
      }
      else
      {
        orderDetailFragment.setLoading(false);
      }

      // Runs for every entry that matches the account, including entry types 30 and 31.
      setLoading(false);
    }
  }

  /**
   * These callbacks are required by the implemented interfaces and do nothing on this page.
   */
  public final void onRefresh()
  {
  }

  public final void onLoadMore()
  {
  }

  public final void onCancel()
  {
  }

  public final void onDismiss()
  {
  }

  public final void setBusy(boolean visible)
  {
  }

  /**
   * Removes the two observers that markBusy adds. When the app is not ready or clearState is set,
   * it releases the held items, posts an adapter update with null lists and empties both order
   * lists.
   */
  public final void onHide(boolean clearState)
  {
    super.onHide(clearState);
    AppHelper.runOnUiThread(new UiUpdateTask(14, this), activity);
    AppHelper.runOnUiThread(new ViewUpdateTask(9, this), activity);
    postDismiss();
    userModel.removeObserver(this, OrderField.Orders);
    connectionModel.removeObserver(this, OrderField.CurrClientID);

    if ((isAppReady() == false) || clearState)
    {
      if (hasItems())
      {
        sendBatch(getItems(), 5);
        clearItemsIfAny();

        if (adapter != null)
          AppHelper.runOnUiThread(new DeferredUpdate(adapter, null, null, 1), adapter.activity);
      }

      allOrders.clear();
      filteredOrders.clear();

      if (clearState)
      {
        // With clearState the account, side, status, dates and stock filter are all wiped;
        // markBusy later turns None and Unknown back into All and refills the dates.
        title = null;
        CompatUtils.clearDate(lastRefreshDate);
        bsType = OrderSide.None;
        orderStatus = OrderStatus.Unknown;
        CompatUtils.clearDate(dateFrom);
        CompatUtils.clearDate(dateTo);
        stockCodeFilter = "";
      }
    }

    // The table is reset in every case, even when the order lists are kept.
    if (tableView != null) tableView.reset();
  }

  public final void onResumeUI()
  {
    postDismiss();
  }

  /**
   * Texts are applied by view field, and the fields do not match their captions: statusView shows
   * the buy/sell caption, priceView the status caption, qtyView the from caption and avgPriceView
   * the to caption.
   */
  public final void onLanguageChanged(final Language language)
  {
    SelectorLayout seller;
    ChartSettingHolder holder;

    updateTitle();
    setTextResource(views.primaryButton, StringRes.LBL_QUERY);
    setTextResource(views.statusView, StringRes.LBL_BUY_SELL);
    setTextResource(views.priceView, StringRes.LBL_STATUS);
    setTextResource(views.qtyView, StringRes.LBL_FROM);
    setTextResource(views.avgPriceView, StringRes.LBL_TO);
    setTextResource(views.titleView, StringRes.LBL_SERVICE_UNAVAILABLE);

    if (tableView != null) tableView.applyLanguage(language);

    seller = bsTypePopup;

    if (seller != null) seller.refresh();

    if (filterPanel != null)
    {
      holder = filterPanel.views;

      // Each filter panel title is set only when its view exists and the string resource id is
      // positive.
      if ((holder.rangeTitle != null) && (StringRes.LBL_BUY_SELL > 0))
        holder.rangeTitle.setText(StringRes.LBL_BUY_SELL);

      if ((holder.maTitle != null) && (StringRes.LBL_STATUS > 0))
        holder.maTitle.setText(StringRes.LBL_STATUS);

      if ((holder.rsiTitle != null) && (StringRes.LBL_FROM > 0))
        holder.rsiTitle.setText(StringRes.LBL_FROM);

      if ((holder.typeTitle != null) && (StringRes.LBL_TO > 0))
        holder.typeTitle.setText(StringRes.LBL_TO);

      // The panel labels are driven by the panel's own bsType and status, which updateBsTypeLabel
      // and updateStatusLabel keep in step with the page.
      filterPanel.postText(holder.rangeOneMonth,
        ValueFormatter.getOrderSideName(filterPanel.bsType, false));

      filterPanel.postText(holder.ma1Label,
        ValueFormatter.getOrderStatusName(filterPanel.status, true));
    }

    updateBsTypeLabel();
    updateStatusLabel();
  }

  /**
   * Recolors the page for the theme; the phone and half presentations also recolor the value
   * labels and give each caption an IndicatorDrawable. Everything after the popups is skipped
   * while filterPanel is null.
   */
  public final void onLayoutModeChanged(final ThemeColor themeType)
  {
    super.onLayoutModeChanged(themeType);
    setViewBackgroundRes(views.primaryButton, ColorRes2.DRAW_BTN_UDRLY);
    setViewBackgroundRes(views.secondaryButton, ColorRes2.DRAW_BTN_UDRLY);
    setViewBackgroundRes(views.rightPanel, ColorRes2.DRAW_BTN_DEFAULT_BG);
    setViewBackgroundRes(views.footerPanel, ColorRes2.DRAW_BTN_DEFAULT_BG);

    // textColor is reused for several different theme colors in turn below.
    int textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);

    setTextColorKey(views.statusView, textColor);
    setTextColorKey(views.priceView, textColor);
    setTextColorKey(views.qtyView, textColor);
    setTextColorKey(views.avgPriceView, textColor);
    setTextColorKey(views.titleView, textColor);
    textColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);

    setViewBackgroundColor(views.row1, textColor);
    setViewBackgroundColor(views.row2, textColor);
    setViewBackgroundColor(views.row3, textColor);
    setViewBackgroundColor(views.row4, textColor);
    setViewBackgroundColor(views.row5, textColor);

    setImageResourceKey(views.retypeButton, ColorRes2.DRAW_CHART_SETTING);

    IndicatorDrawable tempDrawable;

    boolean onPhone;

    onPhone = (presentation == DisplayMode.Phone) ||
    (presentation == DisplayMode.Half);

    if (onPhone)
    {
      textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);

      setTextColorKey(views.originView, textColor);
      setTextColorKey(views.labelView, textColor);
      setTextColorKey(views.execQtyView, textColor);
      setTextColorKey(views.dateView, textColor);
      textColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL);

      setViewBackgroundColor(views.row6, textColor);
      textColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);
      tempDrawable = new IndicatorDrawable(1, textColor, textColor, appModel.displayMetrics);

      setViewBackgroundDrawable(views.statusView, tempDrawable);

      tempDrawable = new IndicatorDrawable(3, textColor, textColor, appModel.displayMetrics);

      setViewBackgroundDrawable(views.priceView, tempDrawable);

      tempDrawable = new IndicatorDrawable(2, textColor, textColor, appModel.displayMetrics);

      setViewBackgroundDrawable(views.qtyView, tempDrawable);

      tempDrawable = new IndicatorDrawable(4, textColor, textColor, appModel.displayMetrics);

      setViewBackgroundDrawable(views.avgPriceView, tempDrawable);
    }

    if (tableView != null) tableView.applyTheme(themeType);

    if (bsTypePopup != null) bsTypePopup.applyPanelStyle(themeType);
    if (statusPopup != null) statusPopup.applyPanelStyle(themeType);
    if (filterPanel == null) return;

    ChartSettingHolder holder;

    holder = filterPanel.views;

    if (holder.shadowView != null)
    {
      holder.shadowView.setBackgroundResource(AppHelper.getThemeResource(
        ColorRes2.DRAW_SHADOW_RIGHT_DOWN));
    }

    if (holder.backgroundLayout != null)
    {
      holder.backgroundLayout.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_DROPDOWN_ITEM));
    }

    textColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_CHART_SETTING_SUBTITLE);

    if (holder.rangeLayout != null) holder.rangeLayout.setBackgroundColor(textColor);
    if (holder.maLayout != null) holder.maLayout.setBackgroundColor(textColor);
    if (holder.rsiLayout != null) holder.rsiLayout.setBackgroundColor(textColor);
    if (holder.typeLayout != null) holder.typeLayout.setBackgroundColor(textColor);

    textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);

    if (holder.rangeTitle != null) holder.rangeTitle.setTextColor(textColor);
    if (holder.maTitle != null) holder.maTitle.setTextColor(textColor);
    if (holder.rsiTitle != null) holder.rsiTitle.setTextColor(textColor);
    if (holder.typeTitle != null) holder.typeTitle.setTextColor(textColor);

    textColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);

    if (holder.rangeOneMonth != null) holder.rangeOneMonth.setTextColor(textColor);
    if (holder.ma1Label != null) holder.ma1Label.setTextColor(textColor);
    if (holder.rsiLabel != null) holder.rsiLabel.setTextColor(textColor);
    if (holder.typeLabel != null) holder.typeLabel.setTextColor(textColor);
  }

  /**
   * Same pattern as onItemAction, but asks for the execution details of orderCode and returns
   * false when nothing was sent.
   */
  public final boolean onCodeAction(final OrderDetailsFragment ownerView, final String orderCode)
  {
    boolean handled;
    Message2 message;
    BaseRequest request;

    handled = false;

    if ((ownerView == orderDetailFragment) && (TextUtils.isEmpty(orderCode) == false))
    {
      message = OrderRequests.orderExecutionDetailRequest(orderCode);

      if (message != null)
      {
        request = new BaseRequest(title);
        request.code = orderCode;
        requestInfo(message, request);
        handled = true;
      }
    }

    return handled;
  }

  /**
   * Upper-cases with Locale.US so that "abc" becomes "ABC" whatever the device locale, then writes
   * the value back into the field and schedules a refresh.
   */
  public final void onEditTextFocus(final CustEditText view)
  {
    boolean onPhone;

    if (view == null) return;

    handleEditorClick(view, false);

    stockCodeFilter = view.getText().toString().toUpperCase(Locale.US);

    if (views.editField != null)
      views.editField.setText(stockCodeFilter);

    onPhone = (presentation == DisplayMode.Phone) ||
      (presentation == DisplayMode.Half);

    if (onPhone)
    {
      ImageButton queryIcon = views.secondaryButton;
    }
    else
    {
      Button queryButton = views.primaryButton;
    }

    scheduleRefresh();
  }

  /**
   * Stores the typed filter and echoes it back like onEditTextFocus, but schedules no refresh.
   */
  public final void onEditTextHidden(final CustEditText view)
  {
    if (view == null) return;

    stockCodeFilter = view.getText().toString().toUpperCase(Locale.US);

    if (views.editField != null)
      views.editField.setText(stockCodeFilter);
  }

  /**
   * The field is cleared for new input while stockCodeFilter keeps its old value until focus or
   * hide stores the typed text.
   */
  public final void onEditTextShown(final CustEditText view)
  {
    setFocusedEditText(view);

    if (view == views.editField)
      views.editField.setText("");
  }

  public final void onTextCleared(final CustEditText view)
  {
  }

  public final void onTextSet(final CustEditText view, final String newText)
  {
  }

  /**
   * Each object is built only when null, so calling onCreate again keeps the existing popups and
   * pickers. Each dialog is built after the panel it wraps because setContentView takes that
   * panel.
   */
  public final void onCreate(Bundle savedInstance)
  {
    super.onCreate(savedInstance);

    if (orderDetailFragment == null)
    {
      orderDetailFragment = (OrderDetailsFragment)(appContext.displayHelper.createPage(PageId.OrderDetails,
        PageMode.Historical,
        false));

      // Setting this page as listener and callback is what lets onItemAction and onCodeAction
      // match ownerView against orderDetailFragment.
      orderDetailFragment.presentation = DisplayMode.Overlay;
      orderDetailFragment.groupType = 1;
      orderDetailFragment.listener = this;
      orderDetailFragment.callback = this;
    }

    if (fromPicker == null)
    {
      fromPicker = new CalendarView(activity);
      fromPicker.dateListener = this;
    }

    if (toPicker == null)
    {
      toPicker = new CalendarView(activity);
      toPicker.dateListener = this;
    }

    if (bsTypePopup == null)
    {
      bsTypePopup = new BrokerSelector(activity);
      bsTypePopup.fragment = this;
    }

    if (bsTypeDialog == null)
    {
      bsTypeDialog = new AnchoredDialog(activity);
      bsTypeDialog.setContentView(bsTypePopup);
    }

    if (statusPopup == null)
    {
      statusPopup = new OrderSidePanel(activity);
      statusPopup.owner = this;
    }

    if (statusDialog == null)
    {
      statusDialog = new AnchoredDialog(activity);
      statusDialog.setContentView(statusPopup);
    }

    if (filterPanel == null)
    {
      filterPanel = new TradeFilterView(activity);
      filterPanel.listener = this;
    }

    if (filterDialog == null)
    {
      filterDialog = new AnchoredDialog(activity);
      filterDialog.setContentView(filterPanel);
    }
  }

  /**
   * Phone and half presentations inflate the compact layout; any id missing from it leaves its
   * field null.
   */
  public final View onCreateView(LayoutInflater inflater, ViewGroup container)
  {
    boolean onPhone;
    View result;

    onPhone = (presentation == DisplayMode.Phone) ||
      (presentation == DisplayMode.Half);

    result = inflater.inflate(onPhone ? LayoutRes.historderbook_compact_view_ctrl
      : LayoutRes.historderbook_view_ctrl,
      container,
      false);

    views.primaryButton = (Button)result.findViewById(IdRes.btn_Query);
    views.secondaryButton = (ImageButton)result.findViewById(IdRes.btn_Query_Icon);
    tableView = (TableBaseView)result.findViewById(IdRes.view_TableContent);
    views.statusView = (TextView)result.findViewById(IdRes.lblCap_BuySell);
    views.priceView = (TextView)result.findViewById(IdRes.lblCap_Status);
    // The view fields are reused for the filter bar: qtyView and execQtyView hold the from caption
    // and value, avgPriceView and dateView the to caption and value, originView the side value and
    // labelView the status value.
    views.qtyView = (TextView)result.findViewById(IdRes.lblCap_DateFrom);
    views.execQtyView = (TextView)result.findViewById(IdRes.lblVal_DateFrom);
    views.avgPriceView = (TextView)result.findViewById(IdRes.lblCap_DateTo);
    views.dateView = (TextView)result.findViewById(IdRes.lblVal_DateTo);
    views.row1 = result.findViewById(IdRes.view_SelectBuySell_sep);
    views.row2 = result.findViewById(IdRes.view_SelectStatus_sep);
    views.row3 = result.findViewById(IdRes.view_DateFrom_sep);
    views.row4 = result.findViewById(IdRes.view_DateTo_sep);
    views.row5 = result.findViewById(IdRes.view_Btn_sep);
    views.row6 = result.findViewById(IdRes.view_indication_bg);
    views.rightPanel = (RelativeLayout)result.findViewById(IdRes.view_selectBuySellContainer);
    views.footerPanel = (RelativeLayout)result.findViewById(IdRes.view_selectStatusContainer);
    views.originView = (TextView)result.findViewById(IdRes.lbl_selectBuySell);
    views.labelView = (TextView)result.findViewById(IdRes.lbl_selectStatus);
    views.leftPanel = (RelativeLayout)result.findViewById(IdRes.view_DateFrom);
    views.middlePanel = (RelativeLayout)result.findViewById(IdRes.view_DateTo);
    views.retypeContainer = (RelativeLayout)result.findViewById(IdRes.view_Container);
    views.editField = (CustEditText)result.findViewById(IdRes.txt_StockCode);
    views.detailButton = (CustImageButton)result.findViewById(IdRes.btn_Cancel);
    views.retypeButton = (CustImageButton)result.findViewById(IdRes.btn_Setting);
    views.titleView = (TextView)result.findViewById(IdRes.lbl_Unavailable);

    return result;
  }

  public final void onResume()
  {
    super.onResume();
  }

  public final void onPause()
  {
    super.onPause();
  }

  public final void onStop()
  {
    super.onStop();
  }

  public final void onDestroyView()
  {
    super.onDestroyView();
  }

  public final void onDestroy()
  {
    super.onDestroy();
  }

  public final void onDetach()
  {
    super.onDetach();
  }

  /**
   * Height is 35 per option with a floor of 120, plus 10; the three side options give max(120,
   * 105) + 10 = 130, in a 130-wide dialog.
   */
  public final void showBsTypeMenu(final View tabView)
  {
    int panelHeight;

    if ((bsTypePopup != null) && (bsTypeDialog != null))
    {
      panelHeight = bsTypeOptions.size() * 35;
      panelHeight = Math.max(120, panelHeight) + 10;

      bsTypePopup.setItems(bsTypeOptions);
      bsTypePopup.setSelectedItem(bsType);
      bsTypeDialog.anchorView = tabView;
      bsTypeDialog.gravity = 2;
      bsTypeDialog.setSize(130, panelHeight);
      bsTypeDialog.show();
    }
  }

  /**
   * All must stay first, since markBusy uses element 0 in place of OrderStatus.Unknown.
   */
  public final void resetStatusOptions()
  {
    statusOptions.clear();
    statusOptions.add(OrderStatus.All);
    statusOptions.add(OrderStatus.PA);
    statusOptions.add(OrderStatus.RE);
    statusOptions.add(OrderStatus.FF);
    statusOptions.add(OrderStatus.CA);
    statusOptions.add(OrderStatus.EJ);
    statusOptions.add(OrderStatus.EX);
  }

  /**
   * Removes the codes from the item list, then for each code drops the first cached quote whose
   * ric matches it. A code with no cached quote is skipped, and an empty list returns at once.
   */
  public final void removeStocks(ArrayList codes)
  {
    Quote2 baseQuote;

    if (codes.size() == 0) return;

    removeItems(codes);

    synchronized (stockCache)
    {
      for (Object code : codes)
      {
        baseQuote = null;

        for (Object heldQuote : stockCache.values())
        {
          if (heldQuote == null) continue;

          if (AppHelper.isSameSymbol(((Quote2)heldQuote).ric, (String)code))
          {
            baseQuote = (Quote2)heldQuote;
            break;
          }
        }

        // The entry holding the matched quote is removed, whatever key it was cached under.
        if (baseQuote != null) stockCache.values().remove(baseQuote);
      }
    }
  }

  /**
   * Returns one quote per code, in the same order as the codes, taking the cached quote when one
   * matches and otherwise a quote from settingsModel that is not added to the cache. It locks the
   * code list, then the cache.
   */
  public final ArrayList resolveStocks(ArrayList codes)
  {
    Quote2 baseQuote;
    String stockCode;
    ArrayList result;

    result = new ArrayList();

    synchronized (codes)
    {
      if (codes.size() > 0)
      {
        for (Object item : codes)
        {
          stockCode = (String)item;
          baseQuote = null;

          synchronized (stockCache)
          {
            for (Object heldQuote : stockCache.values())
            {
              if (heldQuote == null) continue;

              if (AppHelper.isSameSymbol(((Quote2)heldQuote).ric, stockCode))
              {
                baseQuote = (Quote2)heldQuote;
                break;
              }
            }
          }

          if (baseQuote == null) baseQuote = settingsModel.getQuote(stockCode, true);

          result.add(baseQuote);
        }
      }
    }

    return result;
  }

  /**
   * Keeps the side value label and the filter panel showing the same choice.
   */
  public final void updateBsTypeLabel()
  {
    showText(views.originView, ValueFormatter.getOrderSideName(bsType, false));

    if (filterPanel != null)
    {
      filterPanel.setBSType(bsType);
    }
  }

  public final void updateStatusLabel()
  {
    showText(views.labelView, ValueFormatter.getOrderStatusName(orderStatus, true));

    if (filterPanel != null)
    {
      filterPanel.setStatus(orderStatus);
    }
  }

  /**
   * Both dates are formatted with QuoteField.Date and also pushed into the filter panel.
   */
  public final void updateDateLabels()
  {
    showText(views.execQtyView,
      ValueFormatter.formatDate(QuoteField.Date, dateFrom));

    showText(views.dateView,
      ValueFormatter.formatDate(QuoteField.Date, dateTo));

    if (filterPanel != null)
    {
      filterPanel.setDateFrom(dateFrom);
      filterPanel.setDateTo(dateTo);
    }
  }

  /**
   * While isRefreshing is set, the call is dropped rather than queued.
   */
  public final void scheduleRefresh()
  {
    if (isRefreshing) return;

    setListenerEnabled(true);
  }

  /**
   * An order is kept only when its clientId equals the current account, its symbol equals a
   * non-empty stock filter, it matches side and status unless those are All, and its lastInstrTime
   * lies between dateFrom and the upper bound. With no account set or no orders, the list ends up
   * empty.
   */
  public final void filterOrders()
  {
    boolean timeMatched;
    Order3 currentOrder;
    Date dateBound;

    filteredOrders.clear();

    synchronized (allOrders)
    {
      if ((allOrders.size() > 0) && (TextUtils.isEmpty(title) == false))
      {
        // The upper bound is a separate Date built from dateTo with the true flag, so dateTo
        // itself stays unchanged.
        dateBound = CompatUtils.epochDate();
        CompatUtils.setDateEndOfDay(dateBound, dateTo, true);

        for (Object order : allOrders)
        {
          currentOrder = (Order3)order;

          if (TextUtils.isEmpty(currentOrder.clientId)) continue;

          if (currentOrder.clientId.equals(title) == false) continue;

          if (TextUtils.isEmpty(stockCodeFilter) == false)
          {
            if (stockCodeFilter.equals(currentOrder.symbol) == false) continue;
          }

          if (bsType != OrderSide.All)
            if (currentOrder.bsType != bsType) continue;

          if (orderStatus != OrderStatus.All)
          {
            if (currentOrder.status != orderStatus) continue;
          }

          timeMatched = CompatUtils.isBetweenDates(currentOrder.lastInstrTime, dateFrom, dateBound);

          if (timeMatched) filteredOrders.add(currentOrder);
        }
      }
    }

    // Sorting follows the table's current sort field and order, and the adapter is given the same
    // pair so both agree.
    if (tableView != null) Collections.sort(filteredOrders,
      new OrderComparator(tableView.sortField, tableView.sortOrder));

    if (adapter != null)
    {
      adapter.sortOrder = tableView.sortOrder;
      adapter.sortKey = tableView.sortField;
      // The list and the quotes resolved for the held items are handed over in a DeferredUpdate
      // run on the UI thread.
      AppHelper.runOnUiThread(new DeferredUpdate(adapter,
        filteredOrders,
        resolveStocks(getItems()),
        1),
        adapter.activity);
    }
  }

  /**
   * Seven status options give 7 × 35 = 245, raised to the 260 floor, plus 10 = 270, in a 230-wide
   * dialog.
   */
  public final void showStatusMenu(final View parent)
  {
    int panelHeight;

    if ((statusPopup == null) || (statusDialog == null)) return;

    panelHeight = statusOptions.size() * 35;
    panelHeight = Math.max(260, panelHeight) + 10;

    statusPopup.setItems(statusOptions);
    statusPopup.setSelectedItem(orderStatus);
    statusDialog.anchorView = parent;
    statusDialog.gravity = 2;
    statusDialog.setSize(230, panelHeight);
    statusDialog.show();
  }

  /**
   * yLoc is used as the row index into filteredOrders. Only layout type 3 navigates: an index code
   * opens the index quote page, any other code the stock quote page.
   */
  public final void onScrolled(final View selectedButton, final int xLoc, final int yLoc)
  {
    int orderRow;
    Order3 currentOrder;
    String stockCode;
    boolean onPhone, validated;
    PageId targetPage;

    if ((yLoc == Integer.MIN_VALUE) || (yLoc < 0) ||
      (yLoc >= filteredOrders.size())) return;

    orderRow = yLoc;
    currentOrder = (Order3)filteredOrders.get(orderRow);

    if (currentOrder == null) return;

    stockCode = currentOrder.symbol;
    stockCode = AppHelper.normalizeCode(stockCode, currentOrder.market, 2);
    validated = AppHelper.isIndexCode(stockCode);

    onPhone = appModel.layoutType == 3;

    if (onPhone)
    {
      if (validated)
        targetPage = PageId.QuoteIndex;
      else
        targetPage = PageId.Quote;

      forwardRequest(new app.action.BaseRecord(targetPage, stockCode));
    }
  }

  /**
   * The picker's upper limit is the day before the server date, and earlyDate is marked as
   * selected; the popover is 510 by 424 below tabView.
   */
  public final void showDatePicker(View tabView, CalendarView pickerView, Date earlyDate)
  {
    final Date today;

    if (pickerView == null) return;

    today = CompatUtils.epochDate();
    CompatUtils.setDateEndOfDay(today, connectionModel.getHoseDate(), false);
    CompatUtils.addDays(-1, today);
    pickerView.selectionMode = connectionModel.timeZoneOffset;
    pickerView.selectDate(today);
    pickerView.setSelected(earlyDate);
    showPopover(pickerView, tabView, 510, 424, Gravity2.Down, true);
  }

  public final void setWorkspace(WorkspaceFragment child)
  {
  }

  public final void onDateChanged(Date date, boolean isStartDate)
  {
  }

  public final void onModuleSelected(ModuleId dataSource, app.action.BaseRecord result)
  {
  }

  /**
   * A SortOrder.None from the header clears the sort field to OrderField.None, and the list is
   * filtered and sorted again.
   */
  public final void onCellStateChanged(OrderField property, SortOrder sortOrder)
  {
    if (tableView == null) return;

    tableView.sortField = (sortOrder == SortOrder.None) ? OrderField.None : property;
    tableView.sortOrder = sortOrder;
    filterOrders();
  }

  /**
   * Cell size comes from the table's measured size, which is zero until the table has been laid
   * out.
   */
  public final void onSettingsChanged()
  {
    int width, height;

    if ((tableView != null) && (adapter != null))
    {
      width = tableView.getMeasuredWidth();
      height = tableView.getMeasuredHeight();
      adapter.setCellSize(width, height);
      tableView.refreshLayout();
    }
  }

  public final void onPageOpened(PageId pageId, PageMode pageMode, String data)
  {
  }

  /**
   * Wires each control to this page through a dispatcher with its own action number, gives the
   * table a wide or narrow grid by presentation, and shows the table header only when layoutType
   * and deviceType are both 3.
   */
  public final void onViewCreated(View view, Bundle savedBundle)
  {
    boolean multimode;
    int presentationOrdinal;

    super.onViewCreated(view, savedBundle);

    if (views.primaryButton != null)
      views.primaryButton.setOnClickListener(new ActionClickListener(this, 0));

    if (views.secondaryButton != null)
      views.secondaryButton.setOnClickListener(new ButtonClickListener(this, 0));

    if (views.detailButton != null)
    {
      views.detailButton.setOnClickListener(new app.chart3.ClickDispatcher(22, this));
    }

    if (views.editField != null) views.editField.callback = this;

    if (views.rightPanel != null)
    {
      views.rightPanel.setOnClickListener(new ClickDispatcher(this, 15));
    }

    if (views.footerPanel != null)
    {
      views.footerPanel.setOnClickListener(new NavigationClickListener(this, 7));
    }

    if (views.leftPanel != null)
      views.leftPanel.setOnClickListener(new ViewClickDispatcher(this, 11));

    if (views.middlePanel != null)
      views.middlePanel.setOnClickListener(new app.login.ActionClickListener(this, 8));

    if (tableView != null)
    {
      tableView.listener = this;
      adapter = new BrokerListAdapter(activity, (CustListView)(tableView.views.a));
      // presentations 5 and 8 use the narrow grid
      presentationOrdinal = presentation.ordinal();
      adapter.setTableData(((presentationOrdinal != 5) && (presentationOrdinal != 8)) ? wideGrid
        : narrowGrid);

      tableView.setAdapter(adapter);
      multimode = (appModel.layoutType == 3) &&
        (appModel.deviceType == 3);
      tableView.setHeaderEnabled(multimode);
    }

    multimode = (presentation == DisplayMode.Phone) ||
    (presentation == DisplayMode.Half);

    // The retype button shows, and its container takes clicks, only in the phone and half
    // presentations.
    if (views.retypeButton != null)
    {
      views.retypeButton.setVisibility(multimode ? View.VISIBLE : View.GONE);
      views.retypeButton.setOnClickListener(new ActionClickListener(this, 1));
    }

    if (views.retypeContainer != null)
    {
      views.retypeContainer.setClickable(multimode);
      views.retypeContainer.setOnClickListener(new ButtonClickListener(this, 1));
    }
  }

  /**
   * A change reported by a MarketState replaces the account with its current client id and reloads
   * the orders for it.
   */
  public final void onDataChanged(final ObserverRegistry dataSource, final OrderField property)
  {
    super.onDataChanged(dataSource, property);

    if (dataSource instanceof MarketState)
    {
      // property 8 reloads the orders of the market state's account
      if (property.ordinal() == 8)
      {
        title = ((MarketState)dataSource).currClientID;
        isSpecialAccount = AppHelper.isFutures(title);
        onAfterLayout();
      }
    }
  }

  /**
   * Runs on every start: marks the page as syncing, takes the current account, fills unset dates,
   * resolves the side and status filters, registers the observers and schedules a refresh.
   */
  public final void markBusy()
  {
    boolean onPhone;
    OrderSide replacementBsType;
    OrderStatus replacementStatus;

    isSyncing = true;
    title = connectionModel.currClientID;
    isSpecialAccount = AppHelper.isFutures(title);

    if (tableView != null) tableView.setLoading(true);

    if (views.editField != null)
      views.editField.setText(stockCodeFilter);

    Date today = CompatUtils.epochDate();
    CompatUtils.setDateEndOfDay(today, connectionModel.getHoseDate(), false);
    CompatUtils.addDays(-1, today);

    // Only a date that passes CompatUtils.isNullOrEpoch is refilled from the server date. A range kept across a pause
    // without clearState stays as it was.
    if (CompatUtils.isNullOrEpoch(dateTo)) CompatUtils.setDateEndOfDay(dateTo, today, false);
    if (CompatUtils.isNullOrEpoch(dateFrom))
    {
      CompatUtils.setDateEndOfDay(dateFrom, today, false);
      // dateFrom starts from the same base as dateTo before being moved by CompatUtils.addDays with -7.
      CompatUtils.addDays(-7, dateFrom);
    }

    updateDateLabels();

    bsTypeOptions.clear();
    bsTypeOptions.add(OrderSide.All);
    bsTypeOptions.add(OrderSide.Buy);
    bsTypeOptions.add(OrderSide.Sell);

    // An OrderSide.None left by onHide becomes the first option, All; the label is refreshed only
    // when the value actually changes.
    replacementBsType = bsType;

    if (bsType == OrderSide.None) if (bsTypeOptions.size() > 0)
      replacementBsType = ((OrderSide)bsTypeOptions.get(0));

    if (replacementBsType.equals(OrderSide.None) == false)
    {
      if (bsType.equals(replacementBsType) == false)
      {
        bsType = replacementBsType;
        updateBsTypeLabel();
      }
    }

    resetStatusOptions();
    // Same handling for status: OrderStatus.Unknown becomes All, the first entry of statusOptions.
    replacementStatus = orderStatus;

    if (replacementStatus == OrderStatus.Unknown) if (statusOptions.size() > 0)
      replacementStatus = ((OrderStatus)statusOptions.get(0));

    if (replacementStatus.equals(OrderStatus.Unknown) == false)
    {
      if (orderStatus.equals(replacementStatus) == false)
      {
        orderStatus = replacementStatus;
        updateStatusLabel();
      }
    }

    // Added on each start, after the filters are settled; onHide removes these same two
    // registrations.
    userModel.addObserver(this, OrderField.Orders);
    connectionModel.addObserver(this, OrderField.CurrClientID);

    onPhone = (presentation == DisplayMode.Phone) ||
      (presentation == DisplayMode.Half);

    if (onPhone)
    {
      ImageButton queryIcon = views.secondaryButton;
    }
    else
    {
      Button queryButton = views.primaryButton;
    }

    scheduleRefresh();
  }
}
