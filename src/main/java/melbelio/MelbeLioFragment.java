/*
 * Drives an order-amend page. It binds one Quote2 to best bid/ask labels, two order-queue views, a
 * trade-log table and two stock-data views, and hosts a child MelbeLioFragment2 ticket that
 * receives every price and quantity change. onPopoverData loads the order to amend. markBusy or
 * onAfterLayout then turns searchText into a bound quote through bindQuote, and replies arriving
 * in onQuoteUpdated and onPriceUpdated chain the instrument-info and stock-holding requests.
 * submitMelbeLio sends the amendment, and on the OTP route it runs only after onResult and a
 * successful HandleOTP reply. Observers on the quote, its MarketData and the default watchlist are
 * added and removed in step with the fragment lifecycle.
 */
package melbelio;

import android.content.Context;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.emoji2.text.OwnerActionTask;
import androidx.fragment.app.EnumInts;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.uicomponent.LoadingView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import java.util.ArrayList;
import java.util.Date;

import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.base.ObserverRegistry;
import app.base.ProgressDrawable;
import app.base.ViewStateRunnable;

import app.chart3.TradeLogMode;
import app.chart3.OrderQueueListener;
import app.chart3.TLogListAdapter;

import app.ui5.WorkspaceFragment;

import app.ui.DoubleListener;
import app.table2.TableEventListener;

import app.changepassword.OtpFragment;
import app.changepassword.ResultListener;
import app.changepassword.TaskRunnable;

import app.model2.DisplayMode;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.OrderSide;
import app.model2.PageId;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import model.TradeStatus;

import app.order.Account;
import app.order.Order3;
import app.order.StockPosition;

import app.message2.MarketData;

import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote3.Watchlist2;

import app.protocol.ActionType;
import app.protocol.Message2;

import app.util.AppHelper;
import app.util.CellStyle;
import app.util.OrderRequests;
import app.util.QuoteField;
import app.util.DemoModeContent;
import app.util.ValueFormatter;

import app.action.BaseRequest;
import app.action.OrderDetail;

import model.BaseRecord;
import model.ProductEntry;

import app.message.InfoMessage;
import app.message.MessageType;

import app.ui.pairdata.PairDataView;
import app.lang.Language;
import app.config2.DialogHelper;
import app.trade.quote.ActionClickListener;
import app.trade.quote.ClickDispatcher;
import app.news.ClickHandler;
import app.login.NavigationClickListener;
import app.listing.ModeTask;
import app.listing.ViewClickDispatcher;
import app.listing.VisibilityUpdater;
import app.cache.DeferredTask;
import app.cell.ActionDispatcher;
import app.quote4.DispatchTask;

/**
 * Acts as listener for its own order-queue views (onOrderQueueUpdated), the stock-data views'
 * price taps (accept), the trade-log table and the OTP dialog (onResult). Each callback writes
 * into the shared fields below and, where a price changes, into detailFragment through
 * setPriceAndQty.
 */
