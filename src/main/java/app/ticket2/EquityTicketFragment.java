/*
 * Runs the equity order ticket: it resolves a symbol, attaches its live quote and lets the user
 * place orders against the account held in `title`. onCreateView inflates the header and panels,
 * and onViewCreated moves the order queue, input ticket, footer and a two-page pager of holdings
 * and orders into one composite control. A symbol goes out as an instrument-info request
 * (requestOrder), and its reply attaches the quote (setQuote) and asks for the maximum buy
 * quantity (requestMaxQty). onPriceUpdated routes every trade reply by action ordinal. The fields
 * pendingSymbol, confirmedSymbol, searchText, maxQtyAsked and pendingOrder carry state between a
 * request and its reply, and isFinished keeps onResume and onPause work from running twice.
 */
package app.ticket2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;
import androidx.viewpager2.widget.ViewPager2;

import app.action.BaseRequest;
import app.action.OrderDetail;
import app.base.ObserverRegistry;
import app.cache.key.OptionalKey;
import app.cell.SymbolsUpdateTask;
import app.config2.DialogHelper;
import app.equity.us.FragmentClickListener;
import app.equity.view.ViewClickListener;
import app.equity2.ClickHandler;
import app.equity2.VisibilityRunnable;
import app.gateway.UiTask;
import app.lang.Language;
import app.message2.Symbol;
import app.model2.Exchange;
import app.model2.MarketCode;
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
import app.protocol.Message2;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote4.ItemCallback;
import app.quote4.PagePositionListener;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.ActionClickListener;
import app.resources.ActionTask;
import app.settings.AppSettings;
import app.settings.TradingDataCache;
import app.splash.ViewUpdateTask;
import app.table.BrowserFragment;
import app.trade.FeatureConfig;
import app.ui3.DispatchClickListener;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.OrderRequests;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.widget.ContentAdapter;
import app.widget.LoadStateListener;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import java.util.ArrayList;
import java.util.Date;

import model.BaseRecord;
import model.PriceQuote;
import model.ProductEntry;

/**
 * The fragment acts as the listener for its own child views, the confirm fragment, the browser
 * fragment and both tables, so their events come back through the callbacks below.
 */
public class EquityTicketFragment extends WorkspaceFragment implements LoadStateListener, OrderSelectionListener, PositionSelectListener, LayoutCallback, ConfirmListener, ScreenCallback, ItemCallback {
    /**
     * Tab 0 maps to OrderField.Position in switchTab and to the holdings branch of refreshList;
     * tab 1 maps to the orders branch.
     */
    public static final int DEFAULT_TAB_INDEX = 0;
    /**
     * Holder for the inflated child views. onCreateView fills it, and onViewCreated and the theme
     * and language handlers read it, so all of them null-check its entries.
     */
    public final OrderQueueViews views = new OrderQueueViews();

    /**
     * A raw list of OrderField values on which the current quote is observed. Every access
     * synchronizes on the list itself, and resetFields rebuilds it with the three base fields.
     */
    public final ArrayList requestedFields;
    /**
     * Created in onViewCreated and dropped in onDestroyView, so every use outside those two checks
     * for null.
     */
    public TicketEquityInputView ticketView;
    /**
     * In action case 8, this fragment hands the confirm fragment the current quote and the
     * successful order reply.
     */
    public TicketEquityConfirmFragment orderHandler;
    public BrowserFragment browserFragment;
    public PositionListView ordersTable;
    public OrderBookView positionsTable;
    public ContentAdapter pagerAdapter;
    public Quote2 currentQuote;
    /**
     * The order last built from the ticket. refresh() submits it again, and the order reply (case
     * 2) clears it; setWorkspace also clears it for any workspace other than browserFragment.
     */
    public TrackMetadata pendingOrder;
    public String maxQtyAsked; // the stock and price of the last Max Buy Qty request (requestMaxQty)
    /**
     * The symbol whose instrument-info reply is awaited. In case 23, replies for any other symbol
     * are ignored, and the field is cleared once its own reply arrives.
     */
    public String pendingSymbol;
    /**
     * RIC of the quote resolved in case 23. requestOrder skips a new lookup for the same symbol
     * unless forced, and onResume and onTradeDisconnected ask for this symbol again.
     */
    public String confirmedSymbol;
    /**
     * Kept at 0 or 1, because switchTab returns before assigning any other value.
     */
    public int tabIndex;
    /**
     * Detail handed in through onDataLoaded. Once its symbol resolves in case 23, its price, if
     * not NaN, is put into the ticket, and then the field is cleared either way.
     */
    public OrderDetail orderResult;

    /**
     * All references start null. The tab starts at DEFAULT_TAB_INDEX, and resetFields runs here so
     * requestedFields is filled before the first setQuote or refreshAllFields.
     */
    public EquityTicketFragment() {
        this.requestedFields = new ArrayList();
        this.ticketView = null;
        this.orderHandler = null;
        this.browserFragment = null;
        this.ordersTable = null;
        this.positionsTable = null;
        this.pagerAdapter = null;
        this.currentQuote = null;
        this.pendingOrder = null;
        this.pendingSymbol = null;
        this.confirmedSymbol = null;
        this.tabIndex = DEFAULT_TAB_INDEX;
        this.orderResult = null;
        this.animationsEnabled = true;
        this.mainType = PageId.Ticket;
        this.subType = PageMode.Equity;
        this.resetFields();
    }

    /**
     * The ticket frame never gets less than 0x14A (330): a reported height of 200 becomes 330,
     * while 500 stays 500.
     */
    @Override
    public final void onHeightChanged(int newHeight) {
        if (ticketView != null) {
            this.views.compositeCtrl.setFrameHeight(this.ticketView, Math.max(0x14A, newHeight));
        }
    }

