package app.cache;

import android.text.TextUtils;
import android.view.View;

import java.util.Date;

import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.auth.EquityLoginFragment;
import app.auth.ForgotPwdFragment;
import app.ui5.WorkspaceFragment;
import app.base.AnchoredDialog;
import app.fundamental.FundamentalFragment;
import app.symbolsearch.SymbolSearchFragment;
import app.brokerlist.BrokerRowHolder;
import app.chart3.TradeFilterView;
import app.chart4.ChartFragment;
import app.nortarex.InfobarFragment;
import app.order.view.HistOrderbookFragment;
import app.portfolio2.PortfolioEquityFragment;
import app.ui4.CalendarView;
import app.ui4.DateSelectListener;
import app.ui4.PadActionListener;
import app.util.QuoteField;
import app.util.AppHelper;
import app.util.OrderRequests;
import app.action.BaseRequest;
import app.chart.ChartUpdater;
import app.chart.ui.ChartUpdateTask;
import app.model2.OrderField;
import app.model2.PageId;
import app.order.Order3;
import app.orders.EquityTradeHistoryFragment;
import app.profile.UserProfileFragment;
import app.ui3.ViewClickDispatcher;
import app.quote2.QuoteDetailUpdater;
import app.quote3.Quote;
import app.quote4.ItemCallback;
import app.res.RootActivity;
import app.ticket.DerivativesTicketFragment;
import app.trade.ui.CancelOrderFragment;
import app.ui.QuoteVNFragment;
import app.ui5.BottomAreaFragment;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import watchlist.WatchlistFragment;
import watchlist.WatchlistRow;

/**
 * Click listener whose kind picks what the click does. Kind 6: the equity login screen's
 * reset-password button opens the forgot-password page. Kind 15: a tap on the equity portfolio's
 * cash panel switches its amounts between the full and the KMBT format (as the derivatives
 * portfolio's cash panel does, ClickDispatcher2 15). Kind 20: the trade filter's date-to row opens
 * the order history's picker for the to date (ClickDispatcher2 25 opens the from date). Kind 23: a
 * chart range label picks its period (ChartFragment.onRangeClicked, as ClickDispatcher 23). Kind
 * 25: the info bar's header opens its options (InfobarFragment.showOptions). Kind 18: the stock
 * pad's back key tells its listener onBack. Kind 17: the number pad's big zero key appends its
 * tagged text like the other zero keys (NumPadView.onKeyClick). Kind 29: a broker-list row's right half selects the
 * right broker (BrokerRowHolder.bindSelection side 1). The other kinds are written with the
 * callers that set them.
 */
