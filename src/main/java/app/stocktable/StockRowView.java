/*
 * Renders one portfolio row as a table layout. Its cells show a Position's holdings and a Quote2's
 * ask, bid, image and name, and it stays current by observing both objects. createCell stores each
 * built cell in holder, keyed by its field ordinal. setSources swaps the observed Position and
 * Quote2 and registers this row for quoteFields and indexFields. updateContent redraws every
 * listed field, and onDataChanged redraws single fields as the sources report them. Holder entries
 * stay null until createCell builds that column.
 */
package app.stocktable;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.cell.ContentLoadAction;
import app.lang.Language;
import app.listing.ViewClickDispatcher;
import app.login.NavigationClickListener;
import app.message2.MarketData;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.order.Position;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.StringRes;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.trade.quote.ClickDispatcher;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

public final class StockRowView extends AbstractTableLayout implements DataObserver {
	public StockRowView(final Activity activity, final ViewGroup rootView) {
		super(activity, rootView);

		// Only device type 3 gets a 40 row height and a vertical padding of 1; other types keep
		// the base class values.
		if (metrics.deviceType == 3) {
			defaultRowHeight = 40;
			vPadding = 1;
		}

		// These Position fields are registered for notification in setSources and redrawn, in this
		// order, by updateContent.
		quoteFields.clear();
		quoteFields.add(OrderField.StockCode);
		quoteFields.add(OrderField.AvailQty);
		quoteFields.add(OrderField.ReceivingQty);
		quoteFields.add(OrderField.OnHoldQty);
		quoteFields.add(OrderField.MarketPrice);
		quoteFields.add(OrderField.MarketValue);
		quoteFields.add(OrderField.PriceChgFlag);
		quoteFields.add(OrderField.UnrealizedPL);
		quoteFields.add(OrderField.UnrealizedPLPct);
		quoteFields.add(OrderField.Weight);
		quoteFields.add(OrderField.AvgBoughtPrice);

		// Only this field is registered on the index quote and redrawn by updateContent. Other
		// index cells change only when onDataChanged names them.
		indexFields.clear();
		indexFields.add(OrderField.IndexType);
	}

