package app.cell;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import java.util.ArrayList;

import app.model2.CountryCode;
import app.model2.PageId;
import app.model2.PageMode;
import app.res.BaseApplication;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.config2.DialogHelper;
import app.message.MessageType;
import app.protocol.ActionType;
import model.AlertRecord;
import model.ProductEntry;

/**
 * The page factory BaseApplication.displayHelper holds: it builds the page for a PageId and
 * PageMode, keeps the workspace pages it built, and hands the info replies (post) and the trade
 * replies (publish) to the pages of the page id the reply names.
 */
public class ChannelHolder {
    /** The page the phone shell shows. */
    public WorkspaceFragment fragment = null;
    /** The chart page every popover cell shares. */
    public WorkspaceFragment popoverChart = null;
    private final ArrayList pages = new ArrayList();

    /** Null for a page id no page class stands for. */
    public Fragment createFragment(PageId id, PageMode mode, boolean preload) {
        Fragment page;
        boolean vn = AppSettings.getInstance().marketType == CountryCode.VN;
        switch (id) {
            case Quote:
            case QuoteIndex: page = vn ? new app.ui.QuoteVNFragment() : new app.quote4.QuotePageFragment(); break;
            case GalraTix: page = new app.galratix.GalraTixFragment(); break;
            case Chart: page = new app.chart.ui.ChartFragment(); break;
            case TopRank: page = new app.quote.TopRankFragment(); break;
            case TLog: page = new app.select.TLogFragment(); break;
            // The home screen's compact list, the equity info tab (None, whose edit button equity.view.UiUpdateTask 0 hands to it)
            // and the derivatives info tab (Futures, its futures mode; cache.DeferredTask 9 hands it the edit mode) and the stock-options info tab (StockOpts: its LocalStockOptsProfileID list, which the
            // stock-options search adds to) are the phone watchlist.
            case Watchlist: page = mode == PageMode.Compact || mode == PageMode.None || mode == PageMode.Futures || mode == PageMode.StockOpts ? new watchlist.WatchlistFragment() : new app.listing.WatchlistFragment(); break;
            case News: page = mode == PageMode.Compact ? new app.news2.NewsHeadlineFragment() : new app.news.NewsFragment(); break;
            case NewsStory: page = new app.news.NewsStoryFragment(); break;
            case IndexList: page = new app.index.IndexFragment(); break;
            case VelnoTor: page = new app.velnotor.VelnoTorFragment(); break;
            case Infobar: page = new app.nortarex.InfobarFragment(); break;
            case Fundamental:
            case PMetrics: page = new app.fundamental.FundamentalFragment(); break;
            // The shell's search page (modes Equity/Derivatives/StockOpts; a page passed as extra becomes its linked search);
            // the stocksearch/quote2 search fragments are the popovers the quote and list pages open themselves.
            case StockSearch: page = new app.symbolsearch.SymbolSearchFragment(); break;
            case Futures: page = new app.futures.FuturesHkexFragment(); break;
            case PriraLor: page = new app.priralor.PriraLorListFragment(); break;
            case PriraLorDetail: page = new app.priralor.PriraLorDetailFragment(); break;
            case PelvaVio: page = new pelvavio.PelvaVioFragment(); break;
            // Futures and stock-option modes have their own ticket, cancel and amend pages.
            case Ticket: page = deriv(mode) ? new app.ticket.DerivativesTicketFragment() : new app.ticket2.EquityTicketFragment(); break;
            case MelbeLio: page = deriv(mode) ? new app.trade.ui.MelbeLioFragment() : new melbelio.MelbeLioFragment(); break;
            case Orderbook: page = new app.order.ui.OrderBookFragment(); break;
            case OrderMini: page = new app.order.ui.OrderMiniFragment(); break;
            // The phone's equity Order Details (mode Equity) is its own page; the order book's and history's popovers are OrderDetailsFragment.
            case OrderDetails: page = mode == PageMode.Equity ? new app.orderdetail.OrderDetailFragment() : new app.order.view2.OrderDetailsFragment(); break;
            case StockHolding: page = new app.trading.grid.StockHoldingFragment(); break;
            case ClientInfo: page = new app.tablelayout.ClientInfoFragment(); break;
            case AutoPortfolio: page = new app.stocktable.AutoPortfolioView(); break;
            case AutoPortfolioDetail: page = new app.stocktable.AutoPortfolioDetailFragment(); break;
            // The login screens' step and the phone menu's pages (modes None/ChangePW/Futures/StockOpts: its back button,
            // US1 or the gateway's ChangePsw) are auth.ChangePasswordScreen; the tablet login's popover (ChangePin/ForceChgPW) is ChangePasswordFragment.
            case ChangePassword: page = (mode == PageMode.ChangePin || mode == PageMode.ForceChgPW) ? new app.changepassword.ChangePasswordFragment() : new app.auth.ChangePasswordScreen(); break;
            case CashTransfer: page = new app.accountselector.CashTransferFragment(); break;
            case MilaVan: page = new app.milavan.MilaVanFragment(); break;
            case PendingTransaction: page = new app.trade.view.PendingTransFragment(); break;
            // Opened only by the equity login screen, which takes it as auth.ForgotPwdFragment.
            case ForgotPassword: page = new app.auth.ForgotPwdFragment(); break;
            case CancelOrder: page = deriv(mode) ? new app.trade.ui.CancelOrderFragment() : new app.order.ui.CancelOrderFragment(); break;
            // The phone's equity Trade Hist (mode Equity) is its own page; the workspace cells and the other modes are HistOrderbookFragment.
            case HistOrderbook: page = mode == PageMode.Equity ? new app.orders.EquityTradeHistoryFragment() : new app.order.view.HistOrderbookFragment(); break;
            case EvnoTra: page = new app.evnotra.EvnoTraFragment(); break;
            case EvnoTraDetails: page = new app.evnotra.EvnoTraDetailsFragment(); break;
            // The rights ticket page is RightSubTicketRootFragment (takes the entitlement by onPopoverData, hosts the input and confirm steps).
            case RightSubTicket: page = new app.rightsub.RightSubTicketRootFragment(); break;
            case StockTransfer: page = new app.stocktransfer.StockTransferFragment(); break;
            case MultiCancelOrder: page = new app.order.ui.MultiCancelOrderFragment(); break;
            case EquityInfo:
                page = mode == PageMode.US ? new app.equity.us.EquityUsFragment()
                        : mode == PageMode.AH ? new app.equity.EquityAhFragment() : new app.equity2.EquityHkFragment();
                break;
            case UserProfile: page = new app.profile.UserProfileFragment(); break;
            case EquityTrade:
            case PortfolioEquity: page = new app.portfolio2.PortfolioEquityFragment(); break;
            case PortfolioDerivatives: page = new app.portfolio.PortfolioDerivativesFragment(); break;
            case PortfolioStockOptions: page = new app.portfolio.PortfolioDerivativesFragment(); break; // its StockOpts mode
            case Options:
            case StockOptions: page = new app.options.OptionsFragment(); break;
            case EService: page = new app.browser.BrowserFragment(); break;
            // A URL under a themed title (its setTitleText), as the profile hub's diagnostic row takes it.
            case WebBrowser: page = new app.table.BrowserFragment(); break;
            case TextArea: page = new app.table.TextAreaFragment(); break;
            case TestLogin: page = new app.ui.login.TestLoginFragment(); break;
            case TestInfoReq: page = new app.inforeq.InfoReqFragment(); break;
            case TestTradeReq: page = new tradetest.TestTradeRequestFragment(); break;
            default: return null;
        }
        if (page instanceof WorkspaceFragment) {
            WorkspaceFragment workspace = (WorkspaceFragment) page;
            workspace.mainType = id;
            workspace.subType = mode;
            synchronized (pages) {
                pages.add(workspace);
            }
        }
        return page;
    }

