/*
 * Routes a view click to one of many screen actions. The action is chosen by an integer kind fixed
 * at construction, and target holds the object it works on. onClick casts target to the type its
 * kind expects, so a kind paired with the wrong target throws ClassCastException at click time. A
 * kind with no case, including 0, 1 and anything above 28, falls to default and treats target as a
 * QuoteVNFragment. Most cases call one method on the target or its listener. Kinds 5, 8, 17, 24
 * and 28 hold their own logic, and kind 16 goes through selectItem, which turns a tagged day cell
 * into a date for the calendar's listener.
 */
package app.resources;

import android.content.ComponentName;
import android.text.TextUtils;
import android.view.View;


import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;

import app.util.AppHelper;
import app.trade.FeatureConfig;
import app.res.IdRes;
import app.res.BaseApplication;
import app.res.RootActivity;
import app.util2.DataUtils;
import app.ui4.CalendarView;
import app.ui4.DateSelectListener;
import app.ui4.EntryListener;
import app.ui4.WebPageView;
import app.profile.LanguageSettingsFragment;
import app.profile.ThemeFragment;
import app.profile.UserProfileRowHolder;
import app.symbolsearch.SymbolSearchFragment;
import app.priralor.PriraLorDetailFragment;
import app.ui5.WorkspaceFragment;
import app.ui5.BottomAreaFragment;
import app.ui5.MenuAction;
import app.ui5.MenuActionListener;
import app.velnotor.VelnoTorFragment;
import app.news.NewsFragment;
import app.news.ViewRefreshTask;
import app.news2.NewsHeadlineFragment;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.MarketCode;
import app.portfolio.PortfolioDerivativesFragment;
import app.ticket.TicketDerivativesFragment;
import app.ticket.DerivativesTicketFragment;
import app.ui.pairdata.ClickableRowUpdater;
import app.ui.pairdata.PairDataView;
import app.ui.pairdata.UpdateCallback;
import app.trade.quote.QuoteHKFragment;
import app.ui.QuoteVNFragment;
import app.chart3.OrderQueueListener;
import app.table.TextAreaFragment;
import app.chart4.ChartFragment;
import app.fundamental.FundamentalFragment;
import app.config2.DialogHelper;
import app.auth.EquityLoginFragment;
import app.auth.ForgotPwdFragment;
import app.auth.OtpFragment;
import app.popover.Gravity2;
import app.lang.Language;
import app.localization.LocalizedStrings;
import watchlist.WatchlistFragment;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the case in onClick; values outside 2 to 28 run the default branch.
     */
    public final int kind;
    /**
     * Object the chosen case acts on; its required type depends on kind and is checked only by the
     * cast when a click arrives.
     */
    public final Object target;
    public ClickDispatcher(int row, Object handler) {
        kind = row;
        target = handler;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 2:
                ((TextAreaFragment) target).attachListener();
                break;
            case 3:
                PriraLorDetailFragment gmFrag = (PriraLorDetailFragment) target;
                // Page and filter are reset before reload, so reload starts from the first page
                // with no filter; the shell then shows the page it came from (the grey-market list).
                gmFrag.currentPage = 0; gmFrag.reload();
                gmFrag.attachListener();
                break;
            case 4:
                ((NewsHeadlineFragment) target).dispatchRequest(ModuleId.News, null);
                break;
            case 5:
                // Remove all selected symbols from the quote list
                WatchlistFragment fragment = (WatchlistFragment) target;
                // Without a quote list nothing is removed, the selection is kept and the table is
                // not refreshed.
                if (fragment.quoteList == null) break;
                // Locking selectedSymbols keeps other code that locks the same set from changing
                // it between the removal loop and the clear.
                synchronized (fragment.selectedSymbols) {
                    if (fragment.selectedSymbols.size() > 0) {
                        for (String symbol : fragment.selectedSymbols) {
                            fragment.quoteList.removeSymbol(symbol, true);
                        }
                    }
                    // The clear runs even when the set was already empty, so each click leaves no
                    // selection behind.
                    fragment.selectedSymbols.clear();
                }
                TCTableBaseView table = fragment.views.baseView;
                // Posting an adapter update lets the table redraw without the removed rows; this
                // is skipped when there is no base view.
                if (table != null) table.postAdapterUpdate();
                break;
            case 6:
                ((EquityLoginFragment) target).onForgotPasswordClicked(v);
                break;
            case 7:
                ((ForgotPwdFragment) target).attachListener();
                break;
            case 8:
                OtpFragment otp = (OtpFragment) target;
                BaseApplication baseContext = otp.appContext;
                // Without an application context there is nothing to open a link with, so the
                // click is ignored.
                if (baseContext == null) break;
                String connCode = otp.connectionModel.otpMethod;
                // A null method becomes an empty string, and upper-casing makes the test ignore
                // case, so "z" and "Z" both open the first scheme while anything else, null
                // included, opens the second.
                connCode = connCode != null ? connCode.toUpperCase() : "";
                baseContext.openUrl(connCode.equals("Z") ? "exampleauth://" : "examplenotice://");
                break;
            case 9:
                SymbolSearchFragment symFragment = (SymbolSearchFragment) target;
                TCUCNumPadView keypad = symFragment.numPad;
                // The pad is optional; when present it is given the current keyword and then
                // refreshed.
                if (keypad != null) {
                    keypad.setInputText(symFragment.keyword);
                    symFragment.numPad.refreshContent();
                }
                break;
            case 10:
                LanguageSettingsFragment langFragment = (LanguageSettingsFragment) target;
                MenuActionListener menuListener = langFragment.menuListener;
                // Back is sent only when a menu listener is attached; otherwise the click does
                // nothing.
                if (menuListener != null) {
                    menuListener.onMenuAction(MenuAction.Back);
                }
                break;
            case 11:
                ThemeFragment themeFragment = (ThemeFragment) target;
                menuListener = themeFragment.menuListener;
                if (menuListener != null) menuListener.onMenuAction(MenuAction.Back);
                break;
            case 12:
                ((UserProfileRowHolder) target).notifyRefresh();
                break;
            case 13:
                PortfolioDerivativesFragment derivFolioFragment = (PortfolioDerivativesFragment) target;
                // appContext is dereferenced directly, so it must be set before this kind fires;
                // only rootActivity may be null here.
                RootBaseActivity rootActivity = derivFolioFragment.appContext.rootActivity;
                if (rootActivity != null) {
                    rootActivity.setDrawerContent(derivFolioFragment.viewHolder.drawerLayout, true);
                }
                break;
            case 14:
                TicketDerivativesFragment derivTktFragment = (TicketDerivativesFragment) target;
                // An order is sent only when a position is loaded; the price argument is 0.0 and
                // the last argument is Short.MIN_VALUE, -32768.
                if (derivTktFragment.position != null) {
                    derivTktFragment.sendOrder(true, 0.0, derivTktFragment.quantity, (short) -32768);
                }
                break;
            case 15:
                ((DerivativesTicketFragment) target).setPage(1, false);
                break;
            case 16:
                selectItem(v);
                break;
            case 17:
                int btnId = v.getId();
                String code = v.getTag() != null ? v.getTag().toString() : "";
                QtyPadView keypadView = (QtyPadView) target;
                // The input holds at most 12 characters and ccount is the room left, so with 10
                // digits typed ccount is 2.
                int len = keypadView.input.length();
                int ccount = 12 - len;
                // lval is the value before this key; the zero rules below use it so that zeros are
                // appended only after a nonzero value.
                long lval = DataUtils.toLong(keypadView.input);

                if (btnId == IdRes.keypad_btn_back) {
                    // Back drops the last character and does nothing on empty input.
                    if (len > 0) {
                        keypadView.input = keypadView.input.substring(0, len - 1);
                    }
                } else if (btnId == IdRes.keypad_btn_zero) {
                    // The triple-zero key needs at least three free slots: with 9 digits ccount is
                    // 3 and 3 - 2 > 0 passes, while with 10 digits ccount is 2 and the key is
                    // ignored.
                    if (ccount - 2 > 0 && lval > 0) {
                        QtyPadView.appendDigit(keypadView, "000");
                    }
                } else if (btnId == IdRes.keypad_btn0) {
                    // A single zero needs a free slot, non-empty input and a positive value, so
                    // input that is empty or parses to 0 gets no leading zero.
                    if (ccount > 0 && len > 0 && lval > 0) QtyPadView.appendDigit(keypadView, code);
                } else {
                    // Any other key appends its tag text when a slot is free; a button without a
                    // tag passes an empty string.
                    if (ccount > 0) QtyPadView.appendDigit(keypadView, code);
                }

                long l = DataUtils.toLong(keypadView.input);
                l = DataUtils.toLong(keypadView.input);
                // A parsed value of 0 or less is reported as an empty name, so a cleared pad
                // reports "" rather than "0".
                String name = l > 0 ? Long.toString(l) : "";
                WorkspaceFragment owner = keypadView.workspace;
                // The workspace must implement EntryListener for the cast to succeed; with no
                // workspace the new value is not reported.
                if (owner != null) {
                    ((EntryListener) owner).onNameChanged(name);
                }
                break;

            case 18:
                StockPadView.onPadButtonClick((StockPadView) target, v);
                break;
            case 19:
                final ClickableRowUpdater ru = (ClickableRowUpdater) target;
                PairDataView host = ru.host;
                Object rowTag = ru.view.getTag();
                // A change is reported only for rows tagged with an OrderField other than None,
                // and only when the host has a linked view, which must implement UpdateCallback.
                if (rowTag instanceof OrderField) {
                    OrderField field = (OrderField) rowTag;
                    if (field != OrderField.None) {
                        PairDataView parent = host.linkedView;
                        if (parent != null) ((UpdateCallback) parent).onItemChanged(field);
                    }
                }
                break;
            case 20:
                final UCOrderQueueView qView = (UCOrderQueueView) target;
                // The clicked view's Integer tag is passed as the row index; a null view or a view
                // without an Integer tag is ignored.
                if (v != null && v.getTag() instanceof Integer) {
                    int row = (Integer) v.getTag();
                    OrderQueueListener queueListener = qView.listener;
                    if (queueListener != null) queueListener.onOrderQueueUpdated(qView, row);
                }
                break;
            case 21:
                final RootActivity mainScreen = ((BottomAreaFragment) target).mainScreen;
                if (mainScreen != null) mainScreen.dismissPopups();
                break;
            case 22:
                final TableBaseView tv = (TableBaseView) target;
                ((CustListView) tv.views.a).post(new NotifyAdapterTask(21, this));
                break;
            case 23:
                ChartFragment.onRangeClicked((ChartFragment) target, v);
                break;
            case 24:
                FundamentalFragment fFragment = (FundamentalFragment) target;
                Language objLang = fFragment.appModel.language;
                LocalizedStrings objStr = fFragment.currentItem.extras;
                // The address comes from the item's localized texts in the app's current language;
                // with no texts it is empty and nothing opens.
                String url = objStr.hasTexts() ? objStr.getText(objLang) : "";
                if (!TextUtils.isEmpty(url) && fFragment.activity != null) {
                    // Each click builds a new web view and keeps it in pageHelper, then shows it
                    // in an 840 by 560 popover anchored to the clicked view with Gravity2.Down.
                    fFragment.pageHelper = new WebPageView(fFragment.activity);
                    fFragment.pageHelper.loadUrl(url);
                    fFragment.showPopoverInGroup(840, 560, fFragment.pageHelper, v, Gravity2.Down);
                }
                break;
            case 25:
                VelnoTorFragment tFragment = (VelnoTorFragment) target;
                // The delay labelling is set before the pair list is refreshed and the current
                // pair selected, so the picker opens in a consistent state.
                tFragment.views.selector.pairMode = !FeatureConfig.isPackEligible();
                tFragment.refreshPairList();
                tFragment.views.selector.selectedRight = tFragment.currentPair;
                tFragment.views.anchoredDialog.show();
                break;
            case 26:
                NewsFragment newsFragment = (NewsFragment) target;
                newsFragment.searchSymbol("");
                // The refresh task is built with 0 and run on the UI thread through the fragment's
                // activity, after searchSymbol has been called with an empty string.
                AppHelper.runOnUiThread(new ViewRefreshTask(newsFragment, 0), newsFragment.activity);
                break;
            case 27:
                // no action for this kind
                break;
            case 28:
                QuoteHKFragment quoteFragment = (QuoteHKFragment) target;
                // Nothing happens until both the subscription list and a quote are loaded.
                if (quoteFragment.symbolListSubscription != null && quoteFragment.quote != null) {
                    // The ric is normalized with MarketCode.None and 2 first, so the same form is
                    // checked, added, saved and shown in each dialog.
                    String currentSymbol = AppHelper.normalizeCode(quoteFragment.quote.ric,
                            MarketCode.None, 2);
                    // Checks run in order: already present, not a normal stock, list full; only a
                    // symbol that passes all three is added, saved and confirmed.
                    if (quoteFragment.symbolListSubscription.containsSymbol(currentSymbol)) {
                        DialogHelper.showQuoteExists(currentSymbol);
                    } else if (!AppHelper.isNormalStock(currentSymbol)) {
                        DialogHelper.showInvalidSymbol(currentSymbol);
                    } else if (quoteFragment.symbolListSubscription.isFull()) {
                        DialogHelper.showQuoteFullNotice();
                    } else {
                        quoteFragment.symbolListSubscription.addSymbol(currentSymbol);
                        quoteFragment.saveWatchlist(quoteFragment.symbolListSubscription);
                        DialogHelper.showQuoteSaved(currentSymbol);
                    }
                }
                break;
            default:
                QuoteVNFragment qFragment = (QuoteVNFragment) target;
                // layoutState is set to 5 before updateLayoutMode runs, so that call sees the new
                // state.
                qFragment.layoutState = 5;
                qFragment.updateLayoutMode();
                break;
        }
    }

    /**
     * Tags are 1-based, so a tag of 1 maps to dayCells index 0; tags that are not Integers and
     * indexes outside the list are ignored.
     */
    private void selectItem(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        int i = (int) tag;
        --i;
        CalendarView calendar = (CalendarView) target;
        // The bounds check and the get sit inside one lock, so other code that locks dayCells
        // cannot change it between them.
        synchronized (calendar.dayCells) {
            if (i >= 0 && i < calendar.dayCells.size()) {
                Date date = android.support.v4.media.CompatUtils.epochDate();
                android.support.v4.media.CompatUtils.setDateEndOfDay(date, (Date) calendar.dayCells.get(i), false);
                if (calendar.dateListener != null) {
                    // offset is the negated selectionMode, so a selectionMode of 3 passes -3 to
                    // addHours with the date before the listener receives it.
                    int offset = -calendar.selectionMode;
                    android.support.v4.media.CompatUtils.addHours(offset, date);
                    ((DateSelectListener) calendar.dateListener).onDateSelected(calendar, date);
                }
            }
        }
    }
}
