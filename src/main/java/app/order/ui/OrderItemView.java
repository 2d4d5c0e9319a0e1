/*
 * Shows one order and its stock as a table row that updates itself as the data changes. The
 * constructor fixes two column lists, one for order fields and one for stock info fields. setData
 * registers the row as an observer of the order and quote for those columns. onDataChanged then
 * redraws single cells through fillOrderCell or fillStockCell, and updateContent redraws every
 * listed column. createCell stores each view as the layout builds it, so the fill methods write
 * into whichever cells exist. Some fields set off others: SMF redraws the status, OrderType
 * redraws the amend button and price, and IsAllowAmendOrCancel redraws most cells because their
 * style depends on it.
 */
package app.order.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.chart.ui.ChartUpdateTask;
import app.chart3.LayoutHeightUpdate;
import app.chart3.StockNameView;
import app.lang.Language;
import app.listing.ViewClickDispatcher;
import app.login.ActionClickListener;
import app.login.NavigationClickListener;
import app.model2.CountryCode;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.OrderStatus;
import app.model2.ThemeColor;
import app.order.Order3;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.StringRes;
import app.res.ObserverViewStateTask;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.cell.ColumnUpdateTask;
import watchlist.VisibilityTask;

public final class OrderItemView extends AbstractTableLayout implements DataObserver {

	/**
	 * Order fields this row observes and redraws in updateContent, in this order; the capacity of
	 * 30 is only an initial size.
	 */
	public final ArrayList orderColumns = new ArrayList(30);
	/**
	 * Stock fields observed on the quote and redrawn from it.
	 */
	public final ArrayList infoColumns = new ArrayList(10);
	public final OrderCellViews cells = new OrderCellViews();
	
	/**
	 * Order and stock are meant to change only through setData, so that observer registration
	 * stays paired with these references.
	 */
	public Order3 order = null;	
	public Quote2 stock = null;
	/**
	 * Picks the checked or unchecked image for the check button when the theme is applied.
	 */
	public boolean checked = false;
	
	public OrderItemView(Activity ac, ViewGroup parentView) {
		super(ac, parentView);
		
		if (metrics.deviceType == 3) {
			vPadding = 1;
			defaultRowHeight = 40;
		}		
		// set table structure
		ArrayList cols = orderColumns;
		cols.clear();
		cols.add(OrderField.SMF);
		cols.add(OrderField.StockCode);
		cols.add(OrderField.Price);
		cols.add(OrderField.Qty);
		cols.add(OrderField.FlagAvgPrice);
		cols.add(OrderField.AvgPrice);
		cols.add(OrderField.ExecQty);
		// HK shows the summary status and other markets the detailed one; the SMF case in
		// fillOrderCell makes the same choice.
		cols.add(metrics.marketType == CountryCode.HK ? OrderField.Status : OrderField.StatusDetail);
		cols.add(OrderField.OrderType);
		cols.add(OrderField.Origin);
		cols.add(OrderField.IsAllowAmendOrCancel);
		cols.add(OrderField.CancelledQty);
		cols.add(OrderField.ExecutedPrice);
		cols.add(OrderField.Outstanding);
		cols.add(OrderField.InputTime);		
		cols.add(OrderField.LastInstrTime);
		cols.add(OrderField.SysOrderID);
		cols.add(OrderField.OriginalQty);

		// customized stock layout
		cols = infoColumns;
		cols.clear();
		cols.add(OrderField.IndexType);
		cols.add(OrderField.LongName);
		cols.add(OrderField.Exchange);
	}
	
	@Override
	public void updateContent() {
		// With no order a placeholder Order3 is filled, so every column is still written instead
		// of being skipped by the null check in fillOrderCell.
		Order3 ord = order == null ? new Order3(null) : order;
		layoutReady = false;
		for (Object col : orderColumns) {
			fillOrderCell((OrderField) col, ord);
		}
		layoutReady = true;
		// The same applies to stock cells, which use an empty placeholder quote.
		Quote2 st = stock == null ? new Quote2("") : stock;
		layoutReady = false;
		for (Object col : infoColumns) {
			fillStockCell((OrderField) col, st);
		}
		layoutReady = true;
	}
	
