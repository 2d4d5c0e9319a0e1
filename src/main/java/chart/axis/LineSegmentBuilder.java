package chart.axis;

import com.scichart.core.model.FloatValues;

/**
 * Turns tick positions into the line points of grid lines and the segments of grid bands.
 */
public interface LineSegmentBuilder {
    void appendPoints(FloatValues points, FloatValues values, int width);

    void appendSegments(FloatValues segments, FloatValues values, int width, boolean draw, AxisContext axisContext);
}
