/*
 * Integer comparison, subtraction, range ends and conversion for the generic value layer, with
 * arguments cast to Integer and doubles accepted back only when they fit the int range.
 */
package valueops;

public final class IntegerOperations implements ValueOperations {

    @Override
    public Object max(Comparable v1, Comparable v2) {
        Integer leftValue = (Integer) v1;
        Integer rightValue = (Integer) v2;
        // Ties return the right operand, and min does the same.
        return leftValue.intValue() > rightValue.intValue() ? leftValue : rightValue;
    }

    @Override
    public double toDouble(Object value) {
        return ((Integer) value).doubleValue();
    }

    @Override
    public Object fromDouble(double value) {
        // Both bounds are inclusive, and in-range values truncate toward zero: 2147483647.5 lies
        // above the upper bound and yields null, while -7.9 gives -7.
        if (android.support.v4.media.ValueUtils.isFinite(value) && value >= -2.147483648E9d && value <= 2.147483647E9d) {
            return Integer.valueOf((int)value);
        }
        return null;
    }

    @Override
    public Object subtract(Comparable v1, Comparable v2) {
        Integer left = (Integer) v1;
        Integer right = (Integer) v2;
        // Int subtraction wraps on overflow, so Integer.MAX_VALUE - (-1) gives Integer.MIN_VALUE.
        return left.intValue() - right.intValue();
    }

    @Override
    public Object min(Comparable v1, Comparable v2) {
        Integer leftValue = (Integer) v1;
        Integer rightValue = (Integer) v2;
        return leftValue.intValue() < rightValue.intValue() ? leftValue : rightValue;
    }

    @Override
    public Object getMinValue() {
        return Integer.MIN_VALUE;
    }

    @Override
    public Object getZeroValue() {
        return 0;
    }

    @Override
    public Object getMaxValue() {
        return Integer.MAX_VALUE;
    }
}