	@Override
	public void applyTheme(ThemeColor tc) {
		super.applyTheme(tc);
		OrderCellViews c = cells;
		if (c.checkButton != null)
			c.checkButton.setImageResource(AppHelper.getThemeResource(checked ? 
					ColorRes2.DRAW_BTN_CHECKED : ColorRes2.DRAW_BTN_UNCHECKED));
		if (c.retypeButton != null)
			c.retypeButton.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_OB_RETYPE));
		if (c.stockNameView != null)
			c.stockNameView.holder.marketView
					.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BORDER_VAL));
		// The button images are reset above for the new theme; redrawing the content then restyles
		// the text cells.
		updateContent();
	}
	
	/**
	 * Writes one order field into its cell and does nothing for a null order or None. Orders that
	 * can be amended or cancelled use StyleVal and the rest use StyleDefCap, so a change to that
	 * flag needs most cells redrawn.
	 */
	public void fillOrderCell(OrderField code, Order3 ord) {
		if (ord == null || code == OrderField.None)
			return;
		String label = "";
		boolean vn = metrics.marketType == CountryCode.VN;
		boolean hk = metrics.marketType == CountryCode.HK;
		CellStyle valueStyle = ord.isAllowAmendOrCancel ? CellStyle.StyleVal : CellStyle.StyleDefCap;
		String value;
		switch (code) {
		case Price:
			value = "";
			// For HK a NaN price shows blank, a price of 0 shows the market price label, and any
			// other price is formatted. Other markets show the formatted price for supported order
			// types, or else the order type code once the stock is known, leaving the cell blank
			// otherwise.
			if (hk)
				value = Double.isNaN(ord.price) ? "" : (ord.price == 0 ? 
						AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE) : 
						ValueFormatter.format(QuoteField.FormatTablePrice, ord.price));
			else if (AppHelper.isSupportedMarket(ord.orderType))
				value = ValueFormatter.format(QuoteField.FormatTablePrice, ord.price);			
			else if (stock != null)
				value = ValueFormatter.getOrderTypeCode(ord.orderType, stock.marketCode);
			applyTextWithStyle(cells.priceText, value, valueStyle);
			break;
		case Qty:
			applyTextWithStyle(cells.qtyText, ValueFormatter.format(QuoteField.FormatQty, ord.qty),
					valueStyle);
			break;
		case AvgPrice:
		// Both fields land in the same cell, so a notice for either redraws the price together
		// with its flag.
		case FlagAvgPrice:
			label = ValueFormatter.format(QuoteField.FormatTablePrice, ord.avgPrice);
			// the flag only counts for supported order types
			short flag = AppHelper.isSupportedMarket(ord.orderType) ? ord.flagAvgPrice : 0;
			// A nonzero flag switches to the flag style, and the flag is also passed on to
			// applyTextView.
			CellStyle avgPriceStyle = flag != 0 ? CellStyle.FlagAvgPrice : valueStyle;
			applyTextView(cells.avgPriceText, label, avgPriceStyle, flag);
			break;
		case Outstanding:
			applyTextWithStyle(cells.outstandingText, 
					ValueFormatter.format(QuoteField.FormatQty, ord.outstanding), valueStyle);
			break;
		case ExecQty:
			applyTextWithStyle(cells.execQtyText,
					ValueFormatter.format(QuoteField.FormatQty, ord.execQty),
					valueStyle);
			break;
		case ExecutedPrice:
			applyTextWithStyle(cells.executedPriceText,
					ValueFormatter.format(QuoteField.FormatExecPrice, ord.executedPrice),
					valueStyle);
			break;
		case OriginalQty:
			applyTextWithStyle(cells.originalQtyText,
					ValueFormatter.format(QuoteField.FormatQty, ord.originalQty),
					valueStyle);
			break;
		case CancelledQty:
			applyTextWithStyle(cells.cancelledQtyText,
					ValueFormatter.format(QuoteField.FormatQty, ord.cancelledQty),
					valueStyle);
			break;
		case SysOrderID:
			applyTextWithStyle(cells.sysOrderIdText, ord.code, valueStyle);
			break;
		case OrderType:
			// Both the amend button state and the price text depend on orderType, so a type change
			// redraws them here.
			fillOrderCell(OrderField.BtnAmend, ord);
			fillOrderCell(OrderField.Price, ord); // refresh order price
			// The order type code and market name need the stock's market code and exchange, so
			// they stay as they are until a stock is set.
			if (stock != null) {
				applyTextWithStyle(cells.orderTypeText,
						ValueFormatter.getOrderTypeCode(ord.orderType, stock.marketCode), 
						valueStyle);
				applyTextWithStyle(cells.marketText, ValueFormatter.getExchangeName(stock.exchange),
						valueStyle);
			}
			break;
		case InputTime:
			applyTextWithStyle(cells.inputTimeText,
					ValueFormatter.formatDate(QuoteField.InputTime, ord.inputTime), valueStyle);
			break;
		case LastInstrTime:
			applyTextWithStyle(cells.lastInstrTimeText, 
					ValueFormatter.formatDate(QuoteField.InputTime, ord.lastInstrTime), valueStyle);
			break;
		case SMF:
			// When hidden the side text is applied directly; otherwise it goes through postAction.
			if (hidden)
				applyTextView(cells.sideText, ValueFormatter.getOrderSideName(ord.smfType, true),
						CellStyle.BuySell, ord.smfType);
			else
				postAction(cells.sideText, CellStyle.BuySell, ord.smfType);
			// Status is refreshed with the side. As in the column list built in the constructor,
			// HK uses the summary status and other markets the detailed one.
			fillOrderCell(hk ?	OrderField.Status : OrderField.StatusDetail, ord);
			break;
		case StatusDetail:
		case Status:
			// Both status kinds share statusText. A ColumnUpdateTask carrying the status is then
			// run on the UI thread.
			OrderStatus status = (code == OrderField.StatusDetail) ? ord.statusDetail : ord.status;
			label = ValueFormatter.getOrderStatusName(status, false);
			applyText(cells.statusText, label);
			AppHelper.runOnUiThread(new ColumnUpdateTask(this, status, ord, 3), activity);
			break;
		case Origin:
			applyTextWithStyle(cells.originText, ValueFormatter.formatExtraField(QuoteField.Origin, ord.origin),
					valueStyle);
			break;
		case StockCode:
			if (cells.stockNameView != null)
				applyTextWithStyle(cells.stockNameView.holder.codeView, ord.symbol, vn ? valueStyle : CellStyle.StyleDefCap);
			else
				applyTextWithStyle(cells.symbolText, ord.symbol, vn ? valueStyle : CellStyle.StyleDefCap);
			break;
		case IsAllowAmendOrCancel:
			// The style of nearly every cell depends on this flag, so after posting the visibility
			// change each affected cell is redrawn, along with the stock name taken from the
			// current stock field.
			AppHelper.runOnUiThread(new VisibilityTask(this, ord.isAllowAmendOrCancel, 4), activity);
			fillOrderCell(OrderField.BtnCheck, ord);
			fillOrderCell(OrderField.BtnAmend, ord);
			fillOrderCell(OrderField.StockCode, ord);
			fillOrderCell(OrderField.Origin, ord);
			fillOrderCell(OrderField.Price, ord);
			fillOrderCell(OrderField.ExecQty, ord);
			fillOrderCell(OrderField.Qty, ord);
			fillOrderCell(OrderField.AvgPrice, ord);
			fillOrderCell(OrderField.Outstanding, ord);
			fillOrderCell(OrderField.ExecutedPrice, ord);
			fillOrderCell(OrderField.OriginalQty, ord);
			fillOrderCell(OrderField.CancelledQty, ord);
			fillOrderCell(OrderField.SysOrderID, ord);
			fillOrderCell(OrderField.OrderType, ord);
			fillOrderCell(OrderField.InputTime, ord);
			fillOrderCell(OrderField.LastInstrTime, ord);
			fillStockCell(OrderField.LongName, stock);
			break;
		case BtnCheck: // refresh button
			AppHelper.runOnUiThread(new ObserverViewStateTask(this, ord.isAllowAmendOrCancel, 4), activity);
			break;
		case BtnAmend: // amend button
			// Amending is off for a closed order, for SSE or SZSE markets, and for a null, "212"
			// or "211" order type. The null test comes before equals, which keeps a missing type
			// from throwing. For example, an open order of type "211" gets false.
			boolean close = !ord.isAllowAmendOrCancel;
			boolean allowAmend = (close || ord.market == MarketCode.SSE || ord.market == MarketCode.SZSE ||
					ord.orderType == null || ord.orderType.equals("212") ||
					ord.orderType.equals("211")) ? false : true;
			AppHelper.runOnUiThread(new ChartUpdateTask(this, allowAmend, 3), activity);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The parameter hides the stock field. The style follows the current order's amend flag, and
	 * StyleDefCap is used when there is no order.
	 */
	public void fillStockCell(OrderField code, Quote2 stock) {
		if (stock == null || code == OrderField.None)
			return;
		String value;
		String ric = stock.ric;
		AppHelper.isLocalPath(ric);
		Order3 ord = order;
		MarketCode market = AppHelper.getMarket(ric);
		CellStyle valueStyle = (ord != null && ord.isAllowAmendOrCancel) ? CellStyle.StyleVal : CellStyle.StyleDefCap;
		switch (code) {
		case LongName:
			// A top padding of 4 is used when there is no market name, otherwise 0; it is handed
			// to the LayoutHeightUpdate task below.
			int topPadding = TextUtils.isEmpty(ValueFormatter.getMarketName(market, false)) ? 4 : 0;
			value = stock.localizedStrings.getText(metrics.language);
			// When a wide stock cell was built, name and market go into its holder views;
			// otherwise they go into the plain cells.
			applyTextWithStyle(cells.stockNameView != null ? cells.stockNameView.holder.nameView : cells.nameText,
					value, valueStyle);
			value = ValueFormatter.getMarketName(market, false);
			applyTextWithStyle(cells.stockNameView != null ? cells.stockNameView.holder.marketView : cells.marketText,
					value, valueStyle);
			AppHelper.runOnUiThread(new LayoutHeightUpdate(this, topPadding, 4), activity);
			break;
		case Exchange:
			// The market text is written by the OrderType case, so an Exchange change is sent
			// there; with no order fillOrderCell returns at once.
			fillOrderCell(OrderField.OrderType, ord);
			break;
		case IndexType:
			postAction(cells.indexIcon, CellStyle.IndexType, stock.indexType);
			break;
		default:
			break;
		}
	}
		
	@Override
	public void finalize() throws Throwable {
		// Detaches the row from its order and stock without redrawing.
		setData(null, null, false);
		super.finalize();
	}

	@Override
	public void onUpdate(Language lang) {
		updateContent();
	}

	@Override
	public void onDataChanged(ObserverRegistry obj, OrderField arg) {
		// The source of the change decides which fill method handles the field.
		if (obj instanceof Order3) {
			fillOrderCell(arg, (Order3) obj);
		}
		else if (obj instanceof Quote2) {
			fillStockCell(arg, (Quote2) obj);
		}
	}
	
	/**
	 * Unregisters from the old order and stock before registering the new ones, so the row
	 * observes at most one of each; passing null only detaches. Passing the same object
	 * unregisters it and then registers it again.
	 */
	public void setData(Order3 o, Quote2 st, boolean update) {
		if (order != null) {
			order.unregister(this);
			order = null;
		}
		if (o != null) {
			order = o;
			order.addObservers(this, orderColumns);
		}
		if (stock != null) {
			stock.unregister(this);
			stock = null;
		}
		if (st != null) {
			stock = st;
			stock.addObservers(this, infoColumns);
		}
		if (update)
			updateContent();
	}

	@Override
	public View createCell(int row, CellInfo info) {
		// The base class builds the view; its reference is then kept in cells by field so that
		// later fills can find it.
		View cell = super.createCell(row, info);
		switch (info.alignment) {
		case StockCode:
			// A StockCode cell spanning 8 is replaced by a StockNameView, and the stock code, name
			// and market are then written into its holder views.
			if (info.span == 8) {
				cells.stockNameView = new StockNameView(activity);
				cell = cells.stockNameView;
			}
			else
				cells.symbolText = (TextView) cell;
			break;
		case LongName:
			cells.nameText = (TextView) cell;
			break;
		case Exchange:
			cells.marketText = (TextView) cell;
			break;
		case Qty:
			cells.qtyText = (TextView) cell;
			break;
		case ExecQty:
			cells.execQtyText = (TextView) cell;
			break;
		case Outstanding:
			cells.outstandingText = (TextView) cell;
			break;
		case CancelledQty:
			cells.cancelledQtyText = (TextView) cell;
			break;			
		case OriginalQty:
			cells.originalQtyText = (TextView) cell;
			break;
		case Price:
			cells.priceText = (TextView) cell;
			break;
		case AvgPrice:
			cells.avgPriceText = (TextView) cell;
			break;			
		case SMF:
			cells.sideText = (TextView) cell;
			break;
		case Status:
		case StatusDetail:
			cells.statusText = (TextView) cell;
			break;
		case OrderType:
			cells.orderTypeText = (TextView) cell;
			break;
		case SysOrderID:
			cells.sysOrderIdText = (TextView) cell;
			break;
		case Origin:
			cells.originText = (TextView) cell;
			break;
		case InputTime:
			cells.inputTimeText = (TextView) cell;				
			// Time cells allow two lines and end with an ellipsis when the text is longer.
			cells.inputTimeText.setMaxLines(2);
			cells.inputTimeText.setSingleLine(false);
			cells.inputTimeText.setEllipsize(TextUtils.TruncateAt.END);
			break;
		case LastInstrTime:
			cells.lastInstrTimeText = (TextView) cell;
			cells.lastInstrTimeText.setMaxLines(2);
			cells.lastInstrTimeText.setSingleLine(false);
			cells.lastInstrTimeText.setEllipsize(TextUtils.TruncateAt.END);
			break;
		case BtnCheck:
			cells.checkButton = (ImageButton) cell;
			cells.checkButton.setImageResource(
					AppHelper.getThemeResource(ColorRes2.DRAW_BTN_UNCHECKED));
			cells.checkButton.setScaleX(0.6f);
			cells.checkButton.setScaleY(0.6f);
			// The listener is bound to this cell's row index.
			cells.checkButton.setOnClickListener(new RowClickListener(this, row));
			break;
		case BtnAmend:
			cells.amendButton = (ImageButton) cell;
			// The cast lets null through, so the image and listener are set only when a view
			// exists.
			if (cells.amendButton != null) {
				cells.amendButton.setImageResource(DrawableRes.btn_ob_amend);
				cells.amendButton.setOnClickListener(new ViewClickDispatcher(this, 13));
			}
			break;
		case BtnCancel:
			cells.cancelButton = (ImageButton) cell;
			if (cells.cancelButton != null) {
				cells.cancelButton.setImageResource(DrawableRes.btn_ob_cancel);
				cells.cancelButton.setOnClickListener(new ActionClickListener(this, 9));
			}
			break;
		case IndexType:	
			cells.indexIcon = (ImageView) cell;
			break;
		case BtnDetail:
			cells.detailButton = (ImageButton) cell;
			if (cells.detailButton != null) {
				cells.detailButton.setImageResource(DrawableRes.btn_ob_detail);
				cells.detailButton.setOnClickListener(
						new NavigationClickListener(this, 8));
			}
			break;
		case BtnRetype:
			cells.retypeButton = (ImageButton) cell;
			if (cells.retypeButton != null) {
				cells.retypeButton.setImageResource(
						AppHelper.getThemeResource(ColorRes2.DRAW_BTN_OB_RETYPE));
				cells.retypeButton.setOnClickListener(
						new app.trade.quote.ActionClickListener(this, 15));
			}
			break;
		case ExecutedPrice:
			cells.executedPriceText = (TextView) cell;
			break;
		default:
			break;
		}
		// Returns the StockNameView in place of the base cell when one was created.
		return cell;
	}
	
}
