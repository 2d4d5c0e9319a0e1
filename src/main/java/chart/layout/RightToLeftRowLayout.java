/*
 * Stacks its axis nodes leftward from the right edge and reports their summed width as
 * widthSumAlt, which arrange adds to the minimum plot width and uses as the right inset's width.
 */
package chart.layout;

import java.util.List;

import chart.axis.AxisContext;
import chart.axis.LayoutBounds;

public final class RightToLeftRowLayout extends OrientedLayout {

    public RightToLeftRowLayout() {
        super(1);
    }

    /**
     * Anchored at r; l is not consulted.
     */
    @Override
    public final void layout(int l, int t, int r, int b) {
        stackRightToLeft(r, t, b, (List) this.b);
    }

    @Override
    public final void measure(int width, int height, LayoutMeasure measurement) {
        int rowWidth = 0;

        for (int i = 0, nodeCount = ((List) b).size(); i < nodeCount; i++) {
            AxisContext node = (AxisContext) ((List) b).get(i);
            node.reset();
            LayoutBounds sizing = node.getRenderer();
            int sizeWidth = sizing.width;
            int leftSpan = sizing.left;
            int topSpan = sizing.top;
            // Each node adds its width plus its left and top margins, e.g. 30 + 2 + 4 = 36.
            rowWidth += sizeWidth + leftSpan + topSpan;
            measurement.rightMax = Math.max(measurement.rightMax, sizing.right);
            measurement.bottomMax = Math.max(measurement.bottomMax, sizing.bottom);
        }

        measurement.widthSumAlt = Math.max(measurement.widthSumAlt, rowWidth);
    }

}
