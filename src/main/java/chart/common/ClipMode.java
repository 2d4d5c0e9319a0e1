package chart.common;

/**
 * How a modifier keeps an axis range inside its limits: not at all, at the minimum, at the
 * maximum, at both ends, or at both ends stretching the range to fill them.
 */
public enum ClipMode {
    None,
    ClipAtMin,
    ClipAtMax,
    ClipAtExtents,
    StretchAtExtents
}
