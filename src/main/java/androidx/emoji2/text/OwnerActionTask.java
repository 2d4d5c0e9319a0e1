/*
 * Performs one owner action on the UI, with kind choosing it: a repaint, table updates, relayout,
 * login and logout steps, restoring a tab, enabling the quantity buttons, scrolling, or clearing a
 * chart snapshot. target is cast to the type each kind needs without any check, so a mismatch
 * throws ClassCastException. Kinds without a label, such as 0 or 3, go to the default branch.
 */
package androidx.emoji2.text;

import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.auth.DerivativesLoginFragment;
import app.auth.EquityLoginFragment;
import app.chart4.ChartFragment;
import app.portfolio.PortfolioDerivativesFragment;
import app.priralor.QuoteDetailFragment;
import app.profile.PasswordClickListener;
import app.profile.UserProfileFragment;
import app.res.StringRes;
import app.ticket2.EquityTicketFragment;
import app.ticket2.TicketEquityInputView;
import app.util.AppHelper;
import melbelio.MelbeLioFragment;

/**
 * Task (kind, target) posted by its owner; kind picks the owner's action.
 */
public final class OwnerActionTask implements Runnable {
    /**
     * Each listed value has its own case; any other value reaches the default branch.
     */
    public final int kind;
    public final Object target;

    public OwnerActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // The adorner layer repaints once its annotations settled.
                ((View) target).invalidate();
                return;
            case 2:
                ((CustTableBaseView) target).postAdapterUpdate();
                return;
            case 4: {
                // Loading ended: the pull-to-refresh spinner stops.
                TCTableBaseView table = (TCTableBaseView) target;
                // The footer slot may be empty; when it is filled it is used as a
                // SwipeRefreshLayout.
                if (table.viewHolder.footerView != null) {
                    ((SwipeRefreshLayout) table.viewHolder.footerView).setRefreshing(false);
                }
                return;
            }
            case 5: {
                // The order queue changed its row count, so the panels are stacked again.
                CompositeCtrl composite = (CompositeCtrl) ((QuoteDetailFragment) target).views.compositeCtrl;
                // If there is no composite control yet, nothing is laid out again.
                if (composite != null) {
                    composite.relayout();
                }
                return;
            }
            case 6: {
                // Logged in: the login screen hands back to its listener.
                DerivativesLoginFragment fragment = (DerivativesLoginFragment) target;
                // With no listener set, the finished login is not reported anywhere.
                if (fragment.listener != null) {
                    fragment.listener.onFinished();
                }
                return;
            }
            case 7:
                ((EquityLoginFragment) target).biometricController.setTitleText(AppHelper.getStringRes(StringRes.LBL_CHG_PW));
                return;
            case 8:
                // Confirmed logout of the derivatives account.
                UserProfileFragment.clearSession(((PasswordClickListener) target).owner);
                return;
            case 9: {
                PortfolioDerivativesFragment fragment = (PortfolioDerivativesFragment) target;
                // The page index held in pageIndexCache is applied to the tabs again.
                fragment.setTabIndex(fragment.pageIndexCache);
                return;
            }
            case 10: {
                TicketEquityInputView input = (TicketEquityInputView) target;
                // Both quantity buttons follow the same buttonsEnabled flag, and each is skipped
                // if its view is missing.
                Button up = input.views.btnQtyUp;
                if (up != null) {
                    up.setEnabled(input.buttonsEnabled);
                }
                Button down = input.views.btnQtyDown;
                if (down != null) {
                    down.setEnabled(input.buttonsEnabled);
                }
                return;
            }
            case 11:
                // A picked position fills the ticket, which is scrolled into view.
                ((EquityTicketFragment) target).views.compositeCtrl.scrollToTop(true);
                return;
            case 12:
                ((ChartFragment) target).setSnapshot(null);
                return;
            default:
                ((MelbeLioFragment) target).updateWatchState();
        }
    }
}
