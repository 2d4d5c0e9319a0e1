package app.support;

import java.util.ArrayList;

import app.ticket2.EquityConfirmAdapter;

/** Task (adapter, rows, kind) run on the UI thread; kind 3 hands the order confirm page its sections. */
public final class AdapterTask implements Runnable {
    public final EquityConfirmAdapter adapter;
    public final ArrayList rows;
    public final int kind;

    public AdapterTask(EquityConfirmAdapter adapter, ArrayList rows, int kind) {
        this.adapter = adapter;
        this.rows = rows;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 3) {
            adapter.items.clear();
            adapter.items.addAll(rows);
            adapter.notifyDataSetChanged();
        }
    }
}
