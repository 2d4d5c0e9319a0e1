package androidx.lifecycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import app.chart.hittest.RenderableSeriesState;
import component.AnimationTarget;
import chart.axis.AxisContext;
import chart.layout.LayoutMeasure;
import chart.render.ChartSeries;
import component.ComponentHost;
import tooltip.ChartSeriesProvider;

/**
 * Common base of the chart's axis layouts, series tooltip factories, pen renderers and view
 * models. b is what each role works on: the layout's axes, the attached series, the paint, or
 * the wrapped owner. Each hook does nothing here; the role that has it overrides it.
 */
public abstract class ChartPartBase implements AnimationTarget {
    public Object b;

    // Layouts (kinds 0-2) and view models keep a list; series factories (3) get their series on
    // attach.
    public ChartPartBase(int kind) {
        this.b = kind == 3 ? null : new ArrayList();
    }

    public ChartPartBase(Object value) {
        this.b = value;
    }

    public ChartPartBase(Paint paint, int kind) {
        this.b = paint;
    }

    // Layout: takes an axis into its stack.
    public void addAxis(AxisContext component) {
        ((List) b).add(component);
    }

    // Layout: places the stack in the given box.
    public void layout(int left, int top, int right, int bottom) {
    }

    // Layout: measures the stack.
    public void measure(int width, int height, LayoutMeasure measurement) {
    }

    // Series factory: whether it serves this series.
    public boolean handles(ChartSeries series) {
        return false;
    }

    // Series factory: the state of the attached series.
    public RenderableSeriesState createState() {
        return null;
    }

    // Series factory: the tooltip provider for a state under a modifier class.
    public ChartSeriesProvider createProvider(Context context, RenderableSeriesState state, Class under) {
        return null;
    }

    // Pen renderer: lines and rectangles.
    public void drawSegments(Canvas canvas, float[] xy, int start, int size) {
    }

    public void drawPolyline(Canvas canvas, float[] xy, int start, int size) {
    }

    public void drawRect(Canvas canvas, float left, float top, float right, float bottom) {
    }

    // Series factory: bound to the series of the services it is attached to.
    @Override
    public void attach(ComponentHost services) {
        this.b = services.getService(ChartSeries.class);
    }

    @Override
    public void detach() {
        this.b = null;
    }

    @Override
    public boolean isAttached() {
        return b != null;
    }
}
