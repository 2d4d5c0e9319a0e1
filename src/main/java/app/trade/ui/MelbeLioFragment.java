/*
 * Edits the price, trigger price, stop price and quantity of one existing order and shows that
 * order's details next to its product quote. setOrder registers the fragment as an observer of an
 * Order3, copies its values into the numeric fields and then calls setProduct, which observes the
 * matching Quote2 and, on pages that are neither derivatives nor stock options, sends an
 * instrument info request. The field mode picks which input the number pad is editing: 0 price, 1
 * trigger, 2 stop, 3 quantity, 4 none. Typed text is kept apart from the numeric values until
 * convertValuesForMode parses it and rounds it to the tick table named by priceCode.
 * onPriceUpdated clears the loading state when replies arrive, and onPause detaches from both
 * order and product.
 */
package app.trade.ui;

import android.app.Activity;
import android.content.Context;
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
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.util2.DataUtils;
import app.cell.VisibilityUpdateRunnable;
import app.chart.ChartStateRunnable;
import app.res.TaskDispatcher;
import app.lang.Language;
import model.BaseRecord;
import model.ProductEntry;
import app.message.MessageType;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.ui3.InputPadType;
import app.ui3.NumPadListener;
import app.ui3.OrderFieldType;
import app.base.ObserverRegistry;
import app.order.Order3;
import app.model.Sample;
import app.protocol.ActionType;
import app.protocol.Message2;
import app.quote3.Quote2;
import app.action.BaseRequest;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.OrderRequests;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.ui5.WorkspaceFragment;

public class MelbeLioFragment extends WorkspaceFragment implements NumPadListener {

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Created once in onViewCreated and kept invisible until showNumPad. onDestroyView clears its
     * listener and this reference.
     */
    public TCUCNumPadView numPadView;

    /**
     * Holds every view bound in onCreateView. Those views stay null until the layout is inflated,
     * which is why most view updates check for null first.
     */
    public final DataContext views = new DataContext();
    /**
     * The quote fields this fragment observes. The same list object is passed to addObservers, and
     * each read or rebuild locks on it.
     */
    public final ArrayList<OrderField> productFields = new ArrayList<>();
    /**
     * The order fields this fragment observes, guarded by its own lock in the same way as
     * productFields.
     */
    public final ArrayList<OrderField> orderFields = new ArrayList<>();

    /**
     * Committed numeric values. Prices are in display units, and each step multiplies by the
     * product's priceScale, rounds or steps, and divides back.
     */
    public double price = 0.0, triggerPrice = 0.0, stopPrice = 0.0;
    /**
     * lotSize starts at 1, and TradeLotSize replaces any non-positive size with 1, so within this
     * class the quantity division never divides by zero.
     */
    public long quantity = 0L, lotSize = 1L;

    /**
     * Tick table code passed to pageHelper for rounding and stepping. It is set from the quote's
     * spread fields in updateProductField.
     */
    public String priceCode = null;

    public boolean priceInputEnabled = true, qtyInputEnabled = true;
    /**
     * Text typed on the number pad for each field. It is turned into the numeric fields only by
     * convertValuesForMode.
     */
    public String priceText = null, triggerText = null, stopText = null, qtyText = null;
    /**
     * Starts at 4, meaning no field is under number pad edit.
     */
    public int mode = 4;

    /**
     * An order number waiting to be looked up. onResume or a postback in onDataLoaded uses it to
     * fetch the order.
     */
    public String orderNumber = null;

    public Order3 order = null;

    public Quote2 product = null;

    public MelbeLioFragment() {
        // Derivative and stock option pages start at one contract, and other pages start at zero.
        this.quantity = (isDerivatives() || isStockOptions()) ? 1L : 0L;
        this.priceCode = null;
        this.lotSize = 1L;
        this.priceText = "";
        this.triggerText = "";
        this.stopText = "";
        this.qtyText = "";
        this.qtyInputEnabled = true;

        AppHelper.runOnUiThread(new androidx.activity.UiRefreshTask(10, this));
        // Input stays disabled until an OrderType update finds a supported order type with a
        // positive price.
        setInputEnabled(false);

        this.mainType = PageId.MelbeLio;

        // Both field lists are filled here so that they exist before the first setOrder or
        // setProduct call.
        initProductFields();
        initOrderFields();
    }

    /**
     * Steps the main price one tick up when the button tag is "1" and down otherwise. Any pending
     * pad text is committed first, and the mode is set to 4 so the pad no longer owns a field.
     * Example: price 1.25 with priceScale 100 is stepped as 125 and the result is divided by 100.
     */
    public static void onPrice1Click(MelbeLioFragment source, View sender) {
        if (source.priceInputEnabled && sender != null && sender instanceof Button) {
            Object tag = ((Button) sender).getTag();
            boolean isUp = tag != null && tag.equals("1");

            source.convertValuesForMode();

            source.mode = 4;

            source.refreshAllFields();

            Quote2 product = source.product;
            double ratio = product != null ? product.priceScale : 1.0;

            // alignToTick returns NaN when no product is loaded, so the price becomes NaN until a
            // quote is bound.
            source.price = source.alignToTick(source.price * ratio, isUp) / ratio;

            source.refreshPrice1(true);
            source.refreshPriceLabel(true);
        }
    }

    public static void onPrice2Click(MelbeLioFragment source, View sender) {
        if (source.priceInputEnabled && sender != null && sender instanceof Button) {
            Object tag = ((Button) sender).getTag();
            boolean isUp = tag != null && tag.equals("1");

            source.convertValuesForMode();

            source.mode = 4;

            source.refreshAllFields();

            Quote2 product = source.product;
            double ratio = product != null ? product.priceScale : 1.0;

            // On a trigger order whose trigger price is not yet positive, the first press copies
            // the main price instead of stepping. Any other order type always steps.
            source.triggerPrice = (!source.isTriggerOrder() || source.triggerPrice > 0.0) ? source.alignToTick(source.triggerPrice * ratio, isUp) / ratio : source.price;

            source.refreshPrice2(true);
            source.refreshPriceLabel2(true);
        }
    }