public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 6:
                ((EquityLoginFragment) target).onForgotPasswordClicked(v);
                break;
            case 15: {
                PortfolioEquityFragment fragment = (PortfolioEquityFragment) target;
                fragment.cashFormat = (fragment.cashFormat == QuoteField.FormatCashAmount) ? QuoteField.FormatCashAmtKMBT : QuoteField.FormatCashAmount;
                fragment.profitFormat = (fragment.profitFormat == QuoteField.FormatProfit) ? QuoteField.FormatProfitKMBT : QuoteField.FormatProfit;
                fragment.refreshAccountFields();
                fragment.refreshPortfolio();
                break;
            }
            case 17:
                NumPadView.onKeyClick((NumPadView) target, v);
                break;
            case 18: {
                StockPadView padView = (StockPadView) target;
                if (padView.listener != null) {
                    ((PadActionListener) padView.listener).onBack();
                }
                break;
            }
            case 20: {
                HistOrderbookFragment page = ((TradeFilterView) target).listener;
                // Nothing happens without a listener.
                if (page != null) {
                    page.showDatePicker(v, page.toPicker, page.dateTo);
                }
                break;
            }
            case 23:
                // The chart's range labels (1M/2M/3M...) carry their PeriodType as tag.
                ChartFragment.onRangeClicked((ChartFragment) target, v);
                break;
            case 25:
                // The info bar's header (compact mode) and options button (regular mode) open its options.
                InfobarFragment.showOptions((InfobarFragment) target, v);
                break;
            case 29:
                BrokerRowHolder.bindSelection((BrokerRowHolder) target, v, 1);
                break;
            case 16: {
                if (target instanceof EquityTradeHistoryFragment) { // the trade history's search button opens the stock search, linked to the page (its onDataLoaded takes the code)
                    new ViewClickDispatcher(9, target).onClick(v);
                    break;
                }
                // A calendar day cell: its tag is its 1-based place among the 35 days shown. The
                // day becomes the selection and the page's date listener hears of it.
                CalendarView calendar = (CalendarView) target;
                int index = ((Integer) v.getTag()).intValue() - 1;
                Date day = null;
                synchronized (calendar.dayCells) {
                    if (index >= 0 && index < calendar.dayCells.size()) {
                        day = new Date(((Date) calendar.dayCells.get(index)).getTime());
                    }
                }
                if (day != null) {
                    calendar.setSelected(day);
                    if (calendar.dateListener instanceof DateSelectListener) {
                        ((DateSelectListener) calendar.dateListener).onDateSelected(calendar, day);
                    }
                }
                break;
            }
            case 11: {
                // The derivatives ticket's T+1 button flips the T+1 order toggle; the ticket redraws the button on IsOrderT1.
                app.settings.MarketState state = ((app.ticket.TicketDerivativesFragment) target).model;
                state.showTick = !state.showTick;
                state.notifyObservers(app.model2.OrderField.IsOrderT1);
                break;
            }
            case 9:
                // The symbol search's back button closes the page (as the cancel page's back does).
                ((SymbolSearchFragment) target).postDismiss();
                break;
            case 24: {
                // The fundamentals' selector panel opens its item list under it.
                AnchoredDialog list = ((FundamentalFragment) target).views.listModel;
                if (list != null) list.show();
                break;
            }
            case 7: {
                // A tap on the forgot-password page outside its fields hides the keyboard of the
                // focused field.
                ForgotPwdFragment page = (ForgotPwdFragment) target;
                page.hideKeyboard(WorkspaceFragment.focusedEditText);
                break;
            }
            case 1: {
                // The mini chart's expand button: its page opens the full chart (QuoteChartFragment.refresh).
                UCChartMiniView chart = (UCChartMiniView) target;
                if (chart.listener != null) ((ChartUpdater) chart.listener).refresh();
                break;
            }
            case 2:
                // The chart's setting button shows the settings panel over the chart (ChartUpdateTask 1).
                AppHelper.runOnUiThread(new ChartUpdateTask(target, true, 1));
                break;
            case 3: {
                // The ask button picks the best ask, as the bid button (ClickDispatcher2 6) picks the best bid.
                OrderQueueView queueView = (OrderQueueView) target;
                if (queueView.dataContext != null && queueView.dataContext.askEntries.size() > 0 && queueView.presenter != null) {
                    ((ItemCallback) queueView.presenter).onItemSelected((Quote) queueView.dataContext.askEntries.get(0));
                }
                break;
            }
            case 4:
                // A tap on a watchlist row reports the row to the table (as the other table rows do).
                ((WatchlistRow) target).notifyRefresh();
                break;
            case 5: {
                // The select-all button selects every shown symbol, or clears them all when all are selected
                // (as the full watchlist's check-all, SettingsClickListener 28; delete is ClickDispatcher 5).
                WatchlistFragment page = (WatchlistFragment) target;
                synchronized (page.selectedSymbols) {
                    boolean all = page.selectedSymbols.size() == page.displayedSymbols.size();
                    page.selectedSymbols.clear();
                    if (!all) page.selectedSymbols.addAll(page.displayedSymbols);
                }
                if (page.views.baseView != null) page.views.baseView.postAdapterUpdate();
                break;
            }
            case 10: {
                // Logout of the equity account, as clearSession logs out the derivatives one.
                UserProfileFragment page = (UserProfileFragment) target;
                page.appContext.lifecycleHelper.logoutG2();
                // then the app's user logout (AppDelegate.onBeforeStart, which nothing called): the session ends (appMode 2), from
                // which the next login is sent (G2ffLoginTask), and the streams restart
                ((com.taltelin.mobilecore.AppCoreDelegate) page.appContext).onLoginRequired();
                page.connectionModel.savedPassword = null;
                page.connectionModel.loginPassword = null;
                page.connectionModel.tradeToken = null;
                page.connectionModel.updateBiometricNeed(page.connectionModel.needBiometric);
                app.config2.LoginPrefs.saveSessionPrefs();
                page.attachListener();
                break;
            }
            case 12:
                // The derivatives ticket's simple button shows page 0 (the detail button, ClickDispatcher 15, page 1).
                ((DerivativesTicketFragment) target).setPage(0, false);
                break;
            case 14: {
                // The cancel page's confirm button sends the cancel as the order book does (requestCancelOrder:
                // a FUTURES order through the gateway, others as a G2 cancel); the reply ends the loading
                // (onPriceUpdated), and a cancel that cannot be sent ends it at once.
                CancelOrderFragment page = (CancelOrderFragment) target;
                Order3 order = page.order;
                if (order == null) break;
                app.settings.MarketState state = page.connectionModel;
                BaseRequest request = "FUTURES".equals(order.exchange) ? new app.action.OrderDetail(order.clientId) : new BaseRequest(order.clientId);
                request.code = order.code;
                request.sessionId = order.orderRefNum;
                page.setLoading(true);
                boolean sent = "FUTURES".equals(order.exchange)
                        ? page.requestTrade(app.util.DemoModeContent.buildCancelOrderRequest(order.clientId, order.baseCode,
                                TextUtils.isEmpty(state.currBrokerID) ? null : state.currBrokerID), request)
                        : page.requestInfo(OrderRequests.cancelOrderRequest(order.clientId, order.code, order.market, state.tradePinSet, state.currBrokerID,
                                WorkspaceFragment.isHongKong || AppHelper.canUseFeature() ? null : state.savedPin), request);
                if (!sent) page.setLoading(false);
                break;
            }
            case 19: {
                // A stock search row reports its row to the table.
                QuoteDetailUpdater row = (QuoteDetailUpdater) target;
                if (row.source != null) row.source.notifyCellSelected(v, 0, row.selectedRow, OrderField.None, Integer.MIN_VALUE);
                break;
            }
            case 21: {
                // The bottom bar's stock holding button opens that page as the root's popup (the button shows only where StockHolding is allowed).
                RootActivity root = ((BottomAreaFragment) target).mainScreen;
                if (root != null) root.showDimmedPopup(PageId.StockHolding, null);
                break;
            }
            case 28: {
                // The trade log tab shows layout state 2 (the tabs tLog, MTC, MTH, WNT, FUT are states 2 to 6; MTC's ActionClickListener 1 sets 3).
                QuoteVNFragment quoteVn = (QuoteVNFragment) target;
                quoteVn.layoutState = 2;
                quoteVn.updateLayoutMode();
                break;
            }
            case 8: {
                // The login OTP page's request button: the login screen sends the credentials again with an empty
                // code (onResult("")), so the server sends a new code (its reply restarts the countdown through
                // OTPReqTime); GatewayClient.login asks RetriveOTP for an empty code and does nothing for none.
                app.auth.OtpFragment otp = (app.auth.OtpFragment) target;
                if (otp.listener != null) {
                    otp.setLoading(true);
                    ((app.auth.ResultCallback) otp.listener).onResult("");
                }
                break;
            }
            default:
                throw new IllegalStateException("ClickRouter kind " + kind + " is not written yet");
        }
    }
}
