/*
 * Base ChartSeries that keeps one render data object in step with a data series and two axes.
 * updateAxes rebuilds that data under its write lock, through the subclass's resample, when the
 * series is dirty or the size or axes changed. render draws it under the read lock through
 * drawContent, clipped to computeBounds when enabledFlag is set. Hit tests read-lock the data
 * series and render data and try a nearest tester before a second one. attach and detach register
 * the hit testers and tooltip factory with the host. A RedrawCallback on the data series sets
 * dirty and requests a redraw.
 */
package chart.render;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import androidx.lifecycle.ChartPartBase;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.cache.ProxyTarget;
import app.cache.WebViewFactoryAdapter;
import app.chart.data.Range;
import app.chart2.ChartSurface;
import app.debug.DebugLog;
import app.display.LockManager;
import app.display.ReadWriteLockable;
import app.render.LineSeriesConfig;
import app.render.RenderStyleProvider;
import app.render.StrokeStyle;
import app.render.StyleCanvas;
import app.series.SeriesData;
import component.ComponentHost;
import app.services.ServiceContainer;
import app.util.DemoModeContent;
import app.util3.Size;
import app.visuals.BooleanProperty;
import app.visuals.ContextHolder;
import app.visuals.DoubleProperty;
import app.visuals.FloatProperty;
import app.visuals.Invalidator;
import rendering.Property;
import core.RenderSession;
import charting.ChartAxis;
import chart.axis.AxisContext;
import app.chart.hittest.HitTestBase;
import app.chart.hittest.HitTestInfo;
import app.chart.hittest.HitTestModifier;
import app.chart.hittest.NearestHitTestBase;
import renderpass.RenderPassData;
import app.chart.numerics.ResamplingMode;
import theme.Theme;
import theme.ThemeManager;
import ui.menu.ScrollListener;

import java.util.ArrayList;
import java.util.Objects;

