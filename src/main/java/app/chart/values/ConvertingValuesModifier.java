/*
 * Converts the tick calculator's two value buffers into pixel coordinates on the current axis and
 * stores them in this modifier's own holder. On release, scratchValues become the holder's xValues
 * and tickValues become its yValues. Each value is converted on its own through the axis's
 * toPixel.
 */
package app.chart.values;

import app.chart.ticks.TickMarkBuffers;
import binding.AbstractBinding;
import charting.ChartAxis;
import chart.axis.AxisContext;
import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

public final class ConvertingValuesModifier extends AbstractBinding implements ValuesModifier {
    public final FloatValuesHolder holder = new FloatValuesHolder();

    public ConvertingValuesModifier() {
        super(AxisContext.class);
    }

    @Override
    public final FloatValuesHolder getHolder() {
        return holder;
    }

    @Override
    public final void release() {
        TickMarkBuffers buffers = instance.getTickCalculator().buffers;
        ChartAxis axis = instance.getCurrentCalculator();

        DoubleValues xValues = buffers.scratchValues;
        int xSize = xValues.size();
        FloatValuesHolder holder = this.holder;
        FloatValues xCoords = holder.xValues;
        // The target is resized before the indexed writes so its size matches the source exactly;
        // an empty source leaves an empty target.
        xCoords.setSize(xSize);

        // converts one value at a time
        for (int i = 0; i < xSize; i++) {
            xCoords.set(i, axis.toPixel(xValues.get(i)));
        }

        DoubleValues yValues = buffers.tickValues;
        int ySize = yValues.size();

        FloatValues yCoords = holder.yValues;
        yCoords.setSize(ySize);

        for (int i = 0; i < ySize; i++) {
            yCoords.set(i, axis.toPixel(yValues.get(i)));
        }
    }

}
