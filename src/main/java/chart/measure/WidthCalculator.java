/*
 * Right-to-left layout that shares its measured left extent through a MeasureCache. After the base
 * measure, it records measure.leftMax under itself in cache.widths and stores the sumValues result
 * in cache.width.
 */
package chart.measure;

import app.measure.MeasureCache;

import java.util.HashMap;

import chart.layout.LayoutMeasure;
import chart.layout.RightToLeftLayout;

public final class WidthCalculator extends RightToLeftLayout {
    public int width;
    public final MeasureCache cache;

    public WidthCalculator(MeasureCache cache) {
        this.cache = cache;
    }

    @Override
    public void measure(int width, int height, LayoutMeasure measure) {
        super.measure(width, height, measure);
        int measuredWidth = measure.leftMax;
        HashMap items = this.cache.widths;
        // The entry is keyed by this calculator, so re-measuring replaces its earlier width
        // instead of adding another one.
        items.put(this, measuredWidth);

        int total = MeasureCache.sumValues(items);
        this.cache.width = total;
        // Takes the larger of its own width and the cached total and writes it back into leftMax
        // for the layout.
        this.width = Math.max(measure.leftMax, total);
        measure.leftMax = this.width;
    }
}
