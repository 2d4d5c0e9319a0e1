/*
 * Sets a TextView's text on the thread that runs it, then styles the view by a number when both a
 * style and the number are given.
 */
package app.ui3;

import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class TextNumberUpdateTask implements Runnable {

    public final TextView view;
    public final String text;
    public final CellStyle style;
    public final Number number;
    public final boolean animate;

    public TextNumberUpdateTask(TextView textView, String string, CellStyle cellStyle, Number number, boolean animate) {
        this.view = textView;
        this.text = string;
        this.style = cellStyle;
        this.number = number;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (view != null) {
            // A null string is shown as empty.
            String textValue = text == null ? "" : text;
            view.setText(textValue);
            if (style != CellStyle.None && number != null) {
                ColorStyler.applyStyle(view, style, number, animate);
            }
        }
    }
}
