package chart.common;

/**
 * The axes a gesture or drag acts on.
 */
public enum Direction {
    XDirection,
    YDirection,
    XyDirection
}
