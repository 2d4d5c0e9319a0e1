package app.table;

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
            if (view instanceof TextView) {
                TextView cell = (TextView) view;
                String exp = text;
                // Text that e_2.m flags is shown as an empty string instead.
                if (android.support.v4.media.e_2.m(exp)) {
                    exp = "";
                }
                cell.setText(exp);
            }
            CellStyle style = CellStyle.None;
            CellStyle expectedColor = this.style;
            // The style is applied only when it is not CellStyle.None.
            if (style != expectedColor) {
                ColorStyler.applyStyle(view, expectedColor, null, animate);
            }
        }
    }
}
