package app.listing;

import android.content.DialogInterface;

import app.order.confirm.TicketFragment;

/**
 * Listener of an OK/Cancel dialog (DialogHelper hands it both buttons), kind picks the owner:
 * 0 the watchlist clears the whole my-quote list on OK;
 * 1 the order ticket goes on past its duplicate-order warning on OK, and starts over on Cancel.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int kind;

    public DialogChoiceListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean ok = which == DialogInterface.BUTTON_POSITIVE;
        switch (kind) {
            case 0:
                if (ok) ((WatchlistFragment) owner).submitChanges();
                break;
            case 1:
                if (ok) ((TicketFragment) owner).confirmOrder();
                else ((TicketFragment) owner).resetOrderState(false);
                break;
        }
    }
}
