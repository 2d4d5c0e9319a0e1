package renderdata;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

/**
 * Render data of a line: the y value and the y pixel of each kept point.
 */
public class LineSeriesData extends HitTestData {
    public final DoubleValues yValues = new DoubleValues();
    public final FloatValues yCoords = new FloatValues();

    @Override
    public void clear() {
        super.clear();
        yValues.clear();
        yCoords.clear();
    }
}
