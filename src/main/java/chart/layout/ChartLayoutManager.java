/*
 * Lays out a chart: eight panels, four bands around the plot and four insets inside it, are
 * measured into one shared LayoutMeasure. The plot rectangle is then derived from the padding and
 * those bands, and each surface, band and inset gets its rectangle. addChild and removeChild move
 * axes in and out of panels chosen by panelFor. Until attach runs, arrange returns Size.ZERO and
 * panelFor returns null.
 */
package chart.layout;

import androidx.lifecycle.ChartPartBase;


import java.util.List;

import chart.axis.AxisContext;

import app.chart2.ChartSurface;

import app.util3.Size;

import component.ComponentHost;

public class ChartLayoutManager implements ChartLayout {

    public final ChartPartBase leftAxis;
    public final ChartPartBase rightAxis;
    public final ChartPartBase topAxis;
    public final ChartPartBase bottomAxis;
    public final ChartPartBase leftInset;
    public final ChartPartBase rightInset;
    public final ChartPartBase topInset;
    public final ChartPartBase bottomInset;

    /**
     * Cleared in a finally after every arrange, even one that throws, because measure calls only
     * raise its fields with Math.max and stale maxima would otherwise carry into the next pass.
     */
    public final LayoutMeasure measurement = new LayoutMeasure();

    public ChartSurface chart;
    public boolean attached;
    public ComponentHost host;

    public ChartLayoutManager(
            ChartPartBase leftAxis,
            ChartPartBase rightAxis,
            ChartPartBase topAxis,
            ChartPartBase bottomAxis,
            ChartPartBase leftInset,
            ChartPartBase rightInset,
            ChartPartBase topInset,
            ChartPartBase bottomInset
    ){
        this.leftAxis = leftAxis;
        this.rightAxis = rightAxis;
        this.topAxis = topAxis;
        this.bottomAxis = bottomAxis;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
    }

    @Override
    public Size arrange(
            int width,
            int height
    ) {
        if (!this.attached) return Size.ZERO;

        ChartSurface chart = this.chart;

        ChartPartBase topAxis = this.topAxis;
        ChartPartBase bottomAxis = this.bottomAxis;

        ChartPartBase leftAxis = this.leftAxis;
        ChartPartBase rightAxis = this.rightAxis;

        ChartPartBase leftInset = this.leftInset;
        ChartPartBase rightInset = this.rightInset;

        ChartPartBase topInset = this.topInset;
        ChartPartBase bottomInset = this.bottomInset;

        LayoutMeasure measure = this.measurement;

        int renderedWidth;
        int renderedHeight;

        int paddingHorizontal = chart.getPaddingRight();
        int paddingVertical = chart.getPaddingLeft();

        int paddingTop = chart.getPaddingTop();
        int paddingBottom = chart.getPaddingBottom();

        // l and t are the space inside the padding, e.g. width 500 with left and right paddings of
        // 10 gives l = 480; every panel is measured against them.
        int l = width - paddingVertical - paddingHorizontal;
        int t = height - paddingTop - paddingBottom;

        try {
            topAxis.measure(l, t, measure);
            bottomAxis.measure(l, t, measure);
            leftAxis.measure(l, t, measure);
            rightAxis.measure(l, t, measure);
            leftInset.measure(l, t, measure);
            rightInset.measure(l, t, measure);
            topInset.measure(l, t, measure);
            bottomInset.measure(l, t, measure);

            // The plot area never shrinks below the inner panels or 10 pixels
            int measuredWidth = Math.max(measure.widthSum + measure.widthSumAlt, 10);
            int measuredHeight = Math.max(measure.heightSumAlt + measure.heightSum, 10);

            // The plot gets what the side bands leave: with l = 480, leftMax 40 and topMax 30 it
            // is 410 wide, but if widthSum + widthSumAlt is 450 it widens to 450 regardless of l.
            renderedWidth = l - measure.leftMax - measure.topMax;
            renderedHeight = t - measure.rightMax - measure.bottomMax;

            if (renderedWidth < measuredWidth) renderedWidth = measuredWidth;
            if (renderedHeight < measuredHeight) renderedHeight = measuredHeight;


            // startX and startY are the plot's top-left corner, one band in from the padding; with
            // left padding 10 and width 410, startX = 50, r1 = 460 and right = 490.
            int startX = paddingVertical + measure.leftMax;
            int r1 = startX + renderedWidth;
            int right = r1 + measure.topMax;

            int startY = paddingTop + measure.rightMax;
            int b1 = startY + renderedHeight;
            int bottom = b1 + measure.bottomMax;

            chart.getRenderableSeriesArea().layout(startX, startY, r1, b1);
            chart.getAnnotationSurface().layout(startX, startY, r1, b1);
            chart.getModifierSurface().layout(startX, startY, r1, b1);

            // Each axis band runs along one side of the plot, from the plot edge out to the
            // padding on the left and top, or out to the measured band edge on the right and
            // bottom.
            leftAxis.layout(paddingVertical, startY, startX, b1);
            rightAxis.layout(r1, startY, right, b1);
            topAxis.layout(startX, paddingTop, r1, startY);
            bottomAxis.layout(startX, b1, r1, bottom);

            // Insets sit inside the plot against their own edge, each as deep as its measured sum;
            // the right inset ends at r1, the same value as startX + renderedWidth.
            int r2 = startX + measure.widthSum;
            int l1 = r1 - measure.widthSumAlt;

            int b2 = startY + measure.heightSumAlt;
            int t1 = b1 - measure.heightSum;

            leftInset.layout(startX, startY, r2, b1);
            rightInset.layout(l1, startY, startX + renderedWidth, b1);
            topInset.layout(startX, startY, startX + renderedWidth, b2);
            bottomInset.layout(startX, t1, startX + renderedWidth, b1);

            renderedHeight = b1 - startY;
            renderedWidth = r1 - startX;
            return new Size(renderedWidth, renderedHeight);
        } finally {
            measure.clear();
        }
    }

