/*
 * Contract for one value type's comparison, subtraction, range ends and conversion to and from
 * double, where fromDouble may return null, as the integral and float implementations do for
 * values they cannot represent.
 */
package valueops;

public interface ValueOperations {
    public Object fromDouble(double value);

    public Object getMaxValue();

    public Object getMinValue();

    public Object getZeroValue();

    public Object max(Comparable v1, Comparable v2);

    public Object min(Comparable v1, Comparable v2);

    public double toDouble(Object value);

    public Object subtract(Comparable v1, Comparable v2);
}
