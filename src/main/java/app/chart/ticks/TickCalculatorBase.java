/*
 * Root of the tick calculators: binds to an AxisContext through the AbstractBinding constructor
 * and owns one TickMarkBuffers that release fills.
 */
package app.chart.ticks;

import com.scichart.core.model.DoubleValues;

import binding.AbstractBinding;
import chart.axis.AxisContext;

public abstract class TickCalculatorBase extends AbstractBinding
{
    public final TickMarkBuffers buffers;

    public TickCalculatorBase() {
        super(AxisContext.class);
        this.buffers = new TickMarkBuffers();
    }

    public abstract void computeTicks(final DoubleValues minorTicks, final DoubleValues majorTicks);
}