    /**
     * Caches the host and its ChartSurface service; arrange reads padding and plot surfaces from
     * that chart, and addChild attaches axes to that host.
     */
    @Override
    public final void attach(ComponentHost component) {
        this.host = component;
        this.chart = (ChartSurface) component.getService(ChartSurface.class);
        this.attached = true;
    }

    @Override
    public final boolean isAttached() {
        return this.attached;
    }

    /**
     * When panelFor yields null, as before attach or for a tick count above 5 or below 0, the axis
     * joins no panel but is still attached and gets its labels flag.
     */
    public final void addChild(
            AxisContext axis,
            boolean inside
    ) {
        // The panel is chosen using this method's argument as inside and the axis's flipped flag,
        // matching the lookup in removeChild once the labels-visible flag is set below.
        ChartPartBase layout = this.panelFor(
                axis.getMajorTickCount(),
                inside,
                axis.isFlipped()
        );

        if (layout != null) {
            layout.addAxis(axis);
        }

        axis.attach(host);
        axis.setLabelsVisible(inside);
    }

    /**
     * The tick count and flipped flag must be the same as when addChild ran, or another panel is
     * searched, List.remove finds nothing, and the axis stays listed in its old panel while still
     * being detached.
     */
    public final void removeChild(AxisContext axis) {
        ChartPartBase layout = this.panelFor(
                axis.getMajorTickCount(),
                axis.isLabelsVisible(),
                axis.isFlipped()
        );

        if (layout != null) {
            ((List) layout.b).remove(axis);
        }

        axis.detach();
    }

    /**
     * Maps 1 to 4 onto right, left, top and bottom, taking the inset set when inside is true and
     * the axis set otherwise; 5 picks bottom when flipped and right when not, so type 5, flipped
     * and inside gives bottomInset.
     */
    public final ChartPartBase panelFor(
            int type,
            boolean inside,
            boolean flipped
    ) {
        // A detached manager answers null before the type is checked, so even type 0 does not
        // throw here.
        if (this.chart == null) return null;

        // type is 1-based; 0 is not a valid value
        if (type == 0) throw new NullPointerException();

        ChartPartBase panel = null;

        if (!inside) {
            switch (type) {
                case 1:
                    panel = this.rightAxis;
                    break;
                case 2:
                    panel = this.leftAxis;
                    break;
                case 3:
                    panel = this.topAxis;
                    break;
                case 4:
                    panel = this.bottomAxis;
                    break;
                case 5:
                    panel = flipped ? this.bottomAxis : this.rightAxis;
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    panel = this.rightInset;
                    break;
                case 2:
                    panel = this.leftInset;
                    break;
                case 3:
                    panel = this.topInset;
                    break;
                case 4:
                    panel = this.bottomInset;
                    break;
                case 5:
                    panel = flipped ? this.bottomInset : this.rightInset;
                    break;
            }
        }

        return panel;
    }

    @Override
    public final void detach() {
        this.chart = null;
        this.host = null;
        this.attached = false;
    }

}
