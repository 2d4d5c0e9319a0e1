/*
 * Renders one quote as a table row and keeps it live by observing that quote. The constructor
 * fixes the columns, and createCell records each created cell in cellViews according to its field
 * ordinal. updateField formats a single field of the quote into its recorded view. setQuote swaps
 * which quote the row observes, registering for exactly the fields in columns. onDataChanged then
 * redraws just the field that changed. layoutReady is cleared around bulk redraws in applyTheme
 * and updateContent and set again afterwards.
 */
package app.velnotor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.biometric.BindingTask;

import java.util.ArrayList;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.chart3.StockNameView;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.selector.CellViews;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.util.CellStyle;
import app.util.ColorStyler;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class QuoteRowView extends AbstractTableLayout implements DataObserver
{
	public final CellViews				cellViews		= new CellViews(null);
	public final ArrayList<OrderField>	columns			= new ArrayList<OrderField>();

	public Quote2 quote;

	public QuoteRowView(Activity context, ViewGroup parent)
	{
		super(context, parent);
		// Device type 3 gets a fixed row height of 40 and a vertical padding of 1.
		if (3 == metrics.deviceType)
		{
			defaultRowHeight = 40;
			vPadding = 1;
		}
		// This list also decides which quote fields setQuote subscribes to, so adding a column
		// here also adds an observed field.
		columns.clear();
		columns.add(OrderField.Symbol);
		columns.add(OrderField.LongName);
		 columns.add(OrderField.Nominal);
		columns.add(OrderField.PrevClose);
		columns.add(OrderField.AFEFundFlow);
		columns.add(OrderField.Volume);
		columns.add(OrderField.Value);
	}

	@Override
	public final View createCell(int index, CellInfo info)
	{
		View cell = super.createCell(index, info);
		// cells are told apart by the ordinal of their field
		switch (info.alignment.ordinal())
		{
		case 181:
			// A span of 8 replaces the base cell with a StockNameView, which is returned in its
			// place; any other span keeps the base cell as the plain symbol view.
			if (info.span == 8)
			{
				cell = new StockNameView(activity);
				cellViews.stockName = (StockNameView) cell;
			} else
			{
				cellViews.symbolView = (TextView) cell;
			}
			break;
		case 185:// long name
			cellViews.longNameView = (TextView) cell;
			break;
		case 220:
			cellViews.priceView = (TextView) cell;
			break;
		case 223:
			cellViews.netChgView = (TextView) cell;
			break;
		case 224:
			cellViews.pctChgView = (TextView) cell;
			break;
		case 374:
			cellViews.afeFfView = (TextView) cell;
			break;
		case 242:
			cellViews.volumeView = (TextView) cell;
			break;
		case 248:
			cellViews.turnoverView = (TextView) cell;
			break;
		}
		// Cells whose ordinal matches no case are returned but not recorded, so updateField never
		// writes to them.
		return cell;
	}

	@Override
	public final void applyTheme(ThemeColor theme)
	{
		super.applyTheme(theme);
		if (null == cellViews)
			return;
		layoutReady = false;
		View view;
		if (null != (view = cellViews.stockName))
		{
			CellStyle style = CellStyle.StyleDefCap;
			ColorStyler.applyStyle(((StockNameView) view).holder.codeView, style, null, false);
			style = CellStyle.StyleVal;
			ColorStyler.applyStyle(cellViews.stockName.holder.nameView, style, null, false);
		}
		// Only these four value fields are redrawn, so their styles follow the new theme; symbol
		// and long name are not refreshed here.
		OrderField field = OrderField.Nominal;
		updateField(field, quote);
		field = OrderField.AFEFundFlow;
		updateField(field, quote);
		field = OrderField.Volume;
		updateField(field, quote);
		field = OrderField.Value;
		updateField(field, quote);
		layoutReady = true;
	}

	public final void updateField(OrderField field, Quote2 q)
	{
		// A null quote or OrderField.None is a no-op, so callers need not check before
		// dispatching.
		if (null == cellViews || null == q || OrderField.None == field)
			return;
		TextView label;
		// cases are OrderField ordinals
		switch (field.ordinal())
		{
		case 181:// symbol
			final String text = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, q.ric);
			// The symbol text is not written here; it is handed to a task posted on the UI thread.
			final BindingTask task = new BindingTask(this, text, 9);
			activity.runOnUiThread(task);
			break;
		case 185:// long name
			final String longName = q.getLongName(metrics.language);
			label = cellViews.longNameView;
			// The long name goes to whichever of the plain label and the stock-name view was
			// created; both are filled when both exist.
			if (null != label)
				applyText(label, longName);

			final StockNameView stockName = cellViews.stockName;
			if (null != stockName)
				applyText(stockName.holder.nameView, longName);
			break;

		case 220:// price, net and percent change
		case 221:
			CellStyle style = CellStyle.StyleVal, cs = CellStyle.StyleUpDown;
			final Double fall = q.netChg, pct = q.pctChg;
			final String price = ValueFormatter.format(QuoteField.FormatTablePrice, q.nominal);
			final String bump = ValueFormatter.format(QuoteField.NetChg, q.netChg);
			final String bumpPct = ValueFormatter.format(QuoteField.PctChg, q.pctChg);
			// The row background comes from the percent change, while the net and percent change
			// texts are both coloured by the sign of the net change.
			postAction(viewHolder.rowView, CellStyle.StyleHeatmap10, pct);
			applyStyleValue(cellViews.priceView, price, style, true);
			applyTextAsync(cellViews.netChgView, bump, cs, fall, false);
			applyTextAsync(cellViews.pctChgView, bumpPct, cs, fall, false);
			break;

		case 374:// AFE fund flow
			final String text1 = ValueFormatter.format(QuoteField.FormatAFEFF, q. afeFundFlow);
			final TextView view = cellViews.afeFfView;
			style = CellStyle.StyleUpDown;
			applyTextView(view, text1, style,q. afeFundFlow);
			break;

		case 242:// volume
		case 248:// turnover
			// One branch serves both columns: ordinal 242 picks the volume view and rawVolume, and
			// anything else here picks the turnover view and value.
			final boolean vol = 242 == field.ordinal();
			style = CellStyle.StyleVal;
			final TextView view1 = vol ? cellViews.volumeView : cellViews.turnoverView;
			final QuoteField qf = vol ? QuoteField.Volume : QuoteField.Turnover;
			final double num = vol ? q.rawVolume : q.value;
			final String value = ValueFormatter.format(qf, num);
			applyStyleValue(view1, value, style, true);
			break;
		default:
			break;
		}
	}

	@Override
	public final void finalize() throws Throwable
	{
		// Detaches from the quote when the row is collected, so the quote stops notifying this
		// row.
		setQuote(null, false);
		super.finalize();
	}

	@Override
	public final void updateContent()
	{
		// A negative selectedCol skips the redraw entirely.
		if (selectedCol < 0)
			return;
		layoutReady = false;
		// Without a quote, an empty Quote2 is formatted instead, so the cells are redrawn from an
		// empty quote rather than left with the last quote's values.
		final Quote2 quote = null != this.quote ? this.quote : new Quote2("");
		for (OrderField field : columns)
		{
			updateField(field, quote);

		}
		layoutReady = true;
	}

	// /////////////////////////////////////////////
	// DataObserver
	// /////////////////////////////////////////////
	@Override
	public final void onUpdate(Language lang)
	{
		// A language change only affects the long name, so it is the only field redrawn.
		if (null != quote)
			updateField(OrderField.LongName, quote);
	}

	@Override
	public final void onDataChanged(ObserverRegistry source, OrderField field)
	{
		if (source instanceof Quote2)
		{
			Quote2 q = (Quote2) source;
			// Notifications from any quote other than the current one are ignored.
			if (q.equals(quote))
			{
				updateField(field, q);
			}
		}
	}

	public final void setQuote(Quote2 quote, boolean monitor)
	{
		// The old quote is unregistered before the new one is registered, so a row never observes
		// two quotes at once. Passing null simply detaches.
		if (null != this.quote)
		{
			this.quote.unregister(this);
			this.quote = null;
		}
		if (null != quote)
		{
			this.quote = quote;
			this.quote.addObservers(this, columns);
		}
		// monitor controls only whether a redraw follows; bindItem passes false to detach
		// silently.
		if (monitor)
			refresh();
	}
}
