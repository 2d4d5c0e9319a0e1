/*
 * Treats Date values as getTime millisecond counts for comparison, subtraction and conversion to
 * and from double, with TimeConstants.EPOCH serving as both minimum and zero and
 * TimeConstants.MAX_DATE as maximum.
 */
package valueops;

import java.util.Date;

import util.TimeConstants;

public final class DateOperations implements ValueOperations {

    @Override
    public Object max(Comparable v1, Comparable v2) {
        Date leftValue = (Date) v1;
        Date rightValue = (Date) v2;
        // On equal times the right operand is returned, and min does the same.
        return leftValue.getTime() > rightValue.getTime() ? leftValue : rightValue;
    }

    @Override
    public double toDouble(Object value) {
        return (double)((Date) value).getTime();
    }

    @Override
    public Object subtract(Comparable v1, Comparable v2) {
        Date left = (Date) v1;
        Date right = (Date) v2;
        // The result is a Date that holds a millisecond difference rather than a point in time:
        // two dates one hour apart give new Date(3600000).
        return new Date(left.getTime() - right.getTime());
    }

    @Override
    public Object min(Comparable v1, Comparable v2) {
        Date leftValue = (Date) v1;
        Date rightValue = (Date) v2;
        return leftValue.getTime() < rightValue.getTime() ? leftValue : rightValue;
    }

    @Override
    public Object getMinValue() {
        return TimeConstants.EPOCH;
    }

    @Override
    public Object fromDouble(double value) {
        // NaN maps to MAX_DATE. Other values are truncated to long milliseconds, so 1500.9 becomes
        // new Date(1500).
        return Double.isNaN(value) ? TimeConstants.MAX_DATE : new Date((long)value);
    }

    @Override
    public Object getZeroValue() {
        return TimeConstants.EPOCH;
    }

    @Override
    public Object getMaxValue() {
        return TimeConstants.MAX_DATE;
    }

}
