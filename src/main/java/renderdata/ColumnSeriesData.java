package renderdata;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

/**
 * Render data of open/high/low/close bars: the four y pixels of each bar, the open and close values
 * (up or down bar) and the pixel width of a bar body.
 */
public class ColumnSeriesData extends HitTestData {
    public final FloatValues openCoords = new FloatValues();
    public final FloatValues highCoords = new FloatValues();
    public final FloatValues lowCoords = new FloatValues();
    public final FloatValues closeCoords = new FloatValues();
    public final DoubleValues openValues = new DoubleValues();
    public final DoubleValues closeValues = new DoubleValues();
    public float bodyWidth;

    @Override
    public void clear() {
        super.clear();
        openCoords.clear();
        highCoords.clear();
        lowCoords.clear();
        closeCoords.clear();
        openValues.clear();
        closeValues.clear();
    }
}
