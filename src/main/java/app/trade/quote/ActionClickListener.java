/*
 * Routes a view click to one of many screens. The constructor stores a target and an action
 * number, and onClick switches on that number, casts the target to the class that number belongs
 * to and runs the matching step on it. Most cases read or change public fields of the target
 * directly and then call one of its methods, so each result depends on the target's current state
 * rather than on anything held here. The multi-cancel case is the longest path: it locks the
 * chosen orders in the order book, builds a two-group cancel message with a tracker, and hands
 * both to the order book. Any number outside 0 to 21 falls to the default case, which treats the
 * target as a transactions screen.
 */
package app.trade.quote;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import app.accountselector.CashTransferFragment;
import app.accountselector.CashTransferFormFragment;
import app.action.BaseRequest;
import app.action.OrderDetail;
import app.auth.LoginViewHolder;
import app.base.DataObserver;
import app.milavan.MilaVanFragment;
import app.config2.DialogHelper;
import app.config2.UrlBuilder;
import app.lang.Language;
import app.listing.DialogChoiceListener;
import app.listing.WatchlistFragment;
import app.login.LoginDialogFragment;
import app.login.LoginFormFragment;
import app.login.TradeLoginFragment;
import app.model2.BrokerCode;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.order.FunctionEntry;
import app.order.Order3;
import app.order.confirm.TicketFragment;
import app.order.ui.MultiCancelOrderFragment;
import app.order.ui.OrderBookFragment;
import app.order.ui.OrderItemView;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.quote3.Quote2;
import app.res.StringRes;
import app.rightsub.RightSubTicketFormFragment;
import app.evnotra.ChartRowController;
import app.select.TLogFragment;
import app.settings.MarketState;
import app.settings2.OrderTypeSettingFragment;
import app.settings2.SettingListFragment;
import app.settings2.TradeUserInfoFragment;
import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.TransferConfirmFragment;
import app.table2.AbstractTableAdapter;
import app.trading.grid.PositionRow;
import app.transactions.TransactionsFragment;
import app.ui.QuoteVNFragment;
import app.ui5.BaseLoginScreen;
import app.ui5.MenuAction;
import app.ui5.MenuActionListener;
import app.ui5.ScreenListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import app.util2.DataUtils;
import melbelio.MelbeLioFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Dispatches click events to the target selected by the action index.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the switch case in onClick. Each value from 0 to 21 expects its own target class;
     * every other value, negatives included, reaches the default case.
     */
    public final int action;

    /**
     * The screen or row the click acts on. It must be an instance of the class that the action's
     * case casts to, otherwise onClick throws ClassCastException.
     */
    public final DataObserver target;

    /**
     * Keeps no state between calls; every effect lands on the target or on objects reached through
     * it.
     */
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                QuoteHKFragment quoteHk = (QuoteHKFragment) target;
                QuoteHKFragment.onDirectOrderClick(quoteHk, view);
                break;
            }
            case 1: {
                QuoteVNFragment quoteVn = (QuoteVNFragment) target;
                // The layout state is set before updateLayoutMode runs, so that call sees the new
                // value.
                quoteVn.layoutState = 3;
                quoteVn.updateLayoutMode();
                break;
            }
            case 2: {
                TLogFragment tLog = (TLogFragment) target;
                // Only a Button tap can start a request. With no quote the symbol stays null and
                // is still passed to AppHelper.isNumericCode, which decides whether anything is
                // sent.
                if (view instanceof Button) {
                    String symbol = null;
                    Quote2 quote = tLog.quote;
                    if (quote != null) {
                        symbol = quote.ric;
                    }
                    if (AppHelper.isNumericCode(symbol)) {
                        tLog.searchText = symbol;
                        tLog.requestItemWithType(symbol, 2);
                    }
                }
                break;
            }
            case 3: {
                WatchlistFragment watchlist = (WatchlistFragment) target;
                // Clearing every entry needs a confirmation first
                if (WorkspaceFragment.isHongKong
                        && watchlist.selectedCodes.size() == watchlist.currentList.symbols.size()) {
                    DialogChoiceListener listener = new DialogChoiceListener(watchlist, 0);
                    DialogHelper.showOkCancelDialog("", AppHelper.getStringRes(StringRes.MSG_CLEAR_MYQUOTE), listener);
                } else {
                    watchlist.submitChanges();
                }
                break;
            }
            case 4: {
                LoginDialogFragment loginDialog = (LoginDialogFragment) target;
                boolean close = false;
                // The branch follows the result of EnumInts.ordinal. With 1 the dialog closes. With 0 it
                // retries the login if one is pending, and otherwise closes. Any other result
                // leaves the dialog as it is.
                int state = EnumInts.ordinal(loginDialog.state);
                if (state != 0) {
                    if (state == 1) {
                        close = true;
                    }
                } else if (loginDialog.pending) {
                    // The state is set to 2 and resetSession runs before startLogin, in that
                    // order.
                    loginDialog.state = 2;
                    loginDialog.resetSession();
                    loginDialog.startLogin();
                } else {
                    close = true;
                }
                // Closing marks the login screen's listener busy, sets cancelled and dismisses the
                // dialog. A null login screen, listener or dialog only skips its own step, and
                // cancelled is set in every closing case.
                if (close) {
                    BaseLoginScreen loginScreen = loginDialog.loginScreen;
                    if (loginScreen != null) {
                        ScreenListener listener = loginScreen.listener;
                        if (listener != null) {
                            listener.setBusy(true);
                        }
                    }
                    loginDialog.cancelled = true;
                    Dialog dialog = loginDialog.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                break;
            }
            case 5: {
                LoginViewHolder views = ((LoginFormFragment) target).views;
                TextView userIdField = views.userIdField;
                // When the field is absent nothing happens; otherwise the user id is cleared and
                // the field takes focus.
                if (userIdField != null) {
                    userIdField.setText("");
                    views.userIdField.requestFocus();
                }
                break;
            }
            case 6: {
                TradeLoginFragment tradeLogin = (TradeLoginFragment) target;
                MarketState marketState = tradeLogin.themeStore;
                // Broker ID and broker code are both cleared before refreshRightPanel, so the
                // panel is redrawn with no broker set.
                marketState.setCurrBrokerID(null);
                marketState.brokerCode = BrokerCode.None;
                tradeLogin.refreshRightPanel();
                break;
            }
            case 7: {
                OrderTypeSettingFragment orderTypeSetting = (OrderTypeSettingFragment) target;
                if (view instanceof TextView) {
                    // The tag of the tapped view carries the order type and must be a String. The
                    // type is applied only when TextUtils.isEmpty(tag) is false.
                    String tag = (String) ((TextView) view).getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        orderTypeSetting.userSettings.setCurrOrderType(tag);
                    }
                }
                break;
            }
            case 8: {
                SettingListFragment settingList = (SettingListFragment) target;
                if (view != null) {
                    Object tag = view.getTag();
                    // The tapped view's tag must be a FunctionEntry; any other tag, or none, makes
                    // the tap do nothing.
                    if (tag instanceof FunctionEntry) {
                        FunctionEntry item = (FunctionEntry) tag;
                        if (item != null) {
                            // The title is always read in English, so the Change Password match
                            // does not depend on the display language. That entry goes to the menu
                            // listener; every other entry opens a web page.
                            String title = item.notes.getText(Language.English);
                            if (!TextUtils.isEmpty(title) && title.equals("Change Password")) {
                                MenuActionListener menuListener = settingList.menuListener;
                                if (menuListener != null) {
                                    menuListener.onMenuAction(MenuAction.ChangePW);
                                }
                            } else {
                                String code = item.code;
                                // The base address is lookupUrl with its path text removed by
                                // String.replace, which drops every occurrence of that text, so
                                // only the parts around the path remain.
                                String pageUrl = settingList.themeManager.lookupUrl;
                                String path = Uri.parse(pageUrl).getPath();
                                String url = "";
                                String baseUrl = pageUrl.replace(path, "");
                                String formatted;
                                // A URL is built only when both the base and the entry code are
                                // non-empty; otherwise url stays the empty string and nothing is
                                // opened.
                                if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(code)) {
                                    Locale locale = Locale.US;
                                    Object[] args = new Object[3];
                                    args[0] = baseUrl;
                                    args[1] = code;
                                    // The mobileapp parameter carries the session's packageName
                                    // followed by ://, URL-encoded; with no packageName it is left
                                    // empty. The code is appended right after the base with no
                                    // separator added, so any separator has to come from the code
                                    // itself.
                                    String scheme = UrlBuilder.session.packageName;
                                    String encodedScheme;
                                    if (!TextUtils.isEmpty(scheme)) {
                                        encodedScheme = DataUtils.urlEncode(String.format(locale, "%s://", scheme));
                                    } else {
                                        encodedScheme = null;
                                    }
                                    args[2] = encodedScheme == null ? "" : encodedScheme;
                                    formatted = String.format(locale, "%s%s&mobileapp=%s", args);
                                } else {
                                    formatted = null;
                                }
                                if (formatted != null) {
                                    url = formatted;
                                }
                                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url)) {
                                    // The page opens through a VIEW intent. The host check throws
                                    // IllegalStateException when the fragment has no host, before
                                    // startActivity is reached.
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    if (Uri.parse(url) != null) {
                                        intent.setData(Uri.parse(url));
                                        Object host = settingList.getHost();
                                        if (host == null) {
                                            throw new IllegalStateException("Fragment " + settingList
                                                    + " not attached to Activity");
                                        }
                                        settingList.startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 9: {
                TradeUserInfoFragment tradeUserInfo = (TradeUserInfoFragment) target;
                if (view != null) {
                    // Any non-null view triggers the change-password menu action, provided a menu
                    // listener is set.
                    MenuActionListener menuListener = tradeUserInfo.menuListener;
                    if (menuListener != null) {
                        menuListener.onMenuAction(MenuAction.ChangePW);
                    }
                }
                break;
            }
            case 10: {
                MelbeLioFragment melbeLio = (MelbeLioFragment) target;
                MelbeLioFragment.onDirectPanelClick(melbeLio, view);
                break;
            }
            case 11: {
                WorkspaceFragment milaVan = (MilaVanFragment) target;
                // setListenerEnabled(true) is called only while the flag is off; once it is on,
                // later taps do nothing.
                if (!milaVan.listenerEnabled) {
                    milaVan.setListenerEnabled(true);
                }
                break;
            }
            case 12: {
                CashTransferFragment cashTransfer = (CashTransferFragment) target;
                cashTransfer.refreshTable();
                break;
            }
            case 13: {
                CashTransferFormFragment cashTransfer = (CashTransferFormFragment) target;
                // The picker opens only when both the selector and the popup exist and there is at
                // least one account.
                if (cashTransfer.accountSelector != null && cashTransfer.popupDialog != null) {
                    ArrayList accounts = cashTransfer.accountList;
                    if (accounts.size() > 0) {
                        // Errors are cleared before the popup appears.
                        cashTransfer.clearErrors();
                        View anchor = cashTransfer.viewHolder.bankOptionsContainer;
                        int measuredWidth;
                        if (anchor != null) {
                            measuredWidth = anchor.getMeasuredWidth();
                        } else {
                            measuredWidth = Integer.MIN_VALUE;
                        }
                        // Size of one dp in pixels
                        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, cashTransfer.appContext.stateStore.displayMetrics);
                        // Width is in dp: the measured anchor width divided by the pixels per dp,
                        // so 1200 px at density 3.0 gives 400. With no anchor the width is
                        // Integer.MIN_VALUE, so, like an unmeasured width of 0, it falls back to
                        // 500 when compactLayout is set and to 850 otherwise.
                        int width = measuredWidth > 0 ? (int) (measuredWidth / density) : cashTransfer.compactLayout ? 500 : 850;
                        // Height grows by 35 per account with a floor of 150, plus 10: 3 accounts
                        // give max(150, 105) + 10 = 160, and 6 accounts give 210 + 10 = 220.
                        int height = Math.max(150, accounts.size() * 35) + 10;
                        cashTransfer.accountSelector.setItems(accounts);
                        // The items go in before the current selection is restored.
                        cashTransfer.accountSelector.setSelectedItem(cashTransfer.selectedAccount);
                        cashTransfer.popupDialog.setSize(width, height);
                        cashTransfer.popupDialog.show();
                    }
                }
                break;
            }
            case 14: {
                MultiCancelOrderFragment multiCancel = (MultiCancelOrderFragment) target;
                // Loading is turned on at once. It is turned off again when a PIN is still needed
                // and stays on along the send path.
                multiCancel.setLoading(true);
                boolean needsPin;
                // A PIN is needed only when the trade password is remembered and TextUtils.isEmpty(pinText)
                // holds.
                if (multiCancel.marketState.pinRemembered && TextUtils.isEmpty(multiCancel.pinText)) {
                    needsPin = true;
                } else {
                    needsPin = false;
                }
                // setPinFocus receives the same flag. When the flag is true, no request is built.
                multiCancel.setPinFocus(needsPin);
                if (needsPin) {
                    multiCancel.setLoading(false);
                } else {
                    OrderBookFragment orderBook = multiCancel.pinListener;
                    if (orderBook != null) {
                        // With no selected ids the request is skipped, but refreshOrderList below
                        // still runs.
                        ArrayList selectedIds = orderBook.selectedOrderIds;
                        if (selectedIds != null && selectedIds.size() > 0) {
                            ArrayList<Order3> cancelOrders = new ArrayList<>();
                            // A missing client ID becomes the empty string for the header, while
                            // the tracker below uses currClientID as it is.
                            String clientId = orderBook.marketState.currClientID;
                            if (TextUtils.isEmpty(clientId)) {
                                clientId = "";
                            }
                            ArrayList<OrderDetail> details = new ArrayList<>();
                            MarketState marketState = orderBook.marketState;
                            String tradePassword;
                            // The trade password is the stored login password only when
                            // pinRemembered is set.
                            if (marketState.pinRemembered) {
                                tradePassword = marketState.loginPassword;
                            } else {
                                tradePassword = null;
                            }
                            // Lock every selected order that can still be cancelled
                            synchronized (orderBook.orders) {
                                for (Order3 order : orderBook.orders) {
                                    // An order qualifies when its code is among the selected ids
                                    // and it still allows amend or cancel. Locking sets
                                    // amendBlocked, recomputes isAllowAmendOrCancel and notifies
                                    // IsLocked observers. An order that was already blocked is not
                                    // notified again but still joins the request.
                                    if (order != null && selectedIds.contains(order.code) && order.isAllowAmendOrCancel) {
                                        if (!order.amendBlocked) {
                                            order.amendBlocked = true;
                                            order.updateAllowAmendOrCancel();
                                            order.notifyObservers(OrderField.IsLocked);
                                        }
                                        String code = order.code;
                                        // Each detail takes the order's own client ID. Its
                                        // sessionId field holds the order code, which becomes
                                        // REF_SEQ_NUM below.
                                        OrderDetail detail = new OrderDetail(order.clientId);
                                        detail.sessionId = code;
                                        details.add(detail);
                                        cancelOrders.add(order);
                                    }
                                }
                            }
                            Message2 message = null;
                            // An empty details list leaves message null, so no request is sent.
                            if (details.size() > 0) {
                                String oneTimePassword = null;
                                // The one-time password is read only outside Hong Kong when
                                // AppHelper.canUseFeature is false (the saved PIN, as a single cancel). It is added to the header only
                                // for VN.
                                if (!WorkspaceFragment.isHongKong && !AppHelper.canUseFeature()) {
                                    oneTimePassword = orderBook.marketState.savedPin;
                                }
                                FieldMap header = new FieldMap();
                                header.putString(FieldKey.CLIENT_ID, clientId);
                                // The trade password is sent only when it is remembered and TextUtils.isEmpty
                                // does not hold for it.
                                if (!TextUtils.isEmpty(tradePassword)) {
                                    header.putString(FieldKey.TRADE_PWD, tradePassword);
                                }
                                // The message gets two groups in this order: a DEFAULT group with
                                // the one header map, and an ORDER group with one map per order.
                                RequestGroup defaultGroup = new RequestGroup(MessageType.DEFAULT);
                                defaultGroup.add(header, false);
                                RequestGroup orderGroup = new RequestGroup(MessageType.ORDER);
                                for (OrderDetail detail : details) {
                                    FieldMap fields = new FieldMap();
                                    fields.putString(FieldKey.REF_SEQ_NUM, detail.sessionId);
                                    fields.putString(FieldKey.CLIENT_ID, detail.clientId);
                                    // Every order row carries the same PHONE_OR_PAPER value.
                                    fields.putString(FieldKey.PHONE_OR_PAPER, "I");
                                    orderGroup.add(fields, false);
                                }
                                // The OTP fields are put into the header only when the current
                                // market is VN and the saved PIN was read and is non-empty. The
                                // keep flag comes from OrderRequests.settings.
                                if (OrderRequests.currentMarket == CountryCode.VN && !TextUtils.isEmpty(oneTimePassword)) {
                                    header.putString(FieldKey.ONE_TIME_PASSWORD, oneTimePassword);
                                    header.putBoolean(FieldKey.KEEP_OTP_FLG, OrderRequests.settings.keepOtpFlag);
                                }
                                message = new Message2(ActionType.MultiCancelOrder);
                                message.addGroup(defaultGroup);
                                message.addGroup(orderGroup);
                            }
                            if (message != null) {
                                // The tracker, named by currClientID, lists the code and symbol of
                                // each order. It is passed together with the message to
                                // requestInfo.
                                BaseRequest tracker = new BaseRequest(orderBook.marketState.currClientID);
                                for (Order3 order : cancelOrders) {
                                    String code = order.code;
                                    String symbol = order.symbol;
                                    // Orders for which TextUtils.isEmpty(code) holds get no tracked item, but
                                    // they stay in the request.
                                    if (TextUtils.isEmpty(code)) {
                                        continue;
                                    }
                                    BaseRequest item = new BaseRequest(tracker.name);
                                    item.code = code;
                                    item.symbol = symbol;
                                    tracker.items.add(item);
                                }
                                orderBook.requestInfo(message, tracker);
                            }
                        }
                        // The order list is refreshed whenever an order book is attached, even if
                        // nothing was sent, so it is redrawn after any locks set above.
                        orderBook.refreshOrderList();
                    }
                }
                break;
            }
            case 15: {
                OrderItemView orderItem = (OrderItemView) target;
                // Only an ImageButton tap on an order that still allows amend or cancel is
                // forwarded. It goes as a BtnRetype selection at the item's stored row and column.
                if (view instanceof ImageButton) {
                    Order3 order = orderItem.order;
                    if (order != null && order.isAllowAmendOrCancel) {
                        AbstractTableAdapter adapter = orderItem.listener;
                        if (adapter != null) {
                            adapter.notifyCellSelected(view, orderItem.selectedRow, orderItem.selectedCol, OrderField.BtnRetype, Integer.MIN_VALUE);
                        }
                    }
                }
                break;
            }
            case 16: {
                ChartRowController chartRow = (ChartRowController) target;
                // Only an ImageButton tap on a row that has an entry is forwarded, as a BtnDetail
                // selection.
                if (view instanceof ImageButton && chartRow.entry != null) {
                    AbstractTableAdapter adapter = chartRow.listener;
                    if (adapter != null) {
                        adapter.notifyCellSelected(view, chartRow.selectedRow, chartRow.selectedCol, OrderField.BtnDetail, Integer.MIN_VALUE);
                    }
                }
                break;
            }
            case 17: {
                RightSubTicketFormFragment rightSubTicket = (RightSubTicketFormFragment) target;
                RightSubTicketFormFragment.onConfirmClick(rightSubTicket, view);
                break;
            }
            case 18: {
                PositionRow positionRow = (PositionRow) target;
                // Only a Button tap on a row that holds a position is forwarded, as a BtnSell
                // selection.
                if (view instanceof Button && positionRow.position != null) {
                    AbstractTableAdapter adapter = positionRow.listener;
                    if (adapter != null) {
                        adapter.notifyCellSelected(view, positionRow.selectedRow, positionRow.selectedCol, OrderField.BtnSell, Integer.MIN_VALUE);
                    }
                }
                break;
            }
            case 19: {
                TransferConfirmFragment transferConfirm = (TransferConfirmFragment) target;
                transferConfirm.submitTransfer();
                break;
            }
            case 20: {
                StockTransferFragment stockTransfer = (StockTransferFragment) target;
                stockTransfer.refreshHoldings(false);
                break;
            }
            case 21: {
                TicketFragment ticket = (TicketFragment) target;
                ticket.onAfterLayout();
                break;
            }
            default: {
                // Reached by every action value other than 0 to 21.
                TransactionsFragment transactions = (TransactionsFragment) target;
                if (transactions.itemPicker != null && transactions.pickerDialog != null) {
                    ArrayList items = transactions.items;
                    // Height is 35 per item plus 12, with no lower bound: 4 items give 152 and an
                    // empty list gives 12. The width is always 350.
                    int height = items.size() * 35 + 12;
                    transactions.itemPicker.setItems(items);
                    transactions.itemPicker.setSelectedItem(transactions.selectedItem);
                    transactions.pickerDialog.setSize(350, height);
                    transactions.pickerDialog.show();
                }
                break;
            }
        }
    }

    /**
     * The arguments come in the order target then action, the reverse of the field order.
     */
    public ActionClickListener(DataObserver target, int action) {
        this.action = action;
        this.target = target;
    }
}
