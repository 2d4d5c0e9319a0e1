/*
 * Runs an amendment ticket for an existing order. It holds the price, quantity, side, price code
 * and PIN being edited, and draws them next to quote, position, order and account data. The bind*
 * methods register this fragment on a model object for a list of fields, and onDataChanged sends
 * each later field change to a refresh* method that posts view work to the UI thread. Typed text
 * stays in priceText, qtyText and pinText until commitInput copies the active pad's text into
 * price, quantity or the saved PIN; revertInput copies the other way. inputMode picks the active
 * pad, and the pad-switching handlers call commitInput, then setInputMode, then refreshPadValues,
 * in that order. The static click handlers check the ticket and hand the amendment to the host
 * fragment.
 */
package melbelio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import java.util.ArrayList;
import java.util.Locale;

import app.trade.FeatureConfig;
import app.action.ActionRequest;
import app.action.BaseRequest;
import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.base.ProgressDrawable;
import app.cache.UiUpdateTask;
import app.chart3.OrderQueueListener;
import app.config2.DialogHelper;
import app.futures.FuturesViewTask;
import app.lang.Language;
import app.login.ActionClickListener;
import app.message2.MarketData;
import model.ProductEntry;
import model.BaseRecord;
import model.PriceQuote;
import app.model2.BrokerCode;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.model2.ThemeColor;
import app.news2.UiUpdater;
import app.order.Account;
import app.order.Order3;
import app.order.StockPosition;
import app.order.TradingAccount;
import app.order.model.TrackMetadata;
import app.protocol.ActionType;
import app.protocol.Message2;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewStateTask;
import app.res.FlagViewUpdateTask;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.ui.pairdata.MultiRowUpdater;
import app.ui4.EntryListener;
import app.ui4.IndexListener;
import app.ui4.NumPadListener;
import app.ui4.NumberInputListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.OrderRequests;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;

/**
 * Trading ticket for order amendment.
 */
public class MelbeLioFragment2 extends WorkspaceFragment implements NumberInputListener, EntryListener, IndexListener, OrderQueueListener, EditTextCallback, NumPadListener {
    /**
     * Parent fragment.
     */
    public MelbeLioFragment host;
    /**
     * View references filled by onCreateView and read by the refresh methods. Each use checks a
     * view for null before touching it, so layouts that lack a view still work.
     */
    public final OrderViewHolder views = new OrderViewHolder();
    /**
     * Fields this ticket observes on the bound quote through bindQuote; refreshQuoteRows redraws
     * each of them in turn. The bid ratio, drawn as the bid/offer bar, is added only for Vietnam.
     */
    public final ArrayList<OrderField> priceFields = new ArrayList<>();
    /**
     * Fields observed on the bound position through bindPosition and redrawn by
     * refreshPositionRows.
     */
    public final ArrayList<OrderField> positionFields = new ArrayList<>();
    /**
     * Fields of the amended order that refreshAccountRows redraws; for Vietnam the detailed status
     * field takes the place of the plain status.
     */
    public final ArrayList<OrderField> orderFields = new ArrayList<>();
    /**
     * Fields observed on the bound Account by bindBuyingPower and drawn through
     * refreshBuyingPower.
     */
    public final ArrayList<OrderField> tradeFields = new ArrayList<>();
    /**
     * Rows drawn by refreshBalances from balanceInfo. The HSC broker gets the excess equity and
     * margin ratio rows in place of the debt ratio row, and refreshBalances skips any entry it has
     * no branch for.
     */
    public final ArrayList<OrderField> accountFields = new ArrayList<>();
    /**
     * Price unit label that refreshQuote builds from the quote's currency, or from the price
     * caption for futures; "-" when neither is known.
     */
    public String priceLabel = "-";
    /**
     * Current quote's spread code, used for price rounding and price steps.
     */
    public String roundingCode = null;
    /**
     * Committed price in display units. The tick helpers work on price × priceScale, so each
     * caller multiplies before rounding or stepping and divides after. 0 means no price has been
     * set yet.
     */
    public double price = 0.0;
    /**
     * Trading lot from the quote. It is kept at 1 or more because commitInput, refreshPadValues
     * and onQtyStep divide by it.
     */
    public long lotSize = 1L;
    /**
     * Committed quantity; setPriceAndQty only accepts values that are 0 or more and not
     * Long.MIN_VALUE.
     */
    public long quantity = 0L;
    /**
     * Sellable quantity shown on the ticket, rebuilt from scratch on each call to
     * refreshPositionField for the available-quantity field.
     */
    public long totalQty = 0L;
    /**
     * Side of the ticket; refreshTicketColors picks the buy or sell colours, backgrounds and
     * labels from it.
     */
    public boolean isBuy;
    /**
     * Committed price code. When AppHelper.isSupportedMarket rejects it, the price is treated as
     * not applying: it is shown blank and sent as 0. It starts as the connection's current order
     * type in Hong Kong and as "04" elsewhere.
     */
    public String priceCode;
    /**
     * Order reference number shown by refreshOrderRef; "-" stands in for an empty value.
     */
    public String orderRef;
    /**
     * Price text typed on the pads.
     */
    public String priceText;
    /**
     * Quantity text typed on the pads.
     */
    public String qtyText;
    /**
     * Price code selected while the price pad is active.
     */
    public String priceInput;
    /**
     * PIN typed on the PIN pad; commitInput copies it into connectionModel.savedPin, which
     * onConfirmClick checks.
     */
    public String pinText;
    /**
     * Whether the price can be changed. It gates the price step buttons, typing on the price pad
     * and the price part of setPriceAndQty. refreshOrderInfo recomputes it from the order.
     */
    public boolean isPriceEditable;
    /**
     * Whether the quantity can be changed. For Vietnam, bindQuote takes it from the exchange's
     * amendQtyAllowed flag, except that futures stay editable.
     */
    public boolean isQtyEditable;
    /**
     * Exchange data for the bound quote's exchange, observed for its market status field. It is
     * dropped whenever the quote is unbound.
     */
    public MarketData exchangeInfo;
    /**
     * Quote being displayed. Its priceScale converts ticket prices into the units the tick helpers
     * and the host expect, with 1.0 used when no quote is bound.
     */
    public Quote2 quote;
    /**
     * Position bound by bindPosition; its available quantity feeds the sellable figure.
     */
    public StockPosition position;
    /**
     * Order being amended. Its exchange decides isFutures and which PIN flag applies, and its
     * price seeds the first price step when no price is set yet.
     */
    public Order3 orderInfo;
    /**
     * Account bound through bindBuyingPower; its fields reach refreshBuyingPower through
     * onDataChanged.
     */
    public Account buyingPower;
    /**
     * Last balance record accepted by onPriceUpdated; refreshBalances draws from it, or from an
     * empty record while it is null.
     */
    public PriceQuote balanceInfo;
    /**
     * 1 price pad, 2 quantity pad, 3 PIN pad, 4 advance pad, 5 lot pad, 6 bid/offer pad.
     */
    public int inputMode;
    /**
     * Set from the trading account's margin flag in setTradeAccount. It changes which balance rows
     * refreshBalances fills and which captions refreshBalanceLabels uses.
     */
    public boolean isSpecial;
    /**
     * Fixed at construction from the connection's broker code. It picks the account field list
     * here and the balance captions and targets later.
     */
    public final boolean isHscBroker;

    public MelbeLioFragment2() {
        boolean hsc = true;
        isBuy = true;
        boolean hongKong = isHongKong;
        // Default price code: the connection's current order type in Hong Kong, "04" elsewhere.
        // resetState applies the same rule again.
        priceCode = hongKong ? connectionModel.currOrderType : "04";
        orderRef = "";
        priceText = "";
        qtyText = "";
        priceInput = "";
        pinText = "";
        isPriceEditable = hongKong;
        isQtyEditable = true;
        exchangeInfo = null;
        quote = null;
        position = null;
        orderInfo = null;
        buyingPower = null;
        balanceInfo = null;
        int layoutMode = appModel.layoutMode;
        boolean vietnam = isVietnam;
        // Vietnam with layout mode 3 opens on the bid/offer pad (6); everything else opens on the
        // price pad (1).
        inputMode = layoutMode == 3 && vietnam ? 6 : 1;
        isSpecial = false;
        // hsc starts true and is cleared for any broker other than HSC, so isHscBroker and the
        // choice of account rows below agree.
        if (connectionModel.brokerCode != BrokerCode.HSC) {
            hsc = false;
        }
        isHscBroker = hsc;

        // The lists are cleared before filling so each holds exactly the fields added here, in
        // this order.
        priceFields.clear();
        priceFields.add(OrderField.TradeExchangeRAW);
        priceFields.add(OrderField.Symbol);
        priceFields.add(OrderField.Exchange);
        priceFields.add(OrderField.TradeExchange);
        priceFields.add(OrderField.SpreadCode);
        priceFields.add(OrderField.TradeLotSize);
        priceFields.add(OrderField.TradeSpreadCode);
        priceFields.add(OrderField.TradeCurrency);
        priceFields.add(OrderField.ATFlagBid);
        priceFields.add(OrderField.ATFlagAsk);
        priceFields.add(OrderField.BidPrice);
        priceFields.add(OrderField.AskPrice);
        priceFields.add(OrderField.TradeCeiling);
        priceFields.add(OrderField.TradeFloor);
        if (vietnam)
            priceFields.add(OrderField.BidRatio);

        positionFields.clear();
        positionFields.add(OrderField.AvailQty);
        positionFields.add(OrderField.NetQty);

        orderFields.clear();
        orderFields.add(OrderField.Qty);
        orderFields.add(OrderField.BSType);
        orderFields.add(OrderField.ORN);
        // Vietnam tracks the detailed status; refreshOrderInfo reads statusDetail or status
        // depending on which of the two fields changed.
        orderFields.add(vietnam ? OrderField.StatusDetail : OrderField.Status);
        orderFields.add(OrderField.OrderType);
        orderFields.add(OrderField.ExchangeRaw);

        tradeFields.clear();
        tradeFields.add(OrderField.BuyingPower);

        accountFields.clear();
        accountFields.add(OrderField.BuyingPower);
        accountFields.add(OrderField.BuyingPowerCNY);
        accountFields.add(OrderField.AvailBalance);
        // HSC accounts show excess equity and margin ratio; other brokers show the debt ratio.
        if (hsc) {
            accountFields.add(OrderField.ExcessEquity);
            accountFields.add(OrderField.MarginRatio);
        } else {
            accountFields.add(OrderField.DebtRatio);
        }
    }

