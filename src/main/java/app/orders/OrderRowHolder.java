/*
 * Holds the cell views of an OrderListView row, all null until assigned from outside; the int
 * constructor argument is ignored.
 */
package app.orders;

import android.view.View;
import android.widget.TextView;

public final class OrderRowHolder {

    public TextView exchangeText = null;
    public View qtyView = null;
    public TextView codeText = null;
    public TextView priceText = null;
    public TextView tablePriceText = null;
    public View buySellView = null;
    public TextView nameText = null;
    public View timeView = null;

    public View extraView = null;

    public OrderRowHolder(int i){

    }
}
