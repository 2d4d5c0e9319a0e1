/*
 * Routes clicks from many screens through one View.OnClickListener. The kind given at construction
 * picks a branch of onClick, which casts the shared target to the fragment, holder or view type
 * that branch expects and runs its action on it. Branches open list popups sized from their item
 * counts, toggle drawers with 100 ms size animations, store a PIN period, add a quote to a
 * watchlist, resend an OTP, start an OTP step or submit an order, and cancel orders. Some branches
 * work directly on the target's fields, others call one of its methods or a static helper, and
 * several post work through AppHelper.runOnUiThread.
 */
package app.trade.quote;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.PageFormViews;

import app.accountselector.CashTransferFragment;
import app.accountselector.CashTransferFormFragment;
import app.accountselector.ConfirmViews;
import app.base.DataObserver;
import app.base.EmptyFragment;
import app.brokerlist.BrokerRowHolder;
import app.changepassword.ChangePasswordFragment;
import app.changepassword.OtpFragment;
import app.changepassword.ResultListener;
import app.changepassword.UiActionRunnable;
import app.config2.DialogHelper;
import app.listing.WatchlistFragment;
import app.login.LoginFragment;
import app.login.TradeLoginFragment;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.order.confirm.TicketConfirmFragment;
import app.order.confirm.TicketFragment;
import app.order.ui.CancelOrderFragment;
import app.order.ui.OrderBookFragment;
import app.order.view.HistOrderbookFragment;
import app.order.view2.OrderDetailsFragment;
import app.popover.Gravity2;
import app.portfolio.DerivViewHolder;
import app.res.RetryOrClearBrokerClickListener;
import app.res.DrawableRes;
import app.res.StringId;
import app.res.TaskDispatcher;
import app.select.TLogFragment;
import app.settings.AppSettings;
import app.settings2.ClearCacheFragment;
import app.settings2.PinPeriodSettingFragment;
import app.stocktable.AnimEndListener;
import app.stocktable.AutoPortfolioView;
import app.stocktable.LayoutSizeUpdater;
import app.stocktable.StockRowView;
import app.stocktransfer.StockTransferFormFragment;
import app.ui5.MenuAction;
import app.ui5.MenuActionListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import melbelio.MelbeLioFragment;

import java.util.ArrayList;

public final class ClickDispatcher implements View.OnClickListener{
    /**
     * Receiver of every click, declared only as DataObserver. Each case downcasts it to the type
     * its kind expects, so a dispatcher built with a target of another type throws
     * ClassCastException on the first click.
     */
    public final DataObserver target;
    /**
     * Selects the switch branch and is fixed at construction. Values 0 to 20 each have a case; any
     * other value, such as 21 or -1, falls to the default branch and treats the target as a
     * TicketFragment.
     */
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                QuoteHKFragment.toggleBrokerQueueMode((QuoteHKFragment) target, view);
                break;

