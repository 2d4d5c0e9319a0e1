/*
 * Base for panels that stack axis nodes in one direction, holding the orientation given to every
 * node added to them. The four static helpers walk a node list and read each node's LayoutBounds.
 * Each node gets its width plus two margins along the stack and the full span across it, and the
 * running edge then moves past that whole extent.
 */
package chart.layout;

import androidx.lifecycle.ChartPartBase;

import java.util.List;

import chart.axis.AxisContext;
import chart.axis.LayoutBounds;

public abstract class OrientedLayout extends ChartPartBase {

    public final int orientation;

    public OrientedLayout(int orientation) {
        super(2);
        this.orientation = orientation;
    }

    @Override
    public final void addAxis(AxisContext component) {
        // The node's orientation is set only after super.addAxis(component) has run on it.
        super.addAxis(component);

        final int orientation;

        // Any orientation other than 0 maps to 1, so nodes only ever receive 0 or 1.
        switch (this.orientation) {
            case 0:
                orientation = 0;
                break;
            default:
                orientation = 1;
                break;
        }

        component.setOrientation(orientation);
    }

    /**
     * Stacks upward from b: with b = 100, width 20, right 3 and bottom 5, top = 72, the node spans
     * 75 to 95, and the next node stacks from 72.
     */
    public static void stackBottomUp(int l, int b, int r, List<?> nodes) {
        for (int i = 0, count = nodes.size(); i < count; i++) {
            AxisContext n = (AxisContext) nodes.get(i);
            LayoutBounds s = n.getRenderer();
            int width = s.width;

            int l1 = s.right;
            int near = s.bottom;

            int top = b - width - near - l1;

            n.layout(l, top + l1, r, b - near);
            b = top;
        }
    }

    /**
     * Stacks leftward from r: with r = 100, width 30, left 2 and top 4, the node spans 66 to 96,
     * and r becomes 64.
     */
    public static void stackRightToLeft(int r, int t, int b, List<?> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            AxisContext n = (AxisContext) nodes.get(i);
            LayoutBounds s = n.getRenderer();
            int width = s.width;
            int top = s.left;
            int near = s.top;

            int left = r - width - top - near;

            n.layout(left + top, t, r - near, b);
            r = left;
        }
    }

    /**
     * With l = 10, width 30, left 2 and top 4, the node spans 12 to 42, and l advances to 46.
     */
    public static void stackLeftToRight(int l, int t, int b, List<?> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            AxisContext n = (AxisContext) nodes.get(i);
            LayoutBounds s = n.getRenderer();
            int width = s.width;
            int left = s.left;

            int top = s.top;

            int right = l + width + left + top;

            n.layout(l + left, t, right - top, b);
            l = right;
        }
    }

    /**
     * With t = 0, width 20, right 3 and bottom 5, the node spans 3 to 23, and t advances to 28.
     */
    public static void stackTopDown(int l, int t, int r, List<?> nodes) {
        for (int i = 0, count = nodes.size(); i < count; i++) {
            AxisContext n = (AxisContext) nodes.get(i);
            LayoutBounds s = n.getRenderer();
            int width = s.width;
            int right = s.right;
            int near = s.bottom;

            int bottom = t + width + near + right;

            n.layout(l, t + right, r, bottom - near);
            t = bottom;
        }
    }

}
