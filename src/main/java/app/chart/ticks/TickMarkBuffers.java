/*
 * Reusable output of one tick pass: major tick values, minor tick values in the scratch list, one
 * divisibility count per major tick, and whether the first major tick is an even multiple of the
 * major delta.
 */
package app.chart.ticks;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import component.Clearable;

public final class TickMarkBuffers implements Clearable
{
    public final DoubleValues tickValues;
    public final DoubleValues scratchValues;
    public final IntegerValues powerCounts;
    public boolean startsOnMultiple;
    
    public TickMarkBuffers() {
        this.tickValues = new DoubleValues();
        this.scratchValues = new DoubleValues();
        this.powerCounts = new IntegerValues();
        this.startsOnMultiple = false;
    }
    
    @Override
    public void clear() {
        this.tickValues.clear();
        this.scratchValues.clear();
        this.powerCounts.clear();
    }
}
