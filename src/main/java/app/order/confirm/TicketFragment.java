/*
 * Runs an order ticket screen. It loads a quote for the chosen symbol, shows bid/ask prices, both
 * order queues and a trade log, and lets taps on prices or queue rows fill the price, side and
 * type of the child ticket page. Observers on the quote, its exchange group, the connection state
 * and the default watchlist all feed onDataChanged, which sends each change to updateField or to a
 * symbol or account refresh. confirmOrder moves orderState from 2 up to 6 through a duplicate
 * check, a lot-size check and a split check, and can pause at any of them on a dialog. It then
 * sends either a delayed futures confirm or a stock confirm request built by setLoading3x.
 * onPriceUpdated handles the replies, and resetOrderState puts the state back to 1.
 */
package app.order.confirm;

import android.content.Context;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.uicomponent.LoadingView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.FlagViewUpdateTask;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.OrderRequests;
import app.util.QuoteField;
import app.util.DemoModeContent;
import app.util.ValueFormatter;

import app.ui5.WorkspaceFragment;
import app.ui4.PadActionListener;
import app.ui4.ViewVisibilityUpdater;
import app.chart3.OrderQueueListener;
import app.chart3.TLogListAdapter;
import app.chart3.TradeLogMode;
import app.table2.TableEventListener;
import app.ui.DoubleListener;
import app.changepassword.ResultListener;
import app.changepassword.OtpFragment;
import app.changepassword.TaskRunnable;
import app.lang.Language;
import app.model2.PageId;
import app.model2.OrderField;
import app.model2.DisplayMode;
import app.model2.Exchange;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.model2.MarketCode;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote3.Watchlist2;
import app.base.ObserverRegistry;
import app.base.ProgressDrawable;
import app.popover.PopoverFragment;
import app.order.model.TrackMetadata;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.protocol.ActionType;
import app.protocol.Message2;
import app.action.ActionRequest;
import app.action.OrderDetail;
import app.action.BaseRequest;
import app.order.Account;
import app.order.TradingAccount;
import app.order.Order3;
import app.order.StockPosition;
import app.message2.MarketData;
import app.config2.DialogHelper;
import app.index.view.UiUpdateTask;
import app.cache.DeferredTask;
import app.rightsub.UiActionRunnable;
import app.login.NavigationClickListener;
import app.listing.ViewClickDispatcher;
import app.listing.DialogChoiceListener;
import app.trade.quote.ActionClickListener;
import app.trade.quote.ClickDispatcher;
import app.news.ClickHandler;
import app.trade.FeatureConfig;
import app.common.LabelUpdateTask;
import watchlist.VisibilityTask;
import model.ChartSeries;
import model.ProductEntry;
import model.BaseRecord;
import app.message.MessageType;
import app.message.InfoMessage;

/**
 * Host fragment for the ticket. It owns the ticket and confirm child pages, the stock pad and the
 * keypad popover, and receives pad, queue, table and OTP events. It keeps the order fields (price,
 * quantity, side and type) that the child pages read back through setOrderPrice. Its observer
 * registrations on the quote, the exchange group, the connection state and the watchlist are
 * removed again in setStockData, onHide and onStop.
 */
public class TicketFragment extends WorkspaceFragment implements PadActionListener, OrderQueueListener, TableEventListener, DoubleListener, ResultListener {
   public static final int DEFAULT_MODE = 0;
   /**
    * View references that onCreateView fills with findViewById. Any of them is null when the
    * inflated layout lacks that id, which is why the code below checks them before use.
    */
   public final OrderViews views;
   /**
    * Quote fields this fragment observes and redraws. setStockData passes this same list to
    * addObservers and to removeObservers, so it must not change while a quote is attached. The
    * constructor fills it once and adds six more fields when isVietnam is set.
    */
   public final ArrayList columns;
   public OrderTicketFragment ticketPage;
   public TicketConfirmFragment confirmPage;
   public StockPadView padView;
   public PopoverFragment keypad;
   /**
    * Order price in display units. The request builders multiply it by the quote's priceScale; for
    * example, price 10.5 with priceScale 1000 goes out as 10500.0.
    */
   public double price;
   /**
    * Bounds that are sent only for the two price types checked by isSpecialTypeA and
    * isSpecialTypeB. They start as NaN and are multiplied by priceScale in the same way as price.
    */
   public double limitHigh;
   public double limitLow;
   /**
    * Order quantity. confirmOrder checks it against lotSize and against the per-type lot limit,
    * and sets it back to 0 when the lot-size check fails.
    */
   public long quantity;
   /**
    * True for buy. Bid/ask taps, queue taps and popover data all overwrite it, and
    * updateSideButtons must run after each change so the switch button and captions match.
    */
   public boolean buySide;
   /**
    * Order type code, sent as the request's composer. It starts as "04". adjustPrice,
    * isSpecialTypeA, isSpecialTypeB and the tagMap lot limit in confirmOrder all key on this
    * string.
    */
   public String priceType;
   /**
    * Symbol of the last successful quote reply. When setStockData replaces that quote while the
    * app is not ready, it sends sendSingle(ric, 2) for it and then clears this field.
    */
   public String pendingSymbol;
   /**
    * Last text from the OTP popover; onResult stores it even when it is null or empty.
    * setLoading3x sends it as the password when isHongKong is off and AppHelper.canUseFeature() is
    * true.
    */
   public String pendingMessage;
   /**
    * OTP popover that is waiting for a reply. Replies reset its entry, and the successful
    * verification path in onPriceUpdated clears its listener and drops the reference.
    */
   public OtpFragment orderCallback;
   /**
    * Exchange group of the loaded quote, observed for MktStatus. setStockData swaps it together
    * with the quote, and updateField looks it up again when it is still null.
    */
   public MarketData exchangeInfo;
   /**
    * Quote on screen, or null. Only setStockData assigns it, so its observers are always added and
    * removed in pairs.
    */
   public Quote2 stockData;
   /**
    * Default watchlist profile, observed between onStart or markBusy and onStop or onHide.
    * updateSymbolState uses it to decide whether the current symbol is already listed.
    */
   public Watchlist2 stockListener;
   /**
    * Confirm progress. It is 1 when idle, confirmOrder steps it from 2 to 6, and resetOrderState
    * sets it back to 1. Price taps, queue taps and pad values are ignored while it is 6.
    */
   public int orderState;
   /**
    * True from sendPendingOrder until resetOrderState. It blocks queue taps and feeds the busy
    * flags in updateButtons and updateSymbolState.
    */
   public boolean submitting;
   /**
    * Order built by setLoading3x(true) for the confirm request. submitOrder resends it with
    * setLoading3x(false) after OTP verification. It is cleared on reset and when the reply with
    * action ordinal 2 arrives.
    */
   public TrackMetadata pendingOrder;
   /**
    * Set from quote.isWarrant() in setStockData. When true, quotePanelA is bound with mode 7.
    */
   public boolean marketOpen;
   /**
    * Cached result of isDerivative(), refreshed on each quote load; it picks the panel modes 11
    * and 10.
    */
   public boolean derivativeFlag;
   /**
    * Set by setStockData's live argument. Long clicks and queue taps are ignored unless it is
    * true.
    */
   public boolean liveMode;
   /**
    * When combined with buySide, sets hasVideo on the orders built by setLoading3x and
    * sendOrderRequest.
    */
   public boolean confirmFlag;
   public int minBid;
   public int maxAsk;
   public LayoutSizeListener tradeListener;

   /**
    * Sets defaults: a zero price and quantity, NaN bounds, the buy side, type "04", orderState 1,
    * and the ticket page id as mainType.
    */
   public TicketFragment() {
      this.views = new OrderViews();
      this.columns = new ArrayList();
      this.price = 0.0;
      this.limitHigh = Double.NaN;
      this.limitLow = Double.NaN;
      this.quantity = 0L;
      this.buySide = true;
      this.priceType = "04";
      this.pendingSymbol = null;
      this.pendingMessage = "";
      this.orderCallback = null;
      this.exchangeInfo = null;
      this.stockData = null;
      this.stockListener = null;
      this.orderState = 1;
      this.submitting = false;
      this.pendingOrder = null;
      this.marketOpen = false;
      this.derivativeFlag = false;
      this.liveMode = false;
      this.confirmFlag = false;
      this.minBid = Integer.MIN_VALUE;
      this.maxAsk = Integer.MIN_VALUE;
      this.tradeListener = null;
      this.mainType = PageId.Ticket;
      this.columns.clear();
      this.columns.add(OrderField.Symbol);
      this.columns.add(OrderField.LongName);
      this.columns.add(OrderField.BidPrice);
      this.columns.add(OrderField.AskPrice);
      // isVietnam is read once here, so the column list is fixed for the lifetime of this
      // instance.
      if (isVietnam) {
         this.columns.add(OrderField.Exchange);
         this.columns.add(OrderField.IndexType);
         this.columns.add(OrderField.ATFlagBid);
         this.columns.add(OrderField.ATFlagAsk);
         this.columns.add(OrderField.PrevClose);
         this.columns.add(OrderField.BidRatio);
      }

   }

   /**
    * Static click handler for the bid and ask price views. The view tag must start with "B" for
    * the bid side; any other tag counts as the ask side. It is ignored while the order is being
    * sent (state 6), when the tag is empty, or when the chosen price is NaN.
    */
   public static void onBidAskClick(TicketFragment fragment, View view) {
      if (view == null || fragment.orderState == 6) {
         return;
      }

      String tag = (String)view.getTag();
      if (TextUtils.isEmpty(tag)) {
         return;
      }

      boolean isBid = tag.startsWith("B");
      Quote2 quote = fragment.stockData;
      double value;
      if (quote == null) {
         value = Double.NaN;
      } else if (isBid) {
         value = quote.bidPrice;
      } else {
         value = quote.askPrice;
      }

      if (Double.isNaN(value)) {
         return;
      }

      // The side is the opposite of the tag: tapping the bid sells at the bid price and tapping
      // the ask buys at the ask price.
      fragment.buySide = !isBid;
      fragment.price = value;
      fragment.updateSideButtons();
      // The auction flag of the tapped side chooses the type. When the exchange group's mktStatus
      // ordinal is 3 the type becomes "01", when it is 4 it becomes "06", and otherwise it stays
      // "04". Without a group, Integer.MIN_VALUE also keeps "04". The result is not stored in
      // priceType.
      boolean auction;
      if (isBid) {
         auction = fragment.stockData.atFlagBid;
      } else {
         auction = fragment.stockData.atFlagAsk;
      }

      String type = "04";
      if (auction) {
         short exchange = fragment.stockData.exchange;
         MarketData group = fragment.connectionModel.findStockGroupByType(exchange);
         int status = group != null ? EnumInts.ordinal(group.mktStatus) : Integer.MIN_VALUE;
         if (status != 3) {
            if (status == 4) {
               type = "06";
            }
         } else {
            type = "01";
         }
      }

      OrderTicketFragment page = fragment.ticketPage;
      if (page != null) {
         // Under isHongKong the stored priceType is passed instead of the derived type. The
         // current quantity is passed along unchanged.
         page.setOrderPrice(fragment.buySide, value, fragment.quantity, isHongKong ? fragment.priceType : type);
      }
   }

