package app.equity.view;

import app.cache.DeferredTask;
import app.table.BaseFragment;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

/**
 * Stock options home: a watchlist whose drawer switches between the closed and the open layout;
 * with the drawer open the watchlist is in edit mode (DeferredTask kind 9 applies the state).
 */
public class DerivativesFragment extends BaseFragment {
    public static final int initialIndex = 0;

    public final DerivativesViews viewHolder = new DerivativesViews(0);
    public WorkspaceFragment watchlistFragment;
    public boolean drawerOpen = false;

    /**
     * A state equal to the current one is applied again only when force is set.
     */
    public final void updateDrawerState(boolean open, boolean force) {
        if (this.drawerOpen == open && !force) {
            return;
        }
        this.drawerOpen = open;
        AppHelper.runOnUiThread(new DeferredTask(9, this));
    }
}
