/*
 * Turns the bound axis's visible range and tick deltas into major and minor tick values, plus one
 * divisibility count per major tick. release drives each pass: it takes deltas from the
 * TickDeltaCalculator when auto ticks are on or from the axis otherwise, stores them through
 * updateRange, lets the subclass's computeTicks fill the buffers, and then scores each major tick
 * with scaleToInt. rangeMin, rangeMax, minorDelta and majorDelta are overwritten on every pass and
 * read by computeTicks and scaleToInt, so updateRange must run before both.
 */
package app.chart.ticks;

import android.support.v4.media.ValueUtils;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import app.chart.data.Range;
import app.util.DemoModeContent;
import chart.delta.TickDeltaCalculator;
import chart.delta.TickDeltas;

public abstract class TickMarkCalculator extends TickCalculatorBase
{
    /**
     * Powers of two tested against each scaled major tick; a tick's count is how many of them
     * divide it, so 0 or any multiple of 32 scores 5 and an odd index scores 0.
     */
    public static final int[] divisors;
    public double rangeMin;
    public double rangeMax;
    public double minorDelta;
    public double majorDelta;
    public final TickDeltaCalculator tickProvider;

    static {
        divisors = new int[] { 2, 4, 8, 16, 32 };
    }

    public TickMarkCalculator(final TickDeltaCalculator tickProvider) {
        this.tickProvider = tickProvider;
    }

    // Tick value in units of the major delta, folded into the int range.
    public final int scaleToInt(final double n) {
        // Example: majorDelta 0.5 and n 3.0 give n2 6.0 and a result of 6, the tick's index in
        // major steps.
        final double n2 = n / ValueUtils.toDouble(this.majorDelta);
        double n3;
        if (n2 < 2.147483647E9) {
            n3 = n2;
        }
        else {
            // Quotients at or above Integer.MAX_VALUE keep only their remainder: n2 of 3e9 gives
            // n4 of about 1.397, and n3 becomes 3e9 minus 2147483647, which is 852516353.
            final double n4 = n2 / 2.147483647E9;
            n3 = (n4 - (int)n4) * 2.147483647E9;
        }
        return (int)(double)Math.round(n3);
    }

    @Override
    public final void release() {
        DemoModeContent.requireNonNull(this.instance, "axis");
        final Range visibleRange = this.instance.getVisibleRange();
        Comparable comparable;
        Comparable comparable2;
        if (this.instance.isAutoTicks()) {
            final int verticalLineThicknessPx = this.instance.getMaxTickCount();
            final int lineHeight = this.instance.getMinorTickCount();
            final Comparable min = visibleRange.getMinValue();
            final Comparable max = visibleRange.getMax();
            final TickDeltaCalculator tickProvider = this.tickProvider;
            final double minValue = ValueUtils.toDouble(min);
            final double maxValue = ValueUtils.toDouble(max);
            DemoModeContent.checkFinite(minValue);
            DemoModeContent.checkFinite(maxValue);
            // Both range ends pass through checkFinite before the delta calculator runs, and the
            // major and minor deltas are taken from the returned TickDeltas.
            final TickDeltas deltas = tickProvider.b(minValue, maxValue, verticalLineThicknessPx, lineHeight);
            comparable2 = deltas.majorDelta;
            comparable = deltas.minorDelta;
        }
        else {
            comparable2 = this.instance.getMajorDelta();
            comparable = this.instance.getMinorDelta();
        }
        final boolean updateRange = this.updateRange(visibleRange, comparable, comparable2);
        final TickMarkBuffers buffers = this.buffers;
        if (updateRange) {
            final DoubleValues tickValues = buffers.tickValues;
            tickValues.clear();
            final DoubleValues scratchValues = buffers.scratchValues;
            scratchValues.clear();
            // Arguments are minor first, so scratchValues receives the minor ticks and tickValues
            // the major ones.
            this.computeTicks(scratchValues, tickValues);
            final IntegerValues powerCounts = buffers.powerCounts;
            powerCounts.clear();
            for (int size = tickValues.size(), i = 0; i < size; ++i) {
                final int scaleToInt = this.scaleToInt(tickValues.get(i));
                int n = 0;
                // Example: a scaled tick of 12 is divisible by 2 and 4 and scores 2; -4 also
                // scores 2, because Java's % keeps the sign and -4 % 2 is 0.
                for (final int n2 : TickMarkCalculator.divisors) {
                    if (scaleToInt % n2 == 0) {
                        ++n;
                    }
                }
                powerCounts.add(n);
            }
            boolean startsOnMultiple = true;
            // An empty tick list counts as starting on a multiple; a negative odd index gives -1
            // here and also clears the flag.
            if (tickValues.size() > 0 && this.scaleToInt(tickValues.get(0)) % 2 != 0) {
                startsOnMultiple = false;
            }
            buffers.startsOnMultiple = startsOnMultiple;
        }
        else {
            // When the check fails, all three lists are cleared so no ticks from an earlier range
            // remain.
            buffers.clear();
        }
    }

    /**
     * Stores the deltas and raw range ends as doubles and reports whether they can drive tick
     * generation. Each argument passes through requireNonNull, and a non-empty range throws
     * IllegalArgumentException before any field changes.
     */
    public boolean updateRange(final Range range, final Comparable comparable, final Comparable comparable2) {
        DemoModeContent.requireNonNull(range, "tickRange");
        if (!range.isEmpty()) {
            throw new IllegalArgumentException("tickRange has invalid min and max values");
        }
        DemoModeContent.requireNonNull(comparable, "minorDelta");
        DemoModeContent.requireNonNull(comparable2, "majorDelta");
        this.minorDelta = ValueUtils.toDouble(comparable);
        this.majorDelta = ValueUtils.toDouble(comparable2);
        this.rangeMin = range.getMinDouble();
        this.rangeMax = range.getMaxDouble();
        // The call succeeds only when minorDelta is at least 1e-13, together with the ValueUtils.isFinite
        // checks.
        return ValueUtils.isFinite(this.minorDelta) && ValueUtils.isFinite(this.rangeMax) && ValueUtils.isFinite(this.rangeMin) && Double.compare(this.minorDelta, 1.0E-13) >= 0;
    }
}
