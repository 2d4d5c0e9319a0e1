/*
 * Runnable that applies one deferred UI update to the fragment in target, with mode selecting both
 * the update and the type target is cast to: 0 an EquityCompFragment, 1 an EquityAhFragment, 2 a
 * WatchlistFragment, 3 a CashTransferFragment, and any other value a StockTransferFragment. A mode
 * paired with a different fragment type fails with ClassCastException when run. flag carries the
 * one boolean each update needs.
 */
package app.equity.view;

import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.EmptyFragment;
import app.accountselector.CashTransferConfirmFragment;
import app.accountselector.CashTransferFragment;
import app.accountselector.CashTransferFormFragment;
import app.accountselector.ConfirmViews;
import app.equity.EquityAhFragment;
import app.equity.EquityAhViews;
import app.resources.TintResources;
import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.StockTransferFormFragment;
import app.stocktransfer.TransferConfirmFragment;
import app.ui5.WorkspaceFragment;
import watchlist.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;
import android.view.View;

public final class UiUpdateTask implements Runnable {
    public final EmptyFragment target;
    public final boolean flag;
    public final int mode;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Title bars and watchlist edit mode follow isShown as read at run time, while
                // flag only sets pager.enabled; e.g. isShown true hides the full title, shows the
                // compact one and turns edit mode on, and flag true disables the pager.
                EquityCompFragment j = (EquityCompFragment) target;
                WorkspaceFragment c = j.watchlistFragment;
                if (c != null) {
                    WatchlistFragment wf = (WatchlistFragment) c;
                    wf.setEditMode(j.isShown);
                }

                EquityViews compView = j.viewHolder;
                compView.titleLayout.setVisibility(j.isShown ? View.GONE : View.VISIBLE);
                compView.compactTitleLayout.setVisibility(!j.isShown ? View.GONE : View.VISIBLE);
                FragmentViewPager compPager = compView.contentPager;
                if (compPager != null) {
                    compPager.enabled = !flag;
                }
                break;
            case 1:
                EquityAhViews goldView = ((EquityAhFragment)target).views;
                CompositeCtrl compListener = goldView.compositeCtrl;
                // The scroll is posted only when both the composite control and the refresh layout
                // exist.
                if (compListener != null && goldView.refreshLayout != null) {
                    compListener.postScroll(flag);
                }
                break;
            case 2:
                TCTableBaseView tableView = ((WatchlistFragment)target).views.baseView;
                if (tableView != null) {
                    tableView.setPullToRefresh(flag);
                }
                break;
            case 3:
                CashTransferFragment j2 = (CashTransferFragment)target;
                ConfirmViews bankView = j2.views;
                // Nothing in this mode runs without the content frame. Otherwise the confirmation
                // loses its price, the scroll view returns to the top, the form is reset when flag
                // is set, and the form replaces the frame's content.
                if (bankView.contentFrame != null) {
                    CashTransferConfirmFragment confirm = j2.transferFragment;
                    if (confirm != null) {
                        confirm.onPriceUpdated(null);
                    }

                    ScrollView confirmLayout = bankView.scrollView;
                    if (confirmLayout != null) {
                        confirmLayout.smoothScrollTo(0, 0);
                    }

                    CashTransferFormFragment accountFragment = j2.bankAccountFragment;
                    if (accountFragment != null) {
                        if (flag) {
                            accountFragment.resetInputs();
                        }

                        FragmentManager fm = (j2).getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(bankView.contentFrame.getId(), j2.bankAccountFragment);
                        // The back stack entry lets Back return to the previous content;
                        // commitAllowingStateLoss commits even after the fragment's state was
                        // saved, and such a commit can be lost if that state is restored.
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                    }
                }
                break;
            default:
                // Same sequence as mode 3, but the price clear and the reset run even when the
                // frame view is null; only the fragment replacement needs it.
                StockTransferFragment stFtag = (StockTransferFragment)target;
                TransferConfirmFragment orderDlg = stFtag.orderPanel;
                if (orderDlg != null) {
                    orderDlg.onPriceUpdated(null);
                }

                if (flag) {
                    StockTransferFormFragment orderList = stFtag.holdingPanel;
                    if (orderList != null) {
                        orderList.resetState();
                    }
                }

                TintResources ftViews = stFtag.views;
                if ((FrameLayout)ftViews.checkableTintIds != null) {
                    FragmentManager ui = (stFtag).getChildFragmentManager();
                    FragmentTransaction ft2 = ui.beginTransaction();
                    ft2.replace(((FrameLayout)ftViews.checkableTintIds).getId(), stFtag.holdingPanel);
                    ft2.addToBackStack(null);
                    ft2.commitAllowingStateLoss();
                }
                break;
        }
    }

    public UiUpdateTask(EmptyFragment target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }
}
