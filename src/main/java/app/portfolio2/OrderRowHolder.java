/*
 * Binds one order book row. It observes an Order3 for the fields in rowFields and, optionally, a
 * Quote2 for those in symbolFields, and writes formatted values into the row's labels.
 * onDataChanged routes order changes to updateField and quote changes to updateNameField, and both
 * choose their work by field ordinal. The adapter replaces the observed order and quote on each
 * bind. The futures and stock options flags switch formats, signs and lookups between equity and
 * derivative display, and status text is posted to the UI thread.
 */
package app.portfolio2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.cache.DeferredTask;
import app.equity2.TextRunnable;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.model2.ThemeColor;
import app.news2.RowLayout;
import app.order.Order3;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.StringRes;
import app.table.TableCellView;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Locale;

public final class OrderRowHolder extends TableCellView implements DataObserver {

    /**
     * Label references that the adapter assigns after it inflates the row layout.
     */
    public final RowLayout cells = new RowLayout(null);
    /**
     * Quote fields observed on dataRecord; initSymbolFields rebuilds them under this list's own
     * lock.
     */
    public final ArrayList<OrderField> symbolFields = new ArrayList<>();
    /**
     * Order fields observed on order; the adapter iterates them under this list's lock.
     */
    public final ArrayList<OrderField> rowFields = new ArrayList<>();
    public static final int zeroValue = 0;

    /**
     * Quote attached by setDataRecord; while it is set, the equity name comes from the quote
     * rather than from the order.
     */
    public Quote2 dataRecord = null;
    public Order3 order = null;
    public boolean futuresMode = false;
    public boolean stockOptionsMode = false;

    public OrderRowHolder(final Activity activity, final ViewGroup parent) {
        super(activity, parent);
        this.parentView = parent;
        // Both lists are filled at construction, so the adapter can iterate them before any order
        // is attached.
        this.initSymbolFields();
        this.initOrderFields();
    }

    public final void initOrderFields() {
        synchronized(this.rowFields) {
            // Clearing first keeps repeated calls from duplicating entries.
            if (this.rowFields.size() > 0) {
                this.rowFields.clear();
            }

            this.rowFields.add(OrderField.SysOrderID);
            this.rowFields.add(OrderField.StockCode);
            this.rowFields.add(OrderField.Market);
            this.rowFields.add(OrderField.LongName);
            this.rowFields.add(OrderField.Price);
            this.rowFields.add(OrderField.Qty);
            this.rowFields.add(OrderField.ExecQty);
            this.rowFields.add(OrderField.Status);
            this.rowFields.add(OrderField.IsAllowAmendOrCancel);
            this.rowFields.add(OrderField.BSType);
            this.rowFields.add(OrderField.OrderType);
        }
    }

    public final void initSymbolFields() {
        synchronized(this.symbolFields) {
            if (this.symbolFields.size() > 0) {
                this.symbolFields.clear();
            }

            this.symbolFields.add(OrderField.Symbol);
            this.symbolFields.add(OrderField.LongName);
            this.symbolFields.add(OrderField.Nominal);
        }
    }

