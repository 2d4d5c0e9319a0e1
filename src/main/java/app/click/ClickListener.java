package app.click;

import android.view.View;

import app.model2.OrderField;
import app.table.TableCellView;

/**
 * Click on a control inside a table row, chosen by kind. Kind 2: the row's price button hands the
 * Nominal action (open an order ticket at the price) to the table's listener.
 */
public final class ClickListener implements View.OnClickListener {
    public final TableCellView cell;
    public final int kind;

    public ClickListener(TableCellView cell, int kind) {
        this.cell = cell;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 2) cell.onClick(view, OrderField.Nominal);
    }
}
