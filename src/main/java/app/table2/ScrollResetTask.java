/*
 * Puts the table's views.d back at Y 0, which undoes any vertical shift such as the one
 * ScrollOffsetTask sets.
 */
package app.table2;

import android.widget.RelativeLayout;

public final class ScrollResetTask implements Runnable {
    public final TableScrollListener owner;

    @Override
    public final void run() {
        android.support.v4.media.HeldViews views = this.owner.tableView.views;
        ((RelativeLayout)views.d).setY(0.0f);
    }

    public ScrollResetTask(TableScrollListener tableScrollListener) {
        this.owner = tableScrollListener;
    }
}
