/*
 * Sets a TextView's text on the thread that runs it, then applies a style that does not depend on
 * a value, unless the style is None.
 */
package app.ui3;

import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class TextUpdateTask implements Runnable {

    public final TextView view;
    public final String text;
    public final CellStyle style;
    public final boolean animate;

    @Override
    public void run() {
        if (view != null) {
            // A null string is shown as empty.
            String textValue = text == null ? "" : text;
            view.setText(textValue);
            if (style != CellStyle.None) {
                ColorStyler.applyStyle(view, style, animate, false);
            }
        }
    }

    public TextUpdateTask(TextView textView, String string, CellStyle cellStyle, boolean animate) {
        this.view = textView;
        this.text = string;
        this.style = cellStyle;
        this.animate = animate;
    }
}
