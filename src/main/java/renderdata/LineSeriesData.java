package renderdata;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

import charting.ChartAxis;

/**
 * Render data of a line: the y value and the y pixel of each kept point.
 */
public class LineSeriesData extends HitTestData {
    public final DoubleValues yValues = new DoubleValues();
    public final FloatValues yCoords = new FloatValues();

    /** x pixels from the x values, or from the point indexes on a category axis; y pixels from the y values. */
    @Override
    public void toPixels() {
        ChartAxis x = getXChartAxis();
        ChartAxis y = getYChartAxis();
        int n = yValues.size();
        xCoords.setSize(n);
        yCoords.setSize(n);
        for (int i = 0; i < n; i++) {
            xCoords.getItemsArray()[i] = x.toPixel(x.isCategoryAxis() ? indices.get(i) : xValues.get(i));
            yCoords.getItemsArray()[i] = y.toPixel(yValues.get(i));
        }
    }

    @Override
    public void clear() {
        super.clear();
        yValues.clear();
        yCoords.clear();
    }
}
