package app.cache;

import android.util.DisplayMetrics;

import app.chart.data.DoubleRange;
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

    /** The axis grows its data range by these fractions at the low and high end. */
    public final BroadcastMonitor withRange(DoubleRange growBy) {
        axis.setRangePadding(growBy);
        return this;
    }
}
