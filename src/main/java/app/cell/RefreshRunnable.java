/*
 * Replaces an adapter's rows with a given list and redraws it, only for kind 1; any other kind
 * does nothing.
 */
package app.cell;

import java.util.ArrayList;

import app.profile.LanguageListAdapter;

/** Runnable by kind: 1 puts the order-type page's list into its adapter's rows and redraws them. */
public final class RefreshRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public RefreshRunnable(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            LanguageListAdapter adapter = (LanguageListAdapter) target;
            // Clearing and refilling happen together under the list's lock; a null value leaves
            // the list empty.
            synchronized (adapter.items) {
                adapter.items.clear();
                if (value != null) adapter.items.addAll((ArrayList) value);
            }
            // The redraw runs after the lock is released.
            adapter.notifyDataSetChanged();
        }
    }
}
