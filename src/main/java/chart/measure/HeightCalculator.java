/*
 * Row layout that shares its measured top extent through a MeasureCache. After the base measure,
 * it records measure.topMax under itself in cache.heights and stores the sumValues result in
 * cache.height.
 */
package chart.measure;

import app.measure.MeasureCache;

import java.util.HashMap;

import chart.layout.LayoutMeasure;
import chart.layout.LeftToRightRowLayout;

public final class HeightCalculator extends LeftToRightRowLayout {
    public int height;
    public final MeasureCache cache;

    public HeightCalculator(MeasureCache cache) {
        this.cache = cache;
    }

    @Override
    public void measure(int width, int height, LayoutMeasure measure) {
        super.measure(width, height, measure);
        int measuredHeight = measure.topMax;
        HashMap items = this.cache.heights;
        // The entry is keyed by this calculator, so re-measuring replaces its earlier height
        // instead of adding another one.
        items.put(this, measuredHeight);
        int total = MeasureCache.sumValues(items);
        this.cache.height = total;
        // Takes the larger of its own height and the cached total and writes it back into topMax
        // for the layout.
        this.height = Math.max(measure.topMax, total);
        measure.topMax = this.height;
    }
}
