/*
 * Forwards a click on a row's check button to the adapter of the owning QuoteDetailView, tagged
 * OrderField.BtnCheck, with the owner's selected row and column and the position captured at
 * construction.
 */
package app.listing;

import android.view.View;

import app.model2.OrderField;
import app.table2.AbstractTableAdapter;
import app.table2.AbstractTableLayout;

/**
 * Listener that handles clicks on a check button.
 * 选框单击监听器
 */
public final class CheckClickListener implements View.OnClickListener {

    /**
     * Fixed when the listener is built, so reporting another position takes a new listener.
     */
    public final int position;
    public final QuoteDetailView owner;

    public CheckClickListener(QuoteDetailView quoteDetailView, int position) {
        this.owner = quoteDetailView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        int position = this.position;
        AbstractTableLayout quoteDetailView = owner;
        AbstractTableAdapter listener = quoteDetailView.listener;
        // With no adapter attached the click is dropped without effect.
        if(listener != null) {
            listener.notifyCellSelected(view, quoteDetailView.selectedRow, quoteDetailView.selectedCol, OrderField.BtnCheck, position);
        }
    }
}
