/*
 * Applies a loading flag and a visibility flag to a fragment's views, with mode choosing which
 * views. Mode 0 shows or hides two panels of the watchlist layout, and any other mode drives the
 * pull-to-refresh control and the fragment's loading state. It touches Android views directly, so
 * it belongs on the UI thread.
 */
package app.listing;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import melbelio.MelbeLioFragment;
import melbelio.QuoteViewHolder;
import app.ui5.WorkspaceFragment;

public final class ModeTask implements Runnable
{
    public final int               mode;
    public final WorkspaceFragment target;
    public final boolean           loading;
    public final boolean           visible;

    public ModeTask(WorkspaceFragment target, boolean loading, boolean visible, int mode) {
        this.mode       = mode;
        this.target     = target;
        this.loading    = loading;
        this.visible    = visible;
    }

    @Override
    public void run() {
        // Mode 0 requires a WatchlistFragment and any other mode an MelbeLioFragment. Otherwise
        // the cast throws.
        switch (mode) {
        case 0:
            LayoutViews lv = ((WatchlistFragment) target).holder;
            if (lv.actionPanel != null) {
                // INVISIBLE rather than GONE keeps the panel's space, so the rest of the layout
                // does not shift when it hides.
                lv.actionPanel.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            }

            View infoPanel = lv.infoPanel;
            if (infoPanel != null) {
                infoPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
            break;

        default:
            MelbeLioFragment fr = (MelbeLioFragment) target;
            QuoteViewHolder    vh =  fr.views;
            SwipeRefreshLayout swipeRefresh = vh.swipeRefresh;
            if (swipeRefresh != null) {
                // The refresh gesture is allowed only once isAppReady returns true, and the
                // spinner follows loading.
                swipeRefresh.setEnabled(fr.isAppReady());
                vh.swipeRefresh.setRefreshing(loading);
            }

            fr.setLoading   (visible);
            break;
        }
    }
}
