package app.chart3;

import android.view.View;

import java.util.ArrayList;

import app.order.Order3;
import app.order.ui.OrderBookFragment;

/**
 * Click listener (kind, target):
 * 23 the order book's check-all button: with every cancellable order selected it clears the
 *    selection, otherwise it selects them all; the list and the selection header follow.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 23: {
                OrderBookFragment page = (OrderBookFragment) target;
                ArrayList<Order3> selectable = page.getSelectedOrders();
                boolean allSelected = page.selectedOrderIds.size() == selectable.size();
                page.selectedOrderIds.clear();
                if (!allSelected) {
                    for (Order3 order : selectable) page.selectedOrderIds.add(order.code);
                }
                if (page.adapter != null) {
                    page.adapter.selectedIds.clear();
                    page.adapter.selectedIds.addAll(page.selectedOrderIds);
                    page.adapter.runOnActivity();
                }
                page.updateSelectionHeader();
                break;
            }
        }
    }
}
