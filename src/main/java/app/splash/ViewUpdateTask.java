/*
 * Bundles many small, unrelated screen updates into one Runnable so that callers can post them to
 * the UI thread. Each update is picked by an integer kind paired with the object it acts on. Most
 * cases toggle visibility, dismiss a showing dialog or clear a loading state. Kind 0 lays out the
 * root activity's bottom menu and status bar, then posts a ViewStateRunnable. Kind 10 in turn
 * posts a FragmentRemoveTask through the activity.
 */
package app.splash;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.accountselector.CashTransferFragment;
import app.accountselector.ConfirmViews;
import app.auth.DerivativesLoginFragment;
import app.base.ViewStateRunnable;
import app.chart4.ChartFragment;
import app.listing.WatchlistFragment;
import app.order.ui.OrderMiniFragment;
import app.order.view.HistOrderbookFragment;
import app.res.FragmentRemoveTask;
import app.res.RootActivity;
import app.res.StringRes;
import app.select.TLogFragment;
import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.StockTransferFormFragment;
import app.stocktransfer.TransferConfirmFragment;
import app.table.BaseFragment;
import app.table.TableViewHolder;
import app.ticket2.EquityTicketFragment;
import app.resources.TintResources;
import app.trade.FeatureConfig;
import app.cell.ChannelHolder;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import android.view.ViewGroup;

/**
 * Runs one UI update chosen by kind on target. target must be of the type that case casts to, or a
 * ClassCastException is thrown. Any kind outside 0 to 12 dismisses the type dialog of a
 * StockTransferFormFragment.
 */
