package app.trade.view;

import android.widget.ImageButton;
import android.widget.TextView;

/** The cells of one pending-transaction row (TransactionRowBinder), each set when its column is created. */
public final class BaseBalanceCalculator {
	public TextView refNoText, transCodeText, stockCodeText, transDateText, valueDateText, payeeText, transLocateIdText;
	public TextView amountText, subscriptionAmtText, exerciseQtyText, accountNoText, remarkText, bankNameText, statusText;
	public TextView exchangeText, clientIdText, qtyText;
	public ImageButton cancelButton;
}
