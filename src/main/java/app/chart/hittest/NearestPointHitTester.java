/*
 * Measures a touch against each column's vertical segment from its y to the zero line, keeps the
 * nearest index and reports it through updateMarker with a tolerance of 10.
 */
package app.chart.hittest;

import app.util.DemoModeContent;
import com.scichart.core.model.FloatValues;
import android.support.v4.media.session2.PrimitiveArrays;
import renderdata.ColumnHitData;
import renderdata.HitTestData;
import search.SearchMode;

public final class NearestPointHitTester extends NearestHitTestBase {

    public NearestPointHitTester() {
        super(ColumnHitData.class);
    }

    @Override
    public final void hitTestByPoint(HitTestInfo info, float unitX, float unitY) {
        // Half-width of the x search window, also passed on to updateMarker.
        final float TOLERANCE = 10;

        ColumnHitData data = (ColumnHitData) this.data;
        FloatValues xValues = data.xCoords;
        FloatValues yValues = data.yCoords;

        float baseY = data.zeroLineY;
        boolean sorted = data.xSorted;

        int size = xValues.size();
        int nearest = -1;

        // Empty data skips the search and reports index -1.
        if (size != 0) {
            boolean found = false;
            nearest = size - 1;

            final float[] xItems = xValues.getItemsArray();
            final float[] yItems = yValues.getItemsArray();

            int start = 0;
            int end = nearest;
            // With sorted x only the columns from the round-down of x - 10 to the round-up of x +
            // 10 are scanned, so a touch at x 50 covers 40 to 60; unsorted data scans all of them.
            if (sorted) {
                start = PrimitiveArrays.instance.searchFloat(xItems, size, true, unitX - TOLERANCE, SearchMode.RoundDown);
                end = PrimitiveArrays.instance.searchFloat(xItems, size, true, unitX + TOLERANCE, SearchMode.RoundUp);
            }

            float minDist = Float.MAX_VALUE;
            for (int i = start; i <= end; ++i) { //lin scan for nearest
                float x1 = xItems[i];
                float distance = DemoModeContent.distanceToLine(unitX, unitY, x1, yItems[i], x1, baseY);
                // Strict less-than keeps the first index when two columns are equally near.
                if (distance < minDist) {
                    nearest = i;
                    minDist = distance;
                    found = true;
                }
            }

            // found stays false only when no distance beats Float.MAX_VALUE, as with an empty scan
            // range, and then -1 is reported.
            if (!found) {
                nearest = -1; //here nearest index = -1
            }
        }
        android.support.v4.media.CompatUtils.updateMarker(info, unitX, unitY, TOLERANCE, (HitTestData) data, nearest);
    }
}
