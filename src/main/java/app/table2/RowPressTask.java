/*
 * Runnable that sends one ACTION_DOWN (event 0) for a stored view, cell and position to the
 * owner's handleRowPress, which presses the view only while the owner's pressTask is set.
 */
package app.table2;

import android.view.View;

public final class RowPressTask implements Runnable {
    public final AbstractTableLayout owner;
    public int posted = 0;
    public final View view;
    public final CellInfo row;
    public final int position;

    @Override
    public final void run() {
        // The posted flag makes every later run of the same task do nothing.
        if (this.posted == 0) {
            this.posted = 1;
            this.owner.handleRowPress(this.view, 0, this.row, this.position);
        }
    }

    public RowPressTask(int n, View view, AbstractTableLayout abstractTableLayout, CellInfo cellInfo) {
        this.owner = abstractTableLayout;
        this.view = view;
        this.row = cellInfo;
        this.position = n;
    }
}
