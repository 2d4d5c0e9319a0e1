package app.chart.hittest;

import app.util.DemoModeContent;
import chart.render.ChartSeries;
import component.ComponentHost;
import renderpass.RenderPassData;

/**
 * series and data are set only between attach and detach. Subclass hit tests dereference them,
 * so they must run only while attached.
 */
public abstract class SeriesModifierBase implements HitTestModifier {
    public final Class dataType;
    public ChartSeries series;
    public RenderPassData data;
    public boolean attached;

    public SeriesModifierBase(Class dataType) {
        this.dataType = dataType;
    }

    @Override
    public final void attach(ComponentHost componentHost) {
        series = (ChartSeries) componentHost.getService(ChartSeries.class);
        // The series data must be an instance of the dataType passed by the subclass constructor.
        data = (RenderPassData) DemoModeContent.castWithMessage(series.getRenderSurface(), dataType, "Expected instance of %s");
        attached = true;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public final void detach() {
        series = null;
        data = null;
        attached = false;
    }
}
