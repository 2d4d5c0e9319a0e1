package tooltip;

import app.chart.cursor.TooltipContainer;
import app.chart.hittest.HitTestInfo;
import chart.render.ChartSeries;
import component.AnimationTarget;
import theme.ThemeConsumer;

/**
 * A series' tooltip view under a tooltip modifier: filled from the hit-test info of its series,
 * put into the tooltip container while shown and taken out and cleared when not.
 */
public interface ChartSeriesProvider extends AnimationTarget, ThemeConsumer {
    ChartSeries getRenderableSeries();

    void updateOverlay(HitTestInfo info, boolean interpolate);

    void attachTo(TooltipContainer container);

    void detachFrom(TooltipContainer container);

    void clear();

    void requestLayout();

    void invalidate();

    void dispose();
}