public final class ViewUpdateTask
  implements Runnable
{
  public final int kind;
  public final Object target;
  
  @Override
  public final void run()
  {
    int kind = this.kind;
    Object target = this.target;
    switch (kind)
    {
    default: 
      break;
    case 0: 
      RootBaseActivity activity = (RootBaseActivity)target;
      // flag stays false unless the snap pack feature is active and the top of fragmentStack
      // reports it: a WorkspaceFragment through isVisibleToUser, a BaseFragment through
      // pendingFlag. An empty stack or any other fragment type leaves it false.
      boolean flag = false;
      if (FeatureConfig.isSnapPackActive())
      {
        Fragment fragment = (Fragment)android.support.v4.media.ValueUtils.lastOrNull(activity.fragmentStack);
        flag = false;
        if (fragment != null)
        {
          if ((fragment instanceof WorkspaceFragment)) {
            flag = ((WorkspaceFragment)fragment).isVisibleToUser;
          } else if ((fragment instanceof BaseFragment)) {
            flag = ((BaseFragment)fragment).pendingFlag;
          } else {
            flag = false;
          }
        }
      }
      // Status bar height comes from AppHelper.getResourceValue: 20 normally, 50 when flag is set.
      int pixels = 20;
      if (flag) {
        pixels = 50;
      }
      int statusHeight = AppHelper.getResourceValue(pixels);
      HelpContent viewHolder = activity.viewHolder;
      UCMenuView menuView = (UCMenuView)viewHolder.menuView;
      if (menuView != null)
      {
        int menuHeight = 0;
        // 8 is View.GONE: a gone menu gets height 0, and any other state gets the resource value
        // for 100; either way the menu is pinned to the parent bottom.
        if (menuView.getVisibility() != 8) {
          menuHeight = AppHelper.getResourceValue(100);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menuHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((UCMenuView)viewHolder.menuView).setLayoutParams(params);
      }
      UCStatusView statusView = (UCStatusView)viewHolder.statusView;
      if (statusView != null)
      {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        UCMenuView menuCheck = (UCMenuView)viewHolder.menuView;
        // 0 is View.VISIBLE: the status bar sits above a visible menu, and otherwise takes the
        // menu's place at the parent bottom.
        if ((menuCheck != null) && (menuCheck.getVisibility() == 0)) {
          params.addRule(RelativeLayout.ABOVE, ((UCMenuView)viewHolder.menuView).getId());
        } else {
          params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        ((UCStatusView)viewHolder.statusView).setLayoutParams(params);
        UCStatusView statusView2 = (UCStatusView)viewHolder.statusView;
        // The same flag is stored on the view and passed to a ViewStateRunnable posted through
        // AppHelper.runOnUiThread.
        statusView2.attached = flag;
        AppHelper.runOnUiThread(new ViewStateRunnable(statusView2, flag, 1));
      }
      return;
    case 1: 
      ((RelativeLayout)((TableViewHolder)target).tableView.viewHolder.headerView).setY(0.0F);
      return;
    case 2: 
      ((DerivativesLoginFragment)target).accountSelector.setTitleText(AppHelper.getStringRes(StringRes.BTN_FORGOT_PW));
      return;
    case 3: 
      EquityTicketFragment fragment = (EquityTicketFragment)target;
      // Opens the ticket overlay with the fragment's own orderHandler.
      fragment.openOverlay(fragment.orderHandler);
      return;
    case 4: 
      UCChartTLogView chartTLogView = (UCChartTLogView)target;
      // Forces the chart log view to redraw.
      chartTLogView.invalidate();
      return;
    case 5: 
      ChartFragment chartFragment = (ChartFragment)target;
      // Clears both the displayed loading state and the fragment's loading field.
      chartFragment.setLoading(false);
      chartFragment.loading = false;
      return;
    case 6: 
      TableBaseView tableView = ((TLogFragment)target).tLogTable;
      // Loading is cleared only when the TLog table exists.
      if (tableView != null) {
        tableView.setLoading(false);
      }
      return;
    case 7: 
      WatchlistFragment watchlistFragment = (WatchlistFragment)target;
      Dialog bottomPopupHost = watchlistFragment.bottomPopupHost;
      // Dismisses only a dialog that exists and is showing; kind 9 and the fallback use the same
      // guard.
      if ((bottomPopupHost != null) && (bottomPopupHost.isShowing())) {
        watchlistFragment.bottomPopupHost.dismiss();
      }
      return;
    case 8: 
      CashTransferFragment cashTransferFragment = (CashTransferFragment)target;
      ConfirmViews confirmViews = cashTransferFragment.views;
      View firstButton = confirmViews.firstButton;
      if (firstButton != null) {
        // While refreshing, the first and close buttons are gone and the second button shows;
        // otherwise the reverse.
        firstButton.setVisibility(cashTransferFragment.isRefreshing ? View.GONE : View.VISIBLE);
      }
      View closeButton = confirmViews.closeButton;
      if (closeButton != null) {
        closeButton.setVisibility(cashTransferFragment.isRefreshing ? View.GONE : View.VISIBLE);
      }
      View secondButton = confirmViews.secondButton;
      if (secondButton != null) {
        secondButton.setVisibility(cashTransferFragment.isRefreshing ? View.VISIBLE : View.GONE);
      }
      return;
    case 9: 
      HistOrderbookFragment histOrderbookFragment = (HistOrderbookFragment)target;
      Dialog bsTypeDialog = histOrderbookFragment.bsTypeDialog;
      if ((bsTypeDialog != null) && (bsTypeDialog.isShowing())) {
        histOrderbookFragment.bsTypeDialog.dismiss();
      }
      return;
    case 10: 
      // The holder's fragment must be an OrderMiniFragment and its activity a RootActivity, or the
      // casts throw; the removal goes through FragmentRemoveTask kind 1 on the UI thread.
      WorkspaceFragment workspaceFragment = (OrderMiniFragment)((ChannelHolder)target).fragment;
      RootActivity appContext = (RootActivity)workspaceFragment.activity;
      appContext.runOnUiThread(new FragmentRemoveTask(appContext, 1));
      return;
    case 11: 
      TransferConfirmFragment transferConfirmFragment = (TransferConfirmFragment)target;
      TintResources itemRes = transferConfirmFragment.viewHolder;
      TextView confirmButton = (TextView)itemRes.popupTintIds;
      if (confirmButton != null) {
        // Without secureMode the four views become INVISIBLE rather than GONE, so they keep their
        // layout space.
        confirmButton.setVisibility(!transferConfirmFragment.secureMode ? View.INVISIBLE : View.VISIBLE);
      }
      CustEditText callboardSearchText = (CustEditText)itemRes.activatedTintIds;
      if (callboardSearchText != null) {
        callboardSearchText.setVisibility(!transferConfirmFragment.secureMode ? View.INVISIBLE : View.VISIBLE);
      }
      CustButton authButton = (CustButton)itemRes.iconTintIds;
      if (authButton != null) {
        authButton.setVisibility(!transferConfirmFragment.secureMode ? View.INVISIBLE : View.VISIBLE);
      }
      View authTabs = (View)itemRes.stateListTintIds;
      if (authTabs != null) {
        authTabs.setVisibility(!transferConfirmFragment.secureMode ? View.INVISIBLE : View.VISIBLE);
      }
      return;
    case 12: 
      StockTransferFragment stockTransferFragment = (StockTransferFragment)target;
      TintResources itemRes2 = stockTransferFragment.views;
      Button confirmButton2 = (Button)itemRes2.stateListTintIds;
      if (confirmButton2 != null) {
        // needsRefresh shows the stateListTintIds button and hides the other two; when it is false
        // that button is gone and the other two show.
        confirmButton2.setVisibility(stockTransferFragment.needsRefresh ? View.VISIBLE : View.GONE);
      }
      TextView callboardSearchText2 = (TextView)itemRes2.activatedTintIds;
      if (callboardSearchText2 != null) {
        callboardSearchText2.setVisibility(stockTransferFragment.needsRefresh ? View.GONE : View.VISIBLE);
      }
      ImageView authButton2 = (ImageView)itemRes2.popupTintIds;
      if (authButton2 != null) {
        authButton2.setVisibility(!stockTransferFragment.needsRefresh ? View.VISIBLE : View.GONE);
      }
      return;
    }
    StockTransferFormFragment fragment2 = (StockTransferFormFragment)target;
    Dialog bsTypeDialog2 = fragment2.typeDialog;
    if ((bsTypeDialog2 != null) && (bsTypeDialog2.isShowing())) {
      fragment2.typeDialog.dismiss();
    }
  }
  
  public ViewUpdateTask(int kind, Object target)
  {
    this.kind = kind;
    this.target = target;
  }
}