	@Override
	public void applyTheme(final ThemeColor currentTheme) {
		super.applyTheme(currentTheme);

		// The buttons are null unless their columns were created.
		if (holder.buyBtn != null)
			holder.buyBtn.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_BTN_BUY));
		if (holder.sellBtn != null)
			holder.sellBtn.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_BTN_SELL));

		// Redraws these fields from the current quote so they follow the new theme. With no quote,
		// updateQuoteField returns without drawing.
		updateQuoteField(OrderField.PriceChgFlag, quote);
		updateQuoteField(OrderField.UnrealizedPL, quote);
	}

	@Override
	public View createCell(final int columnIndex, final CellInfo cellInfo) {
		// The base class builds the view. The casts below assume it built the widget type that
		// matches each field.
		final View itemView = super.createCell(columnIndex, cellInfo);

		// Cases are ordinals of the cell's OrderField.
		switch (cellInfo.alignment.ordinal()) {
		case 251:
			holder.askPriceTxt = (TextView) itemView;
			break;
		case 252:
			holder.bidPriceTxt = (TextView) itemView;
			break;
		case 367:
			holder.imageView = (ImageView) itemView;
			break;
		case 516:
			holder.titleTxt = (TextView) itemView;
			break;
		case 526:
			holder.quantityTxt = (TextView) itemView;
			break;
		case 528:
			holder.receivingQtyTxt = (TextView) itemView;
			break;
		case 529:
			holder.subtitleTxt = (TextView) itemView;
			break;
		case 530:
		case 531:
			holder.priceTxt = (TextView) itemView;
			break;
		case 532:
			holder.headerLabel = (TextView) itemView;
			break;
		case 533:
			holder.footerLabel = (TextView) itemView;
			break;
		case 534:
			holder.symbolLabel = (TextView) itemView;
			break;
		case 537:
			holder.avgBoughtPriceTxt = (TextView) itemView;
			break;
		case 860:
			holder.footerView = (TextView) itemView;
			break;

		case 562:
			holder.imageBtn = (ImageButton) itemView;
			// Unlike the buy and sell cells below, a missing detail button is tolerated here.
			if (holder.imageBtn != null) {
				holder.imageBtn.setImageResource(DrawableRes.btn_ob_detail);
				holder.imageBtn.setOnClickListener(new ClickDispatcher(StockRowView.this, 11));
			}
			break;
		case 560:
			// This cell must exist, since setText is called without a null check.
			holder.buyBtn = (Button) itemView;
			holder.buyBtn.setText(StringRes.BTN_BUY);
			holder.buyBtn.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_BTN_BUY));
			holder.buyBtn.setBackgroundResource(DrawableRes.btn_table_buy);
			holder.buyBtn.setOnClickListener(new NavigationClickListener(StockRowView.this, 5));
			break;
		case 561:
			holder.sellBtn = (Button) itemView;
			holder.sellBtn.setText(StringRes.BTN_SELL);
			holder.sellBtn.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_BTN_SELL));
			holder.sellBtn.setBackgroundResource(DrawableRes.btn_table_sell);
			holder.sellBtn.setOnClickListener(new ViewClickDispatcher(StockRowView.this, 9));
			break;
		default:
			break;
		}

		return itemView;
	}

	@Override
	public void updateContent() {
		// A null quote is replaced by an empty Position, so each cell is redrawn from empty
		// values. Otherwise updateQuoteField would return early and leave old text in place.
		Position myQuote = quote;
		if (myQuote == null)
			myQuote = new Position("", "");
		for (OrderField field : quoteFields)
			updateQuoteField(field, myQuote);

		Quote2 myIndexQuote = indexQuote;
		if (myIndexQuote == null)
			myIndexQuote = new Quote2("");
		for (OrderField field : indexFields)
			updateIndexField(field, myIndexQuote);
	}

	@Override
	public void onUpdate(final Language newLanguage) {
		// Re-applies the button labels when the language changes. Other cells are left for the
		// next update.
		if (holder.buyBtn != null)
			holder.buyBtn.setText(StringRes.BTN_BUY);
		if (holder.sellBtn != null)
			holder.sellBtn.setText(StringRes.BTN_SELL);
	}

	public void updateQuoteField(final OrderField field, final Position myQuote) {
		if (myQuote == null || field == OrderField.None)
			return;

		TextView view;
		String content;
		// These defaults apply unless a case overrides them. Cases that set showTextView go
		// through applyTextView with this style and value; the others use plain applyText.
		CellStyle style = CellStyle.StyleDownOnly;
		double value = 0;
		boolean showText = false, showTextView = false;

		// Cases are OrderField ordinals.
		switch (field.ordinal()) {
		case 533:
			view = holder.footerLabel;
			content = ValueFormatter.format(QuoteField.UnrealizedPLPct, myQuote.unrealizedPlPct);
			showText = true;
			break;
		case 537:
			view = holder.avgBoughtPriceTxt;
			content = ValueFormatter.format(QuoteField.AvgBoughtPrice, myQuote.avgBoughtPrice);
			showText = true;
			break;
		case 526:
			view = holder.quantityTxt;
			content = ValueFormatter.format(QuoteField.FormatQty, myQuote.availQty);
			showText = true;
			break;
		case 529:
			view = holder.subtitleTxt;
			content = ValueFormatter.format(QuoteField.FormatQty, myQuote.onHoldQty);
			showText = true;
			break;
		case 528:
			view = holder.receivingQtyTxt;
			content = ValueFormatter.format(QuoteField.FormatQty, myQuote.receivingQty);
			showText = true;
			break;
		case 530:
		case 531:
			view = holder.priceTxt;
			content = ValueFormatter.format(QuoteField.MarketPrice, myQuote.marketPrice);
			// Price is the only field styled up/down. Its value is priceChgFlag rather than the
			// price itself.
			style = CellStyle.StyleUpDown;
			value = myQuote.priceChgFlag;
			showTextView = true;
			break;
		case 860:
			view = (TextView) holder.footerView;
			content = ValueFormatter.format(QuoteField.Turnover, myQuote.marketValue);
			// Market value is both the text and the style value, under the default StyleDownOnly.
			value = myQuote.marketValue;
			showTextView = true;
			break;
		case 516:
			view = holder.titleTxt;
			content = myQuote.accountNo;
			showText = true;
			break;
		case 532:
			view = holder.headerLabel;
			content = ValueFormatter.format(QuoteField.UnrealizedPL, myQuote.unrealizedPl);
			value = myQuote.unrealizedPl;
			showTextView = true;
			break;
		case 534:
			view = holder.symbolLabel;
			content = ValueFormatter.format(QuoteField.Weight, myQuote.weight);
			showText = true;
			break;
		default:
			// Fields with no cell case here are ignored. This includes any field in quoteFields
			// that lacks a matching case.
			return;
		}

		if (showTextView)
			applyTextView(view, content, style, value);
		else if (showText)
			applyText(view, content);
	}

	public void updateIndexField(final OrderField field, final Quote2 myIndexQuote) {
		if (myIndexQuote == null || field == OrderField.None)
			return;

		TextView view;
		String content = "";
		boolean showText = false;

		// Cases are OrderField ordinals.
		switch (field.ordinal()) {
		case 251:
		case 392:
			// When the at-flag is set, the ask cell shows the market's at-open/at-close label
			// instead of a price.
			if (myIndexQuote.atFlagAsk)
				content = ValueFormatter.getAtoAtcLabel(myIndexQuote.marketCode);
			else
				content = ValueFormatter.format(QuoteField.FormatTablePrice, myIndexQuote.askPrice);
			view = holder.askPriceTxt;
			break;
		case 252:
		case 393:
			if (myIndexQuote.atFlagBid)
				content = ValueFormatter.getAtoAtcLabel(myIndexQuote.marketCode);
			else
				content = ValueFormatter.format(QuoteField.FormatTablePrice, myIndexQuote.bidPrice);
			view = holder.bidPriceTxt;
			break;
		case 367:
			// The image loads on the UI thread through a ContentLoadAction. Returning here skips
			// the text step below.
			AppHelper.runOnUiThread(new ContentLoadAction(StockRowView.this, myIndexQuote, 11), activity);
			return;
		case 185:
			content = myIndexQuote.localizedStrings.getText(metrics.language);
			view = holder.thirdBtn;
			showText = true;
			break;
		default:
			return;
		}

		// Only the name cell takes plain text, shown in thirdBtn. Ask and bid go through
		// applyStyleValue with StyleVal and the layoutReady flag.
		if (showText)
			applyText(view, content);
		else
			applyStyleValue(view, content, CellStyle.StyleVal, layoutReady);
	}

	@Override
	public void finalize() throws Throwable {
		// Detaching from both sources unregisters this row without a refresh.
		setSources(null, null, false);
		super.finalize();
	}

	@Override
	public void onDataChanged(final ObserverRegistry source, final OrderField field) {
		// Each notification redraws just the named field on the source that sent it.
		if (source instanceof Position) {
			Position quote = (Position) source;
			updateQuoteField(field, quote);
		} else if (source instanceof Quote2) {
			Quote2 indexQuote = (Quote2) source;
			updateIndexField(field, indexQuote);
		}
		else if (source instanceof MarketData) {
			MarketData marketData = (MarketData) source;
			Quote2 q = indexQuote;
			// Market data affects this row only when its default code equals the index quote's
			// market code. Both at-flag fields are then redrawn so their ask and bid labels are
			// recomputed.
			if (q != null && q.marketCode == marketData.defaultCode) {
				updateIndexField(OrderField.ATFlagBid, q);
				updateIndexField(OrderField.ATFlagAsk, indexQuote);
			}
		}
	}

	public void setSources(Position quote, Quote2 indexQuote, boolean refresh) {
		// Old sources are always unregistered first, even when the same object is passed again, so
		// the row is never registered twice. Passing null only detaches. For example,
		// setSources(p, null, true) drops both old sources, registers p for the eleven quote
		// fields, leaves indexQuote null, and refreshes.
		ObserverRegistry source = this.quote;
		if (source != null) {
			source.unregister(this);
			this.quote = null;
		}

		if (quote != null) {
			this.quote = quote;
			quote.addObservers(this, quoteFields);
		}

		source = this.indexQuote;
		if (source != null) {
			source.unregister(this);
			this.indexQuote = null;
		}

		if (indexQuote != null) {
			this.indexQuote = indexQuote;
			indexQuote.addObservers(this, indexFields);
		}

		if (refresh)
			refresh();
	}

	/**
	 * Cell views are filled in by createCell and read by the update methods.
	 */
	public final ViewCache holder = new ViewCache();
	public final ArrayList<OrderField> quoteFields = new ArrayList<OrderField>();
	public final ArrayList<OrderField> indexFields = new ArrayList<OrderField>();
	/**
	 * Change these through setSources so that registration stays in step with the fields.
	 */
	public Position quote = null;
	public Quote2 indexQuote = null;
}