            case 1: { // TransactionLog
                TLogFragment tLog = (TLogFragment) target;
                // Nothing happens unless both the day selector container and the overlay dialog
                // exist. The overlay list is refilled and the current log index reselected on
                // every open.
                if (tLog.views.selectDayContainer != null && tLog.overlayDialog != null){
                    ArrayList items = tLog.dayLabels;
                    // Height is 35 per day label plus 10, never below 130: 2 labels give max(120,
                    // 70) + 10 = 130, and 5 labels give 175 + 10 = 185. The width stays 150.
                    int h = Math.max(120, items.size() * 35) + 10;
                    tLog.vnOverlay.setItems(items);
                    tLog.vnOverlay.setSelectedItem(tLog.tLogIndex);
                    tLog.overlayDialog.setSize(150,h);
                    tLog.overlayDialog.show();
                }
                break;
            }
            case 2: { // Watchlist
                WatchlistFragment watchList = (WatchlistFragment) target;
                if (watchList.topPopup != null && watchList.topPopupHost != null){
                    // Width is 240 when layoutType is 3, else 280. Height is 35 per list plus 10,
                    // with a floor of 190, so 4 lists give max(180, 140) + 10 = 190 and 6 give
                    // 220.
                    int w = watchList.appModel.layoutType == 3? 240:280;
                    ArrayList items = watchList.watchItems;
                    int h = Math.max(180, items.size() * 35) + 10;
                    // The popup items are cleared and refilled from watchItems so it shows the
                    // current lists; the selected item is the current list's key, or null when no
                    // list is current.
                    watchList.topPopup.items.clear();
                    watchList.topPopup.items.addAll(items);
                    watchList.topPopup.selectedItem = watchList.currentList != null ? watchList.currentList.key : null;
                    watchList.topPopup.refresh();
                    watchList.topPopupHost.setSize(w, h);
                    watchList.topPopupHost.show();
                }
                break;
            }
            case 3: // Broker
                BrokerRowHolder.bindSelection((BrokerRowHolder) target, view, 0);
                break;
            case 4: { // Login
                LoginFragment login = (LoginFragment) target;
                if (view != null) {
                    // The settings hub is the user profile section (ModuleId.Setting has no route).
                    if (login.app.rootActivity != null) login.app.rootActivity.openSection(ModuleId.UserProfile);
                }
                break;
            }
            case 5: { // TradeLogin
                TradeLoginFragment tradeLogin = (TradeLoginFragment) target;
                // The popover is anchored at the clicked view and shows the logon URL that the
                // cache manager builds at click time.
                tradeLogin.showPopover(tradeLogin.cacheManager.buildLogonUrl(), view);
                break;
            }
            case 6: { // ClearCache
                ClearCacheFragment clearCache = (ClearCacheFragment) target;
                PageFormViews holder = clearCache.views;

                // Reference comparison: only the two exact views a and b of the page holder open
                // the confirm dialog, and any other view does nothing here.
                if (view == (TextView) holder.a || view == (ImageView) holder.b){
                    RetryOrClearBrokerClickListener listener = new RetryOrClearBrokerClickListener(1,ClickDispatcher.this);
                    DialogHelper.showOkCancelDialog(
                            AppHelper.getStringRes(StringId.LBL_CLEAR_CACHE),
                            AppHelper.getStringRes(StringId.LBL_BROKER_LIST),
                            listener);
                }
                break;
            }

            case 7: { // PIN
                PinPeriodSettingFragment pin = (PinPeriodSettingFragment) target;
                if (view instanceof TextView) {
                    // The period comes from the tapped label's tag. A null tag throws on unboxing,
                    // and a tag that is not a Long throws ClassCastException.
                    long period = (Long) ((TextView) view).getTag();
                    AppSettings settings = pin.settings;
                    // The setting changes and listeners are notified only when the period differs,
                    // and the long is narrowed to int when stored. Intervals are reloaded and
                    // TradeInfo is fired on every tap, even when the value is unchanged.
                    if (settings.pinPeriod != period) {
                        settings.pinPeriod = (int) period;
                        settings.notifyChanged(OrderField.TradePINPeriod);
                    }
                    pin.loadIntervals();
                    MenuActionListener menuListener = pin.menuListener;
                    if (menuListener != null) {
                        menuListener.onMenuAction(MenuAction.TradeInfo);
                    }
                }
                break;
            }
            case 8: { // Pwd
                ChangePasswordFragment pwd = (ChangePasswordFragment) target;
                pwd.submit(view);
                break;
            }

            case 9: { // Resend OTP
                OtpFragment otpFragment = (OtpFragment) target;

                // Any entered OTP is discarded before the resend. The UI action with code 0 is
                // posted for activity2, then the page is marked loading, and the listener, if any,
                // gets this fragment, an empty string and FALSE.
                otpFragment.password = "";
                Runnable r = new UiActionRunnable(otpFragment,0);
                AppHelper.runOnUiThread(r, otpFragment.activity2);
                otpFragment.setLoading(true);
                EmptyFragment resultListener = otpFragment.listener;
                if (resultListener != null) {
                    ((ResultListener)resultListener).onResult(otpFragment, "", Boolean.FALSE);
                }
                break;
            }