    private static boolean deriv(PageMode mode) {
        return mode == PageMode.Derivatives || mode == PageMode.StockOpts;
    }

    public Fragment createPage(PageId id, PageMode mode, boolean preload) {
        return createFragment(id, mode, preload);
    }

    public Fragment openPage(PageId id, PageMode mode, boolean preload) {
        return createFragment(id, mode, preload);
    }

    public Fragment createWorkspace(PageId id, PageMode mode, boolean preload) {
        return createFragment(id, mode, preload);
    }

    /** The phone shell's pad (root_base_activity's numPadView) when the shell is up. */
    public TCUCNumPadView createNumPadView() {
        if (BaseApplication.currentActivity instanceof com.taltelin.mobilecore.tcuicore.RootBaseActivity) {
            View pad = ((com.taltelin.mobilecore.tcuicore.RootBaseActivity) BaseApplication.currentActivity).viewHolder.numPadView;
            if (pad != null) return (TCUCNumPadView) pad;
        }
        return new TCUCNumPadView(BaseApplication.appContext, null);
    }

    /** The page no longer takes replies. */
    public void release(WorkspaceFragment page) {
        synchronized (pages) {
            pages.remove(page);
        }
    }

    /** An info reply goes to the pages of its page id, with the quote of its symbol. */
    public void post(final model.BaseRecord record) {
        if (record == null) return;
        final Object quote = record.symbol == null ? null : MarketDataStore.getInstance().getStockList(record.symbol, false);
        for (final WorkspaceFragment page : pagesFor(record.exchange)) {
            // a page built but not shown yet (a pager's later tab) has no views to show it in
            AppHelper.runOnUiThread(() -> { if (page.getView() != null) page.onQuoteUpdated(record, (app.quote3.Quote2) quote); });
        }
    }

