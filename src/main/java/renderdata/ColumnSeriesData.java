package renderdata;

import com.scichart.core.model.FloatValues;

/**
 * Render data of open/high/low/close bars: the four y pixels of each bar and the pixel width of
 * a bar body.
 */
public class ColumnSeriesData extends HitTestData {
    public final FloatValues openCoords = new FloatValues();
    public final FloatValues highCoords = new FloatValues();
    public final FloatValues lowCoords = new FloatValues();
    public final FloatValues closeCoords = new FloatValues();
    public float bodyWidth;

    @Override
    public void clear() {
        super.clear();
        openCoords.clear();
        highCoords.clear();
        lowCoords.clear();
        closeCoords.clear();
    }
}