    /**
     * Only replies whose code matches `title` (the account context) are handled. The switch covers
     * ordinals 2, 8, 23 and 38, and any other action is ignored.
     */
    @Override
    public final void onPriceUpdated(final BaseRecord baseRecord) {
        final ProductEntry productEntry = (ProductEntry) baseRecord;
        if (AppHelper.isSameCode(productEntry.code, this.title)) {
            switch (productEntry.actionType.ordinal()) {
                // Reply to a submitted order: the pending order is finished, so it is dropped and
                // the overlay closes.
                case 2: {
                    this.pendingOrder = null;
                    this.setLoading(false);
                    this.closeOverlay();
                    this.requestMaxQty(true); // the order moved the cash it may spend
                    break;
                }
                // Reply to the order request: a failure shows the server's request code and status
                // text; a success goes to the confirm fragment together with the current quote,
                // and ViewUpdateTask 3 is posted. Loading is turned off in both cases.
                case 8: {
                    if (!productEntry.success) {
                        DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.TT_NEW_ORDER), productEntry.requestCode, productEntry.statusText, true);
                    }
                    else {
                        this.orderHandler.bindQuote(this.currentQuote);
                        this.orderHandler.onPriceUpdated(productEntry);
                        AppHelper.runOnUiThread(new ViewUpdateTask(3, this));
                    }
                    this.setLoading(false);
                    break;
                }
                // Instrument-info reply for a symbol that requestOrder asked about.
                case 23: {
                    // A late reply for an earlier search returns here without touching
                    // pendingSymbol, so the reply still awaited can match.
                    if (!AppHelper.isSameSymbol(productEntry.symbol, this.pendingSymbol)) {
                        return;
                    }
                    if (productEntry.success) {
                        // The symbol is normalized with form 2 and looked up in quoteStore. A
                        // missing quote calls setQuote(null), which still detaches the previous
                        // quote.
                        final String normalizeCode = AppHelper.normalizeCode(productEntry.symbol, MarketCode.None, 2);
                        final Quote2 u = this.quoteStore.getQuote(normalizeCode, productEntry.success);
                        this.setQuote(u);
                        if (u != null) {
                            this.confirmedSymbol = u.ric;
                        }
                        else {
                            this.confirmedSymbol = null;
                        }
                        // Nothing more is done when no quote was found: no price is applied and
                        // there is no subscription.
                        if (this.confirmedSymbol != null) {
                            if (this.orderResult != null && !Double.isNaN(this.orderResult.price) && this.ticketView != null) {
                                this.ticketView.setPrice(this.orderResult.price, true);
                            }
                            // The item is requested only while its market is open. searchText is
                            // set first, so onQuoteUpdated can recognise the reply and store it as
                            // subtitle.
                            if (AppHelper.isMarketOpen(this.confirmedSymbol)) {
                                this.searchText = this.confirmedSymbol;
                                this.requestItemWithType(this.searchText, 2);
                            }
                        }
                    }
                    else {
                        DialogHelper.showInvalidSymbol(productEntry.symbol);
                    }
                    // Both the carried-in detail and the awaited symbol are cleared whatever the
                    // outcome, so a later reply cannot reuse them.
                    this.orderResult = null;
                    this.pendingSymbol = null;
                    this.setLoading(false);
                    break;
                }
                case 38: {
                    // ref3 is the stock@price the reply answers (requestMaxQty): a reply to one asked before the last is dropped
                    if (!productEntry.success || !java.util.Objects.equals(productEntry.ref3, this.maxQtyAsked) || this.ticketView == null) {
                        break;
                    }
                    // A successful reply is a PriceQuote. It replaces the ticket's stored order
                    // and is applied to each field the ticket has selected.
                    final PriceQuote order = (PriceQuote) productEntry;
                    if (this.ticketView.order != null) {
                        this.ticketView.order = null;
                    }
                    this.ticketView.order = order;
                    // The selected-field list stays locked while updateMaxQty runs, and the return
                    // ends the method from inside the lock.
                    synchronized (this.ticketView.selectedFields) {
                        for (final OrderField orderField : this.ticketView.selectedFields) {
                            this.ticketView.updateMaxQty(orderField, order);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * The header, the order queue, the ticket captions and buttons, the number pad, both tables
     * and the tab buttons are relabelled in the new language; each step is skipped when its view
     * does not exist yet.
     */
    @Override
    public final void onLanguageChanged(Language language) {
        this.updateTitle();
        if (this.views.orderQueueView != null) {
            this.views.orderQueueView.applyLabels(language);
        }
        if (this.ticketView != null) {
            final AvatarHolder views = this.ticketView.views;
            if (views.lblCapAmount != null) {
                views.lblCapAmount.setText(StringRes.LBL_ORDER_AMOUNT);
            }
            if (views.lblCapMaxQty != null) {
                views.lblCapMaxQty.setText(StringRes.LBL_MAX_BUY_QTY);
            }
            if (views.lblCapMultiplier != null) {
                views.lblCapMultiplier.setText(StringRes.LBL_MULTIPLIER);
            }
            if (views.btnBuy != null) {
                views.btnBuy.setText(StringRes.BTN_BUY);
            }
            if (views.btnSell != null) {
                views.btnSell.setText(StringRes.BTN_SELL);
            }
            if (this.ticketView.numPadView != null) {
                this.ticketView.numPadView.applyLanguage(language);
            }
            if (views.lblCapGtd != null) {
                views.lblCapGtd.setText(StringRes.LBL_VALIDITY);
            }
        }
        if (this.positionsTable != null) {
            // The table view sits in the holder's target and is null until the table has built it.
            final TCTableBaseView tcTableBaseView = (TCTableBaseView) this.positionsTable.tableHolder.target;
            if (tcTableBaseView != null) {
                tcTableBaseView.applyQuote(language);
            }
        }
        if (this.ordersTable != null) {
            final TCTableBaseView tcTableBaseView2 = (TCTableBaseView) this.ordersTable.viewHolder.target;
            if (tcTableBaseView2 != null) {
                tcTableBaseView2.applyQuote(language);
            }
        }
        // The block holding the local `views` has closed, so from here on `views` means the
        // fragment's field again, with its tab buttons.
        if (views.positionButton != null) {
            views.positionButton.setText(StringRes.BTN_POSITION);
        }
        if (views.orderbookButton != null) {
            views.orderbookButton.setText(StringRes.BTN_ORDERBOOK);
        }
    }

    /**
     * Makes the composite control apply its frame heights again.
     */
    @Override
    public final void onSettingsChanged() {
        views.compositeCtrl.applyHeights();
    }

    /**
     * Re-skins every view for the new theme after the base class has applied its part. Each view
     * is null-checked, because the handler can run before onViewCreated or after onDestroyView.
     */
    @Override
    public final void onLayoutModeChanged(ThemeColor themeColor) {
        super.onLayoutModeChanged(themeColor);
        // leftButton holds the inflated root view, as set in onCreateView.
        final View left = (ViewGroup) toolbarViews.leftButton;
        if (left != null) {
            left.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        }
        if (views.headerLayout != null) {
            views.headerLayout.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
        }
        if (views.logoImage != null) {
            views.logoImage.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
        }
        if (views.firstButton != null) {
            views.firstButton.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
        }
        if (views.positionButton != null) {
            views.positionButton.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
        }
        if (views.orderbookButton != null) {
            views.orderbookButton.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
        }
        if (views.compositeCtrl != null) {
            views.compositeCtrl.updateBackground();
        }
        if (views.orderQueueView != null) {
            views.orderQueueView.applyTheme(themeColor);
        }
        if (this.ticketView != null) {
            // Captions use the secondary text colour (themeColor2) and values use the main one
            // (themeColor3).
            final int themeColor2 = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL_SUB);
            final AvatarHolder views = this.ticketView.views;
            if (views.rootView != null) {
                views.rootView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
            }
            if (views.lblCapMultiplier != null) {
                views.lblCapMultiplier.setTextColor(themeColor2);
            }
            if (views.lblValCurrency != null) {
                views.lblValCurrency.setTextColor(themeColor2);
            }
            if (views.lblCapMaxQty != null) {
                views.lblCapMaxQty.setTextColor(themeColor2);
            }
            if (views.lblValMultiplier != null) {
                views.lblValMultiplier.setTextColor(themeColor2);
            }
            if (views.imgSeparator != null) {
                views.imgSeparator.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_SEP_HEAD));
            }
            final int themeColor3 = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
            if (views.lblCapAmount != null) {
                views.lblCapAmount.setTextColor(themeColor3);
            }
            if (views.lblValAmount != null) {
                views.lblValAmount.setTextColor(themeColor3);
            }
            if (views.lblValMaxQty != null) {
                views.lblValMaxQty.setTextColor(themeColor3);
            }
            if (views.lblValPrice1 != null) {
                views.lblValPrice1.setTextColor(themeColor3);
            }
            if (views.lblValQty != null) {
                views.lblValQty.setTextColor(themeColor3);
            }
            if (views.lblValSpecialPrice1 != null) {
                views.lblValSpecialPrice1.setTextColor(themeColor3);
            }
            if (views.lblValPrice2 != null) {
                views.lblValPrice2.setTextColor(themeColor3);
            }
            if (views.lblValPrice3 != null) {
                views.lblValPrice3.setTextColor(themeColor3);
            }
            if (views.lblCapPrice1 != null) {
                views.lblCapPrice1.setTextColor(themeColor2);
            }
            if (views.lblCapPrice2 != null) {
                views.lblCapPrice2.setTextColor(themeColor2);
            }
            if (views.lblCapPrice3 != null) {
                views.lblCapPrice3.setTextColor(themeColor2);
            }
            if (views.lblCapQty != null) {
                views.lblCapQty.setTextColor(themeColor2);
            }
            if (views.btnBuy != null) {
                views.btnBuy.setBackgroundResource(DrawableRes.bg_btn_buy);
            }
            if (views.btnSell != null) {
                views.btnSell.setBackgroundResource(DrawableRes.bg_btn_sell);
            }
            if (views.btnPriceUp1 != null) {
                views.btnPriceUp1.setBackgroundResource(DrawableRes.bg_btn_adjust_ud);
            }
            if (views.btnPriceDown1 != null) {
                views.btnPriceDown1.setBackgroundResource(DrawableRes.bg_btn_adjust_ud);
            }
            if (views.btnPriceUp2 != null) {
                views.btnPriceUp2.setBackgroundResource(DrawableRes.bg_btn_adjust_ud);
            }
            if (views.btnPriceDown2 != null) {
                views.btnPriceDown2.setBackgroundResource(DrawableRes.bg_btn_adjust_ud);
            }
            if (views.btnPriceUp3 != null) {
                views.btnPriceUp3.setBackgroundResource(DrawableRes.bg_btn_adjust_ud);
            }
            if (views.btnPriceDown3 != null) {
                views.btnPriceDown3.setBackgroundResource(DrawableRes.bg_btn_adjust_ud);
            }
            if (views.btnQtyUp != null) {
                views.btnQtyUp.setBackgroundResource(DrawableRes.bg_btn_adjust_ud);
            }
            if (views.btnQtyDown != null) {
                views.btnQtyDown.setBackgroundResource(DrawableRes.bg_btn_adjust_ud);
            }
            AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
            // The number pad is re-themed and then redrawn, so its keys take the new colours at
            // once.
            if (this.ticketView.numPadView != null) {
                this.ticketView.numPadView.applyTheme(themeColor);
                this.ticketView.numPadView.refreshContent();
            }
            if (views.imgDownArrow != null) {
                views.imgDownArrow.setImageResource(DrawableRes.ic_arrow_down_n);
            }
            if (views.lblCapGtd != null) {
                views.lblCapGtd.setTextColor(themeColor2);
            }
            if (views.lblValGtd != null) {
                views.lblValGtd.setTextColor(themeColor3);
            }
            if (views.dateListAdapter != null) {
                views.dateListAdapter.applyPanelStyle(themeColor);
            }
            if (views.containerGtd != null) {
                views.containerGtd.setBackgroundResource(DrawableRes.bd_round_gray);
            }
            // The ticket's tick image is refreshed after the rest of the theme has been applied.
            this.ticketView.updateTickImage();
        }
        if (this.positionsTable != null) {
            final TCTableBaseView tcTableBaseView = (TCTableBaseView) this.positionsTable.tableHolder.target;
            if (tcTableBaseView != null) {
                tcTableBaseView.applyUpdate(themeColor);
            }
        }
        if (this.ordersTable != null) {
            final TCTableBaseView tcTableBaseView2 = (TCTableBaseView) this.ordersTable.viewHolder.target;
            if (tcTableBaseView2 != null) {
                tcTableBaseView2.applyUpdate(themeColor);
            }
        }
    }

    /**
     * Must run before onViewCreated: it keeps the root in toolbarViews.leftButton and stores every
     * panel in `views` so that onViewCreated can detach the panels and re-host them.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        final View inflate = layoutInflater.inflate(LayoutRes.ticket_equity_view_ctrl, viewGroup, false);
        this.toolbarViews.leftButton = (ViewGroup) inflate;
        this.views.logoImage = (ImageView) inflate.findViewById(IdRes.imgTitleTop);
        this.views.headerLayout = (RelativeLayout) inflate.findViewById(IdRes.viewTitle);
        this.views.firstButton = (CustImageButton) inflate.findViewById(IdRes.btnBack);
        this.views.secondButton = (CustImageButton) inflate.findViewById(IdRes.btnSearch);
        this.views.actionButton = (Button) inflate.findViewById(IdRes.btnPeriodInfo);
        this.views.valueText = (TextView) inflate.findViewById(IdRes.lbl_Exchg);
        this.views.titleText = (TextView) inflate.findViewById(IdRes.lbl_Name);
        this.views.subtitleText = (TextView) inflate.findViewById(IdRes.lbl_Symbol);
        this.views.compositeCtrl = (CompositeCtrl) inflate.findViewById(IdRes.compCtrl);
        this.views.footerLayout = (RelativeLayout) inflate.findViewById(IdRes.viewBottomPanel);
        this.views.positionButton = (Button) inflate.findViewById(IdRes.btnPosition);
        this.views.orderbookButton = (Button) inflate.findViewById(IdRes.btnOrderbook);
        this.views.viewPager = (ViewPager2) inflate.findViewById(IdRes.viewPager);
        this.views.pageIndicator = (CustPageIndicator) inflate.findViewById(IdRes.pageCtrl);
        this.views.orderQueueView = (OrderQueueView) inflate.findViewById(IdRes.orderqueueView);
        return inflate;
    }

    /**
     * Sets the account context: onResume passes connectionModel.currClientID and onPause passes
     * null. The ticket and both tables are updated, and then a forced max-quantity request goes
     * out, which returns at once when the title is empty.
     */
    public final void setSymbolData(final String title, final boolean b) {
        this.title = title;
        if (this.ticketView != null) {
            this.ticketView.setProduct(this.currentQuote, title);
        }
        if (this.ordersTable != null) {
            this.ordersTable.setDataContext(this.title);
        }
        if (this.positionsTable != null) {
            this.positionsTable.setDataContext(this.title);
        }
        this.requestMaxQty(true);
    }

    /**
     * Asks the trade server for the most the ticket can buy at its price (BuyingPower: its reply, case 38, fills Max Buy Qty): on
     * resume and after an order (again), and from the ticket whenever its stock or price is not the one last asked about.
     */
    public final void requestMaxQty(final boolean again) {
        // No account means no request at all.
        if (!TextUtils.isEmpty(this.title)) {
            final BaseRequest baseRequest = new BaseRequest(this.title);
            final TrackMetadata order = new TrackMetadata(this.title);
            final AppSettings appModel = this.appModel;
            order.kind = appModel.marketType;
            order.title = OrderRequests.marketCodeOf(appModel.marketType);
            // The ticket's stock, as onItemClicked's order names it: subtitle follows it only once its quote has loaded.
            order.genre = AppHelper.formatCode((this.currentQuote != null) ? this.currentQuote.ric : this.subtitle, 2);
            final Quote2 currentQuote = this.currentQuote;
            order.album = ((currentQuote != null) ? currentQuote.tradeExchangeRaw : "");
            order.rating = ((currentQuote != null) ? currentQuote.exchange : (short) 0);
            order.latitude = (this.ticketView != null) ? this.ticketView.price1 : Double.NaN;
            final String asked = order.genre + "@" + order.latitude;
            // Nothing is sent when no stock is known. When not forced, the request is also skipped
            // if the same stock and price were the last ones asked about, so repeated ticket edits
            // at one price send a single request.
            if (TextUtils.isEmpty(order.genre) || !again && asked.equals(this.maxQtyAsked)) {
                return;
            }
            // The key is stored before sending, so the reply's ref3 can be matched in case 38 and
            // any earlier reply is dropped.
            this.maxQtyAsked = asked;
            final Message2 placeOrderRequest = OrderRequests.placeOrderRequest(order);
            baseRequest.comment = order.genre;
            baseRequest.sessionId = asked; // handed back as the reply's ref3 (case 38)
            this.requestInfo(placeOrderRequest, baseRequest);
        }
    }

    /**
     * Clearing isFinished lets the next onResume register its observers again. The scroll
     * listener, the page callback and the adapter are detached. The ticket, the confirm fragment,
     * the browser fragment and the adapter are dropped so onViewCreated builds new ones, while the
     * two tables are kept and reused.
     */
    @Override
    public final void onDestroyView() {
        this.isFinished = false;
        if (this.views.compositeCtrl != null) {
            this.views.compositeCtrl.scrollEndListener = null;
            this.views.compositeCtrl.clearAll();
        }
        if (this.pagerAdapter != null) {
            this.pagerAdapter = null;
        }
        if (this.views.viewPager != null) {
            if (this.views.pageModel != null) {
                this.views.viewPager.unregisterOnPageChangeCallback(this.views.pageModel);
                this.views.pageModel = null;
            }
            this.views.viewPager.removeAllViews();
            this.views.viewPager.setAdapter(null);
        }
        if (this.ticketView != null) {
            this.ticketView = null;
        }
        if (this.orderHandler != null) {
            this.orderHandler = null;
        }
        if (this.browserFragment != null) {
            this.browserFragment.callback = null;
            this.browserFragment = null;
        }
        super.onDestroyView();
    }

    /**
     * Only tabs 0 and 1 are accepted. UiTask 13 is posted, both tables are hidden and refreshed,
     * and the symbol list for the new tab is rebuilt: 0 uses OrderField.Position and 1 uses
     * OrderField.Orders.
     */
    public final void switchTab(final int tabIndex) {
        if (tabIndex != 0 && tabIndex != 1) {
            return;
        }
        this.tabIndex = tabIndex;
        AppHelper.runOnUiThread(new UiTask(13, this));
        if (this.positionsTable != null) {
            this.positionsTable.setHeaderVisible(false);
            this.positionsTable.refreshContent();
        }
        if (this.ordersTable != null) {
            this.ordersTable.setViewVisible(false);
            this.ordersTable.refreshContent();
        }
        this.refreshList((this.tabIndex == 0) ? OrderField.Position : OrderField.Orders, this.userModel);
    }

    /**
     * Checks that the symbol may be traded, then asks for its instrument info, and the reply
     * arrives in case 23. When b is false and the normalized symbol equals confirmedSymbol, no
     * request is made; onPositionSelected relies on this, so picking the stock already on the
     * ticket does nothing.
     */
    public final void requestOrder(final String s, final boolean b) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        final FeatureConfig features = this.appContext.loginHelper;
        final short exchangeCode = (short) Exchange.None.code;
        // Check whether the symbol may be traded
        boolean b2;
        if (TextUtils.isEmpty(s)) {
            b2 = false;
        }
        else if (exchangeCode == (short) Exchange.FUTURES.code) {
            b2 = AppHelper.isSpecialSymbol(s); // a contract of the futures config
        }
        // derivatives are restricted without futures or stock-options trading (as the watchlist checks)
        else if (!AppHelper.isDerivative(s) || !(!features.allowFutures && !features.allowStockOpts)) {
            // Reached when the symbol is not a derivative, or when allowFutures or allowStockOpts
            // is set, because !(!a && !b) equals a || b.
            b2 = true;
        }
        else {
            b2 = FeatureConfig.isCategoryEnabled(AppHelper.getMarket(s)); // the derivative markets it enables
        }
        // A symbol that may not be traded shows an OK dialog with its formatted name, and nothing
        // is requested.
        if (!b2) {
            final String formatSymbolWithName = DialogHelper.formatSymbolWithName(s);
            DialogHelper.showOkDialog(AppHelper.getStringRes(StringRes.MSG_NOT_ALLOW_TRADE), formatSymbolWithName, null);
            return;
        }
        final String normalizeCode = AppHelper.normalizeCode(s, MarketCode.None, 2);
        if (b || !AppHelper.isSameSymbol(this.confirmedSymbol, normalizeCode)) {
            // searchText is cleared so a subscription reply for an older search is not taken as
            // this one; case 23 sets it again once the symbol resolves.
            this.searchText = null;
            this.pendingSymbol = s;
            this.setLoading(true);
            final String pendingSymbol = this.pendingSymbol;
            boolean b3 = false;
            Label_0254: {
                // A request needs both a symbol and an account. instrumentInfoRequest can also
                // return null, and in that case loading is turned off again below.
                if (!TextUtils.isEmpty(pendingSymbol) && !TextUtils.isEmpty(this.title)) {
                    final String formatCode = AppHelper.formatCode(pendingSymbol, 2);
                    final MarketCode market = AppHelper.getMarket(pendingSymbol);
                    final Message2 instrumentInfoRequest = OrderRequests.instrumentInfoRequest(formatCode, market, this.appModel.marketType);
                    if (instrumentInfoRequest != null) {
                        final BaseRequest baseRequest = new BaseRequest(this.title);
                        // The symbol rides along as the request's comment and the market as its
                        // route, so the reply can be tied back to the symbol.
                        baseRequest.comment = pendingSymbol;
                        baseRequest.route = market;
                        this.requestInfo(instrumentInfoRequest, baseRequest);
                        b3 = true;
                        break Label_0254;
                    }
                }
                b3 = false;
            }
            if (!b3) {
                this.setLoading(false);
                this.searchText = null;
            }
        }
    }