   /**
    * Long-click variant, active only in liveMode. A tag ending in "0" keeps the side of its prefix
    * and any other tag flips it: "B0" buys, while "B" sells. Unlike the plain click, the price is
    * taken from the opposite side and NaN is not filtered.
    */
   public static void onBidAskLongClick(TicketFragment fragment, View view) {
      if (fragment.liveMode && view != null) {
         if (fragment.orderState == 6) {
            return;
         }

         String tag = (String)view.getTag();
         if (TextUtils.isEmpty(tag)) {
            return;
         }

         boolean isBid = tag.startsWith("B");
         boolean buy;
         if (tag.endsWith("0")) {
            buy = isBid;
         } else {
            buy = !isBid;
         }

         fragment.buySide = buy;
         Quote2 quote = fragment.stockData;
         double value;
         if (quote == null) {
            value = Double.NaN;
         } else if (isBid) {
            value = quote.askPrice;
         } else {
            value = quote.bidPrice;
         }

         fragment.price = value;
         OrderTicketFragment page = fragment.ticketPage;
         if (page != null) {
            // Long.MIN_VALUE and null go in place of the fragment's quantity and type.
            page.setOrderPrice(buy, value, Long.MIN_VALUE, (String)null);
         }

         fragment.updateSideButtons();
      }

   }

   /**
    * Posts TaskRunnable(6) on the trade log view, 400 ms later when delayed or on the next loop
    * otherwise. Nothing happens when the layout has no log table.
    */
   public final void scheduleRefresh(boolean delayed) {
      View view = this.views.logTable;
      if (view == null) {
         return;
      }

      view.postDelayed(new TaskRunnable(6, this), delayed ? 400L : 0L);
   }

   /**
    * Replaces the quote on screen. Animations are off for the whole swap, so the redraws do not
    * flash. The old quote's observers and exchange registration are removed first, then the new
    * ones are added. live chooses between a full field refresh with order queues and a refresh of
    * only the symbol and long name. Passing null clears the quote but leaves subtitle as it was.
    */
   public final void setStockData(Quote2 quote, boolean live) {
      this.animationsEnabled = false;
      ArrayList list = this.columns;
      if (this.stockData != null) {
         this.stockData.removeObservers(this, list);
         // A pending symbol that matches the outgoing quote is passed to sendSingle once before it
         // is dropped, but only when the app is not ready.
         if (!this.isAppReady() && !TextUtils.isEmpty(this.pendingSymbol) && this.pendingSymbol.equals(this.stockData.ric)) {
            this.sendSingle(this.stockData.ric, 2);
            this.pendingSymbol = null;
         }

         this.stockData = null;
         this.searchText = null;
         MarketData info = this.exchangeInfo;
         if (info != null) {
            info.unregister(this);
            this.exchangeInfo = null;
         }
      }

      OrderViews views = this.views;
      if (quote != null) {
         this.stockData = quote;
         MarketData info = this.exchangeInfo = this.connectionModel.findStockGroupByType(quote.exchange);
         QuoteVNStockDataView panel = views.quotePanelA;
         if (panel != null) {
            panel.setExchangeInfo(info, this.stockData);
         }

         panel = views.quotePanelB;
         if (panel != null) {
            panel.setExchangeInfo(this.exchangeInfo, this.stockData);
         }

         this.stockData.addObservers(this, list);
         MarketData exchange = this.exchangeInfo;
         if (exchange != null) {
            exchange.addObserver(this, OrderField.MktStatus);
         }

         Quote2 current = this.stockData;
         this.subtitle = current != null ? current.ric : null;
         // current is the new quote here, so the warrant check cannot see null.
         this.marketOpen = current.isWarrant();
         this.derivativeFlag = this.isDerivative();
      }

      this.liveMode = live;
      OrderTicketFragment page = this.ticketPage;
      if (page != null) {
         page.pendingQuote = live;
      }

      // Live loads redraw every observed column and the queues; cached loads update only the two
      // symbol labels and keep the previous queue contents.
      if (live) {
         this.updateOrderQueues(this.stockData);
         this.refreshAllFields();
      } else {
         this.updateField(OrderField.Symbol, this.stockData);
         this.updateField(OrderField.LongName, this.stockData);
      }

      AppHelper.runOnUiThread(new androidx.activity.UiRefreshTask(24, this), this.activity);
      Quote2 tableQuote = this.stockData;
      // The trade log is pointed at the new quote (null included) and reloaded from page 0, with
      // its refresh delayed 400 ms.
      if (views.logTable != null) {
         this.scheduleRefresh(true);
         views.logTable.setDataContext(tableQuote);
         views.logTable.reloadPage(0, false, false);
      }

      Quote2 panelQuote = this.stockData;
      QuoteVNStockDataView panel = views.quotePanelA;
      if (panel != null) {
         // Example: a warrant binds panel A in mode 7. A derivative that is not a warrant uses 11
         // for panel A and 10 for panel B. Anything else uses 5 and 6.
         panel.bind(panelQuote, this.marketOpen ? 7 : this.derivativeFlag ? 11 : 5, this.exchangeInfo);
      }

      panel = views.quotePanelB;
      if (panel != null) {
         panel.bind(panelQuote, this.derivativeFlag ? 10 : 6, this.exchangeInfo);
      }

      page = this.ticketPage;
      if (page != null) {
         page.setQuote(this.stockData);
      }

      this.animationsEnabled = true;
   }

   /**
    * Fills the bid queue view with bidEntries and the ask queue view with askEntries, or with null
    * when quote is null. The exchange group is looked up from stockData, not from the quote
    * argument.
    */
   public final void updateOrderQueues(Quote2 quote) {
      OrderViews views = this.views;
      if (views == null) {
         return;
      }

      Quote2 current = this.stockData;
      MarketData info;
      if (current != null) {
         info = this.connectionModel.findStockGroupByType(current.exchange);
      } else {
         info = null;
      }

      UCOrderQueueView queue = views.queueA;
      if (queue != null) {
         queue.setData(quote != null ? quote.bidEntries : null, info);
      }

      queue = views.queueB;
      if (queue != null) {
         queue.setData(quote != null ? quote.askEntries : null, info);
      }

   }

   /**
    * Callback from the OTP popover. null closes keyboard and popover; an empty string sends the
    * OTP code query through requestOtpCode and resets the OTP entry when it could not be sent;
    * any other text stays in pendingMessage and goes out as an OTP request.
    */
   @Override
   public final void onResult(OtpFragment fragment, String message, Boolean flag) {
      this.pendingMessage = message;
      if (message == null) {
         this.appContext.setBusy(false);
         keepKeyboard = false;
         this.postDismiss();
      } else if (message.length() == 0) {
         if (!this.requestOtpCode()) {
            OtpFragment callback = this.orderCallback;
            if (callback != null) {
               callback.resetOtp();
            }
         }
      } else {
         // A null request from handleOtpRequest sends nothing, and no feedback is given here.
         Message2 request = OrderRequests.handleOtpRequest(this.pendingMessage, 2);
         if (request != null) {
            this.requestInfo(request, new BaseRequest(this.title));
         }
      }

   }

   /**
    * Makes this page current: picks the client id matching the requested product, pushes account
    * flags to the ticket page, loads the symbol and starts observing client id and watchlist,
    * which onStop stops.
    */
   @Override
   public final void markBusy() {
      // The refresh time is restored only when a quote is loaded and a real date (not null or
      // epoch) is stored.
      this.isSyncing = true;
      this.updateSideButtons();
      Date date = this.lastRefreshDate;
      if (!android.support.v4.media.CompatUtils.isNullOrEpoch(date) && this.stockData != null) {
         this.setLastRefresh(date);
      }

      MarketState state = this.connectionModel;
      String clientId = state.currClientID;
      boolean futuresClient = AppHelper.isFutures(clientId);
      boolean derivative = AppHelper.isDerivative(this.searchText);
      if (derivative != futuresClient) {
         // Switch to the client id that matches the requested product type
         String otherClientId;
         if (derivative) {
            otherClientId = state.lastFuturesClientID;
         } else {
            otherClientId = state.lastClientID;
         }

         // An empty stored client id for the other product keeps the current id, even though the
         // product type does not match.
         if (!TextUtils.isEmpty(otherClientId)) {
            AppHelper.openSymbol(otherClientId);
            clientId = otherClientId;
         }
      }

      this.title = clientId;
      OrderTicketFragment page = this.ticketPage;
      if (page != null) {
         page.title = clientId;
         page.selectedAccount = null;
         // Margin follows isMarginAcct of the client. Credit needs loanModeValue above 1 and a
         // positive creditLine, and useCredit is forced off whenever credit is not allowed, so a
         // stale choice cannot carry over.
         TradingAccount account = page.userModel.getOrCreateClient(clientId, true);
         page.marginAllowed = account != null && account.isMarginAcct;
         boolean credit = page.appContext.loginHelper.loanModeValue > 1 && account != null && account.creditLine > 0.0;
         page.creditAllowed = credit;
         if (!credit) {
            page.useCredit = false;
         }

         page.updateAccountViews();
         page.updateLimits();
         page.updatePriceViews();
      }

      // Symbol normalization uses mode 5 when layoutMode is 3 and the app is ready, and mode 2
      // otherwise.
      boolean compact = this.appModel.layoutMode == 3 && this.isAppReady();
      this.setSymbol(AppHelper.normalizeCode(this.searchText, MarketCode.None, compact ? 5 : 2));
      page = this.ticketPage;
      if (page != null) {
         page.setOrderPrice(this.buySide, this.price, this.quantity, this.priceType);
         this.ticketPage.setQuote(this.stockData);
         this.ticketPage.title = this.title;
      }

      TicketConfirmFragment confirm = this.confirmPage;
      if (confirm != null) {
         confirm.isBuy = this.buySide;
         confirm.refreshActionButton();
      }

      state.addObserver(this, OrderField.CurrClientID);
      (this.stockListener = app.config2.ProfileManager.getInstance().loadDefaultProfile()).addObserver(this, OrderField.SymbolList);
      this.updateSymbolState();
   }

