/*
 * A numeric range whose scaleRange widens its bounds by fractions of a base value, in int or short
 * arithmetic. mode decides the boxed type and value operations throughout, and copies keep that
 * type by dispatching on mode to the matching constructor.
 */
package app.chart.data;

import valueops.OperationsRegistry;

// Holds Integer values in mode 0 and Short values in mode 1
public final class ScalablePoint extends NumericPointBase {
    public int mode;

    // Zero point: mode 1 holds Short values, any other mode Integer values
    public ScalablePoint(int mode)
    {
        super(mode != 1 ? (Number) 0 : (Number) (short) 0,
                mode != 1 ? (Number) 0 : (Number) (short) 0,
                mode != 1 ? OperationsRegistry.INTEGER_OPERATIONS : OperationsRegistry.SHORT_OPERATIONS);
        // Any mode other than 1 is stored as 0, so scaleRange and copy only ever see these two
        // values.
        this.mode = mode != 1 ? 0 : 1;
    }

    public ScalablePoint(Short min, Short max)
    {
        super(min, max, OperationsRegistry.SHORT_OPERATIONS);
        this.mode = 1;
    }

    public ScalablePoint(Integer min, Integer max)
    {
        super(min, max, OperationsRegistry.INTEGER_OPERATIONS);
        this.mode = 0;
    }

    @Override
    public final void scaleRange(double min, double max) {
        switch (this.mode) {
            case 0: {
                // Each bound shifts by its factor times getMin(), or times the bound itself when
                // getMin() is zero; the product is truncated to int before it is subtracted or
                // added.
                int low = (Integer) getMin();
                int newMin = ((Integer) this.min).intValue()
                        - (int) ((low == 0 ? (double) ((Integer) this.min).intValue() : low) * min);
                int newMax = ((Integer) this.max).intValue()
                        + (int) ((low == 0 ? (double) ((Integer) this.max).intValue() : low) * max);

                setRange(newMin, newMax);
                return;
            }

            default: { // short
                short low = (Short) getMin();
                // Computed in double, then cast to int and then to short, so a result outside the
                // short range keeps only its low 16 bits; a max of 32767 grown by 1 becomes
                // -32768.
                short newMin = (short) (int) (((Short) this.min).shortValue()
                        - (low == 0 ? (double) ((Short) this.min).shortValue() : low) * min);
                double oldMax = ((Short) this.max).shortValue();
                short newMax = (short) (int) ((low == 0 ? (double) ((Short) this.max).shortValue() : low) * max
                        + oldMax);

                setRange(newMin, newMax);
                return;
            }
        }
    }



    /**
     * Builds an Integer copy whatever the source's mode; copy calls it only for mode 0.
     */
    public ScalablePoint(ScalablePoint that) {
        super(that, OperationsRegistry.INTEGER_OPERATIONS);
        this.mode = 0;
    }

    /**
     * The int argument only selects this overload, which builds a Short copy.
     */
    public ScalablePoint(ScalablePoint that, int fake)
    {
        super(that, OperationsRegistry.SHORT_OPERATIONS);
        this.mode = 1;
    }

    @Override
    public final Object clone()
    {
        switch (this.mode) {
            case 0: return copy();
            default: return copy();
        }
    }

    @Override
    public final Range copy()
    {
        // Dispatches on mode so the copy keeps the same boxed type and operations.
        switch (this.mode) {
            case 0: return new ScalablePoint(this);
            default: return new ScalablePoint(this, 0);
        }
    }

}
