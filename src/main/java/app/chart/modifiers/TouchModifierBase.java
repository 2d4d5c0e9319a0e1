/*
 * Turns raw touch events into press, drag and release calls. onTouchDown picks a callback by
 * action. dispatchTouch then computes the point, checks that it lies on the modifier surface, and
 * passes it to the callback with the touch state's isActive flag as the inside marker. Any event
 * that dispatchTouch does not deliver leads to onCancelled.
 */
package app.chart.modifiers;

import android.graphics.PointF;

import app.util3.PairCallback;
import app.touch.modifier.TouchState;
import chart.layout.LayoutBox;

public abstract class TouchModifierBase extends BaseModifier {

    /**
     * Reused for every event and overwritten by updateTouchPoint; it is NaN until the first
     * dispatch.
     */
    public final PointF touchPoint = new PointF(Float.NaN, Float.NaN);

    public abstract void onCancelled();

    public abstract void onPressed(PointF pt);

    public abstract void onDragged(PointF pt);

    public abstract void onReleased(PointF pt);

    public abstract void onPressedOutside(PointF pt);

    public abstract void onDraggedOutside(PointF pt);

    public abstract void onReleasedOutside(PointF pt);

    public void updateTouchPoint(PointF point, TouchState touchState) {
        point.set(touchState.event.getX(), touchState.event.getY());
        hitTest(point, getModifierSurface());
    }

    @Override
    public final void onTouchDown(TouchState touchState) {
        boolean bl = false;
        // 0, 1, 2 and 3 are MotionEvent's down, up, move and cancel; other actions, such as an
        // extra pointer going down, are ignored.
        var r = touchState.event.getActionMasked();
        switch (r) {
            case 0:
                //down
                bl = dispatchTouch(touchState, pressCallback);
                touchState.isHandled |= bl;
                break;
            case 1:
                //up
                bl = dispatchTouch(touchState, releaseCallback);
                touchState.isHandled |= bl;
                break;
            case 2:
                //move
                bl = dispatchTouch(touchState, moveCallback);
                touchState.isHandled |= bl;
                break;
            // A cancel is reported through the release callback, so subclasses see it as a
            // release.
            case 3:
                //cancel
                bl = dispatchTouch(touchState, releaseCallback);
                touchState.isHandled |= bl;
                break;
        }
    }

    /**
     * Each callback holds this instance; kind 0 selects the touch branch of the two shared
     * callback classes.
     */
    public final DispatchCallback moveCallback = new DispatchCallback(this, 0);
    public final PressCallback pressCallback = new PressCallback(this, 0);
    public final ReleaseCallback releaseCallback = new ReleaseCallback(this);


    public final boolean dispatchTouch(TouchState telemetry, PairCallback setter) {
        boolean isGestOrMov = telemetry.isActive;

        LayoutBox surface = getModifierSurface();
        // Dispatch needs a non-null modifier surface, the enabled flag, and a touch that is active
        // or hit; failing any of these ends in onCancelled.
        boolean bl = surface != null && enabled && (telemetry.isActive || telemetry.isHit);
        boolean isUpdated = false;
        if (bl) {
            PointF point = this.touchPoint;
            updateTouchPoint(point, telemetry);
            var context = getModifierSurface();

            // x must pass ValueUtils.isFiniteFloat and lie in 0..width. With width 300, x of -1 or 301 is rejected. y
            // is bounded only for active touches.
            isUpdated = android.support.v4.media.ValueUtils.isFiniteFloat(point.x) && android.support.v4.media.ValueUtils.isFiniteFloat(point.y)
                    && point.x >= 0.0f && point.x <= context.getLayoutWidth();

            // With height 200, an active touch at y 250 is rejected, while an inactive hit at the
            // same y is dispatched as outside.
            if (isUpdated && isGestOrMov) {
                isUpdated &= point.y >= 0.0f && point.y <= context.getLayoutHeight();
            }
            if (isUpdated) {
                setter.onPair(point, isGestOrMov);
            }
        }
        if (!isUpdated) {
            onCancelled();
        }
        return isUpdated;
    }
}
