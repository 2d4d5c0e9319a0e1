/*
 * Renders one order as a table row. createCell stores each created cell view in cells by field,
 * and updateOrderField and updateQuoteField write formatted order and quote values through those
 * stored views. bindSources registers the row as an observer of an Order3 for orderFields and of a
 * Quote2 for indexFields, so onDataChanged later redraws only the changed field, while
 * updateContent redraws every field. Most value cells take a value or default style from the
 * order's amend-or-cancel flag.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.OrderStatus;
import app.model2.ThemeColor;
import app.chart3.StockNameView;
import app.lang.Language;
import app.order.Order3;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.StringRes;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.ColorStyler;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class OrderTableRow extends AbstractTableLayout implements DataObserver {
	/**
	 * Fields observed on the bound Order3 and redrawn in this order by updateContent; the status
	 * entry is Status for the HK market and StatusDetail otherwise.
	 */
	public final ArrayList<OrderField> orderFields = new ArrayList<>();
	/**
	 * Fields observed on the bound Quote2; Exchange redraws the shared price and order-type cell.
	 */
	public final ArrayList<OrderField> indexFields = new ArrayList<>();
	public final OrderCellViews cells = new OrderCellViews();

	public Order3 order = null;
	public Quote2 quote = null;

	public OrderTableRow(Activity activity, ViewGroup row) {
		super(activity, row);
		
		if (metrics.deviceType == 3) {
			defaultRowHeight = 40;
			vPadding = 1;
		}
		
		orderFields.clear();
		orderFields.add(OrderField.SMF);
		orderFields.add(OrderField.ORN);
		orderFields.add(OrderField.ClientID);
		orderFields.add(OrderField.StockCode);
		orderFields.add(OrderField.Price);
		orderFields.add(OrderField.Qty);
		orderFields.add(metrics.marketType == CountryCode.HK? OrderField.Status: OrderField.StatusDetail);
		orderFields.add(OrderField.OrderType);
		orderFields.add(OrderField.Outstanding);		
		orderFields.add(OrderField.Validity);
		orderFields.add(OrderField.IsAllowAmendOrCancel);
		
		indexFields.clear();
		indexFields.add(OrderField.IndexType);
		indexFields.add(OrderField.Exchange);
	}

	@Override
	public final View createCell(int column, CellInfo cellInfo) {
		View view = super.createCell(column, cellInfo);

		// The switch is on the cell's alignment, which holds an OrderField here, and it picks
		// which slot in cells keeps this view.
		switch (cellInfo.alignment) {
		case StatusDetail:
		case Status:
			cells.statusText = (TextView) view;
			break;
		case SMF:
			cells.sideText = (TextView) view;
			break;
		case Qty:
			cells.qtyText = (TextView) view;
			break;
		case Price:
			cells.priceText = (TextView) view;
			break;
		case StockCode:
			// A StockCode cell spanning 8 is replaced by a new StockNameView, and StockCode
			// updates then write to its code view instead of symbolText.
			if (cellInfo.span == 8) {
				cells.stockNameView = new StockNameView(activity);
				view = cells.stockNameView;
			} else {
				cells.symbolText = (TextView) view;
			}
			break;
		case IndexType:
			cells.indexIcon = (ImageView) view;
			break;
		case ClientID:
			cells.clientIdText = (TextView) view;
			break;
		case ORN:
			cells.orderRefText = (TextView) view;
			break;
		case Outstanding:
			cells.outstandingText = (TextView) view;
			break;
		case Validity:
			cells.validityText = (TextView) view;
			break;
		default:
			break;
		}

		return view;
	}

	@Override
	public final void updateContent() {
		// With no order bound, an empty Order3 is rendered, so cells are redrawn from it rather
		// than keeping the previous values.
		Order3 order = this.order != null? this.order: new Order3(null);

		layoutReady = false;
		for (OrderField field : orderFields)
			updateOrderField(field, order);
		layoutReady = true;

		// An empty Quote2 stands in when none is bound, so the index icon is also redrawn from
		// blank data.
		Quote2 quote = this.quote != null? this.quote: new Quote2("");

		layoutReady = false;
		for (OrderField field : indexFields)
			updateQuoteField(field, quote);
		layoutReady = true;
	}

	public final void updateOrderField(final OrderField field, final Order3 order) {
		if (order == null || field == OrderField.None)
			return;

		final boolean isVietnam = metrics.marketType == CountryCode.VN;
		final boolean isHongKong   = metrics.marketType == CountryCode.HK;
		final boolean isAllowAmend = order.isAllowAmendOrCancel;
		// With isAllowAmendOrCancel false, for example, the quantity, price and reference cells
		// are drawn with StyleDefCap instead of StyleVal.
		final CellStyle cellStyle  = isAllowAmend? CellStyle.StyleVal: CellStyle.StyleDefCap;

		switch (field) {
		case SMF:
            // Depending on hidden, the side name is written into the cell, or only the buy/sell
            // style is posted to it.
            if (hidden != false)
                applyTextView(cells.sideText, ValueFormatter.getOrderSideName(order.smfType, true), CellStyle.BuySell, order.smfType);
            else
                postAction(cells.sideText, CellStyle.BuySell, order.smfType);
            // The status cell is redrawn as well, since its colour depends on the order side.
            updateOrderField(isHongKong? OrderField.Status: OrderField.StatusDetail, order);
            break;
		case ORN:
			applyTextWithStyle(cells.orderRefText, order.orderRefNum, cellStyle);
			break;
		case ClientID:
			applyTextWithStyle(cells.clientIdText, order.clientId,  cellStyle);
			break;
		case StockCode:
			// The stock code keeps the amend-dependent style only for the VN market; elsewhere it
			// is always StyleDefCap.
			applyTextWithStyle(cells.stockNameView != null ? cells.stockNameView.holder.codeView : cells.symbolText, order.symbol, isVietnam ? cellStyle : CellStyle.StyleDefCap);
			break;
		case Price:
		// Price and OrderType share one cell, so a change to either redraws the same price text.
		case OrderType:
			String priceStr = null;
            if (!isHongKong) {
				// Outside HK, a supported order type shows the formatted price; any other type
				// shows its order-type code for the bound quote's market, or blank when no quote
				// is bound.
				if (AppHelper.isSupportedMarket(order.orderType)) {
					priceStr = ValueFormatter.format(QuoteField.FormatTablePrice, order.price);
				} else {
					priceStr = quote != null? ValueFormatter.getOrderTypeCode(order.orderType, quote.marketCode): "";
				}
            }
            else
            {
                // In HK a NaN price shows blank and 0 shows the market-price label, so an order
                // priced 0 prints that label rather than a zero.
                if (!Double.isNaN(order.price))
                {
                    // a zero price means a market order
                    if (order.price == 0)
                    {
                        priceStr = AppHelper.getStringRes(StringRes.LBL_MARKET_PRICE);
                    }
                    else
                    {
                        priceStr = ValueFormatter.format(QuoteField.FormatTablePrice, order.price);
                    }
                }
                else
                {
                    priceStr = "";
                }
            }
            applyTextWithStyle(cells.priceText, priceStr, cellStyle);
			break;
		case Qty:
			applyTextWithStyle(cells.qtyText, ValueFormatter.format(QuoteField.FormatQty, order.qty), cellStyle);
			break;
		case Validity:
			applyTextWithStyle(cells.validityText, ValueFormatter.formatDate(QuoteField.Date, order.validity), cellStyle);
			break;
		case StatusDetail:
		case Status:
			// diff < 0 means the validity date is earlier than the info server time, and that flag
			// is passed to the status-name lookup.
			final int diff = order.validity.compareTo(settings.getInfoServerTime());
			final OrderStatus status = field == OrderField.StatusDetail? order.statusDetail: order.status;
			applyText(cells.statusText, ValueFormatter.getOrderStatusName(status,diff<0));
			// The status colour is applied on the UI thread through the activity, after the text
			// has been set.
			AppHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ColorStyler.applyOrderStatusColor(status, cells.statusText, order.smfType, metrics.marketType == CountryCode.VN);
				}
			}, activity);
			break;
		case IsAllowAmendOrCancel:
		    // A change of the amend-or-cancel flag redraws every cell whose style depends on it.
		    updateOrderField(OrderField.ORN, order);
		    updateOrderField(OrderField.ClientID, order);
		    updateOrderField(OrderField.StockCode, order);
		    updateOrderField(OrderField.Price, order);
            updateOrderField(OrderField.Qty, order);
            updateOrderField(OrderField.Outstanding, order);
            updateOrderField(OrderField.Validity, order);
            break;
		case Outstanding:
	        applyTextWithStyle(cells.outstandingText, ValueFormatter.format(QuoteField.FormatQty, order.outstanding), cellStyle);
		    break;
		default:
			break;
		}
	}

	public final void updateQuoteField(final OrderField field, Quote2 quote) {
		if (quote == null || field == OrderField.None)
			return;

		final boolean isAllowAmend = order != null? order.isAllowAmendOrCancel : false;

		switch (field) {
		case IndexType:
			postAction(cells.indexIcon, CellStyle.IndexType, quote.indexType);
			break;
		case Exchange:
			// The order-type cell is drawn from the bound order, not from this quote; with no
			// order bound, updateOrderField returns at once on null.
			updateOrderField(OrderField.OrderType, order);
            break;
		default:
			break;
		}
	}

	@Override
	public final void finalize() throws Throwable {
		// Unregisters from any bound order and quote without redrawing.
		bindSources(null, null, false);
		super.finalize();
	}
	
	/*
	 * DataObserver members
	 */
	@Override
	public final void onUpdate(Language lang) {
		// A language change redraws every cell.
		updateContent();
	}

	@Override
	public final void onDataChanged(ObserverRegistry src, OrderField field) {
		// Sources other than Order3 or Quote2 are ignored.
		if (src instanceof Order3)
			updateOrderField(field, (Order3) src);
		else if (src instanceof Quote2)
			updateQuoteField(field, (Quote2) src);
	}

	@Override
	public final void applyTheme(ThemeColor theme) {
		super.applyTheme(theme);
		//default border
		if(cells.stockNameView != null) {
			// The market view's border is reset to the theme's value border before all cells are
			// redrawn in the new theme.
			cells.stockNameView.holder.marketView.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BORDER_VAL));
		}
		updateContent();

	}

	/**
	 * Unregisters from the old order and quote before registering the new ones, so the row stops
	 * observing the previous sources, and passing null simply unbinds. Cells are redrawn here only
	 * when isSmartProfile is true; otherwise they keep their values until updateContent or an
	 * observed change runs.
	 */
	public final void bindSources(Order3 order, Quote2 quote, boolean isSmartProfile) {
		if (this.order != null) {
			this.order.unregister(this);
			this.order = null;
		}

		if (order != null) {
			this.order = order;
			this.order.addObservers(this, orderFields);
		}

		if (this.quote != null) {
			this.quote.unregister(this);
			this.quote = null;
		}

		if (quote != null) {
			this.quote = quote;
			this.quote.addObservers(this, indexFields);
		}

		if (isSmartProfile)
			updateContent();
	}
}
