/*
 * Holds tooltip state for a line series: after the base update it reads the x and y values, plus
 * an annotation when the data keeps one, and sets the screen point from the line render
 * coordinates. clear empties every field for reuse. Subclasses extend update to refine the point,
 * as the interpolating variant does.
 */
package app.chart.hittest;

import app.series.MainSeriesData;
import app.series.TwoSeriesStore;
import chart.render.BaseLineRenderer;
import chart.render.SeriesRenderer;
import renderdata.LineSeriesData;

public class LineSeriesState extends RenderableSeriesState {
    public Comparable<?> yValue, xValue;

    public Comparable<?> extraValue;

    public LineSeriesState(BaseLineRenderer chartSeries) {
        super(chartSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean actualSeriesToHit) {
        super.update(hitTestInfo, actualSeriesToHit);
        SeriesRenderer rs = (BaseLineRenderer) super.series;
        MainSeriesData rSeries = (MainSeriesData) rs.dataSeries;
        // A missing data series leaves the values and point from the previous hit unchanged.
        if (rSeries != null) {
            if (rSeries instanceof TwoSeriesStore) {
                TwoSeriesStore series = (TwoSeriesStore) rSeries;
                this.xValue = (Comparable<?>) rSeries.getDataList().get(pointIndex);
                this.yValue = (Comparable<?>) rSeries.getMainSeries().get(pointIndex);

                // An empty annotation list leaves extraValue as it was; a non-empty one is indexed
                // at pointIndex, so it must be as long as the data.
                if (series.annotations.size() > 0) {
                    this.extraValue = (Comparable<?>) series.annotations.get(pointIndex);
                }
            } else {
                this.xValue = (Comparable<?>) rSeries.getDataList().get(pointIndex);
                this.yValue = (Comparable<?>) rSeries.getMainSeries().get(pointIndex);
            }

            LineSeriesData r = (LineSeriesData) rs.renderSurface;
            // Vertical charts swap the axes, putting the y coordinate into point.x.
            if (r.isVerticalChart()) {
                this.point.set(r.yCoords.get(hitTestInfo.pointIndex), r.xCoords.get(hitTestInfo.pointIndex));
            } else {
                this.point.set(r.xCoords.get(hitTestInfo.pointIndex), r.yCoords.get(hitTestInfo.pointIndex));
            }
        }
    }

    @Override
    public final void clear() {
        this.point.set(Float.NaN, Float.NaN);
        this.seriesIndex = 0;
        this.tooltip = null;
        this.pointIndex = -1;
        this.selected = false;
        this.yValue = null;
        this.xValue = null;
        this.extraValue = null;
    }
}
