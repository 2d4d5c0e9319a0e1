package app.resources;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.action.BaseRecord;
import app.chart4.ChartFragment;
import app.listing.WatchlistFragment;
import app.nortarex.InfobarFragment;
import app.velnotor.VelnoTorFragment;
import app.portfolio.PortfolioDerivativesFragment;
import app.ticket.DerivativesTicketFragment;
import app.ui5.WorkspaceFragment;
import app.table.TableCellView;
import app.widget.PageViewPager;
import pelvavio.PelvaVioFragment;
import app.equity.us.EquityUsFragment;
import app.equity.view.StockOptionsFragment;
import app.equity.view.MainFragment;
import app.model2.ModuleId;
import app.model2.PageId;
import app.model2.PageMode;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import app.auth.EquityLoginFragment;
import app.auth.ForgotPwdFragment;
import app.base.AnchoredDialog;
import app.config2.DialogHelper;
import app.config2.UrlBuilder;
import app.futures.RowView;
import app.login.LoginFragment;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.orders.EquityTradeHistoryFragment;
import app.res.IdRes;
import app.res.RootActivity;
import app.select.TLogFragment;
import app.ui4.EntryListener;
import app.ui4.IndexListener;
import app.ui4.NumPadListener;
import app.ui5.BottomAreaFragment;
import app.util.AppHelper;
import app.util2.DataUtils;

