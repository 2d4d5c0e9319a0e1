/*
 * Picks, for a touch on line data, the index nearest by x and y coordinates, honouring xSorted,
 * and passes it to updateMarker with a tolerance of 10; x-only tests come from NearestHitTestBase.
 */
package app.chart.hittest;

import com.scichart.core.model.FloatValues;
import renderdata.HitTestData;
import renderdata.LineSeriesData;

public final class NearestLineHitTester extends NearestHitTestBase {

    public NearestLineHitTester() {
        super(LineSeriesData.class);
    }

    @Override
    public final void hitTestByPoint(HitTestInfo info, float unitX, float unitY) {
        final float tolerance = 10;
        final LineSeriesData data = (LineSeriesData) this.data;

        FloatValues xValues = data.xCoords;
        FloatValues yValues = data.yCoords;

        final boolean sorted = data.xSorted;
        final int index = android.support.v4.media.CompatUtils.findNearestIndex(xValues, yValues, sorted, unitX, unitY);
        android.support.v4.media.CompatUtils.updateMarker(info, unitX, unitY, tolerance, (HitTestData) this.data, index);
    }
}
