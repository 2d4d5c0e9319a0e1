/*
 * Holds the paired x and y float buffers that a values modifier fills; clear empties both
 * together.
 */
package app.chart.values;

import component.Clearable;
import com.scichart.core.model.FloatValues;

public final class FloatValuesHolder implements Clearable {
    public final FloatValues xValues = new FloatValues();
    public final FloatValues yValues = new FloatValues();

    @Override
    public final void clear() {
        xValues.clear();
        yValues.clear();
    }
}
