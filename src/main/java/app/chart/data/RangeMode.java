package app.chart.data;

/**
 * Describes the mode for combining range objects.
 */
public enum RangeMode {
    /**
     * Range2.combine switches on the ordinal, so the order of these constants matters.
     */
    MinMax,
    Max,
    Min;
}
