/*
 * Plain holder with no constructor or methods; the position-row code assigns and reads its fields
 * directly.
 */
package app.trading.grid;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart3.StockNameView;

/** The cells of one PositionRow, each set when its column is created. */
public final class CellViews {
	public StockNameView stockNameView;
	public TextView indexNameView, marketView, exchangeView, avgPriceView, bidPriceView, askPriceView;
	public ImageView indexTypeView;
	public TextView stockCodeView, availQtyView, pendingQtyView, receivingQtyView, onHoldQtyView;
	public TextView unrealizedPLView, realizedPLView;
	public Button buyButton, sellButton;
	public ImageButton transactionButton;
	/**
	 * The three unsettled cells are numbered T1 to T3, and this declaration groups them with the
	 * sell-quantity cells.
	 */
	public TextView sellQtyView, sellingQtyView, unsettledT1View, unsettledT2View, unsettledT3View;
	public TextView netQtyView, marginValueView, bfQtyView, longQtyView, shortQtyView;
}
