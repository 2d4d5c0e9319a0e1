/*
 * Binds point and x hit testers to a series through a component host. attach fetches the
 * ChartSeries service and casts its render surface to the data type given at construction; detach
 * drops both references. Subclasses implement hitTestByPoint and hitTestByX, which read series and
 * data and so belong between attach and detach.
 */
package app.chart.hittest;

import app.util.DemoModeContent;
import chart.render.ChartSeries;
import component.AnimationTarget;
import component.ComponentHost;
import renderpass.RenderPassData;

public abstract class HitTestBase implements AnimationTarget {
    public final Class dataType;
    public ChartSeries series;
    public RenderPassData data;
    public boolean attached;

    public HitTestBase(Class dataType) {
        this.dataType = dataType;
    }

    @Override
    public final void attach(ComponentHost componentHost) {
        series = (ChartSeries) componentHost.getService(ChartSeries.class);
        data = (RenderPassData) DemoModeContent.castWithMessage(series.getRenderSurface(), dataType, "Expected instance of %s");
        attached = true;
    }

    public abstract void hitTestByPoint(HitTestInfo hitTestInfo, float unitX, float unitY);

    @Override
    public final boolean isAttached() {
        return attached;
    }

    public abstract void hitTestByX(HitTestInfo hitTestInfo, float unitX, float unitY);

    @Override
    public final void detach() {
        series = null;
        data = null;
        attached = false;
    }
}
