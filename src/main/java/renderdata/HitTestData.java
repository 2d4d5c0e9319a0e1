package renderdata;

import com.scichart.core.model.FloatValues;
import com.scichart.core.model.IntegerValues;
import renderpass.RenderPassData;

/**
 * Render data hit tests search: the x pixel of each drawn point, whether they ascend, and the
 * index of each point in the data series.
 */
public abstract class HitTestData extends RenderPassData {
    public final FloatValues xCoords = new FloatValues();
    public final IntegerValues seriesIndices = new IntegerValues();
    public boolean xSorted;
}
