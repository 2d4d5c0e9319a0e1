package app.selector;

import android.widget.TextView;

import app.chart3.StockNameView;

/**
 * The cells of a quote row (the linked-warrant constituents): the stock name block or symbol,
 * long name, price, changes, fund flow, volume and turnover. A cell the row's grid lacks stays
 * null.
 */
public final class CellViews {
    public StockNameView stockName;
    public TextView symbolView, longNameView, priceView, netChgView, pctChgView, afeFfView, volumeView, turnoverView;

    public CellViews(Object unused) {
    }
}
