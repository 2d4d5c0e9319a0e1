/*
 * Holds the header's name, price and other labels and its separator; both constructors ignore
 * their argument.
 */
package app.futures;

import android.view.View;
import android.widget.TextView;

public final class HeaderHolder {
    public TextView nameView;
    public TextView priceView;
    public TextView otherView;
    public View separator;

    public HeaderHolder(int ignored) {
    }

    public HeaderHolder(Object ignored) {
    }
}