    /**
     * b true sends a plain new order, and b false sends the same request retyped as ConfirmOrder.
     * The order's values are copied into an OrderDetail that travels with the request. The method
     * returns false when there is no order or no request could be built, and callers then turn
     * loading off.
     */
    public final boolean submitOrder(final boolean b, final TrackMetadata order) {
        if (order == null) {
            return false;
        }
        Message2 message2 = null;
        if (b) {
            message2 = OrderRequests.newOrderRequest(order, null);
        }
        else {
            final Message2 newOrderRequest = OrderRequests.newOrderRequest(order, null);
            if (newOrderRequest != null) {
                newOrderRequest.type = ActionType.ConfirmOrder;
            }
            message2 = newOrderRequest;
        }
        if (message2 != null) {
            final OrderDetail orderDetail = new OrderDetail(order.value);
            orderDetail.status2 = order.rating;
            orderDetail.route = order.mode;
            orderDetail.comment = order.genre;
            orderDetail.price = order.latitude;
            orderDetail.stopPrice = order.longitude;
            orderDetail.limitPrice = order.altitude;
            orderDetail.averagePrice = order.bearing;
            orderDetail.filledQty = order.accuracy;
            orderDetail.timestamp = order.timestamp;
            orderDetail.remark = order.composer;
            orderDetail.isOpen = order.enabled;
            this.requestInfo(message2, orderDetail);
            return true;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // isFinished marks that onResume completed, so the teardown below runs only once for each
        // resume.
        if (!this.isFinished) {
            return;
        }
        this.isFinished = false;
        this.connectionModel.removeObserver(this, OrderField.CurrClientID);
        this.userModel.unregister(this);
        // The quote subscription held in subtitle is released with sendSingle(…, 2) before it is
        // forgotten.
        if (!TextUtils.isEmpty(this.subtitle)) {
            this.sendSingle(this.subtitle, 2);
            this.subtitle = null;
        }
        // A null account clears the ticket and the tables, and it makes requestMaxQty return
        // without sending anything.
        this.setSymbolData(null, true);
        this.closeOverlay();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A second onResume without a pause in between returns here, so observers are not added
        // twice.
        if (this.isFinished) {
            return;
        }
        this.updateSymbolName();
        // The account is set before requestOrder, which sends nothing without a title.
        this.setSymbolData(this.connectionModel.currClientID, true);
        this.connectionModel.addObserver(this, OrderField.CurrClientID);
        this.userModel.addObserver(this, OrderField.Orders);
        this.userModel.addObserver(this, OrderField.StockHoldings);
        this.switchTab(this.tabIndex);
        // The symbol is re-resolved, forced, with a pending search taking priority over the
        // confirmed symbol. When neither is set, null is passed and requestOrder returns at once.
        this.requestOrder(!TextUtils.isEmpty(this.searchText) ? this.searchText : (!TextUtils.isEmpty(this.confirmedSymbol) ? this.confirmedSymbol : null), true);
        this.isFinished = true;
    }

    /**
     * Attach `quote` to this Fragment for future update.
     */
    public final void setQuote(final Quote2 quote) {
        // The old quote is detached and its subscription released before a new one is attached, so
        // only one quote ever reports to this fragment.
        if (this.currentQuote != null) {
            this.currentQuote.unregister(this);
            this.currentQuote = null;
            if (!TextUtils.isEmpty(this.subtitle)) {
                this.sendSingle(this.subtitle, 2);
                this.subtitle = null;
            }
        }
        if (quote != null) {
            this.currentQuote = quote;
            // resetFields runs before addObservers, so the new quote is observed on exactly the
            // three base fields.
            this.resetFields();
            this.currentQuote.addObservers(this, this.requestedFields);
        }
        // This also runs when the quote is null, so the labels, the queue size and the ticket are
        // cleared to match.
        this.refreshAllFields();
        this.updateLayoutSize();
        if (this.views.orderQueueView != null) {
            this.views.orderQueueView.setDataContext(this.currentQuote);
        }
        if (this.ticketView != null) {
            this.ticketView.setProduct(this.currentQuote, this.title);
        }
    }

    /**
     * Ordinal 181 fills the symbol and exchange labels, and ordinal 185 fills the long name; every
     * other field is ignored. Text is posted with postTextLater rather than set directly.
     */
    public final void updateField(final OrderField orderField, final Quote2 quote2) {
        if (!orderField.equals(OrderField.None) && quote2 != null) {
            final int ordinal = orderField.ordinal();
            final String ric = quote2.ric;
            if (ordinal != 181) {
                if (ordinal == 185) {
                    final AppSettings appModel = this.appModel;
                    // When the quote has no long name in the current language, the index table's
                    // name is used, and an empty string when the RIC is not an index there.
                    String displayName = quote2.getLongName(appModel.language);
                    if (TextUtils.isEmpty(displayName)) {
                        final Symbol index = this.connectionModel.findIndexInfo(ric);
                        displayName = (index != null) ? index.longNames.getText(appModel.language) : "";
                    }
                    this.postTextLater(this.views.titleText, displayName);
                    this.updateSymbolName();
                }
            }
            else {
                final String string = String.valueOf(ric);
                final String formatExtraField = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, string);
                this.postTextLater(this.views.subtitleText, formatExtraField);
                final MarketCode market = AppHelper.getMarket(ric);
                this.postTextWithFormat(this.views.valueText, ValueFormatter.getMarketName(market, false), CellStyle.Exchange, market);
            }
        }
    }

