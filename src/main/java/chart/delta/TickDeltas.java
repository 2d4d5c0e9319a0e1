package chart.delta;

/**
 * The spacing of an axis's major and minor ticks.
 */
public final class TickDeltas {
    public final Double majorDelta;
    public final Double minorDelta;

    public TickDeltas(Double majorDelta, Double minorDelta) {
        this.majorDelta = majorDelta;
        this.minorDelta = minorDelta;
    }
}
