/*
 * Wraps another series tooltip, and each method overridden here forwards to inner with the same
 * arguments and returns its result. The wrapper keeps no state beyond the inner reference, so it
 * behaves exactly as the wrapped tooltip does.
 */
package tooltip;

import app.chart.cursor.TooltipContainer;
import app.chart.hittest.HitTestInfo;
import chart.render.ChartSeries;
import component.ComponentHost;
import theme.Theme;

/** A series tooltip under a cursor tooltip modifier: the series' own tooltip, passed through. */
public final class CursorSeriesProvider implements ChartSeriesProvider {
    /**
     * This must not be null, because every forwarded call dereferences it and the constructor does
     * not check it.
     */
    public final ChartSeriesProvider inner;

    public CursorSeriesProvider(ChartSeriesProvider inner) {
        this.inner = inner;
    }

    @Override
    public ChartSeries getRenderableSeries() {
        return inner.getRenderableSeries();
    }

    @Override
    public void updateOverlay(HitTestInfo info, boolean interpolate) {
        inner.updateOverlay(info, interpolate);
    }

    @Override
    public void attachTo(TooltipContainer container) {
        inner.attachTo(container);
    }

    @Override
    public void detachFrom(TooltipContainer container) {
        inner.detachFrom(container);
    }

    @Override
    public void clear() {
        inner.clear();
    }

    @Override
    public void requestLayout() {
        inner.requestLayout();
    }

    @Override
    public void invalidate() {
        inner.invalidate();
    }

    @Override
    public void dispose() {
        inner.dispose();
    }

    /**
     * Attachment is also forwarded, so isAttached reports the inner tooltip's state. Attaching
     * through the wrapper or through inner directly has the same effect.
     */
    @Override
    public void attach(ComponentHost host) {
        inner.attach(host);
    }

    @Override
    public void detach() {
        inner.detach();
    }

    @Override
    public boolean isAttached() {
        return inner.isAttached();
    }

    @Override
    public void onThemeReady(Theme theme) {
        inner.onThemeReady(theme);
    }
}
