/*
 * Runnable that applies a color style to a cell based on its numeric value. It skips the work for
 * a null view, the None style or a null value.
 */
package app.table;

import android.view.View;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class ValueUpdateTask implements Runnable {
	public final TableCellView owner;
    public final View view;
    public final CellStyle style;
    public final Object value;
    public final boolean flag;

    public ValueUpdateTask(TableCellView owner, TextView view, CellStyle style, Double value, boolean flag) {
        this.owner = owner;
        this.view = view;
        this.style = style;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public final void run() {
        if (view != null) {
            CellStyle expectedColor = CellStyle.None;
            CellStyle targetColor = style;
            // The Double given at construction reaches ColorStyler as an Object, and flag is
            // passed on as the last argument.
            if (expectedColor != targetColor && value != null) {
                ColorStyler.applyStyle(view, targetColor, value, flag);
            }
        }
    }
}
