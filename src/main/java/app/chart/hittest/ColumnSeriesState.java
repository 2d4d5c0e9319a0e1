/*
 * Holds tooltip state for an OHLC series: update copies the x value, the four y values and any
 * annotation at the hit index from the data series, then sets the screen point from the render
 * coordinates. clear resets every field so one object can serve hit after hit. The base update
 * runs first, and the data values are read at the pointIndex it sets, while the screen point is
 * read at hitInfo.pointIndex.
 */
package app.chart.hittest;

import app.series.FiveSeriesStore;
import app.series.QuadSeriesData;
import chart.render.SeriesRenderer;
import renderdata.ColumnSeriesData;

/**
 * Holds the data values of the hit column for tooltips: x, four y series and an optional
 * annotation.
 */
public final class ColumnSeriesState extends RenderableSeriesState {
    public Comparable<?> xValue;
    public Comparable<?> openValue;
    public Comparable<?> annotation;

    public Comparable<?> highValue;
    public Comparable<?> lowValue;
    public Comparable<?> closeValue;

    public ColumnSeriesState(com.scichart.charting.visuals.renderableSeries.OhlcRenderableSeriesBase chartSeries) {
        super(chartSeries);
    }

    @Override
    public final void update(HitTestInfo hitInfo, boolean actualHit) {
        super.update(hitInfo, actualHit);
        SeriesRenderer rs = (com.scichart.charting.visuals.renderableSeries.OhlcRenderableSeriesBase) series;
        QuadSeriesData rSeries = (QuadSeriesData) rs.dataSeries;
        // With no data series attached only the base fields change, so values and point from an
        // earlier hit stay in place.
        if (rSeries != null) {
            this.xValue = (Comparable<?>) rSeries.getDataList().get(pointIndex);
            if (rSeries instanceof FiveSeriesStore) {
                FiveSeriesStore series = (FiveSeriesStore) rSeries;
                this.openValue = (Comparable<?>) rSeries.getFirstSeries().get(pointIndex);
                this.highValue = (Comparable<?>) rSeries.getSecondSeries().get(pointIndex);
                this.lowValue = (Comparable<?>) rSeries.getThirdSeries().get(pointIndex);
                this.closeValue = (Comparable<?>) rSeries.getFourthSeries().get(pointIndex);

                // Annotations are read only when the list is non-empty; when it is empty,
                // annotation keeps its previous value. A non-empty list must cover every point
                // index.
                if (series.annotations.size() > 0) {
                    this.annotation = (Comparable<?>) series.annotations.get(pointIndex);
                }
            } else {
                // Without an annotation list the same four series are read and annotation is left
                // untouched.
                this.openValue = (Comparable<?>) rSeries.getFirstSeries().get(pointIndex);
                this.highValue = (Comparable<?>) rSeries.getSecondSeries().get(pointIndex);
                this.lowValue = (Comparable<?>) rSeries.getThirdSeries().get(pointIndex);
                this.closeValue = (Comparable<?>) rSeries.getFourthSeries().get(pointIndex);
            }

            ColumnSeriesData r = (ColumnSeriesData) rs.renderSurface;

            // A vertical chart swaps the axes, so the close coordinate goes into point.x and the
            // column's x into point.y.
            if (r.isVerticalChart()) {
                this.point.set(r.closeCoords.get(hitInfo.pointIndex), r.xCoords.get(hitInfo.pointIndex));
            } else {
                this.point.set(r.xCoords.get(hitInfo.pointIndex), r.closeCoords.get(hitInfo.pointIndex));
            }
        }
    }

    @Override
    public final void clear() {
        this.point.set(Float.NaN, Float.NaN);
        // seriesIndex resets to 0 while pointIndex resets to -1, the value a new state starts
        // with.
        this.seriesIndex = 0;
        this.tooltip = null;
        this.pointIndex = -1;
        this.selected = false;
        this.xValue = null;
        this.openValue = null;
        this.highValue = null;
        this.lowValue = null;
        this.closeValue = null;
        this.annotation = null;
    }
}
