/*
 * Stores a double minimum and maximum with the double value operations, and rescales them by
 * fractions of the span. The result is kept in order, and a range collapsed onto zero is widened.
 */
package app.chart.data;

import app.math.MathUtil;

import valueops.OperationsRegistry;

public final class DoubleRange extends NumericPointBase {

    @Override
    public final Object clone() {
        return new DoubleRange(this);
    }

    public DoubleRange() {
        this(0.0, 0.0);
    }

    public DoubleRange(DoubleRange other) {
        super(other, OperationsRegistry.DOUBLE_OPERATIONS);
    }

    public DoubleRange(final Double minimum, final Double max) {
        super(minimum, max, OperationsRegistry.DOUBLE_OPERATIONS);
    }

    @Override
    public final boolean isFinite() {
        return MathUtil.isZero((Double) getMin());
    }

    @Override
    public final Range copy() {
        return new DoubleRange(this);
    }

    @Override
    public final void scaleRange(double lowerDelta, double upperDelta) {
        // finite below marks a zero span, not a property of the values themselves.
        double noChange = ((Double) max).doubleValue() - ((Double) min).doubleValue();
        boolean finite = MathUtil.isZero(noChange);
        // When the span is zero, each bound scales by itself. Otherwise both bounds use the span.
        // For min 10, max 20 and factors 0.1, the result is 9 to 21.
        double lowerNewValue = ((Double) min).doubleValue() - lowerDelta * (finite ? ((Double) min).doubleValue() : noChange);
        double upperNewValue = upperDelta * (finite ? ((Double) max).doubleValue() : noChange) + ((Double) max).doubleValue();
        // Keeps lower below upper: for min = max = -5 and factors 0.1, lower is -4.5 and upper
        // -5.5, so they are swapped.
        if (lowerNewValue >= upperNewValue) {
            double tmp = upperNewValue;
            upperNewValue = lowerNewValue;
            lowerNewValue = tmp;
        }
        // A range collapsed onto zero, such as min and max both 0, becomes -1 to 1 so it still has
        // width.
        if (MathUtil.isZero(lowerNewValue - upperNewValue) && MathUtil.isZero(lowerNewValue)) {
            lowerNewValue = -1.0;
            upperNewValue = 1.0;
        }
        setRange(lowerNewValue, upperNewValue);
    }
}
