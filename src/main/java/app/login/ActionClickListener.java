/*
 * Turns a single click listener into one of many screen actions, chosen by the integer id fixed at
 * construction. Each case casts the stored target to the fragment, view or row type that id
 * expects, so an id must be paired with a target of that type or the cast throws
 * ClassCastException. Cases do one of four things. They flip a flag and refresh the view, or call
 * a submit or refresh method on the target. They build a popover and post it to the UI thread. Or
 * they forward the click to the row's table adapter with the button field that was pressed.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import melbelio.MelbeLioFragment;
import melbelio.ReloadTask;

import app.accountselector.CashTransferConfirmFragment;
import app.accountselector.CashTransferFragment;
import app.base.DataObserver;
import app.config2.DialogHelper;
import app.model2.BrokerCode;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.order.Order3;
import app.order.view.HistOrderbookFragment;
import app.order.view2.OrderDetailsFragment;
import app.order.ui.OrderItemView;
import app.popover.Gravity2;
import app.quote3.Quote2;
import app.res.ViewStateTask;
import app.rightsub.RightSubTicketFragment;
import app.evnotra.ChartRowController;
import app.trading.grid.PositionRow;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.settings2.SelectAccountFragment;
import app.settings2.TradeUserInfoFragment;
import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.TransferConfirmFragment;
import app.table2.AbstractTableAdapter;
import app.table2.CellGrid;
import app.config2.UrlBuilder;
import app.localization.LocalizedStrings;
import app.trade.view.PendingTransFragment;
import app.ui4.WebPageView;
import app.ui5.MenuAction;
import app.ui5.MenuActionListener;
import app.ui5.PopoverShowTask;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.changepassword.OtpFragment;

/**
 * Holds the action id and its target unchanged for the listener's lifetime, so one instance always
 * performs the same action.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final DataObserver target;
    public ActionClickListener(DataObserver observer, int id) {
        this.actionId = id;
        this.target = observer;
    }

    @Override
    public final void onClick(View view) {
        // actionId selects which screen action this listener performs
        switch(this.actionId) {
            case 0: {
                LoginFormFragment login = (LoginFormFragment)this.target;
                // The new remember flag is the inverse of the title image's current activated
                // state, so each click toggles it, and the same value is passed on to the view
                // task.
                boolean remember = login.rememberLogin = !login.views.titleImage.isActivated();
                Activity activity = login.activity;
                if (activity != null) {
                    // The view update is posted only while the fragment still has an activity;
                    // with none, the flag changes but nothing is redrawn.
                    activity.runOnUiThread(new ViewStateTask(login, remember, 7));
                }

                return;
            }
            case 1: {
                TradeLoginFragment tradeLogin = (TradeLoginFragment)this.target;
                int mode = TradeLoginFragment.NO_MODE;
                MarketState state = tradeLogin.themeStore;
                // Clearing the broker id and resetting the code to None deselects the broker
                // before the right panel is rebuilt from that state.
                state.setCurrBrokerID(null);
                state.brokerCode = BrokerCode.None;
                tradeLogin.refreshRightPanel();
                return;
            }
            case 2: {
                SelectAccountFragment menuFragment = (SelectAccountFragment)this.target;
                int index = SelectAccountFragment.DEFAULT_INDEX;
                MenuActionListener menuListener = menuFragment.menuListener;
                if (menuListener != null) {
                    // Forwards the TradeInfo menu action only when a menu listener is set;
                    // otherwise the click does nothing.
                    menuListener.onMenuAction(MenuAction.TradeInfo);
                }

                return;
            }
            case 3: {
                TradeUserInfoFragment userInfo = (TradeUserInfoFragment)this.target;
                boolean enabled = !userInfo.views.imgRememberPassword.isActivated();
                userInfo.userSettings.rememberPw = enabled;
                // Assumes the clicked view is an ImageView, since it is cast directly to show the
                // new switch state.
                userInfo.updateSwitch((ImageView)view, enabled);
                return;
            }
            case 4: {
                OtpFragment otpFragment = (OtpFragment)this.target;
                int state = OtpFragment.INITIAL_STATE;
                // The skip-OTP terms page: the trade config's OTPByPassTC link.
                LocalizedStrings link = UrlBuilder.getInstance().marketCache;
                AppSettings settings = otpFragment.appModel;
                String url = link.getText(settings.language);
                // The popover is shown only when TextUtils.isEmpty(url) is false.
                if (!TextUtils.isEmpty(url)) {
                    // Device type 3 gets a popover sized from the screen, as in this worked
                    // example: on a 1080x1920 screen that gives 864x1536. Any other device gets a
                    // fixed 840x560.
                    boolean compact = settings.deviceType == 3;
                    Gravity2 gravity = Gravity2.None;
                    int width;
                    if (compact) {
                        width = (int)((double)settings.screenWidth * 0.8D);
                    } else {
                        width = 840;
                    }

                    int height;
                    if (compact) {
                        height = (int)((double)settings.screenHeight * 0.8D);
                    } else {
                        height = 560;
                    }

                    View anchor = view;
                    if (compact) {
                        // In the compact layout the popover gets no anchor, so it is not tied to
                        // the clicked view.
                        anchor = null;
                    }

                    if (otpFragment.activity2 != null) {
                        // The web page is created and starts loading before the show task is
                        // posted, so the popover opens with content already requested; all of this
                        // is skipped while activity2 is null.
                        otpFragment.helper = new WebPageView(otpFragment.activity2);
                        otpFragment.helper.loadUrl(url);
                        AppHelper.runOnUiThread(new PopoverShowTask(otpFragment, anchor, width, height, gravity, 1), otpFragment.activity2);
                    }
                }

                return;
            }
            case 5: {
                // When the feature check passes, the amend goes through an OTP step first;
                // otherwise it is submitted at once.
                boolean allowed = AppHelper.canUseFeature();
                MelbeLioFragment amendFragment = (MelbeLioFragment)this.target;
                if (allowed) {
                    int mode = MelbeLioFragment.DEFAULT_MODE;
                    // Loading is shown and awaitingOtp is set before the OTP popover appears, so
                    // the fragment knows a code is pending.
                    amendFragment.setLoading(true);
                    amendFragment.awaitingOtp = true;
                    OtpFragment otp = amendFragment.orderListener;
                    if (otp == null && otp == null) {
                        // The OTP fragment is created once and reused on later clicks, wired back
                        // to this fragment as its listener and forced to auth type 3.
                        OtpFragment created = new OtpFragment();
                        amendFragment.orderListener = created;
                        created.listener = amendFragment;
                        if (created.authType != 3) {
                            created.authType = 3;
                        }

                        created.updateLoginButton();
                    }

                    // Reset on every click so an earlier code is not shown again.
                    amendFragment.orderListener.resetOtp();
                    AppSettings settings = amendFragment.appModel;
                    boolean compact = settings.deviceType == 3;

                    int width;
                    if (compact) {
                        width = (int)((double)settings.screenWidth * 0.8D);
                    } else {
                        width = 600;
                    }

                    int height;
                    if (compact) {
                        // Compact devices use 80% of the width and 65% of the height, as in this
                        // worked example: on 1080x1920 that is 864x1248. Otherwise the size is a
                        // fixed 600x430.
                        height = (int)((double)settings.screenHeight * 0.65D);
                    } else {
                        height = 430;
                    }

                    AppHelper.runOnUiThread(new ReloadTask(amendFragment, width, height), amendFragment.activity);
                    // Futures details are requested after the popover task is posted, not after it
                    // is shown.
                    amendFragment.requestFuturesDetail();
                } else {
                    int mode = MelbeLioFragment.DEFAULT_MODE;
                    amendFragment.submitMelbeLio();
                }

                return;
            }
            case 6: {
                CashTransferConfirmFragment confirmFragment = (CashTransferConfirmFragment)this.target;
                int index = CashTransferConfirmFragment.DEFAULT_INDEX;
                confirmFragment.submitTransfer();
                return;
            }
            case 7: {
                CashTransferFragment transferFragment = (CashTransferFragment)this.target;
                int mode = CashTransferFragment.DEFAULT_MODE;
                transferFragment.refreshTable();
                return;
            }
            case 8: {
                HistOrderbookFragment orderbook = (HistOrderbookFragment)this.target;
                CellGrid layout = HistOrderbookFragment.wideGrid;
                // Opens the date picker for the end date, anchored on the clicked view.
                orderbook.showDatePicker(view, orderbook.toPicker, orderbook.dateTo);
                return;
            }
            case 9: {
                OrderItemView itemView = (OrderItemView)this.target;
                // Only clicks on an ImageButton count, and only for an order that allows amend or
                // cancel; other clicks on the row are ignored.
                if (view instanceof ImageButton) {
                    Order3 order = itemView.order;
                    if (order != null && order.isAllowAmendOrCancel) {
                        AbstractTableAdapter adapter = itemView.listener;
                        if (adapter != null) {
                            // The adapter receives the row's stored cell position with the cancel
                            // button field, so the table decides what cancelling does.
                            adapter.notifyCellSelected(view, itemView.selectedRow, itemView.selectedCol, OrderField.BtnCancel, Integer.MIN_VALUE);
                        }
                    }
                }

                return;
            }
            case 10: {
                OrderDetailsFragment details = (OrderDetailsFragment)this.target;
                // XOR with true toggles the flag, and the button layout is then rebuilt to match.
                details.isHongKong2 ^= true;
                details.updateButtonLayout();
                return;
            }
            case 11: {
                WorkspaceFragment workspace = (PendingTransFragment)this.target;
                CellGrid tableSpec = PendingTransFragment.octTableSpec;
                // Clicks made while the page is loading are dropped instead of queued.
                if (!workspace.isLoading) {
                    workspace.setListenerEnabled(true);
                }

                return;
            }
            case 12: {
                ChartRowController rowController = (ChartRowController)this.target;
                // Reacts only to an ImageButton on a row that has an entry, and reports it to the
                // adapter as the execute button.
                if (view instanceof ImageButton && rowController.entry != null) {
                    AbstractTableAdapter adapter = rowController.listener;
                    if (adapter != null) {
                        adapter.notifyCellSelected(view, rowController.selectedRow, rowController.selectedCol, OrderField.BtnExec, Integer.MIN_VALUE);
                    }
                }

                return;
            }
            case 13:
                ((RightSubTicketFragment)this.target).submitExercise();
                return;
            case 14: {
                PositionRow positionRow = (PositionRow)this.target;
                // Unlike the other row cases this one checks for a plain Button, and it needs a
                // position before it reports the buy button.
                if (view instanceof Button && positionRow.position != null) {
                    AbstractTableAdapter adapter = positionRow.listener;
                    if (adapter != null) {
                        adapter.notifyCellSelected(view, positionRow.selectedRow, positionRow.selectedCol, OrderField.BtnBuy, Integer.MIN_VALUE);
                    }
                }

                return;
            }
            case 15: {
                TransferConfirmFragment confirmFragment = (TransferConfirmFragment)this.target;
                if (confirmFragment.selectedItem != null) {
                    // The key hint is hidden and loading shown before finishing. If finishTransfer
                    // returns false, loading is turned off again here; if it returns true, loading
                    // is left on.
                    confirmFragment.updateSecKeyHint(false);
                    StockTransferFragment presenter = confirmFragment.presenter;
                    if (presenter != null) {
                        presenter.setLoading(true);
                        if (!presenter.finishTransfer()) {
                            presenter.setLoading(false);
                        }
                    }
                }

                return;
            }
            case 16: {
                StockTransferFragment transferFragment = (StockTransferFragment)this.target;
                if (transferFragment.symbolList != null) {
                    Quote2 stock = transferFragment.selectedStock;
                    if (stock != null) {
                        MarketCode market = MarketCode.None;
                        // The selected stock's ric is normalized with no market and mode 2, and
                        // the checks below all use that result.
                        String code = AppHelper.normalizeCode(stock.ric, market, 2);
                        // Checks run in order: a duplicate is reported first, then an invalid
                        // symbol, then a full list. So a symbol already in a full list gets the
                        // duplicate message.
                        if (transferFragment.symbolList.containsSymbol(code)) {
                            DialogHelper.showQuoteExists(code);
                        } else if (!AppHelper.isNormalStock(code)) {
                            DialogHelper.showInvalidSymbol(code);
                        } else if (transferFragment.symbolList.isFull()) {
                            DialogHelper.showQuoteFullNotice();
                        } else {
                            transferFragment.symbolList.addSymbol(code);
                            // The list is saved right after the symbol is added; the confirmation
                            // dialog appears only when the Hong Kong flag is set.
                            transferFragment.saveWatchlist(transferFragment.symbolList);
                            if (WorkspaceFragment.isHongKong) {
                                DialogHelper.showQuoteSaved(code);
                            }
                        }
                    }
                }

                return;
            }
            default: {
                // Every id not handled above treats target as the order history page: its from
                // picker (id 8 opens the to picker).
                HistOrderbookFragment history = (HistOrderbookFragment)this.target;
                history.showDatePicker(view, history.fromPicker, history.dateFrom);
                return;
            }
        }
    }
}
