/*
 * Renders one frame of a chart surface and records why a frame was skipped. render makes a fresh
 * DebugLog and calls renderIfValid, which checks that the surface has a render surface, both axis
 * collections, a viewport manager and a layout manager, then opens a surface session and calls
 * validateAndLayout. validateAndLayout read-locks enabled series, updates axes through the
 * viewport manager, checks renderability, arranges the layout and binds series and annotations to
 * axes by id. Only when it returns true are axes and series visited, drawSurface paints the frame,
 * and the RenderHolder is handed to the surface. The scratch fields borderCoords, deferredSeries
 * and axisRenderPass are reused by every call, so one instance must not render two frames at once.
 */
package app.debug;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.media.StringCryptoUtils;
import android.support.v4.media.ValueUtils;
import android.util.Log;

import annotations.ColorKeys;

import app.display.LockManager;
import app.display.ReadWriteLockable;
import app.component.Disposable;
import app.render.PaintProvider;
import app.render.Broker;
import app.render.FillPaint;
import app.render.FillStyle;
import app.render.RenderStyleProvider;
import app.render.RenderSurfaceHost;
import app.render.SizedPaint;
import app.render.StrokeStyle;
import app.render.StyleCanvas;
import app.render.SurfaceRenderer;
import core.RenderSession;
import android.view.View;

import chart.axes.AnnotationCollection;
import chart.axes.AxisCollection;
import chart.axes.SeriesCollection;
import chart.axis.AxisContext;
import chart.axis.AxisSeriesContext;
import chart.axis.LabelVisibility;
import observable.ObservableArrayList;
import app.util3.Size;
import chart.layout.ChartLayout;
import chart.render.ChartSeries;
import util.Counter;
import app.chart2.ChartSurface;
import app.lifecycle.LifecycleTask;
import app.lifecycle.ManagedComponent;

import java.util.AbstractCollection;
import java.util.ArrayList;

public final class ChartRenderer implements SurfaceRenderer {
    public static final StringCryptoUtils typeFilter;
    /**
     * Optional background cache; when null, drawSurface paints no background. Its source is cast
     * to View, its buffer is the key for the cached paint, and its threshold stores the hash of
     * the background and size that paint was built for.
     */
    public DebugController backgroundCache;
    /**
     * Scratch array for the four border segments, two points of two floats each, rewritten by
     * every drawSurface call.
     */
    public final float[] borderCoords = new float[16];
    /**
     * Layer the series area is drawn into; its width and height, read after saveLayer, give the
     * area size used for the fill and the border.
     */
    public final Broker renderPass = new Broker();
    /**
     * Collects output from each axis draw call; drawSurface renders and resets it once all axes
     * are drawn.
     */
    public final GroupDispatcher axisRenderPass = new GroupDispatcher();
    /**
     * Scratch list of enabled series held back until every disabled series is rendered; emptied at
     * the end of each drawSurface.
     */
    public final ArrayList deferredSeries = new ArrayList<>();
    public final ChartSurface surface;
    /**
     * Reused for every successful frame: its fields are overwritten before it is passed to
     * surface.setLayout.
     */
    public final RenderHolder renderHolder;

    static {
        new Counter();
        typeFilter = new StringCryptoUtils();
    }

