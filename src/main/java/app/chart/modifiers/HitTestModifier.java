/*
 * Series modifier paired with a DiagonalCrossModifier as tooltipHandler, built with a
 * TooltipModifier as its series handler. Press, drag, release and cancel go to the series handler
 * and then the tooltip handler; outside events use the base behaviour and reach only the series
 * handler. updateTouchPoint picks the touch position, overwrites the caller's point and hit-tests
 * there. Theme setup applies the cursor line stroke to paint.
 */
package app.chart.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;

import app.chart.cursor.DiagonalCrossModifier;
import app.chart.cursor.OverlayModifier;
import app.chart.cursor.TooltipModifier;
import app.display.DensityUnits;
import app.touch.modifier.TouchState;
import chart.common.ResourceIds;
import theme.Theme;
import component.ComponentHost;

public final class HitTestModifier extends SeriesModifierBase {
    
    /**
     * hitRadius and minPointers are used only as arguments to applyOffset.
     */
    public final float hitRadius = 50f;
    public final int minPointers = 2;
    public final Paint paint = new Paint();
    public final OverlayModifier tooltipHandler = new DiagonalCrossModifier();
    
    public HitTestModifier() {
        super(new TooltipModifier(HitTestModifier.class, ResourceIds.scichart_default_tooltip_modifier_tooltip_container));
    }
    
    @Override
    public final void detach() {
        // The tooltip handler is detached before the base clears the series binding and the
        // surface.
        this.tooltipHandler.detach();
        super.detach();
    }
    
    @Override
    public final void attach(ComponentHost componentHost) {
        super.attach(componentHost);
        // Runs after super.attach so the surface is already set.
        app.chart.cursor.BaseModifier.attachModifier(this.tooltipHandler, this, true);
    }
    
    @Override
    public final void updateTouchPoint(PointF point, TouchState touchState) {
        PointF result;
        // Exactly two pointers use their midpoint: (100,200) and (300,400) give (200,300).
        if (touchState.event.getPointerCount() == 2) {
            float x0 = touchState.event.getX(0);
            float y0 = touchState.event.getY(0);
            
            float x1 = touchState.event.getX(1);
            float y1 = touchState.event.getY(1);
            
            float midX = (x0 + x1) / 2;
            float midY = (y0 + y1) / 2;
            
            result = new PointF(midX, midY);
        } else {
            // Any other pointer count uses the first pointer, which applyOffset adjusts before the hit
            // test.
            result = new PointF(touchState.event.getX(), touchState.event.getY());
            // The density service is looked up on every call.
            DensityUnits densityUnits = (DensityUnits) services.getService(DensityUnits.class);
            android.support.v4.media.CompatUtils.applyOffset(result, densityUnits, minPointers, hitRadius);
        }
        
        // The caller's point is overwritten, so the caller sees the adjusted position used for the
        // hit test.
        point.set(result.x, result.y);
        hitTest(point, getModifierSurface());
    }
    
    @Override
    public final void onReleased(PointF point) {
        seriesHandler.onEnd(point, true);
        tooltipHandler.onEnd(point, true);
    }
    
    @Override
    public final void onCancelled() {
        seriesHandler.stop();
        tooltipHandler.stop();
    }
    
    @Override
    public final void onThemeReady(Theme theme) {
        super.onThemeReady(theme);
        
        // Runs after super has passed the theme to the series handler.
        theme.getCursorLineStyle().applyStroke(this.paint);
    }
    
    /**
     * A press maps to onStart and a drag to onUpdate, the same mapping the base classes use.
     */
    @Override
    public final void onPressed(PointF point) {
        seriesHandler.onStart(point, true);
        tooltipHandler.onStart(point, true);
    }
    
    @Override
    public final void onDragged(PointF point) {
        seriesHandler.onUpdate(point, true);
        tooltipHandler.onUpdate(point, true);
    }
    
}
