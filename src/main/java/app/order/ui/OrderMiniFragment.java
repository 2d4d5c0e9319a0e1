package app.order.ui;

import app.tasks.ColorRunnable;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.fragment.app.EnumInts;
import androidx.fragment.app.TargetValueTask;

import anim.FragmentAnimationListener;

import app.ui5.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustTextView;

import java.util.ArrayList;
import java.util.Locale;

import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.order.Order3;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import model.BaseRecord;
import parcel.FadeInRunnable;

/*
    Fragment: Order Mini
 */
public class OrderMiniFragment extends WorkspaceFragment {

    /**
     * The lists filled here decide which fields this view observes and redraws; refresh loops walk
     * them in this order.
     */
    public OrderMiniFragment() {
        super();
        mainType = PageId.OrderMini;

        // columns of order data to be updated on order screen
        columnNamesOrder.clear();
        // SMF comes after Status, but the SMF case redraws Status itself, so Status is always
        // drawn after the row format.
        columnNamesOrder.add(OrderField.StockCode);
        columnNamesOrder.add(OrderField.IsAllowAmendOrCancel);
        columnNamesOrder.add(OrderField.Price);
        columnNamesOrder.add(OrderField.Qty);
        columnNamesOrder.add(OrderField.ExecQty);
        columnNamesOrder.add(OrderField.Status);
        columnNamesOrder.add(OrderField.SMF);
        columnNamesOrder.add(OrderField.ORN);

        // columns of symbol data to be updated on order screen
        columnNamesSymbol.clear();
        // Only LongName has a case in updateSymbolField, so any other symbol column added here
        // would be observed but never drawn.
        columnNamesSymbol.add(OrderField.LongName);
    }

    /**
     * Shows the order with the given order number
     *
     * @param data : order number
     */
    @Override
    public final void onPopoverData(Object data) {
        // Non-String data is ignored and the current order stays on screen.
        if (!(data instanceof String)) return;
        final String ordernum = data.toString();
        final Order3 his = userModel.getOrCreateOrder(ordernum, true, false, false);
        // Detach the previous order and quote first so they stop pushing updates into this view.
        // If the new number is not found, orderData stays null and the view shows the placeholder
        // order.
        if (orderData != null) {
            setSymbolData(null);
            orderData.removeObservers(this, columnNamesOrder);
            orderData = null;
        }
        if (his != null) {
            orderData = his;
            orderData.addObservers(this, columnNamesOrder);
        }
        // Runs even when no order was found, so an unknown number blanks the fields instead of
        // leaving the old order's values.
        refreshOrderFields();

        // get symbol data
        if (his != null) {
            final String normcode = AppHelper.normalizeCode(his.symbol, his.market, isAppReady() ? 3 : 2);
            subtitle = normcode;
            final Quote2 symbolData = quoteStore.getQuote(normcode, false);
            // setSymbolData attaches observers to the quote and redraws the symbol fields.
            setSymbolData(symbolData);
        }
    }

    /**
     * Called when the language was changed.
     *
     * @param language : Current applied language
     */
    @Override
    public final void onLanguageChanged(Language language) {
        this.updateTitle();
        // The full redraw runs with animationsEnabled off, and it is turned back on afterwards.
        animationsEnabled = false;
        refreshOrderFields();
        refreshSymbolFields();
        animationsEnabled = true;
    }

    /**
     * Called when the layout mode was changed.
     *
     * @param colorMode : Current applied color mode
     */
    @Override
    public final void onLayoutModeChanged(ThemeColor colorMode) {
        // Same pattern as a language change: redraw everything with animationsEnabled off.
        super.onLayoutModeChanged(colorMode);
        animationsEnabled = false;
        refreshOrderFields();
        refreshSymbolFields();
        animationsEnabled = true;
    }

