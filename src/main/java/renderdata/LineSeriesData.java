package renderdata;

import com.scichart.core.model.FloatValues;

/**
 * Render data of a line: the y pixel of each drawn point besides its x pixel.
 */
public class LineSeriesData extends HitTestData {
    public final FloatValues yCoords = new FloatValues();
}
