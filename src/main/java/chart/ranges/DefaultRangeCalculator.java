package chart.ranges;

/** The range calculator the linear DefaultAxis starts with. */
public final class DefaultRangeCalculator extends RangeCalculator {
}
