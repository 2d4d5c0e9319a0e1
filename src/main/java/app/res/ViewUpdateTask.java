/*
 * Runs one UI step, chosen by mode, against a target whose expected type the mode fixes. Each case
 * casts the target, so a mismatched pair throws ClassCastException. The steps include delaying an
 * OwnerActionTask by one second on the main looper, notifying the main frame's fragment and
 * resetting a table header. Others select order detail tabs, clear form fields, hand a list
 * refresh to the UI thread and format a quantity. Any mode outside 0 to 17 falls to the default,
 * which writes the formatted quantity into the stock transfer form.
 */
package app.res;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.auth.DerivativesLoginFragment;
import app.auth.EquityLoginFragment;
import app.changepassword.ForgotPasswordFragment;
import app.equity.view.EquityCompFragment;
import app.priralor.DetailViews;
import app.priralor.QuoteDetailFragment;
import app.table.TableCellView;
import app.order.ui.OrderBookFragment;
import app.orderdetail.OrderDetailFragment;
import app.orderdetail.TradeUserInfoViews;
import app.orders.OrderListView;
import app.orders.OrderRowHolder;
import app.profile.UserProfileFragment;
import app.quote4.QuotePageFragment;
import app.stocktransfer.StockTransferFormFragment;
import app.stocktransfer.TicketConfirmRow;
import app.rightsub.RightSubTicketRootFragment;
import app.table.BaseFragment;
import app.table.BrowserFragment;
import app.table.SectionListAdapter;
import app.table.TableViewHolder;
import app.table2.CellGrid;
import app.ui5.PendingViewTask;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import java.util.ArrayList;

public final class ViewUpdateTask implements Runnable {
    public final int mode;
    /**
     * Cast in run to the type its mode needs; in mode 15 it is a PendingViewTask whose own target
     * is the order book fragment.
     */
    public final Object target;

