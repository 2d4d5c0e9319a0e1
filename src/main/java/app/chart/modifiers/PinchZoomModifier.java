package app.chart.modifiers;

import app.chart2.ChartSurface;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import chart.axis.AxisContext;
import app.touch.modifier.TouchState;
import chart.common.Direction;
import component.ComponentHost;

/**
 * Enables pinch-to-zoom on the chart axes.
 */
public final class PinchZoomModifier extends BaseModifier implements ScaleGestureDetector.OnScaleGestureListener {
    
    /**
     * Created in attach and nulled in detach; onTouchDown dereferences it, so attach must come
     * first.
     */
    public ScaleGestureDetector scaleDetector;
    public final float sensitivity = 2f;
    public final Direction direction = Direction.XyDirection;
    /**
     * Holds the last computed velocity, which is reused when a scale step reports a zero time
     * delta.
     */
    public final DefaultPoint2D velocity = new DefaultPoint2D();
    public final PointF focusPoint = new PointF();
    
    /**
     * Splits each axis's zoom amount around the focus. A horizontal axis of length 400, focus x
     * 100 and scaleFactor 0.2 gives interpolation 0.25, min 0.05 and max 0.15, which are swapped
     * when the flag below is set.
     */
    public final void applyScale(double scaleFactor, PointF focusPoint, List axes) {
        Iterator<AxisContext> axIter = axes.iterator();
        while (axIter.hasNext()) {
            AxisContext axis = axIter.next();
            
            ChartSurface viewBounds;
            
            // Length of the axis along its orientation; a hidden axis falls back to the surface size
            int length = (axis.isTickVisible()) ? axis.getLayoutWidth() : axis.getLayoutHeight();
            // For a hidden axis, the length is taken from the surface view's width or height,
            // matching the axis orientation.
            if (axis.getVisibility() == View.GONE && (viewBounds = this.surface) != null) {
                length = (axis.isTickVisible()) ? viewBounds.getView().getWidth() : viewBounds.getView().getHeight();
            }
            
            // Vertical axes measure from the bottom: length 300 with focus y 100 gives pos 200.
            float pos = (axis.isTickVisible()) ? focusPoint.x : (float) length - focusPoint.y;
            // True when exactly one of tick visibility and flip holds; the swap flag below is
            // again an exclusive-or, this time with isPrimaryAxis.
            boolean forceNormalClip = (axis.isTickVisible() && !axis.isFlipped()) || (!axis.isTickVisible() && axis.isFlipped());
            
            // Swap the zoom amounts on both sides of the focus point when forceNormalClip and isPrimaryAxis differ
            boolean changeIntercept = (forceNormalClip && !axis.isPrimaryAxis()) || (!forceNormalClip && axis.isPrimaryAxis());
            
            float interpolation = pos / (float) length;
            double min = interpolation * scaleFactor;
            double max = (1.0f - interpolation) * scaleFactor;
            if (changeIntercept) {
                double a = max;
                max = min;
                min = a;
            }
            axis.setVisibleRange(min, max);
        }
    }
    
    @Override
    public final void detach() {
        this.scaleDetector = null;
        this.surface = null;
        this.services.detach();
    }
    
    @Override
    public final void onTouchDown(TouchState touchState) {
        // The OR keeps isHandled true if an earlier handler already set it.
        touchState.isHandled |= this.scaleDetector.onTouchEvent(touchState.event);
    }
    
    @Override
    public final void attach(ComponentHost componentHost) {
        super.attach(componentHost);
        // Placed after super.attach because the detector needs the attached host's context.
        this.scaleDetector = new ScaleGestureDetector(getContext(), this);
    }
    
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        PointF focus = this.focusPoint;
        focus.set(detector.getFocusX(), detector.getFocusY());
        
        Point2D velocityValue = this.velocity;
        long deltaTime = detector.getTimeDelta();
        // The vector's length equals 1 - getScaleFactor, split by the per-axis span speeds. A
        // factor of 0.9 gives 0.1; span changes of 30 and 40 over 10 give speeds 3 and 4, hypot 5,
        // velocityChange 0.02 and velocity (0.06, 0.08). Pinching apart (factor above 1) gives
        // negative values.
        if (deltaTime != 0) {
            float scaleFactor = 1f - detector.getScaleFactor();
            float xSpan = Math.abs(detector.getCurrentSpanX() - detector.getPreviousSpanX());
            float ySpan = Math.abs(detector.getCurrentSpanY() - detector.getPreviousSpanY());
            float time = deltaTime;
            double xSpeed = xSpan / time;
            double ySpeed = ySpan / time;
            double velocityChange = scaleFactor / Math.hypot(xSpeed, ySpeed);
            velocityValue.xValue = xSpeed * velocityChange;
            velocityValue.yValue = ySpeed * velocityChange;
        }
        
        double xVelocity = velocityValue.xValue;
        double yVelocity = velocityValue.yValue;
        
        Direction xDir = Direction.XDirection;
        Direction xyDir = Direction.XyDirection;
        
        float sensitivity_local = this.sensitivity;
        Direction direction_local = this.direction;
        if (direction_local == xDir || direction_local == xyDir) {
            // Continuing the example, X axes receive 0.06 × 2 = 0.12.
            applyScale(xVelocity * sensitivity_local, focus, this.getXAxes());
        }
        
        if (direction_local == Direction.YDirection || direction_local == xyDir) {
            // Y axes are zoomed only while the modifier is attached.
            List yAxes = this.services.attached ? this.surface.getYAxes() : Collections.emptyList();
            applyScale(yVelocity * sensitivity_local, focus, yAxes);
        }
        
        // Returning true reports the event as handled, so the detector measures the next step from
        // this span.
        return true;
    }
    
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Sets the focus before the first onScale; true lets the scale gesture continue.
        this.focusPoint.set(detector.getFocusX(), detector.getFocusY());
        return true;
    }
    
    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }
    
}
