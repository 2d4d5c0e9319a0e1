/*
 * Two-way click dispatcher: kind 0 goes to onPriceStep2Click and every other value to
 * onBidAskClick, with the fragment and the clicked view passed through.
 */
package app.order.confirm;

import android.view.View;

// Click listener forwarding to OrderTicketFragment's price-step or bid/ask
// handler, chosen by kind.
public final class OrderSideClickListener implements View.OnClickListener {
    private static final int KIND_PRICE_STEP  = 0;

    public final int kind;
    public final OrderTicketFragment fragment;

    public OrderSideClickListener(OrderTicketFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case KIND_PRICE_STEP:
                OrderTicketFragment.onPriceStep2Click(fragment, v);
                break;
            // Values such as 1, 2 or any negative all take this branch.
            default:
                OrderTicketFragment.onBidAskClick(fragment, v);
                break;
        }
    }
}
