/*
 * Renders one order row as table cells and keeps it current by observing an Order3 and its Quote2.
 * setSources swaps the observed objects and registers this view for the fields in orderFields and
 * quoteFields. Each change then arrives in onDataChanged, which routes it by source type to
 * updateOrderField or updateQuoteField. Those methods write into the cell views that createCell
 * stored in the holder, so a field whose cell was never created hands a null view to the apply
 * helpers. Status cells and one quote field are not written directly but are handed to tasks
 * posted through AppHelper.runOnUiThread.
 */
package app.order.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTextView;

import app.cell.ColumnUpdateTask;
import app.cell.QuoteUpdateTask;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.chart3.ClickDispatcher;
import app.lang.Language;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.OrderStatus;
import app.model2.ThemeColor;
import app.news.ClickHandler;
import app.order.Order3;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.StringRes;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

final public class OrderListView
    extends AbstractTableLayout
    implements DataObserver
{

    /**
     * Cell views captured by createCell, keyed by column, so updates can write a single cell
     * without looking it up.
     */
    public final RowViews holder = new RowViews();
    /**
     * Fields this view subscribes to on the order and rewrites in updateContent; the list order is
     * the update order.
     */
    public final ArrayList<OrderField> orderFields = new ArrayList<>();
    /**
     * Fields subscribed to on the quote; only two of the updateQuoteField cases act on a change.
     */
    public final ArrayList<OrderField> quoteFields = new ArrayList<>();

    /**
     * Current sources; change them only through setSources so observer registration stays paired
     * with these references.
     */
    public Order3 order = null;
    public Quote2 quote = null;

    public OrderListView(Activity activity, ViewGroup parent)
    {
        super(activity, parent);

        // Device type 3 gets a shorter row and tighter vertical padding than the base layout's
        // defaults.
        if(metrics.deviceType == 3)
        {
            defaultRowHeight = 40;
            vPadding = 1;
        }

        orderFields.clear();

        orderFields.add(OrderField.BSType);
        orderFields.add(OrderField.SMF);
        orderFields.add(OrderField.StockCode);
        orderFields.add(OrderField.Price);

        orderFields.add(OrderField.Qty);
        orderFields.add(OrderField.FlagAvgPrice);
        orderFields.add(OrderField.AvgPrice);
        orderFields.add(OrderField.ExecQty);
        orderFields.add(OrderField.StatusDetail);
        orderFields.add(OrderField.OrderType);
        orderFields.add(OrderField.LastInstrTime);
        orderFields.add(OrderField.Origin);
        orderFields.add(OrderField.FlagAvgPrice);

        quoteFields.clear();

        quoteFields.add(OrderField.IndexType);
        quoteFields.add(OrderField.Exchange);
    }

    @Override
    public final View createCell(int rowIndex, CellInfo info)
    {
        // The base class builds the cell; this override only records typed references to it, and a
        // view of the wrong type for its column throws ClassCastException.
        View view = super.createCell(rowIndex, info);

        // cases are OrderField ordinals
        switch(info.alignment.ordinal())
        {
            default:
                return view;

            case 367:
                holder.indexImage = (ImageView)view;

                return view;

            case 183:
                holder.priceView = (TextView)view;

                return view;

            case 523:
                holder.qtyView = (TextView)view;

                return view;

            case 507:
                holder.execQtyView = (TextView)view;

                return view;

            case 516:
                holder.symbolView = (TextView)view;

                return view;

            case 519:
                holder.originView = (TextView)view;

                return view;

            case 565:
                holder.retypeButton = (ImageButton)view;

                // Buttons get their image and click handler once here; a null view skips both but
                // is still returned.
                if(holder.retypeButton != null)
                {
                    holder.retypeButton.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_OB_RETYPE));
                    holder.retypeButton.setOnClickListener(new ClickDispatcher(21, this));
                }

                return view;

            case 562:
                holder.detailButton = (ImageButton)view;

                if(holder.detailButton != null)
                {
                    holder.detailButton.setImageResource(DrawableRes.btn_ob_detail);
                    holder.detailButton.setOnClickListener(new ClickHandler(this, 17));
                }

                return view;

            case 495:
                holder.sideView = (TextView)view;

                return view;

            case 493:
                holder.dateView = (TextView)view;

                return view;

            case 230:
                holder.avgPriceView = (TextView)view;

                return view;

            case 488:
                holder.statusView = (CustTextView)view;

                return view;
        }
    }

    @Override
    public final void updateContent()
    {
        Order3 order = this.order;

        // With no source, blank placeholder objects are used so every cell is still rewritten
        // instead of keeping values from a previous source.
        if(order == null)
            order = new Order3(null);

        for(OrderField field: orderFields)
            updateOrderField(field, order);

        Quote2 quote = this.quote;

        if(quote == null)
            quote = new Quote2("");

        for(OrderField field: quoteFields)
            updateQuoteField(field, quote);
    }

    @Override
    public final void applyTheme(ThemeColor theme)
    {
        // The retype image comes from a theme-dependent resource, so it must be reloaded after
        // each theme change; other cells are left to the base class.
        super.applyTheme(theme);

        if(holder.retypeButton != null)
            holder.retypeButton.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_OB_RETYPE));
    }

    public final void updateOrderField(OrderField field, Order3 order)
    {
        // A null order or OrderField.None is ignored, so callers may pass the current order even
        // when none is set.
        if(order != null && (field != OrderField.None))
        {
            boolean isVietnam = (metrics.marketType == CountryCode.VN);
            boolean isHongKong = (metrics.marketType == CountryCode.HK);

            short flagAvgPrice = 0;
            String displayString;

            // cases are OrderField ordinals
            switch(field.ordinal())
            {
                case 183:
                case 517:
                {
                    // Hong Kong prices: NaN shows blank, zero shows the market-price label, e.g.
                    // 0.0 gives LBL_MARKET_PRICE, and anything else is formatted as a table price.
                    if(isHongKong)
                    {
                        if(Double.isNaN(order.price))
                        {
                            displayString = "";
                        }
                        else
                        if(order.price == 0)
                        {
                            displayString = AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
                        }
                        else
                            displayString = ValueFormatter.format(QuoteField.FormatTablePrice, order.price);
                    }
                    else
                    {
                        // Outside Hong Kong, an order type accepted by isSupportedMarket shows its
                        // price; otherwise the cell shows an order-type code built from the
                        // quote's market code, or blank when no quote is attached.
                        if(AppHelper.isSupportedMarket(order.orderType) == true)
                        {
                            displayString = ValueFormatter.format(QuoteField.FormatTablePrice, order.price);
                        }
                        else
                        {
                            Quote2 quote = this.quote;

                            displayString = ((quote != null) ? ValueFormatter.getOrderTypeCode(order.orderType, quote.marketCode) : "");
                        }
                    }

                    applyText(holder.priceView, displayString);

                    break;
                }

                case 230:
                case 417:
                {
                    displayString = ValueFormatter.format(QuoteField.FormatTablePrice, order.avgPrice);

                    // The average-price flag is passed to the cell style only for order types
                    // accepted by isSupportedMarket; otherwise 0 is passed, whatever the order
                    // holds.
                    flagAvgPrice = (AppHelper.isSupportedMarket(order.orderType) == true ? order.flagAvgPrice : 0);

                    applyTextView(holder.avgPriceView, displayString, CellStyle.FlagAvgPrice, flagAvgPrice);

                    break;
                }

                case 523:
                {
                    displayString = ValueFormatter.format(QuoteField.FormatQty, order.qty);

                    applyTextWithStyle(holder.qtyView, displayString, CellStyle.StyleVal);

                    break;
                }

                case 507:
                {
                    displayString = ValueFormatter.format(QuoteField.ExecQty, order.execQty);

                    applyStyleValue(holder.execQtyView, displayString, CellStyle.StyleVal, true);

                    break;
                }

                case 493:
                {
                    displayString = ValueFormatter.formatDate(QuoteField.Date, order.lastInstrTime);

                    applyTextWithStyle(holder.dateView, displayString, CellStyle.StyleVal);

                    break;
                }

                case 519:
                {
                    displayString = ValueFormatter.formatExtraField(QuoteField.Origin, order.origin);

                    applyText(holder.originView, displayString);

                    break;
                }

                case 516:
                {
                    displayString = order.symbol;

                    applyText(holder.symbolView, displayString);

                    break;
                }

                case 495:
                {
                    // While the view is hidden, the side text and style are set immediately;
                    // otherwise only the style is posted through postAction.
                    if(hidden)
                    {
                        applyTextView(holder.sideView,
                            ValueFormatter.getOrderSideName(order.smfType, true),
                            CellStyle.BuySell, order.smfType);
                    }
                    else
                        postAction(holder.sideView, CellStyle.BuySell, order.smfType);

                    // A side change also redraws the status cell, which shows StatusDetail.
                    updateOrderField(OrderField.StatusDetail, order);

                    break;
                }

                case 487:
                case 488:
                {
                    // One handler covers both status fields: StatusDetail reads statusDetail, and
                    // the other reads status.
                    OrderStatus status = ((field == OrderField.StatusDetail) ? order.statusDetail : order.status);

                    // The status cell is not written here; a ColumnUpdateTask carrying this view,
                    // the status and the order is posted through AppHelper.runOnUiThread with the
                    // activity.
                    AppHelper.runOnUiThread(new ColumnUpdateTask(this, status, order, 1), activity);

                    break;
                }

                default:
                    break;
            }
        }
    }

    @Override
    public final void finalize()
        throws Throwable
    {
        // Detaches from both sources without a refresh, so the order and quote stop calling into
        // this view.
        setSources(null, null, false);

        super.finalize();
    }

    @Override
    public final void onUpdate(Language language)
    {
        updateOrderField(OrderField.SMF, order);
        updateOrderField(OrderField.StatusDetail, order);
    }

    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField field)
    {
        if(source instanceof Order3)
            updateOrderField(field, (Order3)source);
        else
        if(source instanceof Quote2)
            updateQuoteField(field, (Quote2)source);
    }

    public final void setSources(Order3 order, Quote2 quote, boolean shouldUpdate)
    {
        // Each old source is unregistered before the new one is registered, so the view never
        // observes two orders at once; passing null simply detaches.
        if(this.order != null)
        {
            this.order.unregister(this);
            this.order = null;
        }

        if(order != null)
        {
            this.order = order;

            // The order reports changes only for the fields listed in orderFields.
            this.order.addObservers(this, orderFields);
        }

        if(this.quote != null)
        {
            this.quote.unregister(this);
            this.quote = null;
        }

        if(quote != null)
        {
            this.quote = quote;

            this.quote.addObservers(this, quoteFields);
        }

        // Callers that set several things in a row can pass false and refresh once at the end.
        if(shouldUpdate)
            refresh();
    }

    public final void updateQuoteField(OrderField field, Quote2 quote)
    {
        // A null quote or OrderField.None is ignored; fields other than the two cases below fall
        // through with no effect.
        if(quote != null && field != OrderField.None)
        {
            // cases are OrderField ordinals
            switch(field.ordinal())
            {
                case 367:
                    // This quote field is not written here; a QuoteUpdateTask is posted through
                    // AppHelper.runOnUiThread instead.
                    AppHelper.runOnUiThread(new QuoteUpdateTask(this, quote, 6), activity);

                    break;

                case 202:
                    // A change in this quote field rewrites the current order's OrderType cell;
                    // when no order is set, updateOrderField returns without effect.
                    updateOrderField(OrderField.OrderType, order);

                    break;
            }
        }
    }
}