    /**
     * Logs why a frame can't be drawn and returns whether every axis range is usable. An axis
     * counts as unusable only when its visible range is invalid and its labels are never visible;
     * the first such axis stops the scan. The series checks only add log messages and do not
     * change the result. Example: two valid X axes, one invalid Y axis with labels Never and no
     * series give false with three messages logged.
     */
    public static boolean checkRenderable(final SeriesCollection renderableSeries, final AxisCollection xAxes, final AxisCollection yAxes, final DebugLog debugLog) {
        boolean hasInvalidAxis = false;
        for (int size = xAxes.size(), i = 0; i < size; ++i) {
            final AxisSeriesContext axisSeriesContext = (AxisContext) xAxes.get(i);
            if (!axisSeriesContext.getVisibleRangeNow().isValid() && axisSeriesContext.getLabelVisibility() == LabelVisibility.Never) {
                hasInvalidAxis = true;
                break;
            }
        }
        // Y axes are scanned only when no X axis failed, since one unusable axis already decides
        // the result.
        if (!hasInvalidAxis) {
            for (int size = yAxes.size(), j = 0; j < size; ++j) {
                final AxisSeriesContext axisSeriesContext = (AxisContext) yAxes.get(j);
                if (!axisSeriesContext.getVisibleRangeNow().isValid() && axisSeriesContext.getLabelVisibility() == LabelVisibility.Never) {
                    hasInvalidAxis = true;
                    break;
                }
            }
        }
        final boolean rangesValid = !hasInvalidAxis;
        // A null collection and an empty one are treated alike, so either logs both series
        // messages below.
        final boolean hasSeries = !ValueUtils.isNullOrEmpty(renderableSeries);
        boolean allSeriesAccepted = false;
        if (hasSeries) {
            final StringCryptoUtils filter = ChartRenderer.typeFilter;
            allSeriesAccepted = true;
            // A single series without a data series clears the flag and ends the scan.
            for (int size = renderableSeries.size(), k = 0; k < size; ++k) {
                if (!((ChartSeries) renderableSeries.get(k)).hasDataSeries()) {
                    allSeriesAccepted = false;
                    break;
                }
            }
        }
        if (!rangesValid) {
            debugLog.extras.add("Because the VisibleRange on one or more X or Y Axes is null, zero or undefined.");
        }
        if (!hasSeries) {
            debugLog.addLine("Because the SciChartSurface.RenderableSeries collection is null or empty. Please ensure that you have set some RenderableSeries with RenderableSeries.DataSeries assigned, or you have set Axis.VisibleRange for all axes in order to view a blank chart.");
        }
        if (!allSeriesAccepted) {
            debugLog.addLine("Because none of the SciChartSurface.RenderableSeries has a DataSeries assigned");
        }
        // validateAndLayout goes on to arrange and bind only when this is true.
        return rangesValid;
    }

    /**
     * Opens and closes a session on each X and Y axis with active cleared, unless the viewport
     * manager's session is closed. The manager is cast to LifecycleTask, so any other
     * ManagedComponent implementation throws ClassCastException here.
     */
    public static void unlockAxes(final AxisCollection xAxes, final AxisCollection yAxes, final ManagedComponent viewportManager) {
        for (int size = xAxes.size(), i = 0; i < size; ++i) {
            final AxisContext axis = (AxisContext) xAxes.get(i);
            final LifecycleTask manager = (LifecycleTask) viewportManager;
            if (!RenderSession.isSuspended(manager)) {
                // The session is opened on the axis and closed at once by try-with-resources, with
                // resumeOnRelease cleared first; an exception is logged and the loop moves on to
                // the next axis.
                try (RenderSession session = new RenderSession(axis)) {
                    session.resumeOnRelease = false;
                } catch (Exception e) {
                    Log.e("Exception", null, e);
                }
            }
        }
        // Y axes get the same treatment after all X axes.
        for (int size2 = yAxes.size(), j = 0; j < size2; ++j) {
            final AxisContext axis = (AxisContext) yAxes.get(j);
            final LifecycleTask manager = (LifecycleTask) viewportManager;
            if (!RenderSession.isSuspended(manager)) {
                try (RenderSession session = new RenderSession(axis)) {
                    session.resumeOnRelease = false;
                } catch (Exception e) {
                    Log.e("Exception", null, e);
                }
            }
        }
    }

