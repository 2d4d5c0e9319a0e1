package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.support.v4.media.CompatUtils;

import app.chart3.TLogListAdapter;
import app.quote3.Quote2;
import app.util.AppHelper;

import java.util.Date;
import java.util.TimerTask;

/**
 * Timer job chosen by mode. 0 adds elapsed time for an AppCoreDelegate, 1 starts a Thread, and any
 * other value refreshes a TLogListAdapter. The target must match the mode.
 */
public final class TimerAction extends TimerTask {
    public final Object target;
    public int mode;

    public TimerAction(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    public TimerAction(AppCoreDelegate app) {
        this(0, app);
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Date date = CompatUtils.now();
                AppCoreDelegate app = (AppCoreDelegate) target;
                // Time is added only when CompatUtils.isNullOrEpoch rejects lastBackgroundTime. The stamp moves
                // forward either way, so each run adds only the gap since the one before. Example:
                // a stamp of 10:00:00 and a run at 10:00:30 adds 30000 ms.
                if (!CompatUtils.isNullOrEpoch(app.lastBackgroundTime)) {
                    long elapsed = date.getTime() - app.lastBackgroundTime.getTime();
                    app.configStore.shiftStockGroupTimes(elapsed);
                }
                app.lastBackgroundTime = date;
                break;
            case 1:
                Thread thread = (Thread) target;
                // A Thread can be started only once. Running this task again with the same thread
                // throws IllegalThreadStateException.
                thread.start();
                break;
            default:
                TLogListAdapter adapter = (TLogListAdapter) target;
                // This branch runs only while rowHeight is positive and the adapter is not paused.
                // Zeroing rowHeight makes later ticks skip it until rowHeight is set again.
                if (adapter.rowHeight > 0 && !adapter.layoutPending) {
                    adapter.rowHeight = 0;
                    // The count the list reads changes on the UI thread with the notify that tells it
                    AppHelper.runOnUiThread(() -> {
                        Quote2 stock = adapter.stockList;
                        if (stock != null){
                            int lastIndex = stock.latestIndex;
                            adapter.topIndex = lastIndex;
                            // Example: firstIndex 5 and latestIndex 12 give 12 - 5 + 1 = 8. A
                            // latestIndex of 0 or less gives 0.
                            adapter.fallbackCount = lastIndex > 0 ? lastIndex - stock.firstIndex + 1 : 0;
                        }
                        adapter.runOnActivity();
                    }, adapter.activity);
                }
                break;
        }
    }
}
