/*
 * Stacks axis nodes top-down; variant only chooses which LayoutMeasure field receives the summed
 * height. Variant 0 writes bottomMax, the band below the plot in arrange. Any other value writes
 * heightSumAlt, which arrange adds to the minimum plot height and uses as the top inset's depth.
 */
package chart.layout;

import java.util.List;

import chart.axis.AxisContext;
import chart.axis.LayoutBounds;

public final class SwitchableLayout extends OrientedLayout {

    public final int variant;

    public SwitchableLayout(int variant) {
        super(0);
        this.variant = variant;
    }

    /**
     * Both branches stack downward from t, so layout does not depend on variant; this.b is needed
     * because parameter b shadows the field.
     */
    @Override
    public final void layout(int l, int t, int r, int b) {
        switch (variant) {
            case 0:
                stackTopDown(l, t, r, (List) this.b);
                break;
            default:
                stackTopDown(l, t, r, (List) this.b);
                break;
        }
    }

    @Override
    public final void measure(int width, int height, LayoutMeasure measurement) {
        switch (variant) {
            case 0: {
                int heightAccum = 0;

                for (int i = 0, nodeCount = ((List) b).size(); i < nodeCount; i++) {
                    AxisContext node = (AxisContext) ((List) b).get(i);
                    node.reset();
                    LayoutBounds sizing = node.getRenderer();
                    int sizeWidth = sizing.width;
                    int top = sizing.right;
                    int bottom = sizing.bottom;
                    // Each node adds its width plus its right and bottom margins, e.g. 20 + 3 + 5
                    // = 28; its left and top margins only raise leftMax and topMax, the bands
                    // beside the plot in arrange.
                    heightAccum += sizeWidth + top + bottom;
                    measurement.leftMax = Math.max(measurement.leftMax, sizing.left);
                    measurement.topMax = Math.max(measurement.topMax, sizing.top);
                }

                measurement.bottomMax = Math.max(measurement.bottomMax, heightAccum);
                break;
            }
            default: {
                int heightAccum = 0;

                for (int i = 0, nodeCount = ((List) b).size(); i < nodeCount; i++) {
                    AxisContext node = (AxisContext) ((List) b).get(i);
                    node.reset();
                    LayoutBounds sizing = node.getRenderer();
                    int sizeWidth = sizing.width;
                    int top = sizing.right;
                    int bottom = sizing.bottom;
                    heightAccum += sizeWidth + top + bottom;
                    measurement.leftMax = Math.max(measurement.leftMax, sizing.left);
                    measurement.topMax = Math.max(measurement.topMax, sizing.top);
                }

                // Same sum as variant 0, but kept in heightSumAlt, and, as elsewhere, the larger
                // of the stored and new values wins.
                measurement.heightSumAlt = Math.max(measurement.heightSumAlt, heightAccum);
                break;
            }
        }
    }

}
