/*
 * Lets an OrderDetailsFragment report code and order actions, each answered with a boolean.
 */
package app.order.view2;

import app.order.Order3;

public interface RowActionListener {
    boolean onCodeAction(OrderDetailsFragment screen, String code);

    boolean onItemAction(OrderDetailsFragment screen, Order3 order);
}