    public ViewUpdateTask(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                View panelTheme = (View) this.target; // the adorner layer OwnerActionTask kind 1 repaints
                panelTheme.getClass();
                // The OwnerActionTask runs on the main thread one second later, whatever thread
                // calls this.
                new Handler(Looper.getMainLooper()).postDelayed(new androidx.emoji2.text.OwnerActionTask(1, panelTheme), 1000L);
                break;
            case 1:
                WorkspaceFragment workspaceFragment = (WorkspaceFragment) this.target;
                int defaultPosition = WorkspaceFragment.s_bInitData;
                workspaceFragment.markBusy();
                break;
            case 2:
                RootBaseActivity rootBaseActivity = (RootBaseActivity) this.target;
                int defaultZero = RootBaseActivity.DEFAULT_ZERO;
                // Looks up the fragment in frame_Main. BaseFragment is tested first, so a fragment
                // of both types gets only onDataReady. A fragment of neither type, or no fragment
                // at all, gets nothing.
                androidx.fragment.app.Fragment fragment = rootBaseActivity.getSupportFragmentManager().findFragmentById(IdRes.frame_Main);
                if (fragment != null) {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).onDataReady();
                    } else if (fragment instanceof WorkspaceFragment) {
                        ((WorkspaceFragment) fragment).onAfterLayout();
                    }
                    break;
                }
                break;
            case 3:
                // Resets the table header to y = 0; the cast assumes the header view is a
                // RelativeLayout.
                TableViewHolder tableViewHolder = (TableViewHolder) this.target;
                ((RelativeLayout) tableViewHolder.tableView.viewHolder.headerView).setY(0.0f);
                break;
            case 4:
                EquityCompFragment equityCompFragment = (EquityCompFragment) this.target;
                equityCompFragment.updateSelectedFragments(-1, equityCompFragment.selectedIndex);
                break;
            case 5:
                QuoteDetailFragment quoteDetailFragment = (QuoteDetailFragment) this.target;
                DetailViews detailViews = quoteDetailFragment.views;
                OrderQueueView orderQueueView = detailViews.orderQueueView;
                if (orderQueueView != null) {
                    // Reloads the queue with maxRows levels. The expand-broker button becomes
                    // INVISIBLE, keeping its space, while brokerQueueCompact is true.
                    orderQueueView.setLevelData(quoteDetailFragment.maxRows, true, false);
                }
                View view = detailViews.expandBrokerButton;
                if (view != null) {
                    view.setVisibility(quoteDetailFragment.brokerQueueCompact ? View.INVISIBLE : View.VISIBLE);
                    break;
                }
                break;
            case 6:
                TableCellView indexRowView = (TableCellView) this.target;
                Boolean rowTypeDefault = TableCellView.highlightEnabled;
                indexRowView.ready = true;
                break;
            case 7:
                OrderQueueView orderQueueView2 = (OrderQueueView) this.target;
                View view2 = orderQueueView2.bidQueueView;
                if (view2 != null) {
                    // The bid queue view follows askEnabled: false removes it from the layout with
                    // GONE, and true shows it.
                    view2.setVisibility(!orderQueueView2.askEnabled ? View.GONE : View.VISIBLE);
                    break;
                }
                break;
            case 8:
                WorkspaceFragment workspaceFragment2 = (QuotePageFragment) this.target;
                int initValue = QuotePageFragment.INIT_VALUE;
                workspaceFragment2.animationsEnabled = true;
                break;
            case 9:
                DerivativesLoginFragment derivativesLoginFragment = (DerivativesLoginFragment) this.target;
                // Opens the fragment's authFragment as an overlay.
                derivativesLoginFragment.openOverlay(derivativesLoginFragment.authFragment);
                break;
            case 10:
                EquityLoginFragment equityLoginFragment = (EquityLoginFragment) this.target;
                BrowserFragment browserFragment = equityLoginFragment.biometricController;
                if (browserFragment != null) {
                    // Sets the biometric controller's title to LBL_REG_DEVICE only when that
                    // controller exists.
                    browserFragment.setTitleText(AppHelper.getStringRes(LabelKeys.LBL_REG_DEVICE));
                    break;
                }
                break;
            case 11:
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
                SectionListAdapter sectionListAdapter = userProfileFragment.listAdapter;
                if (sectionListAdapter != null) {
                    ArrayList list = userProfileFragment.menuItems;
                    // Hands a mode 3 ValueUiUpdateTask with the menu items to
                    // AppHelper.runOnUiThread, using the adapter's activity. Without an adapter
                    // nothing runs.
                    AppHelper.runOnUiThread(new ValueUiUpdateTask(sectionListAdapter, list, 3), sectionListAdapter.activity);
                }
                break;
            case 12:
                OrderDetailFragment orderDetailFragment = (OrderDetailFragment) this.target;
                TradeUserInfoViews tradeUserInfoViews = orderDetailFragment.views;
                Button button = tradeUserInfoViews.execButton;
                if (button != null) {
                    // currentTab 0 disables exec and enables instr, 1 does the reverse, and any
                    // other value enables both. The indicator then selects currentTab.
                    button.setEnabled(orderDetailFragment.currentTab != 0);
                }
                Button button2 = tradeUserInfoViews.instrButton;
                if (button2 != null) {
                    button2.setEnabled(orderDetailFragment.currentTab != 1);
                }
                tradeUserInfoViews.pageIndicator.setItemSelected(orderDetailFragment.currentTab);
                break;
            case 13:
                OrderListView orderListView = (OrderListView) this.target;
                int defaultFlag = OrderListView.DEFAULT_FLAG;
                orderListView.ready = true;
                break;
            case 14:
                // Both fields are cast to CustEditText and set to the empty string; a missing
                // field is skipped.
                OrderRowHolder orderRowHolder = ((ForgotPasswordFragment) this.target).views;
                CustEditText custEditText = (CustEditText) orderRowHolder.qtyView;
                if (custEditText != null) {
                    custEditText.setText("");
                }
                CustEditText custEditText2 = (CustEditText) orderRowHolder.buySellView;
                if (custEditText2 != null) {
                    custEditText2.setText("");
                    break;
                }
                break;
            case 15:
                // The order book fragment is reached through the pending task's target. Its
                // popover, when present, is made non-cancelable, so Back or an outside touch no
                // longer dismisses it.
                WorkspaceFragment workspaceFragment3 = (OrderBookFragment) ((PendingViewTask) this.target).target;
                CellGrid cellGrid = OrderBookFragment.sNormalConfig;
                androidx.fragment.app.DialogFragment popover = workspaceFragment3.popoverFragment;
                if (popover != null) {
                    popover.setCancelable(false);
                    break;
                }
                break;
            case 16:
                WorkspaceFragment workspaceFragment4 = (RightSubTicketRootFragment) this.target;
                int defaultValue = RightSubTicketRootFragment.DEFAULT_MODE;
                // Turns the loading state off on the ticket root fragment.
                workspaceFragment4.setLoading(false);
                break;
            case 17:
                TicketConfirmRow ticketConfirmRow = (TicketConfirmRow) this.target;
                TextView textView = ticketConfirmRow.views.titleView;
                if (textView != null) {
                    textView.setText(ticketConfirmRow.label);
                    break;
                }
                break;
            // Any mode outside 0 to 17 lands here.
            default:
                StockTransferFormFragment stockTransferFragment2 = (StockTransferFormFragment) this.target;
                int zeroValue = StockTransferFormFragment.ZERO_VALUE;
                stockTransferFragment2.getClass();
                // The quantity is formatted with FormatQty even when no input view exists, but it
                // is written only when quantityInput is present.
                String strFormat = ValueFormatter.format(QuoteField.FormatQty, stockTransferFragment2.qty);
                if (stockTransferFragment2.views.quantityInput != null) stockTransferFragment2.views.quantityInput.setText(strFormat);
                break;
        }
    }
}
