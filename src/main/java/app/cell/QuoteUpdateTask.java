package app.cell;

import app.order.view.OrderListView;
import app.quote3.Quote2;
import app.util.CellStyle;
import app.util.ColorStyler;

/**
 * UI task (target, quote, kind):
 * 6 an order list row's index icon shows the quote's index type.
 */
public final class QuoteUpdateTask implements Runnable {
    public final Object target;
    public final Quote2 quote;
    public final int kind;

    public QuoteUpdateTask(Object target, Quote2 quote, int kind) {
        this.target = target;
        this.quote = quote;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                ColorStyler.applyStyle(((OrderListView) target).holder.indexImage, CellStyle.IndexType, quote.indexType, false);
                break;
        }
    }
}
