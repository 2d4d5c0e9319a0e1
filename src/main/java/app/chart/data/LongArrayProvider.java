package app.chart.data;

/**
 * Numeric list backed by a {@code long[]}.
 */
public interface LongArrayProvider extends NumericList {
    /**
     * Exposes the long array holding this list's values.
     */
    long[] getValues();
}
