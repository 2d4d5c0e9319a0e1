/*
 * Adds a second cursor group, axisHandler, alongside the series handler and keeps it bound to the
 * chart's X and Y axis collections. Presses, drags, releases and cancels inside the surface go
 * first to the series handler and then to axisHandler. The outside variants call super, which
 * reaches only the series handler with a false flag, and then call axisHandler with false. attach,
 * onSurfaceAttached and onSurfaceReset clear and rebind axisHandler.xSeries/ySeries together with
 * the sources of xCursors/yCursors. detach unbinds both before detaching the group and the base.
 */
package app.chart.modifiers;

import android.graphics.PointF;

import app.chart.cursor.CursorModifierGroup;
import app.chart.cursor.SeriesModifier;
import app.chart2.ChartSurface;
import chart.axes.AxisCollection;
import observable.ObservableArrayList;
import observable.ProjectedReadOnlyList;
import theme.Theme;
import component.ComponentHost;

public abstract class AxisModifierBase extends SeriesModifierBase {
    
    /**
     * Each xSeries/ySeries assignment below is paired with setSource on xCursors/yCursors, so a
     * field and its cursor list's source are always changed together.
     */
    public final CursorModifierGroup axisHandler;
    /**
     * Final and true, so the rebinding branches in attach, onSurfaceReset and onSurfaceAttached
     * always run, and attachModifier always receives true.
     */
    public final boolean clipToAxes = true;
    public boolean enabled2 = true;
    
    public AxisModifierBase(SeriesModifier seriesModifier, CursorModifierGroup cursorModifierGroup) {
        super(seriesModifier);
        this.axisHandler = cursorModifierGroup;
    }
    
    /**
     * Supplies the Y collection bound to axisHandler and dereferences this.surface, so a surface
     * must be set. PaintModifier overrides it to return null.
     */
    public ObservableArrayList getYAxesForSeries() {
        return this.surface.getYAxes();
    }
    
    @Override
    public void detach() {
        // The group is unbound from both axis lists before it is detached, and the base detach,
        // which clears the series binding and the surface, runs last.
        CursorModifierGroup cursorModifierGroup = this.axisHandler;
        // The reset runs only when something is bound, so setSource(null) is not called on an
        // already empty cursor list.
        if (cursorModifierGroup.xSeries != null) {
            cursorModifierGroup.xSeries = null;
            cursorModifierGroup.xCursors.setSource(null);
        }
        
        if (cursorModifierGroup.ySeries != null) {
            cursorModifierGroup.ySeries = null;
            cursorModifierGroup.yCursors.setSource(null);
        }
        
        cursorModifierGroup.detach();
        super.detach();
    }
    
    @Override
    public void attach(ComponentHost componentHost) {
        // Must run first: the base attach sets this.surface, which getXAxes and getYAxesForSeries
        // dereference below.
        super.attach(componentHost);
        
        CursorModifierGroup cursorModifierGroup = this.axisHandler;
        boolean clipToAxes1 = this.clipToAxes;
        app.chart.cursor.BaseModifier.attachModifier(cursorModifierGroup, this, clipToAxes1);
        
        // Clearing before assigning means an unchanged collection is still rebound. For example,
        // if xSeries already equals the surface's X axes, xCursors gets setSource(null) and then
        // setSource(axes) again.
        if (cursorModifierGroup.xSeries != null) {
            cursorModifierGroup.xSeries = null;
            cursorModifierGroup.xCursors.setSource(null);
        }
        
        if (clipToAxes1) {
            AxisCollection axisCollection = this.surface.getXAxes();
            if (cursorModifierGroup.xSeries != axisCollection) {
                cursorModifierGroup.xSeries = axisCollection;
                cursorModifierGroup.xCursors.setSource(axisCollection);
            }
        }
        
        if (cursorModifierGroup.ySeries != null) {
            cursorModifierGroup.ySeries = null;
            cursorModifierGroup.yCursors.setSource(null);
        }
        
        if (clipToAxes1) {
            // When this returns null, ySeries was just cleared to null, so the != check fails and
            // yCursors keeps a null source.
            ObservableArrayList observableArrayList = this.getYAxesForSeries();
            if (cursorModifierGroup.ySeries != observableArrayList) {
                cursorModifierGroup.ySeries = observableArrayList;
                cursorModifierGroup.yCursors.setSource(observableArrayList);
            }
        }
    }
    
    @Override
    public void onCancelled() {
        // Series handler is stopped before the axis handler, the same order used by the other
        // events.
        seriesHandler.stop();
        axisHandler.stop();
    }
    
    @Override
    public void onPressed(PointF point) {
        seriesHandler.onStart(point, true);
        axisHandler.onStart(point, true);
    }
    
    @Override
    public final void onSurfaceReset(ChartSurface chartSurface) {
        CursorModifierGroup cursorModifierGroup = this.axisHandler;
        ObservableArrayList observableArrayList = cursorModifierGroup.ySeries;
        ProjectedReadOnlyList yCursors = cursorModifierGroup.yCursors;
        if (observableArrayList != null) {
            cursorModifierGroup.ySeries = null;
            yCursors.setSource(null);
        }
        
        if (this.clipToAxes) {
            ObservableArrayList yAxesForSeries = this.getYAxesForSeries();
            if (cursorModifierGroup.ySeries != yAxesForSeries) {
                cursorModifierGroup.ySeries = yAxesForSeries;
                yCursors.setSource(yAxesForSeries);
            }
        }
    }
    
    @Override
    public void onDragged(PointF point) {
        seriesHandler.onUpdate(point, true);
        this.axisHandler.onUpdate(point, true);
    }
    
    @Override
    public final void onSurfaceAttached(ChartSurface chartSurface) {
        // Same clear-then-assign as onSurfaceReset (Y axes), reading the X axes from the stored surface.
        CursorModifierGroup cursorModifierGroup = this.axisHandler;
        ObservableArrayList observableArrayList = cursorModifierGroup.xSeries;
        ProjectedReadOnlyList xCursors = cursorModifierGroup.xCursors;
        if (observableArrayList != null) {
            cursorModifierGroup.xSeries = null;
            xCursors.setSource(null);
        }
        
        if (this.clipToAxes) {
            AxisCollection axisCollection = this.surface.getXAxes();
            if (cursorModifierGroup.xSeries != axisCollection) {
                cursorModifierGroup.xSeries = axisCollection;
                xCursors.setSource(axisCollection);
            }
        }
    }
    
    @Override
    public void onReleased(PointF point) {
        seriesHandler.onEnd(point, true);
        this.axisHandler.onEnd(point, true);
    }
    
    /**
     * super ends the series handler with false, then the axis handler ends with false as well.
     */
    @Override
    public void onReleasedOutside(PointF point) {
        super.onReleasedOutside(point);
        this.axisHandler.onEnd(point, false);
    }
    
    @Override
    public void onThemeReady(Theme theme) {
        // super hands the theme to the series handler; the axis handler gets it afterwards.
        super.onThemeReady(theme);
        this.axisHandler.onThemeReady(theme);
    }
    
    @Override
    public void onPressedOutside(PointF point) {
        super.onPressedOutside(point);
        this.axisHandler.onStart(point, false);
    }
    
    @Override
    public void onDraggedOutside(PointF point) {
        super.onDraggedOutside(point);
        this.axisHandler.onUpdate(point, false);
    }
    
}
