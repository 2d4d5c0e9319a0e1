/*
 * Carries a MilaVanPanel, a text, a cell style and a number to the UI thread. run puts the text
 * into the panel row's value label, then hands that label, the style and the number to
 * ColorStyler.
 */
package androidx.fragment.app;

import android.widget.TextView;

import app.milavan.MilaVanPanel;
import app.util.CellStyle;
import app.util.ColorStyler;

/**
 * UI-thread task; kind 1 shows a styled value in a MilaVanPanel row.
 */
public final class StyledValueTask implements Runnable {
    public final Object target;
    public final String text;
    public final CellStyle style;
    public final Number value;
    public final int kind;

    public StyledValueTask(Object target, String text, CellStyle style, Number value, int kind) {
        this.target = target;
        this.text = text;
        this.style = style;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TextView valueText = (TextView) ((MilaVanPanel) target).rowHolder.valueText;
        valueText.setText(text);
        // The label's text is set first, and then styled. The number given to ColorStyler can
        // differ from what the text shows, and the final argument is always false.
        ColorStyler.applyStyle(valueText, style, value, false);
    }
}
