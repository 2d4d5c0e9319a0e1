package app.equity2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.resources.NotifyAdapterTask;
import app.lang.Language;
import app.table.TableCellView;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * Equity quote row cell view holder used by the equity quote list view
 */

public final class RowViewHolder extends TableCellView implements DataObserver
{
	public static final int DEFAULT_ROW;
	public final ArrayList visibleColumns;
	/**
	 * Guarded by synchronized(columns) wherever it is read or rebuilt; insertion order is the
	 * order cells are updated in refreshCells.
	 */
	public final ArrayList columns; // Quote fields to be observed
	public final android.support.v4.media.HeldViews cellViews; // Cell views of the row
//##############################################################################
	public Quote2 quote;
	public OrderField sortField;
//##############################################################################
	static {
		DEFAULT_ROW = 0;
	}
//##############################################################################
	public RowViewHolder(Activity context, ViewGroup parent)
	{
		super(context, parent);
		cellViews = new android.support.v4.media.HeldViews();
		// Init list of fields to show pre-defined
		columns = new ArrayList();
		visibleColumns = new ArrayList();
		// Init data member
		sortField = OrderField.None;
		quote = null;
		// Define columns for table
		this.initColumns();
		// Default visible columns
		synchronized(visibleColumns) {
			visibleColumns.clear();
			visibleColumns.add(OrderField.PctChg);
			visibleColumns.add(OrderField.NetChg);
			visibleColumns.add(OrderField.Value);
		}
		sortField = OrderField.None;
	}
//##############################################################################
	public final void refreshCells() // Refresh row cells for layout change
	{
		ready = false;
		Quote2 targetQuote = this.quote;
		if (targetQuote == null) {
			// With no quote bound, an empty Quote2 stands in so every column still passes through
			// updateCell.
			targetQuote = new Quote2("");
		}
		// Holding the lock keeps initColumns from clearing the list during iteration.
		synchronized(columns) {
			for (Object item : columns) {
				this.updateCell((OrderField)item, targetQuote);
			}
		}
		// The adapter notification goes through runOnUiThread, whichever thread refreshed the row.
		app.util.AppHelper.runOnUiThread(new NotifyAdapterTask(12, this));
	}
//@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@
	public final void updateCell(OrderField field, Quote2 quote) // Set field string value
	{
		if (quote == null) return;
		else if (field == OrderField.None) return;
		TextView targetCell;
		String cellString = null;
		boolean isComparable = false; // Flag used to denote whether the cell supports color+trend
		CellStyle styleId;
		switch (field)
		{
			case Nominal:
				targetCell = (TextView)cellViews.g;
				cellString = ValueFormatter.format(QuoteField.Nominal, quote.nominal);
				styleId = CellStyle.StyleUpDown;
				isComparable = true;
				// The price cell's colour and trend follow pctChange, not the price value itself.
				this.postValue(targetCell, cellString, styleId, quote.pctChg, isComparable);
				break;
			// A NetChg update also repaints the price cell. PctChg and Value have no case in this
			// switch, so they reach a cell only through the sort-field branch below.
			case NetChg:
				targetCell = (TextView)cellViews.f;
				styleId = CellStyle.PctChg;
				this.setNumber(targetCell, styleId, quote.netChg);
				// Also refresh the price cell
				updateCell(OrderField.Nominal, quote); 
				break;
			case LongName:
				targetCell = (TextView)cellViews.d;
				cellString = quote.getLongName(this.appState.language);
				this.setCellText(targetCell, cellString);
				break;
			case Symbol:
				targetCell = (TextView)cellViews.e;
				cellString = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, quote.ric);
				this.setCellText(targetCell, cellString);
				// The exchange cell is derived from the RIC's market, not from a separate quote
				// field.
				MarketCode market = AppHelper.getMarket(quote.ric);
				targetCell = (TextView)cellViews.c;
				cellString = ValueFormatter.getMarketName(market, false);
				styleId = CellStyle.Exchange;
				this.setTextWithValue(targetCell, cellString, styleId, market);
				break;
		}
		// When this field is the sort field, its formatted value overwrites the same cell the
		// NetChg case writes.
		if (field.equals(sortField))
		{
			targetCell = (TextView)cellViews.f; // Check whether field has additional value to show in Other text view
			cellString = null;
			QuoteField fieldId;
			switch (field)
			{
				case NetChg: fieldId = QuoteField.NetChg; cellString = ValueFormatter.format(fieldId, quote.netChg); break;
				case PctChg: fieldId = QuoteField.PctChg; cellString = ValueFormatter.format(fieldId, quote.pctChg); break;
				case Value: fieldId = QuoteField.Turnover; cellString = ValueFormatter.format(fieldId, quote.value); break;
			}
			// Sort fields without a case above, such as LongName or Value, blank that cell instead
			// of leaving stale text.
			if (cellString == null) {
				cellString = "";
			}
			this.setCellText(targetCell, cellString);
		}
	}
//@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@
	@Override public final void onUpdate(Language language)
	{
		// Update row cells for layout change
		this.refreshCells();
	}
//@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@
	@Override public final void applyHighlight(ThemeColor colorScheme)
	{
		super.applyHighlight(colorScheme);
	}
//&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
	public final void initColumns() // Add quote fields to populate in the row
	{
		synchronized(columns) {
			columns.clear();
			columns.add(OrderField.Symbol);
			columns.add(OrderField.LongName);
			columns.add(OrderField.Nominal);
			columns.add(OrderField.PctChg);
			columns.add(OrderField.NetChg);
			columns.add(OrderField.Value);
		}
	}
//&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&
	@Override public final void onDataChanged(ObserverRegistry observed, OrderField field)
	{
		// Only updates from the quote currently bound are applied; late notifications from another
		// quote are ignored. The adapter rebinds this holder on the UI thread, so the check is made
		// again there, where the cells are written.
		if (observed instanceof Quote2)
		{
			Quote2 holderQuote = this.quote;
			if (holderQuote != null)
			{
				Quote2 quote = (Quote2)observed;
				if (quote.equals(holderQuote)) {
					AppHelper.runOnUiThread(() -> { if (quote.equals(this.quote)) this.updateCell(field, quote); }, context);
				}
			}
		}
	}
//@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@
	@Override public final void finalize() throws Throwable
	{
		super.finalize();
	}
}