    /**
     * Create controls
     *
     * @param inflater  : inflater to create controls from xml
     * @param container : parent view control
     * @return return view control created
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // load layout views
        View layout = inflater.inflate(LayoutRes.ordermini_view_ctrl, container, false);

        // find views
        views.rowView = layout.findViewById(IdRes.view_bg_BuySell);
        // Field names do not match their content. updateOrderField puts the stock code in
        // priceText, the price in timeText and exec/qty in actionButton. It puts the order
        // reference in sideText and the status in detailText. updateSymbolField puts the long name
        // in qtyText.
        views.priceText = layout.findViewById(IdRes.lblVal_Symbol);
        views.qtyText = layout.findViewById(IdRes.lblVal_SymbolName);
        views.statusText = layout.findViewById(IdRes.lblVal_Market);
        views.timeText = layout.findViewById(IdRes.lblVal_Nominal);
        views.actionButton = layout.findViewById(IdRes.lblVal_Qty);
        views.sideText = layout.findViewById(IdRes.lblVal_ORN);
        views.detailText = (CustTextView) layout.findViewById(IdRes.lblVal_Status);

        // return view
        return layout;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // fade out
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(400L);
        getView().setAnimation(animation);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // fade in
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(400L);
        getView().setAnimation(animation);
        animation.setAnimationListener(new FragmentAnimationListener(1, this));
        refreshOrderFields();
        refreshSymbolFields();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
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

    @Override
    public final void onDetach() {
        super.onDetach();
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
     * Updates the view bound to the given order field.
     *
     * @param field      : The changed order field
     * @param orderData  : Order data to show
     */
    public final void updateOrderField(final OrderField field, final Order3 orderData) {
        // A null order or OrderField.None draws nothing.
        if (views == null || orderData == null || field == OrderField.None) return;

        switch (field) {
            case StockCode: {
                showText(views.priceText, orderData.symbol);
                break;
            }

            case Price: {
                final double price = orderData.price;
                // NaN shows an empty text. A price of exactly 0 shows the market-price label
                // instead of a number.
                final String text = Double.isNaN(price) ? ""
                        : price == 0 ? AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE)
                        : ValueFormatter.format(QuoteField.FormatTablePrice, orderData.price);
                showText(views.timeText, text);
                break;
            }

            case Qty: {
                // Grey when fully executed (execQty >= qty) or when the order cannot be amended or
                // cancelled, otherwise black. For example, 300 executed of 1000 on an amendable
                // order is drawn black as "300/1000", before number formatting.
                final boolean matched = orderData.execQty - orderData.qty >= 0 || !orderData.isAllowAmendOrCancel;
                final QuoteField qf = QuoteField.FormatQty;
                final String qty = ValueFormatter.format(qf, orderData.qty);
                final String execQty = ValueFormatter.format(qf, orderData.execQty);
                final String text = execQty + "/" + qty;
                final int color = AppHelper.getThemeColor(matched ? ColorRes2.FGCOLOR_TEXT_DEF_DGRAY : ColorRes2.FGCOLOR_TEXT_DEF_BLACK);
                showText(views.actionButton, text);
                // The color is applied through runOnUiThread rather than set here directly.
                AppHelper.runOnUiThread(new ColorRunnable(this, color, 3), activity);
                break;
            }

            // ExecQty and IsAllowAmendOrCancel repeat the Qty case, so a change to any of the
            // three redraws both the text and its color.
            case ExecQty:
                {
                    final boolean matched = orderData.execQty - orderData.qty >= 0 || !orderData.isAllowAmendOrCancel;
                    final QuoteField qf = QuoteField.FormatQty;
                    final String qty = ValueFormatter.format(qf, orderData.qty);
                    final String execQty = ValueFormatter.format(qf, orderData.execQty);
                    final String text = String.format(Locale.US, "%s/%s", execQty, qty);
                    final int color = AppHelper.getThemeColor(matched ? ColorRes2.FGCOLOR_TEXT_DEF_DGRAY : ColorRes2.FGCOLOR_TEXT_DEF_BLACK);
                    showText(views.actionButton, text);
                    AppHelper.runOnUiThread(new ColorRunnable(this, color, 3), activity);
                    break;
                }

            case Status: {
                showText(views.detailText, ValueFormatter.getOrderStatusName(orderData.status, false));
                // The status text is set first, then FadeInRunnable is posted to the UI thread
                // with this order.
                AppHelper.runOnUiThread(new FadeInRunnable(this, orderData, 10), activity);
                break;
            }

            case SMF: {
                final Object type = orderData.smfType;
                showViewWithFormat(views.rowView, CellStyle.OrderMini, type, false);
                // refresh status after the row format was applied
                updateOrderField(OrderField.Status, orderData);
                break;
            }

            case IsAllowAmendOrCancel:
                {
                    final boolean matched = orderData.execQty - orderData.qty >= 0 || !orderData.isAllowAmendOrCancel;
                    final QuoteField qf = QuoteField.FormatQty;
                    final String qty = ValueFormatter.format(qf, orderData.qty);
                    final String execQty = ValueFormatter.format(qf, orderData.execQty);
                    final String text = String.format(Locale.US, "%s/%s", execQty, qty);
                    final int color = AppHelper.getThemeColor(matched ? ColorRes2.FGCOLOR_TEXT_DEF_DGRAY : ColorRes2.FGCOLOR_TEXT_DEF_BLACK);
                    showText(views.actionButton, text);
                    AppHelper.runOnUiThread(new ColorRunnable(this, color, 3), activity);
                    break;
                }

            case ORN: {
                final String text = String.format(Locale.US, "%s: %s", AppHelper.getStringRes(StringRes.LBL_ORN),
                        !TextUtils.isEmpty(orderData.orderRefNum) ? orderData.orderRefNum : "-");
                showText(views.sideText, text);
                break;
            }
        }
    }

    /**
     * Updates the view bound to the given symbol field.
     *
     * @param field      : The changed symbol field
     * @param quote      : Symbol data to show
     */
    public final void updateSymbolField(final OrderField field, final Quote2 quote) {
        // Unlike updateOrderField, there is no views check here.
        if (quote == null || field == OrderField.None) return;

        switch (field) {
            case LongName: {
                // The long name shown is the one for the current device language.
                showText(views.qtyText, quote.localizedStrings.getText(appModel.language));
                final String marketName = ValueFormatter.getMarketName(AppHelper.getMarket(quote.ric), false);
                // The market name is derived from the quote's ric and handed to TargetValueTask on the UI
                // thread.
                AppHelper.runOnUiThread(new TargetValueTask(this, marketName, 14), activity);
                break;
            }
        }
    }

    /**
     * Sets data source for symbols
     *
     * @param sourceData : data
     */
    public final void setSymbolData(Quote2 sourceData) {

        // detach observers
        if (symbolData != null) {
            // Detach before replacing so the old quote no longer notifies this view. Passing null
            // only detaches and then draws the placeholder.
            symbolData.removeObservers(this, columnNamesSymbol);
            symbolData = null;
        }

        // set data
        if (sourceData != null) {
            symbolData = sourceData;
            symbolData.addObservers(this, columnNamesSymbol);
        }

        // refresh dependent views
        refreshSymbolFields();
    }

    /**
     * Refreshes all order fields
     */
    public final void refreshOrderFields() {
        // if no order data available, use dummy data for disp layout
        Order3 his = orderData == null ? new Order3(null) : orderData;
        // With no order, an empty Order3 is passed so every field is still drawn, with blank
        // values.
        for (OrderField col : (ArrayList<OrderField>) columnNamesOrder) updateOrderField(col, his);
    }

    /**
     * Refreshes all symbol fields
     */
    public final void refreshSymbolFields() {
        // if no price data available, use dummy data for disp layout
        final Quote2 cur = symbolData == null ? new Quote2("") : symbolData;

        // Same as orders: an empty Quote2 keeps the symbol fields drawn when no quote is attached.
        for (OrderField col : (ArrayList<OrderField>) columnNamesSymbol) updateSymbolField(col, cur);
    }

    // region Events from model

    /**
     * Raised by observable to be processed by
     * each registered observer.
     *
     * @param context    : Observable container object that raised the event
     * @param parameters : The event parameter to be processed by the observers.
     */
    @Override
    public final void onDataChanged(ObserverRegistry context, OrderField parameters) {
        // Order events redraw order fields and quote events redraw symbol fields. Any other source
        // is handled only by the superclass.
        super.onDataChanged(context, parameters);
        if (context instanceof Order3) {
            updateOrderField(parameters, (Order3) context);
            return;
        }
        if (context instanceof Quote2) {
            updateSymbolField(parameters, (Quote2) context);
            return;
        }
    }

    /**
     * Takes the received symbol data when it matches the searched symbol.
     *
     * @param parameters : The received record
     * @param data       : The received symbol data
     */
    @Override
    public final void onQuoteUpdated(BaseRecord parameters, Quote2 data) {
        if (EnumInts.ordinal(parameters.quantity) != 1) return;

        if (!AppHelper.isSameSymbol(searchText, parameters.symbol)) return;

        setSymbolData(data);
        // Clearing searchText ends the pending lookup after the first matching record.
        searchText = null;
    }

    // endregion
    public final OrderRowHolder views = new OrderRowHolder();

    /**
     * Raw lists of OrderField values. The refresh loops cast them back to ArrayList<OrderField>.
     */
    public final ArrayList columnNamesOrder = new ArrayList<>();
    public final ArrayList columnNamesSymbol = new ArrayList<>();

    /**
     * Order data source
     */
    public Order3 orderData = null;

    /**
     * Symbol data source
     */
    public Quote2 symbolData = null;

    static public final int DEFAULT_FLAGS = 0;
}
