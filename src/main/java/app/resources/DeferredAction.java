package app.resources;

import app.chart3.TradeLogPanel;
import app.quote3.Quote3;
import app.util.CellStyle;
import app.util.ColorStyler;

/**
 * Task (target, value, kind) a table panel posts to the UI thread; kind picks the action.
 */
public final class DeferredAction implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public DeferredAction(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                // 10: a trade log row in HK mode takes its flag colour as the row background, as
                // the mini trade log does (TradeLogPanel skips the themed row background).
                ColorStyler.applyStyle(((TradeLogPanel) target).viewHolder.rowView, CellStyle.StyleTLogBG,
                        ((Quote3) value).flagColor, false);
        }
    }
}
