/*
 * Declares the whole chart surface contract. It joins the modifier host, zoom control, hit test,
 * layout, theme, component and invalidation interfaces with getters for the x and y axis
 * collections, the series, the annotations, the layout manager, the render surface and the
 * viewport manager.
 */
package app.chart2;

import app.component.ControlComponent;
import chart.core.HitTarget;
import app.component.Layoutable;
import app.debug.RenderHolder;
import app.lifecycle.ManagedComponent;
import app.render.FillStyle;
import app.render.RenderSurfaceHost;
import app.render.StrokeStyle;
import app.visuals.Invalidator;

import annotations.ChartListener;
import annotations.ShapeHost;

import chart.axes.AnnotationCollection;
import chart.axes.AxisCollection;
import chart.axes.SeriesCollection;
import chart.axis.AxisDrawContext;
import chart.layout.ChartLayout;

import theme.ThemeConsumer;

public interface ChartSurface extends ModifiableChartSurface, ChartSurfaceControl, HitTarget, Layoutable, ThemeConsumer, ControlComponent, Invalidator {
    /**
     * Annotations are added and removed as AxisDrawContext objects; getAnnotations is the
     * collection DeselectAnnotationsGesture walks on each touch down.
     */
    void addAnnotation(AxisDrawContext view);

    void setLayout(RenderHolder proxy);

    void removeAnnotation(AxisDrawContext view);

    ChartListener getAdornerLayer();

    ShapeHost getAnnotationSurface();

    AnnotationCollection getAnnotations();

    ChartLayout getLayoutManager();

    RenderSurfaceHost getRenderSurface();

    SeriesCollection getRenderableSeries();

    RenderableSeriesArea getRenderableSeriesArea();

    /**
     * The border is a StrokeStyle and the fill a FillStyle, the types
     * RenderStyleProvider.getStrokeStyle and getFillPaint take.
     */
    StrokeStyle getRenderableSeriesAreaBorderStyle();

    FillStyle getRenderableSeriesAreaFillStyle();

    int getTheme();

    ManagedComponent getViewportManager();

    AxisCollection getXAxes();

    AxisCollection getYAxes();

    // The surface is a View: its padding and redraw.
    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();

    void invalidate();
}
