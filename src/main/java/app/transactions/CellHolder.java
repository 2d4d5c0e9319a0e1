package app.transactions;

import android.widget.ImageView;
import android.widget.TextView;

/** Cell views of a transaction row; a field stays null when the row's layout lacks its column. */
public final class CellHolder {
	public TextView tradeDate, settleDate, trType, refNo, stockCode, qty, description, deposit, withdraw;
	public ImageView indexIcon;
}
