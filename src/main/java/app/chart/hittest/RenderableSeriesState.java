/*
 * Holds per-series hit state: the series, screen point, indexes, tooltip text and selection flag.
 * update copies the series index and selection from the hit result and resets the tooltip;
 * subclasses extend it to read values. formatValue formats a y value with the series' y axis.
 */
package app.chart.hittest;

import android.graphics.PointF;

import app.series.SeriesData;
import chart.render.ChartSeries;

public class RenderableSeriesState implements RenderableModifier {
    public final ChartSeries series;
    public final PointF point = new PointF();
    public int pointIndex = -1;
    public int seriesIndex;
    public String tooltip;
    public boolean selected;

    public RenderableSeriesState(ChartSeries chartSeries) {
        this.series = chartSeries;
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean actualSeriesToHit) {
        ChartSeries series = this.series;
        this.seriesIndex = series.getSeriesIndex();
        SeriesData baseSeries = series.getDataSeries();
        if (baseSeries != null) {
            // The tooltip is reset while the data series' read lock is held, and the lock is
            // released right after.
            baseSeries.getLock().readLock();
            tooltip = null;
            baseSeries.getLock().unlockRead();
        } else {
            tooltip = null;
        }
        pointIndex = hitTestInfo.seriesIndex;
        selected = hitTestInfo.selected;
    }

    @Override
    public final ChartSeries getRenderableSeries() {
        return series;
    }

    public final CharSequence formatValue(Comparable yValue) {
        return series.getYAxis().formatLabel(yValue);
    }

    @Override
    public void clear() {
        throw null;
    }
}
