/*
 * Runnable that TicketConfirmRow.applyStyle posts to the UI thread to apply one computed text
 * size, caption style and background colour to that row's views.
 */
package app.stocktransfer;

import android.util.TypedValue;

import app.util.CellStyle;
import app.util.ColorStyler;

public final class RowStyleUpdater implements Runnable {
    public final TicketConfirmRow row;
    public final float textSize;
    public final CellStyle style;
    public final int backgroundColor;

    public RowStyleUpdater(TicketConfirmRow row, float textSize, CellStyle style, int backgroundColor) {
        this.row = row;
        this.textSize = textSize;
        this.style = style;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void run() {
        RowViews views = this.row.views;
        if (views.titleView != null) {
            // Pixel units because applyStyle takes the size from Resources.getDimension, which
            // already returns pixels; any other unit would scale it a second time.
            views.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }
        ColorStyler.applyStyleNoValue(views.titleView, this.style);
        if (views.valueView != null) {
            views.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }
        // The value text always gets StyleVal; only the caption follows the header or body style.
        ColorStyler.applyStyleNoValue(views.valueView, CellStyle.StyleVal);
        if (views.rowView != null) {
            views.rowView.setBackgroundColor(this.backgroundColor);
        }
    }
}
