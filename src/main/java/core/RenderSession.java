package core;

import java.util.WeakHashMap;

import app.visuals.Invalidator;

/**
 * Holds back a chart part's redraws while open. Sessions on one part nest; the part stays
 * suspended until the last one closes, which then redraws it unless resumeOnRelease was cleared.
 */
public final class RenderSession implements AutoCloseable {
    private static final WeakHashMap<Object, Integer> OPEN = new WeakHashMap<>();

    public final Object target;
    public boolean resumeOnRelease = true;
    private boolean closed;

    public RenderSession(Object target) {
        this.target = target;
        synchronized (OPEN) {
            Integer count = OPEN.get(target);
            OPEN.put(target, count == null ? 1 : count + 1);
        }
    }

    public static boolean isSuspended(Object target) {
        synchronized (OPEN) {
            return OPEN.containsKey(target);
        }
    }

    /** Runs the action with the target's redraws held back, then lets them go. */
    public static void attach(Object target, Runnable action) {
        try (RenderSession session = new RenderSession(target)) {
            action.run();
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        boolean last;
        synchronized (OPEN) {
            int count = OPEN.get(target) - 1;
            last = count == 0;
            if (last) {
                OPEN.remove(target);
            } else {
                OPEN.put(target, count);
            }
        }
        if (last && resumeOnRelease && target instanceof Invalidator) {
            ((Invalidator) target).invalidate();
        }
    }
}
