package app.base;

import android.view.View;

import app.changepassword.ForgotPasswordFragment;
import app.orders.OrderRowHolder;

/**
 * UI task that shows a page's state from one flag; the kind picks the page. Kind 10: the
 * forgot-password page while its request runs shows the loading icon and disables the OK button.
 * The other kinds are written with the pages that post them. Not written, as nothing shows what they
 * do: 8 (the info bar's market open state), 9 (the chart page's loading state).
 */
public final class ViewStateRunnable implements Runnable {
    public final Object target;
    public final boolean flag;
    public final int kind;

    public ViewStateRunnable(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                OrderRowHolder views = ((ForgotPasswordFragment) target).views;
                if (views.timeView != null) views.timeView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                if (views.extraView != null) views.extraView.setEnabled(!flag);
                break;
            }
            case 2:
            case 6: {
                // The US equity page (2) and the HK quote detail page (6) post the snap-pack
                // state: their scroll container scrolls with it, as the HK equity page's does.
                com.taltelin.mobilecore.tccustomctrl.CompositeCtrl ctrl = kind == 2
                        ? ((app.equity.us.EquityUsFragment) target).viewDelegate.compositeCtrl
                        : ((app.quote4.QuoteDetailFragment) target).views.compositeCtrl;
                if (ctrl != null) ctrl.postScroll(flag);
                break;
            }
            case 3: {
                // The IPO quote detail page posts the snap-pack state: its scroll container scrolls with it (as 6).
                Object ctrl = ((app.priralor.QuoteDetailFragment) target).views.compositeCtrl;
                if (ctrl != null) ((com.taltelin.mobilecore.tccustomctrl.CompositeCtrl) ctrl).postScroll(flag);
                break;
            }
            case 4: {
                // The IPO list posts the snap-pack state: its table pulls to refresh with it (as the watchlist's).
                Object table = ((app.priralor.PriraLorListFragment) target).listViews.view;
                if (table != null) ((com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView) table).setPullToRefresh(flag);
                break;
            }
            case 1: {
                // The status bar in snapshot mode (taller): its snap panel (last query time and refresh) shows.
                View snap = ((com.taltelin.mobilecore.tcuicomponent.UCStatusView) target).views.snapView;
                if (snap != null) snap.setVisibility(flag ? View.VISIBLE : View.GONE);
                break;
            }
            case 7: {
                // A holding without an average price hides its average price cell.
                View cell = ((app.portfolio2.PortfolioView) target).cells.avgPriceView;
                if (cell != null) cell.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
                break;
            }
            case 11: {
                // The query time shows only while the page is ready (as the ticket's updateQueryTime, FlagViewUpdateTask 9).
                melbelio.QuoteViewHolder views = ((melbelio.MelbeLioFragment) target).views;
                if (views.closeLabel != null) views.closeLabel.setVisibility(flag ? View.VISIBLE : View.GONE);
                if (views.queryTimeValue != null) views.queryTimeValue.setVisibility(flag ? View.VISIBLE : View.GONE);
                break;
            }
            case 0:
                // The news table's category change has gone through: its pending-refresh flag drops.
                ((com.taltelin.mobilecore.customctrl.CustTableBaseView) target).refreshPending = flag;
                break;
            default:
                throw new IllegalStateException("ViewStateRunnable kind " + kind + " is not written yet");
        }
    }
}
