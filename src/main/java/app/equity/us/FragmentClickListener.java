/*
 * Turns a click into an action chosen by kind. Only kind 5 acts, resetting the equity ticket's
 * pager and its orders table; any other kind does nothing.
 */
package app.equity.us;

import android.view.View;

import app.base.DataObserver;
import app.ticket2.EquityTicketFragment;

/** Click listener (target, kind); kind 5 is the equity ticket's positions tab button: the first tab page. */
public final class FragmentClickListener implements View.OnClickListener {
    public final DataObserver target;
    public final int kind;

    public FragmentClickListener(DataObserver target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 5) {
            // The cast throws ClassCastException if kind 5 is paired with a target that is not an
            // EquityTicketFragment.
            EquityTicketFragment fragment = (EquityTicketFragment) target;
            if (fragment.views.viewPager != null) {
                fragment.views.viewPager.setCurrentItem(0);
            }
            // Both views are optional, and a null one is skipped. The table is hidden along with
            // the move to the first page.
            if (fragment.ordersTable != null) {
                fragment.ordersTable.setViewVisible(false);
            }
        }
    }
}
