package app.order.confirm;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import app.base.ObserverRegistry;
import app.model2.OrderField;
import app.order.StockPosition;
import app.order.TradingAccount;
import app.quote3.Quote2;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import model.PriceQuote;

/**
 * The order entry page of TicketFragment (ticketPage): side, price, quantity and the number pads.
 * The owner hands it the quote, position and account; its listeners and UI tasks (OrderTagClickListener,
 * PriceTextUpdater, QuantityStateUpdater, LayoutHeightUpdater, ...) read the state below.
 * Pad modes: 1 to 3 price, 4 quantity, 5 PIN.
 */
public class OrderTicketFragment extends WorkspaceFragment {
    public static final int STATIC_ID = 0;

    /** The page's pad container; its height follows the option rows (LayoutHeightUpdater). */
    public static final class PadViews {
        public View padRoot;
    }

    /** The PIN field's text when no PIN is shown. */
    public static final class OrderConfig {
        public String defaultText = "";
    }

    public final OrderTicketViews views = new OrderTicketViews();
    public final PadViews padViews = new PadViews();
    public final OrderConfig orderConfig = new OrderConfig();
    public final ArrayList<OrderField> accountFields = new ArrayList<>();

    public TicketFragment owner = null;
    public ObserverRegistry accountSource = null;
    public TradingAccount selectedAccount = null;
    public PriceQuote buyPowerResult = null;
    public Quote2 quote = null;
    public StockPosition position = null;

    public boolean buySide = true;
    /* The order (price) type code; null keeps the current one. */
    public String currencyType = null;
    public double limitPrice = Double.NaN;
    public long quantity = Long.MIN_VALUE;
    public long lotSize = Long.MIN_VALUE;
    public boolean marginAllowed = false;
    public boolean creditAllowed = false;
    public boolean useCredit = false;
    public boolean pendingQuote = false;
    public boolean expanded = false;
    public int padMode = 1;
    public int lastPadMode = Integer.MIN_VALUE;
    /* Text typed on the pads and not yet committed; priceKey is a price keyword from a tag button. */
    public String priceText = "";
    public String qtyText = "";
    public String pinText = "";
    public String priceKey = null;
    public String priceLabel = "";

    public OrderTicketFragment() {
        accountFields.add(OrderField.BuyingPower);
        accountFields.add(OrderField.PurchasingPower);
        accountFields.add(OrderField.AvailBalance);
    }

    public final void setQuote(Quote2 newQuote) {
        quote = newQuote;
        lotSize = newQuote != null ? newQuote.lotSize : Long.MIN_VALUE;
        updatePriceViews();
    }

    public final void setPosition(StockPosition newPosition) {
        position = newPosition;
        updateLimits();
    }

    /** NaN price, Long.MIN_VALUE quantity and a null type keep the current values. */
    public final void setOrderPrice(boolean buy, double price, long qty, String type) {
        buySide = buy;
        if (!Double.isNaN(price)) limitPrice = price;
        if (qty != Long.MIN_VALUE) quantity = qty;
        if (type != null) currencyType = type;
        priceText = "";
        priceKey = null;
        updateSideButtons();
        updatePriceViews();
        updateLimits();
    }

    /** Pad text becomes the price (modes 1 to 3) or the quantity (mode 4); unreadable text is dropped. */
    public final void commitPadValue() {
        if (padMode >= 1 && padMode <= 3 && priceKey == null) {
            double value = DataUtils.toDoubleOr(Double.NaN, priceText, false);
            if (!Double.isNaN(value) && value > 0.0) limitPrice = value;
        } else if (padMode == 4) {
            long value = DataUtils.toLongOr(Long.MIN_VALUE, qtyText, false);
            if (value != Long.MIN_VALUE && value >= 0L) quantity = value;
        }
        priceText = "";
        qtyText = "";
    }

    public final void setPadMode(int mode) {
        padMode = mode;
        AppHelper.runOnUiThread(new app.cell.VisibilityUpdateRunnable(this, expanded, Integer.MAX_VALUE), activity);
    }

    /** The number pad is offered for priced order types (AppHelper.isSupportedMarket), always for PIN entry. */
    public final boolean isNumPadAllowed() {
        return padMode == 5 || AppHelper.isSupportedMarket(currencyType);
    }

    public final void updatePriceField(boolean enabled) {
        AppHelper.runOnUiThread(new QuantityStateUpdater(this, enabled, 1), activity);
        updatePriceViews();
    }

    public final void updatePriceViews() {
        String text = priceKey != null ? priceKey
                : !TextUtils.isEmpty(priceText) ? priceText
                : (limitPrice > 0.0 ? ValueFormatter.format(QuoteField.TicketPrice, limitPrice) : "");
        AppHelper.runOnUiThread(new PriceTextUpdater(this, text, priceKey != null, priceLabel, View.VISIBLE), activity);
        updateQtyHint(true);
    }

    /** The quantity pad works in the quote's lots: the lot size is read again and the quantity kept on a lot multiple. */
    public final void setupQtyPad() {
        if (quote != null) lotSize = quote.lotSize;
        if (lotSize > 0L && quantity != Long.MIN_VALUE && quantity > 0L) quantity = (quantity / lotSize) * lotSize;
    }

    public final void updateQtyHint(boolean enabled) {
        AppHelper.runOnUiThread(new QuantityStateUpdater(this, enabled, 0), activity);
    }