    public static void onPrice3Click(MelbeLioFragment source, View sender) {
        if (source.priceInputEnabled && sender != null && sender instanceof Button) {
            Object tag = ((Button) sender).getTag();
            boolean isUp = tag != null && tag.equals("1");

            source.convertValuesForMode();

            source.mode = 4;

            source.refreshAllFields();

            Quote2 product = source.product;
            double ratio = product != null ? product.priceScale : 1.0;

            // Works like the trigger price: a trigger order with no positive stop price takes the
            // main price on the first press.
            source.stopPrice = (!source.isTriggerOrder() || source.stopPrice > 0.0) ? source.alignToTick(source.stopPrice * ratio, isUp) / ratio : source.price;

            source.refreshPrice3(true);
            source.refreshPriceLabel3(true);
        }
    }

    /**
     * Steps the quantity by one lot, or does nothing while quantity input is disabled.
     */
    public static void onPrice4Click(MelbeLioFragment source, View sender) {
        if (source.qtyInputEnabled && sender != null && sender instanceof Button) {
            Object tag = ((Button) sender).getTag();
            boolean isUp = tag != null && tag.equals("1");

            source.convertValuesForMode();

            source.mode = 4;

            source.refreshAllFields();

            long qty = source.quantity;
            long lotSize = source.lotSize;

            qty = isUp ? qty + lotSize : qty - lotSize;
            source.quantity = qty;
            // Negative results clamp to 0, and other results round down to a whole lot. Example:
            // quantity 250 with lot size 100 becomes 350 going up, which rounds to 300. Going down
            // it becomes 150, which rounds to 100.
            source.quantity = qty < 0L ? 0L : (qty / lotSize) * lotSize;

            source.refreshQty(true);
            source.refreshQtyLabel(true);
        }
    }

    /// Data Binding
    public final void setOrder(Order3 newOrder) {
        // Replaces the observed order. The old order is unregistered before the new one is
        // registered with a freshly built field list. Each field is then pushed from the order, or
        // from a blank Order3 when the order is null so that the labels clear. Finally the
        // matching quote is bound through setProduct.
        String symbol = null;

        if (newOrder == null) {
            this.orderNumber = null;
        }

        ObserverRegistry current = this.order;

        if (current != null) {
            current.unregister(this);
            this.order = null;
        }

        if (newOrder != null) {
            this.order = newOrder;

            initOrderFields();

            this.order.addObservers(this, this.orderFields);
        }

        Order3 display = this.order == null ? new Order3(null) : this.order;

        synchronized (this.orderFields) {
            for (OrderField field : this.orderFields) {
                updateOrderField(field, display);
            }
        }

        if (this.order != null) {
            double orderPrice = this.order.price;
            long qty = this.order.qty;

            // Commits any text still being typed before the order's values overwrite the numeric
            // fields.
            if (mode == 0 || mode == 1 || mode == 2 || mode == 3) {
                convertValuesForMode();
            }

            boolean enableTrigger = isTriggerOrder() || isStopGainOrder();
            boolean enableStop = isStopGainOrder();
            // Rounding here uses the order's priceMultiplier, while step buttons and parsePrice
            // use the product's priceScale.
            double ratio = this.order.priceMultiplier;

            if (!Double.isNaN(orderPrice)) {
                this.price = appContext.pageHelper.roundToTick(priceCode, orderPrice * ratio) / ratio;
            }

            // no trigger or stop price is taken from the order, so these branches never run
            if (!Double.isNaN(Double.NaN) && enableTrigger) {
                this.triggerPrice = appContext.pageHelper.roundToTick(priceCode, ratio * Double.NaN / ratio);
            }

            if (!Double.isNaN(Double.NaN) && enableStop) {
                this.stopPrice = appContext.pageHelper.roundToTick(priceCode, Double.NaN * ratio / ratio);
            }

            // A negative order quantity leaves the current quantity unchanged.
            if (qty >= 0L) {
                quantity = qty;
            }

            refreshQtyLabel(true);
            refreshPriceLabel(true);
            refreshPriceLabel2(true);
            refreshPriceLabel3(true);
            refreshPrice1(true);
            refreshPrice2(true);
            refreshPrice3(true);
            refreshQty(true);

            boolean showTrigger = isTriggerOrder() || isStopGainOrder();
            boolean showStop = isStopGainOrder();

            // Shows or hides the trigger and stop rows, depending on whether the order type is
            // trigger or stop-gain.
            AppHelper.runOnUiThread(new LayoutVisibilityRunnable(this, showTrigger, showStop));
        }

        if (this.order != null) {
            if (!isDerivatives() && !isStockOptions()) {
                // On cash pages the symbol is normalized with the order's market before the quote
                // lookup, and derivative and option symbols are used as given.
                symbol = AppHelper.normalizeCode(this.order.symbol, this.order.market, 2);
            } else {
                symbol = this.order.symbol;
            }
        }

        setProduct(quoteStore.getQuote(symbol, true));
    }

    /**
     * Replaces the observed quote and then pushes every product field, using a blank Quote2 when
     * none is bound. Only pages that are neither derivatives nor stock options request instrument
     * info.
     */
    public final void setProduct(Quote2 newProduct) {
        ObserverRegistry current = this.product;

        if (current != null) {
            current.unregister(this);
            this.product = null;
        }

        if (newProduct != null) {
            this.product = newProduct;

            initProductFields();

            this.product.addObservers(this, this.productFields);

            if (!isDerivatives() && !isStockOptions()) {
                boolean requested = true;

                // Loading stays on until onPriceUpdated receives the instrument info reply for the
                // same symbol. If no request could be built, it is cleared straight away below.
                setLoading(true);

                Order3 currentOrder = this.order;
                Message2 request;

                if (currentOrder != null && (request = OrderRequests.instrumentInfoRequest(currentOrder.symbol, currentOrder.market, this.appModel.marketType)) != null) {
                    // The request context carries the order's client id, symbol and market.
                    BaseRequest context = new BaseRequest(this.order.clientId);
                    context.comment = this.order.symbol;
                    context.route = this.order.market;

                    requestInfo(request, context);
                } else {
                    requested = false;
                }

                if (!requested) {
                    setLoading(false);
                }
            }
        }

        Quote2 display = this.product == null ? new Quote2(null) : this.product;

        synchronized (this.productFields) {
            for (OrderField field : this.productFields) {
                updateProductField(field, display);
            }
        }
    }

