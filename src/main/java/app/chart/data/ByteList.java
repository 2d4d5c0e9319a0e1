package app.chart.data;

/**
 * Numeric list backed by a {@code byte[]}.
 */
public interface ByteList extends NumericList {
    /**
     * Exposes the byte array holding this list's values.
     */
    byte[] getItems();
}
