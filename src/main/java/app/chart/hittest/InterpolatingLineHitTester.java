/*
 * Refines line tooltip state for the series actually hit, replacing the data point with a point on
 * the line at the touch x. It finds the valid indexes on either side of that x and takes the y
 * from them by linear interpolation or, for digital lines, as a flat step. Both screen coordinates
 * are then turned back into data values through the chart axes and the data series' value
 * factories.
 */
package app.chart.hittest;

import android.graphics.PointF;

import app.series.MainSeriesData;
import app.series.SeriesData;
import app.util.DemoModeContent;
import charting.ChartAxis;
import chart.render.BaseLineRenderer;
import chart.render.SeriesRenderer;
import com.scichart.core.model.FloatValues;
import renderdata.InterpolatedLineData;

public final class InterpolatingLineHitTester extends LineSeriesState {

    public InterpolatingLineHitTester(BaseLineRenderer chartSeries) {
        super(chartSeries);
    }

    @Override
    public final void update(HitTestInfo hitTestInfo, boolean actualSeriesToHit) {
        super.update(hitTestInfo, actualSeriesToHit);

        // Series other than the one hit keep the values from the base update.
        if (!actualSeriesToHit) {
            return;
        }

        SeriesRenderer rs = (BaseLineRenderer) series;
        SeriesData dataSeries = (MainSeriesData) rs.dataSeries;

        InterpolatedLineData src = (InterpolatedLineData) DemoModeContent.castOrNull(InterpolatedLineData.class, rs.renderSurface);
        // Stops when the info is marked done or the render surface is not interpolated line data,
        // keeping the base values.
        if (hitTestInfo.done || src == null) {
            return;
        }
        if (dataSeries == null) {
            return;
        }

        PointF coord = hitTestInfo.point;

        final boolean isDigitalLine = src.isDigitalLine;
        final float x = coord.x;
        final int oldPointIndex = hitTestInfo.pointIndex;
        final boolean s = src.closeGaps;
        final FloatValues xValues = src.xCoords;
        final FloatValues yValues = src.yCoords;
        final int dataLength = android.support.v4.media.CompatUtils.findPreviousValidIndex(xValues, yValues, x, oldPointIndex, s);
        final int dataLengthNext = android.support.v4.media.CompatUtils.findNextValidIndex(xValues, yValues, x, oldPointIndex, src.closeGaps);
        if (dataLength == -1 || dataLengthNext == -1) {
            return;
        }
        final float p;
        if (isDigitalLine) {
            // For a digital line the y is held flat, taken from the lower of the two indexes.
            if (dataLengthNext > dataLength) {
                p = yValues.get(dataLength);
            } else {
                p = yValues.get(dataLengthNext);
            }
        } else {
            float x1 = xValues.get(dataLength);
            float y1 = yValues.get(dataLength);
            float x2 = xValues.get(dataLengthNext);
            float y2 = yValues.get(dataLengthNext);
            // With neighbours at (10, 100) and (20, 200) and a touch x of 15, p = 100 + 5 * 100 /
            // 10 = 150.
            p = y1 + (x - x1) * (y2 - y1) / (x2 - x1);
        }

        if (src.isVerticalChart())
        {
            this.point.set(p, x);
        } else {
            this.point.set(x, p);
        }

        ChartAxis xAxis = src.getXChartAxis();
        ChartAxis yAxis = src.getYChartAxis();
        // Both lookups use the coordinates before any vertical swap, so x goes through the x axis
        // and p through the y axis.
        double xValue = xAxis.toValue(x);
        double yValue = yAxis.toValue(p);
        this.xValue = (Comparable<?>) dataSeries.getValueFactory().fromDouble(xValue);
        this.yValue = (Comparable<?>) dataSeries.getDoubleFactory().fromDouble(yValue);
    }
}