    /**
     * Writes one order field to its view. A null order or the None field does nothing. Text
     * updates are posted through postTextLater, and state changes go through runnables posted on
     * the UI thread.
     */
    public final void updateOrderField(OrderField field, Order3 order) {
        if (order == null || field.equals(OrderField.None)) {
            return;
        }

        switch (field) {
            case Market:
                // The exchange label is filled from the order only while no quote is bound.
                if (this.product == null) {
                    postTextWithFormat(this.views.lblExchange, ValueFormatter.getMarketName(order.market, false), CellStyle.Exchange, order.market);
                }
                return;
            case ORN:
                postTextLater(this.views.lblOrderName, String.format("%s:\r\n%s", AppHelper.getStringRes(StringRes.LBL_ORN), order.orderRefNum));
                return;
            case BSType: {
                boolean isBuy = order.bsType == OrderSide.Buy;
                AppHelper.runOnUiThread(new VisibilityUpdateRunnable(this, isBuy, 2));
                return;
            }
            case Status:
            case StatusDetail: {
                OrderStatus status = field == OrderField.StatusDetail ? order.statusDetail : order.status;
                String statusText = ValueFormatter.getOrderStatusName(status, false);
                AppHelper.runOnUiThread(new TextUpdateRunnable(this, statusText, status, order));
                return;
            }
            case Validity:
            case IsOrderT1: {
                Date date = order.validity;
                // A null or epoch validity shows the "today" label. The "(T+1)" suffix is added
                // only on derivative or option pages when isOrderT1 is set.
                String dateText = android.support.v4.media.CompatUtils.isNullOrEpoch(date) ? AppHelper.getStringRes(StringRes.LBL_TODAY) : ValueFormatter.formatDate(QuoteField.Date, date);
                String extraState = (!isDerivatives() && !isStockOptions()) || !order.isOrderT1 ? "" : "(T+1)";

                postTextLater(this.views.lblValidity, String.format(Locale.US, "%s%s", dateText, extraState));
                return;
            }
            case IsAllowAmendOrCancel: {
                boolean canAmendCancel = order.isAllowAmendOrCancel;
                AppHelper.runOnUiThread(new ChartStateRunnable(this, canAmendCancel, 2));
                return;
            }
            case StockCode:
                postTextLater(this.views.lblSymbol, ValueFormatter.formatExtraField(QuoteField.FormatSymbol, order.symbol));
                return;
            case OrderType: {
                // This is the point where price and quantity input first become enabled: it needs
                // a supported order type and a positive price.
                setInputEnabled(AppHelper.isSupportedMarket(order.orderType) && !Double.isNaN(order.price) && order.price > 0.0);

                String orderType = order.orderType;
                String label;

                if (!isDerivatives() && !isStockOptions()) {
                    Language language = this.appModel.language;
                    label = marketState.getQuoteValue(language, orderType);
                } else {
                    label = ValueFormatter.getTradeTypeLabel(orderType);
                }

                // An empty label falls back to the LBL_OT_LO string.
                String text = TextUtils.isEmpty(label) ? AppHelper.getStringRes(StringRes.LBL_OT_LO) : label;

                postTextLater(this.views.lblOrderType, text);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Writes one quote field. The spread fields rebuild priceCode and re-round all three prices to
     * it. The lot size field updates lotSize.
     */
    public final void updateProductField(OrderField field, Quote2 product) {
        if (field.equals(OrderField.None) || product == null) {
            return;
        }

        MarketState model = marketState;
        String ric = product.ric;

        switch (field) {
            case LongName: {
                AppSettings settings = this.appModel;
                // The localized name comes first. When it is empty, the market state supplies a
                // name by ric, with a different lookup for each page type.
                String quote = product.localizedStrings.getText(settings.language);

                if (TextUtils.isEmpty(quote)) {
                    if (isDerivatives()) {
                        quote = model.getProductQuote(settings.language, ric);
                    } else if (isStockOptions()) {
                        quote = model.getProductAlias(settings.language, ric);
                    } else {
                        quote = model.formatQuoteValue(ric, settings.language, false);
                    }
                }

                postTextLater(this.views.lblName, quote);
                return;
            }
            case SpreadCode:
            case TradeSpreadCode: {
                // A trade spread code string takes priority. Otherwise the integer spreadCode is
                // used, with Integer.MIN_VALUE meaning it is absent.
                if (!TextUtils.isEmpty(product.tradeSpreadCode)) {
                    this.priceCode = product.tradeSpreadCode;
                } else {
                    int priceSpread = product.spreadCode;

                    if (priceSpread == Integer.MIN_VALUE) {
                        String quoteCurrency = "F0_1";
                        String quote = "";
                        String formatPrice = null;

                        if (isDerivatives()) {
                            if (!TextUtils.isEmpty(ric)) {
                                Sample alias = model.productAliases.containsKey(ric) ? model.productAliases.get(ric) : null;

                                if (alias != null) {
                                    // The inner format builds a pattern and the outer format fills
                                    // it. Example: count 2 and low 0.01 give the pattern
                                    // "F2_%.2f", which becomes "F2_0.01".
                                    formatPrice = String.format(Locale.US, String.format(Locale.US, "F%d_%%.%df", Integer.valueOf(alias.count), Integer.valueOf(alias.count)), alias.low);
                                }

                                // With no alias for the ric, the code falls back to "F0_1". An
                                // empty ric leaves quote empty, so priceCode becomes "".
                                quote = !TextUtils.isEmpty(formatPrice) ? formatPrice : quoteCurrency;
                            }

                            this.priceCode = quote;
                        } else if (isStockOptions()) {
                            if (!TextUtils.isEmpty(ric)) {
                                Sample alias = model.productCfgMap.containsKey(ric) ? model.productCfgMap.get(ric) : null;

                                if (alias != null) {
                                    formatPrice = String.format(Locale.US, String.format(Locale.US, "F%d_%%.%df", Integer.valueOf(alias.count), Integer.valueOf(alias.count)), alias.low);
                                }

                                quote = !TextUtils.isEmpty(formatPrice) ? formatPrice : quoteCurrency;
                            }

                            this.priceCode = quote;
                        }
                    } else {
                        // On pages that are neither derivatives nor options, a missing spreadCode
                        // leaves priceCode as it was. A present one is stored as its decimal text.
                        this.priceCode = String.format(Locale.US, "%d", Integer.valueOf(priceSpread));
                    }
                }

                // Rounding all three prices again keeps them on the new tick table.
                double ratio = product.priceScale;

                this.price = appContext.pageHelper.roundToTick(this.priceCode, this.price * ratio) / ratio;
                this.triggerPrice = appContext.pageHelper.roundToTick(this.priceCode, this.triggerPrice * ratio) / ratio;
                this.stopPrice = appContext.pageHelper.roundToTick(this.priceCode, this.stopPrice * ratio) / ratio;

                refreshPrice1(true);
                refreshPrice2(true);
                refreshPrice3(true);
                return;
            }
            case TradeLotSize: {
                long size = product.lotSize;
                this.lotSize = size <= 0L ? 1L : size;

                refreshQty(true);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Shows the main price. A market-price order shows a blank value and, when a market label
     * exists, the special price label. While the price is under pad edit (mode 0, bShow), the
     * typed text is shown instead of the committed value.
     */
    public final void refreshPrice1(boolean bShow) {
        boolean isMarket = isMarketPrice();
        String market = "";

        String priceText1 = !Double.isNaN(this.price) && this.price > 0.0 ? ValueFormatter.format(QuoteField.TicketPrice, this.price) : "";
        String priceText2 = !TextUtils.isEmpty(priceText1) ? formatPriceString(priceText1) : "";
        String priceText3 = formatPriceString(this.priceText);

        // In mode 0 or with no order, displayMarket is null, and the market label text is chosen
        // from that.
        String displayMarket = (this.mode != 0 && this.order != null) ? this.order.orderType : null;

        if (!AppHelper.isSupportedMarket(displayMarket)) {
            market = AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
        }

        String displayText = priceText2;

        if (isMarket) {
            // A single space rather than "" is posted for market-price orders.
            displayText = " ";
        } else if (bShow && this.mode == 0) {
            displayText = priceText3;
        }

        boolean showMarket = isMarket && !TextUtils.isEmpty(market);

        AppHelper.runOnUiThread(() -> { if (this.views.lblSpecialPrice1 != null) this.views.lblSpecialPrice1.setVisibility(showMarket ? View.VISIBLE : View.GONE); });

        postTextLater(this.views.lblSpecialPrice1, market);
        postTextLater(this.views.lblPrice1, displayText);
    }

    /**
     * Shows the trigger price. It shows the typed text only while mode is 1 and bShow is set, and
     * a non-positive price shows blank.
     */
    public final void refreshPrice2(boolean bShow) {
        double price = this.triggerPrice;

        String priceText1 = price > 0.0 ? ValueFormatter.format(QuoteField.TicketPrice, price) : "";
        String priceText2 = !TextUtils.isEmpty(priceText1) ? formatPriceString(priceText1) : "";
        String priceText3 = formatPriceString(this.triggerText);
        String displayText = bShow && this.mode == 1 ? priceText3 : priceText2;

        postTextLater(this.views.lblPrice2, displayText);
    }

    /**
     * Shows the stop price. It shows the typed text only while mode is 2 and bShow is set.
     */
    public final void refreshPrice3(boolean bShow) {
        double price = this.stopPrice;

        String priceText1 = price > 0.0 ? ValueFormatter.format(QuoteField.TicketPrice, price) : "";
        String priceText2 = !TextUtils.isEmpty(priceText1) ? formatPriceString(priceText1) : "";
        String priceText3 = formatPriceString(this.stopText);
        String displayText = bShow && this.mode == 2 ? priceText3 : priceText2;

        postTextLater(this.views.lblPrice3, displayText);
    }

    /**
     * Shows the committed quantity, or blank when it is not positive. In mode 3 with bShow it
     * shows the typed text parsed as a long, and blank if that is not positive.
     */
    public final void refreshQty(boolean bShow) {
        long qty = this.quantity;
        String qtyText2;

        if (qty > 0L) {
            long lotSize = this.lotSize;

            if (lotSize > 0L && qty > 0L) {
                long lots = qty / lotSize;

                // the lot count text is built but not displayed
                String.format(Locale.US, "(%s)", ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(lots)));
            }

            qtyText2 = ValueFormatter.format(QuoteField.FormatQty, this.quantity);
        } else {
            qtyText2 = "";
        }

        if (bShow && this.mode == 3) {
            long qtyDisplay = DataUtils.toLongOr(0L, this.qtyText, false);

            qtyText2 = qtyDisplay > 0L ? ValueFormatter.format(QuoteField.FormatQty, Long.valueOf(qtyDisplay)) : "";
        }

        postTextLater(this.views.lblQty, qtyText2);
    }

    /**
     * The caption depends on the order type, with separate texts for trigger orders, stop-gain
     * orders and plain price orders.
     */
    public final void refreshPriceLabel(boolean bShow) {
        String label = AppHelper.getStringRes(StringRes.LBL_PRICE);

        label = isTriggerOrder() ? AppHelper.getStringRes(StringRes.LBL_TRIGGER_PRICE) : isStopGainOrder() ? AppHelper.getStringRes(StringRes.LBL_STOP_GAIN) : label;

        postTextLater(this.views.lblCapPrice1, label);
        setPriceLabelState(this.views.btnPrice1, bShow);
    }

    /**
     * The second caption is empty for order types that are neither trigger nor stop-gain.
     */
    public final void refreshPriceLabel2(boolean bShow) {
        String label = "";

        label = isTriggerOrder() ? AppHelper.getStringRes(StringRes.LBL_INITIAL_LOWER_LIMIT) : isStopGainOrder() ? AppHelper.getStringRes(StringRes.LBL_STOP_LOSS) : label;

        postTextLater(this.views.lblCapPrice2, label);
        setPriceLabelState(this.views.btnPrice2, bShow);
    }

    /**
     * The third caption appears only for stop-gain orders.
     */
    public final void refreshPriceLabel3(boolean bShow) {
        String label = "";

        label = isStopGainOrder() ? AppHelper.getStringRes(StringRes.LBL_LOWER_LIMIT) : label;

        postTextLater(this.views.lblCapPrice3, label);
        setPriceLabelState(this.views.btnPrice3, bShow);
    }

    /**
     * Derivative and option pages label the quantity as a number of contracts.
     */
    public final void refreshQtyLabel(boolean bShow) {
        String label = AppHelper.getStringRes(isDerivatives() || isStockOptions() ?
                StringRes.LBL_NUM_OF_CONTRACT : StringRes.LBL_QTY);

        postTextLater(this.views.lblCapQty, label);
        setPriceLabelState(this.views.btnQty, bShow);
    }

    /**
     * Re-applies the theme colours and images. Each view is checked because this can run before
     * onCreateView binds them.
     */
    @Override
    public final void onLayoutModeChanged(ThemeColor theme) {
        super.onLayoutModeChanged(theme);

        ViewGroup rootView = this.views.rootView;

        if (rootView != null) {
            rootView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        }

        if (this.views.viewTitle != null) {
            this.views.viewTitle.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
        }

        if (this.views.imgTitleTop != null) {
            this.views.imgTitleTop.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
        }

        if (this.views.btnBack != null) {
            this.views.btnBack.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
        }

        if (this.views.lblTitle != null) {
            this.views.lblTitle.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));
        }
    }

    /**
     * Inflates the layout and binds each view into the views holder. Listeners are attached later,
     * in onViewCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutRes.tc_amend_order_view_ctrl, container, false);
        this.views.rootView = (ViewGroup) view;

        this.views.lblTitle = (TextView) view.findViewById(IdRes.lbl_Title);
        this.views.imgTitleTop = (ImageView) view.findViewById(IdRes.imgTitleTop);

        this.views.viewTitle = (RelativeLayout) view.findViewById(IdRes.viewTitle);
        this.views.btnBack = (CustImageButton) view.findViewById(IdRes.btn_Back);

        this.views.lblOrderName = (TextView) view.findViewById(IdRes.lbl_OrderName);
        this.views.lblName = (TextView) view.findViewById(IdRes.lbl_Name);
        this.views.lblSymbol = (TextView) view.findViewById(IdRes.lbl_Symbol);
        this.views.lblExchange = (TextView) view.findViewById(IdRes.lbl_Exchg);
        this.views.btnConfirm = (Button) view.findViewById(IdRes.btn_Confirm);

        // Order Status
        TextView capStatus = (TextView) view.findViewById(IdRes.lblCap_Status);
        this.views.lblStatus = (TextView) view.findViewById(IdRes.lblVal_Status);

        // Order Type
        TextView capOrderType = (TextView) view.findViewById(IdRes.lblCap_OrderType);
        this.views.lblOrderType = (TextView) view.findViewById(IdRes.lblVal_OrderType);

        // Validity
        TextView capValidity = (TextView) view.findViewById(IdRes.lblCap_Validity);
        this.views.lblValidity = (TextView) view.findViewById(IdRes.lblVal_Validity);

        this.views.containerPrice1 = (RelativeLayout) view.findViewById(IdRes.container_PriceInput1);
        this.views.containerPrice2 = (RelativeLayout) view.findViewById(IdRes.container_PriceInput2);
        this.views.containerPrice3 = (RelativeLayout) view.findViewById(IdRes.container_PriceInput3);
        this.views.containerQty = (RelativeLayout) view.findViewById(IdRes.container_Qty);

        // PRICE
        this.views.btnPriceUp1 = (Button) view.findViewById(IdRes.btn_PriceUp_1);
        this.views.btnPriceDown1 = (Button) view.findViewById(IdRes.btn_PriceDw_1);
        this.views.btnPrice1 = (Button) view.findViewById(IdRes.btn_Price1);
        this.views.lblCapPrice1 = (TextView) view.findViewById(IdRes.lblCap_Price1);
        this.views.lblPrice1 = (TextView) view.findViewById(IdRes.lblVal_Price1);
        this.views.lblSpecialPrice1 = (TextView) view.findViewById(IdRes.lblVal_SpecialPrice1);

        this.views.btnPriceUp2 = (Button) view.findViewById(IdRes.btn_PriceUp_2);
        this.views.btnPriceDown2 = (Button) view.findViewById(IdRes.btn_PriceDw_2);
        this.views.btnPrice2 = (Button) view.findViewById(IdRes.btn_Price2);
        this.views.lblCapPrice2 = (TextView) view.findViewById(IdRes.lblCap_Price2);
        this.views.lblPrice2 = (TextView) view.findViewById(IdRes.lblVal_Price2);

        this.views.btnPriceUp3 = (Button) view.findViewById(IdRes.btn_PriceUp_3);
        this.views.btnPriceDown3 = (Button) view.findViewById(IdRes.btn_PriceDw_3);
        this.views.btnPrice3 = (Button) view.findViewById(IdRes.btn_Price3);
        this.views.lblCapPrice3 = (TextView) view.findViewById(IdRes.lblCap_Price3);
        this.views.lblPrice3 = (TextView) view.findViewById(IdRes.lblVal_Price3);

        // QTY
        this.views.btnQtyUp = (Button) view.findViewById(IdRes.btn_QtyUp);
        this.views.btnQtyDown = (Button) view.findViewById(IdRes.btn_QtyDw);
        this.views.btnQty = (Button) view.findViewById(IdRes.btn_Qty);
        this.views.lblCapQty = (TextView) view.findViewById(IdRes.lblCap_Qty);
        this.views.lblQty = (TextView) view.findViewById(IdRes.lblVal_Qty);

        return view;
    }

    /**
     * Clears the pad's listener before releasing the pad, so that pad input can no longer reach
     * this fragment once its views are gone.
     */
    @Override
    public final void onDestroyView() {
        TCUCNumPadView view = this.numPadView;

        if (view != null) {
            view.listener = null;
            this.numPadView = null;
        }

        super.onDestroyView();
    }

    /**
     * Commits the text of the field under edit into its numeric value. It then rewrites the text
     * in canonical form and redraws that field without the typed-text view. Modes outside 0 to 3
     * do nothing.
     */
    public final void convertValuesForMode() {
        switch (this.mode) {
            case 0:
                // Market-price orders always commit a zero price and empty text.
                this.price = isMarketPrice() ? 0.0 : parsePrice(this.priceText, true);
                this.priceText = isMarketPrice() ? "" : formatPrice(this.price);

                refreshPrice1(false);
                break;
            case 1:
                this.triggerPrice = parsePrice(this.triggerText, true);
                this.triggerText = formatPrice(this.triggerPrice);

                refreshPrice2(false);
                break;
            case 2:
                this.stopPrice = parsePrice(this.stopText, true);
                this.stopText = formatPrice(this.stopPrice);

                refreshPrice3(false);
                break;
            case 3: {
                // lotSize is at least 1 here, so the division is defined.
                long lotCount = DataUtils.toLongOr(0L, this.qtyText, false);
                long lotSize = this.lotSize;
                long ceilCount = lotCount / lotSize;

                // Only counts of one lot or more are rounded down to whole lots. Example: "2500"
                // with lot size 1000 becomes 2000, while "500" stays 500.
                if (lotCount >= lotSize) {
                    lotCount = ceilCount * lotSize;
                }

                this.quantity = lotCount;
                this.qtyText = formatQty(lotCount);

                refreshQty(false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Leaves any edit and redraws the captions. The exchange label shows only on pages that are
     * neither derivatives nor options. An order number stored by onDataLoaded without a postback
     * is looked up here.
     */
    @Override
    public final void onResume() {
        super.onResume();

        this.mode = 4;
        refreshAllFields();

        View exchange = this.views.lblExchange;

        if (exchange != null) {
            exchange.setVisibility(!isDerivatives() && !isStockOptions() ? View.VISIBLE : View.GONE);
        }

        if (!TextUtils.isEmpty(this.orderNumber) && this.order == null) {
            String number = this.orderNumber;
            boolean derivatives = isDerivatives();
            boolean stockOptions = isStockOptions();

            setOrder(userModel.getOrCreateOrder(number, false, derivatives, stockOptions));
        }
    }

    /**
     * Returns NaN when no quote is bound. A zero price takes a starting value from the nominal
     * price, or else from the previous close, and returns it without a tick step. Any other value
     * is stepped one tick.
     */
    public final double alignToTick(double priceValue, boolean isUp) {
        Quote2 product = this.product;

        if (product == null) {
            return Double.NaN;
        }

        boolean usedBasePrice = false;

        if (priceValue == 0.0) {
            double ratio;
            double basePrice;

            if (product != null) {
                ratio = product.priceScale;

                if (!Double.isNaN(product.nominal) && product.nominal > 0.0) {
                    basePrice = product.nominal;
                } else if (!Double.isNaN(product.prevClose) && product.prevClose > 0.0) {
                    basePrice = product.prevClose;
                } else {
                    basePrice = 0.0;
                }
            } else {
                ratio = 1.0;
                basePrice = 0.0;
            }

            // Example: price 0, nominal 10.5 and priceScale 1 give 10.5, which is returned as is.
            // With no positive nominal or previous close, the value stays 0 and is stepped from 0
            // instead.
            priceValue = ratio * basePrice;

            if (priceValue > 0.0) {
                usedBasePrice = true;
            }
        }

        if (!usedBasePrice) {
            priceValue = isUp ? appContext.pageHelper.addTick(this.priceCode, priceValue) : appContext.pageHelper.subtractTick(this.priceCode, priceValue);
        }

        return priceValue;
    }

    /**
     * Attaches click listeners to each bound button, passing small integer selectors, and creates
     * the number pad once, hidden, offering only the NumPad input type.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.views.btnPriceDown1 != null) {
            this.views.btnPriceDown1.setOnClickListener(new ModeResetClickListener(this, 1));
        }

        if (this.views.btnPriceUp1 != null) {
            this.views.btnPriceUp1.setOnClickListener(new ModeResetClickListener(this, 2));
        }

        if (this.views.btnPriceDown2 != null) {
            this.views.btnPriceDown2.setOnClickListener(new MelbeLioClickListener(this, 1));
        }

        if (this.views.btnPriceUp2 != null) {
            this.views.btnPriceUp2.setOnClickListener(new SubmitOrderClickListener(this, 1));
        }

        if (this.views.btnPriceDown3 != null) {
            this.views.btnPriceDown3.setOnClickListener(new ModeSwitchClickListener(this, 1));
        }

        if (this.views.btnPriceUp3 != null) {
            this.views.btnPriceUp3.setOnClickListener(new ModeSwitchClickListener(this, 1));
        }

        if (this.views.btnQtyDown != null) {
            this.views.btnQtyDown.setOnClickListener(new ModeSwitchTwoClickListener(this, 1));
        }

        if (this.views.btnQtyUp != null) {
            this.views.btnQtyUp.setOnClickListener(new ModeSwitchThreeClickListener(this, 1));
        }

        if (this.views.btnPrice1 != null) {
            this.views.btnPrice1.setOnClickListener(new ModeResetClickListener(this, 3));
        }

        if (this.views.btnPrice2 != null) {
            this.views.btnPrice2.setOnClickListener(new ModeSwitchClickListener(this, 0));
        }

        if (this.views.btnPrice3 != null) {
            this.views.btnPrice3.setOnClickListener(new ModeSwitchTwoClickListener(this, 0));
        }

        if (this.views.btnQty != null) {
            this.views.btnQty.setOnClickListener(new ModeSwitchThreeClickListener(this, 0));
        }

        if (this.views.btnBack != null) {
            this.views.btnBack.setOnClickListener(new ModeResetClickListener(this, 0));
        }

        if (this.views.btnConfirm != null) {
            this.views.btnConfirm.setOnClickListener(new MelbeLioClickListener(this, 0));
        }

        if (this.numPadView == null) {
            this.numPadView = appContext.displayHelper.createNumPadView();

            this.numPadView.setAvailableModes(new ArrayList<>(Arrays.asList(new InputPadType[]{InputPadType.NumPad})));
            this.numPadView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Treats the order as a market-price order when its type is not supported. It also does so
     * when no order is loaded, because null is then passed to isSupportedMarket.
     */
    public final boolean isMarketPrice() {
        String displayMarket = this.order != null ? this.order.orderType : null;

        return !AppHelper.isSupportedMarket(displayMarket);
    }

    // OVERRIDES
    @Override
    public final void onViewText(View sender, String value) {
        // Input from the view commits the value and ends the edit instead of moving to the next
        // field.
        applyNumPadInput(value, Boolean.FALSE);
    }

    /**
     * Moves pad input through the fields in order. The value is stored in the current field's
     * text, and the next field's text is filled from its committed value. After price comes
     * trigger for trigger and stop-gain orders, otherwise quantity. After trigger comes stop for
     * stop-gain orders, otherwise quantity. After stop comes quantity, and after quantity the edit
     * ends.
     */
    public final void applyNumPadInput(String value, Boolean moveNext) {
        int newMode = 1;

        switch (this.mode) {
            case 0:
                this.priceText = value;

                if (isTriggerOrder() || isStopGainOrder()) {
                    this.triggerText = formatPrice(this.triggerPrice);
                } else {
                    this.qtyText = formatQty(this.quantity);
                    newMode = 3;
                }
                break;
            case 1:
                this.triggerText = value;

                if (isStopGainOrder()) {
                    this.stopText = formatPrice(this.stopPrice);
                    newMode = 2;
                } else {
                    this.qtyText = formatQty(this.quantity);
                    newMode = 3;
                }
                break;
            case 2:
                this.stopText = value;
                this.qtyText = formatQty(this.quantity);
                newMode = 3;
                break;
            case 3:
                this.qtyText = value;
                newMode = 4;
                break;
            default:
                newMode = 4;
                break;
        }

        // The pad closes when input ends the edit or when the last field is done.
        if (!moveNext || newMode == 4) {
            this.numPadView.hidePad();
        }

        // Example: a stop-gain order in mode 0 receives "12.3" with moveNext. priceText is set and
        // the price is committed with tick rounding. The mode becomes 1, and the pad is loaded
        // with the trigger text. In mode 4, newMode is also 4, so only the pad is hidden.
        if (this.mode != newMode) {
            convertValuesForMode();

            this.mode = moveNext ? newMode : 4;

            refreshAllFields();

            if (moveNext) {
                updateNumPadMode();
            }
        }
    }

    /**
     * Registers this fragment as the pad listener before showing the pad, so that entered values
     * reach onNumPadInput.
     */
    public final void showNumPad(boolean show) {
        TCUCNumPadView view = this.numPadView;

        if (view != null) {
            view.listener = this;
            view.setAvailableModes(new ArrayList<>(Arrays.asList(new InputPadType[]{InputPadType.NumPad})));
            this.numPadView.showPad();
        }
    }

    /**
     * Loads the pad with the text of the field under edit, sets it to price or quantity input, and
     * caps entry at 12 characters. Mode 4 loads empty text with the PIN type.
     */
    public final void updateNumPadMode() {
        String value;
        OrderFieldType type = OrderFieldType.PIN;

        switch (this.mode) {
            case 0:
                value = this.priceText;
                refreshPrice1(true);
                type = OrderFieldType.Price;
                break;
            case 1:
                value = this.triggerText;
                refreshPrice2(true);
                type = OrderFieldType.Price;
                break;
            case 2:
                value = this.stopText;
                refreshPrice3(true);
                type = OrderFieldType.Price;
                break;
            case 3:
                type = OrderFieldType.Qty;
                value = this.qtyText;
                refreshQty(true);
                break;
            default:
                value = "";
                break;
        }

        if (this.numPadView != null) {
            this.numPadView.setMode(type);
            this.numPadView.setMaxChar(12);
            this.numPadView.setInputText(value);
        }
    }

    /**
     * Rebuilds the observed order fields under the list lock. setOrder calls it before
     * addObservers.
     */
    public final void initOrderFields() {
        synchronized (this.orderFields) {
            if (this.orderFields.size() > 0) {
                this.orderFields.clear();
            }

            this.orderFields.add(OrderField.StockCode);
            this.orderFields.add(OrderField.Market);
            this.orderFields.add(OrderField.ORN);
            this.orderFields.add(OrderField.BSType);
            this.orderFields.add(OrderField.OrderType);
            this.orderFields.add(OrderField.Validity);
            this.orderFields.add(OrderField.IsOrderT1);
            this.orderFields.add(OrderField.Status);
            this.orderFields.add(OrderField.IsAllowAmendOrCancel);
        }
    }

    /**
     * Rebuilds the observed quote fields under the list lock. setProduct calls it before
     * addObservers.
     */
    public final void initProductFields() {
        synchronized (this.productFields) {
            if (this.productFields.size() > 0) {
                this.productFields.clear();
            }

            this.productFields.add(OrderField.LongName);
            this.productFields.add(OrderField.SpreadCode);
            this.productFields.add(OrderField.TradeLotSize);
            this.productFields.add(OrderField.TradeSpreadCode);
        }
    }

    /**
     * Popover data is handled as a non-postback, so an order number only gets stored.
     */
    @Override
    public final void onPopoverData(Object data) {
        onDataLoaded(data, false);
    }

    @Override
    public final void onDataLoaded(Object data, boolean isPostback) {
        // A String is an order number. Without isPostback it is only stored, and the lookup
        // happens in onResume once the fragment resumes. Types other than String and Order3 are ignored.
        if (data == null) {
            return;
        }

        Order3 order;

        if (data instanceof String) {
            String number = this.orderNumber = (String) data;

            if (!isPostback) {
                return;
            }

            boolean derivatives = isDerivatives();
            boolean stockOptions = isStockOptions();

            order = userModel.getOrCreateOrder(number, false, derivatives, stockOptions);
        } else if (data instanceof Order3) {
            this.orderNumber = null;
            order = (Order3) data;
        } else {
            return;
        }

        setOrder(order);
    }

    // Notification listener
    @Override
    public final void onPriceUpdated(BaseRecord record) {
        // The record is cast to ProductEntry without a check.
        ProductEntry entry = (ProductEntry) record;
        // A record whose source is MelbeLio is handled as an amend reply whatever its action.
        ActionType type = entry.messageType == MessageType.MelbeLio ? ActionType.MelbeLio : entry.actionType;
        int ordinal = type.ordinal();

        // ordinal 4: amend order reply, ordinal 23: instrument info reply
        if (ordinal == 4) {
            // Loading is cleared whatever the result. On success, the reload uses the stored
            // orderNumber as a postback, and onDataLoaded ignores it when that number is null.
            setLoading(false);

            if (entry.success) {
                AppHelper.runOnUiThread(() -> onDataLoaded(this.orderNumber, true)); // the amended order is enquired again
            }
        } else if (ordinal == 23) {
            Order3 order = this.order;

            if (order != null && AppHelper.isSameSymbol(entry.symbol, order.symbol)) {
                setLoading(false);
            }
        }
    }

    @Override
    public final void onNumPadInput(TCUCNumPadView numPadView, String value) {
        applyNumPadInput(value, Boolean.TRUE);
    }

    /**
     * Redraws all four captions in their normal state and posts the highlight task. It then
     * rewrites the text of the field under edit from its committed value, so that the pad starts
     * from the canonical form.
     */
    public final void refreshAllFields() {
        int qtyModeResId = DrawableRes.btn_gray_highlight;
        int priceModeResId = DrawableRes.bd_orange_highlight;

        refreshPriceLabel(true);
        refreshPriceLabel2(true);
        refreshPriceLabel3(true);
        refreshQtyLabel(true);

        AppHelper.runOnUiThread(new TaskDispatcher(this, priceModeResId, qtyModeResId, 1));

        switch (this.mode) {
            case 0:
                this.priceText = formatPrice(this.price);
                break;
            case 1:
                this.triggerText = formatPrice(this.triggerPrice);
                break;
            case 2:
                this.stopText = formatPrice(this.stopPrice);
                break;
            case 3:
                this.qtyText = formatQty(this.quantity);
                break;
            default:
                break;
        }
    }

    /**
     * false marks the button as required: it gets the red drawable, red colour and the required
     * hint. true restores the gray drawable with no hint.
     */
    public final void setPriceLabelState(Button button, boolean showLabel) {
        String hint = showLabel ? "" : AppHelper.getStringRes(StringRes.LBL_REQUIRED);
        int drawable = showLabel ? DrawableRes.btn_gray_highlight : DrawableRes.bd_red_highlight;
        // opaque red when the value is missing
        int color = showLabel ? 0 : 0xFFFF0000;

        AppHelper.runOnUiThread(new ButtonStyleRunnable(button, drawable, color, hint));
    }

    @Override
    public final void onQueryResult(String symbol, MarketCode group) {
    }

    /**
     * The title is redrawn in the new language.
     */
    @Override
    public final void onLanguageChanged(Language language) {
        updateTitle();
    }

    /**
     * Mode 4 ignores the message. Example: in mode 1 the text becomes the trigger, stop and
     * quantity text.
     */
    @Override
    public final void onMessage(String text) {
        // each case falls through to the fields after it
        switch (this.mode) {
            case 0:
                this.priceText = text;
                refreshPrice1(true);
            case 1:
                this.triggerText = text;
                refreshPrice2(true);
            case 2:
                this.stopText = text;
                refreshPrice3(true);
            case 3:
                this.qtyText = text;
                refreshQty(true);
                break;
            default:
                return;
        }
    }

    // CREATE & DESTROY
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        // Unregisters from the order and, through setProduct, from the product. Clearing
        // orderNumber keeps onResume from loading the order again.
        setOrder(null);
        this.orderNumber = null;

        super.onPause();
    }

    /**
     * Sets the price input flag and enables the views through a UI runnable. Trigger input also
     * needs a trigger or stop-gain order, and stop input needs a stop-gain order. qtyInputEnabled
     * is left unchanged.
     */
    public final void setInputEnabled(boolean isEnabled) {
        this.priceInputEnabled = isEnabled;

        boolean enableTriggerInput = isEnabled && (isTriggerOrder() || isStopGainOrder());
        boolean enableStopInput = this.priceInputEnabled && isStopGainOrder();

        AppHelper.runOnUiThread(new ViewEnableRunnable(this, isEnabled, enableTriggerInput, enableStopInput));
    }

    // QUOTE OBSERVER
    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField field) {
        super.onDataChanged(source, field);

        if (source instanceof Quote2) {
            updateProductField(field, (Quote2) source);
        } else if (source instanceof Order3) {
            updateOrderField(field, (Order3) source);
        }
    }

    /**
     * Formats the whole-number part with AmountRAW and re-appends the typed decimals unchanged.
     * Example: "12.50" gives the formatted "12" followed by ".50". Text that parses to zero or
     * less is returned as typed, and null becomes "".
     */
    public final String formatPriceString(String priceString) {
        String[] parts;

        if (priceString != null && (parts = priceString.split("\\.")) != null) {
            // The whole part is parsed without tick rounding, because it is only being formatted
            // for display.
            double priceValue = parsePrice(parts.length > 1 ? String.format(Locale.US, "%s", parts[0]) : priceString, false);

            if (!Double.isNaN(priceValue) && priceValue > 0.0) {
                if (parts.length > 1) {
                    priceString = String.format(Locale.US, "%s.%s", ValueFormatter.format(QuoteField.AmountRAW, Double.valueOf(priceValue)), parts[1]);
                } else {
                    priceString = ValueFormatter.format(QuoteField.AmountRAW, priceValue);
                }
            }
        } else {
            priceString = null;
        }

        return priceString == null ? "" : priceString;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final double parsePrice(String priceText, boolean alignToTick) {
        double ratio = this.product != null ? this.product.priceScale : 1.0;
        double value = DataUtils.toDoubleOr(0.0, priceText, true);

        return alignToTick ? appContext.pageHelper.roundToTick(this.priceCode, value * ratio) / ratio : value;
    }

    /**
     * NaN and non-positive prices format as "", which keeps empty fields empty.
     */
    public final String formatPrice(double priceValue) {
        return !Double.isNaN(priceValue) && priceValue > 0.0 ? ValueFormatter.format(QuoteField.TicketPrice, Double.valueOf(priceValue)) : "";
    }

    /**
     * Non-positive quantities format as "", and other quantities as plain digits in the US locale.
     */
    public final String formatQty(long qtyValue) {
        return qtyValue > 0L ? String.format(Locale.US, "%d", Long.valueOf(qtyValue)) : "";
    }

    /**
     * Text changes commit the value and end the edit, just as onViewText does.
     */
    @Override
    public final void onViewTextChanged(View sender, String value) {
        applyNumPadInput(value, Boolean.FALSE);
    }

    /**
     * True only when an order is loaded and its type code is "211".
     */
    public final boolean isStopGainOrder() {
        Order3 order = this.order;

        if (order != null && !TextUtils.isEmpty(order.orderType)) {
            return this.order.orderType.equals("211");
        }

        return false;
    }

    /**
     * Based on the page sub type, not on the loaded order.
     */
    public final boolean isDerivatives() {
        return subType.equals(PageMode.Derivatives);
    }

    public final boolean isStockOptions() {
        return subType.equals(PageMode.StockOpts);
    }

    /**
     * True only when an order is loaded and its type code is "212".
     */
    public final boolean isTriggerOrder() {
        Order3 order = this.order;

        if (order != null && !TextUtils.isEmpty(order.orderType)) {
            return this.order.orderType.equals("212");
        }

        return false;
    }
}
