/*
 * Keeps the SciChartSurface's g collection in step with series: a series reporting attached is
 * added, and any other is removed.
 */
package app.chart2;

import chart.render.ChartSeries;
import chart.render.SeriesListener;

import com.scichart.charting.visuals.SciChartSurface;

public final class SeriesChangeListener implements SeriesListener {
    public final SciChartSurface surface;

    @Override
    public final void onSeriesChanged(ChartSeries series) {
        if (series.isAttached()) {
            surface.g.add(series);
        } else {
            surface.g.remove(series);
        }
    }

    public SeriesChangeListener(SciChartSurface surface) {
        this.surface = surface;
    }
}
