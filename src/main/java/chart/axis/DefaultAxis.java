/*
 * Builds a numeric axis with a default range of 0 to 10, an axis panel and two decimal formats. In
 * its constructor it puts a linear tick calculator and a default range calculator in place of the
 * base class's helpers.
 */
package chart.axis;

import android.content.Context;

import java.text.DecimalFormat;

import app.chart.data.DoubleRange;
import app.chart.ticks.LinearTickMarkCalculator;
import app.chart.ticks.TickCalculatorBase;
import chart.core.GridSettings;
import rendering.Property;
import chart.label.LabelFormatter;
import chart.ranges.DefaultRangeCalculator;
import chart.ranges.RangeCalculator;

public class DefaultAxis extends ChartAxisBase {

    public final Property scaleMode = new Property(propertyStore, AxisScaleMode.None);
    /** Tick label and cursor label number formats. */
    public final DecimalFormat formatter = new DecimalFormat();
    public final DecimalFormat cursorFormatter = new DecimalFormat();

    public DefaultAxis(Context context) {
        super(new DoubleRange(0.0D, 10.0D), new AxisPanel(context));

        // Tick labels keep up to three decimals and cursor labels up to two, without trailing
        // zeros; e.g. 2.34567 formats as "2.346" and "2.35", and 2.5 as "2.5".
        formatter.applyPattern("0.###");
        cursorFormatter.applyPattern("0.##");

        GridSettings settings = gridSettings;

        // The tick count is forced to 5 only when auto ticks is on, and the listener hears of it
        // only when the count really changes.
        if (settings.autoTicks) {

            int count = 5;

            if (settings.tickCount != count) {

                settings.tickCount = count;

                settings.listener.onTickCountChanged(count);
            }
        }

        LinearTickMarkCalculator calculator = new LinearTickMarkCalculator();

        TickCalculatorBase oldCalculator = this.tickCalculator;

        // The calculator was just created, so it never equals the old one and this branch always
        // runs. It detaches the old calculator, attaches the new one and requests a redraw.
        if (oldCalculator != calculator) {

            ChartBase.detachChild(this, oldCalculator);

            this.tickCalculator = calculator;

            ChartBase.attachChild(this, calculator);

            redraw(true);
        }


        setLabelFormatter(new LabelFormatter());

        DefaultRangeCalculator range = new DefaultRangeCalculator();

        RangeCalculator otherRange = this.rangeCalculator;

        // The same swap as for the tick calculator: the fresh range calculator always replaces and
        // detaches the old one, then triggers a redraw.
        if (otherRange != range) {

            ChartBase.detachChild(this, otherRange);

            this.rangeCalculator = range;

            ChartBase.attachChild(this, range);

            redraw(true);
        }
    }


    /**
     * Left empty and final, so subclasses cannot add any clearing of range state here.
     */
    @Override
    public final void clearRangeState() {
    }

}
