package chart.axis;

import com.scichart.core.model.FloatValues;

import app.chart.modifiers.DispatchCallback;
import app.chart.modifiers.PressCallback;
import app.chart.values.FloatValuesHolder;
import app.debug.GroupDispatcher;
import app.debug.ListenerGroup;
import app.render.RenderStyleProvider;
import app.render.RenderTarget;
import component.ComponentHost;

/**
 * An axis' grid lines across the series area: one line per major tick (yLines, grid style) and per
 * minor tick (tickLines, tick style), each as x0, y0, x1, y1. A horizontal axis makes vertical
 * lines, a vertical axis horizontal ones. They are drawn in the first render group.
 */
public final class AxisGridRenderer implements CompositeRenderer {
    public AxisContext axis;
    public boolean attached;
    public final FloatValues yLines = new FloatValues();
    public final FloatValues tickLines = new FloatValues();
    public final DispatchCallback majorLines = new DispatchCallback(this, 1);
    public final PressCallback minorLines = new PressCallback(this, 1);

    @Override
    public void attach(ComponentHost host) {
        axis = (AxisContext) host.getService(AxisContext.class);
        attached = true;
    }

    @Override
    public void detach() {
        refresh();
        axis = null;
        attached = false;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    /** Drops the lines; the next pass builds them again. */
    @Override
    public void refresh() {
        yLines.clear();
        tickLines.clear();
    }

    @Override
    public void draw(RenderTarget target, RenderStyleProvider style, GroupDispatcher dispatcher) {
        ListenerGroup group = (ListenerGroup) dispatcher.groups.get(0);
        group.listeners.add(minorLines);
        group.listeners.add(majorLines);
    }

    /** Lines for the current tick pixels over a series area of width x height. */
    public void drawGridLines(int width, int height) {
        FloatValuesHolder ticks = axis.getValuesModifier().getHolder();
        if (axis.isTickVisible()) {
            LabelLayoutBase.buildVerticalSegments(yLines, ticks.yValues, 0, height, 0);
            LabelLayoutBase.buildVerticalSegments(tickLines, ticks.xValues, 0, height, 0);
        } else {
            LabelLayoutBase.buildHorizontalSegments(yLines, ticks.yValues, 0, width, 0);
            LabelLayoutBase.buildHorizontalSegments(tickLines, ticks.xValues, 0, width, 0);
        }
    }
}
