/*
 * Holds a confirm row's container, caption and value views, each null until TicketConfirmRow's
 * constructor fills them.
 */
package app.stocktransfer;

import android.view.ViewGroup;
import android.widget.TextView;

public final class RowViews {
    public ViewGroup rowView = null;
    public TextView titleView = null;
    public TextView valueView = null;
}