    /**
     * Checks the PIN, price and quantity, then either shows why nothing was sent or stores the
     * scaled values on the host and opens its confirmation dialog. It does nothing for a null view
     * or when this ticket is not the host's detail ticket.
     */
    public static void onConfirmClick(MelbeLioFragment2 self, View v) {
        if (v == null)
            return;

        self.commitInput(); // the pad's typed text is taken, as the price and quantity steps do
        // Validate PIN
        boolean isPinOk;
        // A PIN is only required when canUseBuyingPower says the order's market needs one. In that
        // case a non-empty savedPin passes, and the PIN box is redrawn with the result.
        if (self.canUseBuyingPower()) {
            boolean hasPin = !TextUtils.isEmpty(self.connectionModel.savedPin);
            isPinOk = hasPin;
            self.refreshPinBox(hasPin);
        } else {
            isPinOk = true;
        }
        // Validate input price and qty
        boolean isSupportedVenue = AppHelper.isSupportedMarket(self.inputMode == 1 ? self.priceInput : self.priceCode);
        boolean isPriceOk = !(isSupportedVenue && (Double.isNaN(self.price) || !(self.price > 0.0)));
        boolean isQtyOk = self.quantity > 0L;
        // Both boxes are redrawn with their own result, so every failed check shows at once and
        // not just the first.
        self.refreshPriceBox(isPriceOk);
        self.refreshQtyBox(isQtyOk);

        if (isPinOk && isPriceOk && isQtyOk) {
            MelbeLioFragment host = self.host;
            if (host != null) {
                String accountCode = self.title;
                double newPrice = self.price;
                long newQty = self.quantity;
                String tempCode = self.priceCode;
                // Only the host's detail ticket can submit; any other instance of this fragment
                // stops after validation.
                if (self == host.detailFragment) {
                    // Futures compare against the outstanding quantity and other orders against
                    // the full quantity. For example, a futures order of 10 with 4 outstanding
                    // amended to 4 counts as no quantity change.
                    long oldQty = host.isFutures ? host.currentOrder.outstanding : host.currentOrder.qty;
                    boolean hasPrice = !Double.isNaN(newPrice) && newPrice > 0.0;
                    // Long.MIN_VALUE is checked because it marks an unset quantity elsewhere in
                    // this code.
                    boolean hasQty = newQty != Long.MIN_VALUE && newQty > 0L;
                    // For a code that takes no price, any positive price counts as a change.
                    // Otherwise the new price must differ from the order's price.
                    boolean priceChanged = hasPrice && (!AppHelper.isSupportedMarket(tempCode) || host.currentOrder.price != newPrice);
                    boolean qtyChanged = hasQty && oldQty != newQty;
                    boolean isSubmission = false;
                    String msgTitle;
                    String msgText;
                    // Without a quote, account, quantity and price code, no message is built and
                    // nothing is submitted.
                    if (host.quote != null && !TextUtils.isEmpty(accountCode) && hasQty && !TextUtils.isEmpty(tempCode)) {
                        // When neither price nor quantity changed, the user is told so and nothing
                        // is submitted.
                        if (!qtyChanged && !priceChanged) {
                            msgTitle = AppHelper.getStringRes(StringRes.TT_AMEND_ORDER);
                            msgText = AppHelper.getStringRes(StringRes.MSG_NOTCHG_PRICE_OR_QTY);
                        } else {
                            // A code that takes no price always submits, with the price forced to
                            // 0.
                            if (!AppHelper.isSupportedMarket(tempCode)) {
                                // Market price, no price is sent
                                newPrice = 0.0;
                                isSubmission = true;
                            } else if (isHongKong && hasPrice || isVietnam && tempCode.equals("04") && hasPrice) {
                                isSubmission = true;
                            }
                            msgTitle = "";
                            msgText = "";
                        }
                    } else {
                        msgTitle = "";
                        msgText = "";
                    }
                    if (!isSubmission) {
                        // An empty text means the reason was already shown in a box, or there is
                        // nothing to report.
                        if (!TextUtils.isEmpty(msgText)) {
                            DialogHelper.showDetailedMessage(msgTitle, null, msgText, true);
                        }
                    } else {
                        Quote2 hostQuote = host.quote;
                        // host.price holds the price scaled by multiplierLv: 12.5 with
                        // multiplier 1000 is stored as 12500. Without a quote the factor is 1.
                        host.price = newPrice * (hostQuote != null ? hostQuote.priceScale : 1.0);
                        // Volume and price code go to the host as typed; only the price is scaled.
                        host.volume = newQty;
                        host.defaultMarketCode = tempCode;
                        String confirmCode = host.orderSymbol;
                        ActionClickListener listener = new ActionClickListener(host, 5);
                        AppSettings settings = DialogHelper.settings;
                        // This only opens the confirmation; the amendment is sent from the
                        // dialog's listener using the host values set above.
                        DialogHelper.showConfirmDialog(AppHelper.getStringRes(StringRes.MSG_AMEND_ORDER_CONFIRM), DialogHelper.buildOrderLabel(confirmCode), listener);
                    }
                }
            }
        }
    }

    /**
     * Builds an order request from the host's state and sends it through the host. It ignores taps
     * while the loading bar is showing and does nothing for a null view.
     */
    public static void onSubmitClick(MelbeLioFragment2 self, View v) {
        if (v == null)
            return;
        // While the loading bar is visible a request is already in flight, so a second tap is
        // dropped.
        if (self.views.loadingBpBar.getVisibility() == View.VISIBLE)
            return;

        // Input state task 0 is posted before the request is built.
        AppHelper.runOnUiThread(new InputStateTask(self, 0), self.activity);
        MelbeLioFragment host = self.host;
        boolean hasHost;
        if (host != null) {
            double newPrice = self.price;
            long newQty = self.quantity;
            hasHost = true;
            if (self == host.detailFragment) {
                // host.price is replaced with the unscaled ticket price here. The multiplier
                // is applied once below, when the ticket's price is filled.
                host.price = newPrice;
                host.volume = newQty;
                boolean isSubmitted;
                // Without an account title no request can be built. A PriceQuote made for the
                // host's group is then passed to the detail ticket's onPriceUpdated.
                if (TextUtils.isEmpty(host.title)) {
                    isSubmitted = false;
                } else {
                    BaseRequest quant = new ActionRequest(host.title);
                    Quote2 hostQuote = host.quote;
                    // Multiplier used once below to scale the order price; it is 1.0 without a
                    // quote.
                    double multiplier = hostQuote != null ? hostQuote.priceScale : 1.0;
                    TrackMetadata ticket = new TrackMetadata(host.title);
                    AppSettings settings = host.appModel;
                    ticket.kind = settings.marketType;
                    ticket.title = OrderRequests.marketCodeOf(settings.marketType);
                    Quote2 codeQuote = host.quote;
                    // The instrument code is formatted from the quote's ric, or from the host's
                    // subtitle when no quote is bound.
                    ticket.genre = AppHelper.formatCode(codeQuote != null ? codeQuote.ric : host.subtitle, 2);
                    Quote2 infoQuote = host.quote;
                    ticket.album = infoQuote != null ? infoQuote.tradeExchangeRaw : "";
                    ticket.rating = infoQuote != null ? infoQuote.marketCode : (short) 0;
                    boolean isFu = host.isFutures;
                    double orderPrice = host.price;
                    String marketCode = host.defaultMarketCode;
                    // For Vietnam orders whose market code is set and is not "04", the price sent
                    // is taken from the quote: the ceiling for futures and the floor otherwise.
                    // Without a quote the ticket price stays.
                    if (isVietnam && !TextUtils.isEmpty(marketCode) && !marketCode.equals("04")) {
                        Quote2 limitQuote = host.quote;
                        if (limitQuote != null) {
                            orderPrice = isFu ? limitQuote.ceiling : limitQuote.floor;
                        }
                    }
                    // Example: 12.5 with a priceScale of 1000 goes out as 12500.
                    ticket.latitude = orderPrice * multiplier;
                    ticket.timestamp = host.volume;
                    ticket.composer = host.defaultMarketCode;
                    ticket.enabled = host.isFutures;
                    Message2 rawBuf = OrderRequests.placeOrderRequest(ticket);
                    // The request carries the formatted instrument code as its comment, alongside
                    // the built message.
                    quant.comment = ticket.genre;
                    host.requestInfo(rawBuf, quant);
                    isSubmitted = true;
                }
                if (!isSubmitted) {
                    PriceQuote obj = new PriceQuote(host.groupType, ActionType.BuyingPower, false);
                    host.detailFragment.onPriceUpdated(obj);
                }
            }
        } else {
            hasHost = false;
        }
        // With no host, quantity input state task 0 is posted so the ticket leaves its in-flight
        // state.
        if (!hasHost) {
            AppHelper.runOnUiThread(new QtyInputStateTask(self, 0), self.activity);
        }
    }

    /**
     * Maps a pad tab to an input mode, preloads that pad's text from the committed values, and
     * switches only when the mode actually changes.
     */
    public static void onPadSelected(MelbeLioFragment2 self, View v) {
        if (v == null)
            return;

        int id = v.getId();
        // Mode 5 (lot pad) is the default for the lot tab and for any id not handled below.
        int newMode = 5;
        if (id != IdRes.btn_LotPad) {
            if (id == IdRes.btn_NumPad) {
                // Vietnam prefers quantity, then price. Other markets outside Hong Kong always
                // take quantity. Hong Kong prefers price, then quantity. When nothing is editable
                // the mode stays 5.
                if (isVietnam) {
                    if (self.isQtyEditable) {
                        newMode = 2;
                    } else if (self.isPriceEditable) {
                        newMode = 1;
                    }
                } else if (!isHongKong) {
                    newMode = 2;
                } else if (!self.isPriceEditable) {
                    if (self.isQtyEditable) {
                        newMode = 2;
                    }
                } else {
                    newMode = 1;
                }
                // Branch 0 preloads the price text and price code, branch 1 preloads the quantity
                // text, and branch 2 clears the PIN and moves to mode 3. This way the pad opens on
                // the committed values.
                int index = EnumInts.ordinal(newMode);
                if (index != 0) {
                    if (index != 1) {
                        if (index == 2) {
                            self.pinText = "";
                            newMode = 3;
                        }
                    } else {
                        self.qtyText = self.formatQty(self.quantity);
                    }
                } else {
                    self.priceText = self.formatPrice(self.price);
                    self.priceInput = self.priceCode;
                }
            } else if (id == IdRes.btn_BidOffer) {
                newMode = 6;
            } else if (id == IdRes.btn_AdvancePad) {
                newMode = 4;
            }
        }
        // commitInput runs while inputMode still names the old pad, so that pad's text is saved
        // before setInputMode switches away.
        if (self.inputMode != newMode) {
            self.commitInput();
            self.setInputMode(newMode);
            self.refreshPadValues();
        }
    }

    /**
     * Clears typed text, redraws the boxes, and resets price and quantity to 0 where they are
     * editable.
     */
    public static void resetInputs(MelbeLioFragment2 self) {
        self.priceText = "";
        self.qtyText = "";

        // Refresh layout
        self.refreshPriceText(true);
        self.refreshQty(true);
        self.refreshQtyBox(true);
        self.refreshPriceBox(true);
        self.refreshPinBox(true);

        // Discards input data only
        self.setPriceAndQty(self.isBuy, self.isPriceEditable ? 0.0 : self.price, self.isQtyEditable ? 0L : self.quantity, true);
    }

    /**
     * Moves the price one tick up for tag "U" and down for any other tag, working in scaled units.
     * It does nothing when the price is not editable, the view is null or the tag is empty.
     */
    public static void onPriceStep(MelbeLioFragment2 self, View buttonView) {
        if (self.isPriceEditable && buttonView != null) {
            String type = (String) buttonView.getTag();
            if (!TextUtils.isEmpty(type)) {
                boolean flag = type.equals("U");

                // Refresh internal state
                self.commitInput();
                // Typed text is committed first so the step starts from what is on screen; the
                // ticket then switches to the lot pad mode.
                self.setInputMode(5);

                // Vietnam forces the limit code "04" so the stepped price applies.
                if (isVietnam)
                    self.priceCode = "04";
                // Start from the order's price when no price is set yet
                boolean usedOrderPrice;
                if (self.price == 0.0) {
                    Order3 order = self.orderInfo;
                    double orderPrice;
                    if (order != null) {
                        orderPrice = order.price;
                    } else {
                        orderPrice = 0.0;
                    }
                    self.price = orderPrice;
                    // When the order's price is used as the start, this tap does not step it. For
                    // example, with no price and an order at 10.2, the first tap shows 10.2 and
                    // the next tap moves it.
                    usedOrderPrice = orderPrice > 0.0;
                } else {
                    usedOrderPrice = false;
                }
                Quote2 currentQuote = self.quote;
                double tempPrice;
                if (currentQuote != null) {
                    tempPrice = currentQuote.priceScale;
                } else {
                    tempPrice = 1.0;
                }
                // With a priceScale of 1000 and a price of 12.5, the helper gets 12500, returns
                // the next or previous tick, and the result is divided by 1000 again. roundingCode
                // selects the tick table.
                if (!usedOrderPrice)
                    self.price = (flag ? self.appContext.pageHelper.addTick(self.roundingCode, self.price * tempPrice) : self.appContext.pageHelper.subtractTick(self.roundingCode, self.price * tempPrice)) / tempPrice;

                // Refresh UI
                self.refreshPriceText(true);
            }
        }
    }

    /**
     * Adds or removes one lot for tag "U" and for any other tag, then rounds down to a whole
     * number of lots. It does nothing when the quantity is not editable, the view is null or the
     * tag is empty.
     */
    public static void onQtyStep(MelbeLioFragment2 self, View buttonView) {
        if (self.isQtyEditable && buttonView != null) {
            String type = (String) buttonView.getTag();
            if (!TextUtils.isEmpty(type)) {
                boolean flag = type.equals("U");

                // Refresh internal state
                self.commitInput();
                self.setInputMode(5);

                long num;
                if (flag)
                    num = self.quantity + self.lotSize;
                else
                    num = self.quantity - self.lotSize;
                // With a lot of 100, 250 goes up to 350 and is stored as 300, or down to 150 and
                // is stored as 100. 50 going down gives -50, which is clamped to 0.
                self.quantity = num;
                if (num < 0L)
                    self.quantity = 0L;
                else
                    self.quantity = num / self.lotSize * self.lotSize;

                // Refresh UI
                self.refreshQty(true);
            }
        }
    }

