package app.chart.hittest;

import com.scichart.core.model.FloatValues;
import android.support.v4.media.session2.PrimitiveArrays;
import renderdata.HitTestData;
import search.SearchMode;

public abstract class NearestHitTestBase extends HitTestBase {
    public NearestHitTestBase(Class dataType) {
        super(dataType);
    }

    @Override
    public final void hitTestByX(HitTestInfo info, float unitX, float unitY) {
        // X-only lookup shared by all nearest testers. The search honours the data's xSorted flag
        // and passes a tolerance of 0 to updateMarker.
        FloatValues xValues = ((HitTestData) data).xCoords;
        int index = PrimitiveArrays.instance.searchFloat(xValues.getItemsArray(), xValues.size(), ((HitTestData) data).xSorted, unitX, SearchMode.Nearest);
        android.support.v4.media.CompatUtils.updateMarker(info, unitX, unitY, 0, (HitTestData) data, index);
    }

}
