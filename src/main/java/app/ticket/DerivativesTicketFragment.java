/*
 * A trading ticket screen for futures or stock options that stacks a quote panel, a tick chart, an
 * order queue, a simple and a detailed entry fragment, and a two-page pager of positions and
 * orders inside one CompositeCtrl. onCreateView only inflates and binds views. onViewCreated wires
 * the listeners, moves those views into the composite and creates the child fragments and helpers.
 * onResume registers observers and schedules a delayed symbol load, and onPause undoes the
 * subscriptions. A symbol flows from loadSymbol to setQuote, which swaps the observed Quote2 and
 * pushes it into every view, then to refreshContracts, which rebinds the quote and holding to the
 * simple fragment. Orders go from onItemClicked either into the confirm overlay or straight to
 * submitOrder, and onPriceUpdated handles the replies. The fields title, subtitle, searchText and
 * pendingFutureCode carry the client code and outstanding quote requests between these callbacks.
 */
package app.ticket;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import app.action.BaseRecord;
import app.action.BaseRequest;
import app.action.OrderDetail;
import app.base.ActionClickListener;
import app.base.ObserverRegistry;
import app.base.UiActionTask;
import app.cache.ClickRouter;
import app.cache.key.OptionalKey;
import app.cell.SessionTask;
import app.config2.DialogHelper;
import app.gateway.UiTask;
import app.index.view.UiUpdateTask;
import app.lang.Language;
import app.model2.ChartPeriod;
import app.model2.Exchange;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.order.Order3;
import app.order.StockPosition;
import app.order.model.TrackMetadata;
import app.portfolio.OrderClickListener;
import app.portfolio2.OrderBookView;
import app.portfolio2.OrderSelectionListener;
import app.portfolio2.PositionListView;
import app.portfolio2.PositionSelectListener;
import app.protocol.ActionType;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote3.Watchlist2;
import app.quote4.ItemCallback;
import app.res.ClickActionListener;
import app.res.ClickDispatcher2;
import app.res.ClickRelay;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LabelKeys;
import app.res.LayoutRes;
import app.resources.ActionTask;
import app.resources.NotifyAdapterTask;
import app.resources.SettingsClickListener;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.ticket2.ConfirmListener;
import app.ticket2.LayoutCallback;
import app.ticket2.TicketEquityConfirmFragment;
import app.ticket2.TicketEquityInputView;
import app.ui3.ViewClickDispatcher;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.DemoModeContent;
import app.widget.CachedViewPagerAdapter;
import app.widget.LoadStateListener;
import app.message.InfoMessage;
import model.ChartSeries;
import model.ProductEntry;
import app.widget.PageViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

public class DerivativesTicketFragment extends WorkspaceFragment implements LoadStateListener, ScreenCallback, LayoutCallback, ConfirmListener, PositionSelectListener, OrderSelectionListener, ItemCallback {
    /**
     * Always TRUE, so the constructor starts on page 0, the composite keeps 5 fixed children and
     * the header layout is appended in onViewCreated.
     */
    public static final Boolean compactMode = Boolean.TRUE;
    /**
     * Holds the views bound in onCreateView. The object itself is kept for the fragment's life,
     * but its fields are rebound each time a new view is inflated.
     */
    public final RowViews rowViews = new RowViews();
    public UCQuoteBasicView quoteView = null;
    public OrderQueueView orderQueueView = null;
    public UCChartMiniView chartMiniView = null;
    /**
     * The three child fragments below are nulled in onDestroyView and rebuilt by onViewCreated, so
     * they are valid only while a view exists.
     */
    public TicketDerivativesFragment simpleFragment = null;
    public TicketEquityInputView detailFragment = null;
    public TicketEquityConfirmFragment orderTicket = null;
    public CachedViewPagerAdapter pagerAdapter = null;
    /**
     * Selected entry page, 0 or 1; setPage rejects any other value before storing it here.
     */
    public int pageMode;
    /**
     * Pager page index, read by onViewCreated to restore the pager and indicator, and by
     * collectCodes to decide which codes to gather.
     */
    public int currentPage;
    /**
     * These two helpers are not cleared in onDestroyView, so one pair serves every view this
     * fragment creates.
     */
    public PositionListView orderBookHelper = null;
    public OrderBookView historyHelper = null;
    /**
     * Holding for the current client and quote, replaced on every refreshContracts call; null when
     * no quote is loaded.
     */
    public StockPosition contractInfo = null;
    /**
     * Fields observed on quoteData, always Symbol and LongName after resetWatchFields; access is
     * synchronized on the list itself.
     */
    public final ArrayList watchFields = new ArrayList();
    /**
     * Watchlist profile, acquired in onResume and released in onPause; refreshSearchButton reads
     * it to pick the button image.
     */
    public Watchlist2 symbolListData = null;
    /**
     * The observed quote; only setQuote replaces it, so registration and unregistration stay
     * paired.
     */
    public Quote2 quoteData = null;
    /**
     * Set by onDataLoaded and consumed by the next loadSymbol, which applies its price once and
     * then clears it.
     */
    public OrderDetail stockOption = null;
    /**
     * Order waiting for confirmation or for its reply; cleared by the reply in onPriceUpdated or
     * by setWorkspace.
     */
    public TrackMetadata pendingOrder = null;
    /**
     * Code from a successful reply matched against subtitle. setQuote or onPause passes it once to
     * requestStockQuote and then clears it.
     */
    public String pendingFutureCode = null;

