/*
 * Contract the chart uses to drive a series: binding data and axes, rebuilding render data through
 * updateAxes, drawing, hit testing, locking, selection, visibility and change listeners. It
 * extends many host interfaces so one object can be attached as a styled, themed, animatable
 * service provider. SeriesRenderer implements it in this package.
 */
package chart.render;

import androidx.lifecycle.ChartPartBase;

import app.chart.data.Range;
import app.debug.DebugLog;
import app.debug.Refreshable;
import app.debug.Visitor;
import app.display.ReadWriteLockable;
import app.render.StyleVisitor;
import app.series.SeriesData;
import app.service.ServiceProvider;
import component.AnimationTarget;
import app.visuals.ContextHolder;
import app.visuals.Invalidator;
import app.visuals.LayoutTarget;
import charting.ChartAxis;
import chart.axis.AxisContext;
import app.chart.hittest.HitTestInfo;
import renderpass.RenderPassData;
import theme.ThemeConsumer;

public interface ChartSeries
extends
	StyleVisitor,
	ContextHolder,
	Visitor,
	ThemeConsumer,
	AnimationTarget,
	Refreshable,
	LayoutTarget,
	ServiceProvider,
	Invalidator {

	public abstract boolean hasDataSeries();

	public abstract Range getTransformerFor(
		final ChartAxis axis);

	public abstract ChartPartBase getTooltipFactory();

	public abstract void onDetach();

	public abstract Range getTransformer();

	public abstract boolean canDraw();

	public abstract boolean isEnabled();

	public abstract AxisContext getXAxis();

	public abstract AxisContext getYAxis();

	public abstract String getXAxisId();

	public abstract String getYAxisId();

	public abstract boolean isVisible();

	public abstract int getSeriesIndex();

	/**
	 * SeriesRenderer returns the data series lock here and the render data lock from
	 * getRenderSurfaceContext. Its hit tests read-lock both, data series first.
	 */
	public abstract ReadWriteLockable getRenderContext();

	public abstract ReadWriteLockable getRenderSurfaceContext();

	public abstract void updateAxes(
		final AxisContext xAxis,
		final AxisContext yAxis,
		final DebugLog context);

	public abstract SeriesData getDataSeries();

	public abstract RenderPassData getRenderSurface();

	/**
	 * SeriesRenderer clears the result first, leaves it empty without a data series or valid
	 * render data, and swaps x and y on vertical charts.
	 */
	public abstract void hitTest(
		final HitTestInfo hitTestResult,
		final float x,
		final float y);

	public abstract void removeListener(
		final SeriesListener listener);

	public abstract void hitTestNearby(
		final HitTestInfo hitTestResult,
		final float x,
		final float y);

	public abstract boolean isAnimated();

	/** Unselects the series. */
	public abstract void clearSelection();

	public abstract void addListener(
		final SeriesListener listener);

}
