/*
 * Base for modifiers driven by Android's GestureDetector. attach builds a detector on the
 * surface's context with this instance as listener, and onTouchDown feeds each touch event to it.
 * Listener methods default to not consuming the event, except onDown, which returns true.
 */
package app.chart.modifiers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import component.ComponentHost;
import app.touch.modifier.TouchState;

public abstract class GestureModifierBase extends BaseModifier implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    public GestureDetector gestureDetector;
    public TouchState currentEvent;

    @Override
    public void attach(ComponentHost host) {
        super.attach(host);
        Context context = surface.getContext();
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public void detach() {
        // Clears the detector and surface and detaches the container; onTouchDown called after
        // this, or before attach, throws NullPointerException.
        gestureDetector = null;
        surface = null;
        services.detach();
    }

    @Override
    public final void onTouchDown(TouchState touchState) {
        // currentEvent is set only while the detector runs, so listener callbacks such as
        // DragModifierBase.onDown can read the touch state.
        this.currentEvent = touchState;
        boolean handled = gestureDetector.onTouchEvent(touchState.event);
        touchState.isHandled |= handled;

        // The raw action is checked after the detector has processed the event, so the end and
        // cancel hooks run after any listener callback for it.
        int action = touchState.event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                onGestureCancel();
                break;
            case MotionEvent.ACTION_UP:
                onGestureEnd();
                break;
        }
        this.currentEvent = null;
    }

    public void onGestureEnd() {
    }

    public void onGestureCancel() {
    }

    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public final void onShowPress(MotionEvent e) {
    }

    public boolean onDown(MotionEvent e) {
        return true;
    }

    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float vel1, float vel2) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distX, float distY) {
        return false;
    }
}
