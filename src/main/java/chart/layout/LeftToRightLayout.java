/*
 * Stacks its axis nodes rightward from the left edge and reports their summed width as widthSum,
 * which arrange adds to the minimum plot width and uses as the left inset's width.
 */
package chart.layout;

import java.util.List;

import chart.axis.AxisContext;
import chart.axis.LayoutBounds;

public final class LeftToRightLayout extends OrientedLayout {

    public LeftToRightLayout() {
        super(1);
    }

    /**
     * Anchored at l and spanning t to b; r is not consulted.
     */
    @Override
    public final void layout(int l, int t, int r, int b) {
        stackLeftToRight(l, t, b, (List) this.b);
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
            // Along the row a node takes its width plus its left and top margins, e.g. 30 + 2 + 4
            // = 36.
            rowWidth += sizeWidth + leftSpan + topSpan;
            measurement.rightMax = Math.max(measurement.rightMax, sizing.right);
            measurement.bottomMax = Math.max(measurement.bottomMax, sizing.bottom);
        }

        measurement.widthSum = Math.max(measurement.widthSum, rowWidth);
    }

}
