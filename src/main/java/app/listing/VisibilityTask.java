/*
 * Applies a watchlist's loading, error and hidden flags to its footer, forward button, input field
 * and back button. It touches views directly, so it belongs on the UI thread.
 */
package app.listing;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.ui5.WorkspaceFragment;

public final class VisibilityTask implements Runnable 
{
    public final WatchlistFragment owner;

    public final boolean loading;
    public final boolean error;
    public final boolean hidden;

    public VisibilityTask(WatchlistFragment owner, boolean loading, boolean error, boolean hidden) {
        this.owner      = owner;
        this.loading    = loading;
        this.error      = error;
        this.hidden     = hidden;
    }

    @Override
    public void run() {
        LayoutViews holder = owner.holder;

        if (holder.footerView != null) {
            holder.footerView.setVisibility(loading || error ? View.INVISIBLE : View.VISIBLE);
        }

        if (holder.forwardButton != null) {
            holder.forwardButton.setVisibility(hidden  ? View.INVISIBLE : View.VISIBLE);
        }

        CustEditText inputField = holder.inputField;
        if (inputField != null) {
            // Input is allowed only when none of the three flags is set.
            inputField.setEnabled(!hidden && !loading && !error);
        }

        if (holder.backButton != null) {
            // GONE rather than INVISIBLE, so the back button takes no space while it is not shown.
            holder.backButton.setVisibility(WorkspaceFragment.isVietnam && !hidden && !loading && !error ? View.VISIBLE : View.GONE);
        }
    }
}