    /**
     * Prepares the surface for drawing and returns true only if the axis ranges are usable and the
     * arranged viewport is at least 2 by 2. Steps run in this order: read-lock each enabled
     * series, let the viewport manager execute on every X then Y axis, check renderability, open
     * and close a session on each axis, arrange, then under axis theme read locks update each axis
     * layout and bind series and annotations. Every lock taken is released on both normal and
     * thrown exits.
     */
    public static boolean validateAndLayout(final ChartSurface chartSurface, final DebugLog debugLog, final int width, final int height) {
        final SeriesCollection renderableSeries = chartSurface.getRenderableSeries();
        final AxisCollection xAxes = chartSurface.getXAxes();
        final AxisCollection yAxes = chartSurface.getYAxes();
        final ManagedComponent viewportManager = chartSurface.getViewportManager();
        final ChartLayout layoutManager = chartSurface.getLayoutManager();
        final AnnotationCollection annotations = chartSurface.getAnnotations();
        final int seriesCount = renderableSeries.size();
        // Locks are remembered here so that exactly the locks taken are released; null or disabled
        // series are neither locked nor unlocked.
        final ArrayList list = new ArrayList<>(seriesCount);
        for (int i = 0; i < seriesCount; ++i) {
            final ChartSeries chartSeries = (ChartSeries) renderableSeries.get(i);
            if (chartSeries != null && chartSeries.isEnabled()) {
                final ReadWriteLockable lock = chartSeries.getRenderContext();
                list.add(lock);
                lock.readLock();
            }
        }
        boolean b;
        try {
            // Runs with the series read locks held; the viewport manager must be a LifecycleTask
            // or the cast throws.
            for (int size = xAxes.size(), j = 0; j < size; ++j) {
                final AxisContext axis = (AxisContext) xAxes.get(j);
                ((LifecycleTask) viewportManager).execute(axis);
            }
            for (int size2 = yAxes.size(), k = 0; k < size2; ++k) {
                final AxisContext axis = (AxisContext) yAxes.get(k);
                ((LifecycleTask) viewportManager).execute(axis);
            }
            b = checkRenderable(renderableSeries, xAxes, yAxes, debugLog);
            if (b) {
                // unlockAxes runs only after the range check passed, and before arrange.
                unlockAxes(xAxes, yAxes, viewportManager);
                final Size arrange = layoutManager.arrange(width, height);
                // Either dimension below 2 fails, e.g. an arranged size of 1 by 300 returns false
                // and logs the viewport message.
                b = arrange.width >= 2 && arrange.height >= 2;
                if (!b) {
                    debugLog.extras.add("Because the SciChartSurface Viewport Size is not valid (e.g. 0 sized)");
                } else {
                    final int size3 = xAxes.size();
                    final int size4 = yAxes.size();
                    // Theme locks of non-null axes, X first then Y, kept so the same set is
                    // released; each is cast to ReadWriteLockable on release.
                    final ArrayList list2 = new ArrayList<>(size3 + size4);
                    for (int n4 = 0; n4 < size3; ++n4) {
                        final AxisContext axis = (AxisContext) xAxes.get(n4);
                        if (axis != null) {
                            final LockManager theme = axis.getTheme();
                            list2.add(theme);
                            theme.readLock();
                        }
                    }
                    for (int n5 = 0; n5 < size4; ++n5) {
                        final AxisContext axis = (AxisContext) yAxes.get(n5);
                        if (axis != null) {
                            final LockManager theme = axis.getTheme();
                            list2.add(theme);
                            theme.readLock();
                        }
                    }
                    try {
                        // Stores the arranged size in the debug log before axis layouts and
                        // binding run.
                        debugLog.level = arrange;
                        for (int size5 = xAxes.size(), n6 = 0; n6 < size5; ++n6) {
                            ((AxisContext) xAxes.get(n6)).updateLayout();
                        }
                        for (int size6 = yAxes.size(), n7 = 0; n7 < size6; ++n7) {
                            ((AxisContext) yAxes.get(n7)).updateLayout();
                        }
                        // Binding runs after every axis layout is updated; a missing axis id only
                        // logs a line and never changes the returned value.
                        bindAxes(renderableSeries, xAxes, yAxes, debugLog);
                        bindAnnotations(annotations, xAxes, yAxes, debugLog);
                    } catch (Throwable t) {
                        // Theme locks are released, any release failure is attached as suppressed,
                        // and the original throwable is rethrown to the outer handler, which then
                        // releases the series locks.
                        try {
                            for (int size7 = list2.size(), l = 0; l < size7; ++l) {
                                ((ReadWriteLockable) list2.get(l)).unlockRead();
                            }
                            list2.clear();
                        } catch (Throwable suppressed) {
                            t.addSuppressed(suppressed);
                        }
                        throw t;
                    }
                    // A normal exit releases the theme locks before the series locks below.
                    for (int size7 = list2.size(), l = 0; l < size7; ++l) {
                        ((ReadWriteLockable) list2.get(l)).unlockRead();
                    }
                    list2.clear();
                }
            }
        } catch (Throwable t) {
            // Series locks are released whether the failure came from the viewport manager, the
            // checks, the layout or the binding.
            try {
                for (int size8 = list.size(), n8 = 0; n8 < size8; ++n8) {
                    ((ReadWriteLockable) list.get(n8)).unlockRead();
                }
                list.clear();
            } catch (Throwable suppressed) {
                t.addSuppressed(suppressed);
            }
            throw t;
        }
        // Reached with b false as well, so series locks are released on every path that does not
        // throw.
        for (int size8 = list.size(), n8 = 0; n8 < size8; ++n8) {
            ((ReadWriteLockable) list.get(n8)).unlockRead();
        }
        list.clear();
        return b;
    }

