/*
 * Shows one transaction as a table row. The constructor fixes which fields appear, createCell
 * keeps a reference to each cell view as the base table builds it, and bindColumn formats one
 * TradeRecord field into its cell. setSources attaches the row to a TradeRecord and an optional
 * Quote2 as their observer, so onDataChanged can rebind just the changed field or refresh the
 * index icon. updateContent binds every column at once, while onUpdate and applyTheme rebind only
 * the columns that depend on language or theme.
 */
package app.transactions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import java.util.ArrayList;
import java.util.Iterator;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.order.TradeRecord;
import app.quote3.Quote2;
import app.res.StringRes;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class TransactionItemView extends AbstractTableLayout implements DataObserver
{
	public final CellHolder cells = new CellHolder();
	/**
	 * Index columns are observed on the Quote2 rather than the TradeRecord, and they are drawn by
	 * updateContent and onDataChanged, not by bindColumn.
	 */
	public final ArrayList indexColumns = new ArrayList();
	/**
	 * updateContent binds these columns in this order, and setSources hands the same list to the
	 * TradeRecord's addObservers.
	 */
	public final ArrayList columns = new ArrayList();
	public TradeRecord entry = null;
	public Quote2 account = null;
	
	public TransactionItemView(Activity activity, ViewGroup parent)
	{
		super(activity, parent);
		indexColumns.clear();
		indexColumns.add(OrderField.IndexType);
		columns.clear();
		columns.add(OrderField.TradeDate);
		columns.add(OrderField.SettleDate);
		columns.add(OrderField.RefNo);
		columns.add(OrderField.StockCode);
		columns.add(OrderField.TrType);
		columns.add(OrderField.Qty);
		columns.add(OrderField.Description);
		columns.add(OrderField.Deposit);
		columns.add(OrderField.Withdraw);
	}

	public View createCell(int position, CellInfo properties)
	{
		View view = super.createCell(position, properties);
		// cells are matched by the ordinal of their field
		switch(properties.alignment.ordinal())
		{
			// These case values are the same ones bindColumn switches on, so each bound field
			// writes into the view captured here; a value missing from this switch leaves its
			// cells field null.
			case 192:
				cells.tradeDate = (TextView)view;
				break;
			case 742:
				cells.settleDate = (TextView)view;
				break;
			case 741:
				cells.trType = (TextView)view;
				break;
			case 751:
				cells.refNo = (TextView)view;
				break;
			case 516:
				cells.stockCode = (TextView)view;
				break;
			case 523:
				cells.qty = (TextView)view;
				break;
			case 506:
				cells.description = (TextView)view;
				// Description is the only cell made multi-line, and it shows two lines.
				cells.description.setLines(2);
				cells.description.setSingleLine(false);
				break;
			case 743:
				cells.deposit = (TextView)view;
				break;
			case 744:
				cells.withdraw = (TextView)view;
				break;
			case 367:
				cells.indexIcon = (ImageView)view;
				break;
			default:
		}
		return view;
	}
	
	public void updateContent()
	{
		layoutReady = false;
		TradeRecord entry = this.entry;
		// With no entry attached, a fresh empty TradeRecord is bound instead, so each cell is
		// rewritten rather than keeping text from a recycled row.
		if (entry == null) entry = new TradeRecord("", Long.MIN_VALUE);
		for (Iterator it = columns.iterator(); it.hasNext(); )
			bindColumn((OrderField)it.next(), entry);
		
		layoutReady = false;
		Quote2 account = this.account;
		if (account == null) account = new Quote2("");
		for (Iterator it = indexColumns.iterator(); it.hasNext(); )
		{
			OrderField column = (OrderField)it.next();
			if (column == OrderField.None) continue;
			switch(column.ordinal())
			{
				case 367:
					postAction(cells.indexIcon, CellStyle.IndexType, account.indexValue);
					break;
				default:
			}
		}
		// layoutReady stays false while both loops bind cells and becomes true only after the last
		// one finishes.
		layoutReady = true;
	}
	
	public final void bindColumn(OrderField column, TradeRecord entry)
	{
		if (entry == null) return;
		if (column == OrderField.None) return;
		// Numbered records show blanks for the dates, the type and the reference number, while
		// stock code, quantity, description and amounts are still filled.
		boolean isNumberedTransaction = entry.isNumbered;
		switch(column.ordinal())
		{
			case 192:
				applyText(cells.tradeDate, isNumberedTransaction? "": ValueFormatter.formatDate(QuoteField.Date, entry.tradeDate));
				break;
			case 742:
				applyText(cells.settleDate, isNumberedTransaction? "": ValueFormatter.formatDate(QuoteField.Date, entry.settleDate));
				break;
			case 741:
			{
				String text = "";
				if (!isNumberedTransaction)
				{
					int textId;
					// Several type ordinals share one label, and any ordinal not listed leaves the
					// type cell empty rather than showing a label.
					switch(EnumInts.ordinal(entry.transactionType))
					{
						case 1:
						case 8:
							textId = StringRes.LBL_TRANSTYPE_DEPOSIT;
							break;
						case 2:
						case 9:
							textId = StringRes.LBL_TRANSTYPE_HOLD;
							break;
						case 3:
						case 10:
							textId = StringRes.LBL_TRANSTYPE_RELEASE;
							break;
						case 4:
						case 11:
							textId = StringRes.LBL_TRANSTYPE_WITHDRAW;
							break;
						case 5:
							textId = StringRes.LBL_TRANSTYPE_INTEREST_ADJ;
							break;
						case 6:
							textId = StringRes.LBL_TRANSTYPE_CREDIT_INTEREST;
							break;
						case 7:
							textId = StringRes.LBL_TRANSTYPE_DEBIT_INTEREST;
							break;
						case 12:
							textId = StringRes.LBL_TRANSTYPE_CIA_DEPOSIT;
							break;
						case 13:
							textId = StringRes.LBL_TRANSTYPE_CIA_WITHDRAW;
							break;
						case 14:
						case 15:
						case 16:
						case 17:
						case 18:
						case 19:
						case 26:
						case 27:
							textId = StringRes.LBL_TRANSTYPE_ENTITLEMENT;
							break;
						case 20:
							textId = StringRes.LBL_TRANSTYPE_RETURN_BORROWING;
							break;
						case 21:
							textId = StringRes.LBL_TRANSTYPE_SBL_PENALTY;
							break;
						case 22:
							textId = StringRes.LBL_TRANSTYPE_STOCK_BORROW;
							break;
						case 23:
							textId = StringRes.LBL_TRANSTYPE_STOCK_RETURN;
							break;
						case 24:
							textId = StringRes.LBL_TRANSTYPE_SBL_EXTEND_CONTRACT;
							break;
						case 25:
							textId = StringRes.LBL_TRANSTYPE_STOCK_LENDING;
							break;
						case 28:
							textId = StringRes.LBL_TRANSTYPE_PREIODICAL_FEE;
							break;
						case 29:
							textId = StringRes.LBL_TRANSTYPE_BUY;
							break;
						case 30:
							textId = StringRes.LBL_TRANSTYPE_SELL;
							break;
						case 31:
						case 32:
							textId = StringRes.LBL_TRANSTYPE_MORTGAGE;
							break;
						default:
							textId = Integer.MIN_VALUE;
							break;
					}
					if (textId != Integer.MIN_VALUE) text = AppHelper.getStringRes(textId);
				}
				applyText(cells.trType, text);
				break;
			}
			case 516:
				applyText(cells.stockCode, entry.stockCode);
				break;
			case 751:
				applyText(cells.refNo, isNumberedTransaction? "": entry.code);
				break;
			case 523:
				applyText(cells.qty, ValueFormatter.format(QuoteField.FormatQty, entry.qty));
				break;
			case 506:
				// Description text is chosen by the current metrics language, which is why
				// onUpdate rebinds it on a language change.
				applyText(cells.description, entry.description.getText(metrics.language));
				break;
			case 743:
				// Both amounts are styled with StyleDownOnly from their raw value, so applyTheme
				// rebinds these two columns to recolour them.
				applyTextView(cells.deposit, ValueFormatter.format(QuoteField.Deposit, entry.deposit), CellStyle.StyleDownOnly, entry.deposit);
				break;
			case 744:
				applyTextView(cells.withdraw, ValueFormatter.format(QuoteField.Withdraw, entry.withdraw), CellStyle.StyleDownOnly, entry.withdraw);
				break;
			default:
		}
	}
	
	public void onUpdate(Language lang)
	{
		bindColumn(OrderField.TrType, entry);
		bindColumn(OrderField.Description, entry);
	}
	
	public void applyTheme(ThemeColor theme)
	{
		super.applyTheme(theme);
		bindColumn(OrderField.Deposit, entry);
		bindColumn(OrderField.Withdraw, entry);
	}
	
	public void onDataChanged(ObserverRegistry observable, OrderField field)
	{
		// TradeRecord changes rebind their column; a Quote2 change refreshes the index icon.
		if (observable instanceof TradeRecord)
			bindColumn(field, (TradeRecord)observable);
		else if (observable instanceof Quote2 && field == OrderField.IndexType)
			postAction(cells.indexIcon, CellStyle.IndexType, ((Quote2)observable).indexValue);
	}
	
	public void setSources(TradeRecord info, Quote2 account, boolean refreshNow)
	{
		// Unregisters from the previous record and quote before attaching the new ones, so a
		// recycled row stops observing data it no longer shows; passing null just detaches.
		TradeRecord infoSrc = this.entry;
		if (infoSrc != null)
		{
			infoSrc.unregister(this);
			infoSrc = this.entry = null;
		}
		if (info != null)
		{
			infoSrc = this.entry = info;
			infoSrc.addObservers(this, columns);
		}
		
		Quote2 accountSrc = this.account;
		if (accountSrc != null)
		{
			accountSrc.unregister(this);
			accountSrc = this.account = null;
		}
		if (account != null)
		{
			accountSrc = this.account = account;
			accountSrc.addObservers(this, indexColumns);
		}
		
		// Passing false lets callers detach without a redraw, as bindItem and finalize do.
		if (refreshNow) refresh();
	}
	
	public void finalize() throws Throwable
	{
		// Clears both sources without a redraw before the superclass finalizer runs.
		setSources(null, null, false);
		super.finalize();
	}
}
