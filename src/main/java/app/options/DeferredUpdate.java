/*
 * Applies a prepared change that was captured at construction. The constructor only stores the
 * target, the two payloads and the kind. `run` casts the target and both payloads by kind, so a
 * caller must pair each kind with matching types or `run` throws `ClassCastException`.
 */
package app.options;

import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import app.order.view.BrokerListAdapter;

/**
 * Runnable that applies a prepared UI change. Kind 0 sets the options page's chain title and
 * expiry labels; any other kind replaces a BrokerListAdapter's data.
 */
public final class DeferredUpdate implements Runnable {

    /**
     * Selects the branch in `run`. With 0, the target must be an `OptionsFragment` and both
     * payloads Strings. Any other value needs a `BrokerListAdapter` target and `ArrayList`
     * payloads.
     */
    public final int kind;

    public final Object target;
    public final Serializable first;
    public final Serializable second;

    @Override
    public final void run() {
        int kind = this.kind;
        Serializable second = this.second;
        Serializable first = this.first;
        Object target = this.target;

        switch(kind) {
            case 0:
                OptionsFragment row = (OptionsFragment) target;
                String formatCell = (String) first;
                String bidCell = (String) second;
                ConnectionListener listener = row.views;
                TextView formatView = listener.productLabel;
                // Each label is checked and written on its own, so one unbound label does not stop
                // the other from updating.
                if ( formatView != null ) {
                    formatView.setText(formatCell);
                }

                TextView bidView = listener.dateLabel;
                if ( bidView != null ) {
                    bidView.setText(bidCell);
                }
                break;
            default:
                BrokerListAdapter adapter = (BrokerListAdapter) target;
                ArrayList newFilters = (ArrayList) first;
                ArrayList newActions = (ArrayList) second;
                // Both lists are cleared before refilling, so a null or empty payload leaves that
                // list empty. For example, first = null and second = two entries gives empty
                // `items` and two `brokerFilters`.
                adapter.items.clear();
                adapter.brokerFilters.clear();
                if ( newFilters != null && newFilters.size() > 0 ) {
                    adapter.items.addAll(newFilters);
                }

                if ( newActions != null && newActions.size() > 0 ) {
                    adapter.brokerFilters.addAll(newActions);
                }

                // Notified once, after both lists are rebuilt, so the list redraws a single time.
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Argument order (target, first, second, kind) differs from the field order.
     */
    public DeferredUpdate(Object target, Serializable first, Serializable second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }
}