    /**
     * Draws the frame: the optional cached background as the canvas default paint, then a layer
     * over the series area layout rect with fill, axis passes, series and border, and finally each
     * axis drawn straight onto the canvas after the layer is restored.
     */
    public final void drawSurface(final StyleCanvas styleCanvas, final RenderStyleProvider renderStyleProvider) {
        final DebugController backgroundCache = this.backgroundCache;
        // Without a cache no default paint is set and drawing starts at the layer.
        if (backgroundCache != null) {
            final View source = (View) backgroundCache.source;
            final Drawable background = source.getBackground();
            final int width = source.getWidth();
            final int height = source.getHeight();
            // identifies the background and size the cached bitmap was drawn for
            final int n2 = ((background != null ? background.hashCode() : 0) * 31 + width) * 31 + height;
            final Counter buffer = backgroundCache.buffer;
            // The paint cached under buffer counts only when it is a SizedPaint of this size.
            final Disposable cached = renderStyleProvider.getSeriesPaint(buffer);
            SizedPaint sizedPaint = cached instanceof SizedPaint && ((SizedPaint) cached).getWidth() == width && ((SizedPaint) cached).getHeight() == height ? (SizedPaint) cached : null;
            // The bitmap is rebuilt when no matching paint is cached or the hash changed; e.g. no
            // background at 100 by 50 gives (0*31+100)*31+50 = 3150, and resizing to 100 by 60
            // gives 3160, forcing a rebuild.
            if (sizedPaint == null || backgroundCache.threshold != n2) {
                final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                final PaintProvider bitmapPaint;
                try {
                    final Canvas canvas = new Canvas(bitmap);
                    if (background != null) {
                        // A new mutated drawable from the constant state takes the bounds, so the
                        // view's own background drawable keeps its bounds.
                        final Drawable mutate = background.getConstantState().newDrawable().mutate();
                        mutate.setBounds(0, 0, width, height);
                        mutate.draw(canvas);
                    }
                    bitmapPaint = renderStyleProvider.getBitmapPaint(bitmap);
                } finally {
                    bitmap.recycle();
                }
                // The new paint replaces the cache entry and the hash is stored, so the next frame
                // with the same background and size reuses it.
                renderStyleProvider.putSeriesPaint(buffer, bitmapPaint);
                backgroundCache.threshold = n2;
                sizedPaint = bitmapPaint;
            }
            styleCanvas.setDefaultPaint(sizedPaint);
        }
        final ChartSurface surface = this.surface;
        final Rect layoutRect = surface.getRenderableSeriesArea().getLayoutRect();
        final Broker renderPass = this.renderPass;
        // Drawing from here until restoreLayer goes to the layer; width and height are read after
        // saveLayer, so they reflect this layer.
        renderPass.saveLayer(styleCanvas, layoutRect, true);
        final int width2 = renderPass.width;
        final int height2 = renderPass.height;
        final FillStyle renderableSeriesAreaFillStyle = surface.getRenderableSeriesAreaFillStyle();
        if (renderableSeriesAreaFillStyle != null && renderableSeriesAreaFillStyle.isVisible()) {
            // The fill covers the layer from its origin, in layer coordinates.
            renderPass.fillRect(0.0f, 0.0f, width2, height2, renderStyleProvider.getFillPaint(renderableSeriesAreaFillStyle));
        }
        final GroupDispatcher axisRenderPass = this.axisRenderPass;
        // Each axis adds to axisRenderPass; the finally block renders and empties it even when an
        // axis draw throws, so no output carries into the next frame.
        try {
            final AxisCollection xAxes = surface.getXAxes();
            for (int size = xAxes.size(), i = 0; i < size; ++i) {
                ((AxisContext) xAxes.get(i)).draw(renderPass, renderStyleProvider, axisRenderPass);
            }
            final AxisCollection yAxes = surface.getYAxes();
            for (int size2 = yAxes.size(), j = 0; j < size2; ++j) {
                ((AxisContext) yAxes.get(j)).draw(renderPass, renderStyleProvider, axisRenderPass);
            }
        } finally {
            axisRenderPass.render(renderPass, renderStyleProvider);
            axisRenderPass.reset();
        }
        final ArrayList deferredSeries = this.deferredSeries;
        final SeriesCollection renderableSeries = surface.getRenderableSeries();
        // A null or empty collection skips series drawing; the border and axes are still drawn.
        if (!ValueUtils.isNullOrEmpty(renderableSeries)) {
            try {
                for (int size3 = renderableSeries.size(), k = 0; k < size3; ++k) {
                    final ChartSeries chartSeries = (ChartSeries) renderableSeries.get(k);
                    if (chartSeries != null) {
                        // Disabled series render right away and enabled ones are deferred, so
                        // every enabled series is drawn after all disabled ones; within each group
                        // the collection order holds.
                        if (chartSeries.isEnabled()) {
                            deferredSeries.add(chartSeries);
                        } else {
                            chartSeries.render(renderPass, renderStyleProvider);
                        }
                    }
                }
                for (int size4 = deferredSeries.size(), l = 0; l < size4; ++l) {
                    ((ChartSeries) deferredSeries.get(l)).render(renderPass, renderStyleProvider);
                }
            } finally {
                // Clearing in finally keeps the scratch list empty for the next frame even after a
                // render throws.
                deferredSeries.clear();
            }
        }
        final StrokeStyle renderableSeriesAreaBorderStyle = surface.getRenderableSeriesAreaBorderStyle();
        if (renderableSeriesAreaBorderStyle != null && renderableSeriesAreaBorderStyle.isVisible()) {
            final FillPaint strokeStyle = renderStyleProvider.getStrokeStyle(renderableSeriesAreaBorderStyle);
            // Half the stroke width; e.g. stroke 4 on a 200 by 100 layer gives top (0,2)-(200,2),
            // bottom (0,98)-(200,98), left (2,2)-(2,98) and right (198,2)-(198,98).
            final float n3 = strokeStyle.getStrokeWidth() / 2.0f;
            final float[] borderCoords = this.borderCoords;
            // four border lines (top, bottom, left, right), inset by half the stroke
            borderCoords[0] = 0.0f;
            borderCoords[1] = n3;
            final float right = width2;
            borderCoords[2] = right;
            borderCoords[3] = n3;
            final float bottom = height2 - n3;
            borderCoords[4] = 0.0f;
            borderCoords[5] = bottom;
            borderCoords[6] = right;
            borderCoords[7] = bottom;
            borderCoords[8] = n3;
            borderCoords[9] = n3;
            borderCoords[10] = n3;
            borderCoords[11] = bottom;
            final float insetRight = borderCoords[12] = right - n3;
            borderCoords[13] = n3;
            borderCoords[14] = insetRight;
            borderCoords[15] = bottom;
            // All 16 floats, four segments, go in one call.
            renderPass.drawLines(borderCoords, 0, 16, strokeStyle);
        }
        // Axes render after the layer is restored, onto the canvas itself rather than into the
        // series area layer.
        renderPass.restoreLayer();
        final AxisCollection xAxes = surface.getXAxes();
        for (int size5 = xAxes.size(), n4 = 0; n4 < size5; ++n4) {
            ((AxisContext) xAxes.get(n4)).render(styleCanvas, renderStyleProvider);
        }
        final AxisCollection yAxes = surface.getYAxes();
        for (int size6 = yAxes.size(), n5 = 0; n5 < size6; ++n5) {
            ((AxisContext) yAxes.get(n5)).render(styleCanvas, renderStyleProvider);
        }
    }