    /**
     * Tags starting with "B" take the quote's ask price and other tags take its bid price. Only a
     * positive price is applied, rounded through setPriceAndQty with the quantity unchanged.
     */
    public static void onPresetPriceClick(MelbeLioFragment2 self, View buttonView) {
        if (buttonView != null) {
            String type = (String) buttonView.getTag();
            if (!TextUtils.isEmpty(type)) {
                boolean flag = type.startsWith("B");
                type.endsWith("0");

                double transactionPrice;
                if (self.quote == null)
                    transactionPrice = Double.NaN;
                else if (flag)
                    transactionPrice = self.quote.askPrice;
                else
                    transactionPrice = self.quote.bidPrice;

                if (!Double.isNaN(transactionPrice) && transactionPrice > 0.0) {
                    self.setPriceAndQty(self.isBuy, transactionPrice, self.quantity, true);
                    self.refreshTicketColors();
                }
            }
        }
    }

    /**
     * Here tags starting with "B" take the bid price and others the ask price. Only a positive
     * price is applied, with side and quantity unchanged.
     */
    public static void onQuickPriceClick(MelbeLioFragment2 self, View buttonView) {
        String type = (String) buttonView.getTag();
        if (!TextUtils.isEmpty(type)) {
            boolean flag = type.startsWith("B");

            double transactionPrice;
            if (self.quote == null)
                transactionPrice = Double.NaN;
            else if (flag)
                transactionPrice = self.quote.bidPrice;
            else
                transactionPrice = self.quote.askPrice;

            if (!Double.isNaN(transactionPrice) && transactionPrice > 0.0) {
                self.setPriceAndQty(self.isBuy, transactionPrice, self.quantity, true);
            }
        }
    }

    /**
     * Only the field whose ordinal is 715 is drawn, on the purchasing power row, and only with a
     * non-null account.
     */
    public final void refreshBuyingPower(OrderField field, Account newInfo) {
        if (newInfo != null && field != OrderField.None && field.ordinal() == 715) {
            postTextWithFormat(views.tpValue, ValueFormatter.format(QuoteField.FormatBuyPower, newInfo.buyingPower), CellStyle.StyleBuyPwr, newInfo.buyingPower);
        }
    }

    /**
     * Applies one changed order field to the ticket. Unmatched ordinals are ignored; two ordinals
     * fall through to recompute the sellable quantity.
     */
    public final void refreshOrderInfo(OrderField field, Order3 newInfo) {
        if (newInfo == null || field == OrderField.None)
            return;

        int ordinal = field.ordinal();
        // This field only switches the futures/stock layout, through a task posted to the UI
        // thread.
        if (ordinal == 203) {
            boolean isFut = isFutures();
            AppHelper.runOnUiThread(new FuturesViewTask(this, isFut, 2), activity);
            return;
        }
        if (ordinal == 482) {
            orderRef = newInfo.orderRefNum;
            refreshOrderRef();
            return;
        }
        if (ordinal != 484) {
            OrderViewHolder holder = views;
            if (ordinal == 517) {
                // The order's type becomes the committed price code. The price is editable only if
                // that code takes a price and the order has a positive price.
                isPriceEditable = AppHelper.isSupportedMarket(this.priceCode = newInfo.orderType) && !Double.isNaN(newInfo.price) && newInfo.price > 0.0;
                AppHelper.runOnUiThread(new InputStateTask(this, 1), activity);
                refreshPriceText(false);
                // Hong Kong also shows the order type name in the current language.
                if (isHongKong) {
                    String code = this.priceCode;
                    Language language = appModel.language;
                    String temp = connectionModel.getQuoteValue(language, code);
                    showText(holder.orderTypeValue, temp);
                }
                return;
            }
            if (ordinal != 523) {
                // Only the two status fields get this far. The changed field decides whether the
                // detailed or plain status is shown and passed to the UI task.
                if (ordinal != 487 && ordinal != 488)
                    return;
                OrderStatus status;
                if (field == OrderField.StatusDetail) {
                    status = newInfo.statusDetail;
                } else {
                    status = newInfo.status;
                }
                showText(holder.statusValue, ValueFormatter.getOrderStatusName(status, false));
                AppHelper.runOnUiThread(new UiUpdateTask(this, status, newInfo, 7), activity);
                return;
            }
        }
        // Ordinals 484 and 523 land here: a change to the order can change the sellable quantity,
        // since a pending sell adds to it.
        refreshPositionField(OrderField.AvailQty, position);
    }

    /**
     * Redraws the ticket part tied to one quote field. Several cases fall through on purpose, so
     * one field can refresh the fields after it.
     */
    public final void refreshQuote(OrderField field, Quote2 info) {
        if (info == null || field == OrderField.None)
            return;

        int ordinal = field.ordinal();
        OrderViewHolder holder = views;
        boolean vietnam = isVietnam;
        switch (ordinal) {
            // This case falls through into the rounding-code case below, so a currency change also
            // re-rounds the price.
            case 385: {
                priceLabel = vietnam ? "KVND" : "-";
                if (isFutures()) {
                    priceLabel = AppHelper.getStringRes(StringRes.LBL_PRICE);
                } else if (!TextUtils.isEmpty(info.currencyCode)) {
                    priceLabel = new StringBuilder().append(vietnam ? "K" : "").append(info.currencyCode).toString();
                }
                AppHelper.runOnUiThread(new QtyInputStateTask(this, 1), activity);
                // Currency change also refreshes the rounding code
            }
            case 216:
            case 384: {
                // The trade spread code wins. Otherwise the numeric spread code is used, formatted
                // in decimal. Integer.MIN_VALUE means unset and keeps the previous code.
                if (!TextUtils.isEmpty(info.tradeSpreadCode)) {
                    roundingCode = info.tradeSpreadCode;
                } else {
                    int tableId = info.spreadCode;
                    if (tableId != Integer.MIN_VALUE) {
                        roundingCode = String.format(Locale.US, "%d", Integer.valueOf(tableId));
                    }
                }
                double multiplier = info.priceScale;
                // The committed price is re-rounded to the new tick table in scaled units and
                // redrawn.
                price = appContext.pageHelper.roundToTick(roundingCode, price * multiplier) / multiplier;
                refreshPriceText(true);
                return;
            }
            // These cases fall through into the lot size case after loading exchange data.
            case 202:
            case 389: {
                // Load exchange data on demand
                if (exchangeInfo == null) {
                    // Exchange data is looked up only once per bound quote; bindQuote clears it,
                    // so a new quote loads it afresh.
                    MarketData exchInfo = connectionModel.findStockGroupByType(info.exchange);
                    exchangeInfo = exchInfo;
                    if (exchInfo != null) {
                        exchInfo.addObserver(this, OrderField.MktStatus);
                        UCOrderQueueView bidQueue = holder.bidQueueView;
                        if (bidQueue != null)
                            bidQueue.setDataContextExchgInfo(exchangeInfo);
                        UCOrderQueueView askQueue = holder.askQueueView;
                        if (askQueue != null)
                            askQueue.setDataContextExchgInfo(exchangeInfo);
                    }
                }
            }
            case 386: {
                long quoteQty = info.lotSize;
                // An unset or non-positive lot becomes 1, which keeps later divisions by lotSize
                // safe.
                if (quoteQty == Long.MIN_VALUE || quoteQty < 1L)
                    quoteQty = 1L;
                lotSize = quoteQty;
                String quoteStr = "-";
                // A lot of 1 is shown as "-". Example: a lot of 500 is formatted, a lot of 1 is
                // not.
                if (quoteQty > 1L)
                    quoteStr = ValueFormatter.format(QuoteField.FormatLotsize, quoteQty);
                showText(holder.lotSizeValue, quoteStr);
                showText(holder.lotSizePadValue, quoteStr);
                // The quantity is redrawn without highlighting because its lot may have changed.
                refreshQty(false);
                return;
            }
            case 387:
                showText(holder.floorValue, ValueFormatter.format(QuoteField.Floor, info.floor));
                return;
            case 388:
                showText(holder.ceilingValue, ValueFormatter.format(QuoteField.Ceiling, info.ceiling));
                return;
            case 390:
                reloadPosition();
                return;
            case 251:
            case 392: {
                // When the at-flag is set, the exchange's auction label replaces the bid price.
                if (info.atFlagBid) {
                    showTextWithStyle(holder.bid0Value, ValueFormatter.getAtoAtcLabel(info.exchange), CellStyle.StyleVal);
                    return;
                }
                CellStyle style = vietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleDefWhite;
                // Only a real bid price change animates; redraws from other fields, or with
                // animations off, do not.
                postText(holder.bid0Value, ValueFormatter.format(QuoteField.BidAskPrice, info.bidPrice), style, info.flagBidPrice, field == OrderField.BidPrice && animationsEnabled);
                return;
            }
            case 252:
            case 393: {
                // Same as the bid side: the auction label replaces the ask price when the flag is
                // set.
                if (info.atFlagAsk) {
                    showTextWithStyle(holder.ask0Value, ValueFormatter.getAtoAtcLabel(info.exchange), CellStyle.StyleVal);
                    return;
                }
                CellStyle style = vietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleDefWhite;
                postText(holder.ask0Value, ValueFormatter.format(QuoteField.BidAskPrice, info.askPrice), style, info.flagAskPrice, field == OrderField.AskPrice && animationsEnabled);
                return;
            }
            case 379: {
                View bar = holder.bidOfferBar;
                double pivot = info.bidRatio;
                boolean naN = Double.isNaN(pivot);
                int bidColor = AppHelper.getThemeColor(naN ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_BAR_BID);
                int askColor = AppHelper.getThemeColor(naN ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_BAR_ASK);
                // A missing ratio draws a neutral bar split at 0.5 in the default colour;
                // otherwise the bid share of the bar is the ratio.
                double ratio = naN ? 0.5 : pivot;
                postBackground(bar, new ProgressDrawable(bidColor, askColor, (float) ratio));
                return;
            }
            default:
                return;
        }
    }

    /**
     * Redraws net quantity or sellable quantity; other fields are ignored, as are a null position
     * and OrderField.None.
     */
    public final void refreshPositionField(OrderField field, StockPosition info) {
        if (info == null || field == OrderField.None)
            return;

        int ordinal = field.ordinal();
        OrderViewHolder holder = views;
        TextView view;
        String str;
        if (ordinal != 526) {
            if (ordinal != 619)
                return;
            view = holder.positionValue;
            str = ValueFormatter.format(QuoteField.FormatQty, info.netQty);
        } else {
            // Sellable quantity is the position's available quantity, if positive, plus the
            // quantity of the amended order when it is a sell. Example: 1000 available and a
            // pending sell of 200 show 1200.
            totalQty = 0L;
            long qty = info.availQty;
            if (qty != Long.MIN_VALUE && qty > 0L)
                totalQty = qty + 0L;
            // A pending sell order adds its quantity back to the sellable quantity
            Order3 order = orderInfo;
            if (order != null) {
                long orderQty = order.qty;
                if (orderQty != Long.MIN_VALUE && orderQty > 0L && order.bsType == OrderSide.Sell)
                    totalQty += orderQty;
            }
            view = holder.sellableQtyValue;
            str = ValueFormatter.format(QuoteField.TicketQty, totalQty);
        }
        showText(view, str);
    }

