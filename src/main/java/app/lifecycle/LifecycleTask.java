/*
 * Connects a chart surface's zoom and lifecycle calls to its axes. attach looks up the
 * ChartSurface service, and the zoom methods then walk its X or Y axes, animating each one to its
 * data range. execute works on a single axis inside a RenderSession and may widen that axis's
 * visible range. It is skipped while RenderSession reports this task as suspended. onPause and
 * onStop do nothing.
 */
package app.lifecycle;

import android.util.Log;

import chart.axes.AxisCollection;
import chart.axis.AxisContext;
import chart.axis.LabelVisibility;

import core.RenderSession;

import app.chart.data.Range;

import component.ComponentHost;

import app.chart2.ChartSurface;

public final class LifecycleTask implements ManagedComponent {
    /**
     * Null until attach runs, and the zoom methods dereference it, so attach must come first.
     * detach leaves this reference in place.
     */
    public ChartSurface host;
    public boolean attached;

    @Override
    public final void attach(ComponentHost host) {
        this.host = (ChartSurface) host.getService(ChartSurface.class);
        this.attached = true;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    public final void execute(AxisContext ctx) {
        // createSession builds a RenderSession on this same object, so this check and
        // createSession refer to the same task.
        if (!RenderSession.isSuspended(this)) {
            try {
                RenderSession session = new RenderSession(ctx); // updates of the axis suspended until close
                try {
                    session.resumeOnRelease = false;
                    // Re-apply the data range while the axis is auto-ranging
                    if ((ctx.getLabelVisibility() == LabelVisibility.Always || ctx.getLabelVisibility() == LabelVisibility.Once && (!ctx.getVisibleRange().isValid() || ctx.getVisibleRange().equals(ctx.getDefaultRange()))) && (ctx.getLabelVisibility() == LabelVisibility.Always || ctx.getLabelVisibility() == LabelVisibility.Once)) {
                        // The axis' maximum range: its data range grown by its growBy (the first commit's getDataRange(true))
                        Range invalid = ctx.computeVisibleRange(true);
                        // This runs only if the visibility test passed, which means either Always,
                        // or Once while the visible range is invalid or still equals the default
                        // range. A null or invalid computed range leaves the axis untouched.
                        // Otherwise the existing visible range object is changed in place with the
                        // computed minimum and maximum.
                        if (invalid != null && invalid.isValid()) {
                            ctx.getVisibleRange().setRange(invalid.getMinValue(), invalid.getMax());
                        }
                    }
                } catch (Throwable throwable) {
                    // The session is closed exactly once on both the failure path and the normal
                    // path. A failure in close is attached as suppressed, so the original
                    // throwable is the one that is rethrown.
                    if (session != null) {
                        try {
                            session.close();
                        } catch (Throwable suppressed) {
                            throwable.addSuppressed(suppressed);
                        }
                    }
                    throw throwable;
                }
                session.close();
            } catch (Exception exception) {
                // Only Exception subclasses are logged and swallowed here. An Error thrown inside
                // the session still propagates after the session is closed.
                Log.e("Exception", null, exception);
            }
        }
    }

    /** Zoom extents: X and Y axes to their data ranges over the duration. */
    @Override
    public final void zoomExtents(long duration) {
        // X axes are zoomed before Y axes, and both use the same duration.
        zoomExtentsX(duration);
        zoomExtentsY(duration);
    }

    @Override
    public final void zoomExtentsX(long duration) {
        zoomToData(host.getXAxes(), duration);
    }

    @Override
    public final void zoomExtentsY(long duration) {
        zoomToData(host.getYAxes(), duration);
    }

    /** Y axes to their data ranges at once. */
    @Override
    public final void reset() {
        zoomExtentsY(0);
    }

    /**
     * Each axis is cast to AxisContext, so every entry in the collection must be one. Axes whose
     * data range is null or invalid are skipped and keep their current range.
     */
    private static void zoomToData(AxisCollection axes, long duration) {
        for (int i = 0, n = axes.size(); i < n; ++i) {
            AxisContext axis = (AxisContext) axes.get(i);
            Range range = axis.getDataRange();
            if (range != null && range.isValid()) {
                axis.setRangeAnimated(range, duration);
            }
        }
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void detach() {
        // Only the flag is cleared. host still points to the surface.
        this.attached = false;
    }

    @Override
    public final RenderSession createSession() {
        return new RenderSession(this);
    }
}
