/*
 * Range of two long bounds whose scaleRange widens them by fractions of a base value, using the
 * long operations from OperationsRegistry.
 */
package app.chart.data;

import valueops.OperationsRegistry;

public final class LongScalablePoint extends NumericPointBase {

    public LongScalablePoint() {
        super(0L, 0L, OperationsRegistry.LONG_OPERATIONS);
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    @Override
    public final Range copy() {
        return new LongScalablePoint(this);
    }

    public LongScalablePoint(final LongScalablePoint that) {
        super(that, OperationsRegistry.LONG_OPERATIONS);
    }

    /**
     * Each bound moves by its factor times getMin(), or times the bound itself when getMin() is
     * zero, truncated toward zero; with getMin() 10, bounds 10 to 50 and factors 0.1 and 0.2, the
     * result is 9 to 52.
     */
    @Override
    public final void scaleRange(double min, double max)
    {
        final long low = (Long) getMin();

        final long min2 = (Long) this.min - (long) ((low == 0L ? (double) ((Long) this.min).longValue() : low) * min);
        final long max2 = (Long) this.max + (long) ((low == 0L ? ((Long) this.max).longValue() : low) * max);

        setRange(min2, max2);
    }
}
