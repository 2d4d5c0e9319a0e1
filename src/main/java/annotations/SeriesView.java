/*
 * Contract for a chart series that paints itself and takes themes, hit testing, animation and
 * touch input. The hosting surface wires it to chart data, a marker view, axes and handlers. It
 * reports the ids of its x and y axes alongside setAxes, which receives the axis contexts.
 */
package annotations;

import marker.MarkerView;
import app.chart2.ChartSurface;
import chart.axis.AxisContext;
import observable.CollectionChangedEventArgs;
import theme.ThemeConsumer;
import component.AnimationTarget;
import chart.core.HitTarget;
import paint.Paintable;

public interface SeriesView extends Paintable, ThemeConsumer, HitTarget, AnimationTarget, TouchDrawable {
    void setMarkerView(MarkerView markerView);

    void setChartData(ChartSurface data);

    void setRenderer(CollectionChangedEventArgs renderer);

    void setAxes(AxisContext xAxis, AxisContext yAxis);

    String getXAxisId();

    String getYAxisId();

    void removeChartData(ChartSurface data);

    void setTouchHandler(CollectionChangedEventArgs handler);

    void setSelected(boolean value);

    void invalidateLayout();
}