    /**
     * Collects the distinct normalized symbols for the visible tab and hands them to
     * SymbolsUpdateTask in the background. Ordinal 154 reads the orders and only on tab 1, and
     * ordinal 621 reads the holdings for this account and only on tab 0. In any other case the
     * task still runs, with an empty list.
     */
    public final void refreshList(final OrderField orderField, final TradingDataCache tradingDataCache) {
        if (orderField == OrderField.None || tradingDataCache == null) {
            return;
        }
        final ArrayList<String> symbols = new ArrayList<String>();
        switch (orderField.ordinal()) {
            case 154: {
                if (this.tabIndex != 1) {
                    break;
                }
                final ArrayList<String> orderIds = tradingDataCache.getOrderRefNums(false, false);
                if (orderIds.size() > 0) {
                    for (final String orderId : orderIds) {
                        final Order3 order = tradingDataCache.getOrCreateOrder(orderId, false, false, false);
                        if (order != null) {
                            // The normalized form is 3 once isAppReady holds and 2 before that;
                            // the contains check keeps one entry for each symbol.
                            final String normalizeCode = AppHelper.normalizeCode(order.symbol, order.market, this.isAppReady() ? 3 : 2);
                            if (!symbols.contains(normalizeCode)) {
                                symbols.add(normalizeCode);
                            }
                        }
                    }
                }
                break;
            }
            case 621: {
                if (this.tabIndex != 0) {
                    break;
                }
                final ArrayList<OptionalKey> portfolios = tradingDataCache.getHoldingInfos(this.title);
                if (portfolios != null && portfolios.size() > 0) {
                    for (final OptionalKey key : portfolios) {
                        final StockPosition position = tradingDataCache.getStockHoldingFor(key, false);
                        if (position != null) {
                            final MarketCode market2 = position.market;
                            final int n2 = this.isAppReady() ? 3 : 2;
                            final String normalizeCode2 = AppHelper.normalizeCode(position.stockCode, market2, n2);
                            if (!symbols.contains(normalizeCode2)) {
                                symbols.add(normalizeCode2);
                            }
                        }
                    }
                }
                break;
            }
        }
        AppHelper.runInBackground(new SymbolsUpdateTask(this, symbols, 2));
    }

