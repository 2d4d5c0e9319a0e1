/*
 * Tick calculator that widens rangeMin and rangeMax to whole numbers while still generating ticks
 * from the exact bounds. updateRange records both forms, and computeTicks then reads only the
 * exact pair, so ticks follow the real visible range. It reuses the TickDeltaCalculator kept in
 * TickDeltaCalculator.instance and creates it on first construction.
 */
package app.chart.ticks;

import android.support.v4.media.CompatUtils;
import android.support.v4.media.ValueUtils;

import com.scichart.core.model.DoubleValues;

import app.chart.data.Range;
import app.util.DemoModeContent;
import chart.delta.TickDeltaCalculator;

public final class RoundedTickMarkCalculator extends TickMarkCalculator
{
    /**
     * Unrounded range ends from the last updateRange call; the base rangeMin and rangeMax hold the
     * floored and ceiled copies.
     */
    public double rangeMinExact;
    public double rangeMaxExact;
    
    public RoundedTickMarkCalculator() {
        super(sharedDeltaCalculator());
    }

    // Lazily creates the shared delta calculator.
    private static TickDeltaCalculator sharedDeltaCalculator() {
        TickDeltaCalculator calculator = TickDeltaCalculator.instance;
        if (calculator == null) {
            calculator = new TickDeltaCalculator();
            TickDeltaCalculator.instance = calculator;
        }
        return calculator;
    }
    
    @Override
    public void computeTicks(final DoubleValues minorTicks, final DoubleValues majorTicks) {
        CompatUtils.fillValuesWithStep(majorTicks, this.rangeMinExact, this.rangeMaxExact, this.majorDelta, this.majorDelta);
        CompatUtils.fillValuesWithStep(minorTicks, this.rangeMinExact, this.rangeMaxExact, this.minorDelta, this.majorDelta);
    }
    
    @Override
    public boolean updateRange(final Range range, final Comparable comparable, final Comparable comparable2) {
        DemoModeContent.requireNonNull(range, "tickRange");
        if (!range.isEmpty()) {
            throw new IllegalArgumentException("tickRange has invalid min and max values");
        }
        DemoModeContent.requireNonNull(comparable, "minorDelta");
        DemoModeContent.requireNonNull(comparable2, "majorDelta");
        this.minorDelta = ValueUtils.toDouble(comparable);
        this.majorDelta = ValueUtils.toDouble(comparable2);
        // Example: a range of 0.3 to 9.7 stores rangeMinExact 0.3 and rangeMaxExact 9.7, but
        // rangeMin 0 and rangeMax 10.
        this.rangeMin = Math.floor(this.rangeMinExact = range.getMinDouble());
        this.rangeMax = Math.ceil(this.rangeMaxExact = range.getMaxDouble());
        // Unlike the base check, this one tests majorDelta against 1e-13, while minorDelta only
        // has to be finite.
        return ValueUtils.isFinite(this.minorDelta) && ValueUtils.isFinite(this.rangeMax) && ValueUtils.isFinite(this.rangeMin) && Double.compare(this.majorDelta, 1.0E-13) >= 0;
    }
}