   /**
    * Final send after OTP verification. Derivatives build a fresh new-order request and go out
    * through requestTrade; the spinner stops if nothing is sent. Other products need the
    * pendingOrder built earlier by setLoading3x(true) and resend it through setLoading3x(false),
    * which adds the password; if that fails the order state is reset.
    */
   public final void submitOrder() {
      if (this.isDerivative()) {
         this.setLoading3(true);
         boolean sent;
         if (!TextUtils.isEmpty(this.title) && this.stockData != null && !TextUtils.isEmpty(this.subtitle)) {
            double scale = this.stockData.priceScale;
            double orderPrice;
            // When isSupportedMarket is false for the type, the price goes out as Double.MAX_VALUE
            // instead of a scaled value.
            if (AppHelper.isSupportedMarket(this.priceType)) {
               orderPrice = this.price * scale;
            } else {
               orderPrice = Double.MAX_VALUE;
            }

            MarketState state = this.connectionModel;
            String account;
            // Inside this branch isDerivative() is true, so the account is set only when
            // isFutureEnabled holds, and otherwise it is null.
            if (!this.isDerivative() && state.isStockEnabled || this.isDerivative() && state.isFutureEnabled) {
               account = state.currClientID;
            } else {
               account = null;
            }

            OrderSide side;
            if (this.buySide) {
               side = OrderSide.Buy;
            } else {
               side = OrderSide.Sell;
            }

            TrackMetadata params = new TrackMetadata(this.title);
            params.enabled = side == OrderSide.Buy;
            params.composer = this.priceType;
            params.genre = this.subtitle;
            params.latitude = orderPrice;
            params.timestamp = this.quantity;
            params.description = account;
            params.isSet = false;
            InfoMessage request = DemoModeContent.buildNewOrderRequest(params);
            if (request != null) {
               OrderDetail detail = new OrderDetail(this.title);
               detail.status2 = (short)Exchange.FUTURES.code;
               detail.symbol = this.subtitle;
               detail.isOpen = this.buySide;
               detail.price = orderPrice;
               detail.timestamp = this.quantity;
               detail.remark = this.priceType;
               this.requestTrade(request, detail);
               sent = true;
            } else {
               sent = false;
            }
         } else {
            sent = false;
         }

         // Missing title, quote or subtitle, or a null request from the builder, all end here with
         // the spinner stopped.
         if (!sent) {
            this.setLoading3(false);
         }

      } else if (this.pendingOrder != null) {
         // setLoading3x(false) reuses pendingOrder instead of rebuilding it, so the price and
         // quantity sent match what was confirmed.
         this.setLoading3(true);
         if (!this.setLoading3x(false)) {
            this.resetOrderState(false);
         }

      }
   }

   /**
    * Takes order fields from a popover and ignores any other payload type. searchText is set from
    * the normalized code (mode 2), but no quote request starts here. Only the side buttons are
    * redrawn.
    */
   @Override
   public final void onPopoverData(Object params) {
      if (!(params instanceof TrackMetadata)) {
         return;
      }

      TrackMetadata order = (TrackMetadata)params;
      String symbol = order.genre;
      MarketCode market = order.mode;
      double value = order.latitude;
      long amount = order.timestamp;
      boolean buy = order.enabled;
      String type = order.composer;
      this.searchText = AppHelper.normalizeCode(symbol, market, 2);
      this.price = value;
      this.quantity = amount;
      this.buySide = buy;
      this.priceType = type;
      this.updateSideButtons();
   }

   /**
    * Shows lastRefreshDate as hours and minutes, or " - " when it is null or at the epoch. The
    * FlagViewUpdateTask carries the app-ready flag.
    */
   public final void updateQueryTime() {
      boolean ready = this.isAppReady();
      AppHelper.runOnUiThread(new FlagViewUpdateTask(this, ready, 9), this.activity);
      Date date = this.lastRefreshDate;
      String text;
      if (android.support.v4.media.CompatUtils.isNullOrEpoch(date)) {
         text = " - ";
      } else {
         text = ValueFormatter.formatDate(QuoteField.HrMin, date);
      }

      this.showText(this.views.queryTimeValue, text);
   }

   /**
    * Runs the pre-send checks in sequence. Each check first advances orderState (2 to 3, 3 to 4, 4
    * to 5, 5 to 6). A check that shows a confirm dialog returns with the state already advanced,
    * so the next call starts at the following check. Without a quote the state goes back to 1. The
    * three checks run only under isVietnam; otherwise the state simply moves through.
    */
   public final void confirmOrder() {
      Quote2 quote = this.stockData;
      if (quote == null) {
         this.orderState = 1;
         return;
      }

      if (this.orderState == 2) {
         this.orderState = 3;
         if (isVietnam) {
            // Warn about an identical order already placed today
            Date date = this.connectionModel.getDateForType(quote.marketCode);
            // The trading date comes from the quote's market; when it is null or epoch, the server
            // date of the SI_G2Trade group is used instead.
            if (android.support.v4.media.CompatUtils.isNullOrEpoch(date)) {
               MarketData group = this.connectionModel.findStockGroup("SI_G2Trade");
               if (group != null) {
                  date = group.srvDate;
               }
            }

            TradingDataCache cache = this.userModel;
            String clientId = this.title;
            String symbol = this.stockData.ric;
            double orderPrice = this.price;
            long amount = this.quantity;
            boolean buy = this.buySide;
            String type = this.priceType;
            boolean duplicate;
            // A duplicate requires a non-empty symbol, client and type and a positive quantity. It
            // is an order for the same symbol and client, with validity on or after that date, a
            // status other than CA, EX, EJ, BJ, RJ or AJ, the same side, the same type and the
            // same quantity.
            if (!TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(type) && amount > 0L) {
               OrderSide side = buy ? OrderSide.Buy : OrderSide.Sell;
               ArrayList orders = cache.orders;
               duplicate = false;
               // The shared orders list is locked while it is scanned.
               synchronized(orders) {
                  Iterator iterator = orders.iterator();
                  while(iterator.hasNext()) {
                     Order3 order = (Order3)iterator.next();
                     if (order == null) {
                        continue;
                     }

                     String orderSymbol = order.symbol;
                     if (orderSymbol == null || !orderSymbol.equals(symbol)) {
                        continue;
                     }

                     String orderClient = order.clientId;
                     if (orderClient == null || !orderClient.equals(clientId) || order.validity.compareTo(date) < 0) {
                        continue;
                     }

                     OrderStatus status = order.status;
                     if (status == OrderStatus.CA || status == OrderStatus.EX || status == OrderStatus.EJ || status == OrderStatus.BJ || status == OrderStatus.RJ || status == OrderStatus.AJ || !order.bsType.equals(side)) {
                        continue;
                     }

                     String orderType = order.orderType;
                     // The price must also match only for type "04". Example: a buy of 100 at 10.5
                     // already exists; a new "04" buy of 100 at 10.6 is not a duplicate, but a
                     // "06" buy of 100 at any price is.
                     if (orderType != null && orderType.equals(type) && (!type.equals("04") || order.price == orderPrice) && order.qty == amount) {
                        duplicate = true;
                        break;
                     }
                  }
               }
            } else {
               duplicate = false;
            }

            // The dialog listener is DialogChoiceListener(this, 1), and orderState stays at 3.
            if (duplicate) {
               DialogChoiceListener listener = new DialogChoiceListener(this, 1);
               AppSettings settings = DialogHelper.settings;
               DialogHelper.showOkCancelDialog("", AppHelper.getStringRes(StringRes.MSG_DUPLICATE_ORDER_CONFIRM), listener);
               return;
            }
         }
      }

      int state = this.orderState;
      long minLot = 1L;
      if (state == 3) {
         this.orderState = 4;
         if (isVietnam) {
            // Quantity must be a multiple of the lot size unless odd lots are allowed
            Quote2 current = this.stockData;
            short marketType = current.marketCode;
            long amount = this.quantity;
            long lot = current.lotSize;
            // An unset lot size (Long.MIN_VALUE) or a non-positive one counts as 1.
            if (lot == Long.MIN_VALUE || lot <= 0L) {
               lot = 1L;
            }

            boolean valid;
            // Example with lot 100: 300 passes and 250 fails. 50 passes only if the exchange group
            // is unknown or has lotSizeValid set. 0 or less always fails.
            if (amount >= lot) {
               valid = amount % lot == 0L;
            } else if (amount <= 0L) {
               valid = false;
            } else {
               MarketData group = AppHelper.stockData.findStockGroupByType(marketType);
               valid = group == null || group.lotSizeValid;
            }

            // On failure the quantity is set to 0, the ticket page is redrawn with that quantity,
            // and the state returns to 1, so the user must enter the quantity again.
            if (!valid) {
               long invalidQuantity = this.quantity;
               long lotSize = this.stockData.lotSize;
               AppSettings settings = DialogHelper.settings;
               String detail = String.format(Locale.US, "%s: %d < %s", AppHelper.getStringRes(StringRes.LBL_QTY), Long.valueOf(invalidQuantity), AppHelper.getStringRes(StringRes.LBL_TRADE_LOT_SIZE));
               DialogHelper.showOkDialog(AppHelper.getStringRes(StringRes.MSG_NEW_ORDER_INVALID_LOT), detail, null);
               this.quantity = 0L;
               this.ticketPage.setOrderPrice(this.buySide, this.price, 0L, (String)null);
               this.orderState = 1;
               return;
            }
         }
      }

      if (this.orderState == 4) {
         this.orderState = 5;
         if (isVietnam) {
            // Ask before sending an order larger than the maximum lots per order
            Quote2 current = this.stockData;
            long lot = current.lotSize;
            // Example: lot 100 and quantity 60000 give 600 lots. If tagMap maps the price type to
            // 500, then 600 > 500 and the split dialog opens. A missing key, a non-positive limit
            // or an unknown market code (Short.MIN_VALUE) skips the dialog.
            long lotUnit = lot != Long.MIN_VALUE && lot > 0L ? lot : minLot;
            long lots = this.quantity / lotUnit;
            short marketType = current.marketCode;
            String type = this.priceType;
            MarketData group;
            HashMap limits;
            long maxLots;
            boolean split;
            if (marketType != -32768 && !TextUtils.isEmpty(type) && lots != Long.MIN_VALUE && lots > 0L
                    && (group = AppHelper.stockData.findStockGroupByType(marketType)) != null && (limits = group.tagMap).containsKey(type)
                    && (maxLots = (Long)limits.get(type)) > 0L && lots > maxLots) {
               split = true;
            } else {
               split = false;
            }

            if (split) {
               ConfirmDialogListener listener = new ConfirmDialogListener(this);
               AppSettings settings = DialogHelper.settings;
               DialogHelper.showOkCancelDialog("", AppHelper.getStringRes(StringRes.MSG_SPLIT_ORDER_CONFIRM), listener);
               return;
            }
         }
      }

      // For derivatives, the ticket is locked first and the confirm details are posted 300 ms
      // later to the main looper through UiUpdateTask. The price is multiplied by priceScale,
      // which defaults to 1.0 without a quote.
      if (this.orderState == 5) {
         this.orderState = 6;
         this.setLoading3(true);
         if (this.isDerivative()) {
            this.sendPendingOrder();
            Quote2 current = this.stockData;
            double scale;
            if (current != null) {
               scale = current.priceScale;
            } else {
               scale = 1.0;
            }

            ChartSeries detail = new ChartSeries(this.groupType, ActionType.ConfirmOrder, true);
            detail.exchangeCode = (short)Exchange.FUTURES.code;
            detail.name = this.title;
            detail.symbol = this.subtitle;
            detail.setUnit(this.stockData.priceScale);
            detail.setBid(this.price * scale);
            detail.volume = this.quantity;
            detail.seriesCode = this.priceType;
            (new Handler(Looper.getMainLooper())).postDelayed(new UiUpdateTask(this, detail, 6), 300L);
         } else if (!this.isDerivative() && this.setLoading3x(true) && (!isVietnam || this.sendOrderRequest(true))) {
            // Non-derivatives lock the ticket only when the confirm request is sent and, under
            // isVietnam, the order-place request with sessionId "Confirm" is sent as well. The
            // calls short-circuit in that order.
            this.sendPendingOrder();
         } else {
            // Any send failure stops the spinner and returns the ticket to state 1.
            this.setLoading3(false);
            this.resetOrderState(false);
         }
      }

   }

