/*
 * Shows an equity portfolio screen: account balances for a chosen currency, the currency selector,
 * and a two-page pager with holdings and the order book. The fragment subscribes to the client's
 * Account for currencyFields and to one CurrencyBalance for accountFields. It also watches
 * MarketState for the current client and TradingDataCache for orders and holdings, and
 * onDataChanged routes each notification to the matching update method. The normal sequence is
 * onResume, then setClientId, refreshPortfolio, the CurrencyList handling, setCurrency and
 * refreshAccountFields. Each value is posted to its label in views. Loading is driven by
 * onAfterLayout sending a request, and onPriceUpdated clears the loading flag when the reply
 * arrives.
 */
package app.portfolio2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import app.cache.ClickRouter;
import app.cache.key.OptionalKey;
import app.config2.DialogHelper;
import app.lang.Language;
import app.model2.BrokerCode;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.order.Account;
import app.order.CurrencyBalance;
import app.order.Order3;
import app.order.StockPosition;
import app.order.TradingAccount;
import app.protocol.Message2;
import app.res.ClickDispatcher;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.ActionTask;
import app.resources.RecordClickListener;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.ui2.UiUpdateTask;
import app.ui3.ForwardingCallback;
import app.ui3.StatusCallback;
import app.ui3.TextSelectListener;
import app.ui3.ViewClickDispatcher;
import app.ui5.BottomAreaViews;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.OrderRequests;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.widget.CachedViewPagerAdapter;
import app.widget.LoadStateListener;
import model.ProductEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Receives selection, status and load callbacks from its own child views and controls. The fields
 * below hold the current client's data objects, and the fragment is registered as an observer on
 * them.
 */
