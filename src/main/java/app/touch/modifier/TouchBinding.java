/*
 * Links one modifier to a chart surface and routes down and move events to it and to the hit-test
 * modifiers in its group. Each dispatch fills the shared TouchState and builds the list of linked
 * modifiers. It then hands the head and that list to the down or move dispatcher, and finally
 * reads isHandled and clears the state. The point, the state and the manager's hitList are reused
 * on every call rather than allocated.
 */
package app.touch.modifier;

import android.graphics.PointF;
import android.view.MotionEvent;
import app.chart2.ModifiableChartSurface;
import chart.core.HitTarget;
import app.util3.PairCallback;

import java.util.Collections;
import java.util.List;

public final class TouchBinding implements TouchHandler {

    public final TouchBindingManager manager;

    public final ModifiableChartSurface source;
    public final TouchModifier modifier;

    public final TouchState state;
    public final PointF point;

    public final TouchDownDispatcher downDispatcher;
    public final TouchMoveDispatcher moveDispatcher;

    public TouchBinding(TouchBindingManager manager, ModifiableChartSurface source, TouchModifier modifier) {
        this.manager = manager;
        this.state = new TouchState();
        this.point = new PointF();
        this.downDispatcher = new TouchDownDispatcher(this);
        this.moveDispatcher = new TouchMoveDispatcher(this);
        this.source = source;
        this.modifier = modifier;
    }

    @Override
    public final boolean dispatchTouchDown(MotionEvent event) {
        return hitTestAndDispatch(event, downDispatcher);
    }

    @Override
    public final boolean dispatchTouchMove(MotionEvent event) {
        return hitTestAndDispatch(event, moveDispatcher);
    }

    /**
     * The result is the isHandled flag as the modifiers left it during the callback; the finally
     * block takes it before clear resets it.
     */
    public final boolean hitTestAndDispatch(MotionEvent event, PairCallback callback) {
        TouchModifier head = modifier;
        TouchState state = this.state;

        List<TouchModifier> links;
        boolean isHandled;

        try {
            state.modifier = head;
            state.isActive = true;
            state.isHit = true;
            state.event = event;
            // Only hit-test modifiers get a hit result and group links; any other modifier is
            // dispatched alone with an empty list, and isHit stays true.
            if (head instanceof HitTestModifier) {
                HitTestModifier hittest = (HitTestModifier) head;
                HitTarget transform = hittest.getTransformContext();
                PointF point = this.point;
                point.set(event.getX(), event.getY());

                hittest.hitTest(point, transform);

                // isHit comes from the target's own contains check on the point, not from the
                // value hitTest returns.
                boolean isHit = transform.contains(point.x, point.y);
                state.isHit = isHit;

                List<HitTestModifier> hits = manager.hitList;
                // The manager's single hitList is cleared and refilled here and passed on as the
                // links, so its contents hold only until the next dispatch through the same
                // manager.
                links = (List) hits;
                hits.clear();

                String group = hittest.getGroupKey();

                // other hit-test modifiers with the same group key get the event too
                if ((group != null) && !group.isEmpty()) {
                    // allModifiers is static, so group members bound on any manager or surface are
                    // collected, and the head itself is skipped. Example: with A, B and C keyed
                    // "zoom", an event on A's binding gives links [B, C] in registration order.
                    for (HitTestModifier modifier : TouchBindingManager.allModifiers) {
                        if (modifier != hittest && group.equals(modifier.getGroupKey())) {
                            hits.add(modifier);
                        }
                    }
                }
            } else {
                links = Collections.emptyList();
            }
            callback.onPair(head, links);
        } finally {
            isHandled = state.isHandled;
            state.clear();
        }
        return isHandled;
    }
}