            case 11: { // LstCtrlRow
                StockRowView row = (StockRowView) target;
                if (view instanceof  ImageButton) {
                    if (row.quote != null){
                        if (row.listener != null) {
                            // Only an ImageButton click on a row that holds a quote reaches the
                            // listener. It receives the selected row and column, the BtnDetail
                            // field and Integer.MIN_VALUE as the last argument.
                            row.listener.notifyCellSelected(view, row.selectedRow,row.selectedCol, OrderField.BtnDetail, Integer.MIN_VALUE);
                        }
                    }
                }
                break;
            }
            case 12: { // PortfolioView
                AutoPortfolioView portfolioView = (AutoPortfolioView) target;
                DerivViewHolder holder2 = portfolioView.views;
                if (holder2.drawerButton != null){
                    // The expanded state is read from the clicked view's Boolean tag and written
                    // back to the drawer button's tag after the animation starts. A null tag
                    // throws on unboxing.
                    boolean expand = ! ((Boolean)view.getTag());
                    // The size is 300, or 240 in compact mode, before AppHelper.getResourceValue
                    // converts it. Expanding animates from 0 to H and collapsing from H to 0 over
                    // 100 ms, and the drawable id chosen here is handed to the end listener.
                    int H = (!portfolioView.compactMode? 300:240);
                    H = AppHelper.getResourceValue(H);
                    final int from = (expand? 0:H);
                    final int to = (!expand? 0:H);
                    final int drawId = (expand? DrawableRes.DRAW_BTN_EXPAND_DOWN:DrawableRes.DRAW_BTN_EXPAND_UP);
                    ValueAnimator va = ValueAnimator.ofInt(from, to);
                    va.addUpdateListener(new LayoutSizeUpdater(portfolioView,0));
                    va.addListener(new AnimEndListener(portfolioView, drawId, 0));
                    va.setDuration(100);
                    va.start();

                    holder2.drawerButton.setTag(expand);
                }
                break;
            }

            case 10: { // TradeQuote
                MelbeLioFragment ao = (MelbeLioFragment) target;
                if (ao.quoteWatcher != null && ao.quote != null) {
                    // The quote's ric is normalised with MarketCode.None and 2 before every check.
                    // Checks run in order: already present, invalid code, list full. So a symbol
                    // already in a full list reports that it exists, not that the list is full.
                    String s = AppHelper.normalizeCode(ao.quote.ric, MarketCode.None, 2);
                    if (ao.quoteWatcher.containsSymbol(s) ) DialogHelper.showQuoteExists(s);
                    else if (!AppHelper.isValidCode(s)) DialogHelper.showInvalidSymbol(s);
                    else if(ao.quoteWatcher.isFull())DialogHelper.showQuoteFullNotice();
                    else {
                        // Only a new, valid symbol with room left is added and the watchlist
                        // saved. The saved notice shows only when WorkspaceFragment.isHongKong is
                        // set.
                        ao.quoteWatcher.addSymbol(s);
                        ao.saveWatchlist(ao.quoteWatcher);
                        if (WorkspaceFragment.isHongKong) {
                            DialogHelper.showQuoteSaved(s);
                        }
                    }
                }
                break;
            }

            case 20: { // TicketConfirm
                TicketConfirmFragment confirm = (TicketConfirmFragment) target;
                TicketFragment tf = confirm.ticket;
                // Acts only while this confirm page is still the one its ticket points to; any
                // other confirm page does nothing.
                if (tf != null&& confirm == tf.confirmPage) {

                    // With OTP, the app is marked busy and the keyboard kept before the dialog shows.
                    // Without OTP, the order is submitted at once.
                    if (AppHelper.canUseFeature()) {
                        tf.appContext.setBusy(true);
                        tf.keepKeyboard = true;

                        // The OTP page is created once per ticket and reused, with the ticket as
                        // its listener and its authType forced to 3. Later clicks only reset its
                        // OTP.
                        if (tf.orderCallback == null
                                && tf.orderCallback == null) {
                            tf.orderCallback = new OtpFragment();
                            tf.orderCallback.listener = tf;
                            if (tf.orderCallback.authType != 3) {
                                tf.orderCallback.authType = 3;
                            }
                            tf.orderCallback.updateLoginButton();
                        }

                        OtpFragment ofrag = tf.orderCallback;
                        ofrag.resetOtp();

                        boolean isHorz = tf.appModel.deviceType == 3;
                        // On deviceType 3 the dialog takes 80% of screen width and 65% of height,
                        // so 1280 by 800 gives 1024 by 520; other devices get a fixed 600 by 430.
                        // The task with code 2 is posted to the ticket's activity before the OTP
                        // code is requested.
                        int w = isHorz? (int) (tf.appModel.screenWidth * 0.8): 600;
                        int h = isHorz? (int) (tf.appModel.screenHeight * 0.65): 430;
                        Runnable r2 = new TaskDispatcher(tf, w, h, 2);
                        AppHelper.runOnUiThread(r2, tf.activity);
                        tf.requestOtpCode();
                    }
                    else tf.submitOrder();

                }
                break;
            }

