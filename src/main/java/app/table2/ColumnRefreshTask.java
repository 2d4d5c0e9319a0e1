package app.table2;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * Defers TableBaseView.refreshSection for one column. The table and its adapter are read when the
 * task runs, not when it is built.
 */
public final class ColumnRefreshTask implements Runnable {
    public final int column;

    public final TableScrollListener owner;

    @Override
    public final void run() {
        TableBaseView tableView = this.owner.tableView;
        TableBaseView.refreshSection(tableView, tableView.adapter, column);
    }

    public ColumnRefreshTask(TableScrollListener tableScrollListener, int n) {
        owner = tableScrollListener;
        column = n;
    }
}