public abstract class SeriesRenderer
implements
	ChartSeries {

	/**
	 * Forces updateAxes to rebuild even when size and axes are unchanged. Being volatile, a write
	 * from the data observer is seen by the thread running updateAxes without taking a lock.
	 */
	public volatile boolean dirty;

	/**
	 * Shared change target for most of the properties below.
	 */
	public final ProxyTarget axisIdHolder;

	public final BooleanProperty touchState;

	/**
	 * Serves as the visibility flag: isVisible returns it and canDraw requires it. Defaults to
	 * true.
	 */
	public final BooleanProperty autoRangeCache;

	/**
	 * isEnabled reports this flag, and clearSelection resets it to false.
	 */
	public final BooleanProperty selectionHolder;

	/**
	 * ResamplingMode handed to resample on each rebuild. Defaults to Auto.
	 */
	public final Property xDataSymbol;

	/**
	 * Holds a DrawMode. Defaults to Gaps.
	 */
	public final Property xAxisMode;

	public final DoubleProperty pointBatch;

	/**
	 * Stroke style used by subclasses. getSeriesIndex returns its color, or -1 when it is null.
	 */
	public final Property drawMode;

	/**
	 * Stroke width. Subclasses skip drawing when it is zero.
	 */
	public final FloatProperty strokeWidth;

	public final Property xAxisId;

	public final Property yAxisId;

	/**
	 * When true, render clips drawing to computeBounds. Defaults to false.
	 */
	public final BooleanProperty enabledFlag;

	public AxisContext xAxis;

	public AxisContext yAxis;

	public SeriesData dataSeries;

	public ChartSurface surface;

	/**
	 * Change it only through setTooltipFactory, which keeps service registration in step with this
	 * field.
	 */
	public ChartPartBase tooltipFactory;

	/**
	 * Reused by every render call to hold the computeBounds result.
	 */
	public final Rect clipRect;

	public final HitTestModifier hitTester;

	public final HitTestBase hitTestRenderer;

	public final ServiceContainer services;

	public final ArrayList listeners;

	/**
	 * addListener and removeListener work on this list, not on listeners.
	 */
	public final ArrayList pendingListeners;

	public final RedrawCallback invalidateCallback;

	public final ArrayList gestureListeners;

	public final RenderPassData renderSurface;

	{
		this.axisIdHolder = new ProxyTarget(20, this);
		this.autoRangeCache = new BooleanProperty(new WebViewFactoryAdapter(13, this), true);
		this.selectionHolder = new BooleanProperty(new ScrollListener(12, this), false);
		this.xDataSymbol = new Property(this.axisIdHolder, ResamplingMode.Auto);
		this.xAxisMode = new Property(this.axisIdHolder, DrawMode.Gaps);
		this.pointBatch = new DoubleProperty(this.axisIdHolder, 0.0D);
		this.drawMode = new Property(this.axisIdHolder, LineSeriesConfig.DEFAULT_STROKE);
		this.strokeWidth = new FloatProperty(this.axisIdHolder, 1.0F);
		this.xAxisId = new Property(this.axisIdHolder, "DefaultAxisId");
		this.yAxisId = new Property(this.axisIdHolder, "DefaultAxisId");
		this.enabledFlag = new BooleanProperty(this.axisIdHolder, false);

		this.clipRect = new Rect();
		this.services = new ServiceContainer();
		this.listeners = new ArrayList();
		this.pendingListeners = new ArrayList();
		this.invalidateCallback = new RedrawCallback(this);
		this.gestureListeners = new ArrayList();
		this.touchState = new BooleanProperty(new androidx.biometric.HeldViewListener(9, this), true);
	}

	public SeriesRenderer(
		final RenderPassData renderSurface,
		final HitTestModifier hitTester,
		final NearestHitTestBase hitTestRenderer) {

		this.hitTester = hitTester;
		this.hitTestRenderer = hitTestRenderer;
		this.renderSurface = renderSurface;
		// Makes this renderer available as the ChartSeries service of its own container.
		this.services.register(ChartSeries.class, this);
	}

	@Override
	public final void addListener(
		final SeriesListener l) {

		DemoModeContent.requireNonNull(l, "listener");
		synchronized(this) {

			// A listener already present is ignored, so each one is stored at most once.
			if (this.pendingListeners.contains(l) == false) {

				this.pendingListeners.add(l);
			}
		}
	}

	@Override
	public Range getTransformerFor(
		final ChartAxis axis) {

		SeriesData dataSeries;
		// Requires a data series. The range is the series' summary for the given axis.
		return (dataSeries = this.dataSeries).computeRangeSummary(axis);
	}

	@Override
	public final boolean canDraw() {

		SeriesData dataSeries;
		// All three must hold: a data series is set, it has values, and the visibility flag is on.
		return (dataSeries = this.dataSeries) != null && dataSeries.hasValues() &&
			this.autoRangeCache.value;
	}

	@Override
	public final ReadWriteLockable getRenderSurfaceContext() {
		return this.renderSurface.getLock();
	}

	public static void notifyListeners(
		final SeriesRenderer owner,
		final ArrayList listeners) {

        // Synchronizes on the owner, as addListener and removeListener do, so the walk never
        // overlaps them.
        synchronized (owner) {

			final int size = listeners.size();
			for (int index = 0; index < size; index += 1) {

				((SeriesListener)listeners.get(index)).onSeriesChanged(owner);
			}
        }
    }

	public void reset() {
		this.renderSurface.reset();
	}

	/** Drops the render data so the next pass computes it again, and redraws. */
	@Override
	public final void refresh() {
		this.reset();
		this.invalidate();
	}

	@Override
	public final void detach() {

		android.support.v4.media.CompatUtils.finishServices(this, null);
		android.support.v4.media.CompatUtils.finishServices(this, null);
		android.support.v4.media.CompatUtils.finishServices(this, this.tooltipFactory);
		android.support.v4.media.CompatUtils.finishServices(this, this.hitTestRenderer);
		android.support.v4.media.CompatUtils.finishServices(this, this.hitTester);
		// With surface cleared, invalidate does nothing and getContext returns null until attach
		// sets it again.
		this.surface = null;
		this.services.detach();
		this.reset();
	}

	@Override
	public final ReadWriteLockable getRenderContext() {
		return this.dataSeries.getLock();
	}

	@Override
	public final RenderPassData getRenderSurface() {
		return this.renderSurface;
	}

	@Override
	public final ChartPartBase getTooltipFactory() {
		return this.tooltipFactory;
	}

	@Override
	public final boolean hasDataSeries() {
		return this.dataSeries != null;
	}

	@Override
	public final void invalidate() {

		// Skipped while a RenderSession suspends this renderer. A no-op before attach, when
		// surface is still null.
		if (RenderSession.isSuspended(this) == false) {

			final Invalidator surface = this.surface;
			if (surface != null) {

				surface.invalidate();
			}
		}
	}

	@Override
	public final synchronized void removeListener(
		final SeriesListener listener) {

		// Removing a listener that is not present is a no-op.
		this.pendingListeners.remove(listener);
	}

	@Override
	public void onThemeReady(
		final Theme theme) {}

	@Override
	public final void onAttach() {}

	@Override
	public final void onDetach() {}

	@Override
	public final void onPause() {}

	@Override
	public final boolean isEnabled() {
		return this.selectionHolder.value;
	}

	@Override
	public final void clearSelection() {
		this.selectionHolder.set(false);
	}

	@Override
	public int getSeriesIndex() {

		StrokeStyle blah;
		return (blah = (StrokeStyle)this.drawMode.value) != null ?
			blah.getColor() : -1;
	}

	@Override
	public final void onResume() {
		this.invalidate();
	}

	@Override
	public final RenderSession getRenderPassData() {
		return new RenderSession(this);
	}

	@Override
	public final String getXAxisId() {
		return (String)this.xAxisId.value;
	}

	@Override
	public final boolean isAnimated() {
		return this.touchState.value;
	}

	public void onSurfaceChanged() {
	}

	public abstract boolean isCompatible(
		SeriesData dataSeries);

	@Override
	public final boolean isDirtyFlagSet() {
		return this.services.attached;
	}

	@Override
	public final Context getContext() {

		final ContextHolder surface = this.surface;
		return surface != null ? surface.getContext() : null;
	}

	@Override
	public final boolean isAttached() {
		return this.services.attached;
	}

	@Override
	public final ComponentHost getServices() {
		return this.services;
	}

	@Override
	public final AxisContext getXAxis() {
		return this.xAxis;
	}

	@Override
	public final AxisContext getYAxis() {
		return this.yAxis;
	}

	@Override
	public final void hitTestNearby(
		final HitTestInfo hitInfo,
		final float ta,
		final float tb) {

		DemoModeContent.requireNonNull(hitInfo, "hitTestResult");
		// Cleared even when nothing is tested, so callers never see a previous result.
		hitInfo.clear();
		SeriesData dataSeries;
		if ((dataSeries = this.dataSeries) != null) {

			// Locks are taken data series first, render data second, and released in reverse order
			// in finally.
			final LockManager dataSeriesLock;
			(dataSeriesLock = dataSeries.getLock()).readLock();

			final RenderPassData renderSurface;
			final LockManager surfaceLock;
			(surfaceLock = (renderSurface = this.renderSurface).getLock()).readLock();
			try {

				// Invalid render data leaves the result empty.
				if (renderSurface.isValid()) {

					// On a vertical chart the axes trade places, so the point is passed with x and
					// y swapped.
					if (renderSurface.isVerticalChart()) {

						this.hitTestRenderer.hitTestByPoint(hitInfo, tb, ta);

					} else {

						this.hitTestRenderer.hitTestByPoint(hitInfo, ta, tb);
					}

					// The second tester runs only when the first left done unset.
					if (hitInfo.done == false) {

						this.hitTester.hitTest(hitInfo);
					}
				}

			} finally {
				surfaceLock.unlockRead();
				dataSeriesLock.unlockRead();
			}
		}
	}

	@Override
	public final void hitTest(
		final HitTestInfo hitInfo,
		final float ta,
		final float tb) {

		// Same locking, swap and fallback as hitTestNearby, but through hitTestByX and
		// hitTestRange.
		DemoModeContent.requireNonNull(hitInfo, "hitTestResult");
		hitInfo.clear();
		SeriesData dataSeries;
		if ((dataSeries = this.dataSeries) != null) {

			final LockManager dataSeriesLock;
			(dataSeriesLock = dataSeries.getLock()).readLock();

			final RenderPassData renderSurface;
			final LockManager surfaceLock;
			(surfaceLock = (renderSurface = this.renderSurface).getLock()).readLock();
			try {

				if (renderSurface.isValid()) {

					if (renderSurface.isVerticalChart()) {

						this.hitTestRenderer.hitTestByX(hitInfo, tb, ta);

					} else {

						this.hitTestRenderer.hitTestByX(hitInfo, ta, tb);
					}

					if (hitInfo.done == false) {

						this.hitTester.hitTestRange(hitInfo);
					}
				}

			} finally {
				surfaceLock.unlockRead();
				dataSeriesLock.unlockRead();
			}
		}
	}

	@Override
	public Range getTransformer() {
		// Requires a data series, as getTransformerFor does.
		return this.dataSeries.getStartSummary();
	}

	@Override
	public final void visit(
		final RenderStyleProvider renderStyle,
		final DebugLog context) {

		// BandRenderer uses this hook to copy property values into its render data. It is skipped
		// while the render data is invalid.
		if (this.renderSurface.isValid()) {

			this.onSurfaceChanged();
		}
	}

	@Override
	public final void attach(
		final ComponentHost updateApp) {

		final ServiceContainer services;
		(services = this.services).attach(updateApp);
		final Theme theme;
		// Stores the host's ChartSurface first. onThemeReady runs only when that surface's theme
		// is cached.
		if ((theme = ThemeManager.getCachedTheme(
			(this.surface = (ChartSurface)updateApp.getService(ChartSurface.class)).getTheme())) != null) {

			this.onThemeReady(theme);
		}

		android.support.v4.media.CompatUtils.attachServices(this, this.hitTester);
		android.support.v4.media.CompatUtils.attachServices(this, this.hitTestRenderer);
		android.support.v4.media.CompatUtils.attachServices(this, null);
		android.support.v4.media.CompatUtils.attachServices(this, null);
		android.support.v4.media.CompatUtils.attachServices(this, this.tooltipFactory);
		this.reset();
	}

	/**
	 * Does nothing for the same instance; otherwise unregisters the old factory before registering
	 * the new one.
	 */
	public final void setTooltipFactory(
		final ChartPartBase tooltipFactory) {

		final ChartPartBase previous = this.tooltipFactory;
		if (previous != tooltipFactory) {

			android.support.v4.media.CompatUtils.finishServices(this, previous);
			this.tooltipFactory = tooltipFactory;
			android.support.v4.media.CompatUtils.attachServices(this, tooltipFactory);
			this.invalidate();
		}
	}

	public final void setDataSeries(
		final SeriesData dataSeries) {

		// Passing the current series again changes nothing and leaves dirty as it is.
		if (this.dataSeries == dataSeries) {
			return;
		}

		// null is allowed and detaches the current series. Any other value must pass isCompatible.
		if (dataSeries != null && this.isCompatible(dataSeries) == false) {

			final String message = String.format("%s is not valid DataSeries type", dataSeries.getClass().getSimpleName());
			throw new UnsupportedOperationException(message);
		}

		final SeriesData previous = this.dataSeries;
		if (previous != null) {

			// The observer moves from the old series to the new one, so changes to the old series
			// no longer mark this renderer dirty.
			previous.removeObserver(this.invalidateCallback);
		}

		this.dataSeries = dataSeries;
		this.dirty = true;
		final SeriesData current = this.dataSeries;
		if (current != null) {

			current.addObserver(this.invalidateCallback);
		}
		this.invalidate();
	}

	// clip area of the series in canvas coordinates; the axes swap places when the chart is rotated
	public final void computeBounds(final Rect bounds) {

		final RenderPassData renderSurface = this.renderSurface;
		final ChartAxis xChartAxis = renderSurface.getXChartAxis();
		final ChartAxis yChartAxis = renderSurface.getYChartAxis();
		final int top;
		final int height;
		if (renderSurface.isVerticalChart()) {

			// On a vertical chart the y axis gives the horizontal extent and the x axis the
			// vertical one.
			bounds.left = yChartAxis.getGridLines();
			bounds.right = yChartAxis.getAxisId() + bounds.left;
			top = xChartAxis.getGridLines();
			bounds.top = top;
			height = xChartAxis.getAxisId();

		} else {

			// Example: an x axis with getGridLines 40 and getAxisId 300 and a y axis with 10 and
			// 200 give left 40, right 340, top 10, bottom 210.
			bounds.left = xChartAxis.getGridLines();
			bounds.right = xChartAxis.getAxisId() + bounds.left;
			top = yChartAxis.getGridLines();
			bounds.top = top;
			height = yChartAxis.getAxisId();
		}
		bounds.bottom = height + top;
	}

	@Override
	public final String getYAxisId() {
		return (String)this.yAxisId.value;
	}

	@Override
	public final boolean isVisible() {
		return this.autoRangeCache.value;
	}

	@Override
	public final SeriesData getDataSeries() {
		return this.dataSeries;
	}

	@Override
	public final void updateAxes(
		final AxisContext xTransform,
		final AxisContext yTransform,
		final DebugLog context) {

		// context.level is the target size, compared with the render data's size below.
		final Size dimensions = context.level;
		final ChartAxis xChartAxis = xTransform.getCurrentCalculator();
		final ChartAxis yChartAxis = yTransform.getCurrentCalculator();
		final RenderPassData renderSurface = this.renderSurface;

		// nothing to do when neither the size nor the axes changed since the last pass
		if (this.dirty == false && Objects.equals(renderSurface.getSize(), dimensions) &&
			renderSurface.getXChartAxis() == xChartAxis && renderSurface.getYChartAxis() == yChartAxis) {
			return;
		}

		final SeriesData dataSeries = this.dataSeries;
		final LockManager surfaceLock = renderSurface.getLock();
		// The write lock keeps render and hit tests, which take the read lock, out while the
		// render data is rebuilt.
		surfaceLock.lockWrite();
		try {

			boolean updated = false;
			// A null axis, or one whose getAxisId is 1 or less, leaves updated false, so the
			// render data is cleared.
			if (this.canDraw() &&
				xChartAxis != null && xChartAxis.getAxisId() > 1 &&
				yChartAxis != null && yChartAxis.getAxisId() > 1) {

				// Sizes of 0x0 and 1x1 are skipped the same way, as is data the render data
				// reports it cannot render.
				if (((dimensions.width == 0 && dimensions.height == 0) ||
					(dimensions.width == 1 && dimensions.height == 1)) == false &&
					renderSurface.canRender(dataSeries, xChartAxis)) {

					try {

						renderSurface.updateTransform(xChartAxis, yChartAxis, dimensions);

						// The resampler factory is created on first use and kept in a static field
						// for later passes.
						NativePointResamplerFactory resamplerFactory = NativePointResamplerFactory.a;
						if (resamplerFactory == null) {

							resamplerFactory = new NativePointResamplerFactory();
							NativePointResamplerFactory.a = resamplerFactory;
						}
						this.resample(renderSurface, dataSeries, (ResamplingMode)this.xDataSymbol.value,
							resamplerFactory);

						final boolean ready = dataSeries.isReady();
						dataSeries.isComplete();
						renderSurface.setAutoRange(ready);
						renderSurface.setSource(dataSeries);
						updated = true;
					}
					catch (Exception ex) {

						// Any failure is logged and updated stays false, so the render data is
						// cleared below.
						Log.e("Exception", null, ex);
					}
				}
			}

			if (updated == false) {

				renderSurface.clear();
			}

		} finally {
			surfaceLock.unlockWrite();
		}

		if (this.xAxis != xTransform) {

			context.addObserver(this.xAxis);
			this.xAxis = xTransform;
			context.addObserver(this.xAxis);
		}

		if (this.yAxis != yTransform) {

			context.addObserver(this.yAxis);
			this.yAxis = yTransform;
			context.addObserver(this.yAxis);
		}

		// Clearing dirty in finally leaves it false even if an observer call throws.
		if (this.dirty) {

			try {

				context.addObserver(this.xAxis);
				context.addObserver(this.yAxis);

			} finally {

				this.dirty = false;
			}
		}
	}

	@Override
	public final void render(
		final StyleCanvas canvas,
		final RenderStyleProvider renderStyle) {

		final Rect clipRect = this.clipRect;
		final RenderPassData renderSurface = this.renderSurface;
		final LockManager surfaceLock = renderSurface.getLock();
		surfaceLock.readLock();
		try {

			// Nothing is drawn while the render data is invalid, canDraw is false, or a session
			// suspends this renderer. The read lock is released either way.
			if (renderSurface.isValid() && this.canDraw() && RenderSession.isSuspended(this) == false) {

				if (this.enabledFlag.value) {

					// The canvas state is saved before clipping and restored in finally, so the
					// clip does not reach later drawing even when drawContent throws.
					canvas.saveCanvas();
					try {

						this.computeBounds(clipRect);
						canvas.clipRectangle(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
						this.drawContent(canvas, renderStyle, renderSurface);

					} finally {

						canvas.restoreCanvas();
					}

				} else {

					this.drawContent(canvas, renderStyle, renderSurface);
				}
			}

		} finally {

			surfaceLock.unlockRead();
		}
	}

	/**
	 * Called by updateAxes under the render data write lock, after updateTransform, with a
	 * non-null data series and resampler factory.
	 */
	public abstract void resample(
		final RenderPassData renderSurface,
		final SeriesData dataSeries,
		final ResamplingMode xDataSymbol,
		final NativePointResamplerFactory resamplerFactory);

	/**
	 * Called from render under the surface read lock, with the clip already applied when
	 * enabledFlag is set.
	 */
	public abstract void drawContent(
		final StyleCanvas canvas,
		final RenderStyleProvider renderStyle,
		final RenderPassData renderSurface);

}
