package app.chart.modifiers;

import android.view.MotionEvent;

import app.chart2.ChartSurfaceControl;
import chart.common.Direction;

/**
 * Zooms the chart to its extents when the gesture chosen by tapCount arrives: 1 single tap
 * confirmed, 2 double tap, 3 long press, 4 fling. Any other value leaves every gesture ignored.
 */
public final class DoubleTapModifier extends GestureModifierBase {
    public final boolean animated = true;
    public final Direction direction = Direction.XyDirection;
    public int tapCount = 2;
    
    {
        // Instance initializer, so attached is true as soon as the object is constructed.
        this.attached = true;
    }
    
    public final void zoomOnTap() {
        ChartSurfaceControl chartSurfaceControl = this.surface;
        // Does nothing until a surface has been set.
        if (chartSurfaceControl == null) {
            return;
        }
        
        // animated is final and true, so the duration is always 500.
        long duration = this.animated ? 500 : 0;
        Direction dir = this.direction;
        Direction xyDir = Direction.XyDirection;
        // XY calls zoomExtents, Y calls zoomExtentsY, and every other direction calls zoomExtentsX.
        if (dir == xyDir) {
            chartSurfaceControl.zoomExtents(duration);
        } else if (dir == Direction.YDirection) {
            chartSurfaceControl.zoomExtentsY(duration);
        } else {
            chartSurfaceControl.zoomExtentsX(duration);
        }
    }
    
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (this.tapCount == 2) {
            zoomOnTap();
            return true;
        }
        // False reports the double tap as not consumed when another gesture is selected.
        return false;
    }
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.tapCount == 4) {
            zoomOnTap();
            return true;
        }
        return false;
    }
    
    @Override
    public final void onLongPress(MotionEvent e) {
        if (this.tapCount == 3) {
            zoomOnTap();
        }
    }
    
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (this.tapCount == 1) {
            zoomOnTap();
            return true;
        }
        return false;
    }
}
