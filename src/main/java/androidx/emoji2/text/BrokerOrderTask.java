/*
 * Runs one of two UI updates on target: kind 1 refills a broker list adapter from two lists, and
 * any other kind styles an order's status label on its details page.
 */
package androidx.emoji2.text;

import android.widget.TextView;

import java.util.ArrayList;

import app.brokerlist.BrokerListAdapter;
import app.model2.OrderStatus;
import app.order.Order3;
import app.order.view2.OrderDetailsFragment;
import app.util.ColorStyler;

/**
 * UI-thread task; kind 1 shows the two broker columns, kind 2 colors an order's status text.
 */
public final class BrokerOrderTask implements Runnable {
    public final Object target;
    public final Object a;
    public final Object b;
    public final int kind;

    public BrokerOrderTask(Object target, Object a, Object b, int kind) {
        this.target = target;
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // a is the first column (one per row), b the second.
                BrokerListAdapter adapter = (BrokerListAdapter) target;
                // Both lists are replaced before the single notify, so the list never redraws with
                // one column new and the other stale.
                adapter.m_brokers.clear();
                adapter.m_brokers.addAll((ArrayList) a);
                adapter.m_oldBrokers.clear();
                adapter.m_oldBrokers.addAll((ArrayList) b);
                adapter.notifyDataSetChanged();
                return;
            }
            default: {
                OrderDetailsFragment fragment = (OrderDetailsFragment) target;
                TextView statusText = fragment.rowViews.subheadingText;
                // A page with no subheading view is left unstyled. a must be the status and b the
                // order, and the order's bsType is passed to the color rule as well.
                if (statusText != null) {
                    ColorStyler.applyOrderStatusColor((OrderStatus) a, statusText, ((Order3) b).bsType, false);
                }
            }
        }
    }
}
