/*
 * Shared click handler for many screens. actionId picks a branch, and each branch casts the stored
 * observer to the one screen or row type that branch expects. A listener built with an id and an
 * observer of another type therefore fails with ClassCastException on click. Branches open
 * popovers or external URLs, submit forms, forward a row button to its table adapter, run a
 * ValueAnimator for a panel or change a screen's mode. Ids outside 0 to 12 fall to the default
 * branch.
 */
package app.login;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.Locale;

import app.base.DataObserver;

import app.milavan.MilaVanFragment;
import app.milavan.MilaVanPanel;
import app.milavan.WidthAnimatorEndListener;
import app.milavan.WidthAnimatorListener;

import app.changepassword.OtpFragment;

import app.config2.UrlBuilder;

import app.model2.OrderField;

import app.order.confirm.TicketFragment;
import app.order.ui.OrderBookFragment;
import app.order.ui.OrderItemView;
import app.order.view.HistOrderbookFragment;
import app.order.view2.OrderDetailsFragment;

import app.res.BaseApplication;
import app.res.ColorRes2;

import app.settings.AppSettings;

import app.stocktable.StockRowView;

import app.table2.AbstractTableAdapter;
import app.table2.CellGrid;

import app.trade.view.TransactionRowBinder;

import app.transactions.TransactionsFragment;

import melbelio.MelbeLioFragment;

import app.util.AppHelper;

public final class NavigationClickListener implements View.OnClickListener {
    public final int actionId;
    /**
     * Receiver of every click, cast in onClick to the type that actionId implies.
     */
    public final DataObserver observer;

    public NavigationClickListener(DataObserver dataObserver, int i) {
        this.actionId = i;
        this.observer = dataObserver;
    }

