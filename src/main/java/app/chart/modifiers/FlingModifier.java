/*
 * Pans the axes from scroll and fling gestures. onDown stops any running fling and sets flinging
 * only when a surface exists and the event hit it. onScroll pans by the scroll distance, and
 * onFling starts a Scroller that onRenderHolder advances, panning by the change since the previous
 * frame. All panning goes through scrollSeries inside a render session. attach creates the
 * scroller and detach drops it.
 */
package app.chart.modifiers;

import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import app.debug.RenderHolder;
import chart.axis.AxisContext;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import chart.common.ClipMode;
import chart.common.Direction;
import component.ComponentHost;
import core.RenderSession;

public final class FlingModifier extends GestureModifierBase {
    
    public final boolean animated = true;
    /**
     * Set only in onDown, and gates both onScroll and onFling for the rest of the gesture.
     */
    public boolean flinging;
    public final Direction direction = Direction.XyDirection;
    /**
     * lastX/lastY hold the previous scroller position, so each frame pans by the difference.
     */
    public int lastX;
    public int lastY;
    public final ClipMode selectionMode = ClipMode.None;
    public Scroller scroller;
    
    public final void scrollSeries(float offsetX, float offsetY) {
        RenderSession renderSession = this.surface.createSession();
        
        try {
            Direction dir = this.direction;
            // X axes move unless the direction is Y only, and only those oriented like the main X
            // axis. If getXAxis is horizontal, vertical axes in the X collection are skipped.
            if (dir != Direction.YDirection) {
                AxisContext xAxis = this.getXAxis();
                boolean xHorizontal = xAxis.isTickVisible();
                Iterator iterator = this.getXAxes().iterator();
                while (iterator.hasNext()) {
                    AxisContext axis = (AxisContext) iterator.next();
                    boolean isHorizontal = axis.isTickVisible();
                    if (isHorizontal != xHorizontal) {
                        continue;
                    }
                    float layoutOffset = isHorizontal ? offsetX : offsetY;
                    // X axes get the negated offset and selectionMode (None).
                    axis.setLabelPosition(-layoutOffset, this.selectionMode);
                }
            }
            
            // With XDirection the Y axes are not panned, and the surface is reset because animated
            // is true. Otherwise the Y axes are panned with the offset not negated.
            if (dir == Direction.XDirection) {
                if (this.animated) {
                    this.surface.reset();
                }
            } else {
                List axes;
                // Y axes are used only while services are attached; otherwise the loop runs over
                // an empty list.
                if (this.services.attached) {
                    axes = this.surface.getYAxes();
                } else {
                    axes = Collections.emptyList();
                }
                Iterator iterator1 = axes.iterator();
                while (iterator1.hasNext()) {
                    AxisContext axisBase = (AxisContext) iterator1.next();
                    float offset = (axisBase.isTickVisible()) ? offsetX : offsetY;
                    axisBase.setTickPosition(offset, ClipMode.None);
                }
            }
        } finally {
            // The session is closed even if panning throws.
            renderSession.close();
        }
    }
    
    @Override
    public final void detach() {
        super.detach();
        this.scroller = null;
    }
    
    @Override
    public final void onRenderHolder(RenderHolder renderHolder) {
        Scroller scroller1 = this.scroller;
        // Skipped after detach (null scroller) and once computeScrollOffset reports the fling has
        // finished.
        if (scroller1 != null && scroller1.computeScrollOffset()) {
            int currX = this.scroller.getCurrX();
            int currY = this.scroller.getCurrY();
            // The offset is last minus current. Going from 100 to 130 gives -30, which
            // scrollSeries negates to 30 for X axes.
            scrollSeries(lastX - currX, lastY - currY);
            this.lastX = currX;
            this.lastY = currY;
        }
    }
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!this.flinging) return false;
        
        // The fling starts at the first event's position with rounded velocities and no bounds on
        // either axis.
        this.scroller.fling(Math.round(e1.getX()), Math.round(e1.getY()), Math.round(velocityX), Math.round(velocityY), Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        
        // Recording the start position here makes the first render frame measure its delta from
        // the fling's start.
        boolean offset = scroller.computeScrollOffset();
        if (offset) {
            this.lastX = this.scroller.getStartX();
            this.lastY = this.scroller.getStartY();
            
            return true;
        }
        
        return false;
    }
    
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.flinging) {
            scrollSeries(distanceX, distanceY);
            return true;
        }
        
        return false;
    }
    
    @Override
    public final boolean onDown(MotionEvent e) {
        // Requires attach to have run, since the scroller is dereferenced unconditionally.
        this.scroller.forceFinished(true);
        this.flinging = this.surface != null && this.currentEvent.isHit;
        return this.flinging;
    }
    
    @Override
    public final void attach(ComponentHost componentHost) {
        super.attach(componentHost);
        // Placed after super.attach because the surface's context is needed to build the scroller.
        this.scroller = new Scroller(this.surface.getContext(), new DecelerateInterpolator());
    }
    
}