    @Override
    public final void onItemSelected(Quote quote) {
        if(quote == null) {
            return;
        }
        // Picking a quote always moves to entry page 1 before its price is handed to the detail
        // view.
        setPage(1, false);
        if(detailFragment != null) {
            boolean isLive = quote.isLive;
            detailFragment.setPrice(quote.price, isLive);
        }
    }

    @Override
    public final void onHeightChanged(int height) {
        if(detailFragment != null) {
            // Heights below 280 are raised, so 200 becomes 280 while 350 stays 350.
            height = Math.max(280, height);
            rowViews.compositeCtrl.setFrameHeight(detailFragment, height);
        }
    }

    @Override
    public final void onItemClicked(TrackMetadata order) {
        // order and pendingOrder are the same object here, so the writes to order below also fill
        // pendingOrder.
        pendingOrder = order;
        Quote2 quote = quoteData;
        String genre = quote == null ? null : quote.ric;
        pendingOrder.genre = genre;
        order.value = title;
        MarketState marketState = connectionModel;
        order.hasImage = marketState.isTradeEnabled;
        // With a trade session the order is shown for confirmation first; otherwise it is
        // submitted at once. When the confirm fragment or quote is missing, nothing is shown but
        // pendingOrder stays set.
        if(marketState.hasTradeSession) {
            if(orderTicket != null && quote != null) {
                double price = quote.priceScale;
                ChartSeries series = new ChartSeries();
                series.actionType = ActionType.ConfirmOrder;
                series.exchangeCode = (short)Exchange.FUTURES.code;
                TrackMetadata metadata = pendingOrder;
                series.name = metadata.value;
                series.code = metadata.genre;
                series.setUnit(price);
                // The bid is latitude times the quote's price scale, so latitude 2 with priceScale
                // 100 gives 200.
                series.setBid(pendingOrder.latitude * price);
                TrackMetadata metadata2 = pendingOrder;
                series.volume = metadata2.timestamp;
                series.seriesCode = metadata2.composer;
                series.seriesVisible = metadata2.enabled;
                series.seriesSymbol = "HKD";
                series.flagged = metadata2.hasImage;
                // The confirm fragment receives the quote first and then the series describing the
                // order, and only then is the overlay opened.
                orderTicket.onDataLoaded(quoteData, false);
                orderTicket.onDataLoaded(series, false);
                openOverlay(orderTicket);
            }
        }
        else {
            setLoading(true);
            // When submitOrder sends nothing it returns false, and the loading state set just
            // above is turned back off.
            if(!submitOrder(pendingOrder)) {
                setLoading(false);
            }
        }
    }

    @Override
    public final void onPriceUpdated(model.BaseRecord record) {
        ProductEntry data = (ProductEntry)record;
        String code;
        // response types are told apart by their ordinal
        int ordinal = data.messageType.ordinal();
        // This reply ends the pending order: the order is dropped, loading is stopped and the
        // confirm overlay is closed.
        if(ordinal == 10) {
            pendingOrder = null;
            setLoading(false);
            closeOverlay();
        }
        else if(ordinal == 30) {
            // Only a reply for the symbol that loadSymbol stored in searchText counts; replies for
            // other symbols are ignored.
            if(AppHelper.isSameSymbol(data.code, searchText)) {
                // subtitle is kept only when the reply succeeded. setQuote and onPause later pass it to
                // requestFutureQuote once and clear it.
                subtitle = data.success ? data.code : null;
                // Clearing searchText means only the first matching reply is handled, and onResume
                // will not reload this symbol.
                searchText = null;
                setLoading(false);
                if(!TextUtils.isEmpty(subtitle)) {
                    code = subtitle;
                    if(!TextUtils.isEmpty(code)) {
                        // After a successful reply, a ticker request of kind 1 is sent for the
                        // same code, under the current title.
                        InfoMessage msg = DemoModeContent.buildTickerRequest(1, new ArrayList(Arrays.asList(new String[]{code})));
                        if(msg != null) {
                            BaseRequest req = new BaseRequest(title);
                            req.code = code;
                            requestTrade(msg, req);
                        }
                    }
                }
            }
        }
        else if(ordinal == 34) {
            // Handled only when the code matches the subscribed subtitle; a failed reply clears
            // pendingFutureCode.
            if(AppHelper.isSameSymbol(data.code, subtitle)) {
                pendingFutureCode = data.success ? data.code : null;
            }
        }
    }

    @Override
    public final void onLanguageChanged(Language lang) {
        // The title is rebuilt before the label so both follow the new language.
        updateTitle();
        if(quoteView != null) {
            UCQuoteBasicView ctrl = quoteView;
            TextView lbl = ctrl.views.capTurnover;
            if(lbl != null) {
                // The label follows showOpenInterest, which onViewCreated sets to true.
                lbl.setText(AppHelper.getStringRes(ctrl.showOpenInterest ? LabelKeys.LBL_OI : LabelKeys.LBL_TOVER));
            }
        }
    }

