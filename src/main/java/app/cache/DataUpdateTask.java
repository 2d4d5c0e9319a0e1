package app.cache;

import java.util.ArrayList;

import app.order.ui.OrderBookListAdapter;

/**
 * Hands new lists to an adapter on the UI thread, picked by kind. Kind 3: the order book's
 * adapter gets its orders (rows) and the quotes matched by symbol (orderFilters); null lists empty
 * the table.
 */
public final class DataUpdateTask implements Runnable {
    public final Object target;
    public final ArrayList first;
    public final ArrayList second;
    public final int kind;

    public DataUpdateTask(Object target, ArrayList first, ArrayList second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                OrderBookListAdapter adapter = (OrderBookListAdapter) target;
                adapter.rows.clear();
                if (first != null) adapter.rows.addAll(first);
                adapter.orderFilters.clear();
                if (second != null) adapter.orderFilters.addAll(second);
                adapter.notifyDataSetChanged();
                break;
            }
            default:
                throw new IllegalStateException("DataUpdateTask kind " + kind + " is not written yet");
        }
    }
}
