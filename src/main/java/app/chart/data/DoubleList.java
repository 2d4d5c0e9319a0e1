package app.chart.data;

import valueops.OperationsRegistry;

/**
 * A range of Float values; DoubleListFactory makes them for float series.
 */
public final class DoubleList extends NumericPointBase {
    public DoubleList() {
        super(0f, 0f, OperationsRegistry.FLOAT_OPERATIONS);
    }

    public DoubleList(DoubleList other) {
        super(other, OperationsRegistry.FLOAT_OPERATIONS);
    }

    @Override
    public final Object clone() {
        return new DoubleList(this);
    }

    @Override
    public final Range copy() {
        return new DoubleList(this);
    }

    /**
     * As the other ranges: each bound moves out by its factor times itself, or times the minimum
     * when the range is not finite, and crossed bounds are swapped.
     */
    @Override
    public final void scaleRange(double negativeFactor, double positiveFactor) {
        float low = (Float) getMin();
        boolean finite = isFinite();
        float newMin = (float) ((Float) min - negativeFactor * (finite ? (Float) min : low));
        float newMax = (float) ((Float) max + positiveFactor * (finite ? (Float) max : low));
        if (newMin >= newMax) {
            float swap = newMin;
            newMin = newMax;
            newMax = swap;
        }
        setRange(newMin, newMax);
    }
}
