/*
 * Turns a click on a row's up button into an adapter notification tagged OrderField.BtnUp,
 * carrying the owner's selected row and column plus the position stored at construction.
 */
package app.listing;

import android.view.View;

import app.model2.OrderField;
import app.table2.AbstractTableAdapter;
import app.table2.AbstractTableLayout;

/**
 * Listener that handles clicks on up button.
 * 上调单击监听器
 */
public final class UpClickListener implements View.OnClickListener {

    /**
     * Captured once, so every click reports the same position.
     */
    public final int position;
    public final QuoteDetailView owner;

    public UpClickListener(QuoteDetailView quoteDealView, int position) {
        this.owner = quoteDealView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        AbstractTableLayout quoteDetailView = owner;
        AbstractTableAdapter listener = quoteDetailView.listener;
        // A QuoteDetailView with no adapter ignores the click.
        if(listener != null) {
            listener.notifyCellSelected(view, quoteDetailView.selectedRow, quoteDetailView.selectedCol, OrderField.BtnUp, position);
        }
    }
}
