/*
 * One table row that shows a Transaction across a fixed list of 18 column fields. createCell keeps
 * each created cell view in the cells holder, and fillCell writes one field's formatted value into
 * the matching view. The two switches use the same numbers for the same views. setRecord registers
 * the row as an observer of the transaction for those columns, so onDataChanged refills a single
 * cell on each change. updateContent refills every column, using a Transaction built from two
 * empty strings when no record is set.
 */
package app.trade.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import java.util.ArrayList;

import app.res.DrawableRes;
import app.res.StringRes;

import app.resources.ColumnUpdateTask;

import app.base.DataObserver;
import app.base.ObserverRegistry;

import app.order.Transaction;

import app.table2.AbstractTableLayout;
import app.table2.CellInfo;

import app.model2.OrderField;
import app.model2.ThemeColor;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.lang.Language;

import app.login.NavigationClickListener;

public final class TransactionRowBinder extends AbstractTableLayout implements DataObserver
{
	/**
	 * Holder for the cell views; its view fields are assigned in createCell and read in fillCell.
	 */
	public final BaseBalanceCalculator cells = new BaseBalanceCalculator();
	/**
	 * The fields shown by this row, in order, which are also the fields the row observes on the
	 * transaction.
	 */
	public final ArrayList columns = new ArrayList();

	/**
	 * The record being observed; setRecord keeps its registration in step with this field.
	 */
	public Transaction transaction = null;

	public TransactionRowBinder(Activity activity, ViewGroup parent)
	{
		super(activity, parent);
		columns.clear();
		columns.add(OrderField.RefNo);
		columns.add(OrderField.TransDate);
		columns.add(OrderField.ValueDate);
		columns.add(OrderField.TransCode);
		columns.add(OrderField.BankName);
		columns.add(OrderField.AccountNo);
		columns.add(OrderField.Remark);
		columns.add(OrderField.Amount);
		columns.add(OrderField.Status);
		columns.add(OrderField.BtnCancel);
		columns.add(OrderField.StockCode);
		columns.add(OrderField.Qty);
		columns.add(OrderField.SubscriptionAmt);
		columns.add(OrderField.ExerciseQty);
		columns.add(OrderField.TransLocateID);
		columns.add(OrderField.Payee);
		columns.add(OrderField.ClientID);
		columns.add(OrderField.Exchange);
		vPadding = 0;
	}

	@Override
	public final void finalize() throws Throwable
	{
		// Unregisters from any transaction still observed; update is false, so no refresh is done.
		setRecord(null, false);
		super.finalize();
	}

	// Keeps a reference to each created cell view, chosen by the ordinal of its column field.
	@Override
	public final View createCell(int depth, CellInfo info)
	{
		final int alignInt = info.alignment.ordinal();
		final View cellView = super.createCell(depth, info);
		final BaseBalanceCalculator cells = this.cells;

		switch (alignInt)
		{
		case 751:
			cells.refNoText = (TextView) cellView;
			break;
		case 758:
			cells.transCodeText = (TextView) cellView;
			break;
		case 485:
			cells.stockCodeText = (TextView) cellView;
			break;
		case 755:
			cells.transDateText = (TextView) cellView;
			break;
		case 756:
			cells.valueDateText = (TextView) cellView;
			break;
		case 772:
			cells.payeeText = (TextView) cellView;
			break;
		case 771:
			cells.transLocateIdText = (TextView) cellView;
			break;
		case 760:
			cells.amountText = (TextView) cellView;
			break;
		case 761:
			cells.subscriptionAmtText = (TextView) cellView;
			break;
		case 762:
			cells.exerciseQtyText = (TextView) cellView;
			break;
		case 572:
			cells.accountNoText = (TextView) cellView;
			break;
		case 573:
			// The remark, bank name and status cells wrap to two lines with a line spacing
			// multiplier of 0.8.
			TextView text = cells.remarkText = (TextView) cellView;
			text.setSingleLine(false);
			text.setLines(2);
			text.setLineSpacing(0.0f, 0.8f);
			break;
		case 769:
			TextView text2 = cells.bankNameText = (TextView) cellView;
			text2.setSingleLine(false);
			text2.setLines(2);
			text2.setLineSpacing(0.0f, 0.8f);
			break;
		case 487:
			TextView text3 = cells.statusText = (TextView) cellView;
			text3.setSingleLine(false);
			text3.setLines(2);
			text3.setLineSpacing(0.0f, 0.8f);
			break;
		case 202:
			cells.exchangeText = (TextView) cellView;
			break;
		case 516:
			cells.clientIdText = (TextView) cellView;
			break;
		case 523:
			cells.qtyText = (TextView) cellView;
			break;
		case 564:
			// The cancel cell is an image button whose clicks go to a NavigationClickListener for
			// this row with code 11, with vertical padding taken from getResourceValue(4).
			ImageButton button = cells.cancelButton = (ImageButton) cellView;
			button.setImageResource(DrawableRes.btn_ob_cancel);
			button.setOnClickListener(new NavigationClickListener(this, 11));
			int padding = AppHelper.getResourceValue(4);
			button.setPadding(0, padding, 0, padding);
			break;
		}

		return cellView;
	}

