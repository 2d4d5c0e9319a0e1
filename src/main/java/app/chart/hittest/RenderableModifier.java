/*
 * Per-series hit state that refreshes from a HitTestInfo, can be cleared and reports its series.
 */
package app.chart.hittest;

import chart.render.ChartSeries;
import component.Clearable;

public interface RenderableModifier extends Clearable {

    void update(HitTestInfo hitTestInfo, boolean actualSeriesToHit);

    ChartSeries getRenderableSeries();
}
