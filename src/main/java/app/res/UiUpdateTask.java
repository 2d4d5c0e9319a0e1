/*
 * Performs one small UI update, chosen by mode, on a target object whose expected type the mode
 * fixes. Each case casts the target, so a mismatched pair throws ClassCastException. Most cases
 * act only when a view, dialog or adapter field is non-null. The updates toggle visibility, enable
 * buttons by the current page, dismiss dialogs, refresh an adapter or swap in a child fragment.
 * Mode 5 also logs out and clears the stored G2SOF credentials before saving session prefs.
 */
package app.res;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.ListRefillTask;

import app.accountselector.CashTransferConfirmFragment;
import app.accountselector.RowViews;
import app.auth.DerivativesLoginFragment;
import app.base.TableScrollListener;
import app.changepassword.ChangePasswordFragment;
import app.config2.LoginPrefs;
import app.priralor.PriraLorDetailFragment;
import app.listing.WatchlistFragment;
import app.order.view.HistOrderbookFragment;
import app.cell.TabPagerAdapter;
import app.portfolio.DerivViewHolder;
import app.portfolio.PortfolioDerivativesFragment;
import app.portfolio2.PortfolioView;
import app.profile.DerivativesPasswordClickListener;
import app.profile.UserProfileFragment;
import app.resources.TintResources;
import app.select.TLogFragment;
import app.settings.MarketState;
import app.settings2.SettingsFragment;
import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.StockTransferFormFragment;
import app.stocktransfer.TransferConfirmFragment;
import app.ticket2.TicketEquityInputView;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageView;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;

public final class UiUpdateTask implements Runnable {
    public final int mode;
    /**
     * Cast in run to the type its mode needs, e.g. a RootActivity for 0 or a CustImageView for 1;
     * a mismatch throws ClassCastException.
     */
    public final Object target;