    public final void updateField(final OrderField field, final Order3 order) {
        // A None field or a null order does nothing; onUpdate and applyHighlight rely on this when
        // no order is attached yet.
        if (field != OrderField.None && order != null) {
            switch(field.ordinal()) {
                default:
                    break;
                case 507:
                    // Writes the formatted executed quantity into the executed label.
                    String execQtyText = ValueFormatter.format(QuoteField.FormatQty, order.execQty);
                    this.setCellText((TextView)this.cells.executedLabel, execQtyText);
                    break;
                case 487:
                case 488:
                    OrderStatus status;
                    // Both status ordinals share this branch; StatusDetail reads statusDetail and
                    // the other ordinal reads status.
                    if (field == OrderField.StatusDetail) {
                        status = order.statusDetail;
                    } else {
                        status = order.status;
                    }

                    // The status label is written by a TextRunnable on the UI thread, not directly
                    // here.
                    AppHelper.runOnUiThread(new TextRunnable(this, status, order, 1));
                    break;
                case 523:
                    // Quantity gets a sign only in derivative modes: formatted text 5 shows as -5
                    // for a sell and +5 otherwise. Equity rows show 5, and empty text stays empty.
                    String qtyText = ValueFormatter.format(QuoteField.FormatQty, order.qty);
                    String sign;
                    if (order.bsType == OrderSide.Sell) {
                        sign = "-";
                    } else {
                        sign = "+";
                    }

                    String prefix = "";
                    if (this.futuresMode || this.stockOptionsMode) {
                        if (!TextUtils.isEmpty(qtyText)) {
                            prefix = sign;
                        } else {
                            prefix = "";
                        }
                    }

                    qtyText = String.format(Locale.US, "%s%s", prefix, qtyText);
                    this.setCellText((TextView)this.cells.qtyLabel, qtyText);
                    break;
                case 484:
                    double sideValue;
                    // Sell maps to -1.0 and every other side to 1.0; the value goes with the text
                    // to setTextWithValue for BuySellCap styling.
                    if (order.bsType == OrderSide.Sell) {
                        sideValue = -1.0;
                    } else {
                        sideValue = 1.0;
                    }

                    String sideText;
                    // Derivative rows leave the side text empty, and the adapter also hides this
                    // label for them.
                    if (!this.futuresMode && !this.stockOptionsMode) {
                        sideText = ValueFormatter.getOrderSideName(order.bsType, true);
                    } else {
                        sideText = "";
                    }

                    this.setTextWithValue((TextView)this.cells.bsLabel, sideText, CellStyle.BuySellCap, sideValue);
                    break;
                case 201:
                    String marketName = ValueFormatter.getMarketName(order.market, false);
                    // The market value is passed along with its display name for the Exchange cell
                    // style.
                    this.setTextWithValue((TextView)this.cells.exchangeLabel, marketName, CellStyle.Exchange, order.market);
                    break;
                case 517:
                    String orderTypeCode = order.orderType;
                    String orderTypeText;
                    if (!this.futuresMode && !this.stockOptionsMode) {
                        // For equities the order type code lookup is kept only in English; other
                        // languages, or an empty result, use settings.getQuoteValue for the
                        // current language instead.
                        orderTypeText = ValueFormatter.getOrderTypeCode(orderTypeCode, (short)-32768);
                        if (this.appState.language != Language.English || TextUtils.isEmpty(orderTypeText)) {
                            orderTypeText = this.settings.getQuoteValue(this.appState.language, orderTypeCode);
                        }
                    } else {
                        orderTypeText = ValueFormatter.getTradeTypeLabel(orderTypeCode);
                    }

                    // Order type text that is still empty falls back to the LBL_OT_LO string.
                    if (TextUtils.isEmpty(orderTypeText)) {
                        orderTypeText = AppHelper.getStringRes(StringRes.LBL_OT_LO);
                    }

                    this.setCellText((TextView)this.cells.orderTypeLabel, orderTypeText);
                    break;
                case 516:
                    String symbolText = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, order.symbol);
                    this.setCellText((TextView)this.cells.symbolLabel, symbolText);
                    break;
                case 185:
                    // The order supplies the equity name only while no quote is attached;
                    // otherwise updateNameField fills the label from the quote for the same
                    // ordinal.
                    if (!this.futuresMode && !this.stockOptionsMode && this.dataRecord == null) {
                        String nameText = order.stockNames.getText(this.appState.language);
                        this.setCellText((TextView)this.cells.nameLabel, nameText);
                    }
                    break;
                case 183:
                    String priceText = "";
                    // NaN leaves the price cell empty and 0.0 shows the LBL_MARKET_PRICE string.
                    // Other prices use the table price format for equities and the futures nominal
                    // format for derivatives.
                    if (!Double.isNaN(order.price)) {
                        double price = order.price;
                        if (price == 0.0) {
                            priceText = AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
                        } else if (!this.futuresMode && !this.stockOptionsMode) {
                            priceText = ValueFormatter.format(QuoteField.FormatTablePrice, price);
                        } else {
                            priceText = ValueFormatter.format(QuoteField.FormatFuturesNominal, price);
                        }
                    }

                    this.setCellText((TextView)this.cells.priceLabel, priceText);
            }
        }
    }

    public final void updateNameField(final OrderField field, final Quote2 quote) {
        // Only the name ordinal is handled; other quote fields, None and a null quote are ignored.
        if (field != OrderField.None && quote != null && field.ordinal() == 185) {
            String name = quote.localizedStrings.getText(this.appState.language);
            final String code = quote.ric;
            // An empty localized name falls back to a settings lookup chosen by mode; if that is
            // also empty, the quote's ric is shown.
            if (TextUtils.isEmpty(name)) {
                if (this.futuresMode) {
                    name = this.settings.getProductQuote(this.appState.language, code);
                } else if (this.stockOptionsMode) {
                    name = this.settings.getProductAlias(this.appState.language, code);
                } else {
                    name = this.settings.formatQuoteValue(code, this.appState.language, false);
                }
            }

            this.setCellText((TextView)this.cells.nameLabel, !TextUtils.isEmpty(name) ? name : code);
        }
    }

    @Override
    public final void applyHighlight(final ThemeColor theme) {
        super.applyHighlight(theme);
        // The name, price and executed labels take the value colour; the symbol and quantity
        // labels take the sub-value colour.
        final int valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
        if ((TextView)this.cells.nameLabel != null) {
            ((TextView)this.cells.nameLabel).setTextColor(valueColor);
        }

        if ((TextView)this.cells.priceLabel != null) {
            ((TextView)this.cells.priceLabel).setTextColor(valueColor);
        }

        if ((TextView)this.cells.executedLabel != null) {
            ((TextView)this.cells.executedLabel).setTextColor(valueColor);
        }

        final int subValueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL_SUB);
        if ((TextView)this.cells.symbolLabel != null) {
            ((TextView)this.cells.symbolLabel).setTextColor(subValueColor);
        }

        if ((TextView)this.cells.qtyLabel != null) {
            ((TextView)this.cells.qtyLabel).setTextColor(subValueColor);
        }

        // The status label is not recoloured here; the status update is re-run through updateField
        // instead.
        this.updateField(OrderField.Status, this.order);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onDataChanged(final ObserverRegistry source, final OrderField field) {
        // Quote notifications touch only the name label, while order notifications go through the
        // full field switch.
        if (source instanceof Quote2) {
            this.updateNameField(field, (Quote2)source);
        } else if (source instanceof Order3) {
            this.updateField(field, (Order3)source);
        }
    }

    @Override
    public final void onUpdate(final Language language) {
        // Refreshes side, price, status, name and order type for the current order; updateField
        // reads appState.language itself.
        this.updateField(OrderField.BSType, this.order);
        this.updateField(OrderField.Price, this.order);
        this.updateField(OrderField.Status, this.order);
        this.updateField(OrderField.LongName, this.order);
        this.updateField(OrderField.OrderType, this.order);
    }

    public final void setDataRecord(final Quote2 quote) {
        // Unregisters from the previous quote so that a recycled row stops receiving its updates.
        if (this.dataRecord != null) {
            this.dataRecord.unregister(this);
            this.dataRecord = null;
        }

        if (quote != null) {
            this.dataRecord = quote;
            this.initSymbolFields();
            this.dataRecord.addObservers(this, this.symbolFields);
        }

        this.ready = false;
        Quote2 displayedQuote = this.dataRecord;
        // Without a quote, the name fields run against a blank Quote2, so the name label is still
        // rewritten.
        if (displayedQuote == null) {
            displayedQuote = new Quote2("");
        }

        synchronized(this.symbolFields) {
            for (OrderField field : this.symbolFields) {
                this.updateNameField(field, displayedQuote);
            }
        }

        // DeferredTask is posted to the UI thread after the name fields are updated.
        AppHelper.runOnUiThread(new DeferredTask(14, this));
    }

}
