/*
 * Builds vertical tick segments, one per position. setOffset turns the offset into the height, and
 * each segment runs from y 0 to y = offset at x = position - corner.
 */
package chart.axis;

import com.scichart.core.model.FloatValues;

public final class BottomLabelLayout extends LabelLayoutBase {

    public BottomLabelLayout() {
        super();
    }

    @Override
    public void setOffset(float value) {

        this.width = 0;
        this.height = (int) value;
    }

    @Override
    public void buildSegments(FloatValues values, FloatValues positions, float offset, int width, int height, float corner) {

        buildVerticalSegments(values, positions, 0, offset, corner);
    }
}
