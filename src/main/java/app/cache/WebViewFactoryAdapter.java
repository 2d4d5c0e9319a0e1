package app.cache;

import app.ui4.IndexListener;
import chart.axis.AxisCursorLabel;
import chart.render.SeriesRenderer;
import core.VisibilityListener;

/**
 * Holder and listener whose kind picks its role. 11: an axis' current coordinate calculator
 * (value, a charting.ChartAxis). 12: an axis cursor label's background resource: a new id is set
 * on the label (value, the AxisCursorLabel). 13: a series' visible flag: the series redraws (value,
 * the SeriesRenderer). 0: a table holder (table). The other roles are written with the callers that use them.
 */
public final class WebViewFactoryAdapter implements IndexListener, VisibilityListener {
    public final int kind;
    public final Object value;

    /** Kind 0, a table holder: the table view a page's table helper holds (set once inflated). */
    public Object table;

    public WebViewFactoryAdapter(Object table) {
        this.kind = 0;
        this.value = null;
        this.table = table;
    }

    public WebViewFactoryAdapter(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void onIndexChanged(int index) {
        if (kind == 12) {
            ((AxisCursorLabel) value).setBackgroundResource(index);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (kind == 13) {
            ((SeriesRenderer) value).invalidate();
        }
    }
}
