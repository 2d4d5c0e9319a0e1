/*
 * Creates startup components on demand and keeps one instance of each per process. getInstance
 * builds the shared AppInitializer lazily with double-checked locking on LOCK. initializeComponent
 * creates an Initializer class by reflection, initializes its dependencies first through
 * recursion, calls create with the application context and caches the result. The initializing set
 * tracks classes still in progress, so a dependency cycle raises an error instead of recursing
 * forever.
 */
package app.startup;

import android.content.Context;
import android.os.Trace;

import androidx.startup.Initializer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

// Singular class (one per process) to create and initialize components in the given Context.
public final class AppInitializer {

    /**
     * volatile, so a thread reading it outside the lock sees a fully constructed instance.
     */
    public static volatile AppInitializer instance;
    public static final Object LOCK = new Object();

    public final Context appContext;
    public final HashSet initializing;
    /**
     * Maps each finished class to what its create returned. containsKey, not a null check, decides
     * whether a class is done, so a null result is cached as well.
     */
    public final HashMap initialized;

    public AppInitializer(Context context) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold on to an Activity.
        this.appContext = context.getApplicationContext();
        this.initializing = new HashSet();
        this.initialized = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    /**
     * Holding LOCK for the whole call makes initialization single-threaded; the recursive calls
     * re-enter the same monitor, which Java allows.
     */
    public final Object initializeComponent(Class componentClass, HashSet initializing) {
        synchronized (AppInitializer.LOCK) {
            boolean tracing = androidx.tracing.Trace.isEnabled();
            try {
                if (tracing) {
                    Trace.beginSection(componentClass.getSimpleName());
                }
                // A class already in progress means a dependency led back to it. For example, if A
                // needs B and B needs A, A is added, then B is added, then B's dependency A is
                // found in the set and this throws.
                if (initializing.contains(componentClass)) {
                    throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", new Object[]{componentClass.getName()}));
                }
                else {
                    Object value = this.initialized.get(componentClass);
                    if (!this.initialized.containsKey(componentClass)) {
                        initializing.add(componentClass);
                        try {
                            Initializer instance = (Initializer)componentClass.getDeclaredConstructor().newInstance();
                            List dependencies = instance.dependencies();
                            if (!dependencies.isEmpty()) {
                                Iterator iterator = dependencies.iterator();
                                while (iterator.hasNext()) {
                                    Class next = (Class)iterator.next();
                                    if (!this.initialized.containsKey(next)) {
                                        this.initializeComponent(next, initializing);
                                    }
                                }
                            }
                            value = instance.create(this.appContext);
                            initializing.remove(componentClass);
                            this.initialized.put(componentClass, value);
                            return value;
                        }
                        catch(Throwable th) {
                            // Any failure, including a cycle error or an InitializationException
                            // from a nested call, is wrapped again here. The class is removed from
                            // the in-progress set only on success.
                            throw new InitializationException(th);
                        }
                    }
                    return value;
                }
            }
            finally {
                Trace.endSection();
            }
        }
    }
}
