/*
 * Receives the stock position chosen when a table row is selected.
 */
package app.portfolio2;

import app.order.StockPosition;

public interface PositionSelectListener
{
    public void
    onPositionSelected(StockPosition stockPosition);
}
