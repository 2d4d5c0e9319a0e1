/*
 * Short comparison, subtraction, range ends and conversion for the generic value layer, with
 * arguments cast to Short and doubles accepted back only inside the short range.
 */
package valueops;

public final class ShortOperations implements ValueOperations {

    @Override
    public Object max(Comparable v1, Comparable v2) {
        Short leftValue = (Short) v1;
        Short rightValue = (Short) v2;
        // Ties return the right operand, and min does the same.
        return leftValue.shortValue() > rightValue.shortValue() ? leftValue : rightValue;
    }

    @Override
    public double toDouble(Object value) {
        return ((Short) value).doubleValue();
    }

    @Override
    public Object fromDouble(double value) {
        // NaN or -40000.0 yields null, while 12.7 truncates to 12.
        if (android.support.v4.media.ValueUtils.isFinite(value) && value >= -32768.0d && value <= 32767.0d) {
            return Short.valueOf((short)value);
        }
        return null;
    }

    @Override
    public Object subtract(Comparable v1, Comparable v2) {
        Short left = (Short) v1;
        Short right = (Short) v2;
        // The difference is computed as an int and cast back, so it wraps: 30000 - (-30000) is
        // 60000, which is stored as -5536.
        return (short)(left.shortValue() - right.shortValue());
    }

    @Override
    public Object min(Comparable v1, Comparable v2) {
        Short leftValue = (Short) v1;
        Short rightValue = (Short) v2;
        return leftValue.shortValue() < rightValue.shortValue() ? leftValue : rightValue;
    }

    @Override
    public Object getMinValue() {
        return Short.MIN_VALUE;
    }

    @Override
    public Object getZeroValue() {
        return (short) 0;
    }

    @Override
    public Object getMaxValue() {
        return Short.MAX_VALUE;
    }
}
