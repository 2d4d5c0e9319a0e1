/*
 * A lazily created, process-wide singleton that delegates B and C to a MainThreadImpl. getInstance
 * uses double-checked locking on the volatile field, so threads racing on first use still get a
 * single instance.
 */
package app.mainthread;

import androidx.fragment.app.DrawStyle;

public final class MainThread extends DrawStyle {
    public final MainThreadImpl helper = new MainThreadImpl();
    public static volatile MainThread instance;

    public static MainThread getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThread.class) {
            if (instance == null) {
                instance = new MainThread();
            }
        }
        return instance;
    }

    @Override
    public final boolean B() {
        return this.helper.B();
    }

    @Override
    public final void C(Runnable runnable) {
        this.helper.C(runnable);
    }
}
