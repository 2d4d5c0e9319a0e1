/*
 * Sets a TextView's text and, when both text and a numeric value are given, styles it through
 * ColorStyler with the given CellStyle.
 */
package app.chart3;

import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class NumberTextUpdate implements Runnable {

    public final TextView target; // View
    public final String text; // Text to be applied
    public final Number value; // Numeric value (if applicable)
    public final CellStyle style; // Change style
    /**
     * Always false from the only constructor. It is passed as the last argument of applyStyle.
     */
    public final boolean forceColor;

    /**
     * C-tor
     */
    public NumberTextUpdate(final TextView target,
            /* @Nullable */ final String text, /* @Nullable */ final Number value,
            /* @Nullable */ final CellStyle style) {
        super();
        this.target = target;
        this.text = text;
        this.value = value;
        this.style = style;
        forceColor = false;
    }

    @Override
    public final void run() {
        // A null target makes run do nothing.
        if (target == null) {
            return;
        }

        // Null text clears the view. Styling is then skipped, so the view keeps its previous
        // style.
        target.setText((text != null) ? text : "");
        if ((text != null) && (value != null)) {
            ColorStyler.applyStyle(target, style, value, forceColor);
        }
    }
}