public class MelbeLioFragment extends WorkspaceFragment implements
        OrderQueueListener, DoubleListener, TableEventListener, ResultListener {
    public static final int DEFAULT_MODE = 0;
    /**
     * Child ticket created in onAttach, placed into frame_trade by onViewCreated and dropped in
     * onDetach; callers null-check it because price taps can arrive outside that window.
     */
    public MelbeLioFragment2 detailFragment = null;
    /**
     * Order being amended, looked up in onPopoverData. onResume copies its side, price and
     * quantity into the ticket, onQuoteUpdated uses its account, symbol and exchange for futures
     * positions, and the futures submit path reads its account, reference number and quantity.
     */
    public Order3 currentOrder = null;
    /**
     * Amend price sent by submitMelbeLio; seeded from the order in onPopoverData and overwritten
     * by the direct and bid/offer panel clicks.
     */
    public double price = 0.0;
    /**
     * Amend quantity from the order; submitMelbeLio requires it to be positive and not
     * Long.MIN_VALUE before the equity request goes out.
     */
    public long volume = 0L;
    /**
     * True unless the order's side is Sell; picks the buy or sell caption in updateBuySellLabel
     * and is passed as the side to every setPriceAndQty call.
     */
    public boolean isBuy = true;
    /**
     * Quote fields this page observes and replays in refreshAllFields; the constructor fills four,
     * or ten when isVietnam is set. It is a raw list, so entries are cast back to OrderField when
     * read.
     */
    public final ArrayList watchedFields = new ArrayList();
    /**
     * Holder of the views found in onCreateView; any view absent from the chosen layout stays
     * null, so every use is guarded.
     */
    public final QuoteViewHolder views = new QuoteViewHolder();
    public String defaultMarketCode = "04";
    /**
     * Holds the last OTP passed to onResult; submitMelbeLio sends it as the last argument of
     * melbeLioRequest when not isHongKong and AppHelper.canUseFeature() is true.
     */
    public String symbolCode = "";
    /**
     * OTP dialog whose resetOtp is called after OTP replies and empty submissions; cleared
     * together with its listener link once HandleOTP succeeds.
     */
    public OtpFragment orderListener = null;
    /**
     * MarketData of the bound quote's exchange, observed for MktStatus; bindQuote replaces it, and
     * updateField fills it lazily on an Exchange change when the first lookup found nothing.
     */
    public MarketData exchangeInfo = null;
    /**
     * Bound quote; bindQuote is the place that swaps it, so the observer registration always
     * follows it.
     */
    public Quote2 quote = null;
    /**
     * Default watchlist profile observed for SymbolList between markBusy or onResume and onHide or
     * onStop; decides whether the current code counts as watched.
     */
    public Watchlist2 quoteWatcher = null;
    /**
     * Order code and exchange taken in onPopoverData; the equity submit sends orderSymbol as the
     * order's identity and puts both into the OrderDetail of the request.
     */
    public String orderSymbol = "";
    public String orderBoard = "";
    /**
     * Set from quote.isWarrant() in bindQuote; with isFutures it chooses the profile id that
     * bindQuote passes to stockDataView.bindData.
     */
    public boolean isMarketOpen = false;
    /**
     * True when the order's exchange is exactly "FUTURES" (onPopoverData) or AppHelper.isFutures
     * reports the ric (bindQuote); switches the submit path, the quantity shown on resume and the
     * detail requests.
     */
    public boolean isFutures = false;
    /** Set while the amend waits for the OTP step (login ActionClickListener 5). */
    public boolean awaitingOtp = false;

    /**
     * Moves observation from the old quote to the new one: the old quote is unobserved and
     * sendSingle is called with its ric before the field is cleared, its MarketData observer is
     * removed, and then the new quote and its exchange's MarketData are observed. With forceUpdate
     * the queues and every watched field are replayed; otherwise only Symbol and LongName are
     * refreshed. Passing null unbinds, and with forceUpdate the labels are reset from an empty
     * Quote2.
     */
    public final void bindQuote(Quote2 quote, boolean forceUpdate) {
        // Off so the bulk label refresh below posts without change animation; switched back on as
        // the last step of the method.
        this.animationsEnabled = false;
        if (this.quote != null) {
            this.quote.removeObserver(this);
            // Uses the old ric, so it must run before this.quote is set to null.
            sendSingle(this.quote.ric, 2);
            this.quote = null;
            if (this.exchangeInfo != null) {
                this.exchangeInfo.removeObserver(this);
                this.exchangeInfo = null;
            }
        }
        if (quote != null) {
            this.quote = quote;
            // The lookup may find no MarketData, which is why every use of exchangeInfo below is
            // guarded.
            this.exchangeInfo = this.marketState.findStockGroupByType(quote.exchange);
            if (this.views.stockDataView != null) {
                this.views.stockDataView.bindExchange(this.exchangeInfo, this.quote);
            }
            if (this.views.stockDataViewAlt != null) {
                this.views.stockDataViewAlt.bindExchange(this.exchangeInfo, this.quote);
            }
            // Changes to these fields come back through onDataChanged and land in updateField for
            // this quote.
            quote.addObservers(this, watchedFields);
            if (this.exchangeInfo != null) {
                this.exchangeInfo.addObserver(this, OrderField.MktStatus);
            }
            this.isMarketOpen = this.quote.isWarrant();
            this.isFutures = AppHelper.isFutures(this.quote.ric);
        }
        if (forceUpdate) {
            // updateQueues also takes null and then clears both queues.
            updateQueues(this.quote);
            refreshAllFields();
        } else {
            updateField(OrderField.Symbol, this.quote);
            updateField(OrderField.LongName, this.quote);
        }
        AppHelper.runOnUiThread(new OwnerActionTask(14, this), this.activity);
        final QuoteViewHolder quoteViews = this.views;
        Quote2 realQuote = this.quote;
        UCTLogTableView tlTable = quoteViews.tradeLogTable;
        if (tlTable != null) {
            if (tlTable != null) {
                // The DeferredTask runs 400 ms after the reload below; onSettingsChanged posts the
                // same task with no delay.
                tlTable.postDelayed(new DeferredTask(23, this), 400L);
            }
            quoteViews.tradeLogTable.setDataContext(realQuote);
            quoteViews.tradeLogTable.reloadPage(0, false, false);
        }
        final Quote2 updatedQuote = this.quote;
        // Example: a quote for which isWarrant() is true gives 7 whatever the futures flag;
        // otherwise a futures quote gives 11 and any other gives 5. The alternate view gets 10 for
        // futures and 6 otherwise.
        final int profileId = isMarketOpen ? 7 : (isFutures ? 11 : 5);
        final QuoteVNStockDataView stockDataView = quoteViews.stockDataView;
        if (stockDataView != null) {
            stockDataView.bindData(updatedQuote, profileId, this.exchangeInfo);
        }
        QuoteVNStockDataView stockDataViewAlt = quoteViews.stockDataViewAlt;
        if (stockDataViewAlt != null) {
            stockDataViewAlt.bindData(updatedQuote, isFutures ? 10 : 6, this.exchangeInfo);
        }
        // The ticket is bound last so it sees the same quote the page now shows.
        if (this.detailFragment != null) {
            this.detailFragment.bindQuote(this.quote);
        }
        this.animationsEnabled = true;
    }


    /**
     * The indicator is requested only when the app is ready, but the raw isLoading is passed too.
     * Example: app not ready and isLoading true gives ModeTask(showIndicator false, isLoading
     * true).
     */
    public final void setLoading5(boolean isLoading) {
        boolean showIndicator = this.isAppReady() && isLoading;
        AppHelper.runOnUiThread(new ModeTask(this, showIndicator, isLoading, 1), this.activity);
    }

    public MelbeLioFragment() {
        this.mainType = PageId.MelbeLio;
        this.watchedFields.clear();
        this.watchedFields.add(OrderField.Symbol);
        this.watchedFields.add(OrderField.LongName);
        this.watchedFields.add(OrderField.BidPrice);
        this.watchedFields.add(OrderField.AskPrice);
        // The static flag is read once per instance here, so the observed set is fixed for the
        // life of the fragment.
        if (WorkspaceFragment.isVietnam) {
            this.watchedFields.add(OrderField.Exchange);
            this.watchedFields.add(OrderField.IndexType);
            this.watchedFields.add(OrderField.ATFlagBid);
            this.watchedFields.add(OrderField.ATFlagAsk);
            this.watchedFields.add(OrderField.PrevClose);
            this.watchedFields.add(OrderField.BidRatio);
        }
    }

    /**
     * Price tapped in a stock-data view, which onViewCreated wires through doubleListener. Zero
     * and negative prices are dropped; a NaN passes the test, since any comparison with NaN is
     * false. Side and the order's quantity are left to the ticket.
     */
    @Override
    public final void accept(double price) {
        if (price <= 0.0) return;
        if (this.detailFragment != null) {
            this.detailFragment.setPriceAndQty(this.isBuy, price, -2147483648, true);
        }
    }

    /**
     * Maps one changed field to the views it drives; a null quote or OrderField.None does nothing,
     * and any field without a case reaches default and is ignored. PrevClose fans out to Nominal
     * (which reaches default here), BidPrice and AskPrice, and Exchange falls through into Symbol.
     */
    public final void updateField(OrderField field, Quote2 quote) {
        if (quote == null || field == OrderField.None) return;
        final QuoteViewHolder quoteViews = this.views;
        switch (field) {
            case LongName: {
                showText(quoteViews.changeLabel, quote.getLongName(this.appModel.language));
                return;
            }
            case IndexType: {
                showViewWithFormat(quoteViews.logoImage, CellStyle.IndexType, quote.indexType, false);
                return;
            }
            case BidRatio: {
                double ratio = quote.bidRatio;
                // A NaN ratio means no data: both bar halves take the default bar colour and the
                // split is drawn at 0.5. Otherwise the bid colour is on the left and the ask
                // colour on the right. Example: a ratio of 0.3 passes 0.3f as the split.
                boolean noData = Double.isNaN(ratio);
                View rowMargin = quoteViews.emptyView;
                int colorLeft = noData ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_BAR_BID;
                colorLeft = AppHelper.getThemeColor(colorLeft);
                int colorRight = noData ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_BAR_ASK;
                colorRight = AppHelper.getThemeColor(colorRight);
                double rateDisplay = noData ? 0.5 : ratio;
                ProgressDrawable dw = new ProgressDrawable(colorLeft, colorRight, (float) rateDisplay);
                this.postBackground(rowMargin, dw);
                return;
            }
            case PrevClose: {
                this.updateField(OrderField.Nominal, quote);
                this.updateField(OrderField.BidPrice, quote);
                this.updateField(OrderField.AskPrice, quote);
                return;
            }
            case BidPrice:
            case ATFlagBid: {
                TextView priceText = quoteViews.lastLabel;
                // While the bid at-flag is set, the label shows the exchange's text from
                // getAtoAtcLabel in place of a price, and nothing is animated.
                if (quote.atFlagBid) {
                    showTextWithStyle(priceText, ValueFormatter.getAtoAtcLabel(quote.exchange), CellStyle.StyleVal);
                    return;
                }
                String priceDisplay = ValueFormatter.format(QuoteField.BidAskPrice, quote.bidPrice);
                Short flag = quote.flagBidPrice;
                CellStyle style = CellStyle.StyleVal;
                if (WorkspaceFragment.isVietnam) {
                    style = CellStyle.FlagUpDownNoChg;
                }
                // Only a BidPrice change animates; an ATFlagBid change repaints the same label
                // still, and nothing animates while animationsEnabled is off (bindQuote,
                // refreshAllFields).
                boolean animated = field == OrderField.BidPrice;
                if (!this.animationsEnabled) animated = false;
                postText(priceText, priceDisplay, style, flag, animated);
                return;
            }
            case AskPrice:
            case ATFlagAsk: {
                // Same rule as the bid branch, applied to highLabel with the ask price, ask flag
                // and ask at-flag.
                TextView priceText = quoteViews.highLabel;
                if (quote.atFlagAsk) {
                    showTextWithStyle(priceText, ValueFormatter.getAtoAtcLabel(quote.exchange), CellStyle.StyleVal);
                    return;
                }
                String priceDisplay = ValueFormatter.format(QuoteField.BidAskPrice, quote.askPrice);
                Short flag = quote.flagAskPrice;
                CellStyle style = CellStyle.StyleVal;
                if (WorkspaceFragment.isVietnam) {
                    style = CellStyle.FlagUpDownNoChg;
                }
                boolean animated = field == OrderField.AskPrice;
                if (!this.animationsEnabled) animated = false;
                postText(priceText, priceDisplay, style, flag, animated);
                return;
            }
            case Exchange: {
                // exchange info is looked up once, then the symbol labels are refreshed too
                if (this.exchangeInfo == null) {
                    this.exchangeInfo = this.marketState.findStockGroupByType(quote.exchange);
                    if (this.exchangeInfo != null) {
                        this.exchangeInfo.addObserver(this, OrderField.MktStatus);
                        updateField(OrderField.ATFlagBid, quote);
                        updateField(OrderField.ATFlagAsk, quote);
                        if (quoteViews.stockDataView != null) {
                            quoteViews.stockDataView.bindExchange(this.exchangeInfo, quote);
                        }
                        if (quoteViews.stockDataViewAlt != null) {
                            quoteViews.stockDataViewAlt.bindExchange(this.exchangeInfo, quote);
                        }
                    }
                    // These run even when the lookup still found nothing, handing null to the
                    // queues. Once exchangeInfo is set, later Exchange changes skip this whole
                    // block and go straight to the symbol refresh.
                    if (quoteViews.askQueue != null) {
                        quoteViews.askQueue.setDataContextExchgInfo(this.exchangeInfo);
                    }
                    if (quoteViews.tradeLogQueue != null) {
                        quoteViews.tradeLogQueue.setDataContextExchgInfo(this.exchangeInfo);
                    }
                }
            } // falls through
            case Symbol: {
                // The formatted code goes to both symbol labels, the watch state is rechecked for
                // it, and the market name is posted to the UI thread.
                String codeDisplay = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, quote.ric);
                showText(quoteViews.titleLabel, codeDisplay);
                showText(quoteViews.priceLabel, codeDisplay);
                updateWatchState();
                String marketName = ValueFormatter.getMarketName(AppHelper.getMarket(quote.ric), false);
                AppHelper.runOnUiThread(new ActionDispatcher(this, marketName, 7), this.activity);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Replays every watched field against the bound quote, or against a new Quote2("") when none
     * is bound, so the labels are reset rather than left stale. It iterates over a toArray copy of
     * the list.
     */
    public final void refreshAllFields() {
        Quote2 quote = this.quote;
        if (quote == null) {
            quote = new Quote2("");
        }
        this.animationsEnabled = false;
        for (Object item : this.watchedFields.toArray()) {
            OrderField field = (OrderField) item;
            this.updateField(field, quote);
        }
        this.animationsEnabled = true;
    }

    /**
     * The code is normalised with format 4 for the lookup. Watched needs a loaded watchlist that
     * contains that code; enabled comes from AppHelper.isNormalStock. Both results are posted to
     * the UI thread together through VisibilityUpdater.
     */
    public final void updateWatchState() {
        String code = quote != null ? AppHelper.normalizeCode(quote.ric, MarketCode.None, 4) : null;
        boolean watched = quoteWatcher != null && quoteWatcher.containsSymbol(code);
        boolean enabled = AppHelper.isNormalStock(code);
        AppHelper.runOnUiThread(new VisibilityUpdater(this, enabled, watched, 1), this.activity);
    }

    /**
     * Also the swipe-refresh action through requestRefresh. The last bound ric kept in subtitle is
     * requested again as searchText, and onQuoteUpdated clears the loading state when the matching
     * reply arrives; without a subtitle the loading state is cleared at once.
     */
    @Override
    public final void onAfterLayout() {
        this.setLoading5(true);
        if (!TextUtils.isEmpty(subtitle)) {
            searchText = subtitle;
            requestItemWithType(searchText, 2);
        } else {
            this.setLoading5(false);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        markBusy(); // the phone shell shows the page without markBusy (the tablet shell calls it): the order's quote is requested
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Keeps the bound ric in subtitle before unbinding, so a later onAfterLayout can request it
     * again. It then drops the watchlist observer and clears lastRefreshDate, so updateQueryTime
     * shows " - " until new data arrives.
     */
    @Override
    public final void onHide(boolean isInit) {
        super.onHide(isInit);
        subtitle = quote != null ? quote.ric : null;
        bindQuote(null, true);
        if (quoteWatcher != null) {
            quoteWatcher.removeObserver(this);
            quoteWatcher = null;
        }
        CompatUtils.clearDate(lastRefreshDate);
    }

    /**
     * Normalises searchText (format 5 when deviceType is 3, else 2) and binds it. An empty code
     * unbinds. Otherwise, on deviceType 2 the quote from settingsModel is used directly and
     * instrument info is requested; on other device types it is bound for now and the item is
     * requested, finishing in onQuoteUpdated. The watchlist is reloaded and observed each time.
     */
    @Override
    public final void markBusy() {
        isSyncing = true;
        this.updateBuySellLabel();
        Date queryTime = this.lastRefreshDate;
        if (!CompatUtils.isNullOrEpoch(queryTime)) {
            if (this.quote != null) {
                this.setLastRefresh(queryTime);
            }
        }
        boolean flag = this.isAppReady() && this.appModel.deviceType == 3;
        String normalValue = AppHelper.normalizeCode(searchText, MarketCode.None, flag ? 5 : 2);
        searchText = normalValue;
        // The else-if is true unless subtitle is non-empty and equals the new code. Example:
        // subtitle "A" and searchText "A" skips any rebind; subtitle "A" and searchText "B", or an
        // empty subtitle, rebinds.
        if (TextUtils.isEmpty(normalValue)) {
            bindQuote(null, false);
        } else if (TextUtils.isEmpty(subtitle) || !TextUtils.isEmpty(subtitle) && !subtitle.equals(normalValue)) {
            searchText = normalValue;
            boolean cached = this.isAppReady() && this.appModel.deviceType == 2;
            bindQuote(this.settingsModel.getStockList(searchText, cached), false);
            if (!cached) {
                requestItemWithType(searchText, 2);
            } else {
                this.subtitle = this.quote != null ? this.quote.ric : null;
                // The loading state shows only when the instrument-info request went out and the
                // quote's haltState equals TradeStatus.None; the InstrumentInfo reply in
                // onPriceUpdated clears it.
                if (requestQuoteDetail() && this.quote.haltState == (short) TradeStatus.None.value) {
                    this.setLoading(true);
                }
                // Cleared because no item request is pending for this code on this path.
                searchText = null;
            }
        }
        quoteWatcher = app.config2.ProfileManager.getInstance().loadDefaultProfile();
        quoteWatcher.addObserver(this, OrderField.SymbolList);
        updateWatchState();
    }

    /**
     * Needs an account in title and a bound quote. It sends instrumentInfoRequest for the code
     * formatted with 2 and the quote's market, tagged with title, subtitle and route, and
     * onPriceUpdated matches the reply by title. Returns true only when a request was sent.
     */
    public final boolean requestQuoteDetail() {
        if (!TextUtils.isEmpty(title) && quote != null) {
            String buyCode = AppHelper.formatCode(this.quote.ric, 2);
            MarketCode code = AppHelper.getMarket(this.quote.ric);
            Message2 quoteEntry = OrderRequests.instrumentInfoRequest(buyCode, code, this.appModel.marketType);
            if (quoteEntry != null) {
                BaseRequest extra = new BaseRequest(this.title);
                extra.symbol = this.subtitle;
                extra.route = code;
                this.requestInfo(quoteEntry, extra);
                return true;
            }
        }
        return false;
    }

    public final boolean requestFuturesDetail() {
        // The account is the first client group for futures and title otherwise, and
        // otpQueryRequest(accountId, 1, 2) is sent. Example: a non-futures order with an empty
        // title returns false, and a futures order whose clientGroups list is empty returns false.
        // The reply comes back as QueryOTP in onPriceUpdated.
        if (this.isFutures || !TextUtils.isEmpty(title)) {
            // futures use the first client group instead of the account
            if (!this.isFutures || marketState == null || marketState.clientGroups.size() > 0) {
                String accountId = this.isFutures ? marketState.clientGroups.get(0) : title;
                Message2 quoteEntry = OrderRequests.otpQueryRequest(accountId, 1, 2);
                if (quoteEntry != null) {
                    this.requestInfo(quoteEntry, new BaseRequest(this.title));
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Three outcomes from the OTP dialog. Null means cancelled: busy state, keyboard and dialog
     * are released. An empty string issues the OTP query, and the dialog is reset if no query
     * could be sent. Any other value is sent through handleOtpRequest, whose HandleOTP reply then
     * runs submitMelbeLio.
     */
    @Override
    public final void onResult(OtpFragment fragment, String otp, Boolean confirm) {
        // symbolCode keeps the entered OTP for submitMelbeLio.
        symbolCode = otp;
        if (otp == null) { // cancelled
            this.appContext.setBusy(false);
            keepKeyboard = false;
            postDismiss();
        } else if (otp.length() == 0) {
            if (!requestFuturesDetail()) {
                if (orderListener != null) {
                    orderListener.resetOtp();
                }
            }
        } else {
            Message2 message = OrderRequests.handleOtpRequest(symbolCode, 2);
            if (message != null) {
                this.requestInfo(message, new BaseRequest(this.title));
            }
        }
    }

    /**
     * Reapplies theme colours to the views in the holder, skipping those absent from the layout.
     * Vietnam layouts get bid/ask-coloured captions and transparent queue backgrounds; other
     * layouts get gray captions, white best-price labels and the default view background. Both
     * queues, both stock-data views and the trade-log table receive the theme so they can restyle
     * their rows.
     */
    @Override
    public final void onLayoutModeChanged(ThemeColor theme) {
        super.onLayoutModeChanged(theme);
        this.updateBuySellLabel();
        final QuoteViewHolder quoteViews = this.views;
        ImageView logoImage = quoteViews.arrowImage;
        int drawableId = ColorRes2.DRAW_STAR;
        this.setImageResourceKey(logoImage, drawableId);
        TextView capView = quoteViews.statusText;
        int colorId = ColorRes2.FGCOLOR_TEXT_DEF;
        this.setTextColorKey(capView, colorId);
        capView = quoteViews.titleLabel;
        colorId = ColorRes2.FGCOLOR_TEXT_STOCK_INPUT;
        this.setTextColorKey(capView, colorId);
        capView = quoteViews.changeLabel;
        colorId = ColorRes2.FGCOLOR_TEXT_DEF_WHITE;
        this.setTextColorKey(capView, colorId);
        capView = quoteViews.priceLabel;
        this.setTextColorKey(capView, colorId);
        View bidAskView = quoteViews.divider;
        drawableId = ColorRes2.DRAW_BG_BIDASK;
        this.setViewBackgroundRes(bidAskView, drawableId);
        TextView headerLabel = quoteViews.bidLabel;
        boolean vn = WorkspaceFragment.isVietnam;
        int hkEndStep;
        if (headerLabel != null) {
            hkEndStep = vn ? ColorRes2.FGCOLOR_TEXT_BID : ColorRes2.FGCOLOR_TEXT_DEF_GRAY;
            hkEndStep = AppHelper.getThemeColor(hkEndStep);
            headerLabel.setTextColor(hkEndStep);
        }
        headerLabel = quoteViews.lastLabel;
        if (headerLabel != null && !vn) {
            hkEndStep = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
            headerLabel.setTextColor(hkEndStep);
        }
        headerLabel = quoteViews.askLabel;
        if (headerLabel != null) {
            hkEndStep = vn ? ColorRes2.FGCOLOR_TEXT_ASK : ColorRes2.FGCOLOR_TEXT_DEF_GRAY;
            hkEndStep = AppHelper.getThemeColor(hkEndStep);
            headerLabel.setTextColor(hkEndStep);
        }
        headerLabel = quoteViews.highLabel;
        if (headerLabel != null && !vn) {
            hkEndStep = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
            headerLabel.setTextColor(hkEndStep);
        }
        TextView queueLabel = quoteViews.lowLabel;
        if (queueLabel != null) {
            hkEndStep = AppHelper.getThemeColor(ColorRes2.BGCOLOR_ROW_BID);
            queueLabel.setBackgroundColor(hkEndStep);
            hkEndStep = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_BUY);
            queueLabel.setTextColor(hkEndStep);
        }
        queueLabel = quoteViews.openLabel;
        if (queueLabel != null) {
            hkEndStep = AppHelper.getThemeColor(ColorRes2.BGCOLOR_ROW_ASK);
            queueLabel.setBackgroundColor(hkEndStep);
            hkEndStep = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_SELL);
            queueLabel.setTextColor(hkEndStep);
        }
        int vnColorId = ColorRes2.TRANSPARANT;
        int defColorId = ColorRes2.BGCOLOR_VIEW_DEF;
        int bgColorId = vn ? vnColorId : defColorId;
        this.setViewBackgroundColorKey(quoteViews.askQueue, bgColorId);
        final UCOrderQueueView askQueue5 = quoteViews.askQueue;
        if (askQueue5 != null) {
            askQueue5.applyTheme(theme);
        }
        bgColorId = vn ? vnColorId : defColorId;
        this.setViewBackgroundColorKey(quoteViews.tradeLogQueue, bgColorId);
        final UCOrderQueueView snapQueue = quoteViews.tradeLogQueue;
        if (snapQueue != null) {
            snapQueue.applyTheme(theme);
        }
        // One separator colour is shared by all the divider views below.
        hkEndStep = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
        View splitView = quoteViews.bidDivider;
        if (splitView != null) {
            splitView.setBackgroundColor(hkEndStep);
        }
        splitView = quoteViews.askDivider;
        if (splitView != null) {
            splitView.setBackgroundColor(hkEndStep);
        }
        splitView = quoteViews.lastDivider;
        if (splitView != null) {
            splitView.setBackgroundColor(hkEndStep);
        }
        splitView = quoteViews.highDivider;
        if (splitView != null) {
            splitView.setBackgroundColor(hkEndStep);
        }
        splitView = quoteViews.lowDivider;
        if (splitView != null) {
            splitView.setBackgroundColor(hkEndStep);
        }
        splitView = quoteViews.openDivider;
        if (splitView != null) {
            splitView.setBackgroundColor(hkEndStep);
        }
        splitView = quoteViews.openDivider;
        colorId = ColorRes2.BGCOLOR_VIEW_TITLE;
        this.setViewBackgroundColorKey(splitView, colorId);
        colorId = ColorRes2.FGCOLOR_TEXT_CAP;
        this.setTextColorKey(quoteViews.closeLabel, colorId);
        capView = quoteViews.queryTimeValue;
        colorId = ColorRes2.FGCOLOR_TEXT_VAL;
        this.setTextColorKey(capView, colorId);
        final PairDataView stockView1 = quoteViews.stockDataView;
        if (stockView1 != null) {
            stockView1.onStateChanged(theme);
        }
        final PairDataView stockView2 = quoteViews.stockDataViewAlt;
        if (stockView2 != null) {
            stockView2.onStateChanged(theme);
        }
        final UCOrderQueueView askQueue2 = quoteViews.tradeLogQueue;
        if (askQueue2 != null) {
            askQueue2.applyTheme(theme);
        }
        final UCOrderQueueView askQueue3 = quoteViews.askQueue;
        if (askQueue3 != null) {
            askQueue3.applyTheme(theme);
        }
        final TableBaseView slTable1 = quoteViews.tradeLogTable;
        if (slTable1 != null) {
            slTable1.applyTheme(theme);
        }
        // The market label gets white text and the border drawable as its background.
        this.setTextColorKey(quoteViews.volumeLabel, ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        final View statusText5B = quoteViews.volumeLabel;
        if (statusText5B != null) {
            statusText5B.setBackgroundResource(DrawableRes.border_val_b);
        }

        final CustLinearLayout directBuy = quoteViews.headerPanel;
        if (directBuy != null) {
            hkEndStep = AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT);
            directBuy.setColors(0, hkEndStep);
        }
        final CustLinearLayout directSell = quoteViews.footerPanel;
        if (directSell != null) {
            hkEndStep = AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT);
            directSell.setColors(0, hkEndStep);
        }
        final CustLinearLayout bidPanel = quoteViews.bidPanel;
        if (bidPanel != null) {
            hkEndStep = AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT);
            bidPanel.setColors(0, hkEndStep);
        }
        final CustLinearLayout askPanel = quoteViews.askPanel;
        if (askPanel != null) {
            hkEndStep = AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT);
            askPanel.setColors(0, hkEndStep);
        }
    }

    /**
     * Drops the ticket so onAttach builds a fresh one the next time this fragment is attached.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        this.detailFragment = null;
        this.popoverFragment = null;
    }

    /**
     * Creates the ticket only when none exists and points its host back here; onViewCreated then
     * places it into frame_trade.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (this.detailFragment == null) {
            this.detailFragment = new MelbeLioFragment2();
            this.detailFragment.host = this;
        }
    }

    /**
     * Handles only the reply to the pending item request: the record's quantity ordinal must be 1
     * and its symbol must match searchText. nt, taken before bindQuote rewrites subtitle, tells
     * whether the requested code equals the one bound before. Whatever the result, searchText is
     * cleared and the loading state ends.
     */
    @Override
    public final void onQuoteUpdated(BaseRecord rec, Quote2 quote) {
        if (EnumInts.ordinal(rec.quantity) == 1 && AppHelper.isSameSymbol(rec.symbol, searchText)) {
            final boolean nt = AppHelper.isSameSymbol(subtitle, searchText);
            if (rec.success) {
                bindQuote(quote, true);
                this.subtitle = this.quote != null ? this.quote.ric : null;
                setLastRefresh(null);
                // Futures: the position and account for the order's client, symbol and exchange
                // are pushed into the ticket. Otherwise instrument info is requested again when
                // the app isn't ready or the code changed, and the loading state shows only if the
                // quote's tradeExchangeRaw is still empty. Example: app ready and the same code as
                // before means no new request.
                if (this.isFutures) {
                    if (currentOrder != null) {
                        String accountId = currentOrder.clientId;
                        String code = currentOrder.symbol;
                        String exchange = currentOrder.exchange;
                        StockPosition position = this.userModel.getOrCreateStockHolding(accountId, code, exchange, true);
                        Account account = this.userModel.getAccountGroup(currentOrder.clientId, true);
                        if (this.detailFragment != null) {
                            this.detailFragment.bindPosition(position);
                            this.detailFragment.bindBuyingPower(account);
                        }
                    }
                } else if ((!this.isAppReady() || !nt) && this.requestQuoteDetail() && TextUtils.isEmpty(this.quote.tradeExchangeRaw)) {
                    setLoading(true);
                }
            }
            searchText = null;
            this.setLoading5(false);
        }
    }

    /**
     * Routes observer callbacks. Changes on the bound quote go to updateField. A MarketData change
     * whose defaultCode matches the quote's exchange rebinds the stock-data views and refreshes
     * Exchange and both at-flags. A change on the current watchlist rechecks the watch state.
     */
    @Override
    public final void onDataChanged(ObserverRegistry model, OrderField field) {
        super.onDataChanged(model, field);
        if (model instanceof Quote2) {
            final Quote2 changedQuote = (Quote2) model;
            if (changedQuote.equals(this.quote)) {
                updateField(field, changedQuote);
            }
        } else if (model instanceof MarketData) {
            final MarketData changedExchange = (MarketData) model;
            if (this.quote != null) {
                if (this.quote.exchange == changedExchange.defaultCode) {
                    if (this.views.stockDataView != null) {
                        this.views.stockDataView.bindExchange(this.exchangeInfo, this.quote);
                    }
                    if (this.views.stockDataViewAlt != null) {
                        this.views.stockDataViewAlt.bindExchange(this.exchangeInfo, this.quote);
                    }
                    updateField(OrderField.Exchange, this.quote);
                    updateField(OrderField.ATFlagBid, this.quote);
                    updateField(OrderField.ATFlagAsk, this.quote);
                }
            }
        } else if (model instanceof Watchlist2 && ((Watchlist2) model).equals(quoteWatcher)) {
            updateWatchState();
        }
    }

    /**
     * Listener callbacks this page leaves empty.
     */
    @Override
    public final void onScrolled(View view, int dx, int dy) {

    }

    @Override
    public final void onRefresh() {

    }

    /**
     * Sets up the trade-log table (VNNoChg mode, 15 rows, no header, flags off, this page as
     * listener) and makes both stock-data views interactive tickets that report taps to accept.
     * The bid and offer panels are tagged "B" and "S", the prefix the static click handlers below
     * read. The ticket then replaces frame_trade on the child manager with a back-stack entry, and
     * the queues are filled from whatever quote is bound.
     */
    @Override
    public final void onViewCreated(View v, Bundle params) {
        super.onViewCreated(v, params);
        final QuoteViewHolder quoteViews = this.views;
        if (quoteViews.tradeLogTable != null) {
            final TLogListAdapter adapter = new TLogListAdapter(this.activity,
                    (CustListView) quoteViews.tradeLogTable.views.a);
            quoteViews.tradeLogTable.setAdapter(adapter);
            quoteViews.tradeLogTable.setMode(TradeLogMode.VNNoChg);
            quoteViews.tradeLogTable.flagEnabled = false;
            quoteViews.tradeLogTable.refreshAdapter();
            quoteViews.tradeLogTable.setTotalRow(15);
            quoteViews.tradeLogTable.listener = this;
            quoteViews.tradeLogTable.setHeaderEnabled(false);
        }
        QuoteVNStockDataView stockView = quoteViews.stockDataView;
        if (stockView != null) {
            stockView.doubleListener = this;
            stockView.interactive = true;
            stockView.setIsTicket(true);
        }
        QuoteVNStockDataView stockViewAlt = quoteViews.stockDataViewAlt;
        if (stockViewAlt != null) {
            stockViewAlt.doubleListener = this;
            stockViewAlt.interactive = true;
            stockViewAlt.setIsTicket(true);
        }
        View panel = quoteViews.bidPanel;
        if (panel != null) {
            panel.setTag("B");
            quoteViews.bidPanel.setOnClickListener(new NavigationClickListener(this, 4));
        }
        panel = quoteViews.askPanel;
        if (panel != null) {
            panel.setTag("S");
            quoteViews.askPanel.setOnClickListener(new ViewClickDispatcher(this, 8));
        }
        final FragmentManager fragmentManager = this.getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(IdRes.frame_trade, this.detailFragment);
        fragmentTransaction.commit();
        this.updateQueues(this.quote);
    }

    /**
     * Picks one of four layouts: compact (deviceType 3 or Half presentation) or full, each with a
     * Vietnam variant. It then caches the views into the holder; an id missing from the chosen
     * layout leaves its holder field null.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        QuoteViewHolder quoteViews = this.views;
        boolean compact = this.appModel.deviceType == 3 || this.presentation == DisplayMode.Half;
        int layoutId = LayoutRes.melbelio_root_view_ctrl;
        if (compact) {
            layoutId = isVietnam ? LayoutRes.melbelio_root_compact_vn_view_ctrl :
                    LayoutRes.melbelio_root_compact_view_ctrl;
        } else if (isVietnam) {
            layoutId = LayoutRes.melbelio_root_vn_view_ctrl;
        }

        View root = layoutInflater.inflate(layoutId, viewGroup, false);
        CustLinearLayout directBuy = root.findViewById(IdRes.view_bg_directBuy);
        quoteViews.headerPanel = directBuy;
        if (directBuy != null) {
            // Tags "B0" and "S0" keep the prefix test in onDirectPanelClick working: "B0" starts
            // with "B" and selects the ask price, and "S0" does not, so it selects the bid.
            directBuy.setTag("B0");
            int colorId = ColorRes2.BDCOLOR_ROW_HIGHLIGHT;
            int color = AppHelper.getThemeColor(colorId);
            quoteViews.headerPanel.setColors(0, color);
            quoteViews.headerPanel.setOnClickListener(new ActionClickListener(this, 10));
        }

        CustLinearLayout directSell = root.findViewById(IdRes.view_bg_directSell);
        quoteViews.footerPanel = directSell;
        if (directSell != null) {
            directSell.setTag("S0");
            int colorId = ColorRes2.BDCOLOR_ROW_HIGHLIGHT;
            int color = AppHelper.getThemeColor(colorId);
            quoteViews.footerPanel.setColors(0, color);
            quoteViews.footerPanel.setOnClickListener(new ClickHandler(this, 13));
        }

        FrameLayout tradeFrame = (FrameLayout) root.findViewById(IdRes.frame_trade);
        // wsview_OrderBidQ goes to askQueue and wsview_OrderAskQ to tradeLogQueue; updateQueues
        // and onOrderQueueUpdated keep this pairing, so askQueue shows bidEntries.
        quoteViews.askQueue = (UCOrderQueueView) root.findViewById(IdRes.wsview_OrderBidQ);
        quoteViews.tradeLogQueue = (UCOrderQueueView) root.findViewById(IdRes.wsview_OrderAskQ);
        final UCOrderQueueView askQueue = quoteViews.askQueue;
        if (askQueue != null) {
            askQueue.listener = this;
        }
        final UCOrderQueueView tradeLogQueue = quoteViews.tradeLogQueue;
        if (tradeLogQueue != null) {
            tradeLogQueue.listener = this;
        }

        quoteViews.titleLabel = root.findViewById(IdRes.txt_Symbol);
        quoteViews.priceLabel = root.findViewById(IdRes.lblVal_Symbol);
        quoteViews.changeLabel = root.findViewById(IdRes.lblVal_SymbolName);
        quoteViews.volumeLabel = root.findViewById(IdRes.lblVal_Market);
        quoteViews.logoImage = root.findViewById(IdRes.img_IndexType);
        final CustImageButton btn = root.findViewById(IdRes.btn_Refresh);
        quoteViews.refreshButton = btn;
        if (btn != null) {
            btn.setOnClickListener(new app.chart3.ClickDispatcher(17, this));
        }
        final CustImageButton backButton = root.findViewById(IdRes.btn_Back);
        if (backButton != null) {
            backButton.setOnClickListener(new app.res.ClickRelay(16, this)); // nothing sent: back to the order book, as after an amend
        }
        quoteViews.arrowImage = root.findViewById(IdRes.img_myquote);
        final ImageButton closeButton = root.findViewById(IdRes.btn_AddToMyQuote);
        quoteViews.closeButton = closeButton;
        if (closeButton != null) {
            closeButton.setOnClickListener(new ClickDispatcher(this, 10));
        }

        quoteViews.statusText = root.findViewById(IdRes.lblVal_BuySell);
        quoteViews.bidLabel = root.findViewById(IdRes.lblCap_Sell);
        quoteViews.askLabel = root.findViewById(IdRes.lblCap_Buy);
        quoteViews.lastLabel = root.findViewById(IdRes.lblVal_Bid0);
        quoteViews.highLabel = root.findViewById(IdRes.lblVal_Ask0);
        quoteViews.lowLabel = root.findViewById(IdRes.lblCap_QueueBuy);
        quoteViews.openLabel = root.findViewById(IdRes.lblCap_QueueSell);
        quoteViews.divider = root.findViewById(IdRes.view_BidAsk);
        final CustSwipeRefreshLayout swipeRefresh = root.findViewById(IdRes.swipeRefresh);
        quoteViews.swipeRefresh = swipeRefresh;
        if (swipeRefresh != null) {
            // A pull-to-refresh runs requestRefresh, which reruns onAfterLayout.
            swipeRefresh.setOnRefreshListener(this::requestRefresh);
        }
        final LoadingView loadingView = root.findViewById(IdRes.view_Loading2);
        quoteViews.bidDivider = root.findViewById(IdRes.view_sep);
        quoteViews.askDivider = root.findViewById(IdRes.view_sep5);
        quoteViews.lastDivider = root.findViewById(IdRes.view_BidAsk_sep);
        quoteViews.highDivider = root.findViewById(IdRes.wsview_OrderBidQ_sep);
        quoteViews.lowDivider = root.findViewById(IdRes.wsview_OrderAskQ_sep);
        quoteViews.openDivider = root.findViewById(IdRes.viewPanelSnap);
        quoteViews.closeLabel = root.findViewById(IdRes.lblCap_QueryTime);
        quoteViews.queryTimeValue = root.findViewById(IdRes.lblVal_QueryTime);
        quoteViews.tradeLogTable = (UCTLogTableView) root.findViewById(IdRes.view_TLog);
        quoteViews.emptyView = root.findViewById(IdRes.view_BidOfferBar);
        quoteViews.stockDataView = root.findViewById(IdRes.pairView_StockData);
        quoteViews.stockDataViewAlt = root.findViewById(IdRes.pairView_StockData_R);
        quoteViews.bidPanel = root.findViewById(IdRes.view_bg_Bid);
        quoteViews.askPanel = root.findViewById(IdRes.view_bg_Offer);
        return root;
    }

    @Override
    public final void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
    }

    /**
     * Resets the ticket inputs and moves its order observation onto currentOrder, then, on Vietnam
     * with no bound quote, gives it the order's quote from settingsModel. Side, price and quantity
     * are reloaded from the order, and the labels, query time and watch state are repainted.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.detailFragment != null) {
            MelbeLioFragment2.resetInputs(this.detailFragment);
            final MelbeLioFragment2 oldDetail = this.detailFragment;
            Order3 order = this.currentOrder;
            if (oldDetail.orderInfo != null) {
                oldDetail.orderInfo.removeObserver(oldDetail);
                oldDetail.orderInfo = null;
            }
            if (order != null) {
                oldDetail.orderInfo = order;
                order.addObservers(oldDetail, oldDetail.orderFields);
            }
            oldDetail.refreshAccountRows();
            if (WorkspaceFragment.isVietnam && this.quote == null && this.currentOrder != null) {
                String code;
                if (WorkspaceFragment.isHongKong) {
                    code = AppHelper.normalizeCode(this.currentOrder.symbol, this.currentOrder.market, 2);
                } else {
                    code = this.currentOrder.symbol;
                }
                this.detailFragment.bindQuote(this.settingsModel.getStockList(code, true));
            }

            order = this.currentOrder;
            if (order != null) {
                boolean isBuy = order.bsType != OrderSide.Sell;
                // Futures show the outstanding quantity, equities the full order quantity.
                // Example: an order of 1000 with 400 filled shows 1000 for equity, and for futures
                // whatever outstanding holds.
                long quantity = this.isFutures ? order.outstanding : order.qty;
                this.detailFragment.setPriceAndQty(isBuy, order.price, quantity, false);
            }
            this.detailFragment.setTradeAccount(this.title);
            this.detailFragment.refreshAll();
        }
        this.refreshAllFields();
        this.updateBuySellLabel();
        this.updateQueryTime();
        quoteWatcher = app.config2.ProfileManager.getInstance().loadDefaultProfile();
        quoteWatcher.addObserver(this, OrderField.SymbolList);
        updateWatchState();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Drops the watchlist observer before super; onResume and markBusy register it again.
     */
    @Override
    public final void onStop() {
        if (quoteWatcher != null) {
            quoteWatcher.removeObserver(this);
            quoteWatcher = null;
        }
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onCellAction(View view, int state, OrderField field) {

    }

    /**
     * Posts the buy or sell caption with the matching OrderSide, so the BuySell style can colour
     * it by side.
     */
    public final void updateBuySellLabel() {
        int drawId = this.isBuy ? StringRes.LBL_BUY : StringRes.LBL_SELL;
        boolean isBuy = this.isBuy;
        OrderSide side = !isBuy ? OrderSide.Sell : OrderSide.Buy;
        String str = AppHelper.getStringRes(drawId);
        this.postTextWithFormat(this.views.statusText, str, CellStyle.BuySell, side);
    }

    /**
     * The exchange comes from the bound quote while the entries come from the argument; bindQuote
     * and onViewCreated pass this.quote so both agree. A null argument hands null lists to both
     * queues.
     */
    public final void updateQueues(Quote2 quote) {
        MarketData exchange = this.quote != null ? this.marketState.findStockGroupByType(this.quote.exchange) : null;
        if (this.views.askQueue != null) {
            final ArrayList bidQueue = quote != null ? quote.bidEntries : null;
            this.views.askQueue.setData(bidQueue, exchange);
        }
        if (this.views.tradeLogQueue != null) {
            final ArrayList bestOffer = quote != null ? quote.askEntries : null;
            this.views.tradeLogQueue.setData(bestOffer, exchange);
        }
    }

    /**
     * A tapped queue row sets the ticket price to that level's price, keeping the side. A negative
     * index means no row, and an index at or past the list size is ignored. Example: row 2 of
     * askQueue takes quote.bidEntries.get(2).price.
     */
    @Override
    public final void onOrderQueueUpdated(UCOrderQueueView queue, int clickedRowIndex) {
        if (clickedRowIndex < 0) return;
        ArrayList list;
        // The askQueue view holds the bid queue, so its rows index quote.bidEntries.
        if (queue == this.views.askQueue) {
            list = this.quote.bidEntries;
        } else {
            list = this.quote.askEntries;
        }
        if (clickedRowIndex < list.size()) {
            double price = ((Quote) list.get(clickedRowIndex)).price;
            if (this.detailFragment != null) {
                this.detailFragment.setPriceAndQty(this.isBuy, price, -2147483648L, true);
            }
            this.updateBuySellLabel();
        }
    }

    /**
     * The swipe-refresh entry point; see onAfterLayout.
     */
    @Override
    public final void requestRefresh() {
        this.onAfterLayout();
    }

    /**
     * A null or epoch time is replaced by the info server's current time, so a fresh quote shows
     * the server clock rather than the device's; then the time label is reposted.
     */
    @Override
    public final void setLastRefresh(Date time) {
        super.setLastRefresh(time);
        if (CompatUtils.isNullOrEpoch(time)) {
            this.lastRefreshDate.setTime(this.marketState.getInfoServerTime().getTime());
        }
        this.updateQueryTime();
    }

    /**
     * Shows " - " while lastRefreshDate is null or epoch, else the time formatted with
     * QuoteField.HrMin; both the view-state update and the text are posted to the UI thread.
     */
    public final void updateQueryTime() {
        final boolean dataset2 = this.isAppReady();
        AppHelper.runOnUiThread(new ViewStateRunnable(this, dataset2, 11), this.activity);
        Date lastUpdated = this.lastRefreshDate;
        String value = CompatUtils.isNullOrEpoch(lastUpdated) ? " - " : ValueFormatter.formatDate(QuoteField.HrMin, lastUpdated);
        AppHelper.runOnUiThread(new DispatchTask(this, value, 4), this.activity);
    }

    // direct buy/sell panels: a "B" tag takes the ask price, otherwise the bid price
    public static void onDirectPanelClick(MelbeLioFragment fragment, View view) {
        // Example: tag "B0" with ask 12.5 and bid 12.4 stores 12.5 in price and pushes it to the
        // ticket with the current side. Without a bound quote, NaN is stored and pushed.
        if (view != null) {
            String tag = (String) view.getTag();
            if (!TextUtils.isEmpty(tag)) {
                boolean isBuyPanel = tag.startsWith("B");
                Quote2 quote = fragment.quote;
                double price;
                if (quote == null) {
                    price = Double.NaN;
                } else if (isBuyPanel) {
                    price = quote.askPrice;
                } else {
                    price = quote.bidPrice;
                }
                fragment.price = price;
                if (fragment.detailFragment != null) {
                    fragment.detailFragment.setPriceAndQty(fragment.isBuy, price, -2147483648L, true);
                }
                fragment.updateBuySellLabel();
            }
        }
    }

    // bid/offer panels: a "B" tag takes the bid price, otherwise the ask price
    public static void onBidAskPanelClick(MelbeLioFragment fragment, View view) {
        // Example: tag "B" with bid 12.4 stores 12.4 and pushes it to the ticket; tag "S" with an
        // ask of 0 leaves price and the ticket unchanged, as does a missing quote.
        if (view != null) {
            String tag = (String) view.getTag();
            if (!TextUtils.isEmpty(tag)) {
                boolean isBid = tag.startsWith("B");
                Quote2 quote = fragment.quote;
                final double price;
                if (quote == null) {
                    price = Double.NaN;
                } else if (isBid) {
                    price = quote.bidPrice;
                } else {
                    price = quote.askPrice;
                }
                if (!Double.isNaN(price) && price > 0.0) {
                    fragment.price = price;
                    fragment.updateBuySellLabel();
                    if (fragment.detailFragment != null) {
                        fragment.detailFragment.setPriceAndQty(fragment.isBuy, fragment.price, -2147483648L, true);
                    }
                }
            }
        }
    }

    /**
     * Sends the amendment with the loading state on. The equity path needs the account title,
     * orderSymbol, a usable price and a positive volume. The futures path builds its message
     * through DemoModeContent from currentOrder and sends it with requestTrade. When nothing is
     * sent the loading state is turned off here; otherwise the MelbeLio reply in onPriceUpdated
     * ends it.
     */
    public final void submitMelbeLio() {
        setLoading5(true);

        if (!this.isFutures) {
            boolean handled = false;
            // !(price < 0.0) lets 0.0 through while rejecting NaN, so a zero price is sent but a
            // zero volume is not.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(orderSymbol) && !Double.isNaN(price) && !(price < 0.0)
                    && volume != Long.MIN_VALUE && volume > 0L) {
                String code = title;
                String orderNo = orderSymbol;
                double orderPrice = price;
                long orderVolume = volume;
                boolean loadSave = marketState.tradePinSet;
                String loadOrderId = marketState.currBrokerID;
                // The last argument is null on Hong Kong, the OTP kept in symbolCode when
                // canUseFeature() is true, and the stored savedPin otherwise.
                String tls = isHongKong ? null : AppHelper.canUseFeature() ? symbolCode : marketState.savedPin;
                Message2 mes = OrderRequests.melbeLioRequest(code, orderNo, orderPrice, orderVolume, loadSave, loadOrderId, tls);
                if (mes != null) {
                    BaseRequest extra = new OrderDetail(title);
                    extra.code = orderSymbol;
                    extra.market = orderBoard;
                    requestInfo(mes, extra);
                    handled = true;
                }
            }
            if (!handled) {
                setLoading5(false);
                return;
            }
        }
        // Equity requests end here whether sent or not; only futures continue.
        if (!this.isFutures) {
            return;
        }
        boolean handled = false;
        InfoMessage msg;
        // The futures path needs currentOrder, which onPopoverData sets. It checks that order's
        // account, reference number and quantity, and the price to be sent, and sends through
        // requestTrade instead of requestInfo.
        if (!TextUtils.isEmpty(currentOrder.clientId) && !TextUtils.isEmpty(currentOrder.orderRefNum) && !Double.isNaN(price)
                && !(price < 0.0) && currentOrder.qty != Long.MIN_VALUE && currentOrder.qty > 0L
                && (msg = DemoModeContent.buildMelbeLioRequest(currentOrder.clientId, currentOrder.orderRefNum, price, volume,
                        false, marketState.currBrokerID)) != null) {
            // The OrderDetail is keyed by the order's account and carries the order's code for the
            // reply.
            BaseRequest extra = new OrderDetail(currentOrder.clientId);
            extra.code = currentOrder.code;
            requestTrade(msg, extra);
            handled = true;
        }
        if (handled) return;
        setLoading5(false);
    }

    /**
     * Reloads the caption strings, the long name in the new language and the buy/sell caption, and
     * hands the language to both stock-data views.
     */
    @Override
    public final void onLanguageChanged(Language cultureInfo) {
        this.updateTitle();
        final QuoteViewHolder quoteViews = this.views;
        TextView view = quoteViews.closeLabel;
        int id = StringRes.LBL_UPD;
        this.setTextResource(view, id);
        view = quoteViews.lowLabel;
        id = StringRes.LBL_QUEUE_BUY;
        this.setTextResource(view, id);
        view = quoteViews.openLabel;
        id = StringRes.LBL_QUEUE_SELL;
        this.setTextResource(view, id);
        view = quoteViews.closeLabel;
        id = StringRes.LBL_UPD;
        this.setTextResource(view, id);
        view = quoteViews.bidLabel;
        id = StringRes.LBL_BID;
        this.setTextResource(view, id);
        view = quoteViews.askLabel;
        id = StringRes.LBL_ASK;
        this.setTextResource(view, id);
        this.updateField(OrderField.LongName, this.quote);
        this.updateBuySellLabel();
        final PairDataView stockView = quoteViews.stockDataView;
        if (stockView != null) {
            stockView.setDisplayMode(cultureInfo);
        }
        final PairDataView stockViewAlt = quoteViews.stockDataViewAlt;
        if (stockViewAlt != null) {
            stockViewAlt.setDisplayMode(cultureInfo);
        }
    }

    /**
     * Feeds each queue its current measured size through setLayoutSize and reruns the deferred
     * trade-log task at once; views that have not been measured yet report a size of 0.
     */
    @Override
    public final void onSettingsChanged() {
        final QuoteViewHolder quoteViews = this.views;
        View queueView;
        int width;
        int height;
        if (quoteViews.askQueue != null) {
            queueView = quoteViews.askQueue;
            width = queueView.getMeasuredWidth();
            height = quoteViews.askQueue.getMeasuredHeight();
            quoteViews.askQueue.setLayoutSize(width, height);
        }
        if (quoteViews.tradeLogQueue != null) {
            queueView = quoteViews.tradeLogQueue;
            width = queueView.getMeasuredWidth();
            height = quoteViews.tradeLogQueue.getMeasuredHeight();
            quoteViews.tradeLogQueue.setLayoutSize(width, height);
        }
        if (quoteViews.tradeLogTable != null) {
            quoteViews.tradeLogTable.postDelayed(new DeferredTask(23, this), 0L);
        }
    }

    @Override
    public final void onCellStateChanged(OrderField field, SortOrder order) {

    }

    /**
     * Handles replies to this page's requests; a reply with an empty ref1 or one that differs from
     * the account in title is ignored.
     */
    @Override
    public final void onPriceUpdated(BaseRecord rec) {
        ProductEntry item = (ProductEntry) rec;
        if (TextUtils.isEmpty(item.ref1)) return;
        if (!item.ref1.equals(title)) return;
        // A reply typed MessageType.MelbeLio is handled as ActionType.MelbeLio whatever its
        // action field says.
        ActionType msgType = (item.messageType == MessageType.MelbeLio) ?
                ActionType.MelbeLio : item.actionType;
        // Instrument info leads to a stock-holding request, and the StockHolding and BuyingPower
        // replies are forwarded to the ticket. A MelbeLio reply ends the loading state, and OTP
        // replies either release the submit or show an error.
        switch (msgType) {
            case InstrumentInfo: {
                this.setLoading(false);
                // On success the ticket is told through TaskRunnable, and a stock-holding request
                // for the bound quote's code, market and tradeExchangeRaw follows, tagged with the
                // account and subtitle.
                if (item.success) {
                    WorkspaceFragment detailTab = this.detailFragment;
                    if (detailTab != null) {
                        AppHelper.runOnUiThread(new TaskRunnable(1, detailTab), detailTab.activity);
                    }
                    if (!TextUtils.isEmpty(this.title)) {
                        if (this.quote != null && !TextUtils.isEmpty(this.quote.ric)) {
                            String code_ = AppHelper.formatCode(this.quote.ric, 2);
                            MarketCode mc_ = AppHelper.getMarket(this.quote.ric);
                            Message2 subMessage = OrderRequests.stockHoldingRequest(title,
                                    this.appModel.marketType, code_, mc_, this.quote.tradeExchangeRaw);
                            if (subMessage != null) {
                                BaseRequest extra = new BaseRequest(title);
                                extra.symbol = subtitle;
                                requestInfo(subMessage, extra);
                            }
                        }
                    }
                }
                break;
            }
            case StockHolding:
            case BuyingPower: {
                if (this.detailFragment != null) {
                    this.detailFragment.onPriceUpdated(item);
                }
                break;
            }
            case MelbeLio: {
                this.setLoading(false);
                if (item.success) attachListener(); // amended: back to the order book, as the ticket's confirm page after its order
                break;
            }
            // On a successful OTP reply the OTP dialog is dismissed and its listener dropped
            // before submitMelbeLio runs, so the amendment goes out only after the OTP is
            // accepted. A failed reply resets the OTP input and shows an error dialog.
            case HandleOTP: {
                this.setLoading(false);
                if (this.orderListener != null) {
                    this.orderListener.resetOtp();
                    if (item.success) {
                        this.appContext.setBusy(false);
                        this.keepKeyboard = false;
                        this.postDismiss();
                        if (this.orderListener != null) {
                            this.orderListener.listener = null;
                            this.orderListener = null;
                        }
                        submitMelbeLio();
                        return;
                    }
                    String title = AppHelper.getStringRes(StringRes.TT_AMEND_ORDER);
                    String errorCode = item.requestCode;
                    String errorMessage = item.statusText;
                    DialogHelper.showDetailedMessage(
                            title,
                            errorCode,
                            errorMessage,
                            true);
                }
                break;
            }
            case QueryOTP: {
                // A failed query shows an amend-order error with the reply's request code and
                // status text; in both cases the OTP input is reset.
                if (!item.success) {
                    String title = AppHelper.getStringRes(StringRes.TT_AMEND_ORDER);
                    String errorCode = item.requestCode;
                    String errorMessage = item.statusText;
                    DialogHelper.showDetailedMessage(
                            title,
                            errorCode,
                            errorMessage,
                            true);
                }
                if (this.orderListener != null) {
                    this.orderListener.resetOtp();
                }
                break;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Prepares the amend: takes the order code, derives the futures flag, then loads the order
     * from userModel. That order supplies searchText (normalised with its market on Hong Kong),
     * the account title, board, side, price and volume. Nothing here binds a quote; markBusy or
     * onAfterLayout does that with searchText.
     */
    @Override
    public final void onPopoverData(Object order) {
        // An order's code (the equity portfolio's order menu) is looked up in the equity orders;
        // anything other than an Order3 is then ignored.
        if (order instanceof String) order = userModel.getOrCreateOrder((String) order, false, false, false);
        if (!(order instanceof Order3)) return;
        Order3 order_ = (Order3) order;
        String orderSymbol = order_.code;
        String _exchg = order_.exchange;
        this.orderSymbol = orderSymbol;
        boolean isFutures = false;
        // The match is exact and case-sensitive: "futures" or any other exchange leaves isFutures
        // false, as does an empty exchange.
        if (!TextUtils.isEmpty(_exchg))
            isFutures = _exchg.equals("FUTURES");
        this.isFutures = isFutures;
        if (!TextUtils.isEmpty(orderSymbol)) {
            // The futures flag is passed to this lookup too, and the order found here replaces the
            // Order3 passed in.
            currentOrder = userModel.getOrCreateOrder(orderSymbol, false, isFutures, false);
            if (currentOrder != null) {
                searchText = WorkspaceFragment.isHongKong
                        ? AppHelper.normalizeCode(currentOrder.symbol, currentOrder.market, 2)
                        : currentOrder.symbol;
                title = currentOrder.clientId;
                if (this.detailFragment != null) {
                    String title = this.title;
                    this.detailFragment.setTradeAccount(title);
                }
                this.orderBoard = currentOrder.exchange;
                this.isBuy = currentOrder.bsType != OrderSide.Sell;
                this.price = currentOrder.price;
                this.volume = currentOrder.qty;
            }
        }
    }

    /**
     * Empty, so a load-more request from the trade-log table does nothing here.
     */
    @Override
    public final void onLoadMore() {

    }
}
