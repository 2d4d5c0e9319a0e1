package chart.common;

/**
 * How a modifier keeps an axis range inside its limits: not at all, at both ends stretching the
 * range to fill them, at the minimum, at the maximum, or at both ends. ChartAxisBase.scrollBy
 * switches on these ordinals (1 always clips, 2 when min is unchanged, 3 when max is unchanged,
 * 4 when both changed).
 */
public enum ClipMode {
    None,
    StretchAtExtents,
    ClipAtMin,
    ClipAtMax,
    ClipAtExtents
}