    /**
     * Checks the surface's render surface, axis collections, viewport manager and layout manager
     * in that order, logs the first problem only, and otherwise runs validation, visits and
     * drawing inside a surface session. Exceptions are logged and swallowed here, with the session
     * closed first and any close failure suppressed; Errors propagate.
     */
    public final void renderIfValid(final StyleCanvas styleCanvas, final RenderStyleProvider renderStyleProvider, final DebugLog debugLog) {
        final RenderHolder renderHolder = this.renderHolder;
        final ChartSurface surface = this.surface;
        final RenderSurfaceHost renderSurface = surface.getRenderSurface();
        final AbstractCollection xAxes = surface.getXAxes();
        final AbstractCollection yAxes = surface.getYAxes();
        final ManagedComponent viewportManager = surface.getViewportManager();
        final ChartLayout layoutManager = surface.getLayoutManager();
        // n becomes 1 only when all six checks pass; each failing branch logs one message and
        // skips the remaining checks.
        int n;
        if (renderSurface == null) {
            debugLog.extras.add("Because the SciChartSurface.RenderSurface is null. Please ensure either the default RenderSurface is set, or a custom one has been assigned to SciChartSurface.RenderSurface");
            n = 0;
        }
        else if (xAxes == null || yAxes == null) {
            debugLog.extras.add("Because the SciChartSurface.XAxes or SciChartSurface.YAxes property is null. Please ensure that the SciChartSurface.XAxes and SciChartSurface.YAxes properties have been set, e.g. check for binding errors if using MVVM");
            n = 0;
        }
        else if (xAxes.isEmpty()) {
            debugLog.extras.add("Because the SciChartSurface has no XAxes. Please ensure SciChartSurface.XAxis is set, or SciChartSurface.XAxes has at least one axis");
            n = 0;
        }
        else if (yAxes.isEmpty()) {
            debugLog.extras.add("Because the SciChartSurface has no YAxes. Please ensure SciChartSurface.YAxis is set, or SciChartSurface.YAxes has at least one axis");
            n = 0;
        }
        else if (viewportManager == null) {
            debugLog.extras.add("Because the SciChartSurface.ManagedComponent is null. Please ensure either the default ManagedComponent is set, or a custom one has been assigned to SciChartSurface.ManagedComponent");
            n = 0;
        }
        else if (layoutManager == null) {
            debugLog.extras.add("Because the SciChartSurface.LayoutManager is null. Please ensure either the default LayoutManager is set, or a custom one has been assigned to SciChartSurface.LayoutManager");
            n = 0;
        }
        else {
            n = 1;
        }
        if (n != 0) {
            try {
                final RenderSession renderContext = surface.createSession();
                try {
                    if (validateAndLayout(surface, debugLog, styleCanvas.getWidthValue(), styleCanvas.getHeightValue())) {
                        // X axes, Y axes and series are visited in that order before drawSurface,
                        // all after layout and binding.
                        drawItems(surface.getXAxes(), renderStyleProvider, debugLog);
                        drawItems(surface.getYAxes(), renderStyleProvider, debugLog);
                        drawItems(surface.getRenderableSeries(), renderStyleProvider, debugLog);
                        drawSurface(styleCanvas, renderStyleProvider);
                        // The holder gets this frame's canvas and style provider only when
                        // validation passed.
                        renderHolder.content = styleCanvas;
                        renderHolder.drawingContext = renderStyleProvider;
                        surface.setLayout(renderHolder);
                    }
                } catch (Throwable t) {
                    // A null session is skipped; a close failure is attached to the original
                    // throwable.
                    if (renderContext != null) {
                        try {
                            renderContext.close();
                        } catch (Throwable suppressed) {
                            t.addSuppressed(suppressed);
                        }
                    }
                    throw t;
                }
                if (renderContext != null) {
                    renderContext.close();
                }
            } catch (Exception cause) {
                Log.e("Exception", null, cause);
            }
        }
    }