            case 16: { // Cancel Order
                CancelOrderFragment cancelOrder = (CancelOrderFragment) target;
                // Loading shows first and ends only on the branch where a required PIN is
                // missing.
                cancelOrder.setLoading(true);
                boolean emptyID = cancelOrder.isPinRequired();
                // The PIN counts as missing only when one is required and the field is null or
                // empty; TextUtils.isEmpty covers both cases.
                emptyID = emptyID && TextUtils.isEmpty(cancelOrder.pin);

                if (emptyID) {
                    cancelOrder.setLoading(false);
                }
                else {
                    // The PIN is stored on the session before the order book is told about the
                    // cancel.
                    cancelOrder.connectionModel.savedPin = cancelOrder.pin;

                    OrderBookFragment myFragment = cancelOrder.panelViews;
                    if (myFragment != null) {
                        // With an order book behind the page, the order book shows the order
                        // detail for the cancel. Otherwise the request is sent from here, and with
                        // no order at all nothing is sent.
                        myFragment.showOrderDetail(true, cancelOrder.order);
                    }
                    else if (cancelOrder.order != null) {
                        // Opened on its own (the phone ticket's order menu, no order book behind it): the page
                        // sends the G2 cancel itself, as the order book's tryOpenOrder does.
                        app.order.Order3 order = cancelOrder.order;
                        app.settings.MarketState state = cancelOrder.connectionModel;
                        app.action.BaseRequest request = new app.action.BaseRequest(order.clientId);
                        request.code = order.code;
                        request.sessionId = order.orderRefNum;
                        // The PIN argument is null for Hong Kong or when AppHelper.canUseFeature()
                        // is true, else it is the PIN just saved on the session. The trade PIN
                        // flag and the current broker come from the same session state.
                        cancelOrder.requestInfo(app.util.OrderRequests.cancelOrderRequest(order.clientId, order.code, order.market, state.tradePinSet,
                                state.currBrokerID, WorkspaceFragment.isHongKong || AppHelper.canUseFeature() ? null : state.savedPin), request);
                    }
                }

                // Runs on every path, including a missing PIN. The clicked view must be a
                // TextView, and it is greyed to #FF555555.
                TextView text = (TextView) view;
                text.setTextColor(Color.parseColor("#FF555555"));
                break;
            }

            case 17: { // OrderBook
                OrderBookFragment orderBook = (OrderBookFragment) target;
                // View mode 1 is set on every click, even with no orders selected. The
                // multi-cancel popover opens only when at least one order id is selected.
                orderBook.setViewMode(1);
                ArrayList selected = orderBook.selectedOrderIds;
                if (selected.size() > 0) {
                    orderBook.multiCancelFragment.onPopoverData(selected);
                    boolean isHorz = orderBook.appModel.deviceType == 3;
                    // The popover is 500 wide on deviceType 3 and 1050 otherwise, 650 high, with
                    // no anchor view.
                    orderBook.showPopoverAt(isHorz? 500:1050, 650, null, orderBook.multiCancelFragment, Gravity2.None);
                }
                break;
            }

            case 18: // OrderPanel
                OrderDetailsFragment.handleTabClick((OrderDetailsFragment) target, view);
                break;

            case 15: { // OrderData
                HistOrderbookFragment frag = (HistOrderbookFragment) target;
                frag.showBsTypeMenu(view);
                break;
            }

