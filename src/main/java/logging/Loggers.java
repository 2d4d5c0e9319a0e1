package logging;

import android.text.TextUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class Loggers {
    /**
     * Maps each tag to the ArrayList of messages added for it.
     */
    public static final HashMap tagMessages = new HashMap<>();
    /**
     * Maps each logger name to its FileLogger.
     */
    public static final HashMap loggers = new HashMap<>();
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static String defaultName = ""; // name of the first logger created

    public static void addMessage(String tag, String message) {
        // If TextUtils.isEmpty is true for tag or message, the call returns before taking the lock.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message))
            return;

        lock.writeLock().lock();

        try {
            HashMap groups = tagMessages;

            ArrayList group;
            if (!groups.containsKey(tag)) {
                group = new ArrayList<>();
                groups.put(tag, group);
            }

            group = (ArrayList) groups.get(tag);

            synchronized (group) {
                group.add(message);
            }
        } finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * Returns a new logger, or null when TextUtils.isEmpty is true for the name, the name is "Console", or a
     * logger with that name already exists; the existing logger is not returned.
     */
    public static FileLogger createLogger(String name) {
        if (TextUtils.isEmpty(name) || name.equals("Console"))
            return null;

        FileLogger result = null;
        lock.writeLock().lock();

        try {
            HashMap logs = loggers;

            if (logs.size() == 0 || !logs.containsKey(name)) {
                result = new FileLogger(name);

                if (TextUtils.isEmpty(defaultName))
                    defaultName = name;

                logs.put(name, result);
            }
        } finally {
            lock.writeLock().unlock();
        }
        return result;
    }

    /**
     * Collects files from every FileLogger under the read lock; the result is never null but may
     * be empty.
     */
    public static ArrayList getLogFiles() {
        ArrayList result = new ArrayList<>();
        lock.readLock().lock();

        try {
            HashMap logs = loggers;
            if (logs.size() > 0) {
                Collection values = logs.values();

                for (Object value : values) {
                    if (value instanceof FileLogger) {
                        FileLogger logger = (FileLogger) value;
                        File[] files = logger.listLogFiles();
                        if (files != null)
                            result.addAll(Arrays.asList(files));
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return result;
    }

}
