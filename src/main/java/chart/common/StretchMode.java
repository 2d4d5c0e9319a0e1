package chart.common;

/**
 * The limits a clip modifier keeps an axis inside: the axis's maximum range, the range of its
 * series, or its visible range.
 */
public enum StretchMode {
    MaximumRange,
    SeriesRange,
    VisibleRange
}
