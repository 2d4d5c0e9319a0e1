/*
 * Shows one table row for a stock position and its matching quote, and keeps the row current by
 * observing both. createCell captures typed cell views into cells, keyed by the column's alignment
 * ordinal, and wires the buy, sell, transaction and trade buttons. bindData unregisters from the
 * previous position and quote, then registers on the new ones with their column lists. Change
 * notifications reach onDataChanged and are routed per field to updatePositionColumns or
 * updateIndexColumns. updateContent, onUpdate and applyTheme redraw every listed column, and they
 * use empty placeholder objects when nothing is bound so stale values are cleared.
 */
package app.trading.grid;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.model2.BrokerCode;
import app.model2.CountryCode;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.ThemeColor;

import app.order.StockPosition;
import app.quote3.Quote2;

import app.login.ActionClickListener;
import app.news.ClickHandler;
import app.ticket.ViewUpdater;
import app.lang.Language;

import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.StringRes;

import app.base.DataObserver;
import app.base.ObserverRegistry;

import app.chart3.ClickDispatcher;
import app.chart3.StockNameView;

import app.table2.AbstractTableLayout;
import app.table2.CellInfo;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class PositionRow extends AbstractTableLayout implements DataObserver
{
	/**
	 * Fields this row subscribes to on the position and redraws in updateContent;
	 * initPositionColumns rebuilds it.
	 */
	public final ArrayList<OrderField> positionColumns = new ArrayList<>();
	/**
	 * Fields subscribed to on the bound quote; initIndexColumns rebuilds it.
	 */
	public final ArrayList<OrderField> indexColumns = new ArrayList<>();

	/**
	 * Filled only by createCell; a view stays null until a cell with the matching ordinal has been
	 * created.
	 */
	public final CellViews cells = new CellViews();

	public StockPosition position = null;
	public Quote2 index = null;

	public PositionRow(Activity act, ViewGroup parent)
	{
		super(act, parent);

		if (metrics.deviceType == 3)
		{
			defaultRowHeight = 40;
			vPadding = 1;
		}

		// Filled at construction so updateContent has columns to walk before any data is bound.
		initIndexColumns();
		initPositionColumns();
	}

	@Override
	public void finalize() throws Throwable
	{
		// Unregisters from any bound position and quote, so neither keeps this row as an observer.
		bindData(null, null, false);

		super.finalize();
	}

	@Override
	public View createCell(final int viewId, final CellInfo cellInfo)
	{
		// The base class builds the cell; the switch then captures it or replaces it by ordinal.
		View cell = super.createCell(viewId, cellInfo);

		// the cases are OrderField ordinals
		switch (cellInfo.alignment.ordinal())
		{
			case 185:
			{
				// With span 8 the plain cell is replaced by a StockNameView whose holder supplies
				// name, market and code views; the update methods prefer that holder over the
				// separate name, market and code cells.
				if (cellInfo.span == 8)
				{
					final StockNameView nameView = new StockNameView(activity);
					cell = nameView;
					cells.stockNameView = nameView;
					break;
				}

				cells.indexNameView = (TextView) cell;
				break;
			}

			case 201:
			{
				cells.marketView = (TextView) cell;
				break;
			}

			case 202:
			{
				cells.exchangeView = (TextView) cell;
				break;
			}

			case 230:
			{
				cells.avgPriceView = (TextView) cell;
				break;
			}

			case 251:
			{
				cells.bidPriceView = (TextView) cell;
				break;
			}

			case 252:
			{
				cells.askPriceView = (TextView) cell;
				break;
			}

			case 367:
			{
				cells.indexTypeView = (ImageView) cell;
				break;
			}

			case 516:
			{
				cells.stockCodeView = (TextView) cell;
				break;
			}

			case 526:
			{
				cells.availQtyView = (TextView) cell;
				break;
			}

			case 527:
			{
				cells.pendingQtyView = (TextView) cell;
				break;
			}

			case 528:
			{
				cells.receivingQtyView = (TextView) cell;
				break;
			}

			case 529:
			{
				cells.onHoldQtyView = (TextView) cell;
				break;
			}

			case 532:
			{
				cells.unrealizedPLView = (TextView) cell;
				break;
			}

			case 544:
			{
				cells.realizedPLView = (TextView) cell;
				break;
			}

			case 560:
			{
				final Button btnBuy = (Button) cell;
				btnBuy.setText(StringRes.BTN_BUY);
				btnBuy.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_BTN_BUY));
				btnBuy.setBackgroundResource(DrawableRes.btn_table_buy);
				btnBuy.setOnClickListener(new ActionClickListener(this, 14));
				cells.buyButton = btnBuy;
				break;
			}

			case 561:
			{
				final Button btnSell = (Button) cell;
				btnSell.setText(StringRes.BTN_SELL);
				btnSell.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_BTN_SELL));
				btnSell.setBackgroundResource(DrawableRes.btn_table_sell);
				// The sell listener comes from a different package than the buy listener's
				// ActionClickListener.
				btnSell.setOnClickListener(new app.trade.quote.ActionClickListener(this, 18));
				cells.sellButton = btnSell;
				break;
			}

			case 566:
			{
				// Cast first, then the null check guards the image and listener setup.
				cells.transactionButton = (ImageButton) cell;

				if (cells.transactionButton != null)
				{
					cells.transactionButton.setImageResource(DrawableRes.ic_stocktrans);
					cells.transactionButton.setOnClickListener(new ClickHandler(this, 22));
				}

				break;
			}

			case 607:
			{
				cells.sellQtyView = (TextView) cell;
				break;
			}

			case 609:
			{
				cells.sellingQtyView = (TextView) cell;
				break;
			}

			case 616:
			{
				cells.unsettledT1View = (TextView) cell;
				break;
			}

			case 617:
			{
				cells.unsettledT2View = (TextView) cell;
				break;
			}

			case 618:
			{
				cells.unsettledT3View = (TextView) cell;
				break;
			}

			case 619:
			{
				cells.netQtyView = (TextView) cell;
				break;
			}

			case 666:
			{
				cells.marginValueView = (TextView) cell;
				break;
			}

			case 843:
			{
				cells.bfQtyView = (TextView) cell;
				break;
			}

			case 844:
			{
				cells.longQtyView = (TextView) cell;
				break;
			}

			case 845:
			{
				cells.shortQtyView = (TextView) cell;
				break;
			}

			case 849:
			{
				final Button btnTrade = (Button) cell;
				btnTrade.setText(StringRes.LBL_BUY_SELL);
				btnTrade.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_BTN_SELL));
				btnTrade.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_BS));
				// This button is not stored in cells, so onUpdate and applyTheme do not reapply
				// its text or color.
				btnTrade.setOnClickListener(new ClickDispatcher(28, this));
				break;
			}

			default:
			break;
		}

		return cell;
	}

	public void bindData(final StockPosition pos, final Quote2 quote, boolean update)
	{
		// The old position is always unregistered first, even if pos is the same object, so the
		// row never observes two positions at once.
		if (position != null)
		{
			position.unregister(this);
			position = null;
		}

		if (pos != null)
		{
			this.position = pos;

			// The column list is reset before registering so the subscription uses the current
			// broker's column set.
			initPositionColumns();
			position.register(this, positionColumns);
		}

		if (index != null)
		{
			index.unregister(this);
			index = null;
		}

		if (quote != null)
		{
			this.index = quote;

			initIndexColumns();
			index.register(this, indexColumns);
		}

		// The adapter passes false when detaching so a cleared row is not redrawn.
		if (update)
		{
			this.refresh();
		}
	}

	@Override
	public void updateContent()
	{
		StockPosition pos = position;

		// An empty placeholder still drives every column, so a reused row overwrites values left
		// from its previous position.
		if (pos == null)
		{
			pos = new StockPosition("", "");
		}

		for (final OrderField col : positionColumns)
		{
			this.updatePositionColumns(col, pos);
		}

		Quote2 quote = index;

		if (quote == null)
		{
			quote = new Quote2("");
		}

		for (final OrderField col : indexColumns)
		{
			this.updateIndexColumns(col, quote);
		}
	}

	@Override
	public void onUpdate(final Language lang)
	{
		if (cells.buyButton != null)
		{
			cells.buyButton.setText(StringRes.BTN_BUY);
		}

		if (cells.sellButton != null)
		{
			cells.sellButton.setText(StringRes.BTN_SELL);
		}

		this.updateContent();
	}

	@Override
	public void applyTheme(final ThemeColor theme)
	{
		// After the base theme, the buttons and the stock-name market badge are recolored before
		// the full redraw.
		super.applyTheme(theme);

		if (cells.buyButton != null)
		{
			cells.buyButton.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_BTN_BUY));
		}

		if (cells.sellButton != null)
		{
			cells.sellButton.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_BTN_SELL));
		}

		if (cells.stockNameView != null)
		{
			cells.stockNameView.holder.marketView.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BORDER_VAL));
		}

		this.updateContent();
	}

	@Override
	public void onDataChanged(ObserverRegistry subject, final OrderField field)
	{
		// Notifications from any other subject type are ignored.
		if (subject instanceof StockPosition)
		{
			this.updatePositionColumns(field, (StockPosition) subject);
		}
		else if (subject instanceof Quote2)
		{
			this.updateIndexColumns(field, (Quote2) subject);
		}
	}

	public void updateIndexColumns(OrderField col, Quote2 quote)
	{
		// A None field is ignored, the same as a null quote.
		if (quote == null || col == OrderField.None)
		{
			return;
		}

		final String symbol = quote.ric;
		// Computed once per call; only the bid and ask cases use it to mark prices.
		final boolean localPath = AppHelper.isLocalPath(symbol);
		final MarketCode marketCode = AppHelper.getMarket(symbol);
		String value;
		final var style = CellStyle.StyleVal;
		final var viewPack = cells;

		// the cases are OrderField ordinals
		switch (col.ordinal())
		{
			case 185:
			{
				// INVISIBLE rather than GONE keeps the market badge's space when the market name
				// is empty; the change is posted to the UI thread through ViewUpdater.
				final int visibility = TextUtils.isEmpty(ValueFormatter.getMarketName(marketCode, false)) ? View.INVISIBLE : View.VISIBLE;

				// The name comes from the quote's localized strings for the current language.
				this.applyTextWithStyle((viewPack.stockNameView != null) ? viewPack.stockNameView.holder.nameView : viewPack.indexNameView, quote.localizedStrings.getText(metrics.language), style);
				this.applyTextWithStyle((viewPack.stockNameView != null) ? viewPack.stockNameView.holder.marketView : viewPack.marketView, ValueFormatter.getMarketName(marketCode, false), style);

				AppHelper.runOnUiThread(new ViewUpdater(this, visibility, 3), activity);

				break;
			}

			case 367:
			{
				postAction(viewPack.indexTypeView, CellStyle.IndexType, quote.indexType);
				break;
			}

			case 251:
			{
				value = ValueFormatter.format(QuoteField.FormatTablePrice, quote.bidPrice);
				// A local-path symbol marks its price with an asterisk, for example "12.50"
				// becomes "12.50*". The mark is only added when TextUtils.isEmpty(value) is false.
				value = value.concat((localPath && !TextUtils.isEmpty(value)) ? "*" : "");
				this.applyStyleValue(viewPack.bidPriceView, value, style, true);

				break;
			}

			case 252:
			{
				value = ValueFormatter.format(QuoteField.FormatTablePrice, quote.askPrice);
				// Same asterisk rule as the bid price.
				value = value.concat((localPath && !TextUtils.isEmpty(value)) ? "*" : "");
				this.applyStyleValue(viewPack.askPriceView, value, style, true);

				break;
			}

			default:
			break;
		}
	}

	public void updatePositionColumns(OrderField col, StockPosition position)
	{
		if (position == null || col == OrderField.None)
		{
			return;
		}

		// Only affects the stock code cell: outside VN it uses StyleDefCap instead of StyleVal.
		final boolean isVN = (metrics.marketType == CountryCode.VN);
		var style = CellStyle.StyleVal;
		final var old = this.cells;
		TextView target;
		String value;
		Number qtyVal;
		Number amount;

		// the cases are OrderField ordinals
		switch (col.ordinal())
		{
			case 202:
			{
				target = old.exchangeView;
				value = ValueFormatter.getExchangeName(position.exchange);

				break;
			}

			case 230:
			{
				value = ValueFormatter.format(QuoteField.FormatAvgPrice, position.avgPrice);

				if (old.avgPriceView != null)
				{
					this.applyTextWithStyle(old.avgPriceView, value, style);
					// The average-price cell always gets a transparent background after its text
					// is set.
					old.avgPriceView.setBackgroundColor(Color.TRANSPARENT);
				}

				return;
			}

			case 516:
			{
				target = (old.stockNameView != null) ? old.stockNameView.holder.codeView : old.stockCodeView;

				if (!isVN)
				{
					style = CellStyle.StyleDefCap;
				}

				value = position.stockCode;

				break;
			}

			case 532:
			{
				target = old.unrealizedPLView;
				amount = position.unrealizedPL;
				value = ValueFormatter.format(QuoteField.UnrealizedPL, amount);

				break;
			}

			case 544:
			{
				target = old.realizedPLView;
				amount = position.realizedPL;
				value = ValueFormatter.format(QuoteField.RealizedPL, amount);

				break;
			}

			case 843:
			{
				target = old.bfQtyView;
				qtyVal = position.bfQty;
				value = ValueFormatter.format(QuoteField.FormatQty, qtyVal);

				break;
			}

			case 844:
			{
				target = old.longQtyView;
				qtyVal = position.longQty;
				value = ValueFormatter.format(QuoteField.FormatQty, qtyVal);

				break;
			}

			case 845:
			{
				target = old.shortQtyView;
				qtyVal = position.shortQty;
				value = ValueFormatter.format(QuoteField.FormatQty, qtyVal);

				break;
			}

			case 607:
			{
				qtyVal = position.sellQty;
				// Quantity cells use applyText, so they take no CellStyle.
				applyText(old.sellQtyView, ValueFormatter.format(QuoteField.FormatQty, qtyVal));

				return;
			}

			case 609:
			{
				qtyVal = position.sellingQty;
				applyText(old.sellingQtyView, ValueFormatter.format(QuoteField.FormatQty, qtyVal));

				return;
			}

			case 666:
			{
				qtyVal = position.availStockMarginValue;
				applyText(old.marginValueView, ValueFormatter.format(QuoteField.FormatQty, qtyVal));

				return;
			}

			case 526:
			{
				qtyVal = position.availQty;
				applyText(old.availQtyView, ValueFormatter.format(QuoteField.FormatQty, qtyVal));

				return;
			}

			case 527:
			{
				qtyVal = position.pendingQty;
				applyText(old.pendingQtyView, ValueFormatter.format(QuoteField.FormatQty, qtyVal));

				return;
			}

			case 528:
			{
				qtyVal = position.receivingQty;
				applyText(old.receivingQtyView, ValueFormatter.format(QuoteField.FormatQty, qtyVal));

				return;
			}

			case 529:
			{
				qtyVal = position.onHoldQty;
				applyText(old.onHoldQtyView, ValueFormatter.format(QuoteField.FormatQty, qtyVal));

				return;
			}

			case 616:
			{
				qtyVal = position.unsettledBoughtT1;
				applyText(old.unsettledT1View, ValueFormatter.format(QuoteField.FormatQty, qtyVal));

				return;
			}

			case 617:
			{
				qtyVal = position.unsettledBoughtT2;
				applyText(old.unsettledT2View, ValueFormatter.format(QuoteField.FormatQty, qtyVal));

				return;
			}

			case 618:
			{
				qtyVal = position.unsettledBoughtT3;
				applyText(old.unsettledT3View, ValueFormatter.format(QuoteField.FormatQty, qtyVal));

				return;
			}

			case 619:
			{
				qtyVal = position.netQty;
				applyText(old.netQtyView, ValueFormatter.format(QuoteField.FormatQty, qtyVal));

				return;
			}

			default:
			// Unknown ordinals return here, so the shared write below runs only when a case has
			// set target and value.
			return;
		}

		this.applyTextWithStyle(target, value, style);
	}

	public void initIndexColumns()
	{
		// The list is cleared and refilled in a fixed order under its own lock.
		synchronized (indexColumns)
		{
			if (indexColumns.size() > 0)
			{
				indexColumns.clear();
			}

			indexColumns.add(OrderField.IndexType);
			indexColumns.add(OrderField.LongName);
			indexColumns.add(OrderField.BidPrice);
			indexColumns.add(OrderField.AskPrice);
		}
	}

	public void initPositionColumns()
	{
		synchronized (positionColumns)
		{
			if (positionColumns.size() > 0)
			{
				positionColumns.clear();
			}

			positionColumns.add(OrderField.StockCode);
			positionColumns.add(OrderField.AvailQty);
			positionColumns.add(OrderField.SellQty);
			positionColumns.add(OrderField.NetQty);
			positionColumns.add(OrderField.UnsettledBoughtT1);
			positionColumns.add(OrderField.UnsettledBoughtT2);
			positionColumns.add(OrderField.UnsettledBoughtT3);
			positionColumns.add(OrderField.OnHoldQty);

			// ACBS accounts get SellingQty and ACBSReceivingQty, and all other brokers get
			// ReceivingQty instead.
			if (settings.brokerCode == BrokerCode.ACBS)
			{
				positionColumns.add(OrderField.SellingQty);
				positionColumns.add(OrderField.ACBSReceivingQty);
			}
			else
			{
				positionColumns.add(OrderField.ReceivingQty);
			}

			positionColumns.add(OrderField.AvailStockMarginValue);
			positionColumns.add(OrderField.BFQty);
			positionColumns.add(OrderField.LongQty);
			positionColumns.add(OrderField.ShortQty);
			positionColumns.add(OrderField.RealizedPL);
			positionColumns.add(OrderField.UnrealizedPL);
			positionColumns.add(OrderField.AvgPrice);
			positionColumns.add(OrderField.Exchange);
		}
	}
}