    @Override
    public final void onClick(View v) {
        String bundleType;
        int i = this.actionId;
        DataObserver dataObserver = this.observer;
        switch (i) {
            case 0:
                LoginFragment loginFragment = (LoginFragment) dataObserver;
                int i2 = LoginFragment.DEFAULT_POS;
                // Builds the logon-info URL from the http scheme, cacheManager.host, a fixed path,
                // a lang parameter and a bundleType parameter. With an empty host nothing is
                // appended, so showPopover gets an empty string.
                StringBuilder stringBuilder = new StringBuilder();
                String host = loginFragment.cacheManager.host;
                if (!TextUtils.isEmpty(host)) {
                    Locale locale = Locale.US;
                    stringBuilder.append(String.format(locale, "%s://%s/%s?", new Object[]{"http", host, "iphone/LogonInfo.asp"}));
                    Object[] objArr = new Object[1];
                    AppSettings appSettings = UrlBuilder.session;
                    int i3 = appSettings.language.ordinal();
                    // Language ordinal 1 maps to 1, ordinal 2 maps to 2, and every other ordinal
                    // maps to 0; for example, ordinal 3 gives lang=0.
                    objArr[0] = Integer.valueOf(i3 != 1 ? i3 != 2 ? 0 : 2 : 1);
                    stringBuilder.append(String.format(locale, "lang=%d", objArr));
                    Object[] objArr2 = new Object[1];
                    String str = appSettings.packageName;
                    bundleType = null;
                    // Maps a fixed set of package names to a bundle type digit; an empty or
                    // unlisted package name leaves bundleType null.
                    if (!TextUtils.isEmpty(str)) {
                        switch (str) {
                            case "AFETradePro":
                                bundleType = "5";
                                break;
                            case "HKSMN":
                                bundleType = "1";
                                break;
                            case "HKSMNPro":
                                bundleType = "3";
                                break;
                            case "AFEBasic":
                                bundleType = "0";
                                break;
                            case "AFETrade":
                                bundleType = "4";
                                break;
                            case "AFEInfoPro":
                                bundleType = "2";
                                break;
                            default:
                                break;
                        }
                    }
                    Locale locale2 = Locale.US;
                    String str2 = "&bundleType=%s";
                    // A null bundleType becomes empty. With ordinal 2 and an unlisted package, the
                    // query therefore ends with lang=2&bundleType= and no value.
                    if (bundleType == null) {
                        bundleType = "";
                    }
                    objArr2[0] = bundleType;
                    stringBuilder.append(String.format(locale2, str2, objArr2));
                }
                loginFragment.showPopover(stringBuilder.toString(), v);
                break;
            // Submits LoginFormFragment the same way LoginClickListener with 1 submits
            // LoginFragment.
            case 1:
                ((LoginFormFragment) dataObserver).onLastFieldDone(v);
                break;
            case 2:
                TradeLoginFragment tradeLoginFragment = (TradeLoginFragment) dataObserver;
                int i4 = TradeLoginFragment.NO_MODE;
                // Opens the popover at cacheManager.buildLogonUrl, anchored to the clicked view.
                tradeLoginFragment.showPopover(tradeLoginFragment.cacheManager.buildLogonUrl(), v);
                break;
            case 3:
                OtpFragment otpFragment = (OtpFragment) dataObserver;
                int i5 = OtpFragment.INITIAL_STATE;
                BaseApplication baseApplication = otpFragment.appContext;
                if (baseApplication != null) {
                    String str3 = otpFragment.connectionModel.otpMethod;
                    // A null OTP method counts as empty. Only method z, in either case, opens the
                    // otpapp scheme; any other method opens the notifyapp scheme. Nothing opens
                    // without appContext.
                    if (str3 != null) {
                        bundleType = str3.toUpperCase();
                    } else {
                        bundleType = "";
                    }
                    baseApplication.openUrl(bundleType.equals("Z") ? "otpapp://" : "notifyapp://");
                    break;
                }
                break;
            case 4:
                MelbeLioFragment.onBidAskPanelClick((MelbeLioFragment) dataObserver, v);
                break;
            case 5:
                StockRowView stockRowView = (StockRowView) dataObserver;
                // A click is forwarded only when the view is a Button and the row has both a quote
                // and a listener. It goes out as a BtnBuy selection at the row's selected cell,
                // with Integer.MIN_VALUE as the last argument; anything else is ignored.
                if (v instanceof Button) {
                    if (stockRowView.quote != null) {
                        AbstractTableAdapter abstractTableAdapter = stockRowView.listener;
                        if (abstractTableAdapter != null) {
                            abstractTableAdapter.notifyCellSelected(v, stockRowView.selectedRow, stockRowView.selectedCol, OrderField.BtnBuy, Integer.MIN_VALUE);
                            break;
                        }
                    }
                }
                break;
            case 6:
                MilaVanFragment milaVanPanel = (MilaVanFragment) dataObserver; // the cash balance page
                int i6 = MilaVanFragment.DEFAULT_VALUE;
                // The clicked view's tag must be a non-null Boolean. bGone is its negation and
                // becomes the new state.
                boolean bGone = ((Boolean) v.getTag()) ^ true ;
                int resourceValue = AppHelper.getResourceValue(520);
                // When bGone is true the width animates from 0 to the resource value and the
                // expand-right drawable goes to the end listener. Otherwise the width runs from
                // that value down to 0 and expand-left goes to the end listener.
                int i7 = bGone ? 0 : resourceValue;
                if (!bGone) {
                    resourceValue = 0;
                }
                int i8 = bGone ? ColorRes2.DRAW_BTN_EXPAND_RIGHT : ColorRes2.DRAW_BTN_EXPAND_LEFT;
                ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{i7, resourceValue});
                ofInt.addUpdateListener(new WidthAnimatorListener(milaVanPanel));
                ofInt.addListener(new WidthAnimatorEndListener(milaVanPanel, i8));
                ofInt.setDuration(100);
                ofInt.start();
                // The new state is stored in the tag of the panel's customIconButton. The next
                // click reads the tag of the clicked view, so the toggle alternates only when that
                // view is this button.
                milaVanPanel.views.customIconButton.setTag(Boolean.valueOf(bGone)); // the bar's toggle button
                break;
            case 7:
                HistOrderbookFragment histOrderbookFragment = (HistOrderbookFragment) dataObserver;
                CellGrid cellGrid = HistOrderbookFragment.wideGrid;
                histOrderbookFragment.showStatusMenu(v);
                break;
            case 8:
                OrderItemView orderItemView = (OrderItemView) dataObserver;
                // Same forwarding as case 5, but only for an ImageButton on a row that has an
                // order, and reported as BtnDetail.
                if (v instanceof ImageButton) {
                    if (orderItemView.order != null) {
                        AbstractTableAdapter abstractTableAdapter2 = orderItemView.listener;
                        if (abstractTableAdapter2 != null) {
                            abstractTableAdapter2.notifyCellSelected(v, orderItemView.selectedRow, orderItemView.selectedCol, OrderField.BtnDetail, Integer.MIN_VALUE);
                            break;
                        }
                    }
                }
                break;
            case 9:
                OrderBookFragment orderBookFragment = (OrderBookFragment) dataObserver;
                CellGrid cellGrid2 = OrderBookFragment.sNormalConfig;
                orderBookFragment.setViewMode(1);
                break;
            case 10:
                OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) dataObserver;
                int i9 = OrderDetailsFragment.DEFAULT_MODE;
                orderDetailsFragment.refreshData();
                break;
            case 11:
                TransactionRowBinder transactionRowBinder = (TransactionRowBinder) dataObserver;
                // Forwards a BtnCancel selection for the row's cell only when the row has both a
                // transaction and a listener. Unlike cases 5 and 8, the view type is not checked.
                if (transactionRowBinder.transaction != null) {
                    AbstractTableAdapter abstractTableAdapter3 = transactionRowBinder.listener;
                    if (abstractTableAdapter3 != null) {
                        abstractTableAdapter3.notifyCellSelected(v, transactionRowBinder.selectedRow, transactionRowBinder.selectedCol, OrderField.BtnCancel, Integer.MIN_VALUE);
                        break;
                    }
                }
                break;
            case 12:
                TicketFragment.onBidAskClick((TicketFragment) dataObserver, v);
                break;
            // Covers id 13 and any id outside 0 to 12. It re-enables the transactions listener
            // only while the fragment is not loading, so a click during a load does nothing.
            default:
                TransactionsFragment transactionsFragment = (TransactionsFragment) dataObserver;
                CellGrid cellGrid3 = TransactionsFragment.transactionsData;
                if (!transactionsFragment.isLoading) {
                    transactionsFragment.setListenerEnabled(true);
                    break;
                }
                break;
        }
    }
}
