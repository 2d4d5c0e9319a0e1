/*
 * Runs a simple derivatives order ticket: it shows position and price values for one quote and
 * sends orders through its parent ticket. onDataChanged routes quote changes to
 * updatePositionPrice and position changes to updateOrderInfo, which format values and post
 * Runnables to the UI thread. updateLayout restacks the panels through LayoutUpdater. The
 * MarketState observer for IsOrderT1 is added in onResume and removed in onPause. sendOrder packs
 * an order into TrackMetadata and leaves submission and the loading state to the parent.
 */
package app.ticket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.TargetValueTask;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.base.DataObserver;
import app.base.EmptyFragment;
import app.base.ObserverRegistry;
import app.cache.ClickRouter;
import app.cell.SessionTask;
import app.model.Sample;
import app.model2.OrderField;
import app.order.StockPosition;
import app.order.model.TrackMetadata;
import app.quote3.Quote2;
import app.res.ClickDispatcher;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.MarketState;
import app.status.StatusRunnable;
import app.ui3.ViewClickDispatcher;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Locale;

public class TicketDerivativesFragment
        extends EmptyFragment
        implements DataObserver {
  /**
   * A constant false, read by BuyClickListener and by updateLayout when it decides whether the
   * detail rows are hidden.
   */
  public static final Boolean hasLiveQuote = false;
  /**
   * While this is null, sendOrder submits nothing and LayoutUpdater skips the frame resize.
   */
  public DerivativesTicketFragment parentFragment = null;
  public final TicketViews views = new TicketViews();
  public final MarketState model = MarketState.getInstance();
  /**
   * The column lists are raw ArrayLists of OrderField, and every access here synchronizes on the
   * list itself.
   */
  public final ArrayList primaryColumns = new ArrayList();
  public final ArrayList secondaryColumns = new ArrayList();
  public Quote2 position = null;
  public StockPosition order = null;
  /**
   * Order quantity, which starts at 1; the down button never takes it below 1.
   */
  public long quantity = 1L;
  /**
   * useLivePrices takes precedence over showAvgPrice when updatePositionPrice picks its price
   * source. priceAvailable records whether that lookup found a usable positive price.
   */
  public Boolean showAvgPrice = false;
  public Boolean useLivePrices = false;
  public Boolean priceAvailable = false;

  public TicketDerivativesFragment() {
    this.resetPrimaryColumns();
    this.resetSecondaryColumns();
  }

  public final void refreshAllColumns() {
    StockPosition stockPosition = this.order;
    if (stockPosition == null) {
      // Without a position, an empty StockPosition is used so that each secondary column still
      // goes through updateOrderInfo.
      stockPosition = new StockPosition(null, null);
    }
    synchronized (this.secondaryColumns) {
      for (OrderField orderField : (ArrayList<OrderField>) this.secondaryColumns) {
        this.updateOrderInfo(orderField, stockPosition);
      }
      return;
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    // Views are looked up once here and kept in views. findViewById returns null when the layout
    // lacks an id, which is why later code checks each view for null.
    View view = layoutInflater.inflate(LayoutRes.ticket_derivatives_simple_in_vc, viewGroup, false);
    ViewGroup root = (ViewGroup) view;
    this.views.avgPriceCaption = (TextView) view.findViewById(IdRes.lblCap_AvgPrice);
    this.views.profitCaption = (TextView) view.findViewById(IdRes.lblCap_Profit);
    TextView multiplierCaption = (TextView) view.findViewById(IdRes.lblCap_Multiplier);
    this.views.avgPriceValue = (TextView) view.findViewById(IdRes.lblVal_AvgPrice);
    this.views.profitValue = (TextView) view.findViewById(IdRes.lblVal_Profit);
    this.views.qtyValue = (TextView) view.findViewById(IdRes.lblVal_Qty);
    this.views.multiplierValue = (TextView) view.findViewById(IdRes.lblVal_Multiplier);
    this.views.balancePanel = (RelativeLayout) view.findViewById(IdRes.viewPanelBalance);
    this.views.invertPanel = (RelativeLayout) view.findViewById(IdRes.viewPanelInvert);
    this.views.qtyPanel = (RelativeLayout) view.findViewById(IdRes.viewPanelQty);
    this.views.buyButton = (Button) view.findViewById(IdRes.btn_Buy);
    this.views.sellButton = (Button) view.findViewById(IdRes.btn_Sell);
    this.views.qtyDownButton = (Button) view.findViewById(IdRes.btn_QtyDw);
    this.views.qtyUpButton = (Button) view.findViewById(IdRes.btn_QtyUp);
    this.views.balanceButton = (Button) view.findViewById(IdRes.btn_Balance);
    this.views.invertButton = (Button) view.findViewById(IdRes.btn_Invert);
    this.views.extraContainer = (RelativeLayout) view.findViewById(IdRes.container_Extra);
    this.views.multiplierContainer = (RelativeLayout) view.findViewById(IdRes.container_Multiplier);
    this.views.orderT1Button = (CustImageButton) view.findViewById(IdRes.btn_OrderT1);
    return view;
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
  public final void onDetach() {
    super.onDetach();
  }

  @Override
  public final void onPause() {
    // Removes the MarketState observer that onResume adds, so the two calls stay paired.
    OrderField orderField = OrderField.IsOrderT1;
    this.model.removeObserver(this, orderField);
    super.onPause();
  }

  @Override
  public final void onDataChanged(ObserverRegistry observerRegistry, OrderField orderField) {
    // Dispatches on the sender's type. A Quote2 updates prices and a StockPosition updates
    // position labels. MarketState matters only for IsOrderT1, which re-posts the tick or plain
    // square image resource.
    if (observerRegistry instanceof Quote2) {
      this.updatePositionPrice(orderField, (Quote2) observerRegistry);
    } else if (observerRegistry instanceof StockPosition) {
      this.updateOrderInfo(orderField, (StockPosition) observerRegistry);
    } else if (observerRegistry instanceof MarketState && orderField.equals(OrderField.IsOrderT1)) {
      int resource = AppHelper.getThemeResource(this.model.showTick ? ColorRes2.IMG_BTN_CLICK_SQUARE_TICK : ColorRes2.IMG_BTN_CLICK_SQUARE);
      AppHelper.runOnUiThread(new app.news2.UiUpdater(this, resource, 1));
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // The quantity label, the image and the layout are refreshed before the observer is added, so
    // the screen shows current state without waiting for a change event.
    this.updateQuantityText();
    MarketState model = this.model;
    int resource = AppHelper.getThemeResource(model.showTick ? ColorRes2.IMG_BTN_CLICK_SQUARE_TICK : ColorRes2.IMG_BTN_CLICK_SQUARE);
    AppHelper.runOnUiThread(new app.news2.UiUpdater(this, resource, 1));
    this.updateLayout();
    model.addObserver(this, OrderField.IsOrderT1);
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    TicketViews views = this.views;
    if (views.buyButton != null) {
      views.buyButton.setOnClickListener(new app.resources.ClickDispatcher(14, this));
    }
    if (views.sellButton != null) {
      // Mode 0 of SellClickListener and mode 1 of QtyDownClickListener are the modes of those
      // classes that act; their other modes ignore clicks.
      views.sellButton.setOnClickListener(new SellClickListener(this, 0));
    }
    if (views.qtyDownButton != null) {
      views.qtyDownButton.setOnClickListener(new QtyDownClickListener(this, 1));
    }
    if (views.qtyUpButton != null) {
      views.qtyUpButton.setOnClickListener(new ClickDispatcher(15, this));
    }
    if (views.balanceButton != null) {
      views.balanceButton.setOnClickListener(new ViewClickDispatcher(15, this));
    }
    if (views.invertButton != null) {
      views.invertButton.setOnClickListener(new ClickDispatcher2(16, this));
    }
    if (views.orderT1Button != null) {
      views.orderT1Button.setOnClickListener(new ClickRouter(11, this));
    }
  }

  public final void resetPrimaryColumns() {
    // Clearing and then adding restores Nominal and Symbol in that order, so repeated calls never
    // duplicate entries.
    synchronized (this.primaryColumns) {
      if (this.primaryColumns.size() > 0) {
        this.primaryColumns.clear();
      }
      this.primaryColumns.add(OrderField.Nominal);
      this.primaryColumns.add(OrderField.Symbol);
      return;
    }
  }

  public final void resetSecondaryColumns() {
    synchronized (this.secondaryColumns) {
      if (this.secondaryColumns.size() > 0) {
        this.secondaryColumns.clear();
      }
      this.secondaryColumns.add(OrderField.AvgPrice);
      this.secondaryColumns.add(OrderField.NetQty);
      this.secondaryColumns.add(OrderField.UnrealizedPL);
      return;
    }
  }

  /**
   * price and qty are copied into the metadata's latitude and timestamp fields, and buy is copied
   * into enabled.
   */
  public final void sendOrder(boolean buy, double price, long qty, short orderType) {
    if (this.position == null) {
      return;
    }
    TrackMetadata metadata = new TrackMetadata(null);
    metadata.composer = "MTL";
    metadata.enabled = buy;
    metadata.latitude = price;
    metadata.timestamp = qty;
    // The symbol is first taken from this ticket's quote. When a parent exists, it is replaced by
    // the parent's quote symbol, and by null if the parent has no quote.
    metadata.genre = this.position.ric;
    // Short.MIN_VALUE means no order type, and currentRating is then left untouched.
    if (orderType != Short.MIN_VALUE) {
      metadata.currentRating = orderType;
    }
    DerivativesTicketFragment parent = this.parentFragment;
    if (parent != null) {
      parent.pendingOrder = metadata;
      Quote2 quote = parent.quoteData;
      metadata.genre = quote != null ? quote.ric : null;
      metadata.value = parent.title;
      metadata.hasImage = parent.connectionModel.isTradeEnabled;
      // Loading is turned on before submission and turned off again only when submitOrder reports
      // failure. On success the parent keeps the loading state and pendingOrder.
      parent.setLoading(true);
      if (!parent.submitOrder(parent.pendingOrder)) {
        parent.setLoading(false);
      }
    }
  }

  public final void updateLayout() {
    long netQty;
    StockPosition stockPosition;
    // Details stay hidden unless live quotes are on and a non-zero net position exists.
    boolean hideDetails = hasLiveQuote.booleanValue() && (stockPosition = this.order) != null && (netQty = stockPosition.netQty) != Long.MIN_VALUE && netQty != 0L ? false : true;
    // LayoutUpdater mode 0 applies this value on the UI thread. The Long.MIN_VALUE check treats an
    // unknown net quantity the same as a flat one.
    AppHelper.runOnUiThread(new LayoutUpdater(this, hideDetails, this));
  }

  public final void updateOrderInfo(OrderField orderField, StockPosition stockPosition) {
    String string = "";
    if (stockPosition != null && orderField != OrderField.None) {
      // Cases are chosen by the enum's ordinal, so they depend on OrderField's declaration order;
      // a field with any other ordinal does nothing.
      switch (orderField.ordinal()) {
        default:
          break;
        case 619: {
          this.updateLayout();
          this.updateOrderInfo(OrderField.AvgPrice, stockPosition);
          break;
        }
        case 532: {
          String profit = ValueFormatter.format(QuoteField.FormatCashAmount, stockPosition.unrealizedPL);
          // UiUpdater mode 0 sets the profit text and styles it with StyleUpDown using
          // unrealizedPL.
          AppHelper.runOnUiThread(new UiUpdater(this, profit, stockPosition, 0));
          break;
        }
        case 230: {
          // quantity@price is shown only when netQty is not the Long.MIN_VALUE marker and avgPrice
          // is a number; otherwise the empty string is posted instead.
          if (stockPosition.netQty != Long.MIN_VALUE && !Double.isNaN(stockPosition.avgPrice)) {
            String qtyText = ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(stockPosition.netQty));
            String priceText = ValueFormatter.format(QuoteField.Nominal, stockPosition.avgPrice);
            string = String.format(Locale.US, "%s@%s", qtyText, priceText);
          }
          AppHelper.runOnUiThread(new SessionTask(this, string, 2));
          this.updatePositionPrice(OrderField.Nominal, this.position);
        }
      }
    }
  }

  public final void updatePositionPrice(OrderField orderField, Quote2 quote2) {
    if (quote2 != null && !orderField.equals(OrderField.None)) {
      // Ordinal 220 redirects to updateOrderInfo for UnrealizedPL, 181 falls through to the price
      // lookup below, and any other field returns.
      switch (orderField.ordinal()) {
        default: {
          return;
        }
        case 220: {
          this.updateOrderInfo(OrderField.UnrealizedPL, this.order);
          return;
        }
        case 181:
      }
      Sample sample = null;
      if (this.useLivePrices != false) {
        if (this.model.productAliases.containsKey(quote2.ric)) {
          sample = this.model.productAliases.get(quote2.ric);
        }
      } else if (this.showAvgPrice != false && this.model.productCfgMap.containsKey(quote2.ric)) {
        sample = this.model.productCfgMap.get(quote2.ric);
      }
      // The price counts only when a sample was found and its high is a positive number. A high of
      // 0.0 or NaN, or no entry for the ric, gives false and an empty label.
      this.priceAvailable = sample != null && !Double.isNaN(sample.high) && sample.high > 0.0 ? true : false;
      String string = this.priceAvailable != false ? ValueFormatter.format(QuoteField.TicketPrice, sample.high) : "";
      TextView multiplierValue = this.views.multiplierValue;
      AppHelper.runOnUiThread(new StatusRunnable(this, multiplierValue, string, 3));
      // The layout pass follows because priceAvailable decides whether the multiplier container is
      // shown.
      this.updateLayout();
    }
  }

  public final void updateQuantityText() {
    String string = String.format(Locale.US, "%d", Long.valueOf(this.quantity));
    AppHelper.runOnUiThread(new TargetValueTask(this, string, 7));
  }
}
