/*
 * Click handler for one order row: it reports the tap to the row's adapter as a BtnCheck cell
 * selection, using the row's selected row and column and the position fixed at construction.
 */
package app.order.ui;

import android.view.View;

import app.model2.OrderField;
import app.table2.AbstractTableAdapter;
import app.table2.AbstractTableLayout;

public final class RowClickListener implements View.OnClickListener
{
    public final OrderItemView holder;
    public final int position;

    public RowClickListener(OrderItemView row, int position)
    {
        this.holder = row;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        int rowIndex = this.position;
        AbstractTableLayout row = this.holder;
        AbstractTableAdapter listener = row.listener;
        if (listener != null)
            listener.notifyCellSelected(v, row.selectedRow, row.selectedCol, OrderField.BtnCheck, rowIndex);
    }
}
