/*
 * Stacks its axis nodes upward from the bottom edge and reports their summed height as heightSum,
 * which arrange adds to the minimum plot height and uses as the bottom inset's depth.
 */
package chart.layout;

import java.util.List;

import chart.axis.AxisContext;
import chart.axis.LayoutBounds;

public final class BottomUpLayout extends OrientedLayout {

    public BottomUpLayout() {
        super(0);
    }

    /**
     * this.b is needed because parameter b shadows the field.
     */
    @Override
    public final void layout(int l, int t, int r, int b) {
        stackBottomUp(l, b, r, (List) this.b);
    }

    @Override
    public final void measure(int width, int height, LayoutMeasure measurement) {
        int bottomHeight = 0;

        for (int i = 0, nodeCount = ((List) b).size(); i < nodeCount; i++) {
            AxisContext node = (AxisContext) ((List) b).get(i);
            node.reset();
            LayoutBounds sizing = node.getRenderer();
            int sizeWidth = sizing.width;
            int top = sizing.right;
            int bottom = sizing.bottom;
            bottomHeight += sizeWidth + top + bottom;
            measurement.leftMax = Math.max(measurement.leftMax, sizing.left);
            measurement.topMax = Math.max(measurement.topMax, sizing.top);
        }

        // Math.max, not +=, so if another panel also writes heightSum in the same pass, the larger
        // sum wins.
        measurement.heightSum = Math.max(measurement.heightSum, bottomHeight);
    }

}
