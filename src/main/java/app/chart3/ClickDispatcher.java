/*
 * Routes clicks for many unrelated screens through one View.OnClickListener. The integer kind
 * given at construction selects a switch branch, and that branch casts target to the type it
 * expects and calls into it. A kind paired with a target of the wrong type therefore fails with a
 * ClassCastException on the first click, not at construction. Kinds 0 to 28 have their own
 * branches, and any other kind falls to the payee-dialog branch. Most branches only delegate, so
 * the state they change lives on the target rather than here.
 */
package app.chart3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import app.accountselector.CashTransferFragment;
import melbelio.MelbeLioFragment;
import app.auth.DemoViews;
import app.cache.ActionRunnable;
import app.cell.VisibilityUpdateRunnable;
import app.changepassword.OtpFragment;
import app.changepassword.ResultListener;
import app.changepassword.UiActionRunnable;
import app.config2.DialogHelper;
import app.fundamental.FundamentalFragment;
import app.index.IndexFragment;
import app.velnotor.VelnoTorFragment;
import app.listing.WatchlistFragment;
import app.login.DataUsageFragment;
import app.login.LoginFragment;
import app.login.TradeLoginFragment;
import app.model2.DisplayMode;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.order.Order3;
import app.order.ui.OrderBookFragment;
import app.order.view.HistOrderbookFragment;
import app.order.view.OrderListView;
import app.order.view.RowViews;
import app.order.view2.OrderDetailsFragment;
import app.quote3.Quote2;
import app.quote3.TradeRecord;
import app.quote3.Watchlist2;
import app.rightsub.RightSubTicketRootFragment;
import app.rightsub.RightSubTicketFormFragment;
import app.evnotra.EvnoTraFragment;
import app.select.TLogFragment;
import app.selector.SelectorLayout;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.settings2.DemoModeFragment;
import app.settings2.PinPeriodSettingFragment;
import app.settings2.TradeUserInfoFragment;
import app.stocktable.AutoPortfolioView;
import app.stocktransfer.StockTransferFormFragment;
import app.tablelayout.ClientInfoFragment;
import app.trade.quote.QuoteHKFragment;
import app.trading.grid.PositionRow;
import app.ui.QuoteVNFragment;
import app.ui5.BaseLoginScreen;
import app.ui5.BaseThemedFragment;
import app.ui5.MenuAction;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import java.util.ArrayList;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Chooses the branch taken in onClick; it is fixed for the listener's lifetime.
     */
    public final int kind;
    /**
     * The object that the chosen branch casts and acts on.
     */
    public final Object target;

    public ClickDispatcher(int what, Object who) {
        kind = what;
        target = who;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                TradeFilterView tradeFilterView = (TradeFilterView) target;
                if (tradeFilterView.listener != null) {
                    tradeFilterView.listener.showStatusMenu(v);
                }
                break;
            } case 1: {
                UCWntLinkView wntLinkView = (UCWntLinkView) target;
                if (wntLinkView.enabled && (v instanceof Button)) {
                    Button button = (Button) v;
                    int id = button.getId();
                    // Button ids are offset by 1000 from their link index, so id 1002 picks
                    // warrantLinks entry 2. An index at or beyond the list size is ignored.
                    int index = id - 1000;
                    Quote2 data = wntLinkView.dataContext;
                    if (data != null && index < data.warrantLinks.size()) {
                        TradeRecord trade = (TradeRecord) wntLinkView.dataContext.warrantLinks.get(index);
                        // Links with an empty symbol are ignored; otherwise the symbol is pushed
                        // to the workspace adapter as text input.
                        if (!TextUtils.isEmpty(trade.symbol)) {
                            WorkspaceFragment adapter = wntLinkView.adapter;
                            if (adapter != null) {
                                ((TextListener) adapter).onTextChanged(trade.symbol);
                            }
                        }
                    }
                }
                break;
            } case 2: {
			
                // The holder's target field must hold a SelectorLayout, whose selection is
                // cleared.
                final androidx.biometric.BindingTask holder = (androidx.biometric.BindingTask) target;
                ((SelectorLayout) holder.target).clearSelection();
                break;
            } case 3: {
			
                FundamentalFragment fragment = (FundamentalFragment) target;
                if (fragment.symbolListData != null && fragment.quote != null) {
                    // The checks run in a fixed order. A symbol already in the list reports a
                    // duplicate even if it would also fail the stock check, or the list is full.
                    // Only a new, normal stock on a list that is not full is added, saved and
                    // confirmed.
                    String symbol = AppHelper.normalizeCode(fragment.quote.ric, MarketCode.None, 2);
                    Watchlist2 list = fragment.symbolListData;
                    if (list.containsSymbol(symbol)) {
                        DialogHelper.showQuoteExists(symbol);
                    } else if (!AppHelper.isNormalStock(symbol)) {
                        DialogHelper.showInvalidSymbol(symbol);
                    } else if (list.isFull()) {
                        DialogHelper.showQuoteFullNotice();
                    } else {
                        list.addSymbol(symbol);
                        fragment.saveWatchlist(list);
                        DialogHelper.showQuoteSaved(symbol);
                    }
                }
                break;
            } case 4: {
                // Kinds 4 to 8 and 24 pass the clicked view along to a static method of the
                // target's class.
                IndexFragment.handleClick((IndexFragment) target, v);
                break;
            } case 5: {
                VelnoTorFragment.toggleDrawer((VelnoTorFragment) target, v);
                break;
            } case 6: {
                QuoteHKFragment.toggleBrokerQueueMode((QuoteHKFragment) target, v);
                break;
            } case 7: {
                QuoteVNFragment.onSideClick((QuoteVNFragment) target, v);
                break;
            } case 8: {
			
                TLogFragment.onBidAskTagClick((TLogFragment) target, v);
                break;
            } case 9: {
			
                WatchlistFragment fragment = (WatchlistFragment) target;
                Watchlist2 list = fragment.currentList;
                if (list != null) {
                    // Turns on editing sync for the current list before switching display mode to
                    // 1. Nothing happens when no list is set.
                    list.syncEditing(true);
                    fragment.setDisplayMode(1);
                }
                break;
            } case 10: {
			
                final DataUsageFragment view = (DataUsageFragment) target;
                // Flips the fragment's flag, then copies it to the shared market state and
                // notifies observers only when the two differ, so a state that already matches
                // sends no notification. The UI refresh is queued on the activity's thread and
                // skipped when no activity is attached.
                view.showDataUsage = !view.showDataUsage;
                MarketState state = view.marketState;
                if (state.showDataUsage != view.showDataUsage) {
                    state.showDataUsage = view.showDataUsage;
                    state.notifyObservers(OrderField.IsShowDataUsage);
                }
                Activity activity = view.activity;
                if (activity != null) {
                    activity.runOnUiThread(new ActionRunnable(20, view));
                }
                break;
            } case 11: {
			
                LoginFragment view = (LoginFragment) target;
                // rememberMe becomes the inverse of the switch's activated state at click time.
                // The visibility update is then queued on the UI thread.
                view.rememberMe = !view.switchButton.isActivated();
                Activity activity = view.activity;
                if (activity != null) {
                    activity.runOnUiThread(new VisibilityUpdateRunnable(view, view.rememberMe, 3));
                }
                break;
            } case 12: {
			
                BaseLoginScreen fragment = (TradeLoginFragment) target;
                fragment.showPopover(fragment.cacheManager.getPopoverContent(), v);
                break;
            } case 13: {
			
                DemoModeFragment fragment = (DemoModeFragment) target;
                DemoViews views = fragment.views;
                if (views != null && fragment.isSafeDemo()) {
                    // Runs only when views exist and isSafeDemo is true. The setting is copied
                    // from the switch's activated state and written only when it changes, but the
                    // visibility update runs either way.
                    boolean demoEnabled = views.disableNumPadSwitch.isActivated();
                    AppSettings settings = fragment.settings;
                    if (demoEnabled != settings.stockPadEnabled) {
                        settings.stockPadEnabled = demoEnabled;
                    }
                    fragment.updateViewsVisibility();
                }
                break;
            } case 14: {
			
                BaseThemedFragment fragment = (TradeUserInfoFragment) target;
                if (fragment.menuListener != null) {
                    fragment.menuListener.onMenuAction(MenuAction.TradeInfo);
                }
                break;
            } case 15: {
			
                BaseThemedFragment fragment = (PinPeriodSettingFragment) target;
                // A null view skips the menu action.
                if (v != null) {
                    if (fragment.menuListener != null) {
                        fragment.menuListener.onMenuAction(MenuAction.ChangePin);
                    }
                }
                break;
            } case 16: {
			
                OtpFragment fragment = (OtpFragment) target;
                // Clears the entered password and queues UI action 0 on the fragment's activity.
                // It then reports a FALSE result with a null payload to the listener.
                fragment.password = "";
                AppHelper.runOnUiThread(new UiActionRunnable(fragment, 0), fragment.activity2);
                if (fragment.listener != null) {
                    ((ResultListener) fragment.listener).onResult(fragment, null, Boolean.FALSE);
                }
                break;
            } case 17: {
			
                MelbeLioFragment fragment = (MelbeLioFragment) target;
                fragment.onAfterLayout();
                break;
            } case 18: {
			
                WorkspaceFragment fragment = (AutoPortfolioView) target;
                // Kinds 18, 20 and 25 share this rule: the listener is re-enabled only when the
                // fragment is not loading, and nothing happens otherwise.
                if (!fragment.isLoading) {
                    fragment.setListenerEnabled(true);
                }
                break;
            } case 19: {
			
                CashTransferFragment fragment = (CashTransferFragment) target;
                fragment.requestEstCia();
                break;
            } case 20: {
			
                WorkspaceFragment fragment = (ClientInfoFragment) target;
                if (!fragment.isLoading) {
                    fragment.setListenerEnabled(true);
                }
                break;
            } case 21: {
			
                OrderListView view = (OrderListView) target;
                if (view.order != null && view.listener != null) {
                    // Fires only when the view has both an order and a listener. The view's stored
                    // row and column are passed along with the retype button field.
                    view.listener.notifyCellSelected(v, view.selectedRow, view.selectedCol, OrderField.BtnRetype, Integer.MIN_VALUE);
                }
                break;
            } case 22: {
			
                HistOrderbookFragment fragment = (HistOrderbookFragment) target;
                // Clears the stored filter and the visible edit text together, so the two agree
                // when scheduleRefresh is called.
                fragment.stockCodeFilter = "";
                if (fragment.views.editField != null) {
                    fragment.views.editField.setText("");
                }
                boolean isPhone = (fragment.presentation == DisplayMode.Phone || 
                                   fragment.presentation == DisplayMode.Half);
                RowViews views = fragment.views;
                View button = isPhone ? views.secondaryButton : views.primaryButton;
                
                fragment.scheduleRefresh();
            } break;
            case  23: {
                OrderBookFragment fragment = (OrderBookFragment) target;
                // Under the lock on selectedOrderIds, the id list is cleared, and it is refilled
                // only if its size differs from getSelectedOrders. With 3 ids and 3 orders it ends
                // empty; with 1 id and 3 orders it ends holding the 3 order codes. The result is
                // then copied into the adapter's own selection list, the adapter is told to run
                // its update, and the header is refreshed.
                synchronized (fragment.selectedOrderIds) {
                    ArrayList<Order3> selectedOrders = fragment.getSelectedOrders();
                    boolean changed = (fragment.selectedOrderIds.size() != selectedOrders.size());
                    fragment.selectedOrderIds.clear();
                    if (changed) {
                        for (Order3 order : selectedOrders) {
                            fragment.selectedOrderIds.add(order.code);
                        }
					
                    }
                }
                if (fragment.adapter != null) {
                    ArrayList<String> selection = fragment.selectedOrderIds;
                    ArrayList<String> orderIds = fragment.adapter.selectedIds;
                    orderIds.clear();
                    if (selection != null && selection.size() > 0) {
                        orderIds.addAll(selection);
                    }
                    fragment.adapter.runOnActivity();
                }
                fragment.updateSelectionHeader();
            } break;
            case  24: {
			
                OrderDetailsFragment.handleTabClick((OrderDetailsFragment) target, v);
            } break;
            case  25: {
			
                WorkspaceFragment fragment = (EvnoTraFragment) target;
                if (!fragment.isLoading) {
                    fragment.setListenerEnabled(true);
                }
            } break;
            case  26: {
			
                RightSubTicketRootFragment fragment = (RightSubTicketRootFragment) target;
                fragment.resetLoading(false);
            } break;
            case  27: {
			
                final RightSubTicketFormFragment fragment = (RightSubTicketFormFragment) target;
                RightSubTicketFormFragment.onConfirmClick(fragment, v);
            } break;
            case  28: {
			
                PositionRow row = (PositionRow) target;
                // Only Button clicks on a row that holds a position reach the listener, which gets
                // the row's stored cell with the sell button field.
                if (v instanceof Button && row.position != null) {
                    if (row.listener != null) {
                        row.listener.notifyCellSelected(v, row.selectedRow, row.selectedCol, OrderField.BtnSell, Integer.MIN_VALUE);
                    }
                }
            } break;
            default: {
			
                StockTransferFormFragment fragment = (StockTransferFormFragment) target;
                // The dialog opens only when both payee views exist and at least one payee name is
                // loaded.
                if (fragment.payeeView != null && fragment.payeeDialog != null) {
                    ArrayList<String> payeeNames = fragment.payeeNames;
                    if (payeeNames.size() > 0) {
                        fragment.applyQtyEditStyle(false);
                        int width = Integer.MIN_VALUE;
                        View anchorView = fragment.views.layoutBottom;
                        if (anchorView != null) {
                            width = anchorView.getWidth();
                        }
                        // scale is pixels per dip, so dividing the anchor's pixel width gives the
                        // dialog width in dip: 1080 px at scale 3 gives 360. Without an anchor, or
                        // with a zero width, the width stays 450.
                        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, fragment.appModel.displayMetrics);
                        int dialogWidth = 450;
                        if (width > 0) {
                            dialogWidth = (int) ((width) / scale);
                        }
                        int spaceHeight = 10;
                        int rowHeight = 35;
                        // Height grows by 35 per payee over a base of 10, so 4 payees give 10 +
                        // 140 = 150.
                        int height = spaceHeight + (payeeNames.size() * rowHeight);
                        fragment.payeeView.setItems(payeeNames);
                        fragment.payeeView.setSelectedItem(fragment.selectedPayeeName);
                        fragment.payeeDialog.setSize(dialogWidth, height);
                        fragment.payeeDialog.show();
                    }
                }
            }
        }
    }
}
