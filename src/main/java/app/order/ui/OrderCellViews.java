package app.order.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart3.StockNameView;

/**
 * The cells of one order row, stored by createCell of OrderItemView and OrderTableRow; a cell the
 * row's columns do not hold stays null.
 */
public final class OrderCellViews {
	public StockNameView stockNameView;
	public TextView symbolText, nameText, marketText, qtyText, execQtyText, outstandingText, cancelledQtyText, originalQtyText;
	public TextView priceText, avgPriceText, executedPriceText, sideText, statusText, orderTypeText, sysOrderIdText, originText;
	public TextView inputTimeText, lastInstrTimeText, clientIdText, orderRefText, validityText;
	public ImageView indexIcon;
	public ImageButton checkButton, amendButton, cancelButton, detailButton, retypeButton;
}
