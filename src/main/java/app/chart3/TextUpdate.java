/*
 * Sets a TextView's text, with null treated as empty. It also sets the text colour unless
 * textColor is Integer.MIN_VALUE.
 */
package app.chart3;

import android.widget.TextView;

public final class TextUpdate implements Runnable {

    public final TextView target;
    public final String text;
    /**
     * Integer.MIN_VALUE means keep the current colour; any other int is applied as the colour.
     */
    public final int textColor;

    /**
     * C-tor
     */
    public TextUpdate(final TextView target,
            /* @Nullable */ final String text, final int textColor) {
        super();
        this.target = target;
        this.text = text;
        this.textColor = textColor;
    }

    @Override
    public final void run() {
        // A null target makes run do nothing.
        if (target == null) {
            return;
        }

        target.setText((text != null) ? text : "");
        if (textColor != Integer.MIN_VALUE) {
            target.setTextColor(textColor);
        }
    }
}
