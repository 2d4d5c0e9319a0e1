/*
 * Observes a Quote2 for trade-log changes and turns its logs into a price-sorted table of buy,
 * sell and other volume, drawn as one stacked bar per price. updateField fills the table under the
 * table's lock, then posts layout, redraw and scrolling to the UI thread; onMeasure, onDraw and
 * scrollToLast read the table under the same lock. Measuring gives the view at least one cellSize
 * per price along the chart axis, so the scroll container in scroller can be moved to centre the
 * last traded price.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.chart3.LogChartMode;
import app.model2.OrderField;
import app.quote3.Quote2;
import app.quote3.Quote3;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.Map;
import java.util.TreeMap;

/**
 * Trade-log chart of a Quote2: the logged volume at each price, split into buy, sell and other
 * trades. Vertical mode draws one row a price (highest on top), horizontal mode one column a
 * price (lowest on the left); the view grows along that axis inside its scroll container.
 */
public class UCChartTLogView extends View implements DataObserver {

    /** The scroll view around the chart; it is scrolled to the last traded price. */
    public static final class Scroller {
        /**
         * While this is null, scrollToLast does nothing.
         */
        public View scrollContainer;
    }

    public final Scroller scroller = new Scroller();
    public int buyColor, sellColor, otherColor, captionColor, valueColor;
    public Quote2 dataContext = null;
    public LogChartMode chartMode = LogChartMode.TLogChartModeVertical;
    /** price -> {buy, sell, other} volume */
    private final TreeMap<Double, long[]> volumes = new TreeMap<>();
    /**
     * Price of the last counted entry in log order, not the highest price; NaN while no entry was
     * counted, which makes indexOfLast return -1.
     */
    private double lastPrice = Double.NaN;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cellSize = AppHelper.getResourceValue(24);

    public UCChartTLogView(Context context) { super(context); }

    public UCChartTLogView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDataContext(Quote2 value) {
        // The old quote is unregistered first, so it stops calling onDataChanged for this view.
        if (this.dataContext != null) this.dataContext.unregister(this);
        this.dataContext = value;
        if (value != null) value.addObserver(this, OrderField.TLogs);
        // Forced, so setting null still clears the table and the drawing.
        updateField(OrderField.TLogs, value, true);
    }

    public void setChartMode(LogChartMode mode) {
        this.chartMode = mode;
        // A change of axis changes the measured size, so a new layout is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    private boolean horizontal() {
        return chartMode == LogChartMode.TLogChartModeHorizontal || chartMode == LogChartMode.TLogChartModeCompactH;
    }

    /** Rebuilds the price table when the trade logs changed, or always when force is set. */
    public void updateField(OrderField field, Quote2 quote, boolean force) {
        // Calls that are not forced ignore every field except TLogs.
        if (!force && field != OrderField.TLogs) return;
        synchronized (volumes) {
            volumes.clear();
            lastPrice = Double.NaN;
            if (quote != null) {
                // Visits sequence numbers firstIndex to latestIndex, for example 5, 6, 7; if
                // firstIndex is 0 or less the loop stops at once and nothing is counted.
                for (int seq = quote.firstIndex; seq > 0 && seq <= quote.latestIndex; seq++) {
                    Quote3 entry = (Quote3) quote.tradeLogs.get(seq);
                    if (entry == null || Double.isNaN(entry.price) || entry.volume == Long.MIN_VALUE) continue;
                    long[] v = volumes.get(entry.price);
                    if (v == null) volumes.put(entry.price, v = new long[3]);
                    // Slot 0 is buy, 1 is sell and 2 is other; an entry whose buy flag is set
                    // counts as buy even if its sell flag is set too.
                    v[entry.isBuyFlag() ? 0 : entry.isSellFlag() ? 1 : 2] += entry.volume;
                    lastPrice = entry.price;
                }
            }
        }
        // Posted so the view calls run on the UI thread, after the lock has been released.
        post(() -> {
            requestLayout();
            invalidate();
            scrollToLast();
        });
    }

    @Override
    public void onDataChanged(ObserverRegistry sender, OrderField field) {
        // Notifications from any sender other than the current dataContext are ignored.
        if (sender == dataContext) updateField(field, dataContext, false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int cells;
        synchronized (volumes) { cells = volumes.size(); }
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        // Only the chart axis grows: 30 prices at a 48 px cell give at least 1440 px.
        if (horizontal()) w = Math.max(w, cells * cellSize); else h = Math.max(h, cells * cellSize);
        setMeasuredDimension(w, h);
    }

    private int indexOfLast() {
        synchronized (volumes) {
            // The number of prices below lastPrice is its index in ascending order: with prices
            // 10, 11 and 12 and a last price of 11 this gives 1.
            return Double.isNaN(lastPrice) ? -1 : volumes.headMap(lastPrice).size();
        }
    }

    private void scrollToLast() {
        View box = scroller.scrollContainer;
        int i = indexOfLast();
        if (box == null || i < 0) return;
        int n;
        synchronized (volumes) { n = volumes.size(); }
        // Column i starts at i*cellSize, and half the box is subtracted so that the column is
        // centred. In vertical mode rows run highest first, so with n 10, i 2, a 48 px cell and a
        // 200 px box this scrolls to 7*48-100 = 236.
        if (horizontal()) box.scrollTo(Math.max(0, i * cellSize - box.getWidth() / 2), 0);
        else box.scrollTo(0, Math.max(0, (n - 1 - i) * cellSize - box.getHeight() / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (volumes) {
            // Starting at 1 keeps the division below from dividing by zero when every total is 0.
            long max = 1;
            for (long[] v : volumes.values()) max = Math.max(max, v[0] + v[1] + v[2]);
            boolean hz = horizontal();
            int n = volumes.size(), i = 0;
            // Two and a half cells at each end are kept for the texts, and the bars share the
            // length that remains.
            float label = cellSize * 2.5f;
            float span = (hz ? getHeight() : getWidth()) - 2 * label;
            paint.setTextSize(cellSize * 0.5f);
            int[] colors = { buyColor, sellColor, otherColor };
            for (Map.Entry<Double, long[]> e : volumes.entrySet()) {
                long[] v = e.getValue();
                float cell = (hz ? i : n - 1 - i) * cellSize;
                float start = label;
                for (int k = 0; k < 3; k++) {
                    // The largest total fills the span: with a 400 px span, max 200 and a volume
                    // of 50, the segment is 100 px. Each segment starts where the one before
                    // ended.
                    float len = span * v[k] / max;
                    paint.setColor(colors[k]);
                    // Horizontal bars grow upward from the bottom edge.
                    if (hz) canvas.drawRect(cell + 2, getHeight() - start - len, cell + cellSize - 2, getHeight() - start, paint);
                    else canvas.drawRect(start, cell + 2, start + len, cell + cellSize - 2, paint);
                    start += len;
                }
                String price = ValueFormatter.format(QuoteField.FormatInfoPrice, e.getKey());
                String vol = ValueFormatter.format(QuoteField.FormatTLVol, v[0] + v[1] + v[2]);
                paint.setColor(captionColor);
                if (hz) canvas.drawText(price, cell, getHeight() - cellSize * 0.3f, paint);
                else canvas.drawText(price, 0, cell + cellSize * 0.7f, paint);
                paint.setColor(valueColor);
                // The volume text goes just past the end of the stacked bar.
                if (hz) canvas.drawText(vol, cell, getHeight() - start - cellSize * 0.3f, paint);
                else canvas.drawText(vol, start + cellSize * 0.2f, cell + cellSize * 0.7f, paint);
                i++;
            }
        }
    }
}
