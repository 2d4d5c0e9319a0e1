package app.listing;

import android.view.View;

/**
 * The full watchlist's edit button: with a list shown, its editing copy starts from the saved
 * symbols, no row is ticked, and the page switches to editing mode (display mode 2).
 */
public final class EditClickListener implements View.OnClickListener {
    public final WatchlistFragment target;
    public final int kind;

    public EditClickListener(WatchlistFragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (target.currentList == null) return;
        target.currentList.syncEditing(true);
        target.selectedCodes.clear();
        target.setDisplayMode(2);
    }
}
