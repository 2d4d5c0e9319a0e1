package app.equity.us;

import android.view.View;

import app.table.TableCellView;

/**
 * Click on a table row (kind 1: a grey-market list row): the row tells its table's listener
 * which row was picked (TableCellView.notifyRefresh, onRowChanged), and the page opens that row.
 */
public final class RowClickListener implements View.OnClickListener {
    public final TableCellView row;
    public final int kind;

    public RowClickListener(TableCellView row, int kind) {
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        row.notifyRefresh();
    }
}
