package renderdata;

import app.chart.data.IntegerRange;
import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;
import com.scichart.core.model.IntegerValues;
import renderpass.RenderPassData;

/**
 * Render data of points along x: the range of point indices drawn, the x value, the point index
 * and the x pixel of each kept point. Hit tests search the x pixels.
 */
public abstract class HitTestData extends RenderPassData {
    public final IntegerRange indexRange = new IntegerRange();
    public final DoubleValues xValues = new DoubleValues();
    public final IntegerValues indices = new IntegerValues();
    public final FloatValues xCoords = new FloatValues();

    @Override
    public void clear() {
        super.clear();
        xValues.clear();
        indices.clear();
        xCoords.clear();
    }
}