    /**
     * Wires the header buttons, then builds the composite control in a fixed order: order queue,
     * ticket frame, footer, pager. Child objects are created only when missing, so the tables kept
     * through onDestroyView are reused.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.views.positionButton != null) {
            this.views.positionButton.setOnClickListener(new FragmentClickListener(this, 5));
        }
        if (this.views.orderbookButton != null) {
            this.views.orderbookButton.setOnClickListener(new ClickHandler(this, 5));
        }
        if (this.views.firstButton != null) {
            this.views.firstButton.setOnClickListener(new app.table.ClickHandler(this, 6));
        }
        if (this.views.secondButton != null) {
            this.views.secondButton.setOnClickListener(new ViewClickListener(5, this));
        }
        if (this.views.actionButton != null) {
            this.views.actionButton.setOnClickListener(new DispatchClickListener(4, this));
        }
        // Detach the panels from the root layout so the composite control can host them
        if (this.views.orderQueueView != null) {
            ((ViewGroup) this.toolbarViews.leftButton).removeView(this.views.orderQueueView);
        }
        if (this.views.footerLayout != null) {
            ((ViewGroup) this.toolbarViews.leftButton).removeView(this.views.footerLayout);
        }
        if (this.views.viewPager != null) {
            ((ViewGroup) this.toolbarViews.leftButton).removeView(this.views.viewPager);
        }

        if (this.views.compositeCtrl != null) {
            this.views.compositeCtrl.setFragmentManager(this.getChildFragmentManager());
            this.views.compositeCtrl.fixedCount = 2;
            this.views.compositeCtrl.scrollEndListener = this;
        }

        if (this.views.orderQueueView != null) {
            this.views.orderQueueView.setQueueVisible(true);
            this.views.orderQueueView.presenter = this;
            this.views.compositeCtrl.appendChild(this.views.orderQueueView);
            this.updateLayoutSize();
            this.views.orderQueueView.setDataContext(this.currentQuote);
        }

        if (this.ticketView == null) {
            (this.ticketView = new TicketEquityInputView()).listener = this;
            // The ticket frame is added at getResourceValue(330) high; onHeightChanged later keeps
            // it at no less than 0x14A.
            final int resourceValue = AppHelper.getResourceValue(330);
            this.views.compositeCtrl.addFragmentFrame(resourceValue, this.ticketView);
        }

        if (this.orderHandler == null) {
            this.orderHandler = new TicketEquityConfirmFragment();
            this.orderHandler.callback = this;
            this.orderHandler.parent = this;
        }

        if (this.browserFragment == null) {
            (this.browserFragment = new BrowserFragment()).callback = this;
        }

        if (this.views.footerLayout != null) {
            this.views.compositeCtrl.appendChild(this.views.footerLayout);
        }

        if (this.ordersTable == null) {
            (this.ordersTable = new PositionListView(this.activity)).listener = this;
        }
        if (this.positionsTable == null) {
            (this.positionsTable = new OrderBookView(this.activity)).listener = this;
        }

        if (this.pagerAdapter == null) {
            (this.pagerAdapter = new ContentAdapter()).addView(this.ordersTable);
            this.pagerAdapter.addView(this.positionsTable);
        }

        if (this.views.viewPager != null) {
            if (this.views.pageModel == null) {
                this.views.pageModel = new PagePositionListener(this, 1);
            }
            this.views.viewPager.setAdapter(this.pagerAdapter);
            // With two pages the limit is 1, so both tables stay built while the user swipes
            // between them.
            this.views.viewPager.setOffscreenPageLimit(this.pagerAdapter.getItemCount() - 1);
            this.views.viewPager.setCurrentItem(this.tabIndex);
            this.views.viewPager.registerOnPageChangeCallback(this.views.pageModel);
            this.views.compositeCtrl.appendChild(this.views.viewPager);
        }

        if (this.views.pageIndicator != null) {
            this.views.pageIndicator.setItemCount(this.pagerAdapter.getItemCount());
            this.views.pageIndicator.setAnimated(false);
            this.views.pageIndicator.setItemDrawable(AppHelper.getThemeResource(ColorRes2.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            this.views.pageIndicator.setItemSelected(this.tabIndex);
        }

        if (this.views.compositeCtrl != null) {
            // The fragment frames are committed only after every child has been appended.
            this.views.compositeCtrl.commitFragments();
        }
        this.refreshAllFields();
    }

    /**
     * A row picked in the order queue sets the ticket price, together with the quote's isLive
     * flag.
     */
    @Override
    public final void onItemSelected(final Quote quote) {
        if (quote == null) {
            return;
        }
        if (this.ticketView != null) {
            this.ticketView.setPrice(quote.price, quote.isLive);
        }
    }

