/*
 * Declares an axis that converts between data values and pixels, exposes its range and settings,
 * and shifts a Range by pixels.
 */
package charting;

import app.chart.data.Range;

public interface ChartAxis {
    double getMax();

    double getMin();

    double toValue(float pixel);

    boolean isAutoRange();

    void transform(double[] values, float[] pixels, int count);

    int getAxisId();

    int getGridLines();

    float toPixel(double value);

    boolean isCategoryAxis();

    void shiftRange(Range range, float pixelDelta);
}
