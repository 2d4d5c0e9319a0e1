/*
 * Base for touch modifiers that own a SeriesModifier bound to the surface's renderable series.
 * seriesObserver.value decides whether attach and onSurfaceChanged rebind it after clearing.
 * detach clears the binding, detaches the handler and drops the surface and services. The theme
 * and the outside press, drag and release events are forwarded to the series handler, with false
 * for the outside ones.
 */
package app.chart.modifiers;

import android.graphics.PointF;

import app.chart.cursor.SeriesModifier;
import app.chart2.ChartSurface;
import chart.axes.SeriesCollection;
import theme.Theme;
import component.ComponentHost;
import app.visuals.BooleanProperty;

public abstract class SeriesModifierBase extends TouchModifierBase {
    
    /**
     * Starts true; its value is both the flag passed to attachModifier and the switch for binding
     * renderable series.
     */
    public final BooleanProperty seriesObserver = new BooleanProperty(new android.support.v4.media.session.MultiCallback(10, this), true);
    public final SeriesModifier seriesHandler;
    
    public SeriesModifierBase(SeriesModifier seriesModifier) {
        this.seriesHandler = seriesModifier;
    }
    
    @Override
    public void detach() {
        SeriesModifier modifier = this.seriesHandler;
        // refresh follows every change of seriesCollection and is skipped when nothing is bound.
        if (modifier.seriesCollection != null) {
            modifier.seriesCollection = null;
            modifier.refresh();
        }
        modifier.detach();
        // The surface is dropped only after the handler has been unbound and detached.
        this.surface = null;
        this.services.detach();
    }
    
    @Override
    public void attach(ComponentHost componentHost) {
        super.attach(componentHost);
        
        BooleanProperty observedValue = this.seriesObserver;
        SeriesModifier modifier = this.seriesHandler;
        app.chart.cursor.BaseModifier.attachModifier(modifier, this, observedValue.value);
        
        // Clear-then-assign forces a refresh even when the same collection is bound again, giving
        // two refresh calls in that case.
        if (modifier.seriesCollection != null) {
            modifier.seriesCollection = null;
            modifier.refresh();
        }
        
        if (observedValue.value) {
            // The surface is set by super.attach above.
            SeriesCollection seriesCollection = this.surface.getRenderableSeries();
            if (modifier.seriesCollection != seriesCollection) {
                modifier.seriesCollection = seriesCollection;
                modifier.refresh();
            }
        }
    }
    
    @Override
    public void onReleasedOutside(PointF point) {
        this.seriesHandler.onEnd(point, false);
    }
    
    @Override
    public final void onSurfaceChanged(ChartSurface chartSurface) {
        SeriesModifier seriesHandler1 = this.seriesHandler;
        if (seriesHandler1.seriesCollection != null) {
            seriesHandler1.seriesCollection = null;
            seriesHandler1.refresh();
        }
        
        if (this.seriesObserver.value) {
            // Dereferences this.surface, so a surface must be set when this is called.
            SeriesCollection seriesCollection = this.surface.getRenderableSeries();
            if (seriesHandler1.seriesCollection != seriesCollection) {
                seriesHandler1.seriesCollection = seriesCollection;
                seriesHandler1.refresh();
            }
        }
    }
    
    @Override
    public void onThemeReady(Theme theme) {
        this.seriesHandler.onThemeReady(theme);
    }
    
    @Override
    public void onPressedOutside(PointF point) {
        this.seriesHandler.onStart(point, false);
    }
    
    @Override
    public void onDraggedOutside(PointF point) {
        this.seriesHandler.onUpdate(point, false);
    }
    
}
