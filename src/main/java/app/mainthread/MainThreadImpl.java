/*
 * B reports whether the caller runs on the main looper's thread, and C posts runnables to that
 * thread through one handler created on the first post.
 */
package app.mainthread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DrawStyle;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;

public final class MainThreadImpl extends DrawStyle {
    public volatile Handler mainHandler;
    public final Object lock = new Object();

    public MainThreadImpl() {
        Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }

    /**
     * Prefers an asynchronous handler, whose messages are not held back by sync barriers. API 28
     * and later use Handler.createAsync; older versions reach the three-argument constructor by
     * reflection with async set to true. Any reflective failure falls back to a plain Handler.
     */
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        try {
            return (Handler) Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(new Object[]{looper, null, Boolean.valueOf(true)});
        } catch (IllegalAccessException unused) {
            return new Handler(looper);
        } catch (InstantiationException unused2) {
            return new Handler(looper);
        } catch (NoSuchMethodException unused3) {
            return new Handler(looper);
        } catch (InvocationTargetException unused4) {
            return new Handler(looper);
        }
    }

    @Override
    public final boolean B() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public final void C(Runnable runnable) {
        // Double-checked creation under the lock, with a volatile field, ensures one handler even
        // when several threads post for the first time.
        if (this.mainHandler == null) {
            synchronized (this.lock) {
                if (this.mainHandler == null) {
                    this.mainHandler = createHandler(Looper.getMainLooper());
                }
            }
        }
        this.mainHandler.post(runnable);
    }
}
