/*
 * Produces evenly spaced tick values over the unrounded visible range through the base class's
 * release flow. It uses the TickDeltaCalculator kept in TickDeltaCalculator.instance, which the
 * first instance creates and later instances reuse.
 */
package app.chart.ticks;

import android.support.v4.media.CompatUtils;

import com.scichart.core.model.DoubleValues;

import chart.delta.TickDeltaCalculator;

public final class LinearTickMarkCalculator extends TickMarkCalculator
{
    public LinearTickMarkCalculator() {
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
        // Both fills read the raw rangeMin and rangeMax stored by updateRange, so updateRange must
        // run first; only the fourth argument differs between the two calls.
        CompatUtils.fillValuesWithStep(majorTicks, this.rangeMin, this.rangeMax, this.majorDelta, this.majorDelta);
        CompatUtils.fillValuesWithStep(minorTicks, this.rangeMin, this.rangeMax, this.minorDelta, this.majorDelta);
    }
}