/**
 * Click listener whose kind picks what the click does:
 * 1  the home screen's search bar opens the equity stock search (as EquityCompFragment's search);
 * 2  the derivatives screen's menu button opens the root menu at the button.
 * 23 a chart range label picks its period (ChartFragment.onRangeClicked, as ClickDispatcher 23);
 * 4  the US equity ranking's category box opens its category popover (anchored to the box);
 * 18 the stock pad's go-HK key sends the code with its tagged market (StockPadView.onPadButtonClick,
 *    as the other go keys);
 * 25 the info bar's options button opens its options (InfobarFragment.showOptions);
 * 28 the full watchlist's check-all button (btn_CheckAll) ticks every shown row, or clears them all.
 * The other kinds are written with the callers that set them.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                BaseRecord record = new BaseRecord();
                record.exchange = PageId.StockSearch;
                record.category = PageMode.Equity;
                ((MainFragment) target).dispatchToActivity(ModuleId.StockSearch, record);
                break;
            }
            case 2: {
                StockOptionsFragment fragment = (StockOptionsFragment) target;
                RootBaseActivity root = fragment.activity;
                if (root != null) root.setDrawerContent((RelativeLayout) fragment.views.drawerLayout, true);
                break;
            }
            case 4: {
                EquityUsFragment fragment = (EquityUsFragment) target;
                if (fragment.viewDelegate.popover != null) fragment.viewDelegate.popover.show();
                break;
            }
            case 18:
                StockPadView.onPadButtonClick((StockPadView) target, v);
                break;
            case 23:
                // The chart's range labels (1M/2M/3M...) carry their PeriodType as tag.
                ChartFragment.onRangeClicked((ChartFragment) target, v);
                break;
            case 25:
                // The info bar's header (compact mode) and options button (regular mode) open its options.
                InfobarFragment.showOptions((InfobarFragment) target, v);
                break;
            case 28: {
                // The full watchlist's check-all button: with every row ticked it clears the ticks,
                // otherwise it ticks every shown row (as a row's own check toggles one).
                WatchlistFragment page = (WatchlistFragment) target;
                boolean all = page.selectedCodes.size() == page.displayCodes.size();
                page.selectedCodes.clear();
                if (!all) page.selectedCodes.addAll(page.displayCodes);
                if (page.tableAdapter != null) {
                    page.tableAdapter.setFilteredItems(page.selectedCodes);
                    page.tableAdapter.notifyDataSetChanged();
                }
                page.updateSelectionHeader();
                break;
            }
            case 22:
                // The broker page's back button leaves a broker's web page for the broker list.
                ((PelvaVioFragment) target).showBrokerList();
                break;
            case 24:
                // The linked-warrants price area expands or collapses its drawer panel.
                VelnoTorFragment.toggleDrawer((VelnoTorFragment) target, v);
                break;
            case 3:
                // The chart page's back button: its quote page closes it and takes the chart back.
                ((WorkspaceFragment) target).attachListener();
                break;
            case 6:
                // The news-headline page's back button closes the page.
                ((WorkspaceFragment) target).postDismiss();
                break;
            case 9:
            case 10:
            case 13:
            case 14:
                // A symbol-search, select, order-book or position row reports the tap to its table.
                ((TableCellView) target).notifyRefresh();
                break;
            case 11: {
                // The derivatives portfolio's position button shows the pager's first page (its
                // order-book button shows the second, base.ActionClickListener 15).
                PageViewPager pager = ((PortfolioDerivativesFragment) target).viewHolder.pager;
                if (pager != null) pager.setCurrentItem(0);
                break;
            }
            case 12: {
                // The derivatives ticket's position button: first page (order book: ActionClickListener 16).
                PageViewPager pager = ((DerivativesTicketFragment) target).rowViews.presenter;
                if (pager != null) pager.setCurrentItem(0);
                break;
            }
            case 5:
                // A futures row's price button opens an order ticket at the price, as the watchlist row's
                // price button (click.ClickListener 2).
                ((RowView) target).onClick(v, OrderField.Nominal);
                break;
            case 7: {
                // The equity login's contact button shows the config's contact page (buildCachedChartUrl,
                // the contact link) in the login's browser overlay, as its forgot-password button does.
                EquityLoginFragment page = (EquityLoginFragment) target;
                if (page.biometricController != null) {
                    page.biometricController.onPopoverData(page.cacheManager.buildCachedChartUrl());
                    page.openOverlay(page.biometricController);
                }
                break;
            }
            case 8: {
                // The forgot-password confirm button: empty fields are flagged, else the reset request goes
                // out as the change-password flow's forgot page sends it (onPriceUpdated ends the loading).
                ForgotPwdFragment page = (ForgotPwdFragment) target;
                page.hideKeyboard(WorkspaceFragment.focusedEditText);
                page.refreshFieldStates(true);
                String url = TextUtils.isEmpty(page.loginId) || TextUtils.isEmpty(page.email) || TextUtils.isEmpty(page.hkId) ? null
                        : UrlBuilder.getInstance().buildAccountUrl(page.loginId, page.hkId, page.email);
                if (!TextUtils.isEmpty(url)) {
                    page.setLoading(true);
                    BaseRecord action = new BaseRecord();
                    action.symbol = url;
                    action.priority = 0x25;
                    page.sendRequestForSymbol(url, action);
                }
                break;
            }
            case 15: {
                // The trade history's select-menu box opens its filter panel (the dialog anchored to it).
                AnchoredDialog dialog = (AnchoredDialog) ((EquityTradeHistoryFragment) target).views.eventCallback;
                if (dialog != null) dialog.show();
                break;
            }
            case 16: {
                // The number pad's cancel key closes the pad, handing back the value it was opened with.
                NumPadView pad = (NumPadView) target;
                if (pad.listener != null) ((NumPadListener) pad.listener).onPadAction(pad, pad.secondaryBuffer.toString());
                break;
            }
            case 17: {
                // The quantity pad's confirm key commits the typed quantity; its cancel key cancels the entry.
                QtyPadView pad = (QtyPadView) target;
                EntryListener owner = (EntryListener) pad.workspace;
                if (owner != null) {
                    if (v.getId() == IdRes.btn_Cancel) owner.onCancel();
                    else owner.onTimeChanged(DataUtils.toLong(pad.input));
                }
                break;
            }
            case 19: {
                // A lot button (tag = its index in the pad's values) picks that count: the ticket's onIndexChanged sets the quantity from it.
                UCFlexiblePadView pad = (UCFlexiblePadView) target;
                int index = ((Integer) v.getTag()).intValue();
                if (pad.workspace != null && index < pad.values.size()) {
                    ((IndexListener) pad.workspace).onIndexChanged(((Integer) pad.values.get(index)).intValue());
                }
                break;
            }
            case 20: {
                // The bottom bar's settings button opens the root's settings.
                RootActivity root = ((BottomAreaFragment) target).mainScreen;
                if (root != null) root.openSetting(v);
                break;
            }
            case 27: {
                // The trade log's add-to-my-quote button adds the shown stock to the quote list, with the
                // checks and notices of the HK quote page's button (ClickDispatcher 28).
                TLogFragment page = (TLogFragment) target;
                if (page.symbolListRef != null && page.quote != null) {
                    String code = AppHelper.normalizeCode(page.quote.ric, MarketCode.None, 2);
                    if (page.symbolListRef.containsSymbol(code)) DialogHelper.showQuoteExists(code);
                    else if (!AppHelper.isNormalStock(code)) DialogHelper.showInvalidSymbol(code);
                    else if (page.symbolListRef.isFull()) DialogHelper.showQuoteFullNotice();
                    else {
                        page.symbolListRef.addSymbol(code);
                        page.saveWatchlist(page.symbolListRef);
                        DialogHelper.showQuoteSaved(code);
                    }
                }
                break;
            }
            case 29: {
                // The login's disclaimer button shows the config's disclaimer page (buildCachedNewsUrl) in
                // its popover, as its other link buttons do.
                LoginFragment login = (LoginFragment) target;
                login.showPopover(login.cacheManager.buildCachedNewsUrl(), v);
                break;
            }
            default:
                throw new IllegalStateException("SettingsClickListener kind " + kind + " is not written yet");
        }
    }
}
