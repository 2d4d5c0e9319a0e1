package app.cell;

import android.view.MotionEvent;

import app.util2.Vec2;

/**
 * Touch tracker of CustViewPager: the start and current point of each finger of a gesture, by
 * pointer index. A finger not tracked gives null points.
 */
public final class AccountIdContent {
    public static final int MAX_POINTS = 2;

    public final Vec2[] startPoints = new Vec2[MAX_POINTS];
    public final Vec2[] currentPoints = new Vec2[MAX_POINTS];

    /**
     * The kind argument is ignored.
     */
    public AccountIdContent(int kind) {
    }

    public final void reset() {
        for (int i = 0; i < MAX_POINTS; i++) {
            startPoints[i] = null;
            currentPoints[i] = null;
        }
    }

    /**
     * Records every finger of the event as the start (and current) point.
     */
    public final void startTracking(MotionEvent ev) {
        int count = Math.min(ev.getPointerCount(), MAX_POINTS);
        for (int i = 0; i < count; i++) {
            startPoints[i] = new Vec2(ev.getX(i), ev.getY(i));
            currentPoints[i] = new Vec2(ev.getX(i), ev.getY(i));
        }
    }

    /**
     * Moves the current point of each finger that has a start point.
     */
    public final void updateTracking(MotionEvent ev) {
        int count = Math.min(ev.getPointerCount(), MAX_POINTS);
        for (int i = 0; i < count; i++) {
            if (startPoints[i] != null)
                currentPoints[i] = new Vec2(ev.getX(i), ev.getY(i));
        }
    }

    public final Vec2 getStartPoint(int index) {
        return index < MAX_POINTS ? startPoints[index] : null;
    }

    public final Vec2 getCurrentPoint(int index) {
        return index < MAX_POINTS ? currentPoints[index] : null;
    }
}
