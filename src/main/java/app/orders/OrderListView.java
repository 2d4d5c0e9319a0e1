/*
 * Shows one Order3 as a table row and keeps its cells current. initColumns fixes which OrderFields
 * are shown, and refreshAll binds each of them to rowHolder's views through bindColumn.
 * onDataChanged rebinds a single field when an Order3 reports a change, and applyHighlight rebinds
 * the status after a theme change. Status cells and the final view refresh are posted to the UI
 * thread as tasks; the other cells are written directly.
 */
package app.orders;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.cache.UiUpdateTask;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.OrderStatus;
import app.model2.ThemeColor;
import app.order.Order3;
import app.res.StringRes;
import app.res.ViewUpdateTask;
import app.table.TableCellView;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

public final class OrderListView extends TableCellView implements DataObserver {

    public static final int DEFAULT_FLAG = 0;

    public final OrderRowHolder rowHolder = new OrderRowHolder(0);
    public final ArrayList columns = new ArrayList();

    public Order3 order = null;

    /**
     * Binds five fields and then every listed column. OrderType has no case in bindColumn, and the
     * other four are bound again by refreshAll.
     */
    @Override
    public void onUpdate(Language language) {
        Order3 order3 = order;
        this.bindColumn(OrderField.BSType,order3);
        this.bindColumn(OrderField.Price,order3);
        this.bindColumn(OrderField.Status,order3);
        this.bindColumn(OrderField.LongName,order3);
        this.bindColumn(OrderField.OrderType,order3);

        this.refreshAll();
    }

    /**
     * Returns early for OrderField.None or a null order; fields without a case, such as SysOrderID
     * and OrderType, leave the row unchanged.
     */
    public void bindColumn(OrderField field, Order3 order3) {
        String text = "";

        if (field == OrderField.None)
            return;

        if (order3 == null)
            return;

        switch (field) {
            // The long name, in the app state's current language, is written to
            // rowHolder.priceText.
            case LongName:
                setCellText(rowHolder.priceText
                        , order3.longNames.getText(appState.language));
                break;
            case Market:
                text = ValueFormatter.getMarketName(order3.market, false);
                setTextWithValue(rowHolder.exchangeText
                        , text, CellStyle.Exchange, order3.market);
                break;
            case ExecQty:
                text = ValueFormatter.format(QuoteField.FormatQty, order3.execQty);
                setCellText((TextView) rowHolder.qtyView, text);
                break;
            case StockCode:
                text = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, order3.symbol);
                setCellText(rowHolder.codeText, text);
                break;
            // The side is passed as a signed value, -1.0 for Sell and 1.0 otherwise, together with
            // the BuySellCap style.
            case BSType:
                double d = 1.0;
                if (order3.bsType == OrderSide.Sell)
                    d = -1.0;
                text = ValueFormatter.getOrderSideName(order3.bsType, true);

                setTextWithValue((TextView) rowHolder.buySellView
                        , text, CellStyle.BuySellCap, d * 1.0);
                break;
            case Price:
                // A NaN price leaves the cell empty, 0.0 shows the market-price label, and any
                // other price is formatted with FormatTablePrice.
                if (!Double.isNaN(order3.price)) {
                    if (order3.price == 0.0) {
                        text = AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
                    } else {
                        text = ValueFormatter.format(QuoteField.FormatTablePrice, Double.valueOf(order3.price));
                    }
                }

                setCellText(rowHolder.tablePriceText, text);
                break;
            case LastInstrTime:
                text = ValueFormatter.formatDate(QuoteField.InputTime, order3.lastInstrTime);
                setCellText((TextView) rowHolder.timeView, text);
                break;
            case StatusDetail:
            case Status:
                // Status and StatusDetail share one path and differ only in which status is read;
                // the cell is updated by a UiUpdateTask posted with the side and code 3.
                OrderStatus statusDetail = null;
                if (field == OrderField.StatusDetail)
                    statusDetail = order3.statusDetail;
                else
                    statusDetail = order3.status;

                OrderSide orderSide = order3.bsType;


                AppHelper.runOnUiThread(new UiUpdateTask(this, statusDetail, orderSide, 3));

                break;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void applyHighlight(ThemeColor theme) {
        super.applyHighlight(theme);
        bindColumn(OrderField.Status,order);
    }

    /**
     * Locks on columns so refreshAll cannot iterate the list while it is being rebuilt; calling
     * this again replaces the list rather than appending to it.
     */
    public void initColumns() {
        synchronized (this.columns) {
            if (this.columns.size() > 0)
                this.columns.clear();

            columns.add(OrderField.SysOrderID);
            columns.add(OrderField.StockCode);
            columns.add(OrderField.Market);
            columns.add(OrderField.LongName);
            columns.add(OrderField.Price);
            columns.add(OrderField.ExecQty);
            columns.add(OrderField.Status);
            columns.add(OrderField.BSType);
            columns.add(OrderField.LastInstrTime);
        }
    }

    /**
     * With no order, a new Order3 built from null is bound instead, so every listed column is
     * still rebound. The ViewUpdateTask with code 13 is posted only after all columns are bound.
     */
    public void refreshAll() {
        ready = false;

        Order3 order3 = order;
        Order3 order4 = order3;

        if (order3 == null)
            order4 = new Order3(null);

        synchronized (columns) {
            for (OrderField field : (ArrayList<OrderField>) columns) {
                bindColumn(field, order4);
            }
        }
        AppHelper.runOnUiThread(new ViewUpdateTask(13, this));
    }

    /**
     * Changes from any registry that is not an Order3 are ignored.
     */
    @Override
    public void onDataChanged(ObserverRegistry change, OrderField field) {
        if (change instanceof Order3)
            bindColumn(field, (Order3)change);
    }

    public OrderListView(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
        initColumns();
    }
}