   /**
    * Handles only replies with quantity ordinal 1 whose symbol matches searchText, so replies for
    * an abandoned search are ignored. sameSymbol is computed before setStockData changes subtitle.
    */
   @Override
   public final void onQuoteUpdated(BaseRecord response, Quote2 quote) {
      if (EnumInts.ordinal(response.quantity) == 1 && AppHelper.isSameSymbol(response.symbol, this.searchText)) {
         boolean sameSymbol = AppHelper.isSameSymbol(this.subtitle, this.searchText);
         if (response.success) {
            this.setStockData(quote, true);
            Quote2 current = this.stockData;
            this.subtitle = current != null ? current.ric : null;
            this.pendingSymbol = response.symbol;
            // Passing null makes setLastRefresh use the server time.
            this.setLastRefresh(null);
            // For derivatives, the holding and account group of the current client are bound to
            // the ticket page. The old account source is unregistered before the new one is
            // observed, so the page never listens to two accounts.
            if (this.derivativeFlag = this.isDerivative()) {
               String symbol = this.subtitle;
               Quote2 loaded = this.stockData;
               String spreadCode = loaded != null ? loaded.tradeSpreadCode : null;
               String clientId = this.title;
               TradingDataCache cache = this.userModel;
               StockPosition position = cache.getOrCreateStockHolding(clientId, symbol, spreadCode, true);
               Account account = cache.getAccountGroup(this.title, true);
               OrderTicketFragment page = this.ticketPage;
               if (page != null) {
                  page.setPosition(position);
                  OrderTicketFragment target = this.ticketPage;
                  ObserverRegistry source = target.accountSource;
                  if (source != null) {
                     source.unregister(target);
                     target.accountSource = null;
                  }

                  if (account != null) {
                     target.accountSource = account;
                     account.addObservers(target, target.accountFields);
                  }

                  target.refreshAccount();
               }
            } else if ((!this.isAppReady() || this.appModel.layoutMode == 3 || !sameSymbol) && this.sendCloseRequest() && TextUtils.isEmpty(this.stockData.tradeSpreadCode)) {
               // For stocks, instrument info is requested when the app is not ready, when
               // layoutMode is 3, or when the symbol changed. The loading view shows only if that
               // request went out and the quote has no tradeSpreadCode.
               this.setLoading(true);
            }
         }

         // Runs for every accepted reply, success or not, so the search ends and the spinner
         // stops.
         this.searchText = null;
         this.setLoading3(false);
      }
   }

   /**
    * Routes order replies by action ordinal. The response must be a ProductEntry, and replies for
    * another client code are ignored. A NewOrder message type is treated as the NewOrder action
    * whatever its actionType says.
    */
   @Override
   public final void onPriceUpdated(BaseRecord response) {
      ProductEntry entry = (ProductEntry)response;
      if (!TextUtils.isEmpty(entry.code) && entry.code.equals(this.title)) {
         ActionType action;
         if (entry.messageType == MessageType.NewOrder) {
            action = ActionType.NewOrder;
         } else {
            action = entry.actionType;
         }

         switch(action.ordinal()) {
         // Ends an order round trip. The ticket page is reset only when the reply succeeded.
         case 2:
            this.pendingOrder = null;
            this.setLoading3(false);
            this.resetOrderState(entry.success);
            break;
         // Success hands the reply to the confirm page. Failure shows the server message and
         // unlocks the ticket.
         case 8:
            if (entry.success) {
               TicketConfirmFragment confirm = this.confirmPage;
               if (confirm != null) {
                  confirm.onPriceUpdated(response);
               }
            } else {
               DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_NEW_ORDER), entry.requestCode, entry.statusText, true);
               this.resetOrderState(false);
            }

            this.setLoading3(false);
            break;
         // Failure shows the message. Either way the OTP entry is cleared for a new code.
         case 20: {
            if (!entry.success) {
               DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_NEW_ORDER), entry.requestCode, entry.statusText, true);
            }

