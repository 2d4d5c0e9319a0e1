/*
 * Receives the order that the order book resolves for a tapped row.
 */
package app.portfolio2;

import app.order.Order3;

public interface OrderSelectionListener {
    void onOrderSelected(Order3 order);
}
