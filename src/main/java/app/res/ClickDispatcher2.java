/*
 * Routes a view click to one of thirty actions, chosen by the integer mode given at construction
 * and applied to the stored target object. Each case casts target to the type it needs, so a mode
 * paired with the wrong target fails with ClassCastException on the first click rather than at
 * construction. Most cases hand off to the target's own methods: page requests through
 * dispatchRequest, dialogs through DialogHelper, and pad input through listener interfaces. One
 * case runs a password change that checks three fields before sending one of two request kinds.
 * Modes 0 to 28 have their own case, and any other value lands in the default, which expects a
 * FuturesFragment.
 */
package app.res;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import org.json.JSONObject;

import android.support.v4.media.JsonUtils;

import androidx.biometric.BindingTask;
import androidx.fragment.app.Fragment;

import app.action.BaseRecord;
import app.action.SimpleRecord;
import app.auth.ChangePasswordScreen;
import app.auth.EquityLoginFragment;
import app.auth.OtpFragment;
import app.auth.ResultCallback;
import app.base.AnchoredDialog;
import app.chart.ui.ChartFragment;
import app.chart.ui.ChartViewHolder;
import app.chart3.TradeFilterView;
import app.config2.DialogHelper;
import app.equity.view.DerivativesFragment;
import app.fundamental.FundamentalFragment;
import app.futures.FuturesHkexFragment;
import app.futures.RowHolder;
import app.futures2.FuturesFragment;
import app.futures2.SelectionListAdapter;
import app.message.InfoMessage;
import app.message.MessageType;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.model.Route;
import app.model2.OrderField;
import app.model2.ModuleId;
import app.model2.MarketCode;
import app.model2.PageId;
import app.model2.PageMode;
import app.order.StockPosition;
import app.order.view.HistOrderbookFragment;
import app.orders.EquityTradeHistoryFragment;
import app.picker.SinglePickerAdapter;
import app.portfolio.PortfolioDerivativesFragment;
import app.profile.OrderTypeFragment;
import app.profile.UserProfileFragment;
import app.protocol.Message2;
import app.quote4.ItemCallback;
import app.quote4.QuotePageFragment;
import app.portfolio2.PortfolioEquityFragment;
import app.selector.SelectorLayout;
import app.splash.ViewSlots;
import app.stocksearch.StockSearchFragment;
import app.table.TableCellView;
import app.ticket.DerivativesTicketFragment;
import app.ticket.QtyDownClickListener;
import app.ticket.TicketDerivativesFragment;
import app.ticket.ToggleClickListener;
import app.ticket2.HeaderViews;
import app.trade.FeatureConfig;
import app.trade.ui.CancelOrderFragment;
import app.ui3.StatusCallback;
import app.ui4.NumberInputListener;
import app.ui4.PadActionListener;
import app.ui5.BaseLoginScreen;
import app.ui5.BaseThemedFragment;
import app.ui5.BottomAreaFragment;
import app.ui5.MenuAction;
import app.ui5.MenuActionListener;
import app.ui5.ScreenListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import app.util.QuoteField;
import watchlist.WatchlistFragment;

