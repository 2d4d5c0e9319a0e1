/*
 * Shows one client's futures or stock-options portfolio: a summary of balances and profit for a
 * selected currency, a currency selector, and a three-page pager of positions, orders and trades.
 * On resume, setClientId takes the session's current account from marketState and registers for
 * that account's currency list. The currency list then picks a currency through setSelectedCode,
 * which registers for that currency's balance fields and redraws the summary. Later changes arrive
 * in onDataChanged and are routed by the type of the changed object to the same update methods, so
 * the first load and later updates share one path. title holds the client id and selectedCode the
 * currency, and the two together key the data lookups. setTabIndex and updateSymbols collect the
 * contract codes of the visible page for a background load, and onDestroyView removes the
 * marketState observer and takes apart the view wiring made in onViewCreated.
 */
package app.portfolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.action.BaseRecord;
import app.action.BaseRequest;
import app.action.OrderDetail;
import app.base.ActionClickListener;
import app.base.ObserverRegistry;
import app.cache.key.OptionalKey;
import app.cell.ContentLoadAction;
import app.config2.DialogHelper;
import app.equity.view.PageChangeListener;
import app.lang.Language;
import app.message.InfoMessage;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.order.Account;
import app.order.CurrencyBalance;
import app.order.Order3;
import app.order.StockPosition;
import app.order.TradingAccount;
import app.widget.PageViewPager;
import app.portfolio2.OrderBookView;
import app.portfolio2.OrderSelectionListener;
import app.portfolio2.PositionListView;
import app.portfolio2.PositionSelectListener;
import app.res.ClickDispatcher;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.UiUpdateTask;
import app.resources.MelbeLioListener;
import app.resources.ButtonClickListener;
import app.resources.SettingsClickListener;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.ui3.StatusCallback;
import app.ui3.TextSelectListener;
import app.ui3.ViewClickDispatcher;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.DemoModeContent;
import app.util.ValueFormatter;
import app.widget.CachedViewPagerAdapter;
import app.widget.LoadStateListener;

import java.util.ArrayList;

/**
 * The listener interfaces let the selectors, the position and order pages and the float menu call
 * back here; onViewCreated sets this fragment as their listener.
 */
