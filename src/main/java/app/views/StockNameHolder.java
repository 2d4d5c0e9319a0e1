package app.views;

import android.widget.TextView;

/**
 * The labels of a StockNameView (uc_stock_name_view): the code caption, the stock name and the
 * market. A field stays null when the layout lacks its id.
 */
public final class StockNameHolder {
    public TextView codeView;
    public TextView nameView;
    public TextView marketView;
}