    @Override
    public final void render(final StyleCanvas styleCanvas, final RenderStyleProvider renderStyleProvider) {
        try {
            // A new log per frame, so reasons from an earlier frame never mix in; reset runs on
            // both exits, with a reset failure suppressed onto the original throwable.
            final DebugLog debugLog = new DebugLog();
            try {
                this.renderIfValid(styleCanvas, renderStyleProvider, debugLog);
            } catch (Throwable t) {
                try {
                    debugLog.reset();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                throw t;
            }
            debugLog.reset();
        } catch (Exception cause) {
            // Exceptions from rendering are logged rather than thrown to the caller.
            Log.e("Exception", null, cause);
        }
    }

    /**
     * The holder is created once with the surface as owner and reused for every frame.
     */
    public ChartRenderer(final ChartSurface surface) {
        this.surface = surface;
        this.renderHolder = new RenderHolder(surface);
    }

    /**
     * Binds each annotation to the X and Y axes named by its ids. Axes are set only when both ids
     * resolve; otherwise nothing is set and one line is logged per missing axis, with a null id
     * written as "null". Example: an annotation whose X id is "X2" with no such axis logs that
     * XAxis with Id == X2 doesn't exist.
     */
    public static void bindAnnotations(final AnnotationCollection annotations, final AxisCollection xAxes, final AxisCollection yAxes, final DebugLog log) {
        for (int i = 0; i < annotations.size(); ++i) {
            // Every annotation must be a ColorKeys or the cast throws.
            final ColorKeys seriesView = (ColorKeys) annotations.get(i);
            String xAxisId = seriesView.getXAxisId();
            String yAxisId = seriesView.getYAxisId();
            final AxisContext axis = xAxes.getAxisById(xAxisId);
            final AxisContext axis2 = yAxes.getAxisById(yAxisId);
            if (axis != null && axis2 != null) {
                seriesView.setAxes(axis, axis2);
            } else {
                if (axis == null) {
                    final Object[] array = new Object[2];
                    array[0] = seriesView.getClass().getSimpleName();
                    if (xAxisId == null) {
                        xAxisId = "null";
                    }
                    array[1] = xAxisId;
                    log.addLine(String.format("Could not draw an annotation of type %s. XAxis with Id == %s doesn't exist. Please ensure that the XAxisId property is set to a valid value.", array));
                }
                if (axis2 == null) {
                    final Object[] array2 = new Object[2];
                    array2[0] = seriesView.getClass().getSimpleName();
                    if (yAxisId == null) {
                        yAxisId = "null";
                    }
                    array2[1] = yAxisId;
                    log.addLine(String.format("Could not draw an annotation of type %s. YAxis with Id == %s doesn't exist. Please ensure that the YAxisId property is set to a valid value.", array2));
                }
            }
        }
    }

    /**
     * Every item must be a Visitor, or the cast throws ClassCastException.
     */
    public static void drawItems(final ObservableArrayList items, final RenderStyleProvider renderStyleProvider, final DebugLog log) {
        final int size = items.size();
        // The size is read once, so items added while visiting are not visited.
        for (int i = 0; i < size; i++) {
            ((Visitor) items.get(i)).visit(renderStyleProvider, log);
        }
    }

    /**
     * Same lookup as bindAnnotations but for series: when both axes resolve, updateAxes is called
     * with the log; otherwise it is not called and each missing axis logs one line.
     */
    public static void bindAxes(final SeriesCollection renderableSeries, final AxisCollection xAxes, final AxisCollection yAxes, final DebugLog log) {
        final int size = renderableSeries.size();
        for (int i = 0; i < size; i++) {
            final ChartSeries rs = (ChartSeries) renderableSeries.get(i);
            String xAxisId = rs.getXAxisId();
            String yAxisId = rs.getYAxisId();
            final AxisContext axis = xAxes.getAxisById(xAxisId);
            final AxisContext axis2 = yAxes.getAxisById(yAxisId);
            if (axis != null && axis2 != null) {
                rs.updateAxes(axis, axis2, log);
            } else {
                if (axis == null) {
                    final Object[] args = new Object[2];
                    args[0] = rs.getClass().getSimpleName();
                    if (xAxisId == null) {
                        xAxisId = "null";
                    }
                    args[1] = xAxisId;
                    log.addLine(String.format("Could not draw a renderable series of type %s. XAxis with Id == %s doesn't exist. Please ensure that the XAxisId property is set to a valid value.", args));
                }
                if (axis2 == null) {
                    final Object[] args2 = new Object[2];
                    args2[0] = rs.getClass().getSimpleName();
                    if (yAxisId == null) {
                        yAxisId = "null";
                    }
                    args2[1] = yAxisId;
                    log.addLine(String.format("Could not draw a renderable series of type %s. YAxis with Id == %s doesn't exist. Please ensure that the YAxisId property is set to a valid value.", args2));
                }
            }
        }
    }
}