	public final void fillCell(OrderField dataType, Transaction data)
	{
		// A null record or the None field leaves every cell untouched.
		if (data == null || dataType == OrderField.None)
			return;

		final BaseBalanceCalculator cells = this.cells;

		if (cells == null)
			return;

		TextView text = null;
		String value = null;

		switch (dataType.ordinal())
		{
		case 755:
			text = cells.transDateText;
			value = ValueFormatter.formatDate(QuoteField.Date, data.transDate);
			break;
		case 756:
			text = cells.valueDateText;
			value = ValueFormatter.formatDate(QuoteField.Date, data.valueDate);
			break;
		case 751:
			text = cells.refNoText;
			value = data.key;
			break;
		case 758:
			text = cells.transCodeText;
			value = data.transCode;
			break;
		case 485:
			text = cells.stockCodeText;
			value = data.stockCode;
			break;
		case 771:
			text = cells.transLocateIdText;
			value = data.transLocateId;
			break;
		case 772:
			text = cells.payeeText;
			value = data.payee;
			break;
		case 760:
			text = cells.amountText;
			value = ValueFormatter.format(QuoteField.Amount, data.amount);
			break;
		case 761:
			text = cells.subscriptionAmtText;
			value = ValueFormatter.format(QuoteField.Amount, data.subscriptionAmt);
			break;
		case 762:
			text = cells.exerciseQtyText;
			value = ValueFormatter.format(QuoteField.ExecQty, data.exerciseQty);
			break;
		case 572:
			text = cells.accountNoText;
			value = data.accountNo;
			break;
		case 573:
			text = cells.remarkText;
			// The remark is rendered in the row's current language.
			value = data.remark.getText(metrics.language);
			break;
		case 769:
			text = cells.bankNameText;
			String bankName = data.bankName;
			applyText(text, bankName);

			// The amount cell is refreshed together with this one.
			text = cells.amountText;
			value = ValueFormatter.format(QuoteField.Amount, data.amount);
			break;
		case 487:
			text = cells.statusText;
			int status = data.status;
			int stringId;

			// Maps the status index to its label; other indexes show no text.
			switch (EnumInts.ordinal(status))
			{
			case 1:
				stringId = StringRes.LBL_PTRAN_STATUS_PROCESSING;
				break;
			case 2:
				stringId = StringRes.LBL_PTRAN_STATUS_CANCEL;
				break;
			case 3:
				stringId = StringRes.LBL_PTRAN_STATUS_COMPLETED;
				break;
			case 4:
				stringId = StringRes.LBL_PTRAN_STATUS_PENDING_UPDATE;
				break;
			case 5:
				stringId = StringRes.LBL_PTRAN_STATUS_PENDING_DELETE;
				break;
			case 7:
				stringId = StringRes.LBL_PTRAN_STATUS_REVERT;
				break;
			default:
				stringId = Integer.MIN_VALUE;
				break;
			}

			// MIN_VALUE marks a status with no label, so that status shows an empty string.
			value = (stringId == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(stringId));
			applyText(text, value);

			Activity activity = this.activity;
			// After the label is set, a ColumnUpdateTask with 12 for this row and record is posted
			// to the UI thread. The method returns here because applyText has already run.
			ColumnUpdateTask task = new ColumnUpdateTask(this, data, 12);
			AppHelper.runOnUiThread(task, activity);
			return;
		case 523:
			text = cells.qtyText;
			value = ValueFormatter.format(QuoteField.FormatQty, data.qty);
			break;
		case 516:
			text = cells.clientIdText;
			value = data.clientId;
			break;
		case 202:
			text = cells.exchangeText;
			value = ValueFormatter.getExchangeName(data.exchange);
			break;
		default:
			// Any other field ordinal is ignored.
			return;
		}

		applyText(text, value);
	}

	/**
	 * Drops the old registration first, so at most one transaction reports to this row; passing
	 * update as true redraws the row through refresh.
	 */
	public final void setRecord(Transaction record, boolean update)
	{
		if (transaction != null)
		{
			transaction.unregister(this);
			transaction = null;
		}

		if (record != null)
		{
			transaction = record;
			record.register(this, columns);
		}

		if (update)
			refresh();
	}

	@Override
	public final void updateContent()
	{
		Transaction data = null;

		// With no record, a Transaction built from two empty strings is used, so every column is
		// still written.
		if (transaction != null)
			data = transaction;
		else
			data = new Transaction("", "");

		for (Object o : columns)
			fillCell((OrderField) o, data);

	}

	@Override
	public final void onUpdate(Language lang)
	{

	}

	@Override
	public final void onDataChanged(ObserverRegistry model, OrderField field)
	{
		// Changes from models that are not a Transaction are ignored, and a change refills only
		// the cell of the named field.
		if (model instanceof Transaction)
		{
			Transaction data = (Transaction) model;
			fillCell(field, data);
		}
	}

	@Override
	public final void applyTheme(ThemeColor theme)
	{
		super.applyTheme(theme);
	}

}
