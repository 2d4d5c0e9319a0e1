/*
 * A linearly mapped numeric axis. createCalculator builds a LinearCoordinateCalculator from the
 * context's length, inverted flag and offset together with the given min and max. The constructor
 * replaces the inherited range calculator with a NumericRangeCalculator and forces a redraw.
 */
package chart.axis;

import app.chart.data.DoubleRange;
import charting.ChartAxis;
import chart.ranges.NumericRangeCalculator;
import chart.ranges.RangeCalculator;

public abstract class NumericAxisBase extends ChartAxisBase {
   @Override
   public final void clearRangeState() {
   }

   @Override
   public final ChartAxis createCalculator(AxisFlags flags, double min, double max) {
      return new com.scichart.charting.numerics.coordinateCalculators.LinearCoordinateCalculator(flags.startIndex, min, max, flags.isInverted, flags.endIndex);
   }

   public NumericAxisBase(DoubleRange range, AxisPanel panel) {
      super(range, panel);
      NumericRangeCalculator calculator = new NumericRangeCalculator();
      RangeCalculator current = this.rangeCalculator;
      if (current != calculator) {
         detachChild(this, current);
         this.rangeCalculator = calculator;
         attachChild(this, calculator);
         this.redraw(true);
      }

   }
}
