package app.cell;

import android.view.View;

import app.profile.RowViews;

/**
 * Runnable with a kind switch (one class for several pages' small tasks): target and value are
 * what the page hands over.
 */
public final class SessionTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public SessionTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // Profile row: with a second value the row shows the value pair, else the single value.
                RowViews views = (RowViews) target;
                boolean pair = (Boolean) value;
                if (views.value != null) views.value.setVisibility(pair ? View.GONE : View.VISIBLE);
                if (views.value1 != null) views.value1.setVisibility(pair ? View.VISIBLE : View.GONE);
                if (views.value2 != null) views.value2.setVisibility(pair ? View.VISIBLE : View.GONE);
                break;
            }
            case 3:
                // the derivatives ticket, shortly after it resumes, loads its waiting symbol (searchText) or its quote's
                ((app.ticket.DerivativesTicketFragment) target).loadSymbol((String) value, false);
                break;
            case 4: {
                // the order details' execution table (OrderExecTableView.onRefresh): its adapter shows the order's executions
                app.orderdetail.OrderExecAdapter adapter = (app.orderdetail.OrderExecAdapter) target;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    adapter.items.addAll((java.util.ArrayList) value);
                }
                adapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
