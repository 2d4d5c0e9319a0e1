/*
 * Float comparison, subtraction and conversion for the generic value layer, where min and max skip
 * NaN and fromDouble returns null for anything that cannot become a finite float.
 */
package valueops;

public final class FloatOperations implements ValueOperations {

    // A NaN operand is skipped in favour of the other value.
    @Override
    public Object min(Comparable v1, Comparable v2) {
        Float leftValue = (Float) v1;
        Float rightValue = (Float) v2;
        // When both operands are NaN the right one is returned, and ties also return the right
        // one.
        return Float.isNaN(leftValue.floatValue()) ? rightValue : Float.isNaN(rightValue.floatValue()) ? leftValue : leftValue.floatValue() >= rightValue.floatValue() ? rightValue : leftValue;
    }

    // A NaN operand is skipped in favour of the other value.
    @Override
    public Object max(Comparable v1, Comparable v2) {
        Float leftValue = (Float) v1;
        Float rightValue = (Float) v2;
        return Float.isNaN(leftValue.floatValue()) ? rightValue : Float.isNaN(rightValue.floatValue()) ? leftValue : leftValue.floatValue() <= rightValue.floatValue() ? rightValue : leftValue;
    }

    @Override
    public double toDouble(Object value) {
        return ((Float) value).doubleValue();
    }

    @Override
    public Object fromDouble(double value) {
        // The bounds are plus and minus Float.MAX_VALUE written as doubles, so finite doubles
        // beyond float range return null instead of becoming infinite. Values inside the range
        // round to the nearest float, so 0.1 becomes 0.1f.
        if (android.support.v4.media.ValueUtils.isFinite(value) && value >= -3.4028234663852886E38d && value <= 3.4028234663852886E38d) {
            return Float.valueOf((float) value);
        }
        return null;
    }

    @Override
    public Object subtract(Comparable v1, Comparable v2) {
        Float left = (Float) v1;
        Float right = (Float) v2;
        // Float subtraction follows IEEE rules, so the result can be infinite, for example
        // Float.MAX_VALUE minus -Float.MAX_VALUE.
        return left - right;
    }

    @Override
    public Object getMinValue() {
        // Float.MIN_VALUE is the smallest positive float, so the negated maximum serves as the
        // lowest value.
        return -Float.MAX_VALUE;
    }

    @Override
    public Object getZeroValue() {
        return Float.valueOf(0.0f);
    }

    @Override
    public Object getMaxValue() {
        return Float.MAX_VALUE;
    }
}
