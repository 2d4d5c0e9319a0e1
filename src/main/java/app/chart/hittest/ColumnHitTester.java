/*
 * Hit tests one column of open/high/low/close render data against a touch, attaching to the
 * hosting series through SeriesModifierBase. The range test stores the visible-range result in
 * selected and a marker-proximity result in handled. The point test builds the body rectangle
 * around the column's x and a vertical high-low segment at that x, and combines both results into
 * handled.
 */
package app.chart.hittest;

import android.graphics.PointF;

import app.util.DemoModeContent;
import renderdata.ColumnSeriesData;
import renderdata.HitTestData;

public final class ColumnHitTester extends SeriesModifierBase {

    public ColumnHitTester() {
        super(ColumnSeriesData.class);
    }

    @Override
    public final void hitTestRange(HitTestInfo hitTestInfo) {
        hitTestInfo.selected = android.support.v4.media.CompatUtils.isPointInVisibleRange(hitTestInfo.point, series, data);
        // Half the body width sets the reach for isNearMarker; a bodyWidth of 10 gives 5.
        hitTestInfo.handled = android.support.v4.media.CompatUtils.isNearMarker(hitTestInfo, (HitTestData) data, ((ColumnSeriesData) data).bodyWidth / 2f);
    }

    @Override
    public final void hitTest(HitTestInfo hitTestInfo) {
        // The touch counts as a hit inside the open/close body or near the high-low line; the
        // result of isNearMarker goes into selected.
        PointF touchPt = hitTestInfo.point;
        float touchX = touchPt.x;
        float touchY = touchPt.y;
        int pointIndex = hitTestInfo.pointIndex;

        ColumnSeriesData rSeries = (ColumnSeriesData) data;

        // The X coordinate of this point
        float vX = rSeries.xCoords.get(pointIndex);
        float vOC1 = rSeries.openCoords.get(pointIndex);
        float vOC2 = rSeries.closeCoords.get(pointIndex);
        float vHL1 = rSeries.highCoords.get(pointIndex);
        float vHL2 = rSeries.lowCoords.get(pointIndex);

        float halfWidth = rSeries.bodyWidth / 2.0f;
        float x1 = vX - halfWidth;
        float x2 = vX + halfWidth;

        // Orders open and close so y1 is the smaller: open 40 and close 20 give y1 20 and y2 40,
        // whichever way the column runs.
        float y1, y2;
        if (vOC1 < vOC2) {
            y1 = vOC1;
            y2 = vOC2;
        } else {
            y1 = vOC2;
            y2 = vOC1;
        }

        hitTestInfo.handled = DemoModeContent.isPointInRect(touchX, touchY, x1, y1, x2, y2);
        // Or-ed in, so a touch that misses the body still counts when its distance to the high-low
        // segment is under hitDistance.
        hitTestInfo.handled |= DemoModeContent.distanceToSegment(touchX, touchY, vX, vHL1, vX, vHL2) < hitTestInfo.hitDistance;
        hitTestInfo.selected = android.support.v4.media.CompatUtils.isNearMarker(hitTestInfo, (HitTestData) data, halfWidth);
    }
}
