package chart.delta;

/**
 * Picks round tick spacings for a range: the major delta is 1, 2, 5 or 10 times a power of ten,
 * the smallest that gives at most maxTicks major ticks; the minor delta splits it into
 * minorTicks parts. An empty range gives zero deltas, which the tick calculators reject.
 */
public final class TickDeltaCalculator {
    public static TickDeltaCalculator instance;

    public TickDeltas b(double min, double max, int maxTicks, int minorTicks) {
        double range = max - min;
        if (!(range > 0) || maxTicks <= 0) {
            return new TickDeltas(0.0, 0.0);
        }
        double rough = range / maxTicks;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double residual = rough / magnitude;
        double step = residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1;
        double major = step * magnitude;
        return new TickDeltas(major, major / Math.max(1, minorTicks));
    }
}
