package app.cache;

import android.util.DisplayMetrics;

import app.chart.data.DoubleRange;
import chart.axis.AxisRangeListener;
import chart.axis.ChartBase;

/**
 * Builder of a chart axis (DensityCanvas builds the mini chart's date axes with it): it holds the
 * axis being set up, handed out as axis, and the display metrics its sizes are scaled with.
 */
public class BroadcastMonitor {
    public final ChartBase chart;
    public final ChartBase axis;
    public final DisplayMetrics metrics;

    public BroadcastMonitor(ChartBase chart, DisplayMetrics metrics) {
        this.chart = chart;
        this.axis = chart;
        this.metrics = metrics;
    }

    /** The axis shows this range as its visible range: axes built on one range (the mini chart's two date axes) move together. */
    public final BroadcastMonitor withRange(DoubleRange range) {
        axis.zoomRange = range;
        range.forEachBound(new AxisRangeListener(axis));
        return this;
    }
}
