/*
 * Dispatches a click to one of three static OrderTicketFragment handlers, passing the fragment and
 * the clicked view; kind is fixed at construction.
 */
package app.order.confirm;

import android.view.View;

// Click listener forwarding to OrderTicketFragment's price-step, bid/ask or
// confirm handler, chosen by kind.
public final class OrderModeClickListener implements View.OnClickListener {
    private static final int KIND_PRICE_STEP  = 0;
    private static final int KIND_BID_ASK     = 1;

    /**
     * Constant for the listener's lifetime; values 0 and 1 match the KIND constants.
     */
    public final int kind;
    public final OrderTicketFragment fragment;

    public OrderModeClickListener(OrderTicketFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case KIND_PRICE_STEP:
                OrderTicketFragment.onPriceStep2Click(fragment, v);
                break;
            case KIND_BID_ASK:
                OrderTicketFragment.onBidAskClick(fragment, v);
                break;
            // Any kind other than 0 or 1, negatives included, ends up in onConfirmClick.
            default:
                OrderTicketFragment.onConfirmClick(fragment, v);
                break;
        }
    }
}
