/*
 * Double comparison, subtraction and conversion for the generic value layer, where min and max
 * skip NaN, conversions pass values through unchanged, and the range ends are plus and minus
 * Double.MAX_VALUE.
 */
package valueops;

public final class DoubleOperations implements ValueOperations {

    @Override
    public Object getMinValue() {
        // Double.MIN_VALUE is the smallest positive double, so the negated maximum is used as the
        // lowest finite value.
        return -Double.MAX_VALUE;
    }

    // A NaN operand is skipped in favour of the other value.
    @Override
    public Object min(Comparable v1, Comparable v2) {
        Double leftValue = (Double) v1;
        Double rightValue = (Double) v2;
        // When both operands are NaN the right one comes back. On a tie the right one also wins,
        // so min(2.0, 2.0) returns rightValue.
        return Double.isNaN(leftValue.doubleValue()) ? rightValue : Double.isNaN(rightValue.doubleValue()) ? leftValue : leftValue.doubleValue() >= rightValue.doubleValue() ? rightValue : leftValue;
    }

    // A NaN operand is skipped in favour of the other value.
    @Override
    public Object max(Comparable v1, Comparable v2) {
        Double leftValue = (Double) v1;
        Double rightValue = (Double) v2;
        return Double.isNaN(leftValue.doubleValue()) ? rightValue : Double.isNaN(rightValue.doubleValue()) ? leftValue : leftValue.doubleValue() <= rightValue.doubleValue() ? rightValue : leftValue;
    }

    @Override
    public Object subtract(Comparable v1, Comparable v2) {
        Double left = (Double) v1;
        Double right = (Double) v2;
        return left - right;
    }

    @Override
    public double toDouble(Object value) {
        return ((Double) value).doubleValue();
    }

    @Override
    public Object fromDouble(double value) {
        // There is no range check, so NaN and infinities come back as Double, whereas the integral
        // types return null for them.
        return value;
    }

    @Override
    public Object getZeroValue() {
        return 0.0d;
    }

    @Override
    public Object getMaxValue() {
        return Double.MAX_VALUE;
    }
}
