/*
 * Dispatches clicks from many controls through one listener class: the actionId given at
 * construction picks a branch of onClick, and target is the object that branch casts and acts on,
 * so each id works only with its matching target type. Most branches forward the click into a
 * fragment, view or activity, for example opening a drawer, dispatching a module request,
 * switching a pager page, refreshing a row or opening a popover. Some hand the work on to UiTask,
 * DeferredTask or ViewUpdateTask, and any id without its own case goes to
 * IndexFragment.handleClick.
 */
package app.base;

import app.chart3.ChartSettingViews;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.action.BaseRecord;
import app.auth.EquityLoginFragment;
import app.cache.DeferredTask;
import pelvavio.PelvaVioFragment;
import app.chart.ui.ChartFragment;
import app.chart.ui.ChartSettingView;
import app.chart3.ChartType;
import app.config2.UrlBuilder;
import app.equity.view.DerivativesFragment;
import app.equity.view.StockOptionsFragment;
import app.equity.view.MainFragment;
import app.equity2.DoubleListAdapter;
import app.equity2.EquityHkFragment;
import app.equity2.OrderRowHolder;
import app.futures.RowView;
import app.gateway.UiTask;
import app.index.IndexFragment;
import app.lang.Language;
import app.message2.ImageInfo;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.news2.NewsHeadlineFragment;
import app.options.OptionsFragment;
import app.orderdetail.OrderExecRowHolder;
import app.orders.EquityTradeHistoryFragment;
import app.ui5.WorkspaceFragment;
import app.widget.PageViewPager;
import app.popover.Gravity2;
import app.portfolio.PortfolioDerivativesFragment;
import app.portfolio2.OrderBookView;
import app.portfolio2.PortfolioEquityFragment;
import app.res.BaseApplication;
import app.res.ViewUpdateTask;
import app.symbolsearch.SymbolSearchRow;
import app.settings.MarketState;
import app.stocksearch.SearchListener;
import app.stocksearch.StockSearchFragment;
import app.table.BaseFragment;
import app.table.BrowserFragment;
import app.table.TableCellView;
import app.ticket.DerivativesTicketFragment;
import app.ticket2.TicketEquityConfirmFragment;
import app.trade.FeatureConfig;
import app.ui.pairdata.BackgroundRowUpdater;
import app.ui.pairdata.MultiRowUpdater;
import app.ui.pairdata.PairDataView;
import app.ui.pairdata.UpdateCallback;
import app.ui3.AdvertisementView;
import app.ui4.CalendarView;
import app.ui4.NumPadListener;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; ids 0 to 28 have their own cases and any other value falls to
     * the default branch.
     */
    public final int actionId;
    /**
     * Cast to a different type in each branch, so a target that does not match its id throws
     * ClassCastException on click.
     */
    public final Object target;

    public ActionClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0: {
                CustTableBaseView ctbv = (CustTableBaseView) target;
                CustListView lv = (CustListView) ctbv.viewState.listView;
                // The work is posted to the list view's queue as UiTask 2 carrying this listener,
                // rather than run inside the click.
                lv.post(new UiTask(2, this));
                break;
            }
            case 1: {
                AdvertisementView adv = (AdvertisementView) target;
                // Only a ConfigImageView tagged with an ImageInfo that has a non-empty url, and
                // whose view has a fragment, leads anywhere; every other click is ignored.
                if (v != null && v instanceof ConfigImageView) {
                    Object tag = ((ConfigImageView) v).getTag();
                    if (tag != null && tag instanceof ImageInfo) {
                        ImageInfo info = (ImageInfo) tag;
                        BaseFragment fragment = adv.numPadAdapter;
                        if (fragment != null) {
                            String url = info.url;
                            Boolean embedded = info.embedded;
                            if (!TextUtils.isEmpty(url)) {
                                // When embedded is true the url opens in the in-app browser
                                // module, and when false it opens as an external url; the url is
                                // put in both symbol and extra.
                                ModuleId moduleId = embedded
                                        ? ModuleId.BrowserURL
                                        : ModuleId.ExternURL;
                                BaseRecord params = new BaseRecord();
                                params.symbol = url;
                                params.extra = url;
                                fragment.dispatchToActivity(moduleId, params);
                            }
                        }
                    }
                }
                break;
            }
            case 2:
                ((RootBaseActivity) target).setDrawerContent(null, false);
                break;
            case 3: {
                SplashBaseActivity activity = (SplashBaseActivity) target;
                // The OTP timer is cancelled before the update url is opened.
                activity.cancelOtpTimer();
                SplashBaseActivity.openUpdateUrl(activity);
                break;
            }
            case 4: {
                DerivativesFragment frag = (DerivativesFragment) target;
                RootBaseActivity root = frag.delegate.rootActivity;
                // The drawer opens only when the delegate has a root activity; the portfolio
                // equity and options branches follow the same pattern.
                if (root != null) {
                    root.setDrawerContent((RelativeLayout) frag.viewHolder.drawerLayout, true);
                }
                break;
            }
            case 5: {
                BaseFragment base = (MainFragment) target;
                base.dispatchToActivity(ModuleId.UserProfile, null);
                break;
            }
            case 6: {
                StockOptionsFragment frag2 = (StockOptionsFragment) target;
                BaseRecord params = new BaseRecord();
                // Opens a stock options search with PageMode.StockOpts, whereas the news headline
                // branch uses PageMode.Equity.
                params.exchange = PageId.StockSearch;
                params.category = PageMode.StockOpts;
                frag2.dispatchToActivity(ModuleId.StockSearch, params);
                break;
            }
            case 7:
                ChartSettingView.showNumPadUpper((ChartSettingView) target, v);
                break;
            case 8: {
                ChartFragment cf = (ChartFragment) target;
                UCChartMiniView chartView = (UCChartMiniView) cf.viewHolder.chartView;
                if (chartView != null) {
                    chartView.resetChart();
                }
                // refreshState is cleared before the background task is queued, so later clicks
                // only reset the chart until refreshState is nonzero again.
                if (cf.refreshState != 0) {
                    cf.refreshState = 0;
                    AppHelper.runInBackground(new DeferredTask(10, cf));
                }
                break;
            }
            case 9: {
                EquityHkFragment frag = (EquityHkFragment) target;
                OrderRowHolder holder = frag._views;
                DoubleListAdapter adapter = holder.listAdapter;
                // Nothing happens unless there is both a list adapter and a popup.
                if (adapter != null && (AnchoredDialog) holder.popup != null) {
                    BaseApplication application = frag.appContext;
                    // showFlag is true only when an application context exists and
                    // FeatureConfig.isPackEligible() is false; the adapter then selects the
                    // normalized subtitle before the popup shows.
                    boolean disabled = application != null
                            && !FeatureConfig.isPackEligible();
                    adapter.showFlag = disabled;
                    String code = AppHelper.normalizeCode(
                            frag.subtitle, MarketCode.None, 4);
                    holder.listAdapter.selectCode(code);
                    ((AnchoredDialog) holder.popup).show();
                }
                break;
            }
            case 10: {
                RowView rv = (RowView) target;
                ArrayList options = rv.highlightColumns;
                // The "other" label advances to the next highlight field (after the last, the
                // first) and the row is drawn again.
                int next = (options.indexOf(rv.sortField) + 1) % options.size();
                rv.sortField = (OrderField) options.get(next);
                rv.refreshAll();
                break;
            }
            case 11: {
                NewsHeadlineFragment frag = (NewsHeadlineFragment) target;
                BaseRecord params = new BaseRecord();
                params.exchange = PageId.StockSearch;
                params.category = PageMode.Equity;
                // The fragment is passed as extra, and the request goes through dispatchRequest
                // instead of dispatchToActivity.
                params.extra = frag;
                frag.dispatchRequest(ModuleId.StockSearch, params);
                break;
            }
            case 12: {
                EquityLoginFragment frag = (EquityLoginFragment) target;
                BrowserFragment bv = frag.biometricController;
                // Without a biometric controller the click does nothing: no url is built and no
                // overlay opens.
                if (bv != null) {
                    UrlBuilder builder = frag.app.urlBuilder;
                    Language lang = frag.settings.language;
                    StringBuilder url = new StringBuilder();

                    // Query parameters are added only when the reg-token URL (chartUrl) passes the TextUtils.isEmpty check;
                    // otherwise the empty url is still loaded and the overlay still opens.
                    String raw = builder.chartUrl;
                    if (!TextUtils.isEmpty(raw)) {
                        url.append(raw);

                        Locale loc = Locale.US;
                        url.append(String.format(loc, "?channel=%s", "IH"));
                        url.append(String.format(loc, "&hideBackBtn=%s", "T"));

                        // Language ordinal 1 maps to TW and ordinal 2 to CN. For example, ordinal
                        // 2 stops the loop at j = 2 and takes suffixes[1], while ordinal 0 runs j
                        // to 3, leaves langCode null and falls back to EN.
                        String langCode = null;
                        int idx = lang.ordinal();
                        String[] suffixes = {"TW", "CN"};

                        int j;
                        for (j = 1; j <= 2; j++) {
                            if (idx == j) break;
                        }
                        if (j <= 2) {
                            langCode = suffixes[j - 1];
                        }
                        if (langCode == null) {
                            langCode = "EN";
                        }
                        String formatted = String.format(loc, "&lang=%s", langCode);
                        url.append(formatted);
                    }
                    String finalUrl = url.toString();
                    bv.onPopoverData(finalUrl);
                    // After the url is handed over, the overlay opens and a ViewUpdateTask 10 is
                    // posted on the entry cache's view.
                    frag.openOverlay(frag.biometricController);
                    ((ViewGroup) frag.entryCache.target).post(
                            new ViewUpdateTask(10, frag));
                }
                break;
            }
            case 13: {
                SymbolSearchRow ssr = (SymbolSearchRow) target;
                ssr.notifyRefresh();
                break;
            }
            case 14: {
                // Runs UiTask 10 with this listener through AppHelper.runOnUiThread instead of
                // acting here.
                AppHelper.runOnUiThread(new UiTask(10, this));
                break;
            }
            case 15: {
                PortfolioDerivativesFragment frag = (PortfolioDerivativesFragment) target;
                PageViewPager pvp = frag.viewHolder.pager;
                // Page index 1 is selected when the pager exists; the derivatives ticket branch
                // also refreshes its order book.
                if (pvp != null) pvp.setCurrentItem(1);
                break;
            }
            case 16: {
                DerivativesTicketFragment frag = (DerivativesTicketFragment) target;
                PageViewPager pvp = frag.rowViews.presenter;
                if (pvp != null) pvp.setCurrentItem(1);
                OrderBookView obv = frag.historyHelper;
                if (obv != null) obv.refreshContent();
                break;
            }
            case 17:
                ((OrderExecRowHolder) target).notifyRefresh();
                break;
            case 18: {
                PortfolioEquityFragment frag = (PortfolioEquityFragment) target;
                RootBaseActivity root = frag.appContext.rootActivity;
                if (root != null) {
                    root.setDrawerContent(frag.views.drawerView, true);
                }
                break;
            }
            case 19: {
                // the ticket that sends its order after the OTP (submitOrder, submitting)
                app.order.confirm.TicketFragment frag = (app.order.confirm.TicketFragment) target;
                frag.submitOrder();
                // submitting is cleared only after submitOrder returns.
                frag.submitting = false;
                break;
            }
            case 20: {
                EquityTradeHistoryFragment frag = (EquityTradeHistoryFragment) target;
                RelativeLayout anchor = frag.views.panelLayout;
                // Without a calendar no popover opens.
                if (frag.statusPicker == null) break;
                // dt starts from CompatUtils.epochDate(), is set to the end of the server-time
                // day, and is then moved back one day.
                Date dt = android.support.v4.media.CompatUtils.epochDate();
                MarketState ms = frag.connectionModel;
                android.support.v4.media.CompatUtils.setDateEndOfDay(dt, ms.getInfoServerTime(), false);
                android.support.v4.media.CompatUtils.addDays(-1, dt);
                // The calendar gets the day before the server date and the current selection before
                // the popover opens at 510 by 424 with Gravity2.Down.
                CalendarView cal = frag.statusPicker;
                cal.selectDate(dt);
                frag.statusPicker.setSelected(frag.fromDate);
                frag.showPopover(frag.statusPicker, anchor, 510, 424, Gravity2.Down, true);
                break;
            }
            case 21: {
                OptionsFragment frag = (OptionsFragment) target;
                RootBaseActivity root = frag.appContext.rootActivity;
                if (root != null) {
                    root.setDrawerContent(frag.views.drawerView, true);
                }
                break;
            }
            case 22: {
                NumPadView npv = (NumPadView) target;
                StringBuilder sb = npv.inputBuffer;
                int len = sb.length();
                // An empty buffer is left alone and the listener is not called.
                if (len > 0) {
                    String current = sb.toString();
                    // "0." is removed as a whole
                    int step = (current.contains(".") && current.equalsIgnoreCase(
                            "0.")) ? 2 : 1;
                    sb.delete(len - step, len);
                    WorkspaceFragment listener = npv.listener;
                    if (listener != null) {
                        ((NumPadListener) listener).onInput(sb.toString());
                    }
                }
                break;
            }
            case 23:
                StockPadView.onPadButtonClick((StockPadView) target, v);
                break;
            case 24: {
                BackgroundRowUpdater bru = (BackgroundRowUpdater) target;
                PairDataView pdv = bru.host;
                Object tag = bru.view.getTag();
                // Only cells tagged with an OrderField other than None forward to the host's
                // linked view, which gets onRefresh; the multi-row branch passes the field to
                // onItemChanged instead.
                if (tag instanceof OrderField && (OrderField) tag != OrderField.None) {
                    pdv = bru.host.linkedView;
                    if (pdv != null) {
                        ((UpdateCallback) pdv).onRefresh();
                    }
                }
                break;
            }
            case 25: {
                MultiRowUpdater mru = (MultiRowUpdater) target;
                PairDataView pdv = (PairDataView) mru.source;
                View cell = (TextView) mru.view;
                Object tag = cell.getTag();
                if (tag instanceof OrderField && (OrderField) tag != OrderField.None) {
                    pdv = pdv.linkedView;
                    if (pdv != null) {
                        ((UpdateCallback) pdv).onItemChanged((OrderField) tag);
                    }
                }
                break;
            }
            case 26: {
                StockSearchFragment frag = (StockSearchFragment) target;
                // Without a listener the field text is neither stored nor submitted.
                if (frag.listener != null) {
                    String text = ((CustEditText) frag.views.wntHost).getText().toString();
                    // The text is stored in state before the query goes out so the listener sees
                    // the current field text.
                    frag.connectionModel.searchText = text;
                    ((SearchListener) frag.listener).onQuerySubmitted(text);
                }
                break;
            }
            case 27: {
                app.chart3.ChartSettingView csv3 = (app.chart3.ChartSettingView) target;
                if (v != null) {
                    ChartType type = csv3.chartType;
                    ChartSettingViews vh = csv3.viewHolder;
                    // The clicked button picks the type; a view that is none of the three buttons
                    // keeps the current type.
                    if (v == vh.typeBar) type = ChartType.Bar;
                    else if (v == vh.typeLine) type = ChartType.Line;
                    else if (v == vh.typeStick) type = ChartType.Stick;

                    // The chart fragment is changed and redrawn only when both the setting view
                    // and the fragment differ from the chosen type; the buttons are updated on
                    // every click that has a view.
                    if (!csv3.chartType.equals(type)) {
                        csv3.chartType = type;
                        app.chart4.ChartFragment cf4 = csv3.listener;
                        if (cf4 != null && !cf4.chartType.equals(type)) {
                            cf4.chartType = type;
                            cf4.refreshChart();
                        }
                    }
                    csv3.updateTypeButtons();
                }
                break;
            }
            case 28: {
                PelvaVioFragment frag = (PelvaVioFragment) target;
                // Clicks are ignored while isLoading is true.
                if (!frag.isLoading) {
                    frag.requestRefresh();
                }
                break;
            }
            default:
                // Every actionId without its own case, including negative values and values above
                // 28, ends here and needs an IndexFragment target.
                IndexFragment.handleClick((IndexFragment) target, v);
                break;
        }
    }
}
