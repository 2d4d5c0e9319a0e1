package core;

import android.util.SparseArray;

import app.component.Disposable;

/**
 * Base of the chart's resources and helpers. dispose releases what a part holds and reset returns
 * it to its first state; parts with nothing to do leave them as they are.
 */
public abstract class Component implements Disposable {
    @Override
    public void dispose() {
    }

    public void reset() {
    }

    /** Disposes a resource that is let go; null (nothing was held) is left alone. */
    public static void releaseResource(Disposable resource) {
        if (resource != null) {
            resource.dispose();
        }
    }

    /** Disposes every value of the cache and empties it. */
    public static void disposeAll(SparseArray cache) {
        for (int i = 0; i < cache.size(); i++) {
            ((Disposable) cache.valueAt(i)).dispose();
        }
        cache.clear();
    }
}