    public final void updateSideButtons() {
        boolean hasLabel = !TextUtils.isEmpty(priceLabel);
        AppHelper.runOnUiThread(new PriceTextUpdater(this, priceKey != null ? priceKey : priceText, !hasLabel, priceLabel,
                buySide ? View.VISIBLE : View.GONE), activity);
    }

    /** The sell side is limited to the position's available quantity. */
    public final void updateLimits() {
        if (!buySide && position != null && position.availQty != Long.MIN_VALUE
                && quantity != Long.MIN_VALUE && quantity > position.availQty) {
            quantity = Math.max(position.availQty, 0L);
        }
        updateQtyHint(true);
    }

    public final void updateAccountViews() {
        updateSideButtons();
        updateLimits();
    }

    public final void refreshAccount() {
        updateAccountViews();
    }

    public final void refreshLayout() {
        AppHelper.runOnUiThread(new VisibilityImageUpdater(this, expanded, 0), activity);
        AppHelper.runOnUiThread(new LayoutHeightUpdater(this, expanded, expanded), activity);
    }

    public final void refreshOnStart() {
        setPadMode(padMode);
        refreshLayout();
        updatePriceViews();
    }

    public final void resetState() {
        limitPrice = Double.NaN;
        quantity = Long.MIN_VALUE;
        priceText = "";
        qtyText = "";
        pinText = "";
        priceKey = null;
        buyPowerResult = null;
        useCredit = false;
        setPadMode(1);
        updatePriceViews();
    }

    /** Hands the order to the owning ticket and starts its pre-send checks (orderState 2, confirmOrder). */
    public final void onSubmitClick() {
        commitPadValue();
        TicketFragment ticket = owner;
        if (ticket != null) {
            ticket.buySide = buySide;
            ticket.price = limitPrice;
            ticket.quantity = quantity;
            if (currencyType != null) ticket.priceType = currencyType;
            ticket.orderState = 2;
            ticket.confirmOrder();
        }
    }

    /** The bid for a sell, the ask for a buy. */
    public static void onBidAskClick(OrderTicketFragment f, View v) {
        Quote2 q = f.quote;
        if (q == null) return;
        double price = f.buySide ? q.askPrice : q.bidPrice;
        if (!Double.isNaN(price) && price > 0.0) f.setOrderPrice(f.buySide, price, Long.MIN_VALUE, null);
    }

    /** One tick up (tag "1") or down on the quote's spread table. */
    public static void onPriceStep2Click(OrderTicketFragment f, View v) {
        if (f.quote == null || f.appContext.pageHelper == null) return;
        boolean increase = "1".equals(v != null ? v.getTag() : null);
        f.commitPadValue();
        double price = Double.isNaN(f.limitPrice) ? 0.0 : f.limitPrice;
        String spread = f.quote.tradeSpreadCode;
        f.limitPrice = increase ? f.appContext.pageHelper.addTick(spread, price) : f.appContext.pageHelper.subtractTick(spread, price);
        f.priceKey = null;
        f.updatePriceViews();
    }

    /** One lot up (tag "1") or down, kept on a lot multiple and not below 0. */
    public static void onQtyStepClick(OrderTicketFragment f, View v) {
        boolean increase = "1".equals(v != null ? v.getTag() : null);
        f.commitPadValue();
        long step = f.lotSize > 0L ? f.lotSize : 1L;
        long qty = f.quantity == Long.MIN_VALUE ? 0L : f.quantity;
        qty = increase ? qty + step : qty - step;
        f.quantity = qty < 0L ? 0L : (qty / step) * step;
        f.updateLimits();
    }

    /** A lot button carries its number of lots as the tag. */
    public static void onLotStepClick(OrderTicketFragment f, View v) {
        Object tag = v != null ? v.getTag() : null;
        long lots = tag != null ? DataUtils.toLongOr(1L, tag.toString(), false) : 1L;
        f.quantity = lots * (f.lotSize > 0L ? f.lotSize : 1L);
        f.qtyText = "";
        f.updateLimits();
    }

    public static void onPadSwitchClick(OrderTicketFragment f, View v) {
        f.commitPadValue();
        f.setPadMode(f.padMode == 4 ? 1 : 4);
    }

    public static void onPriceClick(OrderTicketFragment f, View v) {
        f.commitPadValue();
        f.setPadMode(1);
    }

    public static void onQtyClick(OrderTicketFragment f, View v) {
        f.commitPadValue();
        f.setPadMode(4);
    }

    public static void onConfirmClick(OrderTicketFragment f, View v) {
        f.onSubmitClick();
    }

    public static void onDetailClick(OrderTicketFragment f, View v) {
        f.expanded = !f.expanded;
        f.refreshLayout();
    }

    /** Credit is used only where the account allows it. */
    public static void onOptionClick(OrderTicketFragment f, View v) {
        f.useCredit = f.creditAllowed && !f.useCredit;
        f.updateLimits();
    }

    /** An order type button carries its type code as the tag. */
    public static void onOrderTypeClick(OrderTicketFragment f, View v) {
        Object tag = v != null ? v.getTag() : null;
        if (tag instanceof String) {
            f.currencyType = (String) tag;
            f.updatePriceViews();
        }
    }

    /** The maximum quantity of the buying power reply, on a lot multiple. */
    public static void onBuyPowerClick(OrderTicketFragment f, View v) {
        PriceQuote power = f.buyPowerResult;
        if (power == null || Double.isNaN(power.volume) || power.volume <= 0.0) return;
        long step = f.lotSize > 0L ? f.lotSize : 1L;
        f.quantity = ((long) power.volume / step) * step;
        f.updateLimits();
    }
}
