/*
 * Base for ranges whose bounds are Number objects; it hands them to Range2 as Comparable together
 * with a type's value operations and reads them back as doubles.
 */
package app.chart.data;

import valueops.ValueOperations;

public abstract class NumericPointBase extends Range2 {

    public NumericPointBase(Number min, Number max, final ValueOperations operations) {
        super((Comparable) min, (Comparable) max, operations);
    }

    /**
     * Takes the other range's bounds as they are, with the operations the subclass supplies.
     */
    public NumericPointBase(final NumericPointBase that, final ValueOperations operations) {
        super(that.min, that.max, operations);
    }

    @Override
    public final double getMinDouble() {
        return ((Number) min).doubleValue();
    }

    @Override
    public final double getMaxDouble() {
        return ((Number) max).doubleValue();
    }

}
