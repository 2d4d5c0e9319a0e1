/*
 * Hit tests either column data, in mode 0, or interpolated line data, in any other mode, chosen
 * once at construction. Range tests use the visible-range and marker checks. Point tests either
 * build the column's rectangle from its x, width and zero line, or measure the touch against the
 * line segment, or the two step segments of a digital line, around the touch x.
 */
package app.chart.hittest;

import android.graphics.PointF;

import app.util.DemoModeContent;
import com.scichart.core.model.FloatValues;
import renderdata.ColumnHitData;
import renderdata.HitTestData;
import renderdata.InterpolatedLineData;
import renderdata.LineSeriesData;

/**
 * Mode 0 expects ColumnHitData and any other mode expects InterpolatedLineData. Both methods take
 * the column path only for mode 0; every other value takes the line path.
 */
public final class MultiModeHitTester extends SeriesModifierBase {
    public final int mode;

    public MultiModeHitTester(int mode) {
        // The mode picks the render data type attach casts to, so mode and the series' render data
        // must agree.
        super(mode == 0 ? ColumnHitData.class : InterpolatedLineData.class);
        this.mode = mode;
    }

    @Override
    public final void hitTestRange(HitTestInfo hitTestInfo) {
        switch(mode) {
            case 0: {
                hitTestInfo.selected = android.support.v4.media.CompatUtils.isPointInVisibleRange(hitTestInfo.point, series, data);
                // The marker reach is half the column width: a width of 12 gives 6.
                hitTestInfo.handled = android.support.v4.media.CompatUtils.isNearMarker(hitTestInfo, (HitTestData) data, ((ColumnHitData) data).columnWidth / 2f);
                return;
            }
            default: {
                // handled and selected both receive the same result from isPointInVisibleRange.
                hitTestInfo.handled = hitTestInfo.selected = android.support.v4.media.CompatUtils.isPointInVisibleRange(hitTestInfo.point, series, data);
                return;
            }
        }
    }

    @Override
    public final void hitTest(HitTestInfo hitTestInfo) {
        switch(mode) {
            case 0: {
                final ColumnHitData colData = (ColumnHitData) data;
                float w = colData.columnWidth;
                float y1 = colData.zeroLineY;
                // The same data is read as LineSeriesData for its coordinates, so mode 0 data must
                // be of both types.
                final LineSeriesData series = (LineSeriesData) data;

                PointF point = hitTestInfo.point;
                float x = point.x;
                float y = point.y;

                int pointIndex = hitTestInfo.pointIndex;
                FloatValues xValues = series.xCoords;
                FloatValues yValues = series.yCoords;
                float vX = xValues.get(pointIndex);
                float vY = yValues.get(pointIndex);

                float x1 = vX - (w / 2);
                float x2 = vX + (w / 2);

                float y2;
                if (y1 > vY) {
                    y2 = y1;
                    y1 = vY;
                } else {
                    y2 = vY;
                }

                hitTestInfo.handled = DemoModeContent.isPointInRect(x, y, x1, y1, x2, y2);
                hitTestInfo.selected = android.support.v4.media.CompatUtils.isNearMarker(hitTestInfo, series, w / 2);
                return;
            }
            default: {
                PointF ptCoord = hitTestInfo.point;
                float x = ptCoord.x;
                final InterpolatedLineData series = (InterpolatedLineData) data;
                FloatValues xValues = series.xCoords;
                int currentIndex = hitTestInfo.pointIndex;
                FloatValues yValues = series.yCoords;
                int dataLength = android.support.v4.media.CompatUtils.findPreviousValidIndex(xValues, yValues, x, currentIndex, series.closeGaps);
                int dataLengthNext = android.support.v4.media.CompatUtils.findNextValidIndex(xValues, yValues, x, currentIndex, series.closeGaps);
                // Without a valid index on either side of the touch x, handled and selected keep
                // their values.
                if (dataLength < 0 || dataLengthNext < 0) {
                    return;
                }

                float y = ptCoord.y;
                float x1 = xValues.get(dataLength);
                float y1 = yValues.get(dataLength);
                float x3 = xValues.get(dataLengthNext);
                float y3 = yValues.get(dataLengthNext);

                // A digital line is tested as a horizontal run at the left y from x1 to x3, then a
                // vertical rise at x3 from that y to the right y.
                if (series.isDigitalLine) {
                    float y2 = yValues.get(dataLength);
                    float x4 = xValues.get(dataLengthNext);
                    float y4 = yValues.get(dataLengthNext);
                    hitTestInfo.handled = DemoModeContent.distanceToLine(x, y, x1, y1, x3, y2) < hitTestInfo.hitDistance
                            || DemoModeContent.distanceToLine(x, y, x4, y2, x4, y4) < hitTestInfo.hitDistance;
                } else {
                    hitTestInfo.handled = DemoModeContent.distanceToLine(x, y, x1, y1, x3, y3) < hitTestInfo.hitDistance;
                }

                // selected comes from the visible-range test whether or not the line was hit.
                hitTestInfo.selected = android.support.v4.media.CompatUtils.isPointInVisibleRange(hitTestInfo.point, this.series, data);
                return;
            }
        }
    }
}
