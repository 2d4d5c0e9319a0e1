/*
 * Layout manager whose width and height calculators share one MeasureCache with other nodes. After
 * the base arrange, it checks every node listed in cache.nodes and calls invalidate on the chart
 * of any node whose calculators disagree with its cache totals.
 */
package chart.measure;

import app.measure.MeasureCache;
import app.util3.Size;
import chart.layout.ChartLayoutManager;

import java.util.Iterator;

public final class MeasureNode extends ChartLayoutManager {
    public final MeasureCache cache;
    public final WidthCalculator widthMeasure;
    public final HeightCalculator heightMeasure;

    public MeasureNode(MeasureCache cache, ChartLayoutManager wrapped, WidthCalculator width, HeightCalculator height) {
        // Takes axes and insets from wrapped, but measures with the given calculators.
        super(width, height, wrapped.topAxis, wrapped.bottomAxis, wrapped.leftInset, wrapped.rightInset, wrapped.topInset, wrapped.bottomInset);
        this.cache = cache;
        this.widthMeasure = width;
        this.heightMeasure = height;
    }

    @Override
    public Size arrange(int width, int height) {

        Size size = super.arrange(width, height);

        // Invalidate every node whose measured size differs from the shared totals
        MeasureNode measure;
        for(Iterator delegate = this.cache.nodes.iterator(); delegate.hasNext(); ) {
            measure = (MeasureNode)delegate.next();
            int measuredWidth = measure.widthMeasure.width;
            MeasureCache nodeCache = measure.cache;
            // Each node is checked against its own cache; a difference in either width or height
            // is enough to invalidate it.
            if(measuredWidth != nodeCache.width || measure.heightMeasure.height != nodeCache.height) {
                measure.chart.invalidate();
            }
        }

        return size;
    }

}
