package app.cell;

import android.widget.TextView;

import app.model2.OrderStatus;
import app.order.Order3;
import app.order.ui.OrderItemView;
import app.order.view.OrderListView;
import app.util.ColorStyler;
import app.util.ValueFormatter;

/**
 * UI task (target, value, data, kind):
 * 1 an order list row's status cell shows the status (value) named and coloured for the order
 *   (data), as the other order rows do;
 * 3 an order book row's status cell (OrderItemView, which sets the text) takes the status colour.
 */
public final class ColumnUpdateTask implements Runnable {
    public final Object target;
    public final Object value;
    public final Object data;
    public final int kind;

    public ColumnUpdateTask(Object target, Object value, Object data, int kind) {
        this.target = target;
        this.value = value;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                TextView statusView = ((OrderListView) target).holder.statusView;
                if (statusView != null) {
                    OrderStatus status = (OrderStatus) value;
                    statusView.setText(ValueFormatter.getOrderStatusName(status, false));
                    ColorStyler.applyOrderStatusColor(status, statusView, ((Order3) data).smfType, false);
                }
                break;
            }
            case 3: {
                TextView statusView = ((OrderItemView) target).cells.statusText;
                if (statusView != null) {
                    OrderStatus status = (OrderStatus) value;
                    ColorStyler.applyOrderStatusColor(status, statusView, ((Order3) data).smfType, false);
                }
                break;
            }
        }
    }
}
