package app.chart.data;

import valueops.OperationsRegistry;

/**
 * Range with int bounds; it counts as valid only when both bounds are non-negative.
 */
public final class IntegerRange extends NumericPointBase {
    /**
     * Instantiates IntegerRange
     */
    public IntegerRange() {
        super(0, 0, OperationsRegistry.INTEGER_OPERATIONS);
    }

    public IntegerRange(IntegerRange range) {
        super(range, OperationsRegistry.INTEGER_OPERATIONS);
    }

    /**
     * Special method to scale a range using factors
     *
     * @param negativeFactor The factor to apply to the minimum value
     * @param positiveFactor The factor to apply to the maximum value
     */
    @Override
    public final void scaleRange(double negativeFactor, double positiveFactor) {
        int min = (Integer) getMin();
        boolean finite = isFinite();

        // Each bound moves outward by its factor times itself, or times getMin() when not finite;
        // the int casts truncate toward zero. Example: 10..20 with factors 0.1 gives 9..22.
        int diffMin = ((Integer) this.min - (int) (negativeFactor * (finite ? (Integer) this.min : min)));
        int diffMax = ((Integer) this.max + (int) (positiveFactor * (finite ? (Integer) this.max : min)));

        // Swaps the bounds if scaling left them crossed or equal.
        if (diffMin >= diffMax) {
            int temp = diffMin;
            diffMin = diffMax;
            diffMax = temp;
        }

        setRange(diffMin, diffMax);
    }

    @Override
    public final boolean isValid() {
        return super.isValid() && ((Integer) min >= 0 && (Integer) max >= 0);
    }

    @Override
    public final Object clone() {
        return new IntegerRange(this);
    }

    @Override
    public final Range copy() {
        return new IntegerRange(this);
    }
}
