/*
 * Runnable that applies one boolean, flag, to a fragment chosen by kind. Each branch casts target
 * to the type its kind requires. The constructor takes any kind, so a caller must pair it with a
 * target of the matching type or run throws ClassCastException.
 */
package app.quote4;

import android.graphics.Color;
import android.view.View;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.accountselector.CashTransferFragment;
import app.accountselector.ConfirmViews;
import app.base.EmptyFragment;
import app.futures2.FuturesFragment;
import app.res.ColorRes2;
import app.ticket2.AvatarHolder;
import app.ticket2.TicketEquityInputView;
import app.util.AppHelper;

// Applies a boolean state to the target's views, chosen by kind.
public final class VisibilityUpdater implements Runnable {
    /**
     * 0 sets the chart list active, 1 shows the underlying button, 2 toggles avatar views, 3
     * refreshes futures, and any other value sets the cash transfer panel.
     */
    public final int		kind;
    public final boolean	flag;
    public final EmptyFragment	target;

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            final CompositeCtrl listView
                = (CompositeCtrl)((QuoteChartFragment)target).viewHolder.listView;
            if (listView != null) {
                // flag becomes the activated state of the chart's list control.
                listView.setActivated(flag);
            }
            break;

        case 1:
            ((QuotePageFragment)target).viewHolder.actionButton.setVisibility(flag
                                                                      ? View.VISIBLE : View.GONE);
            break;

        case 2:
            final AvatarHolder avatarHolder = ((TicketEquityInputView)target).views;
            // The two labels are set in opposite ways, so when both exist exactly one is visible:
            // the special price when flag is set, the plain price otherwise.
            if (avatarHolder.lblValSpecialPrice1 != null) {
                avatarHolder.lblValSpecialPrice1.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
            if (avatarHolder.lblValPrice1 != null) {
                avatarHolder.lblValPrice1.setVisibility(flag ? View.GONE : View.VISIBLE);
            }
            break;

        case 3:
            final FuturesFragment futuresFragment = (FuturesFragment)target;
            // Rows are replaced before notifyDataSetChanged so the adapter redraws from the fresh
            // list; flag then sets the loading state.
            futuresFragment.adapter.rows = futuresFragment.getItems();
            futuresFragment.adapter.notifyDataSetChanged();
            futuresFragment.setLoading(flag);
            break;

        default:
            final ConfirmViews confirmViews = ((CashTransferFragment)target).views;
            if (confirmViews.bottomPanel != null) {
                // flag paints the panel with the themed loading colour and shows the progress bar;
                // false clears the background and hides the bar. The bar is only touched when
                // bottomPanel exists.
                confirmViews.bottomPanel.setBackgroundColor(flag
                                                            ? AppHelper.getThemeColor(
                                                                ColorRes2.BGCOLOR_LOADING)
                                                            : Color.TRANSPARENT);
                confirmViews.progressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        }
    }

    public VisibilityUpdater(final EmptyFragment target, final boolean flag, final int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
