package app.events;

import android.view.View;

/**
 * Receives a table row's click: the row's content view, its row index and the selected column.
 */
public interface RowEventListener {
    void onRowClick(View view, int row, int col);
}
