package app.order.view2;

import android.widget.TextView;

/**
 * Cells of one order-instruction row, stored by OrderItemView.createCell; a cell the row's columns
 * do not hold stays null.
 */
public final class ConnectionListener {
    public TextView originView, submitTimeView, rejectCodeView, descriptionView, inputTimeView;
    public TextView handlerView, actionRemarkView, priceView, instrTypeView, qtyView;
}