    public UiUpdateTask(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RootActivity rootActivity = (RootActivity) this.target;
                TabPagerAdapter page = rootActivity.watchlistPage;
                // With no watchlist page yet, a TabPagerAdapter is built on the activity's support
                // fragment manager and stored on the activity.
                if (page == null) {
                    androidx.fragment.app.FragmentManager fragmentManager = rootActivity.getSupportFragmentManager();
                    rootActivity.getClass();
                    page = new TabPagerAdapter(fragmentManager, null);
                    rootActivity.watchlistPage = page;
                    rootActivity.getClass();
                    throw null;
                }
                // runOnUiThread runs the ListRefillTask at once when already on the UI thread and
                // posts it otherwise.
                rootActivity.runOnUiThread(new ListRefillTask(rootActivity, rootActivity, 2));
                break;
            case 1:
                CustImageView custImageView = (CustImageView) this.target;
                View overlayView = custImageView.overlayView;
                // Acts only when the overlay exists and is INVISIBLE or GONE, since 0 is
                // View.VISIBLE; an already visible overlay is left alone.
                if (overlayView != null && overlayView.getVisibility() != 0) {
                    custImageView.overlayView.setVisibility(View.VISIBLE);
                }
                break;
            // Moves the table's header container back to y = 0; the cast assumes that container is
            // a RelativeLayout.
            case 2:
                ((RelativeLayout) ((TableScrollListener) this.target).table.viewState.headerContainer).setY(0.0f);
                break;
            case 3:
                WorkspaceFragment workspaceFragment = (PriraLorDetailFragment) this.target;
                int defaultPage = PriraLorDetailFragment.DEFAULT_PAGE;
                workspaceFragment.animationsEnabled = true;
                break;
            // Sets the account selector's title to the LBL_CONTACT text.
            case 4:
                ((DerivativesLoginFragment) this.target).accountSelector.setTitleText(AppHelper.getStringRes(LabelKeys.LBL_CONTACT));
                break;
            case 5:
                DerivativesPasswordClickListener derivativesPasswordClickListener = (DerivativesPasswordClickListener) this.target;
                derivativesPasswordClickListener.getClass();
                int defaultRow = UserProfileFragment.DEFAULT_ROW;
                WorkspaceFragment workspaceFragment2 = derivativesPasswordClickListener.owner;
                workspaceFragment2.appContext.lifecycleHelper.logoutG2SOF(false); // stock options logout, as UserProfileFragment.clearSession does for G2FF
                MarketState marketState = workspaceFragment2.connectionModel;
                // After the logout, the saved password, the password and the token are all
                // cleared. The biometric need is then recomputed from its current flag.
                marketState.savedG2sofPassword = null;
                marketState.g2sofPassword = null;
                marketState.g2sofToken = null;
                marketState.updateBiometricNeed(marketState.needBiometric);
                workspaceFragment2.appContext.couponHelper.getClass();
                // Session prefs are saved only after the fields above are cleared, and the
                // listener is reattached last.
                LoginPrefs.saveSessionPrefs();
                workspaceFragment2.attachListener();
                break;
            case 6:
                PortfolioDerivativesFragment portfolioDerivativesFragment = (PortfolioDerivativesFragment) this.target;
                // pageIndexCache picks the page: that page's button is disabled and the others are
                // enabled. E.g. 1 disables orderbook, enables position and tradebook, and selects
                // indicator item 1. Each view is skipped if null.
                DerivViewHolder derivViewHolder = portfolioDerivativesFragment.viewHolder;
                View view = derivViewHolder.positionButton;
                if (view != null) {
                    view.setEnabled(portfolioDerivativesFragment.pageIndexCache != 0);
                }
                Button button = derivViewHolder.orderbookButton;
                if (button != null) {
                    button.setEnabled(portfolioDerivativesFragment.pageIndexCache != 1);
                }
                Button button2 = derivViewHolder.tradebookButton;
                if (button2 != null) {
                    button2.setEnabled(portfolioDerivativesFragment.pageIndexCache != 2);
                }
                CustPageIndicator custPageIndicator = derivViewHolder.floatPageIndicator;
                if (custPageIndicator != null) {
                    custPageIndicator.setItemSelected(portfolioDerivativesFragment.pageIndexCache);
                    break;
                }
                break;
            case 7:
                PortfolioView portfolioView = (PortfolioView) this.target;
                int firstIndex = PortfolioView.FIRST_INDEX;
                portfolioView.ready = true;
                break;
            case 8:
                TicketEquityInputView ticketEquityInputView = (TicketEquityInputView) this.target;
                int defaultIndex = TicketEquityInputView.DEFAULT_INDEX;
                ticketEquityInputView.updateNumPadState();
                break;
            case 9:
                View view2 = ((TLogFragment) this.target).views.loadingView;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                WatchlistFragment watchlistFragment = (WatchlistFragment) this.target;
                Dialog dialog = watchlistFragment.topPopupHost;
                // Dismisses only a dialog that exists and is showing; otherwise nothing changes.
                if (dialog != null && dialog.isShowing()) {
                    watchlistFragment.topPopupHost.dismiss();
                }
                break;
            case 11:
                ArrayAdapter arrayAdapter = ((SettingsFragment) this.target).menuAdapter;
                // Refreshes the settings menu list only when its adapter exists.
                if (arrayAdapter != null) {
                    arrayAdapter.notifyDataSetChanged();
                }
                break;
            case 12:
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) this.target;
                // The cast assumes viewHolder.icon is a CustEditText; when present, it is filled
                // with the last user id.
                CustEditText custEditText = (CustEditText) changePasswordFragment.viewHolder.icon;
                if (custEditText != null) {
                    custEditText.setText(changePasswordFragment.connectionModel.lastUserId);
                }
                break;
            case 13:
                CashTransferConfirmFragment cashTransferConfirmFragment = (CashTransferConfirmFragment) this.target;
                RowViews rowViews = cashTransferConfirmFragment.views;
                View view3 = rowViews.amountLabel;
                if (view3 != null) {
                    // With secKeyRequired true all three views show. With false they become
                    // INVISIBLE, which hides them but keeps their layout space, unlike GONE.
                    view3.setVisibility(!cashTransferConfirmFragment.secKeyRequired ? View.INVISIBLE : View.VISIBLE);
                }
                View view4 = rowViews.amountInput;
                if (view4 != null) {
                    view4.setVisibility(!cashTransferConfirmFragment.secKeyRequired ? View.INVISIBLE : View.VISIBLE);
                }
                View view5 = rowViews.primaryButton; // the security key's refresh button
                if (view5 != null) {
                    view5.setVisibility(!cashTransferConfirmFragment.secKeyRequired ? View.INVISIBLE : View.VISIBLE);
                }
                break;
            case 14:
                HistOrderbookFragment histOrderbookFragment = (HistOrderbookFragment) this.target;
                Dialog dialog2 = histOrderbookFragment.statusDialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    histOrderbookFragment.statusDialog.dismiss();
                    break;
                }
                break;
            case 15:
                StockTransferFragment stockTransferFragment = (StockTransferFragment) this.target;
                TransferConfirmFragment transferConfirmFragment = stockTransferFragment.orderPanel;
                if (transferConfirmFragment != null) {
                    // The panel's secure mode is set from canTransfer() before the panel is shown.
                    transferConfirmFragment.setSecureMode(stockTransferFragment.canTransfer());
                }
                TintResources views = stockTransferFragment.views;
                // The swap runs only when the container view exists. The panel then replaces that
                // container's content, sliding in from the right and out to the left.
                if (((FrameLayout) views.checkableTintIds) != null) {
                    androidx.fragment.app.FragmentManager fragmentManager2 = stockTransferFragment.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager2.beginTransaction();
                    transaction.setCustomAnimations(AnimationResources.slide_in_right, AnimationResources.slide_out_left);
                    transaction.replace(((FrameLayout) views.checkableTintIds).getId(), stockTransferFragment.orderPanel);
                    // Adding to the back stack lets Back return to the prior content.
                    // commitAllowingStateLoss lets the commit go through even after the fragment's
                    // state is saved, at the risk of losing it on restore.
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                    break;
                }
                break;
            default:
                // Every mode not listed above, including negatives and values over 15, lands here.
                StockTransferFormFragment stockTransferFragment2 = (StockTransferFormFragment) this.target;
                Dialog dialog3 = stockTransferFragment2.payeeDialog;
                if (dialog3 != null && dialog3.isShowing()) {
                    stockTransferFragment2.payeeDialog.dismiss();
                    break;
                }
                break;
        }
    }
}
