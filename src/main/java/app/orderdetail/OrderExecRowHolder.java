/*
 * Row holder for one execution: it maps five Order fields to the row's text views, formats
 * quantity, price and time through ValueFormatter, and keeps the cells current by observing its
 * bound order. fillCell is where each field becomes text; onUpdate, the adapter's bind loop over
 * visibleColumns and onDataChanged all go through it. visibleColumns lists the fields the adapter
 * registers this holder for.
 */
package app.orderdetail;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.priralor.RowViewHolder;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.order.Order;
import app.res.ColorRes2;
import app.res.StringRes;
import app.table.TableCellView;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class OrderExecRowHolder extends TableCellView implements DataObserver {

    // Members
    public final RowViewHolder rowViews;
    /**
     * The fields this row observes and fills. Both this class and the adapter lock on the list
     * itself while using it.
     */
    public final ArrayList visibleColumns;

    /**
     * The order currently bound, or null when the row is unbound. The adapter sets it and handles
     * the observer registration.
     */
    public Order order = null;

    public OrderExecRowHolder(Activity context, ViewGroup list) {
        super(context, list);

        this.rowViews = new RowViewHolder(null);
        this.visibleColumns = new ArrayList();

        // Populating the list in the constructor means it is never empty when the first bind
        // happens.
        this.resetColumns();
    }

    @Override
    public void onUpdate(Language language) {
        // When there is no order, an empty Order("") is used, so every cell is still rewritten
        // with that order's values instead of keeping the text of a recycled view.
        Order $order = (this.order != null) ? this.order : new Order("");

        this.fillCell(OrderField.MatchNum, $order);
        this.fillCell(OrderField.ExecQty, $order);
        this.fillCell(OrderField.Price, $order);
        this.fillCell(OrderField.BrokerID, $order);
        this.fillCell(OrderField.ExecTime, $order);
    }

    @Override
    public void applyHighlight(ThemeColor theme) {
        super.applyHighlight(theme);

        // Theme colors are read on each call, so a theme change takes effect the next time the row
        // is bound.
        int fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);

        ViewGroup cellView = (this.cellHolder.view != null) ? (ViewGroup) this.cellHolder.view : null;
        if (cellView != null) {
            cellView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        }

        RowViewHolder cellViews = this.rowViews;
        if (cellViews.primaryText != null) {
            cellViews.primaryText.setTextColor(fgColor);
        }
        if (cellViews.secondaryText != null) {
            cellViews.secondaryText.setTextColor(fgColor);
        }
        if (cellViews.valueText != null) {
            cellViews.valueText.setTextColor(fgColor);
        }
        if (cellViews.captionText != null) {
            cellViews.captionText.setTextColor(fgColor);
        }
        if ((TextView) cellViews.divider != null) {
            ((TextView) cellViews.divider).setTextColor(fgColor);
        }

    }



    @Override
    public void onDataChanged(ObserverRegistry dataContext, OrderField column) {
        // Notifications from other registries, or from an order this holder no longer shows, are
        // dropped; only the column that changed is refilled.
        if (dataContext instanceof Order) {
            Order obj = (Order) dataContext;

            if (obj.equals(this.order)) {
                this.fillCell(column, obj);
            }
        }
    }

    public void resetColumns() {
        synchronized (this.visibleColumns) {
            ArrayList columns = this.visibleColumns;

            // Clearing first stops repeated calls from adding duplicates; after the call, the list
            // holds exactly these five fields.
            if (columns.size() > 0) {
                columns.clear();
            }

            // Specific for Exec
            columns.add(OrderField.MatchNum);
            columns.add(OrderField.ExecQty);
            columns.add(OrderField.Price);
            columns.add(OrderField.ExecTime);
            columns.add(OrderField.BrokerID);
        }
    }

    /**
     * Picks the target text view and the text for one column, then passes both to setCellText.
     * None, null data and columns outside the five cases change nothing.
     */
    public void fillCell(OrderField column, Order rowData) {
        if (column == OrderField.None || rowData == null) {
            return;
        }

        String value = "";
        TextView cellView = null;

        // Specific for Order Exec
        switch (column) {
            case MatchNum: {
                cellView = this.rowViews.primaryText;
                value = rowData.orderId;
                break;
            }
            case ExecQty: {
                cellView = this.rowViews.secondaryText;
                value = ValueFormatter.format(QuoteField.ExecQty, rowData.execQty);
                break;
            }
            case Price: {
                cellView = this.rowViews.valueText;
                // NaN shows as blank, 0 shows the market-price label, and any other value goes
                // through FormatTablePrice. For example, 0.0 shows the LBL_MARKET_PRICE text and
                // 12.5 is formatted as a table price.
                if (!Double.isNaN(rowData.price)) {
                    if (rowData.price == 0d) {
                        value = AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
                    } else {
                        value = ValueFormatter.format(QuoteField.FormatTablePrice, Double.valueOf(rowData.price));
                    }
                } else {
                    value = "";
                }
                break;
            }
            case ExecTime: {
                // The execution time goes into the field named divider, which the adapter bound to
                // lbl_Date.
                cellView = (TextView) this.rowViews.divider;
                value = ValueFormatter.formatDate(QuoteField.DateWithTime, rowData.execTime);
                break;
            }
            case BrokerID: {
                // The broker goes into captionText, which the adapter bound to lbl_BrokerID.
                cellView = this.rowViews.captionText;
                value = rowData.brokerId;
                break;
            }
            default: {
                return;
            }
        }

        this.setCellText(cellView, value);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
