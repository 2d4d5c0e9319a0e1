/*
 * Writes an order status string into the status value view of CancelOrderFragment and colours it
 * from the status and the order's bsType.
 */
package app.trade.ui;

import android.widget.TextView;
import app.model2.OrderStatus;
import app.order.Order3;
import app.util.ColorStyler;

public final class PanelTextUpdateRunnable implements Runnable
{
    public final String text;
    public final OrderStatus formatter;
    public final Order3 quote;
    public final CancelOrderFragment owner;

    public PanelTextUpdateRunnable(CancelOrderFragment owner2, String text2, OrderStatus formatter2, Order3 quote2)
    {
        this.owner = owner2;
        this.text = text2;
        this.formatter = formatter2;
        this.quote = quote2;
    }

    @Override
    public final void run()
    {
    	CancelOrderFragment self = owner;
        TextView statusView = self.views.statusValue;
        // When the status view is absent nothing is written. Otherwise the text is set first and
        // ColorStyler then applies the colour to the same view.
        if (statusView != null)
        {
            statusView.setText(this.text);
            ColorStyler.applyOrderStatusColor(formatter, self.views.statusValue, quote.bsType, false);
        }
    }
}
