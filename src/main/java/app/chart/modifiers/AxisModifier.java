/*
 * Modifier contract that also observes the chart surface and exposes its X axis.
 */
package app.chart.modifiers;

import app.chart2.ChartSurfaceObserver;
import chart.axis.AxisContext;

public interface AxisModifier extends ModifierHost, ChartSurfaceObserver {

    AxisContext getXAxis();

}
