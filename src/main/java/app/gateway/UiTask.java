/*
 * Runs one of twenty-one actions chosen by kind, casting target to the type that action expects,
 * so a mismatched kind and target pair fails with a ClassCastException. Kind 0 is a long-running
 * loop that drains a GatewayClient's receive queue and parses each entry as JSON messages. It
 * matches replies to pending requests, updates the session's state and lastActivity, and forwards
 * selected events to the session's NetworkMgr listener. Kinds 1 to 19 and the default branch are
 * short one-off updates to the config download, to list scrolling, and to fragments' buttons,
 * visibility and animation flags. Kind 7 queues a further ViewUpdateTask through
 * AppHelper.runOnUiThread.
 */
package app.gateway;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.ActionClickListener;
import app.brokerlist.BrokerListFragment;
import app.milavan.MilaVanFragment;
import app.cell.CellPagerFragment;
import app.auth.DerivativesLoginFragment;
import app.message.InfoMessage;
import app.message.MessageType;
import app.model2.PageId;
import app.model2.PageMode;
import app.order.view2.OrderDetailsFragment;
import app.profile.UserProfileFragment;
import app.quote4.QuoteDetailFragment;
import app.quote4.QuotePageFragment;
import app.quote4.QuoteTLogFragment;
import app.quote4.QuoteViewHolder;
import app.galratix.GalraTixFragment;
import com.taltelin.mobilecore.AppCoreDelegate;
import app.res.StringRes;
import app.res.TLogViews;
import app.select.TLogFragment;
import app.settings.MarketState;
import app.settings2.SettingsUserInfoFragment;
import app.settings2.SettingsUserInfoViews;
import app.settings2.SystemInfoFragment;
import app.slot.SlotKey;
import app.splash.ViewUpdateTask;
import app.stocksearch.StockSearchFragment;
import app.ticket.DerivativesTicketFragment;
import app.ticket2.EquityTicketFragment;
import app.ticket2.OrderQueueViews;
import app.ticket2.TicketEquityInputView;
import app.trade.NetworkMgr;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import logging.LogLevel;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UiTask implements Runnable {

    /**
     * Selects the branch of run(). Values outside 0 to 19 fall to the default branch, which
     * handles an OrderDetailsFragment.
     */
    public final int kind;
    /**
     * The object the chosen branch works on. Its required type depends on kind.
     */
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (kind) {
            // Kind 0 is a consumer loop on the session's receive queue that returns only when its
            // thread is interrupted. take() blocks, so this kind needs a thread of its own.
            case 0: {
                GatewayClient gatewaySession = (GatewayClient) target;
                String message;

                // The loop has no exit other than the return on interrupt, so control never falls
                // through into kind 1.
                while (true) {
                    message = null;
                    try {
                        // If take() is interrupted, the interrupt status is restored and the loop
                        // ends.
                        message = (String) gatewaySession.receiveQueue.take();
                    } catch (InterruptedException exc) {
                        Thread.currentThread().interrupt();
                        return;
                    }

                    if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message)) {
                        continue;
                    }

                    try {
                        // Each queued string must be a JSON array of message objects. An
                        // exception while handling one entry is logged and the remaining entries
                        // are still handled; a string that cannot be parsed is logged and dropped.
                        JSONArray jsonArray = new JSONArray(message);
                        // An empty array yields no messages and is skipped.
                        int len = jsonArray.length();

                        if (len <= 0) {
                            continue;
                        }

                        for (int i = 0; i < len; i++) {
                            try {
                            // Entries that are not JSON objects, and objects InfoMessage.parse
                            // rejects with null, are skipped without logging.
                            Object obj = jsonArray.get(i);
                            if (!(obj instanceof JSONObject)) {
                                continue;
                            }

                            InfoMessage message2 = InfoMessage.parse((JSONObject) obj);
                            if (message2 == null) {
                                continue;
                            }

                            int mid = message2.requestId;
                            // requests maps a request id to the SlotKey recorded for that
                            // outstanding request. A reply whose id is absent is still dispatched
                            // below, just without a slot.
                            HashMap requestSlot = gatewaySession.requests;
                            SlotKey slotKey = null;
                            if (requestSlot.containsKey(mid)) {
                                slotKey = (SlotKey) requestSlot.get(mid);
                            }

                            if (slotKey != null) {
                                String tag = gatewaySession.logTag;
                                String type = slotKey.kind.toString();
                                String status = message2.isSuccess() ? "OK" : "FAIL";
                                CompatUtils.logInfo(tag, "RespReq: {0} >>> {1}", type, status);

                                // The slot's subType is copied onto the reply so later handlers
                                // know which request variant it answers.
                                message2.requestIndex = slotKey.subType;
                                // The entry is removed under the map's lock so the request is
                                // dropped once answered. Integer.MIN_VALUE ids are left in place.
                                if (mid != Integer.MIN_VALUE) {
                                    synchronized (gatewaySession.requests) {
                                        if (gatewaySession.requests.containsKey(mid)) {
                                            gatewaySession.requests.remove(mid);
                                        }
                                    }
                                }

                            }

                            // In session states 4 and 5, each handled message refreshes
                            // lastActivity, which TimeoutTask uses as the start of its idle
                            // measurement.
                            if (gatewaySession.state == 4 || gatewaySession.state == 5) {
                                gatewaySession.lastActivity = CompatUtils.now();
                            }

                            // 5 is the default action. It survives for message ordinals 0 to 4
                            // only if no case replaces it, and for ordinal 40 when code is
                            // nonzero. Action 1 means the message was handled here and the
                            // listener is not called.
                            int action = 5;

                            // The message type's ordinal selects the action passed to the listener
                            switch (message2.type.ordinal()) {
                                case 1: {
                                    // Parsed as (slot exists and is a Login request) or (state is
                                    // 2), so state 2 alone selects action 4. Otherwise action 10
                                    // is used.
                                    if (slotKey != null && slotKey.kind == MessageType.Login || gatewaySession.state == 2) {
                                        action = 4;
                                    } else {
                                        action = 10;
                                    }
                                    break;
                                }
                                case 2: {
                                    gatewaySession.onLoginResponse(message2);
                                    action = 1;
                                    break;
                                }
                                case 3: {
                                    action = 1;
                                    break;
                                }
                                case 4: {
                                    String tag = gatewaySession.logTag;
                                    Object messageLog = message2.content;
                                    // A null content is logged as a fixed text so the log line is
                                    // never "null".
                                    if (messageLog == null) {
                                        messageLog = "Extract Fail";
                                    }
                                    CompatUtils.logInfo(tag, "Response: %s", messageLog);
                                    action = 12;
                                    break;
                                }
                                case 39: {
                                    // Ordinal 39 moves the session to state 3 and reports action 2
                                    // to the listener.
                                    gatewaySession.state = 3;
                                    action = 2;
                                    break;
                                }
                                case 40: {
                                    // Only a zero code switches the session to state 2 and
                                    // suppresses the listener call. For example, code 7 keeps
                                    // action 5, and the listener receives it with the state
                                    // unchanged.
                                    if (message2.code == 0) {
                                        gatewaySession.state = 2;
                                        action = 1;
                                    }
                                    break;
                                }
                                // All other ordinals, including 0 and 5 to 38, go to
                                // onResponse (the Login reply, ordinal 2, goes to onLoginResponse).
                                default: {
                                    gatewaySession.onResponse(message2);
                                    action = 1;
                                    break;
                                }
                            }

                            // Every action other than 1 is forwarded with the parsed message, and
                            // only when a listener is attached.
                            if (action != 1) {
                                NetworkMgr listener = gatewaySession.listener;
                                if (listener != null) {
                                    listener.handleG2FFLoginEvent(gatewaySession, action, message2);
                                }
                            }
                            } catch (Exception exc) {
                                // Catching per entry keeps one bad message from discarding the
                                // rest of the array.
                                CompatUtils.logToListeners(LogLevel.Error, 2, gatewaySession.logTag, "Extract JSON Exception: " + exc, new Object[0]);
                            }

                        }

                    } catch (Exception exc) {
                        // Reached when the queued string is not valid JSON array text. The whole
                        // string is dropped and the loop takes the next one.
                        CompatUtils.logToListeners(LogLevel.Error, 2, gatewaySession.logTag, "Extract JSON Exception: " + exc, new Object[0]);
                    }
                }
            }

            case 1: {
                AppCoreDelegate app = (AppCoreDelegate) target;
                // A progress dialog with the config-download label is shown only while info is not
                // ready or trading is disconnected. The server config request is sent in every
                // case.
                if (!app.isInfoReady() || !app.isTradeConnected()) {
                    app.showProgress(AppHelper.getStringRes(StringRes.LBL_DOWNLOADING_CONFIG), true);
                }
                app.requestServerConfig(false);
                break;
            }

            case 2: {
                ActionClickListener actionClickListener = (ActionClickListener) target;
                CustTableBaseView customTableBaseView = (CustTableBaseView) actionClickListener.target;
                // Scrolling is skipped for an empty list. Otherwise it jumps to row 0, animated
                // when smoothScroll is set and instantly through setSelection when it is not.
                if (((CustListView) customTableBaseView.viewState.listView).getCount() > 0) {
                    if (customTableBaseView.smoothScroll) {
                        ((CustListView) customTableBaseView.viewState.listView).smoothScrollToPosition(0);
                    } else {
                        ((CustListView) customTableBaseView.viewState.listView).setSelection(0);
                    }
                }
                break;
            }
            case 3: {
                CellPagerFragment cellPagerFragment = (CellPagerFragment) target;
                String symbol = null;
                // The quote-index page is restored with the cell's index code; any other default
                // page uses the cell's symbol.
                if (cellPagerFragment.defaultWorkspace == PageId.QuoteIndex) {
                    symbol = cellPagerFragment.cellIndex;
                } else {
                    symbol = cellPagerFragment.cellSymbol;
                }
                cellPagerFragment.restoreWorkspace(cellPagerFragment.defaultWorkspace,
                        cellPagerFragment.defaultMarket, null, null, symbol, false);
                break;
            }
            case 4: {
                WorkspaceFragment workspace = (WorkspaceFragment) target;
                // Kinds 4, 6 and 9 only switch on their fragment's animationsEnabled flag, so they
                // are meant to be posted once the fragment is ready to animate.
                workspace.animationsEnabled = true;
                break;
            }
            case 5: {
                QuoteDetailFragment quoteDetail = (QuoteDetailFragment) target;
                CompositeCtrl composite = quoteDetail.views.compositeCtrl;
                if (composite != null) {
                    // Skipped when the detail page has no composite control.
                    composite.scrollToTop(true);
                }
                break;
            }
            case 6: {
                QuotePageFragment quotePage = (QuotePageFragment) target;
                quotePage.animationsEnabled = true;
                break;
            }
            case 7: {
                QuoteTLogFragment quoteTLog = (QuoteTLogFragment) target;
                TLogViews logViews = quoteTLog.views;

                // Each log view is cast and checked on its own, so a table without a chart, or the
                // reverse, still gets updated.
                UCTLogTableView logTable = (UCTLogTableView) logViews.tLogView;
                if (logTable != null) {
                    logTable.updateAdapterSize();
                }

                UCChartTLogView chartTLog = (UCChartTLogView) logViews.tLogChartView;
                if (chartTLog != null) {
                    // The chart redraw is not done inline; it is queued as ViewUpdateTask kind 4
                    // on the UI thread.
                    AppHelper.runOnUiThread(new ViewUpdateTask(4, chartTLog));
                }
                break;
            }
            case 8: {
                DerivativesLoginFragment derLoginFrag = (DerivativesLoginFragment) target;

                // The biometric flow is started with false before the password overlay is opened
                // on top of it.
                derLoginFrag.startBiometricFlow(false);
                derLoginFrag.openOverlay(derLoginFrag.passwordFragment);
                break;
            }
            case 9: {
                GalraTixFragment meterFragment = (GalraTixFragment) this.target;
                meterFragment.animationsEnabled = true;
                break;
            }
            case 10: {
                ActionClickListener actionClickListener = (ActionClickListener) target;
                // The click listener's target is the profile fragment whose session gets cleared.
                UserProfileFragment userProfileFragment = (UserProfileFragment) actionClickListener.target;
                UserProfileFragment.clearSession(userProfileFragment);
                break;
            }
            case 11: {
                DerivativesTicketFragment ticketFragment = (DerivativesTicketFragment) target;
                app.ticket.RowViews rowViews = ticketFragment.rowViews;
                if (rowViews.leftButton != null) {
                    // Each button is disabled on the page or mode it would move to. For example,
                    // with currentPage 0 the second button is disabled and the first is enabled,
                    // and the indicator highlights item 0.
                    rowViews.leftButton.setEnabled(ticketFragment.pageMode != 0);
                }

                if (rowViews.rightButton != null) {
                    rowViews.rightButton.setEnabled(ticketFragment.pageMode != 1);
                }

                if (rowViews.firstButton != null) {
                    rowViews.firstButton.setEnabled(ticketFragment.currentPage != 1);
                }

                if (rowViews.secondButton != null) {
                    rowViews.secondButton.setEnabled(ticketFragment.currentPage != 0);
                }

                if (rowViews.pageIndicator != null) {
                    rowViews.pageIndicator.setItemSelected(ticketFragment.currentPage);
                }

                break;
            }
            case 12: {
                TicketEquityInputView v = (TicketEquityInputView) target;
                // The order type's position in the price options is computed before the number pad
                // is closed, then shown as the selected item of the select view when that view
                // exists.
                final int index = v.priceOptions.indexOf(v.orderType);
                v.setNumPadActive(false);
                UCTextSelectView textSelectView = v.views.viewSelect;
                if (textSelectView != null) {
                    textSelectView.setSelected(index);
                }
                break;
            }
            case 13: {
                EquityTicketFragment ticketFragment = (EquityTicketFragment) target;
                OrderQueueViews views = ticketFragment.views;
                if (views.sellButton != null) {
                    // Sell is disabled on tab 1 and buy on tab 0, so the button for the tab
                    // already shown cannot be pressed. The indicator follows tabIndex.
                    views.sellButton.setEnabled(ticketFragment.tabIndex != 1);
                }
                if (views.buyButton != null) {
                    views.buyButton.setEnabled(ticketFragment.tabIndex != 0);
                }
                views.pageIndicator.setItemSelected(ticketFragment.tabIndex);
                break;
            }
            case 14: {
                StockSearchFragment searchFragment = (StockSearchFragment) target;
                QuoteViewHolder viewHolder = searchFragment.views;
                CustEditText editText = (CustEditText) viewHolder.wntHost;
                if (editText != null) {
                    // After the keyboard opens, the cursor goes to the end of any existing text.
                    // For example, "ABC" puts the selection at index 3.
                    editText.showKeyboard();
                    if (searchFragment.searchText2.length() > 0) {
                        ((CustEditText) viewHolder.wntHost).getEditText().setSelection(searchFragment.searchText2.length());
                    }
                }
                break;
            }
            case 15: {
                TLogFragment tLogFragment = (TLogFragment) target;
                View view = tLogFragment.views.bidAskView;
                if (view != null) {
                    // The bid-ask view is shown only for log index 0. GONE also frees its layout
                    // space.
                    boolean visible = (tLogFragment.tLogIndex == 0);
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 16: {
                BrokerListFragment listFragment = (BrokerListFragment) target;
                if (listFragment.adapter != null) {
                    // Display mode 3 clears the selected broker. Other modes select the session's
                    // current broker. The list is redrawn either way.
                    if (listFragment.settings.displayMode != 3) {
                        listFragment.adapter.m_selectedBroker = listFragment.brokerRepository
                                .getOrAddBroker(listFragment.session.currBrokerID, false);
                    } else {
                        listFragment.adapter.m_selectedBroker = null;
                    }
                    listFragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 17: {
                SystemInfoFragment infoFragment = (SystemInfoFragment) target;
                // The report button and its separator are made visible independently, each only if
                // present.
                View view = infoFragment.reportButton;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                view = infoFragment.reportSeparator;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 18: {
                SettingsUserInfoFragment userInfoFragment = (SettingsUserInfoFragment) target;
                SettingsUserInfoViews views = userInfoFragment.views;
                View view;
                MarketState state = userInfoFragment.userSettings;

                view = views.loadingIcon;
                if (view != null) {
                    // activated mirrors the autoLogin setting. It is set before reading the
                    // StateListDrawable's current drawable, so the drawable picked matches the new
                    // state and is started when it is an AnimationDrawable.
                    view.setActivated(state.autoLogin);
                    view.setVisibility(View.VISIBLE);
                    StateListDrawable listDrawable = (StateListDrawable) views.loadingIcon.getDrawable();
                    Drawable current = listDrawable.getCurrent();
                    if (current instanceof AnimationDrawable) {
                        ((AnimationDrawable) current).start();
                    }
                }

                view = views.statusIcon;
                if (view != null) {
                    view.setActivated(state.rememberId);
                    // statusIcon and alertIcon take the remember-id and remember-password flags
                    // but stay INVISIBLE, keeping their layout space.
                    view.setVisibility(View.INVISIBLE);
                }

                view = views.alertIcon;
                if (view != null) {
                    view.setActivated(state.rememberPw);
                    view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 19: {
                MilaVanFragment holdingFragment = (MilaVanFragment) target;
                TableBaseView tableBaseView = holdingFragment.holdingTable;
                if (tableBaseView != null) {
                    // Both tables are refreshed, each only if it exists.
                    tableBaseView.refresh();
                }
                tableBaseView = holdingFragment.cashTable;
                if (tableBaseView != null) {
                    tableBaseView.refresh();
                }
                break;
            }
            default: {
                OrderDetailsFragment fragment = (OrderDetailsFragment) target;
                TextView textView = fragment.rowViews.priceText;
                if (textView != null) {
                    // Price text is disabled when tabMode is 1 and quantity text when tabMode is
                    // 2.
                    textView.setEnabled(fragment.tabMode != 1);
                }
                textView = fragment.rowViews.qtyText;
                if (textView != null) {
                    textView.setEnabled(fragment.tabMode != 2);
                }
                View view = fragment.rowViews.actionButton;
                if (view != null) {
                    boolean visible = false;
                    boolean isHis = fragment.subType == PageMode.Historical;
                    // Shown only for non-simple orders on tabMode 2 or with a Historical subtype.
                    // For example, tabMode 1 with a non-Historical subtype hides it.
                    if (!fragment.isSimpleType && (fragment.tabMode == 2 || isHis)) {
                        visible = true;
                    }

                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                view = fragment.rowViews.closeButton;
                if (view != null) {
                    boolean visible = false;
                    boolean isHis = fragment.subType == PageMode.Historical;
                    // The close button uses the same rule as the action button, so the two appear
                    // and disappear together.
                    if (!fragment.isSimpleType && (fragment.tabMode == 2 || isHis)) {
                        visible = true;
                    }

                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

}
