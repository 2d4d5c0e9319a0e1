package app.quote;

import android.widget.ImageView;
import android.widget.TextView;

import app.chart3.StockNameView;

/**
 * A ranking row's cells, filled by QuoteTableView as it builds each column; a column the grid
 * does not show leaves its cell null.
 */
public final class QuoteCellHolder {
    public TextView symbolView, nameView, rankView;
    public StockNameView stockNameView;
    public TextView priceView, netChgView, pctChgView, volumeView, turnoverView;
    public TextView relVolView, pFluctView, openView, highView, lowView;
    public TextView afeffView, buyVolView, sellVolView;
    public ImageView indexTypeView;
}
