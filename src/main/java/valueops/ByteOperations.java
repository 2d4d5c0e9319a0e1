/*
 * Byte comparison, subtraction, range ends and conversion for the generic value layer, with every
 * argument cast to Byte, so a value of any other type throws ClassCastException.
 */
package valueops;

public final class ByteOperations implements ValueOperations {

    @Override
    public Object max(Comparable v1, Comparable v2) {
        Byte leftValue = (Byte) v1;
        Byte rightValue = (Byte) v2;
        // On a tie the right operand is returned, and min behaves the same way.
        return leftValue.byteValue() > rightValue.byteValue() ? leftValue : rightValue;
    }

    @Override
    public double toDouble(Object value) {
        return ((Byte) value).doubleValue();
    }

    @Override
    public Object fromDouble(double value) {
        // Non-finite or out-of-range input yields null instead of a wrapped byte. In-range values
        // truncate toward zero, so 127.9 gives 127 and -3.7 gives -3.
        if (android.support.v4.media.ValueUtils.isFinite(value) && value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            return Byte.valueOf((byte)value);
        } else {
            return null;
        }
    }

    @Override
    public Object subtract(Comparable v1, Comparable v2) {
        Byte left = (Byte) v1;
        Byte right = (Byte) v2;
        // The difference is computed as an int and cast back, so it wraps: 100 - (-100) is 200,
        // which is stored as -56.
        return (byte)(left.byteValue() - right.byteValue());
    }

    @Override
    public Object min(Comparable v1, Comparable v2) {
        Byte leftValue = (Byte) v1;
        Byte rightValue = (Byte) v2;
        return leftValue.byteValue() < rightValue.byteValue() ? leftValue : rightValue;
    }

    @Override
    public Object getMinValue() {
        return Byte.MIN_VALUE;
    }

    @Override
    public Object getZeroValue() {
        return (byte) 0;
    }

    @Override
    public Object getMaxValue() {
        return Byte.MAX_VALUE;
    }
}
