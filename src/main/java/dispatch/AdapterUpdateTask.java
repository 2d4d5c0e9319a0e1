/*
 * Refills a holdings table on the thread that runs it. The constructor only stores the adapter and
 * both lists, and run copies them into the adapter and redraws it.
 */
package dispatch;

import java.util.ArrayList;

import app.trading.grid.PositionListAdapter;

/** Task (adapter, rows, quotes, kind) posted to the UI thread; kind 4 refills a holdings table. */
public final class AdapterUpdateTask implements Runnable {
    public final PositionListAdapter adapter;
    public final ArrayList rows;
    public final ArrayList quotes;
    public final int kind;

    public AdapterUpdateTask(PositionListAdapter adapter, ArrayList rows, ArrayList quotes, int kind) {
        this.adapter = adapter;
        this.rows = rows;
        this.quotes = quotes;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 4 does nothing.
        if (kind == 4) {
            // Each adapter list is cleared before it is refilled, so old entries missing from the
            // new lists disappear. The adapter keeps its own list objects and takes in the given
            // elements.
            adapter.positions.clear();
            adapter.positions.addAll(rows);
            adapter.indexes.clear();
            adapter.indexes.addAll(quotes);
            adapter.notifyDataSetChanged();
        }
    }
}
