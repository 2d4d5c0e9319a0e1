/*
 * Runnable that moves a table's header up by however far offset is past height, and never moves it
 * below its resting place.
 */
package app.table;

import android.widget.RelativeLayout;

public final class ScrollOffsetTask implements Runnable {
	public final TableViewHolder owner;
    public final float offset;
    public final int height;

    public ScrollOffsetTask(TableViewHolder owner, float offset, int height) {
        this.owner = owner;
        this.offset = offset;
        this.height = height;
    }

    @Override
    public final void run() {
        TableViewHolder viewHolder = owner;
        float bottom = (float) height;
        // For example, offset 30 with height 50 gives -20 and lifts the header 20 pixels, while
        // offset 80 gives 30, which is clamped to 0.
        float y = offset - bottom;
        if (y > 0.0f) {
            y = 0.0f;
        }
        ((RelativeLayout) viewHolder.tableView.viewHolder.headerView).setY(y);
    }
}
