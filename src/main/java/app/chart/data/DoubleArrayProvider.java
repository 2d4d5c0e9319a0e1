package app.chart.data;

/**
 * Numeric list backed by a {@code double[]}.
 */
public interface DoubleArrayProvider extends NumericList {
    /**
     * Exposes the double array holding this list's values.
     */
    double[] getValues();
}
