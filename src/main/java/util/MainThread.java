/*
 * Runs a task on the main looper's thread, at once when already there and otherwise posted to run
 * later.
 */
package util;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread().equals(mainHandler.getLooper().getThread())) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }

    }
}
