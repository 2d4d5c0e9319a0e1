package app.listing;

import android.view.View;

/**
 * The full watchlist's header taps, by kind. 0: the stock-search button opens the search panel
 * (onFailed, the same entry the search page calls). 1: the column-type box opens its popup with
 * the page's column types, the current one selected.
 */
public final class HeaderClickListener implements View.OnClickListener {
    public final WatchlistFragment target;
    public final int kind;

    public HeaderClickListener(WatchlistFragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            target.onFailed();
            return;
        }
        if (target.bottomPopup == null || target.bottomPopupHost == null) return;
        target.bottomPopup.items.clear();
        target.bottomPopup.items.addAll(target.columnTypes);
        target.bottomPopup.selectedItem = target.columnType;
        target.bottomPopup.refresh();
        target.bottomPopupHost.show();
    }
}