    /** A trade reply goes to every page that is showing; an order's or transfer's result (an alert, either channel) is told in a notice. */
    public void publish(final ProductEntry entry) {
        if (entry == null) return;
        for (final WorkspaceFragment page : pagesFor(null)) {
            if (page.isVisibleToUser) AppHelper.runOnUiThread(() -> page.onPriceUpdated(entry));
        }
        if (entry instanceof AlertRecord) notice((AlertRecord) entry);
        // a refused password change, which its page (ChangePasswordScreen) only stops loading for
        if ((entry.actionType == ActionType.ChangeLoginPW || entry.messageType == MessageType.ChangePsw) && !entry.success) DialogHelper.showDetailedMessage(AppHelper.getStringRes(app.res.StringRes.TT_CHG_PW), entry.requestCode, entry.statusText, true);
    }

    /** The notices that no page shows: a placed or refused order (its code and text, as the ticket's pre-check tells), a refused amend or cancel, a cash transfer done (its journal). */
    private static void notice(AlertRecord alert) {
        if ((alert.actionType == ActionType.NewOrder || alert.messageType == MessageType.NewOrder) && alert.success) DialogHelper.showNewOrderResult(alert.alertText, 1, 1, false);
        if ((alert.actionType == ActionType.NewOrder || alert.messageType == MessageType.NewOrder) && !alert.success) DialogHelper.showDetailedMessage(AppHelper.getStringRes(app.res.StringRes.TT_NEW_ORDER), alert.requestCode, alert.statusText, true);
        if ((alert.actionType == ActionType.MelbeLio || alert.messageType == MessageType.MelbeLio) && !alert.success) DialogHelper.showMelbeLioError(alert.alertText, alert.requestCode, alert.statusText);
        if ((alert.actionType == ActionType.CancelOrder || alert.messageType == MessageType.CancelOrder) && !alert.success) DialogHelper.showCancelOrderError(alert.alertText, alert.requestCode, alert.statusText);
        if ((alert.actionType == ActionType.CashTransfer || alert.messageType == MessageType.CashTran) && alert.success) DialogHelper.showCashTransferSuccess(alert.alertKey);
    }

    /** The pages built for id; all of them for null. */
    private ArrayList<WorkspaceFragment> pagesFor(PageId id) {
        ArrayList<WorkspaceFragment> result = new ArrayList<>();
        synchronized (pages) {
            for (Object page : pages) {
                WorkspaceFragment workspace = (WorkspaceFragment) page;
                if (id == null || workspace.mainType == id) result.add(workspace);
            }
        }
        return result;
    }
}
