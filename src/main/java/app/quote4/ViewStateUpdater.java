/*
 * Runnable whose kind picks both the target's concrete type and what value means: a list position,
 * a colour, a height in pixels, or a View visibility constant. The single constructor accepts any
 * kind. The caller must therefore pass a target of the type that kind's branch casts to.
 */
package app.quote4;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AbsListView;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import app.base.DataObserver;
import app.equity.view.DerivativesViews;
import app.listing.WatchlistFragment;
import app.settings2.SettingsFragment;
import watchlist.WatchlistRow;

// Runs one of several view updates on the target, chosen by kind.
public final class ViewStateUpdater implements Runnable {
    public final int		kind;
    public final int		value;
    public final DataObserver	target;

    @Override
    public final void run() {
        switch (kind) {
        // default serves every kind other than 0, 1 and 2, even though it is written first; here
        // value is the position to mark checked.
        default:
            final AbsListView menuList = ((SettingsFragment)target).menuList;
            if (menuList != null) {
                menuList.setItemChecked(value, true);
            }
            break;

        case 1:
            final WatchlistRow watchlistRow = (WatchlistRow)target;
            final DerivativesViews rowViews = watchlistRow.rowViews;
            if (rowViews.indicatorView != null) {
                // Shown only when the row has an exchange; value is used as an ARGB colour for the
                // tint.
                rowViews.indicatorView.setVisibility(
                        watchlistRow.exchange != null ? View.VISIBLE : View.GONE);
                rowViews.indicatorView.setBackgroundTintList(ColorStateList.valueOf(value));
            }
            break;

        case 2:
            final WatchlistFragment listingFragment = (WatchlistFragment)target;
            if (listingFragment.footerView != null) {
                final AbsListView.LayoutParams layoutParams
                    = (AbsListView.LayoutParams)listingFragment.footerView.getLayoutParams();
                // A hidden footer is given height 0 so it takes no space; setLayoutParams is what
                // applies the changed height.
                layoutParams.height
                    = listingFragment.footerView.getVisibility() == View.VISIBLE ? value : 0;
                listingFragment.footerView.setLayoutParams(layoutParams);
            }
            break;

        case 0:
            final ItemViewHolder viewHolder = ((OrderQueueView)target).views;
            if (viewHolder.quantityText != null) {
                // value must be View.VISIBLE, INVISIBLE or GONE, and both texts receive the same
                // value.
                viewHolder.quantityText.setVisibility(value);
            }
            if (viewHolder.amountText != null) {
                viewHolder.amountText.setVisibility(value);
            }
        }
    }

    public ViewStateUpdater(final DataObserver target, final int value, final int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