            case 13: { // AccountID: the bank account list of the cash transfer panel (as ActionClickListener 13)
                CashTransferFormFragment ac = (CashTransferFormFragment) target;
                // Opens only with more than one account. Height is 40 per account plus 13, so 3
                // accounts give 133, and the width is fixed at 105 for both the dialog and the
                // panel.
                if (ac.accountSelector != null && ac.popupDialog != null && ac.accountList.size() > 1){
                    ArrayList items = ac.accountList;
                    int h = items.size() * 40;
                    h +=5;
                    h +=8;
                    ac.popupDialog.setSize(105, h);
                    ac.accountSelector.setPanelSizes(105, h);
                    ac.accountSelector.setItems(items);
                    ac.accountSelector.setSelectedItem(ac.selectedAccount);
                    ac.popupDialog.show();
                }
                break;
            }
            case 14: { // CashTransfer
                CashTransferFragment ctFrag = (CashTransferFragment) target;
                ConfirmViews grid2 = ctFrag.views;
                if (grid2.actionImageButton != null) {
                    // The bank account panel is dismissed before the slide animation starts.
                    if (ctFrag.bankAccountFragment != null) ctFrag.bankAccountFragment.postDismiss();
                    // Same toggle as the portfolio drawer: the clicked view's Boolean tag gives
                    // the current state, the size animates between 0 and the converted 530 over
                    // 100 ms, and the new state is stored on actionImageButton's tag.
                    boolean visible = !((Boolean)view.getTag());
                    int H = AppHelper.getResourceValue(530);
                    final int from = (visible? 0:H);
                    final int to = (!visible? 0:H);
                    final int drawId = (visible? DrawableRes.DRAW_BTN_EXPAND_RIGHT:DrawableRes.DRAW_BTN_EXPAND_LEFT);

                    ValueAnimator va = ValueAnimator.ofInt(from, to);
                    va.addUpdateListener(new LayoutSizeUpdater(ctFrag,1));
                    va.addListener(new AnimEndListener(ctFrag, drawId, 1));
                    va.setDuration(100);
                    va.start();
                    grid2.actionImageButton.setTag(visible);
                }
                break;
            }
            case 19: { // StkTransfer
                StockTransferFormFragment stsFrag = (StockTransferFormFragment) target;
                if (stsFrag.typeView != null && stsFrag.typeDialog != null && stsFrag.availableTypes.size() > 0){
                    // The quantity edit style is switched off before the type list opens.
                    stsFrag.applyQtyEditStyle(false);
                    ArrayList items = stsFrag.availableTypes;
                    // Width starts at Integer.MIN_VALUE, so without layoutExtra it falls back to
                    // 450. Otherwise the pixel width is divided by pixels per dip: 900 px at 2 px
                    // per dip gives 450, and an unmeasured width of 0 also gives 450.
                    int w = Integer.MIN_VALUE;
                    View df = stsFrag.views.layoutExtra;
                    if (df != null) w = df.getWidth();
                    DisplayMetrics metrics = stsFrag.appModel.displayMetrics;
                    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
                    w = w > 0? (int)(w / px):450;

                    // Height is 35 per type plus 10, so 3 types give 115.
                    int h = items.size() * 35;
                    h +=5;
                    h +=5;
                    stsFrag.typeView.setItems(items);
                    stsFrag.typeView.setSelectedItem(stsFrag.selectedType);
                    stsFrag.typeDialog.setSize(w, h);
                    stsFrag.typeDialog.show();
                }
                break;
            }

            default: { // Ticket
                TicketFragment ticket = (TicketFragment) target;
                // Every kind without its own case lands here. The target must be a TicketFragment,
                // and the action with code 2 is posted to the UI thread.
                Runnable r = new UiActionRunnable(ticket, 2);
                AppHelper.runOnUiThread(r);
                break;
            }
        }
    }

    /**
     * Pairs a target with the kind that decides how it is cast and handled. Nothing is checked
     * here, so a mismatch shows only on click.
     */
    public ClickDispatcher(DataObserver t, int kind) {
        this.kind = kind;
        target = t;
    }

}
