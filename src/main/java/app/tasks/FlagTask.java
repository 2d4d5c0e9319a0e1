package app.tasks;

import app.futures2.FuturesFragment;

/**
 * Task (target, flag, kind) run on the UI thread. Kind 3: the futures list's table shows or
 * hides its loading state (flag: loading, only while the app is ready).
 */
public final class FlagTask implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public FlagTask(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        FuturesFragment page = (FuturesFragment) target;
        if (page.tableView != null) page.tableView.setLoading(flag);
    }
}
