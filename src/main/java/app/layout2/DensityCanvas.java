/*
 * Builds a date chart surface from the context, passes it with the display metrics to
 * BroadcastMonitor, then sets its minimal zoom to 0.01.
 */
package app.layout2;

import android.content.Context;

import app.cache.BroadcastMonitor;

import chart.axis.DateChartSurface;

public final class DensityCanvas extends BroadcastMonitor {

    public DensityCanvas(Context context) {
        super(new DateChartSurface(context), context.getResources().getDisplayMetrics());
        ((DateChartSurface) this.chart).setMinimalZoom(0.01);
    }
}
