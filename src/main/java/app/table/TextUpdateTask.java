/*
 * Runnable that sets a cell's text and then applies a color style, animated if asked. It does
 * nothing when the view is null.
 */
package app.table;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class TextUpdateTask implements Runnable {
	public final TableCellView owner;
    public final View textView;
    public final String text;
    public final CellStyle style;
    public final Boolean animate;

    public TextUpdateTask(TableCellView owner, TextView view, String text, CellStyle style, Boolean animate) {
        this.owner = owner;
        this.textView = view;
        this.text = text;
        this.style = style;
        this.animate = animate;
    }

    @Override
    public final void run() {
        View view = this.textView;
        if (view != null) {
            // A view that is not a TextView skips the text step but still gets the style.
            if (view instanceof TextView) {
                TextView cell = (TextView) view;
                String exp = text;
                // Text that TextUtils.isEmpty flags is shown as an empty string instead.
                if (TextUtils.isEmpty(exp)) {
                    exp = "";
                }
                cell.setText(exp);
            }
            CellStyle style = CellStyle.None;
            CellStyle expectedColor = this.style;
            // CellStyle.None leaves the style unchanged. Any other style is applied with null as
            // the value argument and animate passed on.
            if (style != expectedColor) {
                ColorStyler.applyStyle(view, expectedColor, null, animate);
            }
        }
    }
}
