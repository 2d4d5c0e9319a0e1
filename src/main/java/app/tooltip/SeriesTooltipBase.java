package app.tooltip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import app.chart.cursor.TooltipContainer;
import app.chart.hittest.HitTestInfo;
import app.chart.hittest.RenderableSeriesState;
import chart.render.ChartSeries;
import component.ComponentHost;
import theme.Theme;
import tooltip.ChartSeriesProvider;

/**
 * A series' tooltip text view: a hit updates its series state and binds it into text, it is
 * placed in a tooltip container while shown, and its box has a background and a stroke colour.
 */
public abstract class SeriesTooltipBase extends TextView implements ChartSeriesProvider {
    public final RenderableSeriesState state;
    public final GradientDrawable box = new GradientDrawable();
    public boolean attached;

    public SeriesTooltipBase(Context context, RenderableSeriesState state) {
        super(context);
        this.state = state;
        setBackground(box);
    }

    /** Turns the updated series state into the tooltip text and colours. */
    public abstract void bindItem(RenderableSeriesState state);

    @Override
    public final ChartSeries getRenderableSeries() {
        return state.getRenderableSeries();
    }

    @Override
    public final void updateOverlay(HitTestInfo info, boolean interpolate) {
        state.update(info, interpolate);
        bindItem(state);
    }

    @Override
    public final void attachTo(TooltipContainer container) {
        if (getParent() == null) {
            container.addAnnotation(this);
        }
    }

    @Override
    public final void detachFrom(TooltipContainer container) {
        container.removeAnnotation(this);
    }

    @Override
    public final void clear() {
        state.clear();
        setText(null);
    }

    @Override
    public final void dispose() {
        clear();
    }

    @Override
    public final void attach(ComponentHost host) {
        attached = true;
    }

    @Override
    public final void detach() {
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public void onThemeReady(Theme theme) {
    }

    /** The series colour is the text colour. */
    public final void setSeriesColor(int color) {
        setTextColor(color);
    }

    public final void setTooltipBackgroundColor(int color) {
        box.setColor(color);
    }

    /** A one-pixel box border in the colour. */
    public final void setTooltipStroke(int color) {
        box.setStroke(1, color);
    }
}