    @Override
    public final void onSettingsChanged() {
        // Reapplies the composite's heights; MeasureLayoutListener, added in onViewCreated, relies
        // on this step to size the pager.
        rowViews.compositeCtrl.applyHeights();
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor theme) {
        // The base theme is applied first. Each bound view is then null-checked, because this can
        // run when no view is inflated.
        super.onLayoutModeChanged(theme);
        ViewGroup toolbar_left = (ViewGroup)toolbarViews.leftButton;
        if(toolbar_left != null) {
            toolbar_left.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        }

        RowViews row = rowViews;
        View container = row.container;
        if(container != null) {
            container.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
        }

        ImageView icon = row.icon;
        if(icon != null) {
            icon.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
        }

        ImageView zoomIn_button = row.zoomInButton;
        if(zoomIn_button != null) {
            zoomIn_button.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
        }

        CompositeCtrl compCtrl = row.compositeCtrl;
        if(compCtrl != null) {
            compCtrl.updateBackground();
        }

        UCChartMiniView chart = chartMiniView;
        if(chart != null) {
            // The chart series colors follow the passed theme rather than a theme resource lookup.
            chart.updateSeriesColors(theme);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // This only inflates and binds views. Listeners, child hosting and fragments are set up in
        // onViewCreated. The root is kept in toolbarViews.leftButton, and onViewCreated later detaches children from it.
        View root = inflater.inflate(LayoutRes.ticket_derivatives_view_ctrl, parent, false);
        toolbarViews.leftButton = (ViewGroup)root;
        ImageView img_titleTop = (ImageView)root.findViewById(IdRes.imgTitleTop);
        RowViews row = rowViews;
        row.icon = img_titleTop;
        row.container = (RelativeLayout)root.findViewById(IdRes.viewTitle);
        row.zoomInButton = (CustImageButton)root.findViewById(IdRes.btnBack);
        row.zoomOutButton = (CustImageButton)root.findViewById(IdRes.btnSearch);
        row.resetButton = (CustImageButton)root.findViewById(IdRes.btn_Watchlist);
        row.titleText = (TextView)root.findViewById(IdRes.lbl_Name);
        row.subtitleText = (TextView)root.findViewById(IdRes.lbl_Symbol);
        row.leftButton = (Button)root.findViewById(IdRes.btn_Simple);
        row.rightButton = (Button)root.findViewById(IdRes.btn_Detail);
        row.compositeCtrl = (CompositeCtrl)root.findViewById(IdRes.compCtrl);
        row.headerLayout = (RelativeLayout)root.findViewById(IdRes.viewChoice);
        row.footerLayout = (RelativeLayout)root.findViewById(IdRes.viewChoiceBody);

        // These three views are kept in fields rather than rowViews because setQuote and other
        // methods feed them data directly.
        quoteView = (UCQuoteBasicView)root.findViewById(IdRes.quoteBasicView);
        orderQueueView = (OrderQueueView)root.findViewById(IdRes.orderqueueView);
        chartMiniView = (UCChartMiniView)root.findViewById(IdRes.viewChart);

        row.bodyLayout = (RelativeLayout)root.findViewById(IdRes.viewBottomPanel);
        row.secondButton = (Button)root.findViewById(IdRes.btnPosition);
        row.firstButton = (Button)root.findViewById(IdRes.btnOrderbook);
        row.presenter = (PageViewPager)root.findViewById(IdRes.pager);
        row.pageIndicator = (CustPageIndicator)root.findViewById(IdRes.indicator_floatPage);
        return root;
    }

    @Override
    public final void onDestroyView() {
        // Child fragments lose their back-references and are nulled, so onViewCreated builds fresh ones for
        // the next view. orderBookHelper and historyHelper are kept and get cached again in a new
        // adapter.
        RowViews row = rowViews;
        CompositeCtrl comp = row.compositeCtrl;
        if(comp != null) {
            // The listener is cleared so the composite stops calling back into this fragment once
            // the view is gone.
            comp.scrollEndListener = null;
            comp.clearAll();
        }
        if(simpleFragment != null) {
            simpleFragment.parentFragment = null;
            simpleFragment = null;
        }
        if(detailFragment != null) {
            detailFragment.listener = null;
            detailFragment = null;
        }
        if(orderTicket != null) {
            orderTicket.parent = null;
            orderTicket.callback = null;
            orderTicket = null;
        }
        if(pagerAdapter != null) {
            pagerAdapter = null;
        }

        ViewGroup presenter = row.presenter;
        if(presenter != null) {
            // Detaching the adapter, together with nulling pagerAdapter above, makes onViewCreated
            // build a fresh adapter around the reused helpers.
            presenter.removeAllViews();
            rowViews.presenter.setAdapter(null);
        }
        // The base class tears down last, after all references into the old view are cut.
        super.onDestroyView();
    }

    public final void loadSymbol(String symbol, boolean force) {
        // Empty or null symbols are ignored, which makes onInfoDisconnected a no-op when no quote
        // is loaded.
        if(TextUtils.isEmpty(symbol)) {
            return;
        }
        // Without force, the symbol already shown is not reloaded, so two calls with the same code
        // load it only once.
        if(!force) {
            Quote2 q = quoteData;
            if(q != null && AppHelper.isSameSymbol(q.ric, symbol)) {
                return;
            }
        }
        Quote2 item = settingsModel.getStockList(symbol, true);
        setQuote(item);

        // A pending OrderDetail with a real price switches to page 1 and pre-fills that price. It
        // is cleared on every load, even if unused, so it applies to one load at most.
        if(stockOption != null && !Double.isNaN(stockOption.price) && detailFragment != null) {
            setPage(1, false);
            detailFragment.setPrice(stockOption.price, true);
        }
        stockOption = null;
        refreshContracts();

        // The price subscription is sent only while either connection is up. searchText marks the
        // request so onPriceUpdated can match its reply.
        if(isPrimaryConnected() || isSecondaryConnected()) {
            searchText = symbol;
            boolean isSuccess = false;
            InfoMessage infoMessage = TextUtils.isEmpty(symbol) ? null : DemoModeContent.buildMarketPriceRequest(new ArrayList(new ArrayList(Arrays.asList(new String[]{symbol}))));
            isSuccess = infoMessage != null;
            if(infoMessage != null) {
                BaseRequest req = new BaseRequest(title);
                req.code = symbol;
                requestTrade(infoMessage, req);
            }

            // If no message could be built, the marker is dropped so neither a reply nor onResume
            // acts on it.
            if(!isSuccess) {
                searchText = null;
            }
        }
    }

    public final void refreshContracts() {
        // The old holding is dropped and looked up again for the current title and quote, or set
        // to null when no quote is loaded.
        if(contractInfo != null) {
            contractInfo = null;
        }
        Quote2 item = quoteData;
        StockPosition position = item != null ? userModel.getOrCreateStockHolding(title, item.ric, "F-12", false) : null;
        contractInfo = position;
        if(simpleFragment != null) {
            Quote2 q = quoteData;

            // The simple fragment is unregistered from its old quote before it is bound to the new
            // one, so it never observes two quotes at once.
            TicketDerivativesFragment df = simpleFragment;
            ObserverRegistry ref = df.position;
            if(ref != null) {
                ref.unregister(df);
                df.position = null;
            }
            if(q != null) {
                df.position = q;
                df.resetPrimaryColumns();
                df.position.addObservers(df, df.primaryColumns);
            }

            // With no quote, a blank Quote2 is used so every primary column is still redrawn, with
            // empty values.
            Quote2 data = df.position != null ? df.position : new Quote2(null);
            // Columns are read under the same lock as the list, so they are not changed while
            // being walked.
            synchronized(df.primaryColumns) {

                ArrayList primaryColumns = df.primaryColumns;
                int count_primaries = primaryColumns.size();
                for(int pos = 0; pos < count_primaries; ++pos) {
                    df.updatePositionPrice((OrderField)primaryColumns.get(pos), data);
                }
            }

            // The holding is rebound the same way, through the secondary columns, and then every
            // column is refreshed.
            ref = df.order;
            if(ref != null) {
                ref.unregister(df);
                df.order = null;
            }
            if(position != null) {
                df.order = position;
                df.resetSecondaryColumns();
                df.order.addObservers(df, df.secondaryColumns);
            }
            df.refreshAllColumns();
        }
    }

    public final void setPage(int page, boolean force) {
        // Only pages 0 and 1 are accepted; other values are ignored. Without force, the current
        // page is a no-op. onResume forces it so the UI tasks are posted again on resume.
        if(page == 0 || page == 1) {
            if(!force) {
                int saved = pageMode;
                if(saved == page) {
                    return;
                }
            }

            pageMode = page;
            // Two tasks are posted to the UI thread to apply the page change; pageMode already
            // holds the new value when they are queued.
            AppHelper.runOnUiThread(new UiActionTask(5, this));
            AppHelper.runOnUiThread(new UiTask(11, this));
        }
    }

    @Override
    public final void onPause() {
        // The watchlist is released so onResume requests it again. Pending subtitle and
        // pendingFutureCode requests are sent before those fields are cleared.
        ObserverRegistry ref = symbolListData;
        if(ref != null) {
            ref.unregister(this);
            symbolListData = null;
        }
        if(!TextUtils.isEmpty(pendingFutureCode)) {
            requestStockQuote(pendingFutureCode);
            pendingFutureCode = null;
        }
        if(!TextUtils.isEmpty(subtitle)) {
            requestFutureQuote(subtitle);
            subtitle = null;
        }

        // autoLoad is true so the reset runs even when title is already null; this clears the
        // client code in both helpers.
        setSymbol(null, true);
        // The base pause runs last, after the unsubscribe requests are sent.
        super.onPause();
    }

    /**
     * Sends an unsubscribe price request for one symbol under the current title. It is fed the
     * subtitle that a successful subscription reply set, undoing loadSymbol's subscription for
     * that code.
     */
    public final void requestFutureQuote(String symbol) {
        if(TextUtils.isEmpty(symbol)) {
            return;
        }
        if(!TextUtils.isEmpty(symbol)) {
            InfoMessage infoMessage = DemoModeContent.buildUnsubscribePriceRequest(new ArrayList(new ArrayList(Arrays.asList(new String[]{symbol}))));
            if(infoMessage != null) {
                BaseRequest req = new BaseRequest(title);
                req.code = symbol;
                requestTrade(infoMessage, req);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The watchlist is requested again only after onPause released it; its key depends on the
        // stock-options mode.
        if(symbolListData == null) {
            final String profileKey = isStockOptions() ? "LocalStockOptsProfileID" : "LocalFuturesProfileID";
            symbolListData = app.config2.ProfileManager.getInstance().getProfile(profileKey, 4, true);
            symbolListData.addObserver(this, OrderField.SymbolList);
        }
        refreshSearchButton();
        // Restores the last client code for the mode. autoLoad is true, so the helpers and
        // contracts are refreshed even when the code is unchanged.
        setSymbol(isStockOptions() ? connectionModel.lastStockOptsClientID : connectionModel.lastFuturesClientID, true);
        String symbol = null;
        // Later changes to that client code arrive in onDataChanged through its MarketState
        // branch.
        connectionModel.addObserver(this, isStockOptions() ? OrderField.LastStockOptsClientID : OrderField.LastFuturesClientID);
        OrderField field = isStockOptions() ? OrderField.StockOptionsOrders : OrderField.FuturesOrders;
        userModel.addObserver(this, field);
        userModel.addObserver(this, OrderField.StockHoldings);
        // Forced, so the page tasks are posted again even though pageMode has not changed.
        setPage(pageMode, true);
        // A pending searchText wins over the current quote's ric; with neither, null is passed to
        // the delayed task.
        if(!TextUtils.isEmpty(searchText)) {
            symbol = searchText;
        }
        else {
            Quote2 quote = quoteData;
            if(quote != null) {
                symbol = quote != null && !TextUtils.isEmpty(quote.ric) ? quoteData.ric : null;
            }
        }
        // give the view a moment to settle before loading the symbol
        (new Handler(Looper.getMainLooper())).postDelayed(new SessionTask(this, symbol, 3), 100);
    }

    /**
     * Sends a ticker request of kind 0 for one symbol, unlike the kind 1 that onPriceUpdated
     * sends. setQuote and onPause feed it pendingFutureCode before clearing that field.
     */
    public final void requestStockQuote(String symbol) {
        if(TextUtils.isEmpty(symbol)) {
            return;
        }
        InfoMessage msg = DemoModeContent.buildTickerRequest(0, new ArrayList(new ArrayList(Arrays.asList(new String[]{symbol}))));
        if(msg != null) {
            BaseRequest req = new BaseRequest(title);
            req.code = symbol;
            requestTrade(msg, req);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle save) {
        super.onViewCreated(view, save);
        RowViews row = rowViews;
        View ctrl = row.zoomInButton;
        if(ctrl != null) {
            // Each button gets a listener object built from an action number and this fragment.
            // The numbers are passed on unchanged, and some buttons share the same number.
            ctrl.setOnClickListener(new ClickRelay(16, this));
        }
        ctrl = row.zoomOutButton;
        if(ctrl != null) {
            ctrl.setOnClickListener(new ViewClickDispatcher(16, this));
        }
        ctrl = row.resetButton;
        if(ctrl != null) {
            ctrl.setOnClickListener(new ClickDispatcher2(17, this));
        }
        ctrl = row.leftButton;
        if(ctrl != null) {
            ctrl.setOnClickListener(new ClickRouter(12, this));
        }
        ctrl = row.rightButton;
        if(ctrl != null) {
            ctrl.setOnClickListener(new app.resources.ClickDispatcher(15, this));
        }
        ctrl = row.secondButton;
        if(ctrl != null) {
            ctrl.setOnClickListener(new SettingsClickListener(12, this));
        }
        ctrl = row.firstButton;
        if(ctrl != null) {
            ctrl.setOnClickListener(new ActionClickListener(16, this));
        }

        // detach the inflated children; they are re-hosted by the composite control
        UCQuoteBasicView v = quoteView;
        if(v != null) {
            ((ViewGroup)toolbarViews.leftButton).removeView(v);
        }
        OrderQueueView q = orderQueueView;
        if(q != null) {
            ((ViewGroup)toolbarViews.leftButton).removeView(q);
        }
        UCChartMiniView mini = chartMiniView;
        if(mini != null) {
            ((ViewGroup)toolbarViews.leftButton).removeView(mini);
        }
        RelativeLayout rLayout = row.headerLayout;
        if(rLayout != null) {
            ((ViewGroup)toolbarViews.leftButton).removeView(rLayout);
        }
        rLayout = row.footerLayout;
        if(rLayout != null) {
            ((ViewGroup)toolbarViews.leftButton).removeView(rLayout);
        }
        rLayout = row.bodyLayout;
        if(rLayout != null) {
            ((ViewGroup)toolbarViews.leftButton).removeView(rLayout);
        }
        PageViewPager pager = row.presenter;
        if(pager != null) {
            ((ViewGroup)toolbarViews.leftButton).removeView(pager);
        }

        CompositeCtrl comp = row.compositeCtrl;
        // In stock options mode the search button uses INVISIBLE, which hides it but keeps its
        // space in the title bar.
        int visibility = View.INVISIBLE;
        Boolean compact = compactMode;
        if(comp != null) {
            comp.setFragmentManager(getChildFragmentManager());
            row = rowViews;
            // compactMode is always TRUE, so fixedCount is set to 5.
            row.compositeCtrl.fixedCount = compact ? 5 : 4;
            rowViews.compositeCtrl.fillLast = true;
            rowViews.compositeCtrl.scrollEndListener = this;
        }

        if(quoteView != null) {
            // Setting this makes onLanguageChanged show the open-interest label instead of
            // turnover.
            quoteView.showOpenInterest = true;
            rowViews.compositeCtrl.appendChild(quoteView);
        }

        if(chartMiniView != null) {
            ArrayList types = new ArrayList();
            types.add(ChartPeriod.Tick);
            chartMiniView.setChartTypes(ChartPeriod.Tick, types);
            // The chart is marked uninitialized before the notify task is posted, so that task
            // sees it as not yet set up.
            chartMiniView.initialized = false;
            AppHelper.runOnUiThread(new NotifyAdapterTask(9, chartMiniView));
            rowViews.compositeCtrl.appendChild(chartMiniView);
        }

        if(orderQueueView != null) {
            orderQueueView.isDerivative = true;
            // The queue is set to five levels before it is shown and appended.
            orderQueueView.setLevelData(5, true, false);
            orderQueueView.setQueueVisible(true);
            OrderQueueView queue = orderQueueView;
            // The queue uses this fragment as its presenter, which is how onItemSelected receives
            // picked quotes.
            queue.presenter = this;
            rowViews.compositeCtrl.appendChild(queue);
        }

        ctrl = row.zoomOutButton;
        if(ctrl != null) {
            ctrl.setVisibility(isStockOptions() ? visibility : View.VISIBLE);
        }
        // The header is appended only in compact mode, after the quote, chart and queue.
        if(compact && rowViews.headerLayout != null) {
            rowViews.compositeCtrl.appendChild(rowViews.headerLayout);
        }

        // Children are created only when absent. Because onDestroyView nulls them, each new view gets new
        // instances wired back to this fragment.
        if(simpleFragment == null) {
            TicketDerivativesFragment df = new TicketDerivativesFragment();
            simpleFragment = df;
            // Futures and stock options get opposite flags: futures use live prices, and stock
            // options show the average price.
            boolean showLivePrice = !isStockOptions();
            boolean showEditable = isStockOptions();
            df.useLivePrices = showLivePrice;
            df.showAvgPrice = showEditable;
            df.updateLayout();
            simpleFragment.parentFragment = this;
        }

        if(detailFragment == null) {
            TicketEquityInputView invw = new TicketEquityInputView();
            detailFragment = invw;
            boolean isSpread = !isStockOptions();
            boolean isSpecial = isStockOptions();
            invw.isSpread = isSpread;
            invw.isSpecial = isSpecial;
            invw.updateNumPadState();
            detailFragment.listener = this;
        }

        if(orderTicket == null) {
            TicketEquityConfirmFragment ord_ctrl = new TicketEquityConfirmFragment();
            orderTicket = ord_ctrl;
            boolean isModifyMode = !isStockOptions();
            boolean isReplaceMode = isStockOptions();
            ord_ctrl.isModifyMode = isModifyMode;
            orderTicket.isReplaceMode = isReplaceMode;
            // Both back-references point here; onDestroyView clears both before dropping the
            // fragment.
            orderTicket.parent = this;
            orderTicket.callback = this;
        }

        if(rowViews.footerLayout != null) {
            rowViews.compositeCtrl.appendChild(rowViews.footerLayout);
        }
        if(rowViews.bodyLayout != null) {
            rowViews.compositeCtrl.appendChild(rowViews.bodyLayout);
        }
        // The helpers outlive onDestroyView, so they are created once per fragment and reused across views.
        if(orderBookHelper == null) {
            // activity is set in onAttach, which runs before this, so the helpers get the attached
            // activity.
            orderBookHelper = new PositionListView(activity, !isStockOptions(), isStockOptions());
            orderBookHelper.listener = this;
        }
        if(historyHelper == null) {
            historyHelper = new OrderBookView(activity, !isStockOptions(), isStockOptions());
            historyHelper.listener = this;
        }

        if(pagerAdapter == null) {
            CachedViewPagerAdapter adp = new CachedViewPagerAdapter();
            pagerAdapter = adp;
            // The positions list is cached before the order book.
            adp.cacheView(orderBookHelper);
            pagerAdapter.cacheView(historyHelper);
        }

        if(rowViews.presenter != null) {
            rowViews.presenter.setAdapter(pagerAdapter);
            // Keeping count minus one pages offscreen keeps every page alive: with two pages the
            // limit is 1.
            rowViews.presenter.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
            // The pager's own state saving is off; currentPage restores the page instead.
            rowViews.presenter.setSaveEnabled(false);
            rowViews.presenter.addOnPageChangeListener(new PostingListener(this));
            rowViews.presenter.setCurrentItem(currentPage);
            rowViews.compositeCtrl.appendChild(rowViews.presenter);
        }

        if(rowViews.pageIndicator != null) {
            rowViews.pageIndicator.setItemCount(pagerAdapter.getCount());
            rowViews.pageIndicator.setAnimated(false);
            rowViews.pageIndicator.setItemDrawable(AppHelper.getThemeResource(ColorRes2.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            rowViews.pageIndicator.setItemSelected(currentPage);
        }

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        // The simple and detail fragments are placed into their frames in one transaction. The
        // confirm fragment is not placed here; it is shown later through openOverlay.
        trans.addToBackStack(null);

        if(simpleFragment != null) {
            trans.replace(IdRes.frameSimple, simpleFragment);
        }
        if(detailFragment != null) {
            trans.replace(IdRes.frameDetail, detailFragment);
        }
        trans.commit();
        // Pushes the current quote, or a blank one, into the title and subtitle once the views are
        // in place.
        refreshViews();
        // the pager fills the composite once it is measured (onSettingsChanged)
        view.getViewTreeObserver().addOnGlobalLayoutListener(new app.ui5.MeasureLayoutListener(this, view));
    }

    public final void updateField(OrderField column, Quote2 quote) {
        // None and a missing quote are ignored; refreshViews avoids the null case by passing a
        // blank quote.
        if(column.equals(OrderField.None) || quote == null) {
            return;
        }

        RowViews row = rowViews;
        String ric = quote.ric;
        // fields are matched by their ordinal
        int ordinal = column.ordinal();
        // One field posts the ric into the subtitle, and another builds the title label.
        if(ordinal == 181) {
            postTextLater(row.subtitleText, ric);
        }
        else if(ordinal == 185) {
            AppSettings settings = appModel;
            // The label falls back from the localized name to the market's alias or quote text,
            // depending on mode, and then to the ric. With both empty, the ric itself is shown.
            String label = quote.localizedStrings.getText(settings.language);
            if(TextUtils.isEmpty(label)) {
                boolean isStockOption = isStockOptions();
                MarketState market = connectionModel;
                label = isStockOption ? market.getProductAlias(settings.language, ric) : market.getProductQuote(settings.language, ric);
            }
            postTextLater(row.titleText, TextUtils.isEmpty(label) ? ric : label);
        }
    }

    @Override
    public final void onOrderSelected(Order3 order) {
        String proxy = order.code;
        // Only orders that allow amend or cancel get the menu. Both listeners share the record
        // holding the order's code and the same action number.
        if(order.isAllowAmendOrCancel) {
            BaseRecord rec = new BaseRecord();
            rec.extra = proxy;
            DialogHelper.showOrderMenu(order.orderRefNum, new ClickActionListener(this, rec, 1), new OrderClickListener(this, rec, 1), null);
            return;
        }
        // Other orders get an OK dialog showing the not-allowed label with the order's code.
        DialogHelper.showOkDialog(AppHelper.getStringRes(LabelKeys.LBL_NOT_ALLOW_AMEND), proxy, null);
    }

    public final void collectCodes(OrderField column, TradingDataCache source) {
        if(column.equals(OrderField.None) || source == null) {
            return;
        }
        // Codes are kept in first-seen order without duplicates, so two holdings of the same code
        // add it once.
        ArrayList symbols = new ArrayList();
        // fields are matched by their ordinal
        int ordinal = column.ordinal();
        // Holding codes are gathered only while the pager shows page 0; the two order fields below
        // are used only on page 1.
        if(ordinal == 157) {
            if(currentPage == 0) {
                ArrayList records = source.getHoldingInfos(title);
                if(records != null && records.size() > 0) {

                    Iterator itr = records.iterator();
                    while(itr.hasNext()) {
                        StockPosition pos = source.getStockHoldingFor((OptionalKey)itr.next(), false);
                        if(pos != null) {
                            String code = pos.stockCode;
                            if(!TextUtils.isEmpty(code)) {
                                if(!symbols.contains(code)) {
                                    symbols.add(code);
                                }
                            }
                        }
                    }
                }
            }
        }
        else if((ordinal == 832 || ordinal == 833) && currentPage == 1) {
            ArrayList codes = source.getOrderRefNums(!isStockOptions(), isStockOptions());
            if(codes.size() > 0) {

                int count_results = codes.size();
                for(int idx = 0; idx < count_results; ++idx) {
                    String code = (String)codes.get(idx);
                    Order3 orders = source.getOrCreateOrder(code, false, true, false);
                    if(orders != null) {
                        String sym = orders.symbol;
                        if(!TextUtils.isEmpty(sym)) {
                            if(!symbols.contains(sym)) {
                                symbols.add(sym);
                            }
                        }
                    }
                }
            }
        }
        // The task is started even when nothing matched, so an empty list is passed on for an
        // unrelated field.
        AppHelper.runInBackground(new UiUpdateTask(this, symbols, 1));
    }

    @Override
    public final void onInfoConnected() {
        // Both pending codes are dropped without sending the requests that setQuote or onPause
        // would send.
        subtitle = null;
        pendingFutureCode = null;
    }

    @Override
    public final void onInfoDisconnected() {
        Quote2 item = quoteData;
        // Forces a reload of the current ric so its subscription is requested again.
        loadSymbol(item != null ? item.ric : null, true);
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onPositionSelected(StockPosition position) {
        // Not forced, so picking the position whose symbol is already shown changes nothing.
        loadSymbol(position.stockCode, false);
    }

    @Override
    public final void onDismiss() {

    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void setBusy(boolean visible) {

    }

    @Override
    public final void onModuleSelected(ModuleId id, BaseRecord record) {

    }

    @Override
    public final void setLoading(Boolean active) {

    }

    @Override
    public final void setRefreshing(Boolean refreshing) {

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only Activity contexts are stored; the helpers created in onViewCreated take this
        // activity.
        if(context instanceof Activity) {
            activity = (Activity)context;
        }
    }

    @Override
    public final void onPageOpened(PageId topPage, PageMode subPage, String key) {

    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public final void setSymbol(String symbol, boolean autoLoad) {

        // Unless autoLoad is set, the same code is ignored. orderBookHelper and historyHelper are
        // used without a null check, so this must run only after onViewCreated has created them.
        if(!autoLoad && AppHelper.isSameCode(title, symbol)) {
            return;
        }

        // title is updated before the helpers and refreshContracts run, so they all use the new
        // code.
        title = symbol;
        if(detailFragment != null) {
            detailFragment.setProduct(quoteData, symbol);
        }
        orderBookHelper.setDataContext(title);
        historyHelper.setDataContext(title);
        refreshContracts();
    }

    @Override
    public final void onDateChanged(Date date, boolean isDland) {

    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDataLoaded(Object data, boolean request) {
        if(data == null) {
            return;
        }
        // A String is taken as a symbol. With request set it loads at once; otherwise it waits for
        // onResume to load it.
        if(data instanceof String) {
            searchText = (String)data;
            if(request) {
                loadSymbol(searchText, false);
            }
        }
        else if(data instanceof OrderDetail) {
            // An OrderDetail is remembered with its symbol, so an order with price 12.5 leads the
            // next loadSymbol to open page 1 with 12.5.
            stockOption = (OrderDetail)data;
            searchText = stockOption.symbol;
        }
    }

    @Override
    public final void onPopoverData(Object data) {
        // Never loads immediately; the data is only stored.
        onDataLoaded(data, false);
    }

    @Override
    public final void onDataChanged(ObserverRegistry reg, OrderField data) {
        // The base class handles the change first, then it is routed by the type of registry that
        // sent it.
        super.onDataChanged(reg, data);
        if(reg instanceof Quote2) {
            updateField(data, ((Quote2)reg));
        }
        else if(reg instanceof Watchlist2) {
            if(data.equals(OrderField.SymbolList)) {
                refreshSearchButton();
            }
        }
        else if(reg instanceof MarketState) {
            MarketState mstate = (MarketState)reg;
            String code = null;
            int ordinal = data.ordinal();
            // Only these two fields pick a client code; any other MarketState field is ignored.
            // setSymbol skips a code equal to the current title.
            if(ordinal == 10) {
                code = mstate.lastFuturesClientID;
            }
            else if(ordinal == 11) {
                code = mstate.lastStockOptsClientID;
            }
            else {
                return;
            }
            setSymbol(code, false);
        }
        else if(reg instanceof TradingDataCache) {
            collectCodes(data, ((TradingDataCache)reg));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final boolean isStockOptions() {
        return subType.equals(PageMode.StockOpts);
    }

    public final boolean submitOrder(TrackMetadata order) {
        // An order needs a value, which onItemClicked copies from title, and a genre, which it
        // copies from the quote's ric; otherwise nothing is sent.
        if(order == null || TextUtils.isEmpty(order.value) || TextUtils.isEmpty(order.genre)) {
            return false;
        }
        // For an unsupported composer, latitude is replaced by Double.MAX_VALUE, so latitude 5
        // would become Double.MAX_VALUE before the request is built.
        order.latitude = AppHelper.isSupportedMarket(order.composer) ? order.latitude : Double.MAX_VALUE;
        order.description = null;
        InfoMessage infoMessage = DemoModeContent.buildNewOrderRequest(order);
        if(infoMessage != null) {
            // The request record copies the order's symbol, open flag, price, timestamp and
            // composer, under the current title.
            OrderDetail request = new OrderDetail(title);
            request.symbol = order.genre;
            request.isOpen = order.enabled;
            request.price = order.latitude;
            request.timestamp = order.timestamp;
            request.remark = order.composer;
            requestTrade(infoMessage, request);
            return true;
        }
        return false;
    }

    @Override
    public final void refresh() {
        // With a pending order it is submitted again. submitOrder has already written latitude and
        // description on the first try, so those adjusted values are reused. Without one, the
        // overlay simply closes.
        TrackMetadata pending = pendingOrder;
        if(pending != null) {
            setLoading(true);
            pending = pendingOrder;
            if(!submitOrder(pending)) {
                setLoading(false);
            }
            return;
        }
        closeOverlay();
    }

    public final void resetWatchFields() {
        // Afterward the list always holds exactly Symbol then LongName. The lock matches
        // refreshViews, so the list is never walked half-rebuilt.
        synchronized(watchFields) {
            if(watchFields.size() > 0) {
                watchFields.clear();
            }
            watchFields.add(OrderField.Symbol);
            watchFields.add(OrderField.LongName);
        }
    }

    public final void setQuote(Quote2 quote) {
        // Before the old quote is dropped, any pending ticker and price codes are sent once and
        // cleared, so they belong to the quote being replaced.
        if(quoteData != null) {
            quoteData.unregister(this);
            quoteData = null;
            if(!TextUtils.isEmpty(pendingFutureCode)) {
                requestStockQuote(pendingFutureCode);
                pendingFutureCode = null;
            }
            if(!TextUtils.isEmpty(subtitle)) {
                requestFutureQuote(subtitle);
                subtitle = null;
            }
        }
        // A null quote leaves quoteData null, and each view below then receives a null data
        // context.
        if(quote != null) {
            quoteData = quote;
            resetWatchFields();
            quoteData.addObservers(this, watchFields);
        }

        if(quoteView != null) {
            quoteView.setDataContext(quoteData);
        }
        if(orderQueueView != null) {
            orderQueueView.setDataContext(quoteData);
        }
        if(chartMiniView != null) {
            chartMiniView.setDataContext(quoteData);
        }
        if(detailFragment != null) {
            detailFragment.setProduct(quoteData, title);
        }

        // Views and the search button are refreshed for the new quote, including when it is null.
        refreshViews();
        refreshSearchButton();
    }

    public final void refreshViews() {
        // Animations are turned off before fields are pushed.
        animationsEnabled = false;
        Quote2 quote = quoteData;

        // A blank Quote2 stands in for a missing quote so updateField still runs for every watched
        // field.
        Quote2 source = quote != null ? quote : new Quote2(null);
        synchronized(watchFields) {
            Iterator iter = watchFields.iterator();
            while(iter.hasNext()) {
                updateField((OrderField)iter.next(), source);
            }
        }
        AppHelper.runOnUiThread(new ActionTask(11, this));
    }

    public final void refreshSearchButton() {
        Watchlist2 symbols = symbolListData;
        Quote2 quote = quoteData;
        // The button shows the remove image only when the watchlist and quote both exist and the
        // list contains the quote's ric; otherwise it shows add.
        boolean inFavorite = symbols != null && quote != null && symbols.containsSymbol(quote.ric);
        final int drawable = AppHelper.getThemeResource(inFavorite ? ColorRes2.IMG_BTN_SEARCH_REMOVE_TOP : ColorRes2.IMG_BTN_SEARCH_ADD_TOP);
        AppHelper.runOnUiThread(new ViewUpdater(this, drawable, 0));
    }

    @Override
    public final void setWorkspace(WorkspaceFragment fragment) {
        // Switching workspace drops any pending order and closes the confirm overlay.
        pendingOrder = null;
        closeOverlay();
    }

    public DerivativesTicketFragment() {
        // Fields inherited from the base class are set here, so mode checks like isStockOptions
        // read subType as Derivatives until it is changed.
        animationsEnabled = false;
        mainType = PageId.Ticket;
        subType = PageMode.Derivatives;
        // compactMode is TRUE, so the fragment always starts on entry page 0.
        pageMode = !compactMode ? 1 : 0;
        // Fills watchFields before any setQuote or refreshViews call can read it.
        resetWatchFields();
    }
}
