/*
 * Hosts a quote page that stacks a basic quote view, a mini chart and an order queue inside a
 * CompositeCtrl, taking each view out of the inflated layout and appending it in that order.
 * Incoming data goes through onDataLoaded into the pending fields, and refreshChartData later
 * binds the pending quote through bindQuote and hands any pending chart series to the chart.
 * bindQuote owns the observer registration on the bound Quote2, rebuilds the chart periods and
 * pushes the quote into every child view. Period choices are passed to the presenter, and picking
 * an order queue entry dispatches an equity ticket request.
 */
package app.quote4;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import java.util.ArrayList;

import app.action.OrderDetail;
import app.base.ObserverRegistry;
import app.base.ViewHolder;
import app.chart.ChartUpdater;
import app.lang.Language;
import app.model2.ChartPeriod;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.ThemeColor;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.FlagViewUpdateTask;
import app.resources.NotifyAdapterTask;
import app.resources.UiTaskRunner;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.widget.LoadStateListener;
import model.SortedGroup;

/**
 * Quote page fragment that shows the basic quote, the mini chart and the
 * order queue inside a composite control.
 */
public class QuoteChartFragment extends WorkspaceFragment
        implements ChartUpdater, LoadStateListener, ItemCallback {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Receives chart period requests from setListener; while it is null, period changes are
     * dropped.
     */
    public QuotePageFragment presenter;

    /**
     * Same instance as viewHolder.headerView, assigned in onCreateView.
     */
    public UCChartMiniView chartView;

    /**
     * Quote currently bound to the views.
     */
    public Quote2 quoteData;

    /**
     * Latest quote from onDataLoaded, not yet bound; a new quote clears pendingChartData, so
     * refreshChartData will not load a chart that arrived before that quote.
     */
    public Quote2 pendingQuoteData;
    public SortedGroup pendingChartData;

    /**
     * Helper to store and retrieve UI references easily.
     */
    public final ViewHolder viewHolder = new ViewHolder(0);

    /**
     * Raw list handed to Quote2.register; bindQuote empties it under its own lock before each
     * registration.
     */
    public final ArrayList listeners = new ArrayList();

    public QuoteChartFragment() {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                listeners.clear();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the returned view is attached by the fragment framework, not
        // by the inflater.
        View v = inflater.inflate(LayoutRes.quote_chart_view_ctrl, container, false);

        // The inflated root is kept in toolbarViews.leftButton; later code casts it to ViewGroup
        // to detach children and to post UI tasks.
        toolbarViews.leftButton = (ViewGroup) v;
        viewHolder.listView = (CompositeCtrl) v.findViewById(IdRes.compCtrl);
        viewHolder.footerView = (SwipeRefreshLayout) v.findViewById(IdRes.dragToRefresh);
        viewHolder.headerView = (UCChartMiniView) v.findViewById(IdRes.viewChart);
        viewHolder.button = (UCQuoteBasicView) v.findViewById(IdRes.quoteBasicView);
        viewHolder.root = (OrderQueueView) v.findViewById(IdRes.orderqueueView);

        chartView = (UCChartMiniView) viewHolder.headerView;

        return v;
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Each child is detached from the inflated root first, so it has no parent when
        // appendChild places it in the composite control.
        if (viewHolder.button != null) {
            ((ViewGroup) toolbarViews.leftButton).removeView(viewHolder.button);
        }
        if (viewHolder.headerView != null) {
            ((ViewGroup) toolbarViews.leftButton).removeView(viewHolder.headerView);
        }
        if (viewHolder.root != null) {
            ((ViewGroup) toolbarViews.leftButton).removeView(viewHolder.root);
        }

        // The control gets its child fragment manager, layout flags, swipe-to-refresh binding and
        // scroll-end callback before any child is appended below.
        if (viewHolder.listView != null) {
            ((CompositeCtrl) viewHolder.listView).setFragmentManager(getChildFragmentManager());
            ((CompositeCtrl) viewHolder.listView).fixedCount = 2;
            ((CompositeCtrl) viewHolder.listView).fillLast = false;
            ((CompositeCtrl) viewHolder.listView).bindSwipeRefresh(
                    (SwipeRefreshLayout) viewHolder.footerView, true);
            ((CompositeCtrl) viewHolder.listView).scrollEndListener = this;
        }

        // Append order puts the basic view at slot 0, the chart at slot 1 and the order queue at
        // slot 2; setChartHidden relies on the chart being slot 1.
        if (viewHolder.button != null) {
            ((CompositeCtrl) viewHolder.listView).appendChild((ViewGroup) viewHolder.button);
        }

        // No quote is bound yet on a fresh view, so the period list comes out empty with a None
        // default, and setListener sends no request.
        if (viewHolder.headerView != null) {
            updateAvailablePeriods();
            ((UCChartMiniView) viewHolder.headerView).initialized = true;
            AppHelper.runOnUiThread(
                    new NotifyAdapterTask(9, (UCChartMiniView) viewHolder.headerView));
            ((UCChartMiniView) viewHolder.headerView).listener = this;
            ((CompositeCtrl) viewHolder.listView).appendChild((ViewGroup) viewHolder.headerView);
        }

        if (viewHolder.root != null) {
            // The order queue is shown only for a standard trade login.
            boolean standardTrade = appContext.loginHelper.isStandardTrade();
            ((OrderQueueView) viewHolder.root).setQueueVisible(standardTrade);
            ((OrderQueueView) viewHolder.root).presenter = this;
            ((CompositeCtrl) viewHolder.listView).appendChild(viewHolder.root);
        }

        // Unbinds any earlier quote and clears every view's data context until data arrives.
        bindQuote(null);
    }

    @Override
    public final void onLanguageChanged(Language language) {
        updateTitle();

        // The turnover caption switches between the open interest and turnover strings, following
        // the basic view's showOpenInterest flag.
        UCQuoteBasicView basicView = (UCQuoteBasicView) viewHolder.button;
        if (basicView != null) {
            TextView label = basicView.views.capTurnover;
            if (label != null) {
                label.setText(AppHelper.getStringRes(
                        basicView.showOpenInterest ? StringRes.LBL_OI : StringRes.LBL_TOVER));
            }
        }

        if (viewHolder.root != null) {
            ((OrderQueueView) viewHolder.root).applyLabels(language);
        }
    }

    @Override
    public final void onThemeChanged(ThemeColor theme) {
        super.onThemeChanged(theme);

        if (viewHolder.headerView != null) {
            ((UCChartMiniView) viewHolder.headerView).updateSeriesColors(theme);
        }

        if (viewHolder.root != null) {
            ((OrderQueueView) viewHolder.root).applyTheme(theme);
        }

        if (viewHolder.listView != null) {
            ((CompositeCtrl) viewHolder.listView).updateBackground();
        }
    }

    @Override
    public final void onPauseUI() {
        // Stops observing the quote while paused; onResumeUI rebinds from pendingQuoteData through
        // refreshChartData.
        bindQuote(null);
    }

    @Override
    public final void onDataLoaded(Object data, boolean force) {
        // 0 marks quote or cleared data and 1 marks chart data; only the force adjustment below
        // reads it.
        int dataType = 0;

        if (data instanceof Quote2) {
            pendingQuoteData = (Quote2) data;
            pendingChartData = null;
            dataType = 0;
        } else if (data instanceof SortedGroup) {
            pendingChartData = (SortedGroup) data;
            dataType = 1;
        } else {
            // Any other object, null included, clears both pending fields.
            pendingQuoteData = null;
            pendingChartData = null;
            dataType = 0;
        }

        // Chart data keeps force only when a quote is already bound; for example a SortedGroup
        // with force true and quoteData null posts with force false.
        force = force && (dataType == 0 || quoteData != null);

        // The update is posted to the root view's queue so it runs on the UI thread, and it is
        // skipped when no view has been created.
        if (toolbarViews.leftButton != null) {
            ((ViewGroup) toolbarViews.leftButton).post(new FlagViewUpdateTask(this, force, 2));
        }
    }

    @Override
    public final void onTradeDisconnected() {
        // The visibility update depends on whether the snap pack is active.
        boolean isOffering = appContext.loginHelper.isSnapPackActive();
        AppHelper.runOnUiThread(new VisibilityUpdater(this, isOffering, 0));
    }

    @Override
    public final void onResumeUI() {
        boolean isOffering = appContext.loginHelper.isSnapPackActive();
        AppHelper.runOnUiThread(new VisibilityUpdater(this, isOffering, 0));
        // After the visibility update, pending quote and chart data are applied.
        refreshChartData();
    }

    public final void refreshChartData() {
        // Rebinds when nothing is pending, which unbinds, or when the pending quote differs from
        // the bound one; if the same non-null quote is pending, the registration is left alone.
        if (pendingQuoteData == null || pendingQuoteData != quoteData) {
            bindQuote(pendingQuoteData);
        }

        // The chart gets the pending series' period and items only when both the series and the
        // chart view exist.
        if (pendingChartData != null && viewHolder.headerView != null && pendingChartData != null) {
            ((UCChartMiniView) viewHolder.headerView).loadChartDelayed(
                    pendingChartData.period,
                    pendingChartData.items
            );
        }
    }

    @Override
    public final void refresh() {
        // Sends a Chart module request with no payload.
        dispatchRequest(ModuleId.Chart, null);
    }

    public final void bindQuote(Quote2 quote) {
        // The old quote is unregistered first, so the fragment never observes two quotes at once.
        if (quoteData != null) {
            ((ObserverRegistry) quoteData).unregister(this);
            quoteData = null;
        }

        if (quote != null) {
            quoteData = quote;
            // register always receives an empty list.
            synchronized (listeners) {
                if (listeners.size() > 0) {
                    listeners.clear();
                }
            }
            quoteData.register(this, listeners);
        }

        // Runs after quoteData changes, so the periods match the new market and the presenter can
        // be asked for the default period.
        updateAvailablePeriods();

        // proMarket is true only for an HK pro account viewing an SSE or SZSE quote, and it picks
        // the smaller base size; the resolved value is scaled by 1.4 and truncated, so a resolved
        // 100 gives 140.
        MarketCode marketCode = AppHelper.getMarket(quoteData != null ? quoteData.ric : null);
        boolean proMarket = appContext.loginHelper.isHkProAccount()
                && (marketCode == MarketCode.SSE
                || marketCode == MarketCode.SZSE);
        int maxHeight = (int) (AppHelper.getResourceValue(proMarket ? 60 : 140) * 1.4);

        // Posted to the UI thread with the market flag and the height computed above.
        AppHelper.runOnUiThread(new PageSwitcher(this, proMarket, maxHeight));

        // A null quoteData clears each view's context.
        if (viewHolder.button != null) {
            ((UCQuoteBasicView) viewHolder.button).setDataContext(quoteData);
        }

        if (viewHolder.root != null) {
            ((OrderQueueView) viewHolder.root).setDataContext(quoteData);
        }

        if (viewHolder.headerView != null) {
            ((UCChartMiniView) viewHolder.headerView).setDataContext(quoteData);
        }

        if (viewHolder.button != null) {
            ((UCQuoteBasicView) viewHolder.button).refreshContent();
        }
    }

    @Override
    public final void onItemSelected(Quote item) {
        // A null selection is ignored.
        if (item == null) {
            return;
        }

        // Needs a bound quote with a non-empty ric; the ticket carries that ric and the selected
        // entry's price.
        if (quoteData != null && !TextUtils.isEmpty(quoteData.ric)) {
            String ric3 = quoteData.ric;
            double p = item.price;

            if (!TextUtils.isEmpty(ric3)) {
                OrderDetail oDetail = new OrderDetail();
                oDetail.symbol = ric3;
                oDetail.price = p;
                dispatchRequest(ModuleId.EquityTicket, oDetail);
            }
        }
    }

    /**
     * Rebuilds the chart periods offered for the current quote.
     */
    public final void updateAvailablePeriods() {
        // Tick is offered only when the market's category is enabled and the account is not a pro
        // account on SSE or SZSE; Day, Week and Month are always added when a quote is bound.
        ArrayList periods = new ArrayList();

        if (quoteData != null) {
            final MarketCode market = AppHelper.getMarket(quoteData.ric);
            boolean proShenzhen = appContext.loginHelper.isHkProAccount() && (market == MarketCode.SSE || market == MarketCode.SZSE);
            boolean hideTick = (!appContext.loginHelper.isCategoryEnabled(market) || proShenzhen);
            if (!hideTick) {
                periods.add(ChartPeriod.Tick);
            }

            periods.add(ChartPeriod.Day);
            periods.add(ChartPeriod.Week);
            periods.add(ChartPeriod.Month);
        }

        // The default is the last entry, so it is Month whenever a quote is bound and None when
        // the list is empty.
        ChartPeriod defaultPeriod = ChartPeriod.None;
        if (periods.size() > 0) {
            defaultPeriod = (ChartPeriod) android.support.v4.media.ValueUtils.lastOrNull(periods);
        }

        if (viewHolder.headerView != null) {
            ((UCChartMiniView) viewHolder.headerView).setChartTypes(defaultPeriod, periods);
        }

        // Forwards the default to the presenter; None is dropped inside setListener.
        setListener(defaultPeriod);
    }

    /**
     * Tells presenter that the chart period has been changed.
     *
     * @param period example: ChartPeriod.Tick
     */
    @Override
    public final void setListener(ChartPeriod period) {
        // None marks no available period, so no request is sent for it.
        if (period.equals(ChartPeriod.None)) {
            return;
        }

        if (presenter != null) {
            presenter.requestChartPeriod(period);
        }
    }

    @Override
    public final void setRefreshing(Boolean refreshing) {
        // No-op
    }

    @Override
    public final void setLoading(Boolean loading) {
        // Only the start of loading disables the listener; loading false changes nothing.
        if (loading) {
            setListenerEnabled(false);
        }
    }

    @Override
    public final void onPopoverData(Object data) {
        // Popover data is handled like a normal load without force.
        onDataLoaded(data, false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The activity is stored only when the context is an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        // The scroll callback and children are cleared before super, so the control keeps no link
        // to this fragment once the view is gone.
        if (viewHolder.listView != null) {
            ((CompositeCtrl) viewHolder.listView).scrollEndListener = null;
            ((CompositeCtrl) viewHolder.listView).clearAll();
        }

        super.onDestroyView();
    }

    /**
     * Removes the chart slot from the composite control, or restores the chart
     * at its fixed height.
     */
    public final void setChartHidden(boolean hidden) {
        // Slot 1 is the chart, by the append order in onViewCreated.
        int index = 1;
        if (hidden) {
            CompositeCtrl ctrl = (CompositeCtrl) viewHolder.listView;
            // Both lists are locked in the same order, children then childHeights, so a child and
            // its height are removed together.
            synchronized (ctrl.children) {
                synchronized (ctrl.childHeights) {
                    // With one child the index drops to 0 and that child is removed, with three
                    // the chart at 1 is removed, and with none only a height at index 1 can go.
                    if (ctrl.children.size() > 0) {
                        // Clamp to the last container when fewer than two exist
                        if (1 >= ctrl.children.size()) {
                            index = ctrl.children.size() - 1;
                        }
                        ViewGroup group = ctrl.children.get(index);
                        // A FrameLayout slot goes through removeFragmentFrame before it leaves the
                        // list.
                        if (group instanceof FrameLayout) {
                            CompositeCtrl.removeFragmentFrame((FrameLayout) group);
                        }
                        ctrl.children.remove(index);
                    }
                    if (ctrl.childHeights.size() > 0 && index < ctrl.childHeights.size()) {
                        ctrl.childHeights.remove(index);
                    }
                }
            }
            // The layout is redone after both locks are released.
            ctrl.relayout();
        } else {
            // Restoring gives the chart full width and a height from resource value 300, then
            // repeats the setup done in onViewCreated.
            final int chartheight = AppHelper.getResourceValue(300);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, chartheight);
            View chartView = viewHolder.headerView;

            if (chartView != null) {
                chartView.setLayoutParams(params);
                ((UCChartMiniView) viewHolder.headerView).initialized = true;
                AppHelper.runOnUiThread(
                        new NotifyAdapterTask(9, (UCChartMiniView) viewHolder.headerView));
                ((UCChartMiniView) viewHolder.headerView).listener = this;
            }

            ((ViewGroup) toolbarViews.leftButton).post(new UiTaskRunner(12, this));
        }
    }
}