/**
 * Both fields are fixed in the constructor, so one instance always performs the same action.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickDispatcher2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Most cases return directly. Cases 10 and 28 use break, which has the same effect because
        // nothing follows the switch.
        switch (this.mode) {
            case 0:
                ((RootActivity) target).onbtn_SelectAccount(v);
                return;
            case 1: {
                TCUCNumPadView numPad = (TCUCNumPadView) target;
                // The whole input buffer is submitted as a string, always with MarketCode.Local;
                // the buffer itself is not cleared here.
                numPad.submit(numPad.inputBuffer.toString(), MarketCode.Local);
                return;
            }
            case 2: {
                UCMenuView menu = (UCMenuView) target;
                if (v != null) {
                    // The clicked view's tag must hold a ModuleId: any other tag type throws
                    // ClassCastException, and a null tag reaches the listener as null. A null view
                    // or a null listener makes the click do nothing.
                    ModuleId pageId = (ModuleId) v.getTag();
                    StatusCallback listener = menu.listener;
                    if (listener != null) {
                        listener.onStatus(pageId);
                    }
                }
                return;
            }
            case 3: {
                DerivativesFragment fragment = (DerivativesFragment) target;
                // The same literal arguments, false then true, are passed on every click.
                fragment.updateDrawerState(false, true);
                return;
            }
            case 4: {
                ChartFragment chart = (ChartFragment) target;
                // The mini chart is put into snapshot mode before the reload and taken out after
                // it. holder.chartView is read a second time after the reload, so the closing call
                // goes to whatever view the holder holds then. A null chart view skips both
                // snapshot calls, but the reload still runs.
                ChartViewHolder holder = chart.viewHolder;
                UCChartMiniView miniChart = (UCChartMiniView) holder.chartView;
                if (miniChart != null) {
                    miniChart.updateSnapshot(true);
                }
                chart.applyPendingChart(); // the pending quote and chart are loaded again
                chart.reload();
                miniChart = (UCChartMiniView) holder.chartView;
                if (miniChart != null) {
                    miniChart.updateSnapshot(false);
                }
                return;
            }
            case 5: {
                FuturesHkexFragment hkex = (FuturesHkexFragment) target;
                RowHolder vh = hkex.viewHolder;
                // The dialog opens only when both the picker and the dialog are present; otherwise
                // the click is ignored. The picker first restores its selection to the selected
                // contract's key, or to null when no contract is selected, and is refreshed before
                // the dialog shows.
                SinglePickerAdapter picker = (SinglePickerAdapter) vh.picker;
                if (picker != null && vh.dialog != null) {
                    Route route = hkex.selectedContract;
                    picker.restoreSelection(route != null ? route.key : null);
                    ((SinglePickerAdapter) vh.picker).refresh();
                    ((AnchoredDialog) vh.dialog).show();
                }
                return;
            }
            case 6: {
                OrderQueueView queueView = (OrderQueueView) target;
                // With a null view only the target is touched. Otherwise the first bid entry, at
                // index 0, goes to the presenter, which must also implement ItemCallback. An empty
                // bid list, a null data context or a null presenter does nothing.
                if (v == null) {
                    queueView.getClass();
                } else if (queueView.dataContext != null && queueView.dataContext.bidEntries.size() > 0) {
                    Quote quote = (Quote) queueView.dataContext.bidEntries.get(0);
                    WorkspaceFragment presenter = queueView.presenter;
                    if (presenter != null) {
                        ((ItemCallback) presenter).onItemSelected(quote);
                    }
                }
                return;
            }
            case 7: {
                QuotePageFragment quotePage = (QuotePageFragment) target;
                // The current symbol is loaded again by its ric with a false flag; with no current
                // quote the click does nothing.
                Quote2 dataContext = quotePage.currentQuote;
                if (dataContext != null) {
                    quotePage.loadSymbol(dataContext.ric, false);
                }
                return;
            }
            case 8: {
                TableCellView cell = (TableCellView) target;
                // The cell handles the click itself and is told that it came from the BtnCheck
                // field.
                cell.onClick(v, OrderField.BtnCheck);
                return;
            }
            case 9: {
                WorkspaceFragment page = (WatchlistFragment) target;
                // Requests the EquityWatchlist module with no record attached.
                page.dispatchRequest(ModuleId.EquityWatchlist, null);
                return;
            }
            case 10: {
                ChangePasswordScreen screen = (ChangePasswordScreen) target;
                // The keyboard is hidden first, using the static focusedEditText shared through
                // WorkspaceFragment. The three fields are then copied into the screen before any
                // check, so the screen keeps them even when validation fails.
                screen.hideKeyboard(WorkspaceFragment.focusedEditText);
                ViewSlots views = screen.views;
                screen.oldPwd = ((EditText) views.currPwdEdit).getText().toString();
                screen.newPwd = ((EditText) views.newPwdEdit).getText().toString();
                screen.confirmPwd = ((EditText) views.confirmPwdEdit).getText().toString();
                int err = 0;
                // Validation runs in a fixed order: any empty field only updates the hints, and
                // otherwise an old password equal to the new one is reported ahead of a mismatch.
                // Example: old "a1", new "a1", confirm "b2" gives MSG_CHG_LOGINPW_OLDNEW_DIFF,
                // while old "a1", new "b2", confirm "b3" gives MSG_CHG_LOGINPW_NOT_MATCH.
                boolean missing = TextUtils.isEmpty(screen.oldPwd) || TextUtils.isEmpty(screen.newPwd) || TextUtils.isEmpty(screen.confirmPwd);
                if (missing) {
                    screen.updateHints(true);
                } else {
                    if (screen.oldPwd.equals(screen.newPwd)) err = LabelKeys.MSG_CHG_LOGINPW_OLDNEW_DIFF;
                    else if (!screen.newPwd.equals(screen.confirmPwd)) err = LabelKeys.MSG_CHG_LOGINPW_NOT_MATCH;
                    if (err != 0) {
                        DialogHelper.showDetailedMessage(AppHelper.getStringRes(LabelKeys.TT_CHG_PW), null, AppHelper.getStringRes(err), true);
                    }
                }
                // A missing field or an error ends the click here, before loading is shown or any
                // request is built.
                if (missing || err != 0) break;
                // Loading is switched on before the request is built. Every path below that sends
                // a request leaves it on; only the fall-through to setLoading(false) turns it off
                // again.
                screen.setLoading(true);
                boolean sent = false;
                // Sub types other than Futures and StockOpts build their request through
                // OrderRequests and send it with requestInfo. Those two instead send a JSON
                // ChangePsw message through requestTrade.
                if (!screen.subType.equals(PageMode.Futures) && !screen.subType.equals(PageMode.StockOpts)) {
                    Message2 msg = OrderRequests.changeLoginPasswordRequest(screen.oldPwd, screen.newPwd);
                    if (msg != null) {
                        // The record pairs the client ID the change applies to with the new
                        // password, and it travels with the request.
                        SimpleRecord r = new SimpleRecord();
                        r.key = screen.connectionModel.currClientID;
                        r.value = screen.newPwd;
                        screen.requestInfo(msg, r);
                        sent = true;
                    }
                    if (sent) break;
                } else {
                    String oldPwd = screen.oldPwd;
                    String newPwd = screen.newPwd;
                    InfoMessage request = null;
                    if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd)) {
                        // The body holds oldPassword, newPassword and a resetFlag of 0. When
                        // either password is empty, request stays null and nothing is sent.
                        JSONObject data = new JSONObject();
                        JsonUtils.putString(data, "oldPassword", oldPwd);
                        JsonUtils.putString(data, "newPassword", newPwd);
                        JsonUtils.putInt(data, "resetFlag", 0);
                        request = new InfoMessage(MessageType.ChangePsw);
                        request.body = data;
                    }
                    if (request != null) {
                        SimpleRecord r = new SimpleRecord();
                        // StockOpts takes the last stock options client ID. The only other sub
                        // type that reaches this branch is Futures, which takes the last futures
                        // client ID.
                        r.key = screen.subType.equals(PageMode.StockOpts) ? screen.connectionModel.lastStockOptsClientID : screen.connectionModel.lastFuturesClientID;
                        r.value = screen.newPwd;
                        screen.requestTrade(request, r);
                        sent = true;
                    }
                    if (sent) break;
                }
                // Reached only when no request was built, so the screen does not stay in the
                // loading state.
                screen.setLoading(false);
                break;
            }
            case 11: {
                BaseLoginScreen loginScreen = (EquityLoginFragment) target;
                ScreenListener listener = loginScreen.listener;
                if (listener != null) {
                    // the login screen's Open Account button: the shell opens the open-account module
                    listener.onLoginRequired();
                }
                return;
            }
            case 12: {
                OtpFragment otp = (OtpFragment) target;
                // An empty OTP does nothing beyond hiding the keyboard. A non-empty one turns
                // loading on and passes the text to the listener, which must implement
                // ResultCallback. With a null listener, loading stays on and nothing is sent.
                otp.hideKeyboard(WorkspaceFragment.focusedEditText);
                String otpValue = ((EditText) otp.views.passwordField).getText().toString();
                if (!TextUtils.isEmpty(otpValue)) {
                    otp.setLoading(true);
                    BaseLoginScreen callback = otp.listener;
                    if (callback != null) {
                        ((ResultCallback) callback).onResult(otpValue);
                    }
                }
                return;
            }
            case 13: {
                BaseThemedFragment orderType = (OrderTypeFragment) target;
                // Sends MenuAction.Back to the menu listener when one is set.
                MenuActionListener menuAction = orderType.menuListener;
                if (menuAction != null) {
                    menuAction.onMenuAction(MenuAction.Back);
                }
                return;
            }
            case 14: {
                WorkspaceFragment workspaceView = (UserProfileFragment) target;
                // Requests the StockOptionsChangePassword module with no record attached.
                ModuleId pageId1 = ModuleId.StockOptionsChangePassword;
                workspaceView.dispatchRequest(pageId1, null);
                return;
            }
            case 15: {
                PortfolioDerivativesFragment fragment = (PortfolioDerivativesFragment) target;
                // Each format flips between its full and KMBT forms independently.
                // FormatCashAmount becomes FormatCashAmtKMBT and any other value becomes
                // FormatCashAmount, and the profit format works the same way. Both data sets are
                // then refreshed.
                fragment.cashAmtFormat = (fragment.cashAmtFormat == QuoteField.FormatCashAmount) ? QuoteField.FormatCashAmtKMBT : QuoteField.FormatCashAmount;
                fragment.profitFormat = (fragment.profitFormat == QuoteField.FormatProfit) ? QuoteField.FormatProfitKMBT : QuoteField.FormatProfit;
                fragment.refreshStockData();
                fragment.refreshCurrencyData();
                return;
            }
            case 16: {
                TicketDerivativesFragment ticket = (TicketDerivativesFragment) target;
                StockPosition order = ticket.order;
                // The dialog needs both an order and a position; otherwise the click is ignored.
                if (order != null && ticket.position != null) {
                    // invert is true only for a negative net quantity: netQty -5 gives true, while
                    // 0 or 3 give false. It goes into the ToggleClickListener, and the dialog's
                    // other listener is QtyDownClickListener with 0.
                    boolean invert = (order.netQty < 0);
                    String msg = AppHelper.getStringRes(LabelKeys.LBL_TRADE_INVERT_CONFIRM);
                    String detail = AppHelper.getStringRes(LabelKeys.MSG_TRADE_INVERT);
                    String cancel = AppHelper.getStringRes(LabelKeys.BTN_CANCEL);
                    String confirm = AppHelper.getStringRes(LabelKeys.BTN_CONFIRM);
                    DialogHelper.showDialogWithButtons(msg, detail, null, false, cancel, confirm, new ToggleClickListener(ticket, invert), new QtyDownClickListener(ticket, 0));
                }
                return;
            }
            case 17: {
                DerivativesTicketFragment derivTicket = (DerivativesTicketFragment) target;
                // Adds the ticket's symbol to the watchlist, or removes it if it is already there,
                // and saves after either change. A missing list, a missing quote or an empty ric
                // falls through to the missing-symbol dialog at the end of this case.
                if (derivTicket.symbolListData != null) {
                    Quote2 quote = derivTicket.quoteData;
                    if (quote != null) {
                        String code = quote.ric;
                        if (!TextUtils.isEmpty(code)) {
                            if (derivTicket.symbolListData.containsSymbol(code)) {
                                derivTicket.symbolListData.removeSymbol(code, false);
                                derivTicket.saveWatchlist(derivTicket.symbolListData);
                            } else if (derivTicket.symbolListData != null && !TextUtils.isEmpty(code)) {
                                // The cap is 40 when marketType's ordinal is 1. Otherwise it is
                                // 100 for userLevel 2 and 20 for any other level. Example: with
                                // ordinal 0 and userLevel 1, a list of 20 symbols shows the full
                                // message, while a list of 19 gets the symbol added.
                                boolean isAppV1 = FeatureConfig.state.marketType.ordinal() != 1;
                                int count = derivTicket.symbolListData.symbols.size();
                                int maxItems = isAppV1 ? (FeatureConfig.state.userLevel == 2) ? 100 : 20 : 40;
                                if (count < maxItems) {
                                    derivTicket.symbolListData.addSymbol(code);
                                    derivTicket.saveWatchlist(derivTicket.symbolListData);
                                } else {
                                    // The full message text depends on whether the ticket is for
                                    // stock options or for derivatives.
                                    String msg = AppHelper.getStringRes(derivTicket.isStockOptions() ? LabelKeys.MSG_WL_STOCKOPTIONS_FULL : LabelKeys.MSG_WL_DERIVATIVES_FULL);
                                    DialogHelper.showNonEmptyMessage(msg);
                                }
                            }
                            // Runs after an add, a remove or the full message, then returns so the
                            // missing-symbol dialog below is skipped.
                            derivTicket.refreshSearchButton();
                            return;
                        }
                    }
                }
                String msg = AppHelper.getStringRes(LabelKeys.MSG_MISSING_SYMBOL);
                DialogHelper.showOkDialog("", msg, null);
                return;
            }
            case 18: {
                WorkspaceFragment workspace3 = (CancelOrderFragment) target;
                workspace3.attachListener(); // its back button closes the page
                return;
            }
            case 19: {
                WorkspaceFragment ws = (PortfolioEquityFragment) target;
                // The record names PageId.StockSearch and PageMode.Equity and is passed along with
                // the StockSearch module request.
                BaseRecord p = new BaseRecord();
                p.exchange = PageId.StockSearch;
                p.category = PageMode.Equity;
                ws.dispatchRequest(ModuleId.StockSearch, p);
                return;
            }
            case 20: {
                WorkspaceFragment ticketWs = (EquityTradeHistoryFragment) target;
                ticketWs.attachListener(); // its back button closes the page
                return;
            }
            case 21:
                // All key handling lives in the static NumPadView.onKeyClick, which receives the
                // pad and the clicked view.
                NumPadView.onKeyClick((NumPadView) target, v);
                return;
            case 22: {
                // Only the confirm and cancel button ids act; clicks from any other id do nothing.
                int id = v.getId();
                if (id == IdRes.btn_Confirm) {
                    PricePadView pad = (PricePadView) target;
                    WorkspaceFragment listener2 = pad.workspace;
                    if (listener2 != null) {
                        String value = pad.input;
                        // A value that fails to parse leaves price at 0.0. So confirming "12.5"
                        // reports 12.5, while an empty, null or non-numeric input reports 0.0.
                        double price = 0.0;
                        try {
                            price = Double.parseDouble(value);
                        } catch (Exception e) {}
                        ((NumberInputListener) listener2).onValueChanged(price);
                    }
                } else if (id == IdRes.btn_Cancel) {
                    PricePadView pad = (PricePadView) target;
                    WorkspaceFragment listener2 = pad.workspace;
                    if (listener2 != null) {
                        // onClear is called whether lastValue parses or not; the parsed number is
                        // not kept.
                        String original = pad.lastValue;
                        try {
                            Double.parseDouble(original);
                        } catch (Exception e) {}
                        ((NumberInputListener) listener2).onClear();
                    }
                }
                return;
            }
            case 23: {
                StockPadView pad = (StockPadView) target;
                if (v instanceof Button) {
                    String tag = ((Button) v).getTag().toString();
                    StringBuilder sb = pad.code;
                    int length = sb.length();
                    // The button tag is appended only while the input is shorter than
                    // StockPadView.maxDigits. Views that are not Buttons are ignored.
                    if (!TextUtils.isEmpty(tag) && length < StockPadView.maxDigits) {
                        sb.append(tag);
                        pad.updateDisplay();
                        // The listener, which must implement PadActionListener, is told after
                        // every accepted tag, not only when the input reaches its limit.
                        Fragment listener3 = pad.listener;
                        if (listener3 != null) {
                            ((PadActionListener) listener3).onDone();
                        }
                    }
                }
                return;
            }
            case 24: {
                StockSearchFragment search = (StockSearchFragment) target;
                // filterMode is set to 1 first, then the header colours are updated and the search
                // is submitted, in that order.
                search.filterMode = 1;
                search.updateHeaderColors();
                search.submitSearch();
                return;
            }
            case 25: {
                TradeFilterView filter = (TradeFilterView) target;
                // Passes the clicked view, the page's from picker and its from date to
                // showDatePicker; without a listener the click is ignored.
                HistOrderbookFragment page2 = filter.listener;
                if (page2 != null) {
                    page2.showDatePicker(v, page2.fromPicker, page2.dateFrom);
                }
                return;
            }
            case 26: {
                BottomAreaFragment botWs = (BottomAreaFragment) target;
                RootActivity act = botWs.mainScreen;
                if (act != null) {
                    // The bottom bar's order book button opens that page as the root's popup, as
                    // the stock holding button does (ClickRouter 21).
                    act.showDimmedPopup(PageId.Orderbook, null);
                }
                return;
            }
            case 27: {
                BindingTask helper = (BindingTask) target;
                // The BindingTask's own target field must be a SelectorLayout, which receives the
                // clicked view.
                SelectorLayout page3 = (SelectorLayout) helper.target;
                page3.onItemSelected(v);
                return;
            }
            case 28: {
                FundamentalFragment fund = (FundamentalFragment) target;
                // Only Button clicks act. The ric becomes the search text and is requested with
                // type 2 only when AppHelper.isNumericCode accepts it; a missing quote passes null
                // to that check.
                if (v instanceof Button) {
                    Quote2 quote = fund.quote;
                    String code = (quote != null) ? quote.ric : null;
                    if (AppHelper.isNumericCode(code)) {
                        fund.searchText = code;
                        fund.requestItemWithType(code, 2);
                    }
                }
                break;
            }
            default: {
                FuturesFragment fragment2 = (FuturesFragment) target;
                // Mirrors case 5 for FuturesFragment. imageSeparator is cast to AnchoredDialog and
                // separatorH2 to SelectionListAdapter. The selected contract is marked in the
                // adapter and the dialog is shown, but only when both views are present.
                HeaderViews refs = fragment2.viewRefs;
                if (refs.imageSeparator != null && refs.separatorH2 != null) {
                    SelectionListAdapter adapter = (SelectionListAdapter) refs.separatorH2;
                    adapter.setSelectedItem(fragment2.selectedContract);
                    ((AnchoredDialog) refs.imageSeparator).show();
                }
                return;
            }
        }
    }
}
