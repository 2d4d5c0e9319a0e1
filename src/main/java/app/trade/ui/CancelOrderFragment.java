package app.trade.ui;

import static android.support.v4.media.CompatUtils.isNullOrEpoch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.cache.ActionRunnable;
import app.cache.ClickRouter;

import app.chart.ChartStateRunnable;

import app.base.ObserverRegistry;

import app.lang.Language;

import app.message.MessageType;

import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;

import app.order.Order3;

import app.protocol.ActionType;

import app.quote3.Quote2;

import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ObserverViewStateTask;

import app.ui5.WorkspaceFragment;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import model.BaseRecord;
import model.ProductEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CancelOrderFragment extends WorkspaceFragment
{
  public static final int    NO_FLAGS    = 0x0000;


  // Client's GUI elements.
  public final ViewHolder  views = new ViewHolder();


  public final ArrayList<OrderField> quoteFields = new ArrayList<OrderField>();
  public final ArrayList<OrderField> orderFields = new ArrayList<OrderField>();


  public String              orderNumber = null;
  public Quote2              quote       = null;
  public Order3              order       = null;



  /* Class Constructor */
  public CancelOrderFragment()
  {
    // Field lists are filled here so they are never empty before the first setOrder or setQuote.
    mainType = PageId.CancelOrder;
    initQuoteFields();
    initOrderFields();
  }


  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);

    // Only an Activity context is kept as the page's activity.
    if (context instanceof Activity)
      this.activity = (Activity) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container)
  {
    // Every view lookup below may return null if the layout lacks that id, which is why later code
    // checks each view before use.
    View contentView = inflater.inflate(LayoutRes.tc_cancel_order_view_ctrl, container, false);

    views.rootView = (ViewGroup) contentView;

    views.titleLabel         = contentView.findViewById(IdRes.lbl_Title);
    views.titleTopImage      = contentView.findViewById(IdRes.imgTitleTop);
    views.titleBar           = (RelativeLayout) contentView.findViewById(IdRes.viewTitle);
    views.backButton         = (CustImageButton) contentView.findViewById(IdRes.btn_Back);
    views.nameLabel          = contentView.findViewById(IdRes.lbl_Name);
    views.symbolLabel        = contentView.findViewById(IdRes.lbl_Symbol);
    views.exchangeLabel      = contentView.findViewById(IdRes.lbl_Exchg);
    views.orderNameLabel     = contentView.findViewById(IdRes.lbl_OrderName);
    contentView.findViewById(IdRes.lblCap_Status);
    views.statusValue        = contentView.findViewById(IdRes.lblVal_Status);
    contentView.findViewById(IdRes.lblCap_OrderType);
    views.orderTypeValue     = contentView.findViewById(IdRes.lblVal_OrderType);
    contentView.findViewById(IdRes.lblCap_Validity);
    views.validityValue      = contentView.findViewById(IdRes.lblVal_Validity);
    views.price1Caption      = contentView.findViewById(IdRes.lblCap_Price1);
    views.price1Value        = contentView.findViewById(IdRes.lblVal_Price1);
    views.price2Caption      = contentView.findViewById(IdRes.lblCap_Price2);
    views.price2Value        = contentView.findViewById(IdRes.lblVal_Price2);
    views.price3Caption      = contentView.findViewById(IdRes.lblCap_Price3);
    views.price3Value        = contentView.findViewById(IdRes.lblVal_Price3);
    views.qtyCaption         = contentView.findViewById(IdRes.lblCap_Qty);
    views.qtyValue           = contentView.findViewById(IdRes.lblVal_Qty);
    views.confirmButton      = (Button) contentView.findViewById(IdRes.btn_Confirm);
    // Done with creating views reference!

    return contentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    // Register listener for button click event.
    if (views.backButton != null)
      views.backButton.setOnClickListener(new ClickDispatcher2(18, this));

    // Initialize 確認/Confirm button.
    if (views.confirmButton != null)
      views.confirmButton.setOnClickListener(new ClickRouter(14, this));
  }

  @Override
  public void onStart()
  {
    super.onStart();

  }


  @Override
  public void onActivityCreated()
  {
    super.onActivityCreated();

  }


  @Override
  public void onResume()
  {
    super.onResume();

    // The exchange label is shown for stock orders only.
    if (views.exchangeLabel != null)
      views.exchangeLabel.setVisibility((isDerivatives() || isStockOptions()) ? View.GONE : View.VISIBLE);

    // Populate necessary data into client's GUI.
    if (!TextUtils.isEmpty(orderNumber) && order == null)
      setOrder(userModel.getOrCreateOrder(orderNumber, false, isDerivatives(), isStockOptions()));

  }


  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onStop()
  {
    super.onStop();

  }


  @Override
  public void onDestroyView()
  {
    // Stop observing quote and order objects.
    setOrder(null);
    orderNumber = null;

    super.onDestroyView();
  }


  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }


  @Override
  public void onPopoverData(Object data)
  {
    final boolean notify = false;
    // Popover data never triggers a reload, so an order number passed here is only stored.
    onDataLoaded(data, notify);
  }


  @Override
  public void onDataLoaded(Object data, boolean reload)
  {
    if (data == null)
      return;


    // Expect either order number in alpha numeric pattern or an "Order3" object
    Order3 order = null;
    if (data instanceof String)
    {
      // The number is always stored; with reload false nothing is fetched now.
      orderNumber = (String) data;

      if (reload == false)
        return;

      // Re-enquire the single order with the current page mode.
      order = userModel.getOrCreateOrder(orderNumber, false, isDerivatives(), isStockOptions());
    }
    else if (data instanceof Order3)
      order = (Order3) data;
    else
      return;


    setOrder(order);
  }


  /**
   * For registration of an "Order3" object for this page to monitor its data
   * update.
   * 
   * @param order
   */
  public final void setOrder(Order3 order)
  {
    // Always clear old order number and model.
    this.orderNumber = null;

    // Unregister the old order before replacing it so this page never observes two orders at once.
    if (this.order != null)
    {
      // Stop monitor this object as well as reset to null reference.
      this.order.unregister(this);
      this.order = null;
    }

    // The quote of the previous order is detached too, so order fields are shown as for a new order.
    if (this.quote != null)
    {
      this.quote.unregister(this);
      this.quote = null;
    }


    if (order != null)
    {
      // Start monitor order's individual data update.
      this.order = order;
      // Rebuild the field list before register so the order is handed a fresh list of the fields
      // this page shows.
      initOrderFields();
      this.order.register(this, orderFields);
    }

    // Update GUI elements of this page.
    // Note: GUI elements will be updated to default/none value if there's no monitoring order object.
    order = (this.order != null) ? this.order : new Order3(null);

    //
    // Making sure invoke updateOrderField() for all order fields, even when
    // order object contains null data, to have an entry point of updating GUI
    // element specified by a particular field.
    //
    synchronized (orderFields)
    {
      for (OrderField field : orderFields)
        updateOrderField(field, order);
    }


    // Build the code of the quote associated with the order.
    String quoteCode = null;
    // Stock quotes are looked up by a code normalized from symbol and market. Derivatives and
    // stock options use the raw symbol.
    if (this.order != null)
    {
      if (isDerivatives() || isStockOptions())
        quoteCode = this.order.symbol;
      else
        quoteCode = AppHelper.normalizeCode(this.order.symbol, this.order.market, 2);
    }

    // Synchronize with the designated related quote object.
    Quote2 quote = quoteStore.getQuote(quoteCode, true);
    // Order fields are updated above before this call, so handlers that read the quote field see
    // no quote attached.
    this.setQuote(quote);
  }


  /**
   * For registration of an "Quote2" object for this page to monitor its
   * data update.
   * 
   * @param quote
   */
  public final void setQuote(Quote2 quote)
  {
    if (this.quote != null)
    {
      // Stop monitor this object as well as reset to null reference.
      this.quote.unregister(this);
      this.quote = null;
    }


    if (quote != null)
    {
      // Start monitor quote's individual data update.
      this.quote = quote;
      initQuoteFields();
      this.quote.register(this, quoteFields);
    }

    // Update GUI elements of this page.
    // Note: GUI elements will be updated to default/none value if there's no monitoring quote object.
    quote = (this.quote != null) ? this.quote : new Quote2(null);

    //
    // Making sure invoke updateQuoteField() for all quote fields, even when
    // quote object contains null data, to have an entry point of updating GUI
    // element specified by a particular field.
    //
    synchronized (quoteFields)
    {
      for (OrderField field : quoteFields)
        updateQuoteField(field, quote);
    }

  }


  @Override
  public void onPriceUpdated(BaseRecord record)
  {
    ProductEntry entry = (ProductEntry) record;
    // A CancelOrder message type overrides the entry's own action type. The record must be a
    // ProductEntry or the cast fails.
    ActionType actionType = ((entry.messageType == MessageType.CancelOrder) ? ActionType.CancelOrder : entry.actionType);

    switch (actionType)
    {
      case CancelOrder:
        // Cancel completed: stop loading and notify on the UI thread.
        this.setLoading(false);
        final Runnable cancelComplete = new ActionRunnable(13, this);
        AppHelper.runOnUiThread(cancelComplete);
        break;

      default:
        break;
    }
  }


  @Override
  public void onDataChanged(ObserverRegistry model, OrderField field)
  {
    super.onDataChanged(model, field);

    if (model instanceof Quote2)
      updateQuoteField(field, (Quote2) model);
    else if (model instanceof Order3)
      updateOrderField(field, (Order3) model);

  }


  @Override
  public void onLanguageChanged(Language lang)
  {
    // Update page's titles based on current language setting.
    updateTitle();

  }


  @Override
  public void onLayoutModeChanged(ThemeColor color)
  {
    super.onLayoutModeChanged(color);

    // Views may not exist yet when the theme changes, so each is checked before styling.
    if (views.rootView != null)
      views.rootView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));

    if (views.titleBar != null)
      views.titleBar.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));

    if (views.titleTopImage != null)
      views.titleTopImage.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));

    if (views.backButton != null)
      views.backButton.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));

    if (views.titleLabel != null)
      views.titleLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));

  }



  public final void initQuoteFields()
  {
    // Locked because the same list is iterated in setQuote and handed to the quote on register.
    synchronized (quoteFields)
    {
      if (quoteFields.size() > 0)
        quoteFields.clear();


      // Initialize fields needed for this page.
      quoteFields.add(OrderField.LongName);
    }
  }

  public final void initOrderFields()
  {
    // Locked because the same list is iterated in setOrder and handed to the order on register.
    synchronized (orderFields)
    {

      if (orderFields.size() > 0)
        orderFields.clear();


      // Initialize fields needed for this page.
      orderFields.add(OrderField.StockCode);
      orderFields.add(OrderField.Market);
      orderFields.add(OrderField.ORN);
      orderFields.add(OrderField.BSType);
      orderFields.add(OrderField.OrderType);
      orderFields.add(OrderField.Validity);
      orderFields.add(OrderField.IsOrderT1);
      orderFields.add(OrderField.Status);
      orderFields.add(OrderField.Qty);
      orderFields.add(OrderField.Price);
      orderFields.add(OrderField.IsAllowAmendOrCancel);
    }
  }



  public final void updateQuoteField(OrderField field, Quote2 quote)
  {
    // Ignore if field is not recognized for updating.
    if (field.equals(OrderField.None) || quote == null)
      return;


    switch (field)
    {
      case LongName:
        String name = quote.localizedStrings.getText(appModel.language);
        // If the long name is not available, look it up by the quote code.
        if (TextUtils.isEmpty(name))
        {
          if (isDerivatives())
            name = connectionModel.getProductQuote(appModel.language, quote.ric);
          else if (isStockOptions())
            name = connectionModel.getProductAlias(appModel.language, quote.ric);
          else
            name = connectionModel.formatQuoteValue(quote.ric, appModel.language, false);
        }

        postTextLater(views.nameLabel, name);
        break;



      default:

        break;
    }

  }


  public final void updateOrderField(OrderField field, Order3 order)
  {
    // Ignore if field is not recognized for updating.
    if (order == null || field.equals(OrderField.None))
      return;


    switch (field)
    {
      case StockCode:
        {
          String code = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, order.symbol);
          postTextLater(views.symbolLabel, code);
        }
        break;

      case Market:
        // Update the order exchange only if no quote object is set yet.
        if (quote == null)
          postTextWithFormat(views.exchangeLabel, ValueFormatter.getMarketName(order.market, false), CellStyle.Exchange, order.market);
        break;

      case ORN:
        // The label and the order reference number are split onto two lines, for example
        // "label:\r\nnumber".
        String orderNumber = String.format("%s:\r\n%s", AppHelper.getStringRes(StringRes.LBL_ORN), order.orderRefNum);
        postTextLater(views.orderNameLabel, orderNumber);
        break;

      case Status:
      case StatusDetail:
        {
          // Status and StatusDetail share one label; the field that arrived picks which status is
          // shown.
          OrderStatus status = (field == OrderField.StatusDetail) ? order.statusDetail : order.status;
          String sts = ValueFormatter.getOrderStatusName(status, false);
          final Runnable action = new PanelTextUpdateRunnable(this, sts, status, order);
          AppHelper.runOnUiThread(action);
        }
        break;

      case Qty:
        {
          String labelText = AppHelper.getStringRes(!isDerivatives() && !isStockOptions() ? StringRes.LBL_QTY : StringRes.LBL_NUM_OF_CONTRACT);
          postTextLater(views.qtyCaption, labelText);

          String valueText = ValueFormatter.format(QuoteField.FormatQty, order.qty);
          postTextLater(views.qtyValue, valueText);
        }
        break;

      case OrderType:
        {
          String type = order.orderType;
          // Stock order types are named through connectionModel; derivatives and stock options use
          // the trade type label. An empty result falls back to the LBL_OT_LO text.
          if (!isDerivatives() && !isStockOptions())
            type = connectionModel.getQuoteValue(appModel.language, type);
          else
            type = ValueFormatter.getTradeTypeLabel(type);

          if (TextUtils.isEmpty(type))
            type = AppHelper.getStringRes(StringRes.LBL_OT_LO);

          postTextLater(views.orderTypeValue, type);

          // Captions of Price1/Price2/Price3 depend on trigger and stop loss orders.
          String price1Caption = AppHelper.getStringRes(StringRes.LBL_PRICE);

          // These caption checks read the attached order field, not the order parameter. With no
          // attached order both are false, so Price1 shows the plain price caption and Price2 and
          // Price3 are blank.
          if (isTriggerOrder())
            price1Caption = AppHelper.getStringRes(StringRes.LBL_TRIGGER_PRICE);
          else if (isStopLossOrder())
            price1Caption = AppHelper.getStringRes(StringRes.LBL_STOP_GAIN);

          postTextLater(views.price1Caption, price1Caption);

          String price2Caption = "";
          if (isTriggerOrder())
            price2Caption = AppHelper.getStringRes(StringRes.LBL_INITIAL_LOWER_LIMIT);
          else if (isStopLossOrder())
            price2Caption = AppHelper.getStringRes(StringRes.LBL_STOP_LOSS);
          postTextLater(views.price2Caption, price2Caption);

          String price3Caption = "";

          if (isStopLossOrder())
            price3Caption = AppHelper.getStringRes(StringRes.LBL_LOWER_LIMIT);


          postTextLater(views.price3Caption, price3Caption);

          // The extra price rows are shown for trigger and stop loss orders. The second argument
          // is true only for stop loss orders.
          boolean isStopLossVisible = (isTriggerOrder() || isStopLossOrder());
          AppHelper.runOnUiThread(new PanelLayoutRunnable(this, isStopLossVisible, isStopLossOrder()));
        }
        break;

      case Price:
        {
          // Only order types accepted by isSupportedMarket show a numeric price; any other type
          // shows the market price text.
          String strPrice = AppHelper.isSupportedMarket(order.orderType) ? ValueFormatter.format(QuoteField.FormatPrice, order.price) : AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
          postTextLater(views.price1Value, strPrice);
        }
        break;

      case Validity:
      // Validity and IsOrderT1 both feed the same text, so a change to either rebuilds the whole
      // value.
      case IsOrderT1:
        {
          Date date = order.validity;
          // For example, a derivatives order in T+1 status shows its date followed by "(T+1)"; a
          // stock order never gets the suffix.
          String value = isNullOrEpoch(date) ? AppHelper.getStringRes(StringRes.LBL_TODAY) : ValueFormatter.formatDate(QuoteField.Date, date);

          // Suffix (T+1) with order validity date for Derivatives or Stock Options orders in T+1 status.
          String is = ((isDerivatives() || isStockOptions()) && order.isOrderT1 ? "(T+1)" : "");
          value = String.format(Locale.US, "%s%s", value, is);
          postTextLater(views.validityValue, value);
        }
        break;


      case IsAllowAmendOrCancel:
        // Posted to the UI thread because data change callbacks may arrive off it.
        final boolean enabled = order.isAllowAmendOrCancel;
        final Runnable action = new ObserverViewStateTask(this, enabled, 2);
        AppHelper.runOnUiThread(action);
        return;


      case BSType:
        // Update the side dependent UI on the UI thread.
        final boolean isBuy = (order.bsType == OrderSide.Buy);
        final Runnable sideAction = new ChartStateRunnable(this, isBuy, 3);
        AppHelper.runOnUiThread(sideAction);
        break;


      default:

        break;
    }

  }



  public final boolean isDerivatives()
  {
    // subType must be set before this is called, since equals is invoked on it.
    boolean isDerivative = (subType.equals(PageMode.Derivatives));
    return isDerivative;
  }

  public final boolean isStockOptions()
  {
    boolean isStockOptions = (subType.equals(PageMode.StockOpts));
    return isStockOptions;
  }

  public final boolean isStopLossOrder()
  {
    boolean isStopLoss = false;


    // Both checks read the attached order, so they are false whenever no order is set or its type
    // is empty.
    if (order != null && !TextUtils.isEmpty(order.orderType))
      isStopLoss = order.orderType.equals("211");

    return isStopLoss;
  }

  public final boolean isTriggerOrder()
  {
    boolean isTriggerOrder = false;


    if (order != null && !TextUtils.isEmpty(order.orderType))
      isTriggerOrder = order.orderType.equals("212");

    return isTriggerOrder;
  }



}
