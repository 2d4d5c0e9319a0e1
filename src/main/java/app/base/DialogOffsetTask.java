/*
 * Moves the owner table's header container to Y = offset minus index, capped at zero so the header
 * only ever shifts upward. For example, offset 3.5 with index 5 gives -1.5, while offset 6 gives
 * 0.
 */
package app.base;

import android.widget.RelativeLayout;

public final class DialogOffsetTask implements Runnable {
    public final int index;
    public final float offset;
    public final TableScrollListener owner;

    public DialogOffsetTask(TableScrollListener tableScrollListener, float f, int i) {
        this.owner = tableScrollListener;
        this.offset = f;
        this.index = i;
    }

    @Override
    public final void run() {
        float f = this.offset - ((float) this.index);
        if (f > 0.0f) {
            f = 0.0f;
        }
        ((RelativeLayout) this.owner.table.viewState.headerContainer).setY(f);
    }
}
