package app.index.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of UCPriceChgView: nominal, change and change-percent labels, the up/down arrow and
 * the heat-map indicator. A field stays null when the layout lacks its view.
 */
public final class HeaderHolder {
    public View separatorView;
    public TextView nameView;
    public TextView priceView;
    public TextView otherView;
    public ImageView separatorImage;

    /** The argument is ignored. */
    public HeaderHolder(Object source) {
    }
}