    /**
     * Applies the current input values to the visible pad.
     */
    public final void refreshPadValues() {
        // Only the first three branches of EnumInts.ordinal have pad values; other modes return without
        // touching the number pad.
        int mode = EnumInts.ordinal(inputMode);
        OrderViewHolder holder = views;
        NumPadView nextPad;
        String num;
        String num2;
        // Branch 0 is the price pad, 1 the quantity pad and 2 the PIN pad. Each one fills its pad
        // view and then the number pad with the typed text beside the committed value.
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2)
                    return;
                refreshNumPad();
                if (holder == null)
                    return;
                nextPad = holder.numPad;
                if (nextPad == null)
                    return;
                num = pinText;
                num2 = connectionModel.savedPin;
            } else {
                // The typed quantity is rounded the same way as in commitInput but only shown, not
                // stored. Outside Hong Kong, amounts below one lot stay as typed.
                long newValue = DataUtils.toLongOr(0L, qtyText, false);
                long oldValue = lotSize;
                long lots = newValue / oldValue;
                if (isHongKong || newValue >= oldValue)
                    newValue = lots * oldValue;
                refreshQty(true);
                if (holder != null) {
                    QtyPadView qtyPad = holder.qtyPad;
                    if (qtyPad != null) {
                        // lastValue shows the committed quantity and input shows the rounded typed
                        // one, so the pad can show both.
                        qtyPad.lastValue = Long.toString(quantity);
                        DataUtils.isNumeric(qtyPad.input = Long.toString(newValue));
                    }
                }
                if (holder == null)
                    return;
                nextPad = holder.numPad;
                if (nextPad == null)
                    return;
                num = qtyText;
                num2 = String.valueOf(quantity);
            }
        } else {
            // The typed price is parsed with tick rounding, so the pad shows what committing would
            // store.
            String input = formatPrice(parsePrice(priceText, Boolean.TRUE));
            String current = formatPrice(this.price);
            refreshPriceText(true);
            if (holder != null) {
                PricePadView pricePad = holder.pricePad;
                if (pricePad != null) {
                    pricePad.lastValue = current;
                    pricePad.input = input;
                }
            }
            if (holder == null)
                return;
            nextPad = holder.numPad;
            if (nextPad == null)
                return;
            num = priceText;
            num2 = String.valueOf(this.price);
        }
        // The number pad gets the raw typed text and the committed value for the active pad.
        nextPad.setDisplay(num, num2);
    }

    /**
     * Moves observation from the previous account to newInfo, then redraws every trade field. A
     * blank Account stands in when none is bound, so stale values are cleared.
     */
    public final void bindBuyingPower(Account newInfo) {
        ObserverRegistry current = buyingPower;
        if (current != null) {
            current.unregister(this);
            buyingPower = null;
        }
        ArrayList<OrderField> list = tradeFields;
        if (newInfo != null) {
            buyingPower = newInfo;
            newInfo.addObservers(this, list);
        }
        Account target = buyingPower;
        if (target == null) {
            target = new Account(null);
        }
        // Animations are off during the bulk redraw so the rows do not flash as if each value had
        // just changed.
        animationsEnabled = false;
        for (OrderField f : list) {
            refreshBuyingPower(f, target);
        }
        animationsEnabled = true;
    }

    /**
     * Swaps the observed quote and its exchange, refills the bid and ask queues, and redraws all
     * quote rows. Passing null unbinds and clears.
     */
    public final void bindQuote(Quote2 newQuote) {
        ObserverRegistry current = quote;
        // The old exchange registration is released only together with an old quote, because it
        // was added for that quote.
        if (current != null) {
            current.unregister(this);
            quote = null;
            ObserverRegistry exchInfo = this.exchangeInfo;
            if (exchInfo != null) {
                exchInfo.unregister(this);
                this.exchangeInfo = null;
            }
        }
        MarketState state = this.connectionModel;
        boolean allowQty;
        if (newQuote != null) {
            quote = newQuote;
            this.exchangeInfo = state.findStockGroupByType(newQuote.exchange);
            quote.addObservers(this, priceFields);
            ObserverRegistry exchInfo = this.exchangeInfo;
            if (exchInfo != null) {
                exchInfo.addObserver(this, OrderField.MktStatus);
            }
            MarketData marketData = this.exchangeInfo;
            // A missing exchange, or no quote at all, allows quantity changes.
            if (marketData != null) {
                allowQty = marketData.amendQtyAllowed;
            } else {
                allowQty = true;
            }
        } else {
            allowQty = true;
        }
        Quote2 bound = quote;
        MarketData queueInfo;
        // The queues get the bound quote's entries plus fresh exchange data, or nulls when
        // unbound, which empties them.
        if (bound != null) {
            queueInfo = state.findStockGroupByType(bound.exchange);
        } else {
            queueInfo = null;
        }
        OrderViewHolder holder = views;
        UCOrderQueueView bidQueue = holder.bidQueueView;
        if (bidQueue != null) {
            bidQueue.setData(bound != null ? bound.bidEntries : null, queueInfo);
        }
        UCOrderQueueView askQueue = holder.askQueueView;
        if (askQueue != null) {
            askQueue.setData(bound != null ? bound.askEntries : null, queueInfo);
        }
        refreshQuoteRows();
        if (isVietnam) {
            // Vietnam futures can always change quantity; other Vietnam orders follow the exchange
            // flag.
            isQtyEditable = !isFutures() ? allowQty : true;
            AppHelper.runOnUiThread(new QtyInputStateTask(this, 2), activity);
        }
    }

    /**
     * Accepts only ProductEntry records whose action type has ordinal 38, stores them as the
     * balance record, redraws the balance rows and posts quantity input state task 0.
     */
    @Override
    public final void onPriceUpdated(BaseRecord record) {
        if (!(record instanceof ProductEntry)) {
            return;
        }
        if (((ProductEntry) record).actionType.ordinal() == 38) {
            balanceInfo = (PriceQuote) record;
            refreshBalances();
            AppHelper.runOnUiThread(new QtyInputStateTask(this, 0), activity);
        }
    }

    /**
     * Draws each account row from balanceInfo, or from an empty PriceQuote when none arrived yet.
     * The broker and margin flags decide which view and value each field uses.
     */
    public final void refreshBalances() {
        PriceQuote info = balanceInfo;
        if (info == null) {
            info = new PriceQuote(0);
        }
        animationsEnabled = false;
        for (OrderField field : accountFields) {
            if (field == OrderField.None) {
                continue;
            }
            int ordinal = field.ordinal();
            boolean isHsc = this.isHscBroker;
            OrderViewHolder holder = views;
            TextView view;
            String str;
            CellStyle style;
            double value;
            // Ordinal 656 fills available cash (on bpValue for HSC), except for HSC margin
            // accounts. 679 and 734 show text values. 715 and 716 fill the two purchasing power
            // rows. 726 fills the margin row, for margin accounts only.
            if (ordinal != 656) {
                if (ordinal == 679) {
                    showText(holder.availBalValue, info.quoteName);
                    continue;
                }
                if (ordinal != 726) {
                    if (ordinal != 734) {
                        CellStyle buyStyle = CellStyle.StyleBuyPwr;
                        TextView target;
                        String amountStr;
                        double amount;
                        if (ordinal != 715) {
                            if (ordinal != 716) {
                                continue;
                            }
                            target = holder.bpCnyValue;
                            amountStr = ValueFormatter.format(QuoteField.FormatBuyPower, info.last);
                            amount = info.last;
                        } else {
                            // For HSC the 715 value goes to the debt ratio row, whose caption
                            // refreshBalanceLabels sets to purchasing power.
                            target = isHsc ? holder.debtRatioValue : holder.bpValue;
                            amountStr = ValueFormatter.format(QuoteField.FormatBuyPower, info.ask);
                            amount = info.ask;
                        }
                        postTextWithFormat(target, amountStr, buyStyle, amount);
                        continue;
                    }
                    showText(holder.debtRatioValue, info.ric);
                    continue;
                }
                if (!isSpecial) {
                    continue;
                }
                view = holder.bpValue;
                str = ValueFormatter.format(QuoteField.FormatCashAmount, info.change);
                style = CellStyle.DownOnlyBlack;
                value = info.change;
            } else {
                if (isHsc && isSpecial) {
                    continue;
                }
                view = isHsc ? holder.bpValue : holder.availBalValue;
                str = ValueFormatter.format(QuoteField.FormatAvailCash, info.bid);
                style = CellStyle.StyleAvailCash;
                value = info.bid;
            }
            postTextWithFormat(view, str, style, value);
        }
        animationsEnabled = true;
    }

    /**
     * Sets units and captions to match the rows refreshBalances fills for the current broker and
     * account type.
     */
    public final void refreshBalanceLabels() {
        OrderViewHolder holder = views;
        boolean vietnam = isVietnam;
        showText(holder.bpUnit, vietnam ? "VND" : "HKD");
        boolean isHsc = this.isHscBroker;
        showText(holder.debtRatioUnit, vietnam && isHsc ? "VND" : "");
        // Vietnam shows VND on the available balance row only for non-HSC brokers; other markets
        // show HKD.
        showText(holder.availBalUnit, vietnam ? !isHsc ? "VND" : "" : "HKD");
        setTextResource(holder.bpCaption, isHsc ? isSpecial ? StringRes.LBL_EXCESS_EQUITY : StringRes.LBL_CASH_BALANCE : StringRes.LBL_BUYING_POWER);
        setTextResource(holder.debtRatioCaption, isHsc ? StringRes.LBL_PURCHASING_POWER : StringRes.LBL_DEBT_RATIO);
        setTextResource(holder.availBalCaption, isHsc ? StringRes.LBL_MARGIN_RATIO : StringRes.LBL_AVAIL_BALANCE);
    }

    /**
     * A tap on a queue level sets the ticket price from that level, keeping side and quantity. It
     * needs a quote with a non-empty ric and a non-negative index.
     */
    @Override
    public final void onOrderQueueUpdated(UCOrderQueueView view, int index) {
        Quote2 current = quote;
        if (current != null && !TextUtils.isEmpty(current.ric) && index >= 0) {
            ArrayList entries;
            if (view == views.bidQueueView) {
                entries = quote.bidEntries;
            } else {
                entries = quote.askEntries;
            }
            // The index is checked against the chosen side's entry count, so a tap past the last
            // level does nothing.
            if (index < entries.size()) {
                double entryPrice = ((Quote) entries.get(index)).price;
                setPriceAndQty(isBuy, entryPrice, quantity, true);
                refreshTicketColors();
            }
        }
    }

    /**
     * Outside Hong Kong, stock tickets offer share amounts from 100 to 100000; Hong Kong and
     * futures offer 1 to 1000. onIndexChanged treats the picked value differently by market.
     */
    public final void setupLotPadValues() {
        boolean isFutures = isFutures();
        ArrayList<Integer> lots = new ArrayList<>();
        if (!isHongKong && !isFutures) {
            lots.add(100);
            lots.add(500);
            lots.add(1000);
            lots.add(5000);
            lots.add(10000);
            lots.add(20000);
            lots.add(50000);
            lots.add(100000);
        } else {
            lots.add(1);
            lots.add(5);
            lots.add(10);
            lots.add(50);
            lots.add(100);
            lots.add(200);
            lots.add(500);
            lots.add(1000);
        }
        UCFlexiblePadView lotPad = views.lotPad;
        if (lotPad != null)
            lotPad.setValue(lots);
    }

    /**
     * Example output: the ORN label, a colon and the reference, or "-" when there is none.
     */
    public final void refreshOrderRef() {
        String str = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_ORN),
                !TextUtils.isEmpty(orderRef) ? orderRef : "-");
        showText(views.ornValue, str);
    }

    /**
     * Receives text typed on the number pad and routes it to the active field's text. Each branch
     * redraws only its own field and nothing is committed here.
     */
    @Override
    public final void onInput(String text) {
        int mode = EnumInts.ordinal(inputMode);
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    return;
                }
                pinText = text;
                OrderViewHolder holder = views;
                if (holder != null) {
                    CustEditText pinEdit = holder.pinEdit;
                    if (pinEdit != null) {
                        pinEdit.setText(text);
                        return;
                    }
                }
                return;
            }
        } else if (isPriceEditable) {
            // Outside Hong Kong, typing a price switches the pending code to "04" so the typed
            // value applies.
            priceInput = isHongKong ? priceCode : "04";
            priceText = text;
            refreshPriceText(true);
            return; // typed price text is not the quantity's
        }
        // This is only reached in branch 1; an uneditable quantity ignores typed text.
        if (mode == 1 && isQtyEditable) {
            qtyText = text;
            refreshQty(true);
        }
    }

    /**
     * Order amount is price × quantity × priceScale. Example: 12.5 × 200 × 1 shows 2500; a zero or
     * negative amount shows blank.
     */
    public final void refreshCharges() {
        Quote2 current = quote;
        double multiplier = current != null ? current.priceScale : 1.0;
        double amount = price * quantity * multiplier;
        String str = amount > 0.0 ? ValueFormatter.format(QuoteField.FormatCharges, Double.valueOf(amount)) : "";
        showText(views.orderAmountValue, str);
    }

    /**
     * Builds the price box text and the price code label. In price mode with isShowingAll it shows
     * the typed text; otherwise it shows the committed price. Redrawing the price also refreshes
     * the order amount.
     */
    public final void refreshPriceText(boolean isShowingAll) {
        boolean isUnsupported = !AppHelper.isSupportedMarket(inputMode == 1 ? priceInput : priceCode);
        Quote2 current = quote;
        // The quote's market code selects the Vietnam order type label; 1 is used without a quote.
        short rounding = current != null ? current.marketCode : (short) 1;
        String hcf = "";
        String samp;
        if (!Double.isNaN(this.price) && this.price > 0.0) {
            samp = ValueFormatter.format(QuoteField.TicketPrice, this.price);
        } else {
            samp = "";
        }
        String priceInfo = !TextUtils.isEmpty(samp) ? formatPriceInput(samp) : "";
        String inputInfo = formatPriceInput(priceText);
        String code;
        if (inputMode == 1) {
            code = priceInput;
        } else {
            code = priceCode;
        }
        // Vietnam always labels the code; other markets label only code "01" as market price.
        if (isVietnam) {
            hcf = ValueFormatter.getOrderTypeCode(code, rounding);
        } else if (!TextUtils.isEmpty(code) && code.equals("01")) {
            hcf = AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
        }
        // A code that takes no price blanks both texts with a single space, and the label is shown
        // in their place.
        if (isUnsupported) {
            priceInfo = " ";
            inputInfo = priceInfo;
        } else if (!isShowingAll || inputMode != 1) {
            inputInfo = priceInfo;
        }

        // Show the price code label when the price itself cannot be entered
        int flag = isUnsupported && !TextUtils.isEmpty(hcf) ? View.VISIBLE : View.GONE;
        boolean isFu = isFutures();
        AppHelper.runOnUiThread(new MultiRowUpdater(this, isFu, inputInfo, hcf, flag), activity);
        refreshCharges();
    }

    /**
     * Stores the mode, then redraws boxes, highlights and pad visibility from it. Every mode
     * change goes through here so the views stay in step with inputMode.
     */
    public final void setInputMode(int newMode) {
        inputMode = newMode;
        refreshQtyBox(true);
        refreshPriceBox(true);
        refreshPinBox(true);
        int current = inputMode;
        // Highlights mark the price, quantity or PIN box for modes 1, 2 and 3.
        AppHelper.runOnUiThread(new HighlightTask(this, current == 1, current == 2, current == 3), activity);
        int latest = inputMode;
        boolean isInputtingQty = latest == 2;
        boolean isInputtingPrice = latest == 1;
        boolean isBidOfferPad = latest == 6;
        boolean isLotPad = latest == 5;
        boolean isFut = isFutures();
        AppHelper.runOnUiThread(new PadStateTask(this, isFut, isInputtingPrice, isInputtingQty, isBidOfferPad, isLotPad, 0), activity);
    }

    /**
     * Redraws everything, then resets every static caption in the new language.
     */
    @Override
    public final void onLanguageChanged(Language language) {
        refreshAll();
        boolean isFutures = isFutures();
        OrderViewHolder holder = views;
        CustEditText input = holder.qtyEdit;
        if (input != null) {
            input.setCapText(isFutures ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE);
            holder.qtyEdit.setPlaceHolder(isFutures ? "" : AppHelper.getStringRes(StringRes.LBL_QTY));
        }
        CustEditText pinInput = holder.pinEdit;
        if (pinInput != null)
            pinInput.setPlaceHolder(StringRes.LBL_PIN);

        // Update static fields
        setTextResource(holder.orderAmountCaption, StringRes.LBL_ORDER_AMOUNT);
        setTextResource(holder.sellableQtyCaption, StringRes.LBL_SELLABLE_QTY);
        setTextResource(holder.lotSizeCaption, StringRes.LBL_TRADE_LOT_SIZE);
        setTextResource(holder.lotSizePadCaption, StringRes.LBL_TRADE_LOT_SIZE);
        setTextResource(holder.confirmButton, StringRes.BTN_CONFIRM);
        setTextResource(holder.clearButton, StringRes.BTN_CLEAR);
        setTextResource(holder.futuresConfirmButton, StringRes.BTN_CONFIRM);
        setTextResource(holder.futuresClearButton, StringRes.BTN_CLEAR);

        refreshBalanceLabels();

        setTextResource(holder.lotPadButton, isVietnam ? (isFutures ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE) : StringRes.BTN_TAB_LOT);
        setTextResource(holder.numPadButton, StringRes.BTN_TAB_PAD);
        setTextResource(holder.bidOfferButton, StringRes.BTN_BID_ASK);
        setTextResource(holder.advancePadButton, StringRes.BTN_TAB_ADVANCE);

        setTextResource(holder.orderBidCaption, StringRes.LBL_BID);
        setTextResource(holder.orderOfferCaption, StringRes.LBL_ASK);
        setTextResource(holder.orderBidVolCaption, StringRes.LBL_BID_QTY);
        setTextResource(holder.orderOfferVolCaption, StringRes.LBL_ASK_QTY);

        setTextResource(holder.tpCaption, StringRes.LBL_PURCHASING_POWER);
        setTextResource(holder.positionCaption, StringRes.LBL_POSITION);
        // The order type row is redrawn so its localised name, shown in Hong Kong, follows the new
        // language.
        refreshOrderInfo(OrderField.OrderType, orderInfo);
    }

    /**
     * Reapplies each queue view's measured size after a settings change.
     */
    @Override
    public final void onSettingsChanged() {
        OrderViewHolder holder = views;
        View bidQueue = holder.bidQueueView;
        if (bidQueue != null) {
            int w = bidQueue.getMeasuredWidth();
            int h = holder.bidQueueView.getMeasuredHeight();
            holder.bidQueueView.setLayoutSize(w, h);
        }
        View askQueue = holder.askQueueView;
        if (askQueue != null) {
            int w = askQueue.getMeasuredWidth();
            int h = holder.askQueueView.getMeasuredHeight();
            holder.askQueueView.setLayoutSize(w, h);
        }
    }

    /**
     * Futures get no placeholder text. The three drawables are the idle, highlighted and error
     * backgrounds handed to styleEditText.
     */
    public final void refreshPriceBox(boolean fontHighlighting) {
        String hint = isFutures() ? "" : AppHelper.getStringRes(StringRes.LBL_PRICE);
        int idleWhite = DrawableRes.bg_edit_text_white_round;
        int highlightWhite = DrawableRes.bg_edit_text_white_round_highlight;
        int errorWhite = DrawableRes.bg_edit_text_white_round_red;
        styleEditText(views.priceEdit, fontHighlighting, hint, idleWhite, highlightWhite, errorWhite);
    }

    /**
     * Reapplies theme colours and backgrounds to every themed view with animations off, then
     * redraws colours, balances and both best prices.
     */
    @Override
    public final void onThemeChanged(ThemeColor themeId) {
        super.onThemeChanged(themeId);
        this.animationsEnabled = false;
        OrderViewHolder holder = views;

        setTextColorKey(holder.ornValue, ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        setTextColorKey(holder.orderAmountCaption, ColorRes2.FGCOLOR_TEXT_ORDER_AMOUNT);
        setTextColorKey(holder.orderAmountValue, ColorRes2.FGCOLOR_TEXT_ORDER_AMOUNT);
        setTextColorKey(holder.sellableQtyCaption, ColorRes2.FGCOLOR_TEXT_SELLABLE);
        setTextColorKey(holder.sellableQtyValue, ColorRes2.FGCOLOR_TEXT_SELLABLE);
        setTextColorKey(holder.lotSizeCaption, ColorRes2.FGCOLOR_TEXT_CAP);
        setTextColorKey(holder.lotSizeValue, ColorRes2.FGCOLOR_TEXT_CAP);
        setTextColorKey(holder.debtRatioValue, ColorRes2.FGCOLOR_TEXT_DEF_BLACK);

        setViewBackgroundRes(holder.lotPadButton, ColorRes2.DRAW_BTN_TAB);
        setViewBackgroundRes(holder.numPadButton, ColorRes2.DRAW_BTN_TAB);
        setViewBackgroundRes(holder.bidOfferButton, ColorRes2.DRAW_BTN_TAB);
        setViewBackgroundRes(holder.advancePadButton, ColorRes2.DRAW_BTN_TAB);
        setViewBackgroundColorKey(null, ColorRes2.BDCOLOR_VIEW_TAB);
        setViewBackgroundRes(holder.lotPad, ColorRes2.DRAW_BG_TICKET_QTYPAD);
        UCFlexiblePadView lotPad = holder.lotPad;
        if (lotPad != null)
            lotPad.updateButtonBackgrounds();
        setViewBackgroundRes(holder.qtyPad, ColorRes2.DRAW_BG_TICKET_QTYPAD);
        QtyPadView qtyPad = holder.qtyPad;
        if (qtyPad != null)
            qtyPad.updateKeyBackgrounds();
        setViewBackgroundRes(holder.pricePad, ColorRes2.DRAW_BG_TICKET_QTYPAD);
        PricePadView pricePad = holder.pricePad;
        if (pricePad != null)
            pricePad.updateKeyBackgrounds();
        setViewBackgroundRes(holder.numPadContainer, ColorRes2.DRAW_BG_TICKET_QTYPAD);
        NumPadView numPad = holder.numPad;
        if (numPad != null)
            numPad.refreshStyle();
        setViewBackgroundRes(holder.bidOfferPad, ColorRes2.DRAW_BG_TICKET_QTYPAD);
        setViewBackgroundRes(holder.advancePad, ColorRes2.DRAW_BG_TICKET_QTYPAD);
        setViewBackgroundColorKey(holder.advancePadLine, ColorRes2.BDCOLOR_ADVANCEPAD_LINE);

        // Bid and ask
        boolean vietnam = isVietnam;
        setTextColorKey(holder.sellCaption, vietnam ? ColorRes2.FGCOLOR_TEXT_BID : ColorRes2.FGCOLOR_TEXT_DEF_GRAY);
        setTextColorKey(holder.buyCaption, vietnam ? ColorRes2.FGCOLOR_TEXT_ASK : ColorRes2.FGCOLOR_TEXT_DEF_GRAY);
        CustLinearLayout directBuy = holder.directBuyView;
        if (directBuy != null) {
            directBuy.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
        }
        CustLinearLayout directSell = holder.directSellView;
        if (directSell != null) {
            directSell.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
        }
        CustLinearLayout bidView = holder.bidView;
        if (bidView != null) {
            bidView.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
        }
        CustLinearLayout offerView = holder.offerView;
        if (offerView != null) {
            offerView.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
        }

        int sepColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
        setViewBackgroundColor(holder.bidAskSeparator, sepColor);
        setViewBackgroundColor(holder.bidQueueSeparator, sepColor);

        setViewBackgroundColorKey(holder.bidQueueView, vietnam ? ColorRes2.TRANSPARANT : ColorRes2.BGCOLOR_VIEW_DEF);
        UCOrderQueueView bidQueue = holder.bidQueueView;
        if (bidQueue != null)
            bidQueue.applyTheme(themeId);
        setViewBackgroundColorKey(holder.askQueueView, vietnam ? ColorRes2.TRANSPARANT : ColorRes2.BGCOLOR_VIEW_DEF);
        UCOrderQueueView askQueue = holder.askQueueView;
        if (askQueue != null)
            askQueue.applyTheme(themeId);
        int valColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
        setTextColorKey(holder.orderBidCaption, valColor);
        setTextColorKey(holder.orderBidVolCaption, valColor);
        setTextColorKey(holder.orderOfferCaption, valColor);
        setTextColorKey(holder.orderOfferVolCaption, valColor);

        // These redraws pick up colours that depend on side and values, not just on the theme.
        refreshTicketColors();
        refreshBalances();
        Quote2 temp = quote;
        if (temp == null) {
            // A blank quote keeps the best price rows drawable before any quote is bound.
            temp = new Quote2(null);
        }
        refreshQuote(OrderField.BidPrice, temp);
        refreshQuote(OrderField.AskPrice, temp);

        this.animationsEnabled = true;
    }

    /**
     * Same as refreshPriceBox, for the quantity box.
     */
    public final void refreshQtyBox(boolean fontHighlighting) {
        String hint = isFutures() ? "" : AppHelper.getStringRes(StringRes.LBL_QTY);
        int bg = DrawableRes.bg_edit_text_white_round;
        int bgh = DrawableRes.bg_edit_text_white_round_highlight;
        int bgf = DrawableRes.bg_edit_text_white_round_red;
        styleEditText(views.qtyEdit, fontHighlighting, hint, bg, bgh, bgf);
    }

    /**
     * The PIN box uses the gray drawable set and always shows its placeholder.
     */
    public final void refreshPinBox(boolean fontHighlighting) {
        String hint = AppHelper.getStringRes(StringRes.LBL_PIN);
        int gray = DrawableRes.bg_edit_text_gray_round;
        int grayHighlight = DrawableRes.bg_edit_text_gray_round_highlight;
        int grayError = DrawableRes.bg_edit_text_gray_round_red;
        styleEditText(views.pinEdit, fontHighlighting, hint, gray, grayHighlight, grayError);
    }

    /**
     * Inflates the Vietnam or default layout, stores each view in the holder and wires click
     * handlers. A view missing from the layout is left null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(isVietnam ? LayoutRes.melbelio_vn_view_ctrl : LayoutRes.melbelio_view_ctrl, container,
                false);
        int lotPadId = IdRes.view_LotPad;
        ViewGroup lotPadView = (ViewGroup) v.findViewById(lotPadId);
        OrderViewHolder holder = views;
        holder.lotPadView = lotPadView;
        int numPadId = IdRes.view_NumPad;
        holder.numPadView = (ViewGroup) v.findViewById(numPadId);
        holder.pricePad = (PricePadView) v.findViewById(IdRes.view_PricePad);
        holder.qtyPad = (QtyPadView) v.findViewById(IdRes.view_QtyPad);
        holder.bidOfferPad = (ViewGroup) v.findViewById(IdRes.view_BidOfferPad);
        int advancePadId = IdRes.view_AdvancePad;
        holder.advancePad = (ViewGroup) v.findViewById(advancePadId);
        holder.qtyPadInfoContainer = (ViewGroup) v.findViewById(IdRes.container_QtyPadAdditionalInfo);
        holder.bpView = (ViewGroup) v.findViewById(IdRes.view_BP);
        holder.bpCnyView = (ViewGroup) v.findViewById(IdRes.view_BP_CNY);
        holder.availBalView = (ViewGroup) v.findViewById(IdRes.view_AvailBal);
        ViewGroup confirmView = (ViewGroup) v.findViewById(IdRes.view_Confirm);
        holder.confirmView = confirmView;
        // The confirm area and the confirm button both get handlers.
        if (confirmView != null)
            confirmView.setOnClickListener(new QtyUpConfirmClickHandler(this, 1));
        holder.tpView = (ViewGroup) v.findViewById(IdRes.view_TP);
        View loadingView = v.findViewById(IdRes.view_LoadingBP);
        holder.loadingBpView = loadingView;
        if (loadingView != null)
            loadingView.setOnClickListener(new ButtonClickHandler(this, 2));
        holder.loadingBpBar = (ProgressBar) v.findViewById(IdRes.pBar_LoadingBP);
        holder.priceEdit = (CustEditText) v.findViewById(IdRes.txt_Price);
        holder.qtyEdit = (CustEditText) v.findViewById(IdRes.txt_Qty);
        Button lotPadButton = (Button) v.findViewById(IdRes.btn_LotPad);
        holder.lotPadButton = lotPadButton;
        if (lotPadButton != null)
            lotPadButton.setOnClickListener(new DirectSellPadClickHandler(this, 1));
        Button numPadButton = (Button) v.findViewById(IdRes.btn_NumPad);
        holder.numPadButton = numPadButton;
        if (numPadButton != null)
            numPadButton.setOnClickListener(new ButtonClickHandler(this, 3));
        Button bidOfferButton = (Button) v.findViewById(IdRes.btn_BidOffer);
        holder.bidOfferButton = bidOfferButton;
        if (bidOfferButton != null)
            bidOfferButton.setOnClickListener(new PriceUpQuickPriceClickHandler(this, 2));
        Button advancePadButton = (Button) v.findViewById(IdRes.btn_AdvancePad);
        holder.advancePadButton = advancePadButton;
        if (advancePadButton != null)
            advancePadButton.setOnClickListener(new PriceDownPadClickHandler(this, 1));
        Button confirmButton = (Button) v.findViewById(IdRes.btn_Confirm);
        holder.confirmButton = confirmButton;
        if (confirmButton != null)
            confirmButton.setOnClickListener(new QtyUpConfirmClickHandler(this, 2));
        Button futuresConfirmButton = (Button) v.findViewById(IdRes.btn_FuturesConfirm);
        holder.futuresConfirmButton = futuresConfirmButton;
        if (futuresConfirmButton != null)
            futuresConfirmButton.setOnClickListener(new QtyDownConfirmClickHandler(this, 1));
        Button clearButton = (Button) v.findViewById(IdRes.btn_Clear);
        holder.clearButton = clearButton;
        if (clearButton != null)
            clearButton.setOnClickListener(new DirectBuyClearClickHandler(this, 1));
        Button futuresClearButton = (Button) v.findViewById(IdRes.btn_FuturesClear);
        holder.futuresClearButton = futuresClearButton;
        if (futuresClearButton != null)
            futuresClearButton.setOnClickListener(new ButtonClickHandler(this, 0));
        CustImageButton priceUpButton = (CustImageButton) v.findViewById(IdRes.btn_PriceUp);
        holder.priceUpButton = priceUpButton;
        if (priceUpButton != null) {
            // The "U" and "D" tags are what onPriceStep and onQtyStep test to pick the step
            // direction.
            priceUpButton.setTag("U");
            holder.priceUpButton.setOnClickListener(new PriceUpQuickPriceClickHandler(this, 0));
        }
        CustImageButton priceDownButton = (CustImageButton) v.findViewById(IdRes.btn_PriceDown);
        holder.priceDownButton = priceDownButton;
        if (priceDownButton != null) {
            priceDownButton.setTag("D");
            holder.priceDownButton.setOnClickListener(new PriceDownPadClickHandler(this, 0));
        }
        CustImageButton qtyUpButton = (CustImageButton) v.findViewById(IdRes.btn_QtyUp);
        holder.qtyUpButton = qtyUpButton;
        if (qtyUpButton != null) {
            qtyUpButton.setTag("U");
            holder.qtyUpButton.setOnClickListener(new QtyUpConfirmClickHandler(this, 0));
        }
        CustImageButton qtyDownButton = (CustImageButton) v.findViewById(IdRes.btn_QtyDown);
        holder.qtyDownButton = qtyDownButton;
        if (qtyDownButton != null) {
            qtyDownButton.setTag("D");
            holder.qtyDownButton.setOnClickListener(new QtyDownConfirmClickHandler(this, 0));
        }

        holder.lotPadView = (ViewGroup) v.findViewById(lotPadId);
        holder.lotPad = (UCFlexiblePadView) v.findViewById(IdRes.ucview_LotPad);
        holder.numPad = (NumPadView) v.findViewById(IdRes.ucview_NumPad);
        holder.numPadView = (ViewGroup) v.findViewById(numPadId);
        holder.advancePad = (ViewGroup) v.findViewById(advancePadId);
        holder.advancePadLine = v.findViewById(IdRes.view_AdvancePadLine);

        holder.fcContainer = (RelativeLayout) v.findViewById(IdRes.container_fc);
        holder.ornValue = (TextView) v.findViewById(IdRes.lblVal_ORN);
        holder.statusValue = (CustTextView) v.findViewById(IdRes.lblVal_Status);
        holder.floorValue = (TextView) v.findViewById(IdRes.lblVal_Floor);
        holder.ceilingValue = (TextView) v.findViewById(IdRes.lblVal_Ceiling);
        holder.orderTypeEdit = (TextView) v.findViewById(IdRes.edit_OrderType);

        holder.debtRatioCaption = (TextView) v.findViewById(IdRes.lblCap_BP_DebtRatio);
        holder.debtRatioValue = (TextView) v.findViewById(IdRes.lblVal_BP_DebtRatio);
        holder.debtRatioUnit = (TextView) v.findViewById(IdRes.lblVal_DebtRatioUnit);

        holder.orderAmountCaption = (TextView) v.findViewById(IdRes.lblCap_OrderAmount);
        holder.orderAmountValue = (TextView) v.findViewById(IdRes.lblVal_OrderAmount);
        holder.sellableQtyCaption = (TextView) v.findViewById(IdRes.lblCap_SellableQty);
        holder.sellableQtyValue = (TextView) v.findViewById(IdRes.lblVal_SellableQty);
        holder.lotSizeCaption = (TextView) v.findViewById(IdRes.lblCap_LotSize);
        holder.lotSizeValue = (TextView) v.findViewById(IdRes.lblVal_LotSize);
        holder.lotValue = (TextView) v.findViewById(IdRes.lblVal_Lot);
        holder.orderTypeValue = (TextView) v.findViewById(IdRes.lblVal_OrderType);
        holder.bpCaption = (TextView) v.findViewById(IdRes.lblCap_BP);
        holder.bpValue = (TextView) v.findViewById(IdRes.lblVal_BP);
        holder.bpCnyValue = (TextView) v.findViewById(IdRes.lblVal_BP_CNY);
        holder.bpUnit = (TextView) v.findViewById(IdRes.lblVal_BPUnit1);
        holder.availBalCaption = (TextView) v.findViewById(IdRes.lblCap_AvailBal);
        holder.availBalValue = (TextView) v.findViewById(IdRes.lblVal_AvailBal);
        holder.availBalUnit = (TextView) v.findViewById(IdRes.lblVal_ABalUnit);
        holder.lotSizePadCaption = (TextView) v.findViewById(IdRes.lblCap_LotSizePad);
        holder.lotSizePadValue = (TextView) v.findViewById(IdRes.lblVal_LotSizePad);
        TextView lotPadValue = (TextView) v.findViewById(IdRes.lblVal_LotPad);

        holder.tpCaption = (TextView) v.findViewById(IdRes.lblCap_TP);
        holder.tpValue = (TextView) v.findViewById(IdRes.lblVal_TP);
        holder.positionCaption = (TextView) v.findViewById(IdRes.lblCap_Position);
        holder.positionValue = (TextView) v.findViewById(IdRes.lblVal_Position);

        holder.bidQueueView = (UCOrderQueueView) v.findViewById(IdRes.wsview_OrderBidQ);
        holder.askQueueView = (UCOrderQueueView) v.findViewById(IdRes.wsview_OrderAskQ);

        CustLinearLayout directBuy = (CustLinearLayout) v.findViewById(IdRes.view_bg_directBuy);
        holder.directBuyView = directBuy;
        if (directBuy != null) {
            // "B0" and "S0" start with "B" or "S", which onPresetPriceClick uses to pick the ask
            // or the bid.
            directBuy.setTag("B0");
            holder.directBuyView.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
            holder.directBuyView.setOnClickListener(new DirectBuyClearClickHandler(this, 0));
        }
        CustLinearLayout directSell = (CustLinearLayout) v.findViewById(IdRes.view_bg_directSell);
        holder.directSellView = directSell;
        if (directSell != null) {
            directSell.setTag("S0");
            holder.directSellView.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
            holder.directSellView.setOnClickListener(new DirectSellPadClickHandler(this, 0));
        }
        holder.sellCaption = (TextView) v.findViewById(IdRes.lblCap_Sell);
        holder.buyCaption = (TextView) v.findViewById(IdRes.lblCap_Buy);

        holder.bid0Value = (TextView) v.findViewById(IdRes.lblVal_Bid0);
        holder.ask0Value = (TextView) v.findViewById(IdRes.lblVal_Ask0);
        holder.orderBidCaption = (TextView) v.findViewById(IdRes.lblCap_OrderBid);
        holder.orderOfferCaption = (TextView) v.findViewById(IdRes.lblCap_OrderOffer);
        holder.orderBidVolCaption = (TextView) v.findViewById(IdRes.lblCap_OrderBVol);
        holder.orderOfferVolCaption = (TextView) v.findViewById(IdRes.lblCap_OrderOVol);

        holder.bidAskSeparator = v.findViewById(IdRes.view_BidAsk_sep);
        holder.bidQueueSeparator = v.findViewById(IdRes.wsview_OrderBidQ_sep);

        holder.pinEdit = (CustEditText) v.findViewById(IdRes.txt_Pin);
        holder.numPadContainer = (RelativeLayout) v.findViewById(IdRes.container_NumPad);
        holder.bidView = (CustLinearLayout) v.findViewById(IdRes.view_bg_Bid);
        holder.offerView = (CustLinearLayout) v.findViewById(IdRes.view_bg_Offer);
        holder.bidOfferBar = v.findViewById(IdRes.view_BidOfferBar);
        return v;
    }

    /**
     * Input boxes drop their callback so they cannot call back into this fragment once its views
     * are gone.
     */
    @Override
    public final void onDestroyView() {
        // Clear input box listeners
        OrderViewHolder holder = views;
        CustEditText priceEdit = holder.priceEdit;
        if (priceEdit != null)
            priceEdit.callback = null;
        CustEditText qtyEdit = holder.qtyEdit;
        if (qtyEdit != null)
            qtyEdit.callback = null;
        super.onDestroyView();
    }

    /**
     * Unbinds the quote, resets all state and drops the host link before the fragment detaches.
     */
    @Override
    public final void onDetach() {
        bindQuote(null);
        resetState();
        host = null;
        super.onDetach();
    }

    /**
     * Observes both trade PIN flags while started; onStop removes the same two.
     */
    @Override
    public final void onStart() {
        super.onStart();
        MarketState state = this.connectionModel;
        state.addObserver(this, OrderField.IsNeedTradePIN);
        state.addObserver(this, OrderField.IsNeedFuturesTradePIN);
    }

    @Override
    public final void onStop() {
        MarketState state = this.connectionModel;
        state.removeObserver(this, OrderField.IsNeedTradePIN);
        state.removeObserver(this, OrderField.IsNeedFuturesTradePIN);
        super.onStop();
    }

    /**
     * Sets visibility by layout mode and readiness, then makes this fragment the listener for
     * queues, pads and input boxes.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isReady = isAppReady();
        AppSettings settings = this.appModel;
        boolean hideBidOffer;
        // The bid/offer tab and pad show only in layout mode 3 while the app is not ready; in
        // every other case they are hidden.
        if (!isReady && settings.layoutMode == 3) {
            hideBidOffer = false;
        } else {
            hideBidOffer = true;
        }
        OrderViewHolder holder = views;
        View bidOfferButton = holder.bidOfferButton;
        if (bidOfferButton != null)
            bidOfferButton.setVisibility(hideBidOffer ? View.GONE : View.VISIBLE);
        View bidOfferPad = holder.bidOfferPad;
        if (bidOfferPad != null)
            bidOfferPad.setVisibility(hideBidOffer ? View.GONE : View.VISIBLE);
        View fcContainer = holder.fcContainer;
        if (fcContainer != null)
            fcContainer.setVisibility(settings.layoutMode != 3 ? View.GONE : View.VISIBLE);
        View bidView = holder.bidView;
        if (bidView != null) {
            bidView.setTag("B");
            holder.bidView.setOnClickListener(new ButtonClickHandler(this, 1));
        }
        View offerView = holder.offerView;
        if (offerView != null) {
            offerView.setTag("S");
            holder.offerView.setOnClickListener(new PriceUpQuickPriceClickHandler(this, 1));
        }

        // Queue rows are clickable only with full access, since a tap there sets the price.
        boolean canClickQueue = FeatureConfig.isFullAccess();
        UCOrderQueueView bidQueue = holder.bidQueueView;
        if (bidQueue != null) {
            bidQueue.listener = this;
            bidQueue.setClickable(canClickQueue);
        }
        UCOrderQueueView askQueue = holder.askQueueView;
        if (askQueue != null) {
            askQueue.listener = this;
            askQueue.setClickable(canClickQueue);
        }
        // Pad views
        UCFlexiblePadView lotPad = holder.lotPad;
        if (lotPad != null) {
            lotPad.workspace = this;
            setupLotPadValues();
        }
        NumPadView numPad = holder.numPad;
        if (numPad != null)
            numPad.listener = this;
        PricePadView pricePad = holder.pricePad;
        if (pricePad != null)
            pricePad.workspace = this;
        QtyPadView qtyPad = holder.qtyPad;
        if (qtyPad != null)
            qtyPad.workspace = this;

        // Input boxes
        CustEditText priceEdit = holder.priceEdit;
        if (priceEdit != null)
            priceEdit.callback = this;
        CustEditText qtyEdit = holder.qtyEdit;
        if (qtyEdit != null)
            qtyEdit.callback = this;
        CustEditText pinEdit = holder.pinEdit;
        if (pinEdit != null)
            pinEdit.callback = this;
    }

    /**
     * Unbinds every observed object, clears the screen rows and restores the default ticket
     * values.
     */
    public final void resetState() {
        // Unregister all
        bindQuote(null);
        bindPosition(null);
        ObserverRegistry order = orderInfo;
        if (order != null) {
            order.unregister(this);
            orderInfo = null;
        }
        refreshAccountRows();
        bindBuyingPower(null);
        balanceInfo = null;
        refreshBalances();

        // Cache defaults
        orderRef = "";
        isBuy = true;
        price = 0.0;
        quantity = 0L;
        lotSize = 1L;
        roundingCode = null;
        boolean hongKong = isHongKong;
        priceCode = hongKong ? connectionModel.currOrderType : "04";
        // After a reset the ticket rests on the lot pad mode, not the constructor's starting mode.
        inputMode = 5;
        priceText = "";
        qtyText = "";
        priceInput = "";
        pinText = "";
        isPriceEditable = hongKong;
        isQtyEditable = true;

        refreshPriceBox(true);
        refreshQtyBox(true);
        refreshPinBox(true);
        refreshPriceText(true);
        refreshQty(true);
    }

    /**
     * Stores the text of the active pad into the ticket values.
     */
    public final void commitInput() {
        int mode = EnumInts.ordinal(inputMode);
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    connectionModel.savedPin = pinText;
                    refreshNumPad();
                }
            } else {
                // Example with a lot of 100: 250 is stored as 200. Outside Hong Kong, 50 stays 50
                // because it is below one lot, while Hong Kong turns it into 0.
                long newValue = DataUtils.toLongOr(0L, qtyText, false);
                long oldValue = this.lotSize;
                long lots = newValue / oldValue;
                if (isHongKong || newValue >= oldValue)
                    newValue = lots * oldValue;
                quantity = newValue;
                qtyText = formatQty(newValue);
                refreshQty(false);
            }
        } else {
            // The pending code becomes the committed code, so priceInput must already be set; the
            // pad-opening paths do that. Codes that take no price commit 0.
            price = !AppHelper.isSupportedMarket(priceCode = priceInput) ? 0.0 : parsePrice(priceText, Boolean.TRUE);
            // The committed price is written back as text so the box shows the rounded value.
            priceText = !AppHelper.isSupportedMarket(inputMode == 1 ? priceInput : priceCode) ? "" : formatPrice(price);
            refreshPriceText(false);
        }
    }

    /**
     * An order counts as futures only when its exchange is exactly "FUTURES"; no order or an empty
     * exchange means stock.
     */
    public final boolean isFutures() {
        Order3 order = orderInfo;
        if (order != null && !TextUtils.isEmpty(order.exchange)) {
            return orderInfo.exchange.equals("FUTURES");
        }
        return false;
    }

    /**
     * On a change to either PIN flag, the PIN row is shown or kept invisible (but still taking
     * space) according to canUseBuyingPower.
     */
    public final void refreshTradePin(OrderField field, MarketState newInfo) {
        if (newInfo != null && field != OrderField.None) {
            int ordinal = field.ordinal();
            if (ordinal == 66 || ordinal == 67) {
                int flag = canUseBuyingPower() ? View.VISIBLE : View.INVISIBLE;
                AppHelper.runOnUiThread(new UiUpdater(this, flag, 4), activity);
            }
        }
    }

    /**
     * Text typed straight into the price box updates the price text only in branch 0, keeping the
     * committed code as the pending one.
     */
    @Override
    public final void onTextChanged(String text) {
        if (EnumInts.ordinal(inputMode) == 0) {
            priceInput = priceCode;
            this.priceText = text;
            refreshPriceText(true);
        }
    }

    /**
     * Binds the position for the current account and the quote's instrument, or unbinds it when
     * there is no quote or code.
     */
    public final void reloadPosition() {
        Quote2 current = quote;
        StockPosition info = null;
        String subtitle = current != null ? current.tradeExchangeRaw : null;
        String code;
        if (current != null) {
            code = AppHelper.formatCode(current.ric, 2);
        } else {
            code = null;
        }
        if (!TextUtils.isEmpty(code)) {
            String account = this.title;
            info = userModel.getOrCreateStockHolding(account, code, subtitle, true);
        }
        bindPosition(info);
    }

    /**
     * Hong Kong treats the picked value as a lot count, but only when the lot exceeds 1. Elsewhere
     * it is added to the quantity. Example: lot 500 and pick 10 give 5000; 200 plus a pick of 500
     * gives 700.
     */
    @Override
    public final void onIndexChanged(int lots) {
        if (!isQtyEditable) {
            return;
        }
        if (isHongKong) {
            long lot = this.lotSize;
            if (lot > 1L) {
                quantity = lots * lot;
            }
        } else {
            quantity += (long) lots;
        }
        refreshQtyBox(true);
        refreshPriceBox(true);
        refreshPinBox(true);
        refreshQty(true);
    }

    @Override
    public final void onQuoteUpdated(BaseRecord record, Quote2 newQuote) {
        bindQuote(newQuote);
    }

    /**
     * Swaps the observed position and redraws its rows; null clears them.
     */
    public final void bindPosition(StockPosition info) {
        ObserverRegistry current = this.position;
        if (current != null) {
            current.unregister(this);
            this.position = null;
        }
        if (info != null) {
            this.position = info;
            info.addObservers(this, positionFields);
        }
        refreshPositionRows();
    }

    /**
     * Changes account, then reloads the position and redraws balances and captions for the
     * account's margin flag.
     */
    public final void setTradeAccount(String account) {
        this.title = account;
        TradingAccount info = userModel.getOrCreateClient(account, true);
        isSpecial = info != null && info.isMarginAcct;
        reloadPosition();
        refreshBalances();
        refreshBalanceLabels();
    }

    /**
     * In branch 1 the value becomes the quantity text. Outside Hong Kong, with an editable price,
     * the ticket then moves to the price pad with the price preloaded; otherwise it goes to mode
     * 5.
     */
    @Override
    public final void onTimeChanged(long value) {
        int mode = EnumInts.ordinal(inputMode);
        int newMode = 5;
        if (mode == 1) {
            qtyText = String.format(Locale.US, "%d", Long.valueOf(value));
            if (isPriceEditable) {
                boolean hongKong = isHongKong;
                if (!hongKong) {
                    newMode = 1;
                }
                if (!hongKong) {
                    priceText = formatPrice(price);
                    priceInput = priceCode;
                }
            }
        }
        if (inputMode != newMode) {
            commitInput();
            setInputMode(newMode);
            refreshPadValues();
        }
    }

    /**
     * Redraws every part of the ticket. setInputMode is called last with the same mode so boxes
     * and pads are redrawn too.
     */
    public final void refreshAll() {
        refreshQuoteRows();
        refreshPositionRows();
        refreshAccountRows();
        refreshBalances();
        refreshBalanceLabels();
        refreshOrderRef();
        MarketState state = this.connectionModel;
        refreshTradePin(OrderField.IsNeedTradePIN, state);
        refreshTradePin(OrderField.IsNeedFuturesTradePIN, state);
        refreshTicketColors();
        refreshPriceText(true);
        refreshQty(true);
        refreshNumPad();
        setInputMode(inputMode);
    }

    /**
     * Chooses colours, backgrounds and which side label is visible from isBuy and isFutures, and
     * posts them as one UI task. Futures use neutral colours and hide both side labels.
     */
    public final void refreshTicketColors() {
        Boolean isFutures = isFutures();
        int confirmTxt = StringRes.BTN_CONFIRM;
        int orderTitleColor = isFutures.booleanValue() ? ColorRes2.DRAW_BG_VIEW_TP
                : isBuy ? ColorRes2.DRAW_TICKET_VIEW_SWITCH_BUY : ColorRes2.DRAW_TICKET_VIEW_SWITCH_SELL;
        int rowInputColor = isFutures.booleanValue() ? ColorRes2.DRAW_TICKET_VIEW_BOX_White
                : isBuy ? ColorRes2.DRAW_TICKET_VIEW_BOX_SWITCH_BUY : ColorRes2.DRAW_TICKET_VIEW_BOX_SWITCH_SELL;
        int buyVisibility = isBuy && !isFutures.booleanValue() ? View.VISIBLE : View.GONE;
        int sellVisibility = !isBuy && !isFutures.booleanValue() ? View.VISIBLE : View.GONE;
        int buttonBg = isBuy ? DrawableRes.btn_buy : DrawableRes.btn_sell;
        int priceLvTxtColor = isFutures.booleanValue() ? ColorRes2.FGCOLOR_TEXT_BLACK
                : isBuy ? ColorRes2.FGCOLOR_TEXT_BUY : ColorRes2.FGCOLOR_TEXT_SELL;
        AppHelper.runOnUiThread(new PanelUpdateTask(this, isFutures, confirmTxt, buttonBg, orderTitleColor, rowInputColor, priceLvTxtColor, buyVisibility, sellVisibility), activity);
    }

    /**
     * Redraws every order field, using a blank order when none is bound so old values are cleared.
     */
    public final void refreshAccountRows() {
        Order3 info = orderInfo;
        if (info == null) {
            info = new Order3(null);
        }
        animationsEnabled = false;
        for (OrderField f : orderFields) {
            refreshOrderInfo(f, info);
        }
        animationsEnabled = true;
    }

    /**
     * The quantity box is redrawn on the UI thread and the order amount follows.
     */
    public final void refreshQty(boolean fontHighlighting) {
        AppHelper.runOnUiThread(new FlagViewUpdateTask(this, fontHighlighting, 6), activity);
        refreshCharges();
    }

    /**
     * Blank quote when unbound so every quote row resets; animations are off during the loop.
     */
    public final void refreshQuoteRows() {
        Quote2 mQuote = quote;
        if (mQuote == null) {
            mQuote = new Quote2("");
        }
        animationsEnabled = false;
        for (OrderField f : priceFields) {
            refreshQuote(f, mQuote);
        }
        animationsEnabled = true;
    }

    /**
     * A blank position for the current account stands in when none is bound.
     */
    public final void refreshPositionRows() {
        StockPosition info = this.position;
        if (info == null) {
            info = new StockPosition(title, "");
        }
        animationsEnabled = false;
        for (OrderField f : positionFields) {
            refreshPositionField(f, info);
        }
        animationsEnabled = true;
    }

    /**
     * The number pad container tracks whether the PIN mode (3) is active.
     */
    public final void refreshNumPad() {
        boolean isPadVisible = inputMode == 3;
        AppHelper.runOnUiThread(new ViewStateTask(this, isPadVisible, 8));
    }

    /**
     * Applies a price and quantity from outside the pads. Any open typing mode (1, 2, 3, 6) is
     * committed first and the ticket drops to mode 5. NaN prices and negative or unset quantities
     * leave the current values alone.
     */
    public final void setPriceAndQty(boolean isBuy, double newPrice, long newQty, boolean autoRound) {
        int mode = inputMode;
        if (mode == 1 || mode == 2 || mode == 3 || mode == 6) {
            commitInput();
            setInputMode(5);
        }
        this.isBuy = isBuy;
        if (!Double.isNaN(newPrice) && isPriceEditable) {
            Quote2 current = quote;
            double multiplier;
            if (current != null) {
                multiplier = current.priceScale;
            } else {
                multiplier = 1.0;
            }
            // With autoRound, a price of 12.34 and a tick table whose step is 0.05 would be stored
            // as the tick that roundToTick returns for 12340 / 1000 with priceScale 1000. Without
            // it the value is stored as given.
            price = autoRound ? appContext.pageHelper.roundToTick(roundingCode, newPrice * multiplier) / multiplier : newPrice;
        }
        if (newQty != Long.MIN_VALUE && newQty >= 0L) {
            this.quantity = newQty;
        }
        refreshQtyBox(true);
        refreshPriceBox(true);
        refreshPinBox(true);
        refreshTicketColors();
        refreshPriceText(true);
        refreshQty(true);
    }

    /**
     * Handles Enter on a pad. The text is saved first so commitInput picks it up, then the ticket
     * moves on. Hong Kong goes price → quantity → mode 5; other markets go price → mode 5 and
     * quantity → price.
     */
    @Override
    public final void onSubmit(String text) {
        int mode = EnumInts.ordinal(inputMode);
        int newMode = 2;
        boolean hongKong = isHongKong;
        if (mode != 0) {
            if (mode == 1) {
                this.qtyText = text;
                if (hongKong) {
                    newMode = 5;
                } else {
                    newMode = 1;
                }
                // Vietnam preloads the committed price when leaving quantity for price.
                if (isVietnam) {
                    priceText = formatPrice(price);
                    priceInput = priceCode;
                }
            } else {
                if (mode == 2) {
                    pinText = text;
                }
                newMode = 5;
            }
        } else {
            priceText = text;
            if (hongKong) {
                this.qtyText = formatQty(quantity);
            } else {
                newMode = 5;
            }
        }
        if (inputMode != newMode) {
            commitInput();
            setInputMode(newMode);
            refreshPadValues();
        }
    }

    /**
     * Does nothing for a null box; otherwise posts the hint and backgrounds to the UI thread.
     */
    public final void styleEditText(CustEditText edit, boolean fontHighlighting, String hint, int normalBg, int highlightBg, int errorBg) {
        if (edit == null) {
            return;
        }
        AppHelper.runOnUiThread(new FieldHighlightTask(edit, fontHighlighting, normalBg, errorBg, highlightBg, hint), activity);
    }

    /**
     * A pad action discards the typed text and returns to mode 5.
     */
    @Override
    public final void onPadAction(NumPadView view, String text) {
        revertInput();
        setInputMode(5);
    }

    /** A tap that focuses a box (CustEditText's focus listener) chooses it, as its Enter does. */
    @Override
    public final void onEditTextShown(CustEditText edit) { onEditTextFocus(edit); }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only in branch 1 does the changed text become the quantity text.
     */
    @Override
    public final void onNameChanged(String text) {
        if (EnumInts.ordinal(inputMode) == 1) {
            this.qtyText = text;
            refreshQty(true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tells whether the order's market needs a trade PIN: futures orders follow
     * needFuturesTradePin and others needTradePin. With no order, none is needed.
     */
    public final boolean canUseBuyingPower() {
        Order3 info = orderInfo;
        boolean result = false;
        if (info == null) {
            return false;
        }
        boolean noType = TextUtils.isEmpty(info.exchange);
        MarketState state = this.connectionModel;
        if (!noType && orderInfo.exchange.equals("FUTURES")) {
            return orderInfo.exchange.equals("FUTURES") && state.needFuturesTradePin ? true : result;
        }
        return state.needTradePin;
    }

    /**
     * Clear restores the committed values and leaves typing.
     */
    @Override
    public final void onClear() {
        revertInput();
        setInputMode(5);
    }

    /**
     * Clearing a box empties its text and opens its pad; any other id goes to mode 5. The pad is
     * redrawn even when the mode does not change.
     */
    @Override
    public final void onTextCleared(CustEditText edit) {
        if (edit == null) {
            return;
        }
        int id = edit.getId();
        int newMode;
        if (id == IdRes.txt_Price) {
            priceText = "";
            // Outside Hong Kong the cleared price starts on code "04" so a typed price applies.
            priceInput = isHongKong ? priceCode : "04";
            newMode = 1;
        } else if (id == IdRes.txt_Qty) {
            qtyText = "";
            newMode = 2;
        } else if (id == IdRes.txt_Pin) {
            pinText = "";
            newMode = 3;
        } else {
            newMode = 5;
        }
        if (inputMode != newMode) {
            commitInput();
            setInputMode(newMode);
        }
        refreshPadValues();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshAll();
    }

    // Triggered upon data source updates
    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField field) {
        // Routes each change to the refresh method for its source type. A change in market data
        // redraws the quote's exchange and auction flags only when it belongs to the quote's
        // exchange.
        super.onDataChanged(source, field);
        if (source instanceof Quote2) {
            refreshQuote(field, (Quote2) source);
        } else if (source instanceof MarketData) {
            MarketData exchInfo = (MarketData) source;
            Quote2 current = quote;
            if (current != null && current.exchange == exchInfo.defaultCode) {
                refreshQuote(OrderField.Exchange, current);
                refreshQuote(OrderField.ATFlagBid, quote);
                refreshQuote(OrderField.ATFlagAsk, quote);
            }
        } else if (source instanceof StockPosition) {
            refreshPositionField(field, (StockPosition) source);
        } else if (source instanceof Order3) {
            refreshOrderInfo(field, (Order3) source);
        } else if (source instanceof Account) {
            refreshBuyingPower(field, (Account) source);
        } else if (source instanceof MarketState) {
            refreshTradePin(field, (MarketState) source);
        }
    }

    /**
     * Restores the active pad's text from the committed ticket values.
     */
    public final void revertInput() {
        // Branch 0 restores price text and code, 1 the quantity text and 2 the saved PIN, throwing
        // away anything typed.
        int mode = EnumInts.ordinal(inputMode);
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    pinText = connectionModel.savedPin;
                    refreshNumPad();
                }
            } else {
                qtyText = formatQty(quantity);
                refreshQty(false);
            }
        } else {
            priceInput = priceCode;
            priceText = formatPrice(price);
            refreshPriceText(false);
        }
    }

    /**
     * In branch 0 the value becomes the price text and the ticket moves to the quantity pad. In
     * every other branch it moves to mode 5.
     */
    @Override
    public final void onValueChanged(double value) {
        int newMode;
        if (EnumInts.ordinal(inputMode) != 0) {
            newMode = 5;
        } else {
            // "%f" writes six decimals, so 12.5 becomes "12.500000"; commitInput then parses and
            // rounds it.
            priceText = String.format(Locale.US, "%f", Double.valueOf(value));
            qtyText = formatQty(quantity);
            newMode = 2;
        }
        if (inputMode != newMode) {
            commitInput();
            setInputMode(newMode);
            refreshPadValues();
        }
    }

    /**
     * Focusing a box switches to its pad and preloads its text. The PIN text is cleared so a fresh
     * PIN is typed each time.
     */
    @Override
    public final void onEditTextFocus(CustEditText edit) {
        if (edit == null) {
            return;
        }
        int newMode = inputMode;
        int id = edit.getId();
        if (id == IdRes.txt_Price) {
            newMode = 1;
        } else if (id == IdRes.txt_Qty) {
            newMode = 2;
        } else if (id == IdRes.txt_Pin) {
            newMode = 3;
        }
        if (inputMode != newMode) {
            commitInput();
            setInputMode(newMode);
            int mode = EnumInts.ordinal(newMode);
            if (mode != 0) {
                if (mode != 1) {
                    if (mode == 2) {
                        boolean pinSaved = connectionModel.tradePinSet;
                        pinText = "";
                    }
                } else {
                    qtyText = formatQty(quantity);
                }
            } else {
                priceText = formatPrice(price);
                priceInput = priceCode;
            }
            refreshPadValues();
        }
    }

    /**
     * Hiding a box removes its highlight and input focus.
     */
    @Override
    public final void onEditTextHidden(CustEditText edit) {
        if (edit == null) {
            return;
        }
        edit.setHighlight(false);
        edit.clearInputFocus();
    }

    /**
     * Formats the integer part of a typed price, keeping the typed decimals.
     */
    public final String formatPriceInput(String input) {
        // Examples: "12345.6" keeps ".6" after the formatted integer part. "12." stays as typed,
        // because split drops the trailing empty part and the dot check skips formatting. "" and
        // null both return "".
        String[] parts;
        if (input != null && (parts = input.split("\\.")) != null) {
            String integerPart;
            if (parts.length > 1) {
                integerPart = String.format(Locale.US, "%s", parts[0]);
            } else {
                integerPart = input;
            }
            double value = parsePrice(integerPart, Boolean.FALSE);
            if (!Double.isNaN(value) && value > 0.0 && !integerPart.endsWith(".")) {
                if (parts.length > 1) {
                    input = String.format(Locale.US, "%s.%s", ValueFormatter.format(QuoteField.AmountRAW, Double.valueOf(value)), parts[1]);
                } else {
                    input = ValueFormatter.format(QuoteField.AmountRAW, value);
                }
            }
        } else {
            input = null;
        }
        return TextUtils.isEmpty(input) ? "" : input;
    }

    @Override
    public final void onTextSet(CustEditText edit, String text) {}

    /**
     * Parses with 0.0 as the fallback value. With autoRound, it rounds in scaled units: priceScale
     * 1000 sends 12.5 as 12500 and divides the result back.
     */
    public final double parsePrice(String input, Boolean autoRound) {
        Quote2 current = quote;
        double multiplier;
        if (current != null) {
            multiplier = current.priceScale;
        } else {
            multiplier = 1.0;
        }
        double result = DataUtils.toDoubleOr(0.0, input, true);
        return autoRound.booleanValue() ? appContext.pageHelper.roundToTick(this.roundingCode, result * multiplier) / multiplier : result;
    }

    /**
     * Cancel restores the committed values and leaves typing, like onClear.
     */
    @Override
    public final void onCancel() {
        revertInput();
        setInputMode(5);
    }

    /**
     * NaN, zero and negative prices format as "", which keeps boxes empty until a price is set.
     */
    public final String formatPrice(double value) {
        return !Double.isNaN(value) && value > 0.0 ? ValueFormatter.format(QuoteField.TicketPrice, Double.valueOf(value)) : "";
    }

    /**
     * Zero, negative and the unset Long.MIN_VALUE all give "".
     */
    public final String formatQty(long value) {
        return value != Long.MIN_VALUE && value > 0L ? String.format(Locale.US, "%d", Long.valueOf(value)) : "";
    }
}
