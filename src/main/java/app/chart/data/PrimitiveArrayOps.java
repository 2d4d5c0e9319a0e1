/*
 * Declares array helpers for the six primitive numeric types: min, max, min and max into a Range,
 * a sorted test, an even-step test, search and gather, each with one overload per type. Every
 * method takes the raw array plus a count or bounds, so a caller can pass a backing array longer
 * than its used part. Results widen to double where types must mix: evenStep returns double and
 * gather writes into a double array.
 */
package app.chart.data;

import androidx.annotation.NonNull;

import search.SearchMode;

// Array operations interface
public interface PrimitiveArrayOps {
    /**
     * The search overloads take only a count, with no start index, plus a boolean direction flag
     * and a SearchMode from the search package.
     */
    int searchFloat(@NonNull float[] data, int count, boolean ascending, float value, @NonNull SearchMode searchMode);

    /**
     * isSorted and evenStep take startIndex plus count, whereas minMax takes startIndex plus
     * endIndex; passing one form where the other is expected scans a different span.
     */
    boolean isSortedInt(@NonNull int[] data, int startIndex, int count);

    /**
     * min and max take a count that DoubleListBase and FloatListBase fill with their size rather
     * than the array length, and return the element's own primitive type.
     */
    int minInt(@NonNull int[] data, int count);

    /**
     * The list bases pass 0 and their count as startIndex and endIndex for a whole-list scan and
     * forward the caller's bounds for a partial one; the result lands in the given Range, not a
     * return value.
     */
    void minMaxInt(@NonNull int[] data, int startIndex, int endIndex, @NonNull Range range);

    boolean isSortedByte(@NonNull byte[] data, int startIndex, int count);

    void minMaxShort(@NonNull short[] data, int startIndex, int endIndex, @NonNull Range range);

    /**
     * evenStep returns double for every element type: the common step when the values are evenly
     * spaced within tolerance, otherwise the negated step before the break.
     */
    double evenStepDouble(@NonNull double[] data, int startIndex, int count, double tolerance);

    boolean isSortedDouble(@NonNull double[] data, int startIndex, int count);

    double minDouble(@NonNull double[] data, int count);

    double evenStepShort(@NonNull short[] data, int startIndex, int count, double tolerance);

    void minMaxDouble(@NonNull double[] data, int startIndex, int endIndex, @NonNull Range range);

    float maxFloat(@NonNull float[] data, int count);

    double evenStepByte(@NonNull byte[] data, int startIndex, int count, double tolerance);

    int searchByte(@NonNull byte[] data, int count, boolean ascending, byte value, @NonNull SearchMode searchMode);

    boolean isSortedShort(@NonNull short[] data, int startIndex, int count);

    void minMaxByte(@NonNull byte[] data, int startIndex, int endIndex, @NonNull Range range);

    long minLong(@NonNull long[] data, int count);

    /**
     * The gather overloads write the values at indices into output, which the caller allocates;
     * unless head is -1 each index is first taken as an offset from the ring buffer's head.
     */
    void gatherInt(@NonNull int[] data, int head, @NonNull double[] output, @NonNull int[] indices, int count);

    int searchLong(@NonNull long[] data, int count, boolean ascending, long value, @NonNull SearchMode searchMode);

    double evenStepFloat(@NonNull float[] data, int startIndex, int count, double tolerance);

    short minShort(@NonNull short[] data, int count);

    byte minByte(@NonNull byte[] data, int count);

    double evenStepLong(@NonNull long[] data, int startIndex, int count, double tolerance);

    void minMaxLong(@NonNull long[] data, int startIndex, int endIndex, @NonNull Range range);

    void gatherShort(@NonNull short[] data, int head, @NonNull double[] output, @NonNull int[] indices, int count);

    int maxInt(@NonNull int[] data, int count);

    int searchDouble(@NonNull double[] data, int count, boolean ascending, double value, @NonNull SearchMode searchMode);

    int searchShort(@NonNull short[] data, int count, boolean ascending, short value, @NonNull SearchMode searchMode);

    byte maxByte(@NonNull byte[] data, int count);

    void minMaxFloat(@NonNull float[] data, int startIndex, int endIndex, @NonNull Range range);

    short maxShort(@NonNull short[] data, int count);

    float minFloat(@NonNull float[] data, int count);

    boolean isSortedFloat(@NonNull float[] data, int startIndex, int count);

    long maxLong(@NonNull long[] data, int count);

    void gatherByte(@NonNull byte[] data, int head, @NonNull double[] output, @NonNull int[] indices, int count);

    boolean isSortedLong(@NonNull long[] data, int startIndex, int count);

    double evenStepInt(@NonNull int[] data, int startIndex, int count, double tolerance);

    void gatherLong(@NonNull long[] data, int head, @NonNull double[] output, @NonNull int[] indices, int count);

    double maxDouble(@NonNull double[] data, final int count);

    int searchInt(@NonNull int[] data, int count, boolean ascending, int value, @NonNull SearchMode searchMode);

    void gatherFloat(@NonNull float[] data, int head, @NonNull double[] output, @NonNull int[] indices, int count);

    void gatherDouble(@NonNull double[] data, int head, @NonNull double[] output, @NonNull int[] indices, int count);
}