public class PortfolioEquityFragment extends WorkspaceFragment implements StatusCallback, TextSelectListener, LoadStateListener, PositionSelectListener, OrderSelectionListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Replaced on every setClientId call; if the cache returns null for the new id, this stays
     * null instead of keeping the previous client.
     */
    public TradingAccount clientInfo = null;                    // 帐户信息
    public CurrencyBalance currencyAccount = null;              // 货币信息
    /**
     * Holds the subscription on the portfolio that lists the client's currencies; setClientId
     * unregisters it before replacing it.
     */
    public Account clientPortfolio = null;                      // 证券组合
    /**
     * Null until the first non-empty currency is applied; it survives client changes and is reused
     * when the new client also has that currency.
     */
    public String selectedCurrency = null;                      // 选定的货币类型
    /**
     * Holds the view references found in onCreateView; entries stay null when the layout lacks
     * that id, and most users check for that.
     */
    public final DataContext views = new DataContext();

    public UCMenuView menuView;
    public RelativeLayout overlayContainer;
    public PositionListView holdingsView;
    public OrderBookView ordersView;
    public CachedViewPagerAdapter pagerAdapter = null;

    /**
     * Page index shared by the pager, the indicator and setPageMode: 0 is holdings (StockHoldings)
     * and 1 is the order book (Orders).
     */
    public int pageMode = 0;
    /**
     * Cash amounts are formatted with cashFormat, and only TotalPL uses profitFormat.
     */
    public QuoteField cashFormat = QuoteField.FormatCashAmtKMBT;
    public QuoteField profitFormat = QuoteField.FormatProfitKMBT;
    /**
     * Fields observed on the CurrencyBalance and refreshed in this order by refreshAccountFields;
     * each access is synchronized on the list itself.
     */
    public final ArrayList accountFields = new ArrayList();
    /**
     * Fields observed on the Account portfolio; CurrencyList comes first, so a portfolio refresh
     * picks the currency before other fields.
     */
    public final ArrayList currencyFields = new ArrayList();

    /**
     * Fills both field lists so they are ready before any observer registration or refresh runs.
     */
    public PortfolioEquityFragment() {
        resetAccountFields();
        resetCurrencyFields();
        this.mainType = PageId.PortfolioEquity;
    }

    /**
     * Switches the screen to another client id. Without forcePrompt, the same id is a no-op;
     * onResume passes true so observers are re-registered even for an unchanged client.
     */
    public final void setClientId(String cid, boolean forcePrompt) {
        // AppHelper.isSameCode decides equality, so the comparison follows its rules, not
        // String.equals.
        if (!forcePrompt && AppHelper.isSameCode(this.title, cid)) {
            return;
        }
        this.title = cid;

        TradingDataCache dcache = this.userModel;
        // Passing true lets the cache create the client record if it is missing.
        TradingAccount accountInfo = dcache.getOrCreateClient(cid, true);
        if (clientInfo != null) {
            clientInfo = null;
        }

        if (accountInfo != null) {
            clientInfo = accountInfo;
        }

        // Looks up the portfolio with title, which was just set to cid, so it always belongs to
        // the new client.
        Account clientPort = dcache.getAccountGroup(title, true);
        // Unregisters from the old portfolio first, so its later changes cannot overwrite labels
        // that now show the new client.
        if (clientPortfolio != null) {
            clientPortfolio.unregister(this);
            clientPortfolio = null;
        }
        if (clientPort != null) {
            clientPortfolio = clientPort;
            resetCurrencyFields();
            clientPortfolio.addObservers(this, currencyFields);
        }
        // Runs even when no portfolio was found; refreshPortfolio then reads a fresh empty Account
        // so the labels are reset rather than left showing the last client.
        refreshPortfolio();

        // 更新持仓数据上下文
        if (holdingsView != null) {
            holdingsView.setDataContext(title);
        }

        // 更新订单数据上下文
        if (ordersView != null) {
            ordersView.setDataContext(title);
        }
        // A new client id starts a reload. A load still running was for the previous id, whose reply
        // onPriceUpdated ignores, so it no longer holds the new one back.
        setLoading(false);
        // Sends the load request for the new id, since setLoading(false) just above has cleared
        // the in-progress guard.
        onAfterLayout();
    }

    /**
     * Selects the balance sub-group for a currency. An empty code is ignored. isGiven forces a
     * re-subscribe even when the currency is unchanged, which the CurrencyList path needs after a
     * client switch.
     */
    public final void setCurrency(String sel, boolean isGiven) {
        if (TextUtils.isEmpty(sel)) {
            return;
        }
        // The user path passes isGiven false, so picking the current currency again does nothing.
        if (!isGiven && selectedCurrency != null) {
            if (selectedCurrency.equals(sel)) {
                return;
            }
        }
        selectedCurrency = sel;

        String cid = this.title;
        TradingDataCache dcache = this.userModel;
        // The sub-group depends on both the client id and the currency, so the same currency under
        // a new client yields a different object.
        CurrencyBalance currencyInfo = dcache.getAccountSubGroup(cid, selectedCurrency, true);
        // Drops the old balance subscription before taking the new one, so two currencies never
        // feed the same labels.
        if (currencyAccount != null) {
            currencyAccount.unregister(this);
            currencyAccount = null;
        }
        if (currencyInfo != null) {
            currencyAccount = currencyInfo;
            resetAccountFields();
            currencyAccount.addObservers(this, accountFields);
        }
        // Fills every account label right away, without waiting for the first change notification.
        refreshAccountFields();

        updatePortfolioField(OrderField.BuyingPower, clientPortfolio);
        // Rebuilds the selector so its highlighted index follows the new currency.
        refreshCurrencyList();
    }

    /**
     * Only 0 and 1 are accepted; any other value leaves the page unchanged.
     */
    public final void setPageMode(int mode) {
        if (mode != 0 && mode != 1) {
            return;
        }
        pageMode = mode;

        final OrderField fid = OrderField.None;
        // Mode 1 maps to Orders and mode 0 to StockHoldings, matching the checks inside
        // updateSelectionList.
        final OrderField denyReason = (1 != pageMode) ? OrderField.StockHoldings : OrderField.Orders;
        // Queues task 16 for this fragment on the UI thread before the child views are refreshed.
        AppHelper.runOnUiThread(new UiUpdateTask(16, this));

        // Both child views are hidden and refreshed whatever the mode, so the page that is not
        // showing gets fresh content too.
        if (ordersView != null) {
            ordersView.setHeaderVisible(false);
            ordersView.refreshContent();
        }
        if (holdingsView != null) {
            holdingsView.setViewVisible(false);
            holdingsView.refreshContent();
        }
        // Pushes the code list for the page now showing.
        updateSelectionList(denyReason, userModel);
    }

    /**
     * Copies the portfolio's currency symbols and posts them to the selector. The highlighted item
     * is the selected currency's index, or 0 when there is no selection or it is missing from the
     * list.
     */
    public final void refreshCurrencyList() {
        ArrayList<String> currencyList = new ArrayList<>();
        if (clientPortfolio != null && clientPortfolio.symbols.size() > 0) {
            Iterator<String> iter = clientPortfolio.symbols.iterator();
            while (iter.hasNext()) {
                currencyList.add(iter.next());
            }
        }

        int selItem = 0;
        if (selectedCurrency != null && currencyList.contains(selectedCurrency)) {
            selItem = currencyList.indexOf(selectedCurrency);
        }
        // The list and index are handed to a task run on the UI thread, because this method is
        // also reached from observer callbacks.
        AppHelper.runOnUiThread(new AccountIdContent(this, currencyList, selItem));
    }

    /**
     * Collects the distinct instrument codes for the current page and hands them to a background
     * task. When the field does not match pageMode, for example Orders while on holdings, the list
     * stays empty but is still sent.
     */
    public final void updateSelectionList(OrderField denyReason, TradingDataCache dcache) {
        // None or a missing cache means there is nothing to query, so no task is queued.
        if (denyReason == OrderField.None || dcache == null) {
            return;
        }
        final ArrayList<String> codeList = new ArrayList<>();
        Iterator<String> orderIter;

        // Each branch runs only for the page it feeds, so a holdings change while the order book
        // shows adds nothing.
        switch (denyReason) {
            case Orders:
                if (pageMode == 1) {
                    ArrayList<String> holdingInfos = dcache.getOrderRefNums(false, false);
                    if (holdingInfos.size() > 0) {
                        orderIter = holdingInfos.iterator();
                        while (orderIter.hasNext()) {
                            String orderInfo = orderIter.next();
                            Order3 order = dcache.getOrCreateOrder(orderInfo, false, false, false);
                            if (order == null) {
                                continue;
                            }

                            // Normalizes the code with level 3 once the app is ready and level 2
                            // before that, so the same order may yield different strings at
                            // different times.
                            String fid = AppHelper.normalizeCode(order.symbol, order.market, isAppReady() ? 3 : 2);
                            // Keeps the first occurrence only; two orders on the same instrument
                            // give one entry.
                            boolean isContain = codeList.contains(fid);
                            if (!isContain) {
                                codeList.add(fid);
                            }
                        }
                    }
                }
                break;
            case StockHoldings:
                if (pageMode == 0) {
                    // Holdings are looked up by the current client id, while orders come from the
                    // cache as a whole.
                    ArrayList<OptionalKey> holdingInfos = dcache.getHoldingInfos(title);
                    if (holdingInfos != null && holdingInfos.size() > 0) {
                        Iterator iter = holdingInfos.iterator();
                        while (iter.hasNext()) {
                            OptionalKey option = (OptionalKey) iter.next();

                            StockPosition holding = dcache.getStockHoldingFor(option, false);
                            if (holding == null) {
                                continue;
                            }
                            String code = AppHelper.normalizeCode(holding.stockCode, holding.market, isAppReady() ? 3 : 2);
                            if (!codeList.contains(code)) {
                                codeList.add(code);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Submits the list with task code 9 on a background thread; the list is not used by this
        // method afterwards.
        AppHelper.runInBackground(new androidx.fragment.app.TargetValueTask(this, codeList, 9));
    }

    /**
     * Rebuilds the account field list in a fixed order under the list's own lock, so a concurrent
     * refreshAccountFields never iterates a half-filled list.
     */
    public final void resetAccountFields() {
        final ArrayList fields = accountFields;
        synchronized (fields) {
            if (fields.size() > 0) {
                fields.clear();
            }
            fields.add(OrderField.ClientID);
            fields.add(OrderField.Currency);
            fields.add(OrderField.AccruedInterest);
            fields.add(OrderField.CashOnHold);
            fields.add(OrderField.AvailCashBalance);
            fields.add(OrderField.BuySellConsideration);
            fields.add(OrderField.AvailStockMarketValue);
            fields.add(OrderField.PurchasingPower);
            fields.add(OrderField.TotalPL);
            fields.add(OrderField.AvailBalance);
        }
    }

    /**
     * Rebuilds the portfolio field list the same way: CurrencyList first, then MaxWithdrawableAmt.
     */
    public final void resetCurrencyFields() {
        final ArrayList fields = currencyFields;
        synchronized (fields) {
            if (fields.size() > 0) {
                fields.clear();
            }
            fields.add(OrderField.CurrencyList);
            fields.add(OrderField.MaxWithdrawableAmt);
        }
    }

    /**
     * Posts every account field to its label. With no current balance, it uses a new
     * CurrencyBalance for the client and currency, so the labels are still written, from a record
     * with default values.
     */
    public final void refreshAccountFields() {
        CurrencyBalance accountInfo = this.currencyAccount;
        if (accountInfo == null) {
            accountInfo = new CurrencyBalance(title, selectedCurrency);
        }
        final ArrayList fields = accountFields;
        synchronized (fields) {
            Iterator it = fields.iterator();
            while (it.hasNext()) {
                OrderField itemField = (OrderField) it.next();

                updateAccountField(itemField, accountInfo);
            }
        }
    }

    /**
     * Posts every portfolio field. A new Account for the client stands in when none is subscribed,
     * which empties the currency list on screen.
     */
    public final void refreshPortfolio() {
        Account accountInfo = this.clientPortfolio;
        if (accountInfo == null) {
            accountInfo = new Account(title);
        }
        final ArrayList fields = currencyFields;
        synchronized (fields) {
            Iterator it = fields.iterator();
            while (it.hasNext()) {
                OrderField itemField = (OrderField) it.next();

                updatePortfolioField(itemField, accountInfo);
            }
        }
    }

    /**
     * Formats one balance field and posts it to its label. The fields that feed the cash asset
     * total also re-post AssetValue, so the total follows each change to its parts. A null balance
     * or None does nothing.
     */
    public final void updateAccountField(OrderField fid, CurrencyBalance info) {
        if (fid == OrderField.None || info == null) {
            return;
        }
        switch (fid) {
            case ClientID:
                postTextLater(views.clientIdView, info.accountId);
                break;
            case Currency:
                postTextLater(views.currencyView, info.currency);
                break;
            // AssetValue is not in accountFields; it is reached from the AvailCashBalance,
            // AvailStockMarketValue and BuySellConsideration cases below.
            case AssetValue: { /* 现金资产 */
                // Each NaN part counts as 0. For example, exchangeFee NaN and availBalance 500
                // give 500, and exchangeFee 1200 with availBalance 300 gives 1500.
                double usableCash = (!Double.isNaN(info.exchangeFee) ? info.exchangeFee : 0)
                        + (!Double.isNaN(info.availBalance) ? info.availBalance : 0);

                String usableCashText = ValueFormatter.format(this.cashFormat, usableCash);
                final DataContext views = this.views;
                CellStyle styleId = CellStyle.StyleDownOnly;
                postTextWithFormat(views.assetValue, usableCashText, styleId, usableCash);
                break;
            }
            case CashOnHold: /* 冻结金额 */
                String cashOnHoldText = ValueFormatter.format(this.cashFormat, info.frozenAmount);
                postTextWithFormat(views.cashOnHoldView, cashOnHoldText, CellStyle.StyleDownOnly, info.frozenAmount);
                break;
            case AvailCashBalance: /* 可用现金 */
                String valueText = ValueFormatter.format(this.cashFormat, info.availBalance);
                postTextWithFormat(views.availCashView, valueText, CellStyle.StyleDownOnly, info.availBalance);
                // Recomputes the total here because availBalance is one of its two parts.
                updateAccountField(OrderField.AssetValue, info); /* 刷新现金资产 */
                break;
            case AvailStockMarketValue:
                String cashText = ValueFormatter.format(this.cashFormat, info.cashBalance);
                postTextWithFormat(views.cashView, cashText, CellStyle.StyleDownOnly, info.cashBalance);
                updateAccountField(OrderField.AssetValue, info);
                break;
            case BuySellConsideration: /* 持仓市值 */
                String stockMktVal = ValueFormatter.format(this.cashFormat, info.exchangeFee);
                postTextWithFormat(views.stockMktValView, stockMktVal, CellStyle.StyleDownOnly, info.exchangeFee);
                updateAccountField(OrderField.AssetValue, info);
                // The percentage uses the balance's exchangeFee as capital, so it is recomputed
                // whenever that value changes.
                updatePortfolioField(OrderField.PctChg, this.clientPortfolio); /* 收益率 */
                break;
            case PurchasingPower: /* 可用购买力 */
                String maxBpText = ValueFormatter.format(this.cashFormat, info.lockedAdj);
                postTextWithFormat(views.maxBpView, maxBpText, CellStyle.StyleDownOnly, info.lockedAdj);
                break;
            case AccruedInterest: /* 应计利息 */
                String accruedInterestText = ValueFormatter.format(this.cashFormat, info.grossAmount);
                postTextWithFormat(views.accruedInterestView, accruedInterestText, CellStyle.StyleDownOnly, info.grossAmount);
                break;
            case AvailBalance: /* 可提款 */
                String maxWithdrawText = ValueFormatter.format(this.cashFormat, info.taxAmount);
                postTextWithFormat(views.maxWithdrawView, maxWithdrawText, CellStyle.StyleDownOnly, info.taxAmount);
                break;
            case TotalPL:
                String futuresAdjText = ValueFormatter.format(this.profitFormat, info.futuresAdj);
                postTextWithFormat(views.netProfitView, futuresAdjText, CellStyle.StyleDownOnly, info.futuresAdj);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the portfolio-level fields: the profit percentage and the currency list. Other
     * fields fall through to default and do nothing, as does a null account.
     */
    public final void updatePortfolioField(OrderField fid, Account infoIn) {
        if (fid == OrderField.None || infoIn == null) {
            return;
        }
        switch (fid) {
            case PctChg:
                double pctProfit = Double.NaN;
                final double profit = infoIn.loanAmount;
                // Capital comes from the current balance, not from infoIn, so it is NaN until a
                // currency has been subscribed.
                final double capital = (currencyAccount != null) ? currencyAccount.exchangeFee : Double.NaN;
                // Requiring capital > 0 and capital != profit keeps the divisor below non-zero.
                if (!Double.isNaN(profit) && !Double.isNaN(capital)
                        && capital > 0 && capital != profit) {
                    // Profit over the capital before the profit: with profit 200 and capital 1200
                    // this gives 200 / 1000 * 100 = 20. Otherwise pctProfit stays NaN and that is
                    // what gets formatted.
                    pctProfit = profit / (capital - profit) * 100;
                }
                String pctProfitText = ValueFormatter.format(QuoteField.PctChg, pctProfit);
                postTextLater(views.pctProfitView, pctProfitText);
                break;
            case CurrencyList:
                // The selector is rebuilt before the currency is chosen, and setCurrency rebuilds
                // it again once the choice is known.
                refreshCurrencyList();
                // Defaults to the first symbol but keeps the current selection when the new list
                // still has it. With an empty list and no selection, the currency is null and
                // setCurrency leaves everything unchanged.
                String currency = infoIn.symbols.size() > 0 ? (String) infoIn.symbols.get(0) : null;
                if (selectedCurrency != null && infoIn.symbols.contains(selectedCurrency)) {
                    currency = selectedCurrency;
                }
                // Passes true so the balance is re-subscribed even when the currency string is
                // unchanged, since it may belong to a new client.
                setCurrency(currency, true);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the account load request for the current client. Returns true only when a request was
     * actually sent; an empty title or a null message returns false so callers can clear the
     * loading flag.
     */
    public final boolean tryLoadCache() {
        boolean ret = false;
        if (TextUtils.isEmpty(title)) {
            return ret;
        }

        // Builds the request from the client id and the app's market type; a null result means no
        // request can be made.
        Message2 reqMsg = OrderRequests.milaVanRequest(title, appModel.marketType);
        if (reqMsg != null) {
            BaseRequest req = new BaseRequest(title);
            requestTrade(reqMsg, req);
            ret = true;
        }
        return ret;
    }

    /**
     * Inflates the layout and stores each view in views. The root is kept in
     * toolbarViews.leftButton because onViewCreated detaches several panels from it before moving
     * them into the composite control.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        final ViewGroup rootLayout = (ViewGroup) inflater.inflate(LayoutRes.portfolio_equity_view_ctrl, container, false);
        this.toolbarViews.leftButton = rootLayout;

        final DataContext views = this.views;
        views.titleLayout = rootLayout.findViewById(IdRes.viewTitle);
        views.compositeCtrl = rootLayout.findViewById(IdRes.compCtrl);
        views.currencySelect = rootLayout.findViewById(IdRes.view_CurrencySel);
        views.lastQueryTimeView = rootLayout.findViewById(IdRes.lblVal_LastQueryTime);
        views.bottomPanel = rootLayout.findViewById(IdRes.viewBottomPanel);
        views.refreshLayout = rootLayout.findViewById(IdRes.dragToRefresh);
        views.cashPanel = rootLayout.findViewById(IdRes.viewCashPanel);
        views.clientIdView = rootLayout.findViewById(IdRes.lblVal_ClientID);
        views.currencyView = rootLayout.findViewById(IdRes.lblVal_Currency);
        TextView assetCaption = rootLayout.findViewById(IdRes.lblCap_Asset);
        views.assetValue = rootLayout.findViewById(IdRes.lblVal_Asset);
        TextView profitAndLossCaption = rootLayout.findViewById(IdRes.lblCap_Profit);
        views.netProfitView = rootLayout.findViewById(IdRes.lblVal_NetProfit);
        views.pctProfitView = rootLayout.findViewById(IdRes.lblVal_PctProfit);
        TextView stkValueCaption = rootLayout.findViewById(IdRes.lblCap_StockMktVal);
        views.stockMktValView = rootLayout.findViewById(IdRes.lblVal_StockMktVal);
        views.maxBpCaption = rootLayout.findViewById(IdRes.lblCap_MaxBP);
        views.maxBpView = rootLayout.findViewById(IdRes.lblVal_MaxBP);
        TextView cashCaption = rootLayout.findViewById(IdRes.lblCap_Cash);
        views.cashView = rootLayout.findViewById(IdRes.lblVal_Cash);
        TextView availCashCaption = rootLayout.findViewById(IdRes.lblCap_AvailCash);
        views.availCashView = rootLayout.findViewById(IdRes.lblVal_AvailCash);
        TextView maxWithdrawAmtCaption = rootLayout.findViewById(IdRes.lblCap_MaxWithdrawableAmt);
        views.maxWithdrawView = rootLayout.findViewById(IdRes.lblVal_MaxWithdrawableAmt);
        TextView accruedInterestCaption = rootLayout.findViewById(IdRes.lblCap_AccruedInterest);
        views.accruedInterestView = rootLayout.findViewById(IdRes.lblVal_AccruedInterest);
        TextView cashOnHoldCaption = rootLayout.findViewById(IdRes.lblCap_CashOnHold);
        views.cashOnHoldView = rootLayout.findViewById(IdRes.lblVal_CashOnHold);
        rootLayout.findViewById(IdRes.viewSep5);
        rootLayout.findViewById(IdRes.viewSep6);
        rootLayout.findViewById(IdRes.viewSep7);
        views.menuButton = rootLayout.findViewById(IdRes.btn_Menu);
        views.searchButton = rootLayout.findViewById(IdRes.btn_Search);
        views.positionButton = rootLayout.findViewById(IdRes.btnPosition);
        views.orderbookButton = rootLayout.findViewById(IdRes.btnOrderbook);
        views.pager = rootLayout.findViewById(IdRes.pager);
        views.pageIndicator = rootLayout.findViewById(IdRes.indicator_floatPage);

        views.drawerView = rootLayout.findViewById(IdRes.viewDrawer);
        TextView drawerCaption = rootLayout.findViewById(IdRes.lbl_DrawerTitle);
        views.drawerSelect = rootLayout.findViewById(IdRes.viewDrawerSelect);
        return rootLayout;
    }

    /**
     * Undoes the MarketState and TradingDataCache registrations that onResume adds.
     */
    @Override
    public final void onPause() {
        OrderField field = OrderField.CurrClientID;
        this.connectionModel.removeObserver(this, field);

        this.userModel.unregister(this);
        super.onPause();
    }

    /**
     * Re-binds to the connection's current client with forcePrompt true, then observes client,
     * order and holdings changes. It finally re-applies pageMode so the pager's code list is sent
     * again.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // 监听当前交易账号、订单及持仓
        MarketState gcl = this.connectionModel;
        setClientId(gcl.currClientID, true);
        OrderField field = OrderField.CurrClientID;
        // The observer is added after setClientId, so the client switch made here does not also
        // come back as a notification.
        gcl.addObserver(this, field);

        TradingDataCache dcache = this.userModel;
        dcache.addObserver(this, OrderField.Orders);
        dcache.addObserver(this, OrderField.StockHoldings);

        // 重新设置页面模式
        setPageMode(pageMode);
    }

    /**
     * The boxed overload does not change the flag; it calls onAfterLayout, which starts a load
     * only when none is in progress.
     */
    @Override
    public final void setLoading(Boolean loading) {
        onAfterLayout();
    }

    /**
     * Detaches listeners and clears the selectors and composite control so they keep no reference
     * to this fragment. It nulls the overlay, menu and adapter so onViewCreated builds new ones
     * for the next view. The holdings and order views are kept and re-cached into the new adapter.
     */
    @Override
    public final void onDestroyView() {
        final DataContext views = this.views;
        if (views.currencySelect != null) {
            views.currencySelect.listener = null;
            views.currencySelect.setSelections(null);
            // Integer.MAX_VALUE is set as the selected index right after the selections are
            // cleared.
            views.currencySelect.setSelected(Integer.MAX_VALUE);
        }
        if (views.drawerSelect != null) {
            views.drawerSelect.listener = null;
            views.drawerSelect.setSelections(null);
            views.drawerSelect.setSelected(Integer.MAX_VALUE);
        }

        if (views.compositeCtrl != null) {
            views.compositeCtrl.scrollEndListener = null;
            views.compositeCtrl.clearAll();
        }
        if (overlayContainer != null) {
            overlayContainer.removeAllViews();
            overlayContainer = null;
        }
        if (menuView != null) {
            menuView.listener = null;
            menuView = null;
        }
        // The adapter's cache is cleared before the pager lets go of it.
        if (pagerAdapter != null) {
            pagerAdapter.clearCache();
            pagerAdapter = null;
        }
        if (views.pager != null) {
            views.pager.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void setRefreshing(Boolean isIn) {

    }

    /**
     * Starts a load unless one is already running. The flag is set before the request goes out; if
     * tryLoadCache sends nothing, it is cleared right away so the screen does not stay in loading
     * state.
     */
    @Override
    public final void onAfterLayout() {
        // A load in progress makes this a no-op; the reply path in onPriceUpdated clears the flag
        // later.
        if (isLoading) {
            return;
        }
        setLoading(true);

        boolean reloadingOk = tryLoadCache();
        if (!reloadingOk) {
            setLoading(false);
        }
    }

    /**
     * Resizes the accrued-interest label and re-applies the composite control's heights. It reads
     * titleLayout without a null check, so it must only run after onCreateView.
     */
    @Override
    public final void onSettingsChanged() {
        final DataContext views = this.views;
        int drawerWidth = views.titleLayout.getMeasuredWidth();
        int alignWidth = AppHelper.getResourceValue(2);
        if (views.accruedInterestView != null) {
            RelativeLayout.LayoutParams estInterestLayoutParams = (RelativeLayout.LayoutParams) views.accruedInterestView.getLayoutParams();
            // Width 0 for broker DA; otherwise a third of the title width less the alignment
            // value. For example, 1080 and 60 give (1080 - 60) / 3 = 340.
            estInterestLayoutParams.width = (BrokerCode.DA == this.connectionModel.brokerCode) ? 0 : (drawerWidth - alignWidth) / 3;
            views.accruedInterestView.setLayoutParams(estInterestLayoutParams);
        }
        CompositeCtrl sc = views.compositeCtrl;
        if (sc != null) {
            sc.applyHeights();
        }
    }

    /**
     * Maps the selected index to a currency symbol; an index beyond the list is ignored.
     */
    @Override
    public final void onSelectChanged(UCTextSelectView cmpView, int newSelected) {
        // Passing false means reselecting the current currency does nothing, but the drawer is
        // closed either way.
        if (this.clientPortfolio != null && newSelected < this.clientPortfolio.symbols.size()) {
            String currency = (String) this.clientPortfolio.symbols.get(newSelected);
            setCurrency(currency, false);
        }

        // Clears the root activity's drawer content after any selection, including an ignored one.
        RootBaseActivity targetActivity = appContext.rootActivity;
        if (targetActivity != null) {
            targetActivity.setDrawerContent(null, false);
        }
    }

    /**
     * Sets the base class's loading state. Each time loading ends, task 4 is posted for the
     * composite control on the UI thread.
     */
    @Override
    public final void setLoading(boolean isIn) {
        super.setLoading(isIn);
        if (!isIn) {
            CompositeCtrl sc = this.views.compositeCtrl;
            AppHelper.runOnUiThread(new ActionTask(4, sc));
        }
    }

    /**
     * Routes change notifications by source type: balance changes go to updateAccountField,
     * portfolio changes to updatePortfolioField, and a client switch to setClientId. Order and
     * holdings changes go to updateSelectionList; TradingAccount changes are ignored.
     */
    @Override
    public final void onDataChanged(ObserverRegistry observable, OrderField denyReason) {
        super.onDataChanged(observable, denyReason);

        if (observable instanceof TradingAccount) {
            // 帐户信息变化不需处理
        } else if (observable instanceof CurrencyBalance) {
            updateAccountField(denyReason, (CurrencyBalance) observable);
        } else if (observable instanceof Account) {
            updatePortfolioField(denyReason, (Account) observable);
        } else if (observable instanceof MarketState) {
            final MarketState tmpCache = (MarketState) observable;
            switch (denyReason) {
                case CurrClientID:
                    setClientId(tmpCache.currClientID, false);
                    break;
                default:
                    break;
            }
        } else if (observable instanceof TradingDataCache) {
            updateSelectionList(denyReason, (TradingDataCache) observable);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Forwards the chosen module id to dispatchRequest with no payload.
     */
    @Override
    public final void onStatus(ModuleId fid) {
        this.dispatchRequest(fid, null);
    }

    /**
     * Clears any existing items when the trade connection comes up.
     */
    @Override
    public final void onTradeConnected() {
        this.clearItemsIfAny();
    }

    /**
     * Re-applies the current page when the trade connection drops, which refreshes both child
     * views and re-sends the code list.
     */
    @Override
    public final void onTradeDisconnected() {
        this.setPageMode(pageMode);
    }

    /**
     * Wires the buttons and moves the cash panel, menu, bottom panel and pager out of the inflated
     * root into the composite control, appended in that order. It sets up the two-page pager and
     * indicator, then fills the labels. Views created earlier are kept when still set, so this can
     * run again after onDestroyView.
     */
    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        final DataContext views = this.views;
        View statusView = views.menuButton;
        if (statusView != null) {
            statusView.setOnClickListener(new ActionClickListener(18, this));
        }
        statusView = views.positionButton;
        if (statusView != null) {
            statusView.setOnClickListener(new ClickDispatcher(17, this));
        }
        statusView = views.orderbookButton;
        if (statusView != null) {
            statusView.setOnClickListener(new ViewClickDispatcher(17, this));
        }
        statusView = views.searchButton;
        if (statusView != null) {
            statusView.setOnClickListener(new ClickDispatcher2(19, this));
        }

        // 分离视图
        final BottomAreaViews toolbarViews = this.toolbarViews;
        ((ViewGroup) toolbarViews.leftButton).removeView(views.bottomPanel);
        ((ViewGroup) toolbarViews.leftButton).removeView(views.cashPanel);
        ((ViewGroup) toolbarViews.leftButton).removeView(views.pager);
        if (views.drawerView != null) {
            ((ViewGroup) toolbarViews.leftButton).removeView(views.drawerView);
        }
        // 创建遮罩层
        if (overlayContainer == null) {
            // Created only once and reused; onDestroyView nulls it so a new view gets a new
            // container.
            overlayContainer = new RelativeLayout(activity);
        }

        // 初始化选择器
        if (views.currencySelect != null) {
            views.currencySelect.listener = this;
            // Both selectors report to onSelectChanged through this fragment as listener.
            views.currencySelect.mode = 3;
        }
        if (views.drawerSelect != null) {
            views.drawerSelect.dirty = true;
            views.drawerSelect.mode = 2;
            views.drawerSelect.listener = this;
        }

        // 配置下拉刷新布局
        if (views.compositeCtrl != null) {
            CompositeCtrl userControl = views.compositeCtrl;
            userControl.setFragmentManager(this.getChildFragmentManager());
            // Two children are marked fixed.
            userControl.fixedCount = 2;
            userControl.bindSwipeRefresh(views.refreshLayout, false);
            userControl.postScroll(true);
            userControl.scrollEndListener = this;
        }

        // 配置现金面板
        if (views.cashPanel != null) {
            // The composite control is used here without a null check, so layouts with a cash
            // panel must also have the composite control.
            views.cashPanel.setOnClickListener(new ClickRouter(15, this));
            CompositeCtrl userControl = views.compositeCtrl;
            userControl.appendChild(views.cashPanel);
        }

        // 配置功能菜单 ---------------------------------------------
        if (menuView == null) {
            // Built with the three modules below, only when no menu exists; each new view after
            // onDestroyView gets a new one.
            menuView = new UCMenuView(activity);
            int dstHeight = AppHelper.getResourceValue(100);
            RelativeLayout.LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dstHeight);
            menuView.setLayoutParams(overlayLayoutParams);
            menuView.bwIcons = Boolean.FALSE;
            menuView.listener = this;

            ArrayList<ModuleId> itemValues = new ArrayList<>();
            itemValues.add(ModuleId.EquityTicket);
            itemValues.add(ModuleId.EquityTradeHist);
            itemValues.add(ModuleId.EService);
            menuView.setItems(itemValues, ModuleId.None);

            CompositeCtrl userControl = views.compositeCtrl;
            userControl.appendChild(menuView);
        }

        // 配置内容子页 ---------------------------------------------
        if (views.bottomPanel != null) {
            CompositeCtrl userControl = views.compositeCtrl;
            userControl.appendChild(views.bottomPanel);
        }

        if (holdingsView == null) {
            holdingsView = new PositionListView(activity);
            holdingsView.listener = this;
        }
        if (ordersView == null) {
            ordersView = new OrderBookView(activity);
            ordersView.listener = this;
        }

        // 持仓/订单 页签 ---------------------------------------------
        if (pagerAdapter == null) {
            // The holdings view is cached first and the order book second, so their indexes match
            // pageMode 0 and 1.
            pagerAdapter = new CachedViewPagerAdapter();
            pagerAdapter.cacheView(holdingsView);
            pagerAdapter.cacheView(ordersView);
        }

        if (views.pager != null) {
            views.pager.setAdapter(pagerAdapter);
            // With two cached views the limit is 1, so both pages stay built while the other one
            // is showing.
            views.pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
            views.pager.setSaveEnabled(false);
            views.pager.addOnPageChangeListener(new ForwardingCallback(1, this));
            // Opens on the page already in pageMode, so a recreated view returns to the last page.
            views.pager.setCurrentItem(pageMode);
            CompositeCtrl userControl = views.compositeCtrl;
            userControl.appendChild(views.pager);
        }

        if (views.pageIndicator != null) {
            CustPageIndicator indicator = views.pageIndicator;
            // The count 2 matches the two views cached in the adapter.
            indicator.setItemCount(2);
            indicator.setAnimated(false);
            indicator.setItemDrawable(AppHelper.getThemeResource(ColorRes2.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            indicator.setItemSelected(pageMode);
        }

        // 证券组合 --------------------------------------------------------
        refreshPortfolio();
        // Portfolio first: its CurrencyList step picks the currency and subscribes the balance
        // before the account fields are read.
        refreshAccountFields();

        // 刷新时间
        Date lastQueryTime = null;
        // lastQueryTime is always null here; onPriceUpdated later posts the server date to this
        // label.
        String lastQueryText = (android.support.v4.media.CompatUtils.isNullOrEpoch(lastQueryTime) ? "--" : ValueFormatter.formatDate(QuoteField.DateWithTimeNoSec, lastQueryTime));
        postTextLater(views.lastQueryTimeView, lastQueryText);
    }

    /**
     * Opens the equity ticket for a tapped holding, carrying the normalized code with no price. A
     * holding whose code normalizes to empty is ignored.
     */
    @Override
    public final void onPositionSelected(StockPosition holdingInfo) {
        MarketCode market = holdingInfo.market;
        // Always uses level 2 here, unlike updateSelectionList, which uses 3 once the app is
        // ready.
        String optionCode = AppHelper.normalizeCode(holdingInfo.stockCode, market, 2);
        if (!TextUtils.isEmpty(optionCode)) {
            OrderDetail detail = new OrderDetail();
            detail.comment = optionCode;
            detail.price = Double.NaN;
            detail.isOpen = false;

            BaseRecord payload = new BaseRecord();
            payload.extra = detail;
            dispatchRequest(ModuleId.EquityTicket, payload); // 打开交易功能
        }
    }

    /**
     * Shows the order menu for a tapped order. Amend and cancel handlers are built only when the
     * order allows them; otherwise null is passed and only the detail action has a handler.
     */
    @Override
    public final void onOrderSelected(Order3 selTxn) {
        BaseRecord record = new BaseRecord();
        record.extra = selTxn.code;
        String selTxnNum = selTxn.orderRefNum;
        // Both handlers share one record, whose extra holds the order's code.
        OrderAmendClickListener tmpClickEv = selTxn.isAllowAmendOrCancel ? new OrderAmendClickListener(this, record) : null;
        RecordClickListener tmpDeleteEv = selTxn.isAllowAmendOrCancel ? new RecordClickListener(this, record, 2) : null;
        OrderDetailClickListener tmpDetailEv = new OrderDetailClickListener(this, record);
        DialogHelper.showOrderMenu(selTxnNum, tmpClickEv, tmpDeleteEv, tmpDetailEv);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Re-applies the theme to the caption, both tables and the background. menuView is used
     * without a null check, so this must run only between onViewCreated and onDestroyView.
     */
    @Override
    public final void onLayoutModeChanged(final ThemeColor mode) {
        super.onLayoutModeChanged(mode);

        final DataContext views = this.views;
        postTextLater(views.maxBpCaption, AppHelper.getStringRes(StringRes.LBL_MAX_BUYING_POWER));
        if (ordersView != null) {
            TCTableBaseView tableView = (TCTableBaseView) ordersView.tableHolder.target;
            if (tableView != null) {
                tableView.applyUpdate(mode);
            }
        }
        if (holdingsView != null) {
            TCTableBaseView tableView = (TCTableBaseView) holdingsView.viewHolder.target;
            if (tableView != null) {
                tableView.applyUpdate(mode);
            }
        }

        // 刷新背景
        CompositeCtrl sc = views.compositeCtrl;
        if (sc != null) {
            sc.updateBackground();
        }
        menuView.refreshContent();
    }

    /**
     * Re-applies the language to the title and to both tables whose holders have a target.
     */
    @Override
    public final void onLanguageChanged(Language lang) {
        updateTitle();

        if (ordersView != null) {
            TCTableBaseView tableView = (TCTableBaseView) ordersView.tableHolder.target;
            if (tableView != null) {
                tableView.applyQuote(lang);
            }
        }
        if (holdingsView != null) {
            TCTableBaseView tableView = (TCTableBaseView) holdingsView.viewHolder.target;
            if (tableView != null) {
                tableView.applyQuote(lang);
            }
        }
    }

    /**
     * Only drops the references to the two child views after the base finalize.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        if (holdingsView != null) {
            holdingsView = null;
        }
        if (ordersView != null) {
            ordersView = null;
        }
    }

    /**
     * 获取宿主活动
     * @param rtActivity 当前Activity
     */
    @Override
    public final void onAttach(Context rtActivity) {
        super.onAttach(rtActivity);
        // Only an Activity context updates activity; any other context leaves the previous value,
        // which onViewCreated uses to build its views.
        if (rtActivity instanceof Activity) {
            activity = (Activity) rtActivity;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Handles replies for the current client; anything for another code is dropped, which covers
     * replies from a load started before a client switch. Action ordinals 32 and 35 each try a
     * follow-up request and return while it is pending. Ordinal 37, and 32 or 35 when nothing was
     * sent, end loading. Any other ordinal returns and leaves loading as it was.
     */
    @Override
    public final void onPriceUpdated(model.BaseRecord information) {
        ProductEntry pinfo = (ProductEntry) information;
        boolean itemMatch = AppHelper.isSameCode(pinfo.code, title);
        if (!itemMatch) {
            return;
        }
        // Branches on the action type's ordinal, so these cases depend on the enum's declared
        // order.
        switch (pinfo.actionType.ordinal()) {
            case 32:
                // Sends the account request again and keeps loading while it is pending.
                if (tryLoadCache()) {
                    return;
                }
                break;
            case 35:
                // Shows the server date from the reply as the last query time.
                String lastQueryText = android.support.v4.media.CompatUtils.isNullOrEpoch(pinfo.serverDate) ? "--"
                        : ValueFormatter.formatDate(QuoteField.DateWithTimeNoSec, pinfo.serverDate);
                postTextLater(views.lastQueryTimeView, lastQueryText);

                // Then asks for the client's stock holdings, with no code or market filter.
                boolean requestSent = false;
                if (!TextUtils.isEmpty(title)) {
                    Message2 msgObj = OrderRequests.stockHoldingRequest(title, appModel.marketType, null, MarketCode.None, null);
                    if (msgObj != null) {
                        BaseRequest request = new BaseRequest(title);
                        requestTrade(msgObj, request);
                        requestSent = true;
                    }
                }
                if (requestSent) {
                    return;
                }
                break;
            case 37:
                break;
            default:
                return;
        }
        // Reached by ordinal 37, or by 32 or 35 when no follow-up request went out; this ends the
        // load that onAfterLayout started.
        setLoading(false);
    }
}
