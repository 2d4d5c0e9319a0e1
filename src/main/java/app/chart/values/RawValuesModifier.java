/*
 * Does the same job as the converting modifier but converts each buffer in one bulk call to the
 * axis's transform. That call works on the backing item arrays. scratchValues go to the holder's
 * xValues and tickValues to yValues, with the axis taken from the bound context at release time.
 */
package app.chart.values;

import app.chart.ticks.TickMarkBuffers;
import binding.AbstractBinding;
import charting.ChartAxis;
import chart.axis.AxisContext;
import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

public final class RawValuesModifier extends AbstractBinding implements ValuesModifier {
    public final FloatValuesHolder holder = new FloatValuesHolder();

    public RawValuesModifier() {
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

        DoubleValues yValues = buffers.tickValues;
        int ySize = yValues.size();

        FloatValuesHolder holder = this.holder;
        FloatValues xCoords = holder.xValues;
        FloatValues yCoords = holder.yValues;

        // Both targets are resized before transform writes into their backing arrays, so each
        // array can hold the count passed. The explicit count limits the conversion to the used
        // items.
        yCoords.setSize(ySize);
        xCoords.setSize(xSize);

        axis.transform(xValues.getItemsArray(), xCoords.getItemsArray(), xSize);
        axis.transform(yValues.getItemsArray(), yCoords.getItemsArray(), ySize);
    }
}
