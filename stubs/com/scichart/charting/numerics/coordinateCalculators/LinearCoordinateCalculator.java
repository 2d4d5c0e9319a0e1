// Stand-in for the SciChart library (com.scichart), which can't be had here.
package com.scichart.charting.numerics.coordinateCalculators;

import charting.ChartAxisBase;

/**
 * Linear coordinate calculator over length pixels for the values min..max. A horizontal axis
 * grows to the right; a vertical one grows upward, so its pixels count down from length. Pixels
 * are in series-area space; offset is the axis' position from that area.
 */
public final class LinearCoordinateCalculator extends ChartAxisBase {
    /** The values are point indexes (a category axis), not the points' x values. */
    public final boolean category;

    public LinearCoordinateCalculator(int length, double min, double max, boolean horizontal, int offset) {
        this(length, min, max, horizontal, offset, false);
    }

    public LinearCoordinateCalculator(int length, double min, double max, boolean horizontal, int offset, boolean category) {
        super(length, min, max, horizontal, false, offset);
        this.category = category;
    }

    @Override
    public float toPixel(double value) {
        double pixel = (value - min) * axisId / (max - min);
        return (float) (autoRange ? pixel : axisId - pixel);
    }

    @Override
    public double toValue(float pixel) {
        double fromMin = autoRange ? pixel : axisId - pixel;
        return min + fromMin * (max - min) / axisId;
    }

    @Override
    public void transform(double[] values, float[] pixels, int count) {
        for (int i = 0; i < count; i++) {
            pixels[i] = toPixel(values[i]);
        }
    }

    @Override
    public boolean isCategoryAxis() {
        return category;
    }
}
