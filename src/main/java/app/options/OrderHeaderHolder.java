package app.options;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A view holder to hold views onto the parent table view.
 */
public final class OrderHeaderHolder {

    /**
     * Filled by OrderBookAdapter when a header is built. The constructors ignore their arguments.
     */
    public TextView oiLabel;
    public TextView priceLabel;

    public RelativeLayout leftPanel;

    public OrderHeaderHolder(int type) {
    }

    public OrderHeaderHolder(Object source) {
    }

}
