/*
 * Reports once, when run as a Runnable, that a horizontal scroll view has settled. The first run
 * with pending set and cancelled clear calls onScrollSettled with a scroll value of 0 and clears
 * pending, so later runs do nothing. Setting cancelled before that run suppresses the report.
 */
package app.base;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public final class ScrollSettleTask implements Runnable {

    public final CustHorizontalScrollView scrollView;

    public boolean cancelled;

    public boolean pending;

    public boolean fired;

    public ScrollSettleTask(CustHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
        this.fired = false;
        this.cancelled = false;
        this.pending = true;
    }

    @Override
    public final void run() {
        if (this.pending && !this.cancelled) {
            this.pending = false;
            this.fired = true;
            HorizontalScrollListener listener = this.scrollView.listener;
            if (listener != null) {
                listener.onScrollSettled(this.scrollView.self, 0);
            }
        }
    }
}
