/*
 * Base for axes whose id, range, grid-line count and flags are fixed at construction. Subclasses
 * supply the value and pixel conversions, and shiftRange combines them to pan a Range. The native
 * charting library is requested once when the class loads, and a load failure is swallowed, so the
 * class still initializes without it.
 */
package charting;

import app.chart.data.Range;

import util.NativeLoader;

/**
 * Abstract base implementation of {@link ChartAxis}. Holds the members that all
 * subclasses have in common and implements the methods of {@link ChartAxis}
 * that only depend on them.
 */
abstract public class ChartAxisBase implements ChartAxis {

    static {
        try {
            NativeLoader.loadNative("charting");
        } catch (UnsatisfiedLinkError ignored) {
            ;
        }

    }

    public final int axisId;
    public final double max;
    public final double min;
    public final int gridLines;
    public final boolean autoRange;
    public final boolean inverted;
    /**
     * Neither the order of min and max nor their relation to each other is checked.
     */
    public ChartAxisBase(int axisId, double min, double max, boolean autoRange, boolean inverted, int gridLines) {
        this.autoRange = autoRange;
        this.inverted = inverted;
        this.gridLines = gridLines;
        this.axisId = axisId;
        this.min = min;
        this.max = max;
    }

    @Override
    public final double getMax() {
        return this.max;
    }

    @Override
    public final double getMin() {
        return this.min;
    }

    @Override
    public final boolean isAutoRange() {
        return this.autoRange;
    }

    @Override
    public final int getAxisId() {
        return this.axisId;
    }

    @Override
    public final int getGridLines() {
        return this.gridLines;
    }

    @Override
    public final void shiftRange(Range range, float pixelDelta) {
        // Subtracting toValue(0) leaves only the value distance spanned by pixelDelta. For
        // example, if toValue(0) is 10 and toValue(50) is 15, a 50-pixel shift moves both ends by
        // 5, or by -5 when inverted.
        double zeroPixel = this.toValue(0.0F);
        double pixelAsValue = this.toValue(pixelDelta) - zeroPixel;
        if (this.inverted) {
            pixelAsValue = -pixelAsValue;
        }
        range.shift(range.getMinDouble() + pixelAsValue, range.getMaxDouble() + pixelAsValue);
    }
}
