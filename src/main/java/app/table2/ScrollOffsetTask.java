/*
 * Moves the table's views.d up by position minus offset, and never moves it down.
 */
package app.table2;

import android.widget.RelativeLayout;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class ScrollOffsetTask implements Runnable {
    public final float offset;
    public final int position;
    public final TableScrollListener owner;

    @Override
    public final void run() {
        float dv = offset - position;

        // A positive difference becomes 0, so the view only moves up. For example, offset 5 and
        // position 20 give Y -15, while offset 30 and position 20 give 0.
        if (0 < dv) {
            dv = 0;
        }

        TableBaseView tableBaseView = owner.tableView;
        android.support.v4.media.HeldViews views = tableBaseView.views;
        ((RelativeLayout)views.d).setY(dv);
    }

    public ScrollOffsetTask(TableScrollListener tableScrollListener, float f, int n) {
        owner = tableScrollListener;
        offset = f;
        position = n;
    }
}
