/*
 * Attaches a touch modifier to a chart surface, or detaches it.
 */
package app.touch.modifier;

import app.chart2.ModifiableChartSurface;

public interface TouchBindingService {

    void unbind(TouchModifier modifier);

    void bind(ModifiableChartSurface source, TouchModifier modifier);

}
