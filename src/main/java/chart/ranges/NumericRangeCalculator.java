package chart.ranges;

/** The range calculator of numeric axes. */
public final class NumericRangeCalculator extends RangeCalculator {
}
