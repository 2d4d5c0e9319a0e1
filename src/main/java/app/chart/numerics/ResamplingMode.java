package app.chart.numerics;

/**
 * How a series is thinned to the pixels it is drawn on. The resamplers dispatch on the ordinal:
 * None copies every point; MinMax, Min, Max and Mid reduce each pixel column to its extreme or
 * middle points; MinMaxWithUnevenSpacing does the same for x values that are not evenly spaced,
 * using the visible x range; Auto is resolved to one of them before dispatch, and Cluster has no
 * resampler.
 */
public enum ResamplingMode {
    None,
    MinMax,
    Min,
    Max,
    Mid,
    Auto,
    Cluster,
    MinMaxWithUnevenSpacing
}