    @Override
    public final void onTradeDisconnected() {
        // Resolves the confirmed symbol again, forced; when it is null, requestOrder returns
        // without doing anything.
        this.requestOrder(this.confirmedSymbol, true);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void setLoading(final Boolean b) {
        b.booleanValue();
    }

    /**
     * Loads the held stock onto the ticket without forcing, so a position already on the ticket
     * sends no request. OwnerActionTask 11 is then posted.
     */
    @Override
    public final void onPositionSelected(final StockPosition stockPosition) {
        final MarketCode market = stockPosition.market;
        this.requestOrder(AppHelper.normalizeCode(stockPosition.stockCode, market, 2), false);
        AppHelper.runOnUiThread(new androidx.emoji2.text.OwnerActionTask(11, this));
    }

    @Override
    public final void setWorkspace(final WorkspaceFragment workspaceFragment) {
        // The pending order survives only when the browser fragment is the workspace being set.
        if (workspaceFragment != this.browserFragment) {
            this.pendingOrder = null;
        }
        this.closeOverlay();
    }

    @Override
    public final void onPopoverData(final Object o) {
        // Popover data never triggers a request: a symbol is only stored in searchText, for
        // onResume to resolve.
        this.onDataLoaded(o, false);
    }

    @Override
    public final void onDataLoaded(final Object o, final boolean b) {
        if (o == null) {
            return;
        }
        // A string is a symbol: it is kept as searchText and, when b is true, resolved at once
        // without forcing.
        if (o instanceof String) {
            final String s = this.searchText = (String) o;
            if (b) {
                this.requestOrder(s, false);
            }
        }
        else if (o instanceof OrderDetail) {
            // A detail supplies its symbol (comment) and is kept, so case 23 can apply its price
            // after resolving.
            final OrderDetail orderResult = (OrderDetail) o;
            this.searchText = orderResult.comment;
            this.orderResult = orderResult;
        }
    }

    @Override
    public final void onQuoteUpdated(final BaseRecord baseRecord, final Quote2 quote) {
        // Handles subscription replies with quantity ordinal 1. The reply for the current search
        // becomes subtitle when it succeeded and null when it did not, and it ends the search. Any
        // other successful reply is released with sendSingle(…, 2), the call used when dropping
        // subtitle.
        if (EnumInts.ordinal(baseRecord.quantity) == 1) {
            if (AppHelper.isSameSymbol(baseRecord.symbol, this.searchText)) {
                String rawCode;
                if (baseRecord.success) {
                    rawCode = baseRecord.symbol;
                }
                else {
                    rawCode = null;
                }
                this.subtitle = rawCode;
                this.searchText = null;
            }
            else if (baseRecord.success) {
                this.sendSingle(baseRecord.symbol, 2);
            }
        }
    }

    @Override
    public final void onItemClicked(TrackMetadata order) {
        // The order is kept for refresh(). Its stock is overwritten with the current quote's RIC,
        // or null when no quote is attached, and its account with title.
        this.pendingOrder = order;
        order.genre = ((this.currentQuote != null) ? AppHelper.formatCode(this.currentQuote.ric, 2) : null);
        this.pendingOrder.value = this.title;
        this.setLoading(true);
        // b is !needConfirmOrder (the profile's order-confirmation switch), so ConfirmOrder is used only
        // when confirmation is on. refresh() always resubmits with true.
        if (!this.submitOrder(!this.connectionModel.needConfirmOrder, this.pendingOrder)) {
            this.setLoading(false);
        }
    }

    @Override
    public final void onTradeConnected() {
        // subtitle is forgotten without sendSingle.
        this.subtitle = null;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void setBusy(final boolean b) {
    }

    @Override
    public final void onModuleSelected(final ModuleId moduleId, final app.action.BaseRecord request) {
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public final void onPageOpened(final PageId pageId, final PageMode pageMode, final String s) {
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDateChanged(final Date date, final boolean b) {
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Sizes the order queue: 1 level for an HK pro account on SSE or SZSE, 5 for PM, and 10
     * otherwise. The height is getResourceValue(n * 20 + 40) scaled by 1.4 and truncated, so 10
     * levels ask for getResourceValue(240), 5 for 140 and 1 for 60; when the queue is hidden the
     * height is 0. Without a quote, a null RIC goes to getMarket and isDerivative.
     */
    public final void updateLayoutSize() {
        final String ric = (this.currentQuote != null) ? this.currentQuote.ric : null;
        final MarketCode market = AppHelper.getMarket(ric);
        // the quote pages show the order queue only for standard trade accounts
        final boolean queueHidden = !FeatureConfig.isStandardTrade();
        // An HK pro account gets one queue level for SSE/SZSE shares, as the quote pages size it.
        final boolean b = FeatureConfig.isHkProAccount() && (market == MarketCode.SSE || market == MarketCode.SZSE);
        final boolean derivative = AppHelper.isDerivative(ric);
        // Number of queue levels and the matching queue height
        int n;
        if (b) {
            n = 1;
        }
        else if (market == MarketCode.PM) {
            n = 5;
        }
        else {
            n = 10;
        }
        int n2;
        if (queueHidden) {
            n2 = 0;
        }
        else {
            n2 = (int) (AppHelper.getResourceValue(n * 20 + 40) * 1.4);
        }
        AppHelper.runOnUiThread(new LayoutSizeTask(this, queueHidden, n, derivative, n2));
    }

    /**
     * Runs under the list lock, so a concurrent refreshAllFields never sees a half-built list.
     */
    public final void resetFields() {
        synchronized (this.requestedFields) {
            if (this.requestedFields.size() > 0) {
                this.requestedFields.clear();
            }
            this.requestedFields.add(OrderField.Symbol);
            this.requestedFields.add(OrderField.LongName);
            this.requestedFields.add(OrderField.UdrlySymbol);
        }
    }

    /**
     * The base class handles the change first. Trading-cache changes rebuild the tab's symbol
     * list, and quote changes update header labels; other observables stop after the base class.
     */
    @Override
    public final void onDataChanged(final ObserverRegistry observable, final OrderField orderField) {
        super.onDataChanged(observable, orderField);
        if (observable instanceof TradingDataCache) {
            this.refreshList(orderField, (TradingDataCache) observable);
        }
        else if (observable instanceof Quote2) {
            this.updateField(orderField, (Quote2) observable);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Submits the pending order again as a plain new order (b true), whatever the confirmation
     * setting; with no pending order the overlay just closes.
     */
    @Override
    public final void refresh() {
        if (this.pendingOrder != null) {
            this.setLoading(true);
            if (!this.submitOrder(true, this.pendingOrder)) {
                this.setLoading(false);
            }
        }
        else {
            this.closeOverlay();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void refreshAllFields() {
        // Animations are switched off and an empty Quote2 is used when no quote is attached, so
        // every requested field is redrawn (cleared) at once. ActionTask 12 is then posted.
        this.animationsEnabled = false;
        Quote2 currentQuote = this.currentQuote;
        if (currentQuote == null) {
            currentQuote = new Quote2(null);
        }
        synchronized (this.requestedFields) {
            for (final OrderField orderField : (ArrayList<OrderField>) this.requestedFields) {
                this.updateField(orderField, currentQuote);
            }
        }
        AppHelper.runOnUiThread(new ActionTask(12, this));
    }

    public final void updateSymbolName() {
        // The flag is true only when the quote has localized text in the current language;
        // VisibilityRunnable 1 applies it on the UI thread.
        final boolean b = this.currentQuote != null && !TextUtils.isEmpty(this.currentQuote.localizedStrings.getText(this.appModel.language));
        AppHelper.runOnUiThread(new VisibilityRunnable(1, this, b));
    }

    /**
     * Shows the order's menu. Amend and cancel entries get listeners only when
     * isAllowAmendOrCancel is set, while the details entry always gets one.
     */
    @Override
    public final void onOrderSelected(final Order3 order) {
        final app.action.BaseRecord request = new app.action.BaseRecord();
        request.extra = order; // the order the amend, cancel and details pages take (their onPopoverData)
        final String orderRefNum = order.orderRefNum;
        final boolean b = order.isAllowAmendOrCancel;
        DialogHelper.showOrderMenu(orderRefNum, b ? new OrderClickListener(this, request, 2) : null, b ? new ActionClickListener(this, request) : null, new app.portfolio2.OrderDetailClickListener(this, request));
    }

    @Override
    public final void setRefreshing(final Boolean b) {
    }
}