public class PortfolioDerivativesFragment extends WorkspaceFragment
        implements StatusCallback, TextSelectListener, LoadStateListener,
        PositionSelectListener, OrderSelectionListener {

    /**
     * Index of the position page, which the pager shows until another tab is chosen.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Fields registered on the selected currency's balance and replayed by refreshStockData; every
     * rewrite or walk of the list synchronizes on the list itself.
     */
    public final ArrayList<OrderField> summaryFields = new ArrayList<OrderField>();
    /**
     * Holds only CurrencyList after construction and after setClientId; it is the field set
     * registered on the client's Account.
     */
    public final ArrayList<OrderField> currencyFields = new ArrayList<OrderField>();
    /**
     * The client's Account observed for its currency list; null until setClientId finds one, and
     * unregistered before being replaced.
     */
    public Account clientCurrencyData = null;
    public TradingAccount clientAccount = null;
    /**
     * Number format for the cash amounts in the summary; profitFormat below is used only for total
     * P/L.
     */
    public QuoteField cashAmtFormat = QuoteField.FormatCashAmtKMBT;
    public QuoteField profitFormat = QuoteField.FormatProfitKMBT;
    /**
     * The three pager pages, created once in onViewCreated and kept when the view is recreated;
     * setClientId points each at the current client id.
     */
    public PositionListView stockPage = null;
    public OrderBookView derivPage = null;
    public TradeBookView summaryPage = null;
    /**
     * Page shown by the pager: 0 positions, 1 orders, 2 trades. It lives on the fragment, so it
     * survives view recreation and is pushed back into the pager and indicator in onViewCreated.
     */
    public int pageIndexCache = DEFAULT_INDEX;
    public CachedViewPagerAdapter pagerAdapter = null;
    public UCMenuView floatMenu = null;
    public final DerivViewHolder viewHolder = new DerivViewHolder(0);
    /**
     * Balance of the selected currency that feeds the summary fields; swapped in setSelectedCode.
     */
    public CurrencyBalance clientStockData = null;
    /**
     * Currency symbol chosen in the selector; null when the client has no currencies.
     */
    public String selectedCode = null;

    /**
     * Fixes the page type and seeds both field lists, so the refresh methods have fields to replay
     * before any data object is observed.
     */
    public PortfolioDerivativesFragment() {
        mainType = PageId.PortfolioDerivatives;
        synchronized (this.currencyFields) {
            if (this.currencyFields.size() > 0) {
                this.currencyFields.clear();
            }
            this.currencyFields.add(OrderField.CurrencyList);
        }
        resetSummaryFields();
    }

    /**
     * Drops the page listeners so the pages no longer hold a reference back to this fragment.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        if (stockPage != null) {
            stockPage.listener = null;
            stockPage = null;
        }
        if (derivPage != null) {
            derivPage.listener = null;
            derivPage = null;
        }
        if (summaryPage != null) {
            summaryPage = null;
        }
    }

    /**
     * Mode switch for the whole page: true selects the stock-options client id, orders, ticket and
     * menu title, false the futures ones.
     */
    public final boolean isStockOptions() {
        return subType.equals(PageMode.StockOpts);
    }

    /**
     * Draws the currency selector and summary from whatever data is held, or from empty
     * placeholders built from title and selectedCode when none is. The task is then queued through
     * the root view's post, so it runs on the UI thread later rather than inside this callback.
     */
    @Override
    public final void onActivityCreated() {
        super.onActivityCreated();
        refreshCurrencyData();
        refreshStockData();
        ((ViewGroup) toolbarViews.leftButton).post(new androidx.emoji2.text.OwnerActionTask(9, this));
    }

    /**
     * Rebuilds the eight summary fields in a fixed order. setSelectedCode calls this before
     * registering the list on a new balance, and updateStockField has a case for each of the
     * eight.
     */
    public final void resetSummaryFields() {
        synchronized (summaryFields) {
            if (summaryFields.size() > 0) {
                summaryFields.clear();
            }
            summaryFields.add(OrderField.PurchasingPower);
            summaryFields.add(OrderField.Equity);
            summaryFields.add(OrderField.TotalPL);
            summaryFields.add(OrderField.RealizedPL);
            summaryFields.add(OrderField.UnrealizedPL);
            summaryFields.add(OrderField.InitialMargin);
            summaryFields.add(OrderField.ClientID);
            summaryFields.add(OrderField.Currency);
        }
    }

    @Override
    public final void onAttach(final Context activity) {
        // Stores the context as the fragment's activity only when it is one; otherwise the field
        // keeps its previous value.
        super.onAttach(activity);
        if (activity instanceof Activity) {
            this.activity = (Activity) activity;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDataChanged(final ObserverRegistry observed, final OrderField field) {
        super.onDataChanged(observed, field);
        if (observed instanceof CurrencyBalance) {
            this.updateStockField(field, (CurrencyBalance) observed);
        } else if (observed instanceof Account) {
            this.updateCurrencyField(field, (Account) observed);
        } else if (observed instanceof MarketState) {
            final MarketState settings = (MarketState) observed;
            final String clientId;
            switch (field) {
                case LastFuturesClientID:
                    clientId = settings.lastFuturesClientID;
                    break;
                case LastStockOptsClientID:
                    clientId = settings.lastStockOptsClientID;
                    break;
                // Other MarketState fields are ignored.
                default:
                    return;
            }
            // Not forced, so a notification carrying the id already shown does nothing.
            this.setClientId(clientId, false);
        } else if (observed instanceof TradingDataCache) {
            this.updateSymbols(field, (TradingDataCache) observed);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        View layout = inflater.inflate(LayoutRes.portfolio_derivatives_view_ctrl, container, false);
        this.toolbarViews.leftButton = (ViewGroup) layout;
        viewHolder.compositeCtrl = (CompositeCtrl) layout.findViewById(IdRes.compCtrl);
        viewHolder.currencySelect = (UCTextSelectView) layout.findViewById(IdRes.view_CurrencySel);
        viewHolder.menuButton = (CustImageButton) layout.findViewById(IdRes.btn_Menu);
        viewHolder.titleView = (RelativeLayout) layout.findViewById(IdRes.viewTitle);
        viewHolder.bottomPanel = (RelativeLayout) layout.findViewById(IdRes.viewBottomPanel);
        viewHolder.cashPanel = (RelativeLayout) layout.findViewById(IdRes.viewCashPanel);
        viewHolder.drawerLayout = (RelativeLayout) layout.findViewById(IdRes.viewDrawer);
        viewHolder.drawerTitle = (TextView) layout.findViewById(IdRes.lbl_DrawerTitle);
        viewHolder.drawerSelect = (UCTextSelectView) layout.findViewById(IdRes.viewDrawerSelect);
        viewHolder.clientIdValue = (TextView) layout.findViewById(IdRes.lblVal_ClientID);
        viewHolder.currencyValue = (TextView) layout.findViewById(IdRes.lblVal_Currency);
        viewHolder.purchasePowerCaption = (TextView) layout.findViewById(IdRes.lblCap_PurchasePower);
        viewHolder.profitCaption = (TextView) layout.findViewById(IdRes.lblCap_Profit);
        viewHolder.balanceCaption = (TextView) layout.findViewById(IdRes.lblCap_Balance);
        viewHolder.equityCaption = (TextView) layout.findViewById(IdRes.lblCap_Equity);
        viewHolder.initialMarginCaption = (TextView) layout.findViewById(IdRes.lblCap_InitialMargin);
        viewHolder.maintenanceMarginCaption = (TextView) layout.findViewById(IdRes.lblCap_MaintenanceMargin);
        viewHolder.purchasePowerValue = (TextView) layout.findViewById(IdRes.lblVal_PurchasePower);
        viewHolder.netProfitValue = (TextView) layout.findViewById(IdRes.lblVal_NetProfit);
        viewHolder.pctProfitValue = (TextView) layout.findViewById(IdRes.lblVal_PctProfit);
        viewHolder.balanceValue = (TextView) layout.findViewById(IdRes.lblVal_Balance);
        viewHolder.equityValue = (TextView) layout.findViewById(IdRes.lblVal_Equity);
        viewHolder.initialMarginValue = (TextView) layout.findViewById(IdRes.lblVal_InitialMargin);
        viewHolder.maintenanceMarginValue = (TextView) layout.findViewById(IdRes.lblVal_MaintenanceMargin);
        viewHolder.positionButton = (Button) layout.findViewById(IdRes.btnPosition);
        viewHolder.orderbookButton = (Button) layout.findViewById(IdRes.btnOrderbook);
        viewHolder.tradebookButton = (Button) layout.findViewById(IdRes.btnTradebook);
        viewHolder.searchButton = (CustImageButton) layout.findViewById(IdRes.btn_Search);
        viewHolder.pager = (PageViewPager) layout.findViewById(IdRes.pager);
        viewHolder.floatPageIndicator = (CustPageIndicator) layout.findViewById(IdRes.indicator_floatPage);
        return layout;
    }

    @Override
    public final void onDestroyView() {
        // Must pick the same field that onResume registered, and that field depends on the mode.
        final OrderField clientField =
                (isStockOptions() ? OrderField.LastStockOptsClientID : OrderField.LastFuturesClientID);
        // remove observers
        marketState.removeObserver(this, clientField);
        userModel.unregister(this);
        // Passing null resets the quote subscription to an empty list.
        subscribeQuotes(null);
        if (viewHolder.currencySelect != null) {
            viewHolder.currencySelect.listener = null;
            viewHolder.currencySelect.setSelections(null);
            viewHolder.currencySelect.setSelected(Integer.MAX_VALUE);
        }
        if (viewHolder.drawerSelect != null) {
            viewHolder.drawerSelect.listener = null;
            viewHolder.drawerSelect.setSelections(null);
            viewHolder.drawerSelect.setSelected(Integer.MAX_VALUE);
        }
        if (viewHolder.compositeCtrl != null) {
            viewHolder.compositeCtrl.scrollEndListener = null;
            viewHolder.compositeCtrl.clearAll();
        }
        // floatMenu and pagerAdapter are dropped so onViewCreated builds them again for the next
        // view; the three page views are kept and reused.
        if (floatMenu != null) {
            floatMenu.listener = null;
            floatMenu = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (viewHolder.pager != null) {
            viewHolder.pager.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onInfoConnected() {
        clearItemsIfAny();
    }

    @Override
    public final void onInfoDisconnected() {
        setTabIndex(pageIndexCache);
    }

    @Override
    public final void onLanguageChanged(final Language language) {
        updateTitle();
        if (derivPage != null) {
            final TCTableBaseView table = (TCTableBaseView) derivPage.tableHolder.target;
            if (table != null) {
                table.applyQuote(language);
            }
        }

        if (stockPage != null) {
            final TCTableBaseView table = (TCTableBaseView) stockPage.viewHolder.target;
            if (table != null) {
                table.applyQuote(language);
            }
        }
    }

    @Override
    public final void onLayoutModeChanged(final ThemeColor theme) {
        super.onLayoutModeChanged(theme);
        if (derivPage != null) {
            final TCTableBaseView table = (TCTableBaseView) derivPage.tableHolder.target;
            if (table != null) {
                table.applyUpdate(theme);
            }
        }
        if (stockPage != null) {
            final TCTableBaseView table = (TCTableBaseView) stockPage.viewHolder.target;
            if (table != null) {
                table.applyUpdate(theme);
            }
        }
        final CompositeCtrl ctrl = viewHolder.compositeCtrl;
        if (ctrl != null) {
            ctrl.updateBackground();
        }
        if (floatMenu != null) {
            floatMenu.refreshContent();
        }
    }

    @Override
    public final void onOrderSelected(final Order3 order) {
        final String content = order.code;
        if (order.isAllowAmendOrCancel) {
            final BaseRecord detail = new BaseRecord();
            detail.extra = content;
            DialogHelper.showOrderMenu(order.orderRefNum, new MelbeLioListener(this, detail, 1), new OrderClickListener(this, detail, 0), null);
        } else {
            DialogHelper.showOkDialog(AppHelper.getStringRes(StringRes.LBL_NOT_ALLOW_AMEND), content, null);
        }
    }

    @Override
    public final void onPositionSelected(final StockPosition holding) {
        final String code = holding.stockCode;
        if (!TextUtils.isEmpty(code)) {
            final OrderDetail order = new OrderDetail();
            order.symbol = code; // the derivatives ticket reads the contract as symbol
            order.price = Double.NaN;
            order.isOpen = false;
            BaseRecord detail = new BaseRecord();
            detail.extra = order;
            dispatchRequest(this.isStockOptions() ? ModuleId.StockOptionsTicket : ModuleId.DerivativesTicket, detail);
        }
    }

    @Override
    public final void onResume() {
        // setClientId is forced, so the account and its observers are reloaded on every resume
        // even when the id is unchanged.
        super.onResume();
        // the page shows the session's current futures / stock-options account and follows its changes (as the
        // derivatives ticket does; onDestroyView removes this observer, nothing added it)
        setClientId(isStockOptions() ? marketState.lastStockOptsClientID : marketState.lastFuturesClientID, true);
        marketState.addObserver(this, isStockOptions() ? OrderField.LastStockOptsClientID : OrderField.LastFuturesClientID);
    }

    @Override
    public final void onPause() {
        super.onPause();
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
    public final void onSettingsChanged() {
        final DerivViewHolder holder = viewHolder;
        final int width = holder.titleView.getMeasuredWidth();
        final int gap = AppHelper.getResourceValue(2);
        final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.orderbookButton.getLayoutParams();
        param.width = (width - gap) / 3;
        holder.orderbookButton.setLayoutParams(param);
        final CompositeCtrl ctrl = holder.compositeCtrl;
        ctrl.applyHeights();
    }

    @Override
    public final void onStatus(final ModuleId action) {
        this.dispatchRequest(action, null);
    }

    /**
     * @param field CurrencyList
     */
    public final void updateCurrencyField(final OrderField field, final Account group) {
        // Only CurrencyList is handled. It keeps the current selection if the client still has
        // that symbol and otherwise takes the first. For symbols [HKD, USD], a selected USD stays
        // USD and a selected EUR falls back to HKD. The pick is forced through setSelectedCode, so
        // the balance observer is registered again even when the symbol is unchanged, for example
        // after a client switch.
        if (field == OrderField.None || group == null) {
            return;
        }
        switch (field) {
            case CurrencyList: {
                // Called first so the selector reflects the new list even when setSelectedCode
                // later returns early on an empty symbol.
                updateCurrencySelection();
                String item = (group.symbols.size() > 0 ?
                        (String) group.symbols.get(0) : null);
                if (selectedCode != null && group.symbols.contains(selectedCode)) {
                    item = selectedCode;
                }
                // No currencies: the selection and the old balance observer are dropped, the
                // summary is redrawn from an empty placeholder, and the selector gets an empty
                // list.
                if (item == null) {
                    this.selectedCode = null;
                    if (clientStockData != null) {
                        this.clientStockData.unregister(this);
                        this.clientStockData = null;
                    }
                    this.refreshStockData();
                    this.updateCurrencySelection();
                    break;
                }
                this.setSelectedCode(item, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * @param field ClientID etc
     */
    public final void updateStockField(final OrderField field, final CurrencyBalance data) {
        // Writes one summary field into its label by posting formatted text. Each field maps to a
        // fixed label and a fixed balance value, and fields outside the eight summary fields are
        // ignored.
        if (field == OrderField.None || data == null) {
            return;
        }
        final DerivViewHolder holder = viewHolder;
        switch (field) {
            case ClientID:
                // The account id is shown after stripSuffix.
                postTextLater(holder.clientIdValue,
                        DemoModeContent.stripSuffix(data.accountId));
                break;

            case Equity:
                postTextWithFormat(holder.equityValue,
                        ValueFormatter.format(cashAmtFormat, data.lockedAmount),
                        CellStyle.StyleDownOnly, data.lockedAmount);
                break;

            case Currency:
                postTextLater(holder.currencyValue, data.currency);
                break;

            case InitialMargin:
                postTextWithFormat(holder.initialMarginValue,
                        ValueFormatter.format(cashAmtFormat, data.warrantRate),
                        CellStyle.StyleDownOnly, data.warrantRate);
                break;

            // Unrealized P/L goes to the maintenance-margin label, from the balance's ipoFee, with
            // the unrealized P/L style.
            case UnrealizedPL:
                postTextWithFormat(holder.maintenanceMarginValue,
                        ValueFormatter.format(cashAmtFormat, data.ipoFee), CellStyle.StyleUnrealizedPL,
                        data.ipoFee);
                break;

            case PurchasingPower:
                postTextWithFormat(holder.purchasePowerValue,
                        ValueFormatter.format(cashAmtFormat, data.lockedAdj),
                        CellStyle.StyleDownOnly, data.lockedAdj);
                break;

            case TotalPL:
                // Total P/L is the only field formatted with profitFormat.
                postTextWithFormat(holder.netProfitValue,
                        ValueFormatter.format(profitFormat, data.futuresAdj),
                        CellStyle.StyleDownOnly, data.futuresAdj);
                break;

            // Realized P/L goes to the balance label, from ipoRate, with the realized P/L style.
            case RealizedPL:
                postTextWithFormat(holder.balanceValue,
                        ValueFormatter.format(cashAmtFormat, data.ipoRate),
                        CellStyle.StyleRealizedPL, data.ipoRate);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle saved) {
        super.onViewCreated(view, saved);
        final DerivViewHolder holder = viewHolder;
        if (holder.menuButton != null) {
            holder.menuButton.setOnClickListener(new ButtonClickListener(13, this));
        }
        if (holder.positionButton != null) {
            holder.positionButton.setOnClickListener(new SettingsClickListener(11, this));
        }
        if (holder.orderbookButton != null) {
            holder.orderbookButton.setOnClickListener(new ActionClickListener(15, this));
        }
        if (holder.tradebookButton != null) {
            holder.tradebookButton.setOnClickListener(new ClickDispatcher(14, this));
        }
        if (holder.searchButton != null) {
            holder.searchButton.setOnClickListener(new ViewClickDispatcher(14, this));
        }
        if (holder.cashPanel != null) {
            holder.cashPanel.setOnClickListener(new ClickDispatcher2(15, this));
        }
        // The panels, pager and drawer are taken out of the inflated root because an Android view
        // can have only one parent. The composite control then receives the cash panel, float
        // menu, bottom panel and pager, in that order.
        if (holder.bottomPanel != null) {
            ((ViewGroup) this.toolbarViews.leftButton).removeView(holder.bottomPanel);
        }
        if (holder.cashPanel != null) {
            ((ViewGroup) this.toolbarViews.leftButton).removeView(holder.cashPanel);
        }
        if (holder.pager != null) {
            ((ViewGroup) this.toolbarViews.leftButton).removeView(holder.pager);
        }
        if (holder.drawerLayout != null) {
            ((ViewGroup) this.toolbarViews.leftButton).removeView(holder.drawerLayout);
        }
        if (holder.compositeCtrl != null) {
            // The composite control gets the child fragment manager and reports scroll ends back
            // to this fragment.
            holder.compositeCtrl.setFragmentManager(getChildFragmentManager());
            holder.compositeCtrl.fixedCount = 2;
            holder.compositeCtrl.scrollEndListener = this;
        }
        if (holder.currencySelect != null) {
            holder.currencySelect.mode = 3;
            holder.currencySelect.listener = this;
        }
        if (holder.drawerSelect != null) {
            holder.drawerSelect.dirty = true;
            holder.drawerSelect.mode = 2;
            holder.drawerSelect.listener = this;
        }
        if (holder.cashPanel != null) {
            holder.compositeCtrl.appendChild(holder.cashPanel);
        }
        // Built once per view; the menu offers the ticket for the current mode and EService.
        if (floatMenu == null) {
            floatMenu = new UCMenuView(activity);
            final int height = AppHelper.getResourceValue(100);
            final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            floatMenu.setLayoutParams(param);
            final ArrayList<ModuleId> items = new ArrayList<ModuleId>();
            items.add(isStockOptions() ? ModuleId.StockOptionsTicket : ModuleId.DerivativesTicket);
            items.add(ModuleId.EService);
            floatMenu.setItems(items, ModuleId.None);
            floatMenu.bwIcons = Boolean.FALSE;
            floatMenu.listener = this;
            holder.compositeCtrl.appendChild(floatMenu);
        }
        if (holder.bottomPanel != null) {
            holder.compositeCtrl.appendChild(holder.bottomPanel);
        }
        if (holder.searchButton != null) {
            holder.searchButton.setVisibility(isStockOptions() ? View.INVISIBLE : View.VISIBLE);
        }
        holder.drawerTitle.setText(isStockOptions() ? StringRes.TT_MENU_STOCKOPTIONS_TRADE : StringRes.TT_MENU_DERIVATIVES_TRADE);
        // Pages are created once per fragment and reused when the view is recreated; each gets the
        // mode as a pair of opposite flags.
        if (stockPage == null) {
            stockPage = new PositionListView(this.activity,
                    !isStockOptions(), isStockOptions());
            stockPage.listener = this;
        }
        if (derivPage == null) {
            derivPage = new OrderBookView(this.activity,
                    !isStockOptions(), isStockOptions());
            derivPage.listener = this;
        }
        if (this.summaryPage == null) {
            this.summaryPage = new TradeBookView(this.activity);
            this.summaryPage.showAll = isStockOptions();
        }
        if (pagerAdapter == null) {
            pagerAdapter = new CachedViewPagerAdapter();
            pagerAdapter.cacheView(stockPage);
            pagerAdapter.cacheView(derivPage);
            pagerAdapter.cacheView(summaryPage);
        }
        if (holder.pager != null) {
            holder.pager.setAdapter(pagerAdapter);
            // An offscreen limit of count - 1, here 3 - 1 = 2, keeps all three pages alive while
            // any one is shown. Saving is off, so pageIndexCache, not the pager's own saved state,
            // decides the page shown.
            holder.pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
            holder.pager.setSaveEnabled(false);
            holder.pager.addOnPageChangeListener(new PageChangeListener(this, 1));
            holder.pager.setCurrentItem(pageIndexCache);
            holder.compositeCtrl.appendChild(holder.pager);
        }
        if (holder.floatPageIndicator != null) {
            // The indicator mirrors the pager: one item per page, laid out vertically, starting at
            // the cached page.
            holder.floatPageIndicator.setItemCount(pagerAdapter.getCount());
            holder.floatPageIndicator.setHorizontal(false);
            holder.floatPageIndicator.setItemDrawable(AppHelper.getThemeResource(ColorRes2.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            holder.floatPageIndicator.setItemSelected(pageIndexCache);
        }
        // the tabs and the pager take their sizes once the page is measured (onSettingsChanged)
        view.getViewTreeObserver().addOnGlobalLayoutListener(new app.ui5.MeasureLayoutListener(this, view));
    }

    @Override
    public final void onSelectChanged(final UCTextSelectView owner, final int index) {
        if (this.clientCurrencyData != null && index < clientCurrencyData.symbols.size()) {
            this.setSelectedCode((String) clientCurrencyData.symbols.get(index), false);
        }
        final RootBaseActivity activity = appContext.rootActivity;
        if (activity != null) {
            activity.setDrawerContent(null, false);
        }
    }

    /**
     * Load and refresh state callbacks are accepted and ignored.
     */
    @Override
    public final void setLoading(final Boolean complete) {
    }

    @Override
    public final void setRefreshing(final Boolean complete) {
    }

    /**
     * Accepts only 0, 1 or 2, and any other value changes nothing. The index becomes the cached
     * page and picks the content field: 0 holdings, 1 orders, 2 trade books. All three pages then
     * refresh, and the visible page's codes are reloaded from userModel. Index 1 uses
     * FuturesOrders in both modes, because updateSymbols handles it like StockOptionsOrders and
     * picks the order kind by the mode.
     */
    public final void setTabIndex(final int index) {
        if (index != 0 && index != 1 && index != 2) {
            return;
        }
        if (pageIndexCache != index) {
            pageIndexCache = index;
        }
        OrderField contentField = OrderField.StockHoldings;
        switch (index) {
            case 1:
                contentField = OrderField.FuturesOrders;
                break;

            case 2:
                contentField = OrderField.TradeBooks;
                break;

            default:
                break;
        }
        AppHelper.runOnUiThread(new UiUpdateTask(6, this));
        if (summaryPage != null) {
            summaryPage.refreshContent();
        }
        if (derivPage != null) {
            derivPage.refreshContent();
        }
        if (stockPage != null) {
            stockPage.refreshContent();
        }
        updateSymbols(contentField, this.userModel);
    }

    /**
     * Collects the distinct non-empty contract codes of the page shown and hands them to a
     * background load. Holdings with codes A, B, A and an empty one give [A, B]. A field for a
     * hidden page, or any other field such as TradeBooks, gives an empty list, which is still
     * handed on.
     */
    public final void updateSymbols(final OrderField field, final TradingDataCache cache) {
        if (field == OrderField.None || cache == null) {
            return;
        }
        final ArrayList<String> codes = new ArrayList<String>();
        switch (field) {
            case StockHoldings:
                if (pageIndexCache == 0) {
                    final ArrayList<OptionalKey> keys = cache.getHoldingInfos(this.title);
                    if (keys != null && keys.size() > 0) {
                        for (final OptionalKey key : keys) {
                            final StockPosition holding = cache.getStockHoldingFor(key, false);
                            if (holding != null) {
                                final String code = holding.stockCode;
                                if (!TextUtils.isEmpty(code) && !codes.contains(code)) {
                                    codes.add(code);
                                }
                            }
                        }
                    }
                }
                break;

            case FuturesOrders:
            case StockOptionsOrders:
                if (pageIndexCache == 1) {
                    final ArrayList<String> items = cache.getOrderRefNums(!this.isStockOptions(), this.isStockOptions());
                    if (items.size() > 0) {
                        for (final String item : items) {
                            final Order3 order = cache.getOrCreateOrder(item, false, true, false);
                            // Order references with no order behind them are skipped.
                            if (order == null) {
                                continue;
                            }
                            final String code = order.code;
                            if (!TextUtils.isEmpty(code) && !codes.contains(code)) {
                                codes.add(code);
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
        AppHelper.runInBackground(new ContentLoadAction(this, codes, 3));
    }

    /**
     * Redraws every summary field from the observed balance, or from a new CurrencyBalance for the
     * current client and currency when none is held, so the labels are reset rather than left
     * stale.
     */
    public final void refreshStockData() {
        CurrencyBalance item = clientStockData;
        if (item == null) {
            item = new CurrencyBalance(title, selectedCode);
        }
        synchronized (summaryFields) {
            for (final OrderField key : summaryFields) {
                this.updateStockField(key, item);
            }
        }
    }

    /**
     * Switches to the given client account and re-registers the currency list observer.
     *
     * @param code        client account id
     * @param forceUpdate reload even if the id did not change
     */
    public final void setClientId(final String code, final boolean forceUpdate) {
        // The id is kept in title, which keys the later lookups and requests; isSameCode decides
        // whether an unforced call can stop here.
        if (!forceUpdate && AppHelper.isSameCode(this.title, code)) {
            return;
        }
        this.title = code;
        // refresh TradingAccount
        final TradingAccount account = userModel.getOrCreateClient(code, true);
        // The previous account is cleared before the new one is stored, so a null result leaves
        // clientAccount null.
        if (clientAccount != null) {
            clientAccount = null;
        }
        if (account != null) {
            clientAccount = account;
        }
        // refresh currency
        final Account data =
                this.userModel.getAccountGroup(title, true);
        if (clientCurrencyData != null) {
            this.clientCurrencyData.unregister(this);
            this.clientCurrencyData = null;
        }
        if (data != null) {
            this.clientCurrencyData = data;
            synchronized (this.currencyFields) {
                if (this.currencyFields.size() > 0) {
                    this.currencyFields.clear();
                }
                this.currencyFields.add(OrderField.CurrencyList);
            }
            this.clientCurrencyData.addObservers(this, this.currencyFields);
        }
        // Replaying the currency list runs the currency pick, which swaps the balance observer
        // through setSelectedCode; the pages get the new id after that.
        refreshCurrencyData();
        if (this.stockPage != null) {
            this.stockPage.setDataContext(this.title);
        }
        if (this.derivPage != null) {
            this.derivPage.setDataContext(this.title);
        }
        if (this.summaryPage != null) {
            this.summaryPage.setDataContext(this.title);
        }
    }

    /**
     * Replays the currency list from the observed Account, or from a new Account built from title
     * when none is held, and so runs the currency pick in updateCurrencyField.
     */
    public final void refreshCurrencyData() {
        Account data = clientCurrencyData;
        if (data == null) {
            data = new Account(title);
        }
        synchronized (this.currencyFields) {
            for (final OrderField item : this.currencyFields) {
                this.updateCurrencyField(item, data);
            }
        }
    }

    public final void setSelectedCode(final String code, final boolean forceUpdate) {
        // Empty codes are ignored, and an unchanged code is ignored unless forced.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (!forceUpdate && this.selectedCode != null && this.selectedCode.equals(code)) {
            return;
        }
        this.selectedCode = code;
        final CurrencyBalance data =
                this.userModel.getAccountSubGroup(title, selectedCode, true);
        // The old balance is unregistered before the reference is replaced, so this fragment stops
        // hearing from a currency it no longer shows.
        if (clientStockData != null) {
            this.clientStockData.unregister(this);
            this.clientStockData = null;
        }
        if (data != null) {
            this.clientStockData = data;
            // Reset before addObservers so the new balance is registered for the full eight-field
            // list.
            this.resetSummaryFields();
            this.clientStockData.addObservers(this, this.summaryFields);
        }
        this.refreshStockData();
        this.updateCurrencySelection();
    }

    /**
     * For symbols [HKD, USD, JPY] with JPY selected the index is 2; no selection, or a symbol no
     * longer listed, gives 0. The copied list and index go to a UI-thread task.
     */
    public final void updateCurrencySelection() {
        final ArrayList<String> codes = new ArrayList<String>();
        if (clientCurrencyData != null && clientCurrencyData.symbols.size() > 0) {
            codes.addAll(clientCurrencyData.symbols);
        }
        final int current = (selectedCode != null && codes.contains(selectedCode) ?
                codes.indexOf(selectedCode) : 0);
        AppHelper.runOnUiThread(new BaseBalanceCalculator(this, codes, current));
    }

    public final void subscribeQuotes(ArrayList<String> items) {
        // A null list is treated as empty, which is how onDestroyView clears the subscription.
        if (items == null) {
            items = new ArrayList<String>();
        }
        // Both lists are computed before clearItemsIfAny, while the items from the previous call
        // are still held.
        final ArrayList<String> added = this.excludeExisting(items);
        final ArrayList<String> removed = this.excludeMatches(items);
        this.clearItemsIfAny();
        final boolean active = this.isPrimaryConnected() || this.isSecondaryConnected();
        // With neither connection up the method stops after clearing, so nothing is sent and the
        // new items are not recorded.
        if (!active) {
            return;
        }
        // Removed codes get an unsubscribe request, the new list is recorded, and added codes get
        // a market price request; each request is sent only when its builder returns one.
        if (removed.size() != 0) {
            final InfoMessage request = DemoModeContent.buildUnsubscribePriceRequest(removed);
            if (request != null) {
                final BaseRequest requestItem = new BaseRequest(title);
                requestItem.setItems(removed);
                this.requestTrade(request, requestItem);
            }
        }
        this.addItems(items, true);
        if (added.size() != 0) {
            final InfoMessage request = DemoModeContent.buildMarketPriceRequest(added);
            if (request != null) {
                final BaseRequest requestItem = new BaseRequest(title);
                requestItem.setItems(added);
                this.requestTrade(request, requestItem);
            }
        }
    }
}
