package app.resources;

import android.view.View;

/** Header labels of the trade book table: name, executed quantity/price and time. */
public final class HeaderViews {
    public View nameLabel, qtyLabel, timeLabel;
}
