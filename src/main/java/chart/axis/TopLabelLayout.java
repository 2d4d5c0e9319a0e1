/*
 * Builds horizontal tick segments, one per position. setOffset turns the offset into the width,
 * and each segment runs from x = width to x = width - offset at y = position - corner.
 */
package chart.axis;

import com.scichart.core.model.FloatValues;

public final class TopLabelLayout extends LabelLayoutBase {

    public TopLabelLayout() {
        super();
    }

    @Override
    public void setOffset(float value) {

        this.width = (int) value;
        this.height = 0;
    }

    @Override
    public void buildSegments(FloatValues values, FloatValues positions, float offset, int width, int height, float corner) {

        buildHorizontalSegments(values, positions, width, width - offset, corner);
    }
}
