/*
 * Holds the background and the four text views of one trade-log row, which LogRowUpdater fills and
 * colours.
 */
package app.chart3;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LogRowHolder {

    public LinearLayout background;
    public TextView codeView;
    public TextView nameView;
    public TextView marketView;
    public TextView priceView;

}
