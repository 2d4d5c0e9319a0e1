package app.math;

/**
 * Numeric checks of the chart ranges.
 */
public final class MathUtil {
    private MathUtil() {}

    /**
     * Zero within the smallest normal double; rounding leftovers of a subtraction count as zero
     * only when they are that small.
     */
    public static boolean isZero(double value) {
        return Math.abs(value) < Double.MIN_NORMAL;
    }
}
