/*
 * Long comparison, subtraction, range ends and conversion for the generic value layer, with
 * arguments cast to Long and doubles accepted back only strictly inside the long range.
 */
package valueops;

public final class LongOperations implements ValueOperations {

    @Override
    public Object max(Comparable v1, Comparable v2) {
        Long leftValue = (Long) v1;
        Long rightValue = (Long) v2;
        return leftValue.longValue() > rightValue.longValue() ? leftValue : rightValue;
    }

    @Override
    public double toDouble(Object value) {
        // Longs above 2^53 can lose precision here; for example, 2^53 + 1 converts to 2^53.
        return ((Long) value).doubleValue();
    }

    @Override
    public Object fromDouble(double value) {
        // Both bounds equal plus or minus 2^63 as doubles, because Long.MAX_VALUE rounds up to
        // 2^63 when converted. Since the comparisons are strict, a double of exactly 2^63 or -2^63
        // yields null.
        if (android.support.v4.media.ValueUtils.isFinite(value) && value > -9.223372036854776E18d && value < 9.223372036854776E18d) {
            return Long.valueOf((long)value);
        }
        return null;
    }

    @Override
    public Object subtract(Comparable v1, Comparable v2) {
        Long left = (Long) v1;
        Long right = (Long) v2;
        // Long subtraction wraps on overflow, so Long.MIN_VALUE - 1 gives Long.MAX_VALUE.
        return left.longValue() - right.longValue();
    }

    @Override
    public Object min(Comparable v1, Comparable v2) {
        Long leftValue = (Long) v1;
        Long rightValue = (Long) v2;
        return leftValue.longValue() < rightValue.longValue() ? leftValue : rightValue;
    }

    @Override
    public Object getMinValue() {
        return Long.MIN_VALUE;
    }

    @Override
    public Object getZeroValue() {
        return 0L;
    }

    @Override
    public Object getMaxValue() {
        return Long.MAX_VALUE;
    }
}
