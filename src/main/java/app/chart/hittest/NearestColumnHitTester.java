/*
 * Picks, for a touch on column data, the index whose x and close coordinates lie nearest, then
 * hands it to updateMarker with a tolerance of 10; x-only tests come from NearestHitTestBase.
 */
package app.chart.hittest;

import com.scichart.core.model.FloatValues;
import renderdata.ColumnSeriesData;
import renderdata.HitTestData;

public final class NearestColumnHitTester extends NearestHitTestBase {

    public NearestColumnHitTester() {
        super(ColumnSeriesData.class);
    }

    @Override
    public final void hitTestByPoint(HitTestInfo info, float unitX, float unitY) {
        final float tolerance = 10;

        ColumnSeriesData data = (ColumnSeriesData) this.data;
        FloatValues xValues = data.xCoords;
        // Close coordinates serve as the column's y in the nearest-point search.
        FloatValues yValues = data.closeCoords;

        boolean sorted = data.xSorted;

        // The index from findNearestIndex, which may be -1, is passed with tolerance 10 to updateMarker.
        int index = android.support.v4.media.CompatUtils.findNearestIndex(xValues, yValues, sorted, unitX, unitY);
        android.support.v4.media.CompatUtils.updateMarker(info, unitX, unitY, tolerance, (HitTestData) data, index);
    }
}