            OtpFragment callback = this.orderCallback;
            if (callback != null) {
               callback.resetOtp();
            }
            break;
         }
         // The OTP verification result. Success closes the keyboard and popover, detaches the
         // callback, and calls submitOrder. Failure shows the message and keeps the popover open.
         case 21: {
            this.setLoading(false);
            OtpFragment callback = this.orderCallback;
            if (callback != null) {
               callback.resetOtp();
               if (entry.success) {
                  this.appContext.setBusy(false);
                  keepKeyboard = false;
                  this.postDismiss();
                  OtpFragment current = this.orderCallback;
                  if (current != null) {
                     current.listener = null;
                     this.orderCallback = null;
                  }

                  this.submitOrder();
               } else {
                  DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_NEW_ORDER), entry.requestCode, entry.statusText, true);
               }
            }
            break;
         }
         // Success runs TaskRunnable(7) on the ticket page and then requests the holding through
         // sendQuickOrder.
         case 23:
            this.setLoading(false);
            if (entry.success) {
               WorkspaceFragment page = this.ticketPage;
               if (page != null) {
                  AppHelper.runOnUiThread(new TaskRunnable(7, page), page.activity);
               }

               this.sendQuickOrder();
            }
            break;
         // Rebinds the holding of the current symbol. Under isHongKong the symbol is first
         // formatted with formatCode mode 2.
         case 36: {
            String symbol;
            if (isHongKong) {
               symbol = AppHelper.formatCode(this.subtitle, 2);
            } else {
               symbol = this.subtitle;
            }

            Quote2 current = this.stockData;
            String spreadCode;
            if (current != null) {
               spreadCode = current.tradeSpreadCode;
            } else {
               spreadCode = null;
            }

            StockPosition position = this.userModel.getOrCreateStockHolding(this.title, symbol, spreadCode, true);
            OrderTicketFragment page = this.ticketPage;
            if (page != null) {
               page.setPosition(position);
            }
            break;
         }
         // A ref3 of "Confirm" (the marker sendOrderRequest puts in sessionId when confirm is
         // true) goes to the confirm page; everything else goes to the ticket page.
         case 38:
            if (!TextUtils.isEmpty(entry.ref3) && entry.ref3.equals("Confirm")) {
               TicketConfirmFragment confirm = this.confirmPage;
               if (confirm != null) {
                  confirm.onPriceUpdated(entry);
               }
            } else {
               OrderTicketFragment page = this.ticketPage;
               if (page != null) {
                  page.onPriceUpdated(entry);
               }
            }
            break;
         default:
            break;
         }
      }

   }

   /**
    * Clears the quote with a live refresh, which also empties the queues and fields. It removes
    * the client-id and watchlist observers and blanks the title and refresh date, so the next
    * markBusy starts from nothing.
    */
   @Override
   public final void onHide(boolean flag) {
      super.onHide(flag);
      this.setStockData(null, true);
      Quote2 current = this.stockData;
      this.subtitle = current != null ? current.ric : null;
      this.connectionModel.removeObserver(this, OrderField.CurrClientID);
      Watchlist2 watchlist = this.stockListener;
      if (watchlist != null) {
         watchlist.unregister(this);
         this.stockListener = null;
      }

      this.title = "";
      android.support.v4.media.CompatUtils.clearDate(this.lastRefreshDate);
   }

   /**
    * A tap on a queue row. It needs liveMode, no send in progress, a non-negative position and a
    * state other than 6. The bid queue sets buy and the ask queue sets sell; positions past the
    * end of the list are ignored.
    */
   @Override
   public final void onOrderQueueUpdated(UCOrderQueueView view, int position) {
      if (this.liveMode && !this.submitting && position >= 0 && this.orderState != 6) {
         boolean bidQueue = view == this.views.queueA;
         this.buySide = bidQueue;
         ArrayList queue;
         if (bidQueue) {
            queue = this.stockData.bidEntries;
         } else {
            queue = this.stockData.askEntries;
         }

         if (position < queue.size()) {
            Quote entry = (Quote)queue.get(position);
            double value = entry.price;
            String type;
            // Outside isHongKong, an auction row picks "01" or "06" from the exchange status
            // ordinal 3 or 4, as in onBidAskClick. Otherwise the type is "04".
            if (isHongKong) {
               type = this.priceType;
            } else {
               type = "04";
               if (entry.isAuction) {
                  short exchange = this.stockData.exchange;
                  MarketData group = this.connectionModel.findStockGroupByType(exchange);
                  int status = group != null ? EnumInts.ordinal(group.mktStatus) : Integer.MIN_VALUE;
                  if (status != 3) {
                     if (status == 4) {
                        type = "06";
                     }
                  } else {
                     type = "01";
                  }
               }
            }

            OrderTicketFragment page = this.ticketPage;
            if (page != null) {
               // The quantity is passed as 0.
               page.setOrderPrice(this.buySide, value, 0L, type);
            }

            this.updateSideButtons();
         }
      }

   }

   @Override
   public final void onLanguageChanged(Language language) {
      this.updateTitle();
      OrderViews views = this.views;
      this.setTextResource(views.valuePrimary, StringRes.LBL_BUY);
      this.setTextResource(views.valueSecondary, StringRes.LBL_SELL);
      this.setTextResource(views.queryTimeCaption, StringRes.LBL_UPD);
      this.setTextResource(views.queueBuyCaption, StringRes.LBL_QUEUE_BUY);
      this.setTextResource(views.queueSellCaption, StringRes.LBL_QUEUE_SELL);
      // sellCaption gets the bid label and buyCaption gets the ask label, matching the
      // sell-at-bid, buy-at-ask tap rule.
      this.setTextResource(views.sellCaption, StringRes.LBL_BID);
      this.setTextResource(views.buyCaption, StringRes.LBL_ASK);
      QuoteVNStockDataView panel = views.quotePanelA;
      if (panel != null) {
         panel.applyLanguage(language);
      }

      panel = views.quotePanelB;
      if (panel != null) {
         panel.applyLanguage(language);
      }

      // With no quote, an empty Quote2 is used so the long-name label is redrawn blank instead of
      // being skipped by the null check in updateField.
      Quote2 quote;
      if (this.stockData == null) {
         quote = new Quote2((String)null);
      } else {
         quote = this.stockData;
      }

      this.updateField(OrderField.LongName, quote);
      this.updateSideButtons();
   }

   /**
    * Applies each queue's current measured size to its layout, then refreshes the trade log at
    * once.
    */
   @Override
   public final void onSettingsChanged() {
      OrderViews views = this.views;
      View bidQueue = views.queueA;
      if (bidQueue != null) {
         int width = bidQueue.getMeasuredWidth();
         int height = views.queueA.getMeasuredHeight();
         views.queueA.setLayoutSize(width, height);
      }

      View askQueue = views.queueB;
      if (askQueue != null) {
         int width = askQueue.getMeasuredWidth();
         int height = views.queueB.getMeasuredHeight();
         views.queueB.setLayoutSize(width, height);
      }

      this.scheduleRefresh(false);
   }

   /**
    * Applies the theme colors. Under isVietnam the bid/ask captions use the bid and ask colors and
    * the queues get a transparent background.
    */
   @Override
   public final void onLayoutModeChanged(ThemeColor theme) {
      super.onLayoutModeChanged(theme);
      this.updateSideButtons();
      OrderViews views = this.views;
      this.setImageResourceKey(views.statusIcon, ColorRes2.DRAW_STAR);
      this.setImageResourceKey(views.iconButton, ColorRes2.DRAW_TICKET_BTN_SWITCH_BUY);
      this.setViewBackgroundRes(views.confirmButton, ColorRes2.DRAW_BTN_UDRLY);
      if (views.inputField != null) views.inputField.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_STOCK_INPUT));
      int white = ColorRes2.FGCOLOR_TEXT_DEF_WHITE;
      this.setTextColorKey(views.labelSecondary, white);
      this.setTextColorKey(views.labelPrimary, white);
      this.setViewBackgroundRes(views.root, ColorRes2.DRAW_BG_BIDASK);
      boolean vietnam = isVietnam;
      this.setTextColorKey(views.sellCaption, vietnam ? ColorRes2.FGCOLOR_TEXT_BID : ColorRes2.FGCOLOR_TEXT_DEF_GRAY);
      this.setTextColorKey(views.buyCaption, vietnam ? ColorRes2.FGCOLOR_TEXT_ASK : ColorRes2.FGCOLOR_TEXT_DEF_GRAY);
      this.setViewBackgroundColorKey(views.queueBuyCaption, ColorRes2.BGCOLOR_ROW_BID);
      this.setTextColorKey(views.queueBuyCaption, ColorRes2.FGCOLOR_TEXT_BUY);
      this.setViewBackgroundColorKey(views.queueSellCaption, ColorRes2.BGCOLOR_ROW_ASK);
      this.setTextColorKey(views.queueSellCaption, ColorRes2.FGCOLOR_TEXT_SELL);
      this.setViewBackgroundColorKey(views.queueA, vietnam ? ColorRes2.TRANSPARANT : ColorRes2.BGCOLOR_VIEW_DEF);
      this.setViewBackgroundColorKey(views.queueB, vietnam ? ColorRes2.TRANSPARANT : ColorRes2.BGCOLOR_VIEW_DEF);
      int separatorColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
      this.setViewBackgroundColor(views.separator, separatorColor);
      this.setViewBackgroundColor(views.separator5, separatorColor);
      this.setViewBackgroundColor(views.bidAskSeparator, separatorColor);
      this.setViewBackgroundColor(views.bidQueueSeparator, separatorColor);
      this.setViewBackgroundColor(views.askQueueSeparator, separatorColor);
      this.setViewBackgroundColorKey(views.snapPanel, ColorRes2.BGCOLOR_VIEW_TITLE);
      this.setTextColorKey(views.queryTimeCaption, ColorRes2.FGCOLOR_TEXT_CAP);
      this.setTextColorKey(views.queryTimeValue, ColorRes2.FGCOLOR_TEXT_VAL);
      this.setTextColorKey(views.labelTertiary, white);
      View marketLabel = views.labelTertiary;
      if (marketLabel != null) {
         marketLabel.setBackgroundResource(DrawableRes.border_val_b);
      }

      QuoteVNStockDataView panel = views.quotePanelA;
      if (panel != null) {
         panel.applyTheme(theme);
      }

      panel = views.quotePanelB;
      if (panel != null) {
         panel.applyTheme(theme);
      }

      UCOrderQueueView queue = views.queueA;
      if (queue != null) {
         queue.applyTheme(theme);
      }

      queue = views.queueB;
      if (queue != null) {
         queue.applyTheme(theme);
      }

      TableBaseView table = views.logTable;
      if (table != null) {
         table.applyTheme(theme);
      }

      CustLinearLayout layout = views.leftPanel;
      if (layout != null) {
         layout.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
      }

      layout = views.rightPanel;
      if (layout != null) {
         layout.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
      }

      layout = views.layoutA;
      if (layout != null) {
         layout.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
      }

      layout = views.layoutB;
      if (layout != null) {
         layout.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
      }

   }

   /**
    * Creates ticket page, confirm page, pad and keypad once; each is kept while non-null, and onDetach
    * clears them so the next call builds new ones.
    */
   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      if (this.ticketPage == null) {
         OrderTicketFragment page = new OrderTicketFragment();
         this.ticketPage = page;
         page.owner = this;
         Quote2 quote = this.stockData;
         // A new ticket page receives the quote that is already loaded, if any.
         if (quote != null) {
            page.setQuote(quote);
         }
      }

      if (this.confirmPage == null) {
         (this.confirmPage = new TicketConfirmFragment()).ticket = this;
      }

      if (this.padView == null) {
         (this.padView = new StockPadView(this.activity, null)).listener = this;
      }

      if (this.keypad == null) {
         this.keypad = new PopoverFragment();
      }

   }

   /**
    * Picks the compact layout when layoutMode is 3 or the presentation is Half, and the vn variant
    * of either layout when isVietnam is set. Example: layoutMode 3 with isVietnam gives
    * ticket_root_compact_vn_view_ctrl.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
      int layoutMode = this.appModel.layoutMode;
      boolean vietnam = isVietnam;
      View view = inflater.inflate(layoutMode != 3 && this.presentation != DisplayMode.Half
              ? vietnam ? LayoutRes.ticket_root_vn_view_ctrl : LayoutRes.ticket_root_view_ctrl
              : vietnam ? LayoutRes.ticket_root_compact_vn_view_ctrl : LayoutRes.ticket_root_compact_view_ctrl, group, false);
      CustSwipeRefreshLayout swipeLayout = (CustSwipeRefreshLayout)view.findViewById(IdRes.swipeRefresh);
      OrderViews views = this.views;
      views.swipeRefresh = swipeLayout;
      if (swipeLayout != null) {
         // Pull-to-refresh calls requestRefresh, which reloads the current symbol through
         // onAfterLayout.
         swipeLayout.setOnRefreshListener(this::requestRefresh);
      }

      LoadingView loadingView = (LoadingView)view.findViewById(IdRes.view_Loading2);
      views.root = (RelativeLayout)view.findViewById(IdRes.view_BidAsk);
      CustLinearLayout buyPanel = (CustLinearLayout)view.findViewById(IdRes.view_bg_directBuy);
      views.leftPanel = buyPanel;
      if (buyPanel != null) {
         // The "B0" and "S0" tags are what the bid/ask handlers parse: the prefix gives the side
         // and the trailing "0" keeps it on long click.
         buyPanel.setTag("B0");
         views.leftPanel.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
         views.leftPanel.setOnClickListener(new NavigationClickListener(this, 12));
      }

      CustLinearLayout sellPanel = (CustLinearLayout)view.findViewById(IdRes.view_bg_directSell);
      views.rightPanel = sellPanel;
      if (sellPanel != null) {
         sellPanel.setTag("S0");
         views.rightPanel.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
         views.rightPanel.setOnClickListener(new NavigationClickListener(this, 12));
      }

      FrameLayout tradeFrame = (FrameLayout)view.findViewById(IdRes.frame_trade);
      views.queueA = (UCOrderQueueView)view.findViewById(IdRes.wsview_OrderBidQ);
      views.queueB = (UCOrderQueueView)view.findViewById(IdRes.wsview_OrderAskQ);
      // Queue taps reach onPositionChanged only with full access, as in MelbeLioFragment2.
      boolean clickable = FeatureConfig.isFullAccess();
      UCOrderQueueView bidQueue = views.queueA;
      if (bidQueue != null) {
         bidQueue.listener = this;
         bidQueue.setClickable(clickable);
      }

      UCOrderQueueView askQueue = views.queueB;
      if (askQueue != null) {
         askQueue.listener = this;
         askQueue.setClickable(clickable);
      }

      views.inputField = (CustEditText)view.findViewById(IdRes.txt_Symbol);
      views.labelPrimary = (TextView)view.findViewById(IdRes.lblVal_Symbol);
      views.labelTertiary = (TextView)view.findViewById(IdRes.lblVal_Market);
      views.inputIcon = (ImageView)view.findViewById(IdRes.img_IndexType);
      views.labelSecondary = (TextView)view.findViewById(IdRes.lblVal_SymbolName);
      views.valuePrimary = (TextView)view.findViewById(IdRes.btn_Text_Buy);
      views.valueSecondary = (TextView)view.findViewById(IdRes.btn_Text_Sell);
      ImageButton searchButton = (ImageButton)view.findViewById(IdRes.btn_StockSearch);
      CustImageButton refreshButton = (CustImageButton)view.findViewById(IdRes.btn_Refresh);
      views.menuButton = refreshButton;
      if (refreshButton != null) {
         refreshButton.setOnClickListener(new ActionClickListener(this, 21));
      }

      ImageButton myQuoteButton = (ImageButton)view.findViewById(IdRes.btn_AddToMyQuote);
      views.closeButton = myQuoteButton;
      if (myQuoteButton != null) {
         myQuoteButton.setOnClickListener(new ClickHandler(this, 24));
      }

      Button backButton = (Button)view.findViewById(IdRes.btn_Back);
      views.confirmButton = backButton;
      if (backButton != null) {
         backButton.setOnClickListener(new TaggedClickListener(0, this));
      }

      ImageButton buySellButton = (ImageButton)view.findViewById(IdRes.btn_BuySell);
      views.iconButton = buySellButton;
      if (buySellButton != null) {
         buySellButton.setOnClickListener(new ClickDispatcher(this, 21));
      }

      views.submitButton = (Button)view.findViewById(IdRes.btn_Preset);
      views.statusIcon = (ImageView)view.findViewById(IdRes.img_myquote);
      views.sellCaption = (TextView)view.findViewById(IdRes.lblCap_Sell);
      views.buyCaption = (TextView)view.findViewById(IdRes.lblCap_Buy);
      views.hintText = (TextView)view.findViewById(IdRes.lblVal_Bid0);
      views.footerText = (TextView)view.findViewById(IdRes.lblVal_Ask0);
      views.queueBuyCaption = (TextView)view.findViewById(IdRes.lblCap_QueueBuy);
      views.queueSellCaption = (TextView)view.findViewById(IdRes.lblCap_QueueSell);
      views.separator = view.findViewById(IdRes.view_sep);
      views.separator5 = view.findViewById(IdRes.view_sep5);
      views.bidAskSeparator = view.findViewById(IdRes.view_BidAsk_sep);
      views.bidQueueSeparator = view.findViewById(IdRes.wsview_OrderBidQ_sep);
      views.askQueueSeparator = view.findViewById(IdRes.wsview_OrderAskQ_sep);
      views.snapPanel = view.findViewById(IdRes.viewPanelSnap);
      views.queryTimeCaption = (TextView)view.findViewById(IdRes.lblCap_QueryTime);
      views.queryTimeValue = (TextView)view.findViewById(IdRes.lblVal_QueryTime);
      views.logTable = (UCTLogTableView)view.findViewById(IdRes.view_TLog);
      views.bidOfferBar = view.findViewById(IdRes.view_BidOfferBar);
      views.quotePanelA = (QuoteVNStockDataView)view.findViewById(IdRes.pairView_StockData);
      views.quotePanelB = (QuoteVNStockDataView)view.findViewById(IdRes.pairView_StockData_R);
      views.layoutA = (CustLinearLayout)view.findViewById(IdRes.view_bg_Bid);
      views.layoutB = (CustLinearLayout)view.findViewById(IdRes.view_bg_Offer);
      return view;
   }

   /**
    * Drops the child pages and pads; onAttach builds them again.
    */
   @Override
   public final void onDetach() {
      super.onDetach();
      this.ticketPage = null;
      this.confirmPage = null;
      this.padView = null;
      this.keypad = null;
   }

   @Override
   public final void onDataChanged(ObserverRegistry source, OrderField field) {
      super.onDataChanged(source, field);
      // Quote changes redraw the single field. Watchlist changes matter only for the current
      // watchlist.
      if (source instanceof Quote2) {
         this.updateField(field, (Quote2)source);
      } else if (source instanceof Watchlist2) {
         if (((Watchlist2)source).equals(this.stockListener)) {
            this.updateSymbolState();
         }
      } else if (source instanceof MarketData) {
         MarketData info = (MarketData)source;
         Quote2 quote = this.stockData;
         // Exchange changes apply only when the group's defaultCode matches the quote's exchange.
         // They rebind both panels and redraw the exchange and auction-flag fields.
         if (quote != null && quote.exchange == info.defaultCode) {
            OrderViews views = this.views;
            QuoteVNStockDataView panel = views.quotePanelA;
            if (panel != null) {
               panel.setExchangeInfo(this.exchangeInfo, quote);
            }

            panel = views.quotePanelB;
            if (panel != null) {
               panel.setExchangeInfo(this.exchangeInfo, this.stockData);
            }

            this.updateField(OrderField.Exchange, this.stockData);
            this.updateField(OrderField.ATFlagBid, this.stockData);
            this.updateField(OrderField.ATFlagAsk, this.stockData);
         }
      } else if (source instanceof MarketState) {
         MarketState state = (MarketState)source;
         // A change to the field with ordinal 8 resets any order in progress. It then takes the
         // new client id as the title, or clears the title when the id is empty.
         if (field.ordinal() == 8) {
            String clientId = state.currClientID;
            this.resetOrderState(false);
            if (!TextUtils.isEmpty(clientId)) {
               boolean derivative = this.isDerivative();
               this.title = clientId;
               WorkspaceFragment page = this.ticketPage;
               if (page != null) {
                  page.title = clientId;
               }

               // When the new client is of the other product type, the quote is dropped.
               if (derivative != AppHelper.isFutures(this.title)) {
                  this.setStockData(null, true);
               }

               // setSymbol compares subtitle with itself, so no new load starts here. Only the
               // visibility and buttons refresh, unless subtitle is empty, which clears the quote.
               this.setSymbol(this.subtitle);
               if (!this.isDerivative()) {
                  this.sendOrderRequest(false);
                  this.sendQuickOrder();
               }
            } else {
               this.title = "";
            }
         }
      }

   }

   /**
    * Clears confirm page data left from an earlier order, redraws everything and starts observing
    * client id and watchlist; onStop removes those observers.
    */
   @Override
   public final void onStart() {
      super.onStart();
      OrderTicketFragment page = this.ticketPage;
      if (page != null) {
         page.refreshOnStart();
      }

      TicketConfirmFragment confirm = this.confirmPage;
      if (confirm != null) {
         confirm.orderInfo = null;
         confirm.stockInfo = null;
         confirm.priceParams = null;
      }

      this.refreshAllFields();
      this.updateSideButtons();
      this.updateQueryTime();
      this.connectionModel.addObserver(this, OrderField.CurrClientID);
      (this.stockListener = app.config2.ProfileManager.getInstance().loadDefaultProfile()).addObserver(this, OrderField.SymbolList);
      this.updateSymbolState();
   }

   @Override
   public final void onStop() {
      // Observers are removed before super.onStop runs.
      this.connectionModel.removeObserver(this, OrderField.CurrClientID);
      Watchlist2 watchlist = this.stockListener;
      if (watchlist != null) {
         watchlist.unregister(this);
         this.stockListener = null;
      }

      super.onStop();
   }

   /**
    * Builds and sends a new-order request. Returns true only when the builder produced a request
    * and it was handed to requestInfo. With confirm true it builds a fresh order, stores it in
    * pendingOrder and marks the request ConfirmOrder. With confirm false it resends pendingOrder
    * with the password. Title and subtitle must be non-empty.
    */
   public final boolean setLoading3x(boolean confirm) {
      boolean noTitle = TextUtils.isEmpty(this.title);
      boolean sent = false;
      if (!noTitle && !TextUtils.isEmpty(this.subtitle)) {
         Quote2 quote = this.stockData;
         double scale;
         if (quote != null) {
            scale = quote.priceScale;
         } else {
            scale = 1.0;
         }

         double scaledPrice = this.price * scale;
         double scaledHigh = this.limitHigh * scale;
         double scaledLow = this.limitLow * scale;
         MarketState state = this.connectionModel;
         TrackMetadata order;
         if (!confirm) {
            order = this.pendingOrder;
         } else {
            // Without a quote, the date lookup falls back to the FUTURES or HOSE code, and then to
            // the server date of the SI_G2FF or SI_G2Trade group.
            short defaultType = (short)(this.isDerivative() ? Exchange.FUTURES : Exchange.HOSE).code;
            Quote2 current = this.stockData;
            Date date = state.getDateForType(current != null ? current.marketCode : defaultType);
            if (android.support.v4.media.CompatUtils.isNullOrEpoch(date)) {
               MarketData group = state.findStockGroup(this.isDerivative() ? "SI_G2FF" : "SI_G2Trade");
               if (group != null) {
                  date = group.srvDate;
               }
            }

            order = new TrackMetadata(this.title);
            AppSettings settings = this.appModel;
            order.kind = settings.marketType;
            order.title = OrderRequests.marketCodeOf(settings.marketType);
            order.genre = AppHelper.formatCode(this.subtitle, 2);
            Quote2 loaded = this.stockData;
            order.mode = loaded != null ? loaded.market : MarketCode.None;
            order.album = loaded != null ? loaded.tradeSpreadCode : "";
            order.rating = loaded != null ? loaded.marketCode : (short)0;
            order.artist = state.tradeSessionId;
            order.composer = this.priceType;
            order.comment = loaded != null ? loaded.tradeCurrency : "";
            order.enabled = this.buySide;
            double orderPrice;
            // Type "212" sends the quote's nominal price when the app is not ready and the
            // unscaled price otherwise. Type "211" sends NaN as the main price. All other types
            // send the price multiplied by priceScale, then passed through adjustPrice.
            if (this.isSpecialTypeB()) {
               if (!this.isAppReady()) {
                  Quote2 latest = this.stockData;
                  if (latest != null) {
                     orderPrice = latest.nominal;
                  } else {
                     orderPrice = this.price;
                  }
               } else {
                  orderPrice = this.price;
               }
            } else if (!this.isSpecialTypeA()) {
               orderPrice = this.adjustPrice(this.price * scale, this.priceType, this.buySide);
            } else {
               orderPrice = Double.NaN;
            }

            order.latitude = orderPrice;
            // Unused bounds go out as NaN. "212" fills longitude and altitude with the scaled
            // price and upper bound; "211" fills speed, bearing and accuracy with the scaled
            // price, upper bound and lower bound.
            order.longitude = this.isSpecialTypeB() ? scaledPrice : Double.NaN;
            order.altitude = this.isSpecialTypeB() ? scaledHigh : Double.NaN;
            order.speed = this.isSpecialTypeA() ? scaledPrice : Double.NaN;
            order.bearing = this.isSpecialTypeA() ? scaledHigh : Double.NaN;
            order.accuracy = this.isSpecialTypeA() ? scaledLow : Double.NaN;
            order.timestamp = this.quantity;
            order.addedDate = date;
            order.trackNumber = state.timeZoneOffset;
            order.description = state.currClientID;
            order.isSet = state.isStockEnabled;
            order.hasVideo = this.buySide && this.confirmFlag;
            String priceDetail;
            // priceDetail joins three values with '^', each with up to six decimals and no
            // trailing zeros; for "212" at scale 1 with price 10.5 and high 11 it is
            // "10.5^10.5^11". The DecimalFormat and the joining String.format are pinned to
            // Locale.US, so the decimals are points whatever the device's locale.
            if (this.isSpecialTypeB()) {
               NumberFormat format = new DecimalFormat("#.######", new DecimalFormatSymbols(Locale.US));
               String first = format.format(order.latitude);
               String second = format.format(scaledPrice);
               String third = format.format(scaledHigh);
               priceDetail = String.format(Locale.US, "%s^%s^%s", first, second, third);
            } else if (this.isSpecialTypeA()) {
               NumberFormat format = new DecimalFormat("#.######", new DecimalFormatSymbols(Locale.US));
               String first = format.format(scaledPrice);
               String second = format.format(scaledHigh);
               String third = format.format(scaledLow);
               priceDetail = String.format(Locale.US, "%s^%s^%s", first, second, third);
            } else {
               priceDetail = "";
            }

            order.source = priceDetail;
            this.pendingOrder = order;
         }

         Message2 request;
         if (confirm) {
            request = OrderRequests.newOrderRequest(order, (String)null);
            if (request != null) {
               request.type = ActionType.ConfirmOrder;
            }
         } else {
            String password;
            // isHongKong sends no password. Otherwise the OTP text is sent when canUseFeature() is
            // true, and the login password when it is not.
            if (!isHongKong) {
               if (AppHelper.canUseFeature()) {
                  password = this.pendingMessage;
               } else {
                  password = state.loginPassword;
               }
            } else {
               password = null;
            }

            request = OrderRequests.newOrderRequest(order, password);
         }

         // The detail record copies the same order fields, so the reply handlers can match the
         // request.
         if (request != null) {
            OrderDetail detail = new OrderDetail(this.title);
            detail.status2 = order.rating;
            detail.route = order.mode;
            detail.symbol = order.genre;
            detail.price = order.latitude;
            detail.stopPrice = order.longitude;
            detail.limitPrice = order.altitude;
            detail.averagePrice = order.bearing;
            detail.filledQty = order.accuracy;
            detail.timestamp = order.timestamp;
            detail.remark = order.composer;
            detail.isOpen = order.enabled;
            this.requestInfo(request, detail);
            sent = true;
         }
      }

      return sent;
   }

   /**
    * Sets up the trade log with 15 rows and no change column, hooks both quote panels in ticket
    * mode, tags the bid and offer blocks "B" and "S", and puts ticketPage into frame_trade.
    * ticketPage must be non-null for the replace call, which onAttach ensures.
    */
   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      OrderViews views = this.views;
      if (views.logTable != null) {
         TLogListAdapter adapter = new TLogListAdapter(this.activity, (CustListView)views.logTable.views.a);
         views.logTable.setAdapter(adapter);
         views.logTable.setMode(TradeLogMode.VNNoChg);
         UCTLogTableView logTable = views.logTable;
         logTable.flagEnabled = false;
         logTable.refreshAdapter();
         views.logTable.setTotalRow(15);
         TableBaseView table = views.logTable;
         table.listener = this;
         table.setFooterState(3);
      }

      QuoteVNStockDataView panel = views.quotePanelA;
      if (panel != null) {
         panel.listener = this;
         panel.embedded = true;
         panel.setIsTicket(true);
      }

      panel = views.quotePanelB;
      if (panel != null) {
         panel.listener = this;
         panel.embedded = true;
         panel.setIsTicket(true);
      }

      View bidLayout = views.layoutA;
      if (bidLayout != null) {
         bidLayout.setTag("B");
         views.layoutA.setOnClickListener(new NavigationClickListener(this, 12));
      }

      View offerLayout = views.layoutB;
      if (offerLayout != null) {
         offerLayout.setTag("S");
         views.layoutB.setOnClickListener(new ViewClickDispatcher(this, 16));
      }

      // A stale order state from an earlier view is cleared before the page is shown again.
      if (this.ticketPage != null) {
         this.resetOrderState(false);
      }

      FragmentManager manager = this.getChildFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      // The transaction is added to the back stack, so back navigation inside the child manager
      // can undo the replace.
      transaction.addToBackStack(null);
      transaction.replace(IdRes.frame_trade, this.ticketPage);
      transaction.commit();
      this.updateOrderQueues(this.stockData);
   }

   /**
    * Locks the ticket while a send is in flight: submitting blocks queue taps and changes button
    * visibility. confirmPage must be set, which onAttach ensures until onDetach clears it.
    */
   public final void sendPendingOrder() {
      this.submitting = true;
      this.updateButtons();
      this.updateSymbolState();
      TicketConfirmFragment confirm = this.confirmPage;
      confirm.isBuy = this.buySide;
      confirm.refreshActionButton();
      AppHelper.runOnUiThread(new DeferredTask(27, this), this.activity);
   }

   /**
    * A symbol chosen on the pad or in search, normalized with mode 3 when the app is ready and
    * mode 2 otherwise. A quote request starts only when the symbol differs from subtitle, and
    * searchText is set so onQuoteUpdated accepts the reply.
    */
   @Override
   public final void onAction(String symbol, MarketCode market) {
      if (symbol != null && symbol.length() > 0) {
         String code = AppHelper.normalizeCode(symbol, market, this.isAppReady() ? 3 : 2);
         if (!AppHelper.isSameSymbol(code, this.subtitle)) {
            this.searchText = code;
            this.setLoading3(true);
            this.requestItemWithType(this.searchText, 2);
         }
      }

      // The keypad is dismissed whether or not a symbol was given.
      PopoverFragment pad = this.keypad;
      if (pad != null && pad.isAdded()) {
         pad.dismiss();
      }

   }

   /**
    * Redraws one observed field. A null quote or OrderField.None does nothing.
    */
   public final void updateField(OrderField field, Quote2 quote) {
      if (quote != null && field != OrderField.None) {
         int ordinal = field.ordinal();
         boolean animate = false;
         OrderViews views = this.views;
         switch(ordinal) {
         case 185:
            this.showText(views.labelSecondary, quote.getLongName(this.appModel.language));
            return;
         case 202:
            // The exchange group is looked up only while exchangeInfo is still null. Once found it
            // is observed and pushed to both panels and both queues; then the code falls through
            // to redraw the symbol labels.
            if (this.exchangeInfo == null) {
               MarketData info = this.connectionModel.findStockGroupByType(quote.exchange);
               this.exchangeInfo = info;
               if (info != null) {
                  info.addObserver(this, OrderField.MktStatus);
                  this.updateField(OrderField.ATFlagBid, quote);
                  this.updateField(OrderField.ATFlagAsk, quote);
                  QuoteVNStockDataView panel = views.quotePanelA;
                  if (panel != null) {
                     panel.setExchangeInfo(this.exchangeInfo, quote);
                  }

                  panel = views.quotePanelB;
                  if (panel != null) {
                     panel.setExchangeInfo(this.exchangeInfo, quote);
                  }
               }

               UCOrderQueueView queue = views.queueA;
               if (queue != null) {
                  queue.setDataContextExchgInfo(this.exchangeInfo);
               }

               queue = views.queueB;
               if (queue != null) {
                  queue.setDataContextExchgInfo(this.exchangeInfo);
               }
            }
            // An exchange change also refreshes the symbol labels
         case 181: {
            CustEditText input = views.inputField;
            QuoteField format = QuoteField.FormatSymbol;
            String ric = quote.ric;
            if (input != null) input.setText(ValueFormatter.formatExtraField(format, ric));
            this.showText(views.labelPrimary, ValueFormatter.formatExtraField(format, ric));
            this.updateSymbolState();
            String marketName = ValueFormatter.getMarketName(AppHelper.getMarket(ric), false);
            AppHelper.runOnUiThread(new LabelUpdateTask(this, marketName, 13), this.activity);
            return;
         }
         case 221:
            // Fans out into the nominal, bid and ask updates.
            this.updateField(OrderField.Nominal, quote);
            this.updateField(OrderField.BidPrice, quote);
            this.updateField(OrderField.AskPrice, quote);
            return;
         case 367:
            this.showViewWithFormat(views.inputIcon, CellStyle.IndexType, quote.indexType, false);
            return;
         case 379: {
            View bar = views.bidOfferBar;
            double ratio = quote.bidRatio;
            // Example: a ratio of 0.7 gives the bid color 70% of the bar. A NaN ratio uses the
            // default color on both sides and a 0.5 split.
            boolean noRatio = Double.isNaN(ratio);
            int bidColor = AppHelper.getThemeColor(noRatio ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_BAR_BID);
            int askColor = AppHelper.getThemeColor(noRatio ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_BAR_ASK);
            double share = noRatio ? 0.5 : ratio;
            this.postBackground(bar, new ProgressDrawable(bidColor, askColor, (float)share));
            return;
         }
         case 251:
         case 392: {
            // While the auction flag is set, the label from getAtoAtcLabel replaces the bid price.
            // The ask case below does the same.
            if (quote.atFlagBid) {
               this.showTextWithStyle(views.hintText, ValueFormatter.getAtoAtcLabel(quote.exchange), CellStyle.StyleVal);
               return;
            }

            CellStyle style = isVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleDefWhite;
            String text = ValueFormatter.format(QuoteField.BidAskPrice, quote.bidPrice);
            // Only a direct BidPrice change animates, and only while animationsEnabled is true;
            // bulk refreshes turn that flag off.
            if (field == OrderField.BidPrice && this.animationsEnabled) {
               animate = true;
            }

            this.postText(views.hintText, text, style, quote.bidQty, animate);
            return;
         }
         case 252:
         case 393: {
            if (quote.atFlagAsk) {
               this.showTextWithStyle(views.footerText, ValueFormatter.getAtoAtcLabel(quote.exchange), CellStyle.StyleVal);
               return;
            }

            CellStyle style = isVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleDefWhite;
            String text = ValueFormatter.format(QuoteField.BidAskPrice, quote.askPrice);
            if (field == OrderField.AskPrice && this.animationsEnabled) {
               animate = true;
            }

            this.postText(views.footerText, text, style, quote.askQty, animate);
            return;
         }
         default:
            return;
         }
      }
   }

   /**
    * Loads a symbol. An empty symbol clears the quote. A symbol equal to subtitle skips the load
    * and only refreshes the visibility, side and action buttons.
    */
   public final void setSymbol(String symbol) {
      if (TextUtils.isEmpty(symbol)) {
         this.setStockData(null, true);
         return;
      }

      String current = this.subtitle;
      if (current == null || !current.equals(symbol)) {
         this.searchText = symbol;
         boolean cached;
         // When the app is ready and layoutMode is 2, the stored quote is shown as not live and
         // only instrument info is requested. Otherwise a quote request goes out and the reply
         // arrives in onQuoteUpdated.
         if (this.isAppReady() && this.appModel.layoutMode == 2) {
            cached = true;
         } else {
            cached = false;
         }

         this.setStockData(this.quoteStore.getQuote(this.searchText, cached), !cached);
         if (cached) {
            // sendCloseRequest returns false when no quote is loaded, so stockData is dereferenced
            // only when the store returned a quote.
            if (this.sendCloseRequest() && this.stockData.marketCode == (short)Exchange.None.code) {
               this.setLoading(true);
            }

            // searchText is cleared because no quote reply is expected on this path.
            this.searchText = "";
         } else {
            this.requestItemWithType(this.searchText, 2);
         }
      }

      boolean derivative = this.isDerivative();
      // Runs VisibilityTask with the derivative flag, passing no activity.
      AppHelper.runOnUiThread(new VisibilityTask(this, derivative, 5));
      this.updateButtons();
      this.updateSideButtons();
   }

   @Override
   public final void onDone() {
   }

   /**
    * Reloads the current symbol as a live quote request. searchText is set to subtitle so the
    * reply matches. With no symbol, the spinner is started and stopped at once.
    */
   @Override
   public final void onAfterLayout() {
      this.setLoading3(true);
      if (!TextUtils.isEmpty(this.subtitle)) {
         this.requestItemWithType(this.searchText = this.subtitle, 2);
      } else {
         this.setLoading3(false);
      }

   }

   /**
    * Buttons count as busy for derivatives or while a send is in progress; the compact flag is
    * layoutMode 3.
    */
   public final void updateButtons() {
      boolean busy = this.isDerivative() || this.submitting;
      boolean compact = this.appModel.layoutMode == 3;
      AppHelper.runOnUiThread(new ButtonVisibilityUpdater(this, busy, compact), this.activity);
   }

   /**
    * A price from the pad. It is passed to the ticket page with quantity 0 and the current type.
    * The check is written as !(value <= 0.0), so NaN passes it, while zero and negative values do
    * not.
    */
   @Override
   public final void accept(double value) {
      if (!(value <= 0.0) && this.orderState != 6) {
         OrderTicketFragment page = this.ticketPage;
         if (page != null) {
            page.setOrderPrice(this.buySide, value, 0L, this.priceType);
         }
      }
   }

   /**
    * Redraws every observed column with animations off. When no quote is loaded, an empty Quote2
    * gets past the null check in updateField, so the views are drawn blank.
    */
   public final void refreshAllFields() {
      Quote2 quote = this.stockData;
      if (quote == null) {
         quote = new Quote2("");
      }

      this.animationsEnabled = false;
      Iterator iterator = this.columns.iterator();

      while(iterator.hasNext()) {
         OrderField field = (OrderField)iterator.next();
         this.updateField(field, quote);
      }

      this.animationsEnabled = true;
   }

   /**
    * The switch drawable and the bright caption follow buySide; the other caption is dimmed.
    */
   public final void updateSideButtons() {
      boolean buy = this.buySide;
      int switchDrawable = buy ? ColorRes2.DRAW_TICKET_BTN_SWITCH_BUY : ColorRes2.DRAW_TICKET_BTN_SWITCH_SELL;
      int buyColor = buy ? ColorRes2.FGCOLOR_BTN_BS : ColorRes2.FGCOLOR_BTN_BS_DIM;
      int sellColor = !buy ? ColorRes2.FGCOLOR_BTN_BS : ColorRes2.FGCOLOR_BTN_BS_DIM;
      AppHelper.runOnUiThread(new ColorUpdater(this, switchDrawable, buyColor, sellColor), this.activity);
   }

   @Override
   public final void onBack() {
   }

   /**
    * The watchlist check uses the ric normalized with mode 4. The busy flag is set only when a
    * send is in progress in the compact layout.
    */
   public final void updateSymbolState() {
      Quote2 quote = this.stockData;
      String code;
      if (quote != null) {
         code = AppHelper.normalizeCode(quote.ric, MarketCode.None, 4);
      } else {
         code = null;
      }

      Watchlist2 watchlist = this.stockListener;
      boolean inWatchlist = watchlist != null && watchlist.containsSymbol(code);
      boolean compact = this.appModel.layoutMode == 3;
      boolean busy = this.submitting && compact;
      boolean normalStock = AppHelper.isNormalStock(code);
      AppHelper.runOnUiThread(new ViewVisibilityUpdater(this, normalStock, inWatchlist, busy, 2), this.activity);
   }

   @Override
   public final void onCellAction(View view, int position, OrderField field) {
   }

   @Override
   public final void requestRefresh() {
      this.onAfterLayout();
   }

   /**
    * A null or epoch date makes lastRefreshDate take the server time, after the parent has stored
    * the date; the query-time label is then redrawn.
    */
   @Override
   public final void setLastRefresh(Date date) {
      super.setLastRefresh(date);
      if (android.support.v4.media.CompatUtils.isNullOrEpoch(date)) {
         this.lastRefreshDate.setTime(this.connectionModel.getInfoServerTime().getTime());
      }

      this.updateQueryTime();
   }

   @Override
   public final void onLoadMore() {
   }

   @Override
   public final void onCellStateChanged(OrderField field, SortOrder order) {
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
   }

   /**
    * Returns to idle: it unlocks sending, drops pendingOrder, redraws the buttons, and runs
    * UiActionRunnable(1). The ticket page is reset only when reset is true, so a failed order
    * keeps the user's inputs.
    */
   public final void resetOrderState(boolean reset) {
      this.submitting = false;
      this.pendingOrder = null;
      this.orderState = 1;
      this.updateButtons();
      this.updateSymbolState();
      if (reset) {
         OrderTicketFragment page = this.ticketPage;
         if (page != null) {
            page.resetState();
         }
      }

      AppHelper.runOnUiThread(new UiActionRunnable(1, this), this.activity);
   }

   @Override
   public final void onScrolled(View view, int dx, int dy) {
   }

   /**
    * The loading view shows only when the app is ready, but RefreshUpdater also receives the raw
    * flag.
    */
   public final void setLoading3(boolean loading) {
      boolean showLoading = this.isAppReady() && loading;
      AppHelper.runOnUiThread(new RefreshUpdater(this, showLoading, loading), this.activity);
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   /**
    * Sends the order-place request that the isVietnam confirm path and client changes use. Here
    * the price goes through adjustPrice first and is then multiplied by priceScale; for example, a
    * buy with type "06" sends upperPrice × priceScale. The return value depends only on title and
    * subtitle being non-empty.
    */
   public final boolean sendOrderRequest(boolean confirm) {
      boolean noTitle = TextUtils.isEmpty(this.title);
      boolean sent = false;
      if (!noTitle && !TextUtils.isEmpty(this.subtitle)) {
         BaseRequest request = new ActionRequest(this.title);
         Quote2 quote = this.stockData;
         double scale = quote != null ? quote.priceScale : 1.0;
         TrackMetadata order = new TrackMetadata(this.title);
         AppSettings settings = this.appModel;
         order.kind = settings.marketType;
         order.title = OrderRequests.marketCodeOf(settings.marketType);
         order.genre = AppHelper.formatCode(this.subtitle, 2);
         Quote2 current = this.stockData;
         String empty = "";
         order.album = current != null ? current.tradeSpreadCode : "";
         order.rating = current != null ? current.marketCode : (short)0;
         boolean buy = this.buySide;
         order.latitude = this.adjustPrice(this.price, this.priceType, buy) * scale;
         order.timestamp = this.quantity;
         order.composer = this.priceType;
         // hasVideo is true only for a buy with confirmFlag set.
         if ((order.enabled = this.buySide) && this.confirmFlag) {
            sent = true;
         }

         order.hasVideo = sent;
         Message2 message = OrderRequests.placeOrderRequest(order);
         request.symbol = order.genre;
         // sessionId "Confirm" marks confirm-time requests, and an empty string marks the others.
         request.sessionId = confirm ? "Confirm" : empty;
         this.requestInfo(message, request);
         sent = true;
      }

      return sent;
   }

   @Override
   public final void onResume() {
      super.onResume();
   }

   /**
    * Requests the holding of the current symbol for the current client. Returns false when there
    * is no title, no quote or ric, or the builder returns null.
    */
   public final boolean sendQuickOrder() {
      if (!TextUtils.isEmpty(this.title)) {
         Quote2 quote = this.stockData;
         if (quote != null && !TextUtils.isEmpty(quote.ric)) {
            String code = AppHelper.formatCode(this.stockData.ric, 2);
            MarketCode market = AppHelper.getMarket(this.stockData.ric);
            Message2 request = OrderRequests.stockHoldingRequest(this.title, this.appModel.marketType, code, market, this.stockData.tradeSpreadCode);
            if (request != null) {
               BaseRequest info = new BaseRequest(this.title);
               info.code = this.subtitle;
               this.requestInfo(request, info);
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Requests instrument info for the current quote, storing subtitle and market in the request
    * info. Returns true only when the request was built and sent.
    */
   public final boolean sendCloseRequest() {
      if (!TextUtils.isEmpty(this.title)) {
         Quote2 quote = this.stockData;
         if (quote != null) {
            String code = AppHelper.formatCode(quote.ric, 2);
            MarketCode market = AppHelper.getMarket(this.stockData.ric);
            Message2 request = OrderRequests.instrumentInfoRequest(code, market, this.appModel.marketType);
            if (request != null) {
               BaseRequest info = new BaseRequest(this.title);
               info.code = this.subtitle;
               info.route = market;
               this.requestInfo(request, info);
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Asks for an OTP code. Derivatives use the first entry of clientGroupsNormal and need that
    * list to be non-empty; other products use the title and need it set. A false result makes
    * onResult clear the OTP entry.
    */
   public final boolean requestOtpCode() {
      boolean derivative = this.isDerivative();
      boolean sent = false;
      if (derivative || !TextUtils.isEmpty(this.title)) {
         MarketState state = this.connectionModel;
         if (!derivative || state == null || state.clientGroupsNormal.size() > 0) {
            Message2 request = OrderRequests.otpQueryRequest(derivative ? state.clientGroupsNormal.get(0) : this.title, 1, 2);
            if (request != null) {
               this.requestInfo(request, new BaseRequest(this.title));
               sent = true;
            }

            return sent;
         }
      }

      return false;
   }

   @Override
   public final void onRefresh() {
   }

   /**
    * Returns value unchanged outside the isVietnam case or when no quote is loaded. For example, a
    * sell with type "01" returns lowerPrice, while type "04" or an empty type keeps value.
    */
   public final double adjustPrice(double value, String type, boolean buy) {
      // Non-limit Vietnamese orders use the ceiling price to buy and the floor price to sell
      if (isVietnam && !TextUtils.isEmpty(type) && !type.equals("04")) {
         Quote2 quote = this.stockData;
         if (quote != null) {
            if (buy) {
               value = quote.upperPrice;
            } else {
               value = quote.lowerPrice;
            }
         }
      }

      return value;
   }

   /**
    * True only under isHongKong with type "211"; an empty type gives false.
    */
   public final boolean isSpecialTypeA() {
      return TextUtils.isEmpty(this.priceType) ? false : isHongKong && this.priceType.equals("211");
   }

   /**
    * True when subtitle is a derivative code or title is a futures client, so either the symbol or
    * the account can switch the ticket into the futures path.
    */
   public final boolean isDerivative() {
      return AppHelper.isDerivative(this.subtitle) || AppHelper.isFutures(this.title);
   }

   /**
    * True only under isHongKong with type "212"; an empty type gives false.
    */
   public final boolean isSpecialTypeB() {
      return TextUtils.isEmpty(this.priceType) ? false : isHongKong && this.priceType.equals("212");
   }
}
