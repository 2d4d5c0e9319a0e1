/*
 * Base for loggers. It keeps the set of registered levels under a read-write lock. It also keeps a
 * queue of pending lines that drain feeds into the subclass's write, and static per-thread helpers
 * for building lines. formatLine works without any instance; drain is also exposed as the Runnable
 * buffer.
 */
package logging;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class Logger
{
    /**
     * A single worker thread, so tasks given to it run one at a time in submission order.
     */
    public final ExecutorService executor;
    public final ReentrantReadWriteLock lock;
    public final LinkedBlockingQueue queue;
    /**
     * Despite its name, it holds the registered LogLevel values; it is guarded by lock.
     */
    public final ArrayList listeners;
    public final Runnable buffer;
    /**
     * Per-thread formatter and builder, since formatLine is static and may be called from any
     * thread.
     */
    public final static TimeFormatHolder timeFormat = new TimeFormatHolder();
    public static final TextBuilderHolder textBuilder = new TextBuilderHolder();

    public Logger()
    {
        super();
        this.executor = Executors.newSingleThreadExecutor();
        this.lock = new ReentrantReadWriteLock();
        this.queue = new LinkedBlockingQueue<>();
        this.listeners = new ArrayList<>();
        this.buffer = this::drain;
    }

    /**
     * Builds one log line. Returns "" if TextUtils.isEmpty is true for message, tag or threadTag, or CompatUtils.isNullOrEpoch is
     * true for date. Example: Error, tag Net, thread main, 14:03:07.250 in UTC gives "14:03:07.250
     * +0000 {Net} E/ [main] text".
     */
    public static String formatLine(String message, Date date, String tag, LogLevel level, String threadTag)
    {
        String result = "";
        // Any empty input gives the empty string rather than a partial line.
        if (!TextUtils.isEmpty(message) && !CompatUtils.isNullOrEpoch(date) && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(threadTag))
        {
            StringBuilder sb = (StringBuilder) textBuilder.get();
            String time = ((SimpleDateFormat) timeFormat.get()).format(date);
            sb.setLength(0);
            sb.append(time);
            sb.append(" {");
            sb.append(tag);
            sb.append("} ");

            // A null level throws NullPointerException here; every LogLevel value has its own
            // case, so default adds nothing for non-null levels.
            switch(level)
            {
                default:
                    break;
                case Error:
                    sb.append("E");
                    break;
                case Warning:
                    sb.append("W");
                    break;
                case Info:
                    sb.append("I");
                    break;
                case Debug:
                    sb.append("D");
                    break;
                case Verbose:
                    sb.append("V");
                    break;
                case Lifecycle:
                    sb.append("LC");
                    break;
            }
            sb.append("/ ");
            sb.append("[");
            sb.append(threadTag);
            if (!TextUtils.isEmpty(""))
            {
                sb.append(".");
                sb.append("");
            }
            sb.append("]");
            sb.append(" ");
            sb.append(message);

            result = sb.toString();
        }
        return result;
    }

    public abstract void write(String content);

    /**
     * The task the executor runs after each queued line (the Logger role TaskRunnable's default
     * case held): writes queued entries until the queue is empty or the thread is interrupted,
     * and returns instead of waiting for new entries.
     */
    public final void drain()
    {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // size is checked first so take does not wait on an empty queue; while drain is
                // the only taker, take returns at once.
                if (queue.size() > 0) {
                    write((String) queue.take());
                    continue;
                }
                break;
            }
        }
        catch (final InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public final void addLevel(LogLevel level)
    {
        // The lock is taken before try, so the finally block only unlocks a lock that is held.
        this.lock.writeLock().lock();
        ArrayList levels = this.listeners;
        try
        {
            // Duplicates are ignored, so each level appears at most once.
            if (levels.size() != 0
                    && levels.contains(level))
                return;
            levels.add(level);
        }
        finally
        {
            this.lock.writeLock().unlock();
        }

    }


}
