/*
 * Shows the time-and-sales trade log for one symbol: a symbol entry field, bid and ask prices, a
 * buy/sell chart, a trade table, VWAP and trade-count totals, and a day selector for earlier
 * sessions. Typed, padded or searched symbols go through loadSymbol, which sends a lookup. The
 * reply reaches onQuoteUpdated, which installs the quote with setQuote and asks for trade log
 * pages through requestTLogPage. setQuote and refreshTable move observer registrations between the
 * live quote and the previous-day holder, and onDataChanged routes field changes into updateField,
 * which renders each field. The shared state is quote, tLogQuote (chosen by tLogIndex), loading,
 * searchText and subtitle, and each handler reads or updates it.
 */
package app.select;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import app.action.StatusRecord;
import app.action.TimedRecord;
import app.base.AnchoredDialog;
import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.base.ProgressDrawable;
import app.base.ViewUpdateTask;
import app.cell.ContentLoadAction;
import app.chart3.HighlightOrMessageUpdate;
import app.chart3.LogChartMode;
import app.chart3.TradeLogMode;
import app.chart3.TLogListAdapter;
import app.config2.DialogHelper;
import app.config2.UrlBuilder;
import app.gateway.UiTask;
import app.lang.Language;
import app.message2.MarketData;
import app.model2.CountryCode;
import app.model2.DisplayMode;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.news.ClickHandler;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.quote2.QuoteCallback;
import app.quote2.StockSearchFragment;
import app.quote3.Quote2;
import app.quote3.Quote3;
import app.quote3.Watchlist2;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.UiUpdateTask;
import app.resources.SettingsClickListener;
import app.settings.AppSettings;
import app.splash.ViewVisibilityTask;
import app.table2.AbstractTableAdapter;
import app.table2.TableEventListener;
import app.trade.FeatureConfig;
import app.trade.quote.ActionClickListener;
import app.trade.quote.ClickDispatcher;
import app.ui4.PadActionListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import model.BaseRecord;
import model.ItemGroup;

/**
 * Acts as the listener for the stock pad, the trade table, quote replies and the symbol edit box.
 * Several of these callbacks are left empty because this screen does not use them.
 */
public class TLogFragment extends WorkspaceFragment implements PadActionListener, TableEventListener, QuoteCallback, EditTextCallback
{
    /**
     * Both market flags are set once in the static initializer from AppSettings. Every layout, URL
     * and style choice below reads them and never re-reads the settings.
     */
    public static final boolean isVnMarket;
    public static final boolean isHkMarket;
    /**
     * Holds the view references found in onCreateView. views.chartView is not set there;
     * onViewCreated points it at the horizontal or vertical chart.
     */
    public final ChartViewHolder views;
    /**
     * Fields that setQuote observes on the main quote and repaints on a switch. On VN markets
     * IndexType is added in the constructor.
     */
    public final ArrayList<OrderField> symbolAttrs;
    /**
     * Fields that refreshTable observes on tLogQuote and repaints in this order. On VN markets the
     * constructor adds the AT flags and PrevClose.
     */
    public final ArrayList<OrderField> priceAttrs;
    public StockPadView stockPad;
    public StockSearchFragment searchPopup;
    public UCTLogTableView tLogTable;
    /**
     * Number of trade log entries to fetch, copied from quote.firstIndex. requestTLogPage caps one
     * request at 1000 entries.
     */
    public int tLogCount;
    /**
     * Selected day: 0 is the current session and higher values are earlier days. It indexes
     * dayLabels, and markBusy resets it to 0 when it falls outside that list.
     */
    public int tLogIndex;
    /**
     * Last loading state that was posted. setLoading4 compares against it so an unchanged state
     * posts nothing.
     */
    public boolean loading;
    public Quote2 quote;
    /**
     * Holder for earlier-day trade logs. It is created in the constructor and only cleared and
     * refilled afterwards, so refreshTable can fall back to it without a null check.
     */
    public Quote2 prevTLogQuote;
    /**
     * The quote that the table and price fields currently observe: quote for today, or
     * prevTLogQuote for earlier days.
     */
    public Quote2 tLogQuote;
    /**
     * Watchlist used to decide whether the favourite marker shows. markBusy registers it, and
     * onHide and markBusy unregister it before dropping it.
     */
    public Watchlist2 symbolListRef;
    /**
     * Market data for the current quote's market, observed for MktStatus. It drives the bid/ask
     * refresh in onDataChanged and the session code in onBidAskTagClick.
     */
    public MarketData marketStatus;
    /**
     * Day selector captions. markBusy rebuilds them inside a synchronized block.
     */
    public final ArrayList<String> dayLabels;
    /**
     * Day list overlay, built only on VN markets in onCreate and hosted by overlayDialog.
     */
    public ListSelector vnOverlay;
    /** ms the day list stays up after a pick, so the choice shows before it closes */
    public int dismissDelay = 300;
    public AnchoredDialog overlayDialog;

    static {
        // Market type is compared once, so a change to marketType after class load does not affect
        // this screen.
        isVnMarket = (AppSettings.getInstance().marketType == CountryCode.VN);
        isHkMarket = (AppSettings.getInstance().marketType == CountryCode.HK);
    }

    /**
     * Sets default state and the observed field lists. tLogCount starts at 1, which is not enough
     * to trigger a page request until a quote reply supplies firstIndex.
     */
    public TLogFragment() {
        this.views = new ChartViewHolder();
        this.symbolAttrs = new ArrayList<OrderField>();
        this.priceAttrs = new ArrayList<OrderField>();
        this.stockPad = null;
        this.searchPopup = null;
        this.tLogTable = null;
        this.tLogCount = 1;
        this.tLogIndex = 0;
        this.loading = false;
        this.quote = null;
        this.prevTLogQuote = null;
        this.tLogQuote = null;
        this.symbolListRef = null;
        this.marketStatus = null;
        this.dayLabels = new ArrayList<String>();
        this.vnOverlay = null;
        this.overlayDialog = null;
        this.mainType = PageId.TLog;
        this.symbolAttrs.clear();
        this.symbolAttrs.add(OrderField.Symbol);
        this.symbolAttrs.add(OrderField.UdrlySymbolRaw);
        this.symbolAttrs.add(OrderField.LongName);
        this.priceAttrs.clear();
        this.priceAttrs.add(OrderField.BidPrice);
        this.priceAttrs.add(OrderField.AskPrice);
        this.priceAttrs.add(OrderField.TLogs);
        if (TLogFragment.isVnMarket) {
            this.symbolAttrs.add(OrderField.IndexType);
            this.priceAttrs.add(OrderField.ATFlagBid);
            this.priceAttrs.add(OrderField.ATFlagAsk);
            this.priceAttrs.add(OrderField.PrevClose);
        }
        // Gives the previous-day holder a fixed placeholder id so it can be observed and passed to
        // the table before any earlier-day data arrives.
        if (this.prevTLogQuote == null) {
            this.prevTLogQuote = new Quote2("_PREV_TLOG_");
        }
    }

    @Override
    public void onAction(final String s, final MarketCode marketCode) {
        if (!TextUtils.isEmpty(s)) {
            final boolean stockPadEnabled = this.appModel.stockPadEnabled;
            if (stockPadEnabled) {
                loadSymbol(AppHelper.normalizeCode(s, marketCode, 2), false);
            }
            else {
                loadSymbol(s, false);
            }
            this.postDismiss();
        }
    }


    @Override
    public void onCellAction(final View view, final int n, final OrderField orderField) {
    }

    @Override
    public void onCellStateChanged(final OrderField orderField, final SortOrder sortOrder) {
    }

    @Override
    public void onDone() {
    }

    /**
     * Upper-cases with Locale.US so locale case rules cannot change letters, then trims trailing
     * spaces. For example "abc  " becomes "ABC" before it is loaded with no market.
     */
    @Override
    public void onEditTextFocus(final CustEditText custEditText) {
        if (custEditText == null) {
            return;
        }
        onAction(DataUtils.trimEnd(custEditText.getText().toString().toUpperCase(Locale.US), " "), MarketCode.None);
        // Runs after onAction so the lookup is already under way when the editor click handling
        // resets the field state.
        handleEditorClick(custEditText, false);
    }

    /**
     * When the symbol box closes with no lookup pending, the fields are repainted so the box shows
     * the current symbol again instead of the cleared input.
     */
    @Override
    public void onEditTextHidden(final CustEditText custEditText) {
        handleEditorClick(custEditText, false);
        if (custEditText == this.views.symbolText && TextUtils.isEmpty(this.searchText)) {
            refreshFields();
        }
    }

    /**
     * With the stock pad enabled, VN markets only clear the symbol box, while other markets open a
     * 320 by 300 pad popover above it. The pad is created once and reused. Without the pad the
     * soft keyboard is enabled and the box cleared.
     */
    @Override
    public void onEditTextShown(final CustEditText text) {
        WorkspaceFragment.setFocusedEditText(text);
        final boolean stockPadEnabled = this.appModel.stockPadEnabled;
        final ChartViewHolder views = this.views;
        if (stockPadEnabled) {
            if (text != null) {
                if (TLogFragment.isVnMarket) {
                    if (text == views.symbolText) {
                        views.symbolText.setText("");
                    }
                }
                else if (this.activity != null) {
                    if (this.stockPad == null) {
                        (this.stockPad = new StockPadView(this.activity, null)).listener = this;
                    }
                    this.stockPad.setStockCode("");
                    // The pad code is reset on every show so an earlier entry does not carry over.
                    this.showPopoverInGroup(320, 300, this.stockPad, views.symbolText, Gravity2.Up);
                }
            }
        }
        else {
            views.symbolText.enableKeyboard = true;
            if (text == views.symbolText) {
                views.symbolText.setText("");
            }
        }
    }

    @Override
    public void onTextCleared(final CustEditText custEditText) {
    }

    @Override
    public void onTextSet(final CustEditText custEditText, final String text) {
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResumeUI() {
    }

    /**
     * Opens the stock search popup, reusing one instance. Layout type 3 gets full width (-1),
     * screen height minus 95 and free placement. Otherwise the popup is centered at 40 percent
     * width and 70 percent height, so a 1000 by 800 screen gives 400 by 560.
     */
    @Override
    public void onBack() {
        final boolean b = this.appModel.layoutType == 3;
        if (this.searchPopup == null) {
            (this.searchPopup = new StockSearchFragment()).listener = this;
        }
        final int n = b ? -1 : ((int)(this.appModel.screenWidth * 0.4));
        final int screenHeight = this.appModel.screenHeight;
        final int n2 = b ? (screenHeight - 95) : ((int)(screenHeight * 0.7));
        Gravity2 gravity2;
        if (b) {
            gravity2 = Gravity2.Any;
        }
        else {
            gravity2 = Gravity2.Center;
        }
        this.showPopoverAt(n, n2, null, this.searchPopup, gravity2);
    }

    /**
     * On VN markets builds the day overlay and its dialog once. The null checks keep a second
     * onCreate from replacing them.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        if (TLogFragment.isVnMarket) {
            if (this.vnOverlay == null) {
                (this.vnOverlay = new ListSelector(this.activity)).owner = this;
            }
            if (this.overlayDialog == null) {
                (this.overlayDialog = new AnchoredDialog(this.activity)).setContentView(this.vnOverlay);
            }
        }
    }

    /**
     * Presentation ordinals 1, 2 and 3 use the full layout and all others the compact one, each
     * with a VN variant. A lookup returns null when the chosen layout lacks that id, which is why
     * later code checks many of these views for null.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        int n;
        if (this.presentation.ordinal() != 1 && this.presentation.ordinal() != 2 && this.presentation.ordinal() != 3) {
            if (TLogFragment.isVnMarket) {
                n = LayoutRes.tlog_compact_vn_view_ctrl;
            }
            else {
                n = LayoutRes.tlog_compact_view_ctrl;
            }
        }
        else if (TLogFragment.isVnMarket) {
            n = LayoutRes.tlog_vn_view_ctrl;
        }
        else {
            n = LayoutRes.tlog_view_ctrl;
        }
        final View inflate = layoutInflater.inflate(n, viewGroup, false);
        this.views.symbolText = (CustEditText)inflate.findViewById(IdRes.txt_Symbol);
        this.views.symbolNameLabel = (TextView)inflate.findViewById(IdRes.lblVal_SymbolName);
        final ImageButton searchButton = (ImageButton)inflate.findViewById(IdRes.btn_StockSearch);
        this.views.addToMyQuoteButton = (ImageButton)inflate.findViewById(IdRes.btn_AddToMyQuote);
        this.views.indexTypeImage = (ImageView)inflate.findViewById(IdRes.img_IndexType);
        this.views.myQuoteImage = (ImageView)inflate.findViewById(IdRes.img_myquote);
        this.views.underlyingButton = (Button)inflate.findViewById(IdRes.btn_UdrlyStock);
        this.views.bidAskView = inflate.findViewById(IdRes.view_BidAsk);
        this.views.bidCaption = (TextView)inflate.findViewById(IdRes.lbl_CapBid);
        this.views.askCaption = (TextView)inflate.findViewById(IdRes.lbl_CapAsk);
        this.views.bidValue = (TextView)inflate.findViewById(IdRes.lbl_ValBid);
        this.views.askValue = (TextView)inflate.findViewById(IdRes.lbl_ValAsk);
        this.views.sep1 = inflate.findViewById(IdRes.view_sep1);
        this.tLogTable = (UCTLogTableView)inflate.findViewById(IdRes.tLogView);
        this.views.chartViewH = (UCChartTLogView)inflate.findViewById(IdRes.tLogChartViewH);
        this.views.chartViewV = (UCChartTLogView)inflate.findViewById(IdRes.tLogChartViewV);
        this.views.vwapCaption = (TextView)inflate.findViewById(IdRes.lbl_CapVWap);
        this.views.totalCaption = (TextView)inflate.findViewById(IdRes.lbl_CapTotal);
        this.views.vwapValue = (TextView)inflate.findViewById(IdRes.lbl_ValVWap);
        this.views.totalValue = (TextView)inflate.findViewById(IdRes.lbl_ValTotal);
        this.views.buyCaption = (TextView)inflate.findViewById(IdRes.lbl_CapBuy);
        this.views.sellCaption = (TextView)inflate.findViewById(IdRes.lbl_CapSell);
        this.views.otherCaption = (TextView)inflate.findViewById(IdRes.lbl_CapOther);
        this.views.vwapView = inflate.findViewById(IdRes.viewVWap);
        this.views.footerView = inflate.findViewById(IdRes.viewFooter);
        this.views.ratioBar = inflate.findViewById(IdRes.view_TLogRatioBar);
        this.views.tableView = inflate.findViewById(IdRes.viewTable);
        this.views.sepH1 = inflate.findViewById(IdRes.view_sepH1);
        this.views.sepH2 = inflate.findViewById(IdRes.view_sepH2);
        this.views.sepV1 = inflate.findViewById(IdRes.view_sepV1);
        this.views.containerSep = inflate.findViewById(IdRes.view_Container_Sep);
        this.views.containerSep2 = inflate.findViewById(IdRes.view_Container_Sep_2);
        this.views.colorBuy = inflate.findViewById(IdRes.view_ColorBuy);
        this.views.colorSell = inflate.findViewById(IdRes.view_ColorSell);
        this.views.colorOther = inflate.findViewById(IdRes.view_ColorOther);
        this.views.chartScrollH = (HorizontalScrollView)inflate.findViewById(IdRes.viewChartH);
        this.views.chartScrollV = (ScrollView)inflate.findViewById(IdRes.viewChartV);
        this.views.marketLabel = (TextView)inflate.findViewById(IdRes.lblVal_Market);
        this.views.loadingView = (ProgressBar)inflate.findViewById(IdRes.viewLoading);
        this.views.selectDayContainer = (RelativeLayout)inflate.findViewById(IdRes.view_selectDayContainer);
        this.views.selectDayLabel = (TextView)inflate.findViewById(IdRes.lbl_selectDay);
        this.views.bidBackground = (CustLinearLayout)inflate.findViewById(IdRes.view_bg_Bid);
        this.views.askBackground = (CustLinearLayout)inflate.findViewById(IdRes.view_bg_Ask);
        return inflate;
    }

    @Override
    public void onDataChanged(final ObserverRegistry observerRegistry, final OrderField orderField) {
        super.onDataChanged(observerRegistry, orderField);
        if (observerRegistry instanceof Quote2) {
            final Quote2 quote2 = (Quote2)observerRegistry;
            if (quote2 == this.tLogQuote) {
                this.updateField(orderField, quote2);
            }
        }
        else if (observerRegistry instanceof Watchlist2) {
            if (observerRegistry.equals(this.symbolListRef)) {
                this.updateFavorite();
            }
        }
        else if (observerRegistry instanceof MarketData) {
            final MarketData obj = (MarketData)observerRegistry;
            // Ordinal 188 of the market data field triggers a repaint of bid and ask from the live
            // quote, not from tLogQuote.
            if (obj.equals(this.marketStatus) && orderField.ordinal() == 188) {
                this.updateField(OrderField.BidPrice, this.quote);
                this.updateField(OrderField.AskPrice, this.quote);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Treats the returned string as a symbol to load and closes the popover. Empty text is
     * ignored.
     */
    @Override
    public void onError(final String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        this.loadSymbol(s, false);
        this.postDismiss();
    }

    /**
     * Needs non-empty text and a code of at least 1. A blank lookup URL means nothing is sent.
     */
    @Override
    public void onErrorWithCode(final String s, final int n) {
        if (!TextUtils.isEmpty(s) && n != Integer.MIN_VALUE && n >= 1) {
            final String buildStockLookupUrl = this.appContext.urlBuilder.buildStockLookupUrl(s, n);
            if (!TextUtils.isEmpty(buildStockLookupUrl)) {
                // The record carries the text and code with priority 12 so the reply can be
                // matched to this lookup.
                final StatusRecord prepareRecord = new StatusRecord();
                prepareRecord.priority = 12;
                prepareRecord.statusText = s;
                prepareRecord.statusCode = n;
                final Language language = this.appModel.language;
                this.sendRequestForSymbol(buildStockLookupUrl, prepareRecord);
            }
        }
    }

    @Override
    public void onFailed() {
        this.postDismiss();
    }

    /**
     * Posts delayed action 0, then releases the watchlist so hidden screens stop receiving
     * favourite updates.
     */
    @Override
    public void onHide(final boolean b) {
        super.onHide(b);
        AppHelper.runOnUiThread(new DelayedAction(this, 0), this.activity);
        if (this.symbolListRef != null) {
            this.symbolListRef.unregister(this);
            this.symbolListRef = null;
        }
        // The quote is released when the app is not ready or when the flag is set. With the flag
        // set, its ric is kept in subtitle so it can be reloaded later, and the last refresh date
        // is cleared.
        if (!this.isAppReady() || b) {
            // The old quote must be captured here because setQuote(null) clears this.quote.
            final Quote2 quote = this.quote;
            this.setQuote(null);
            if (b) {
                String subtitle;
                if (quote != null) {
                    subtitle = quote.ric;
                }
                else {
                    subtitle = null;
                }
                this.subtitle = subtitle;
                android.support.v4.media.CompatUtils.clearDate(this.lastRefreshDate);
            }
        }
        this.postDismiss();
    }

    /**
     * Re-applies every caption for the new language and refreshes the pad and day overlay.
     */
    @Override
    public void onLanguageChanged(final Language language) {
        this.updateTitle();
        final ChartViewHolder views = this.views;
        this.setTextResource(views.bidCaption, StringRes.LBL_BID);
        this.setTextResource(views.askCaption, StringRes.LBL_ASK);
        this.setTextResource(views.buyCaption, StringRes.LBL_TL_BUY);
        this.setTextResource(views.sellCaption, StringRes.LBL_TL_SELL);
        this.setTextResource(views.otherCaption, StringRes.LBL_TL_OTHER);
        this.setTextResource(views.totalCaption, StringRes.LBL_TL_TOTAL);
        this.setTextResource(views.underlyingButton, StringRes.BTN_UNDRLY_STOCK);
        Quote2 quote;
        // updateField returns at once on a null quote, so a placeholder is used to repaint empty
        // name fields when no symbol is loaded.
        if ((quote = this.quote) == null) {
            quote = new Quote2(null);
        }
        this.updateField(OrderField.Symbol, quote);
        this.updateField(OrderField.LongName, quote);
        if (this.stockPad != null) {
            this.stockPad.refreshModeButtons();
        }
        if (this.vnOverlay != null) {
            this.vnOverlay.refresh();
        }
    }

    /**
     * Re-applies theme colours to separators, captions, values, legend dots and the chart.
     * Animations are off for the whole pass so the repaint does not flash as price changes, and
     * they are turned back on at the end.
     */
    @Override
    public void onLayoutModeChanged(final ThemeColor x) {
        super.onLayoutModeChanged(x);
        this.animationsEnabled = false;
        final int themeColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_QUOTE_STATUS);
        final ChartViewHolder views = this.views;
        this.setViewBackgroundColor(views.vwapView, themeColor);
        this.setViewBackgroundColor(views.footerView, themeColor);
        final int themeColor2 = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
        this.setViewBackgroundColor(views.sepH1, themeColor2);
        this.setViewBackgroundColor(views.sepH2, themeColor2);
        this.setViewBackgroundColor(views.sepV1, themeColor2);
        this.setViewBackgroundColor(views.containerSep, themeColor2);
        this.setViewBackgroundColor(views.containerSep2, themeColor2);
        this.setViewBackgroundColor(views.sep1, themeColor2);
        this.setViewBackgroundColorKey(views.tableView, ColorRes2.BGCOLOR_VIEW_WS);
        this.setTextColorKey(views.bidCaption, TLogFragment.isVnMarket ? ColorRes2.FGCOLOR_TEXT_BID : ColorRes2.FGCOLOR_TEXT_DEF_GRAY);
        this.setTextColorKey(views.askCaption, TLogFragment.isVnMarket ? ColorRes2.FGCOLOR_TEXT_ASK : ColorRes2.FGCOLOR_TEXT_DEF_GRAY);
        final int themeColor3 = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
        this.setTextColorKey(views.buyCaption, themeColor3);
        this.setTextColorKey(views.sellCaption, themeColor3);
        this.setTextColorKey(views.otherCaption, themeColor3);
        this.setTextColorKey(views.vwapCaption, themeColor3);
        this.setTextColorKey(views.totalCaption, themeColor3);
        final int themeColor4 = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
        this.setTextColorKey(views.vwapValue, themeColor4);
        this.setTextColorKey(views.totalValue, themeColor4);
        final int themeColor5 = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        this.setTextColorKey(views.symbolNameLabel, themeColor5);
        this.setTextColorKey((TextView) views.symbolText.views.listView, themeColor5);
        this.setTextColorKey(views.marketLabel, themeColor5);
        this.setViewBackgroundRes(views.bidAskView, ColorRes2.DRAW_BG_BIDASK);
        this.setViewBackgroundRes(views.underlyingButton, ColorRes2.DRAW_BTN_UDRLY);
        this.setViewBackgroundRes(views.selectDayContainer, ColorRes2.DRAW_BTN_DEFAULT_BG);
        final TextView k = views.marketLabel;
        if (k != null) {
            k.setBackgroundResource(DrawableRes.border_val_b);
        }
        // Only device type 3 gets a highlight border on the bid and ask panels, which matches
        // onViewCreated making them tappable only on that device type.
        final boolean b = this.appModel.deviceType == 3;
        final CustLinearLayout c = views.bidBackground;
        if (c != null) {
            int themeColor6 = 0;
            if (b) {
                themeColor6 = AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT);
            }
            c.setColors(0, themeColor6);
        }
        final CustLinearLayout d = views.askBackground;
        if (d != null) {
            int themeColor7 = 0;
            if (b) {
                themeColor7 = AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT);
            }
            d.setColors(0, themeColor7);
        }
        if (views.chartView != null) {
            views.chartView.buyColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_TLOG_BUY);
            views.chartView.sellColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_TLOG_SELL);
            views.chartView.otherColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_TLOG_OTHER);
            views.chartView.captionColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
            views.chartView.valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
            // The chart colours are set before its data is re-rendered, and the redraw is posted
            // to the UI thread afterwards.
            views.chartView.updateField(OrderField.TLogs, views.chartView.dataContext, false);
            AppHelper.runOnUiThread(new app.splash.ViewUpdateTask(4, views.chartView));
        }
        if (this.tLogTable != null) {
            this.tLogTable.refreshAdapter();
        }
        if (this.vnOverlay != null) {
            this.vnOverlay.applyPanelStyle(x);
        }
        // The buy, sell and other legend dots are rebuilt as ovals in the new theme colours. These
        // views must exist, because setOvalBackground does not check for null.
        setOvalBackground(views.colorBuy, AppHelper.getThemeColor(ColorRes2.BGCOLOR_TLOG_BUY));
        setOvalBackground(views.colorSell, AppHelper.getThemeColor(ColorRes2.BGCOLOR_TLOG_SELL));
        setOvalBackground(views.colorOther, AppHelper.getThemeColor(ColorRes2.BGCOLOR_TLOG_OTHER));
        // Repaints prices and totals from the live quote so their colours follow the new theme.
        this.updateField(OrderField.BidPrice, this.quote);
        this.updateField(OrderField.AskPrice, this.quote);
        this.updateField(OrderField.TLogs, this.quote);
        this.animationsEnabled = true;
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Pull-to-refresh forwards to requestRefresh with true.
     */
    @Override
    public void onRefresh() {
        requestRefresh(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPositionChanged(final PopoverFragment popoverFragment) {
        if (this.views.symbolText != null) {
            this.views.symbolText.clearInputFocus();
        }
    }

    @Override
    public void onQuoteUpdated(final BaseRecord baseRecord, final Quote2 quote2) {
        final int b = EnumInts.ordinal(baseRecord.quantity);
        switch(b) {
        default:
            break;

        case 13: {
            if (this.quote == null || TextUtils.isEmpty(this.quote.ric) || !baseRecord.symbol.equals(this.quote.ric)) {
                break;
            }
            boolean requested = false;
            // A successful reply on HK markets with a positive firstIndex fetches that many log
            // entries. When the count is 1 or no request is sent, loading is cleared here instead.
            if (baseRecord.success && TLogFragment.isHkMarket && this.quote != null && this.quote.firstIndex > 0) {
                this.tLogCount = this.quote.firstIndex;
                if (this.tLogCount > 1 && this.requestTLogPage()) {
                    requested = true;
                }
            }
            if (!requested) {
                this.postLoading(false);
            }
            break;
        }
        case 14: {
            if (this.quote == null) {
                break;
            }
            final ItemGroup thisgr = (ItemGroup) baseRecord;
            // Earlier-day log reply. On success the holder's logs are fully replaced. Loading is
            // cleared whether or not the reply succeeded.
            if (!AppHelper.isSameSymbol(thisgr.firstItem, this.quote.ric)) {
                break;
            }
            if (thisgr.success) {
                this.prevTLogQuote.clearTradeLogs();
                this.prevTLogQuote.setTradeLogs(thisgr.items, true, true);
            }
            this.postLoading(false);
            break;
        }
        case 11:
            if (this.searchPopup != null) {
                this.searchPopup.handleError(baseRecord);
            }
            break;
        case 1:
            // Symbol lookup reply. It counts only when it matches the pending searchText, so a
            // late reply for an older lookup is ignored.
            if (AppHelper.isSameSymbol(baseRecord.symbol, this.searchText)) {
                Boolean b2 = true;
                if (baseRecord.success) {
                    this.setQuote(quote2);
                    final Quote2 q2 = this.quote;
                    String subtitle;
                    if (q2 != null) {
                        subtitle = q2.ric;
                    } else {
                        subtitle = null;
                    }
                    this.subtitle = subtitle;
                    // Trade logs are fetched unless this is an HK pro account looking at a
                    // non-local market. No request is made when the count is 1 or less.
                    if (q2 != null && (!FeatureConfig.isHkProAccount() || AppHelper.getMarket(q2.ric) == MarketCode.Local)) {
                        this.tLogCount = q2.firstIndex;
                        final boolean req = this.tLogCount > 1;
                        this.setLoading4(true);
                        if (!req || !this.requestTLogPage()) {
                            this.setLoading4(false);
                        }
                    }
                } else if (!TextUtils.isEmpty(this.subtitle) && !this.isAppReady()) {
                    if (!AppHelper.isSameSymbol(this.subtitle, this.searchText)) {
                        if (this.quote == null) {
                            this.searchText = this.subtitle;
                            requestItemWithType(this.searchText, 2);
                            b2 = false;
                        }
                        else {
                            DialogHelper.showInvalidSymbol(this.searchText);
                        }
                    }
                }
                else if (baseRecord.lastReply) {
                    DialogHelper.showInvalidSymbol(this.searchText);
                }
                // Except for the retry path, the lookup ends here: searchText is cleared, loading
                // stops and the name fields repaint.
                if (b2) {
                    this.searchText = null;
                    this.setLoading4(false);
                    this.refreshFields();
                }
            }
            break;
        }
    }

    @Override
    public void onScrolled(final View view, final int n, final int n2) {
    }

    /**
     * Resizes table cells to the table's measured size. Before the first layout both sizes are 0.
     */
    @Override
    public void onSettingsChanged() {
        if (this.tLogTable != null) {
            final AbstractTableAdapter adapter = this.tLogTable.getAdapter();
            if (adapter != null) {
                adapter.setCellSize(this.tLogTable.getMeasuredWidth(), this.tLogTable.getMeasuredHeight());
                this.tLogTable.refreshLayout();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPauseUI() {
        super.onPauseUI();
    }

    /**
     * Wires the views found in onCreateView. On VN markets the symbol box takes up to 20
     * characters and uses the keyboard, while others use the pad.
     */
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.views.symbolText != null) {
            if (TLogFragment.isVnMarket) {
                this.views.symbolText.setMaxChar(20);
            }
            this.views.symbolText.callback = this;
            this.views.symbolText.enableKeyboard = TLogFragment.isVnMarket;
        }
        if (this.views.addToMyQuoteButton != null) {
            this.views.addToMyQuoteButton.setOnClickListener(new SettingsClickListener(27, this));
        }
        if (this.views.underlyingButton != null) {
            this.views.underlyingButton.setOnClickListener(new ActionClickListener(this, 2));
        }
        // Only device type 3 makes the bid and ask panels clickable. Tags "B" and "S" are what
        // onBidAskTagClick reads to pick the side.
        final boolean b = this.appModel.deviceType == 3;
        if (this.views.bidBackground != null) {
            this.views.bidBackground.setTag("B");
            this.views.bidBackground.clickable = b;
            this.views.bidBackground.setClickable(b);
            if (b) {
                this.views.bidBackground.setOnClickListener(new ClickHandler(this, 2));
            }
        }
        if (this.views.askBackground != null) {
            this.views.askBackground.setTag("S");
            this.views.askBackground.clickable = b;
            this.views.askBackground.setClickable(b);
            if (b) {
                this.views.askBackground.setOnClickListener(new app.chart3.ClickDispatcher(8, this));
            }
        }
        if (this.views.selectDayContainer != null) {
            // The day selector opens the overlay, which the dialog anchors to this container.
            this.views.selectDayContainer.setOnClickListener(new ClickDispatcher(this, 1));
        }
        if (this.overlayDialog != null) {
            this.overlayDialog.anchorView = this.views.selectDayContainer;
            this.overlayDialog.gravity = 2;
        }
        LogChartMode log3ChartMode;
        // Presentation ordinals 1, 7, 3 and 4 use the horizontal chart and all others the vertical
        // one. The choice differs from the ordinals used to pick the layout in onCreateView.
        if (this.presentation.ordinal() != 1 && this.presentation.ordinal() != 7 && this.presentation.ordinal() != 3 && this.presentation.ordinal() != 4) {
            log3ChartMode = LogChartMode.TLogChartModeVertical;
        }
        else {
            log3ChartMode = LogChartMode.TLogChartModeHorizontal;
        }
        // views.chartView and its scroll container must be set before the posted tasks below and
        // onLayoutModeChanged use them.
        if (log3ChartMode.ordinal() != 1) {
            this.views.chartView = this.views.chartViewV;
            this.views.chartView.scroller.scrollContainer = this.views.chartScrollV;
            this.views.chartContainer = this.views.chartScrollV;
        }
        else {
            this.views.chartView = this.views.chartViewH;
            this.views.chartView.scroller.scrollContainer = this.views.chartScrollH;
            this.views.chartContainer = this.views.chartScrollH;
        }
        AppHelper.runOnUiThread(new ViewUpdateTask(this, log3ChartMode, 13));
        AppHelper.runOnUiThread(new UiUpdateTask(9, this), this.activity);
        // On VN markets the table width is fixed from resource value 225 on phones or 300
        // elsewhere. Nothing is changed if the view has no layout params.
        if (TLogFragment.isVnMarket) {
            final boolean b2 = this.presentation == DisplayMode.Phone;
            final View g = this.views.tableView;
            if (g != null) {
                final ViewGroup.LayoutParams layoutParams = g.getLayoutParams();
                int resourceValue;
                if (b2) {
                    resourceValue = 225;
                }
                else {
                    resourceValue = 300;
                }
                if (layoutParams != null) {
                    layoutParams.width = AppHelper.getResourceValue(resourceValue);
                }
            }
        }
    }

    /**
     * A null or epoch date is replaced with the info server time, then a refresh is requested with
     * a flag for whether the remembered symbol is a local path.
     */
    @Override
    public void setLastRefresh(final Date date) {
        super.setLastRefresh(date);
        if (android.support.v4.media.CompatUtils.isNullOrEpoch(date)) {
            this.lastRefreshDate.setTime(this.connectionModel.getInfoServerTime().getTime());
        }
        this.requestRefresh(AppHelper.isLocalPath(this.subtitle));
    }

    /**
     * Normalizes with mode 4 when the app is ready and mode 2 otherwise. An invalid code shows a
     * dialog and restores the fields.
     */
    public void loadSymbol(final String s, final boolean b) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        final String normalizeCode = AppHelper.normalizeCode(s, MarketCode.None, this.isAppReady() ? 4 : 2);
        if (!AppHelper.isValidCode(normalizeCode)) {
            DialogHelper.showInvalidSymbol(normalizeCode);
            this.refreshFields();
        }
        else if (b || this.isAppReady() || !AppHelper.isSameSymbol(this.subtitle, normalizeCode)) {
            this.setLoading4(true);
            this.searchText = normalizeCode;
            if (this.isAppReady()) {
                // When the app is ready, listening is turned off while the lookup is pending.
                this.setListenerEnabled(false);
            }
            requestItemWithType(this.searchText, 2);
        }
    }

    /**
     * Prepares the screen for a sync. It restores the refresh time, picks the symbol to load,
     * rebuilds the day labels, forces a reload and re-registers the favourites watchlist.
     */
    @Override
    public void markBusy() {
        this.isSyncing = true;
        if (!android.support.v4.media.CompatUtils.isNullOrEpoch(this.lastRefreshDate) && this.quote != null) {
            this.setLastRefresh(this.lastRefreshDate);
        }
        String normalizeCode = AppHelper.normalizeCode(this.searchText, MarketCode.None, 2);
        // The pending search text fills an empty subtitle. When no search is pending and the app
        // is not ready, the remembered subtitle is loaded instead.
        if (TextUtils.isEmpty(this.subtitle)) {
            this.subtitle = normalizeCode;
        }
        else if (TextUtils.isEmpty(normalizeCode) && !this.isAppReady()) {
            normalizeCode = this.subtitle;
        }
        synchronized (this.dayLabels) {
            this.dayLabels.clear();
            // Builds three labels: "Today", "T - 1" and "T - 2".
            for (int i = 0; i <= 2; ++i) {
                final ArrayList<String> dayLabels = this.dayLabels;
                String s;
                if (i == 0) {
                    s = "Today";
                }
                else {
                    s = "T - " + String.valueOf(i);
                }
                dayLabels.add(s);
            }
        }
        int tLogIndex;
        // An index outside the labels, for example 5 with three labels, resets to 0 so the get
        // below cannot go out of range.
        if (this.tLogIndex >= 0 && this.tLogIndex < this.dayLabels.size()) {
            tLogIndex = this.tLogIndex;
        }
        else {
            tLogIndex = 0;
        }
        this.tLogIndex = tLogIndex;
        this.showText(this.views.selectDayLabel, this.dayLabels.get(this.tLogIndex));
        final UiTask uiTask = new UiTask(15, this);
        AppHelper.runOnUiThread(uiTask);
        // Forced with true so the symbol reloads even when it matches the subtitle.
        this.loadSymbol(normalizeCode, true);
        if (this.symbolListRef != null) {
            this.symbolListRef.unregister(this);
            this.symbolListRef = null;
        }
        // The old watchlist is unregistered first so this fragment is never attached to two
        // watchlists at once.
        this.symbolListRef = this.appContext.promoHelper.getProfile("LocalProfileID", 4, true);
        this.symbolListRef.addObserver(this, OrderField.SymbolList);
        this.updateFavorite();
    }

    /**
     * Reloads the remembered symbol (normalized with mode 1) only when a quote is already loaded.
     * Otherwise loading is cleared straight away.
     */
    @Override
    public void onAfterLayout() {
        this.setLoading4(true);
        if (!TextUtils.isEmpty(this.subtitle) && this.quote != null) {
            this.searchText = AppHelper.normalizeCode(this.subtitle, MarketCode.None, 1);
            this.requestItemWithType(this.searchText, 2);
            return;
        }
        this.setLoading4(false);
    }

    /**
     * Sends one trade log request for the current quote and returns true only when a request was
     * sent.
     */
    public boolean requestTLogPage() {
        boolean b = false;
        if (this.quote != null && !TextUtils.isEmpty(this.quote.ric)) {
            String rssStockTLog1;
            // The VN URL has the form host?seckey=key&item=ric&prevlog=index. If the host, key or
            // ric is empty, the builder stays empty and nothing is sent.
            if (TLogFragment.isVnMarket) {
                final String ric = this.quote.ric;
                final int tLogIndex = this.tLogIndex;
                final StringBuilder builder = new StringBuilder();
                final String tLogUrl = this.appContext.urlBuilder.rssHost;
                final String secKey = UrlBuilder.preferences.getInfoSessionId();
                if (!TextUtils.isEmpty(ric) && !TextUtils.isEmpty(tLogUrl)
                        && !TextUtils.isEmpty(secKey)) {
                    final Locale locale = Locale.US;
                    builder.append(String.format(locale, "%s?", tLogUrl));
                    builder.append(String.format(locale, "seckey=%s", secKey));
                    builder.append(String.format(locale, "&item=%s", ric));
                    if (tLogIndex != Integer.MIN_VALUE && tLogIndex > -1) {
                        builder.append(String.format(locale, "&prevlog=%d", tLogIndex));
                    }
                }
                rssStockTLog1 = builder.toString();
            }
            else {
                // Other markets fetch the newest entries, at most 1000. A count of 2500 gives 1000
                // entries from 1500, and a count of 300 gives 300 from max(1, 0) = 1. A count of 0
                // or less gives no URL.
                final int min = Math.min(this.tLogCount, 1000);
                final int max = Math.max(1, this.tLogCount - min);
                String buildTimeAndSalesUrl;
                if (min > 0) {
                    buildTimeAndSalesUrl = this.appContext.urlBuilder.buildTimeAndSalesUrl(max, min, this.quote.ric);
                }
                else {
                    buildTimeAndSalesUrl = "";
                }
                rssStockTLog1 = buildTimeAndSalesUrl;
            }
            if (!TextUtils.isEmpty(rssStockTLog1)) {
                final app.action.BaseRecord prepareRecord = new app.action.BaseRecord();
                prepareRecord.symbol = rssStockTLog1;
                int quantity;
                // Priority 14 marks a current-day request and 15 an earlier-day request.
                if (this.tLogIndex == 0) {
                    quantity = 14;
                }
                else {
                    quantity = 15;
                }
                prepareRecord.priority = quantity;
                prepareRecord.setSingleItem(this.quote.ric);
                this.sendRequestForSymbol(prepareRecord.symbol, prepareRecord);
                b = true;
            }
        }
        return b;
    }

    /**
     * Posts only when the state changes, so repeated calls with the same value cost nothing.
     */
    public void setLoading4(final boolean loading) {
        if (loading == this.loading) {
            return;
        }
        this.postLoading(loading);
    }

    /**
     * Stores the state and always posts delayed action 1 to the UI thread, even when the value is
     * unchanged.
     */
    public void postLoading(final boolean loading) {
        this.loading = loading;
        AppHelper.runOnUiThread(new DelayedAction(this, 1), this.activity);
    }

    /**
     * Compares the mode 4 normalized ric against the watchlist. With no quote or no watchlist the
     * marker is hidden, and the result is posted as a visibility task.
     */
    public void updateFavorite() {
        final Quote2 quote = this.quote;
        String normalizeCode;
        if (quote != null) {
            normalizeCode = AppHelper.normalizeCode(quote.ric, MarketCode.None, 4);
        }
        else {
            normalizeCode = null;
        }
        final boolean b = this.symbolListRef != null && this.symbolListRef.containsSymbol(normalizeCode);
        AppHelper.runOnUiThread(new ViewVisibilityTask(this, b, 3), this.activity);
    }

    /**
     * Detaches the old quote completely: its observers are removed, sendSingle is called with its
     * ric and 2, the earlier-day logs are cleared and the market data is released.
     */
    public void setQuote(Quote2 tLogQuote) {
        if (this.quote != null) {
            this.quote.removeObservers(this, this.symbolAttrs);
            this.sendSingle(this.quote.ric, 2);
            this.prevTLogQuote.clearTradeLogs();
            this.quote = null;
            if (this.marketStatus != null) {
                this.marketStatus.unregister(this);
                this.marketStatus = null;
            }
        }
        if (tLogQuote != null) {
            // When the app is ready, the fragment observes the clone() result rather than the
            // object it was given.
            if (this.isAppReady()) {
                tLogQuote = (Quote2)tLogQuote.clone();
            }
            (this.quote = tLogQuote).addObservers(this, this.symbolAttrs);
            // Observes the market of the new quote so status changes repaint bid and ask. A market
            // with no data is allowed and simply not observed.
            this.marketStatus = this.connectionModel.findStockGroupByType(this.quote.marketCode);
            if (this.marketStatus != null) {
                this.marketStatus.addObserver(this, OrderField.MktStatus);
            }
        }
        this.animationsEnabled = false;
        Quote2 quote2;
        // With no quote, an empty placeholder clears the symbol fields. Animations stay off during
        // this repaint.
        if ((quote2 = this.quote) == null) {
            quote2 = new Quote2("");
        }
        final Iterator<OrderField> iterator = this.symbolAttrs.iterator();
        while (iterator.hasNext()) {
            this.updateField(iterator.next(), quote2);
        }
        this.animationsEnabled = true;
        // Called last so tLogQuote follows the new quote.
        this.refreshTable();
    }

    /**
     * Renders one field from the given quote. It returns on a null quote or OrderField.None, and
     * the animation flag is read once at entry.
     */
    public void updateField(final OrderField orderField, final Quote2 quote2) {
        if (quote2 == null) {
            return;
        }
        if (orderField == OrderField.None) {
            return;
        }
        final boolean animationsEnabled = this.animationsEnabled;
        final int ordinal = orderField.ordinal();
        final String ric = quote2.ric;
        final ChartViewHolder views = this.views;
        // cases are OrderField ordinals
        switch (ordinal) {
            case 123: {
                // sums up the trade logs into VWAP, counts and the buy/sell ratio bar
                int i = quote2.firstIndex;
                // For local paths only the last four entries count: the start becomes max(latest -
                // 3, firstIndex). With latest 10 and first 1 the loop runs 10 down to 7.
                if (AppHelper.isLocalPath(ric)) {
                    i = Math.max(quote2.latestIndex - 4 + 1, i);
                }
                int specialCount = 0;
                long totalVolume = 0L;
                long specialVolume = 0L;
                long buyVolume = 0L;
                long sellVolume = 0L;
                double totalAmount = 0.0;
                double specialAmount = 0.0;
                // Walks from the newest entry down, stopping before index 0. Missing entries are
                // skipped.
                for (int j = quote2.latestIndex; j > 0 && j >= i; --j) {
                    Quote3 quoteAt = null;
                    if (quote2.tradeLogs.containsKey(j)) {
                        quoteAt = (Quote3)quote2.tradeLogs.get(j);
                    }
                    if (quoteAt != null) {
                        if (quoteAt.isSpecialStatus()) {
                            ++specialCount;
                        }
                        // Only entries flagged "B" or "S" with positive volume feed the buy/sell
                        // bar. Entries with other flags count toward VWAP only.
                        if (!TextUtils.isEmpty(quoteAt.flag) && quoteAt.volume > 0L) {
                            if (quoteAt.flag.equals("B")) {
                                buyVolume += quoteAt.volume;
                            }
                            else if (quoteAt.flag.equals("S")) {
                                sellVolume += quoteAt.volume;
                            }
                        }
                        // VWAP sums price times volume over positive volumes. For 100 at 10 and 50
                        // at 12 the sum is 1600 over 150, which gives about 10.67. Special-status
                        // entries also go into a separate sum.
                        if (!Double.isNaN(quoteAt.rawPrice)) {
                            final long volume = quoteAt.volume;
                            if (volume > 0L) {
                                final double n8 = quoteAt.price * volume;
                                totalAmount += n8;
                                totalVolume += volume;
                                if (quoteAt.isSpecialStatus()) {
                                    specialAmount += n8;
                                    specialVolume += volume;
                                }
                            }
                        }
                    }
                }
                final int q3 = quote2.latestIndex;
                // The buy ratio is buy volume over buy plus sell volume. With no flagged volume it
                // is NaN.
                final long allVolume = sellVolume + buyVolume;
                double buyRatio;
                if (allVolume > 0L) {
                    buyRatio = (double)buyVolume / allVolume;
                }
                else {
                    buyRatio = Double.NaN;
                }
                double n9;
                // Either VWAP is NaN when its volume or amount is zero, so the formatter gets NaN
                // rather than a division by zero.
                if (totalVolume > 0L && totalAmount > 0.0) {
                    n9 = totalAmount / totalVolume;
                }
                else {
                    n9 = Double.NaN;
                }
                double n10;
                if (specialVolume > 0L && specialAmount > 0.0) {
                    n10 = specialAmount / specialVolume;
                }
                else {
                    n10 = Double.NaN;
                }
                final View ratioBar = views.ratioBar;
                // When there is no ratio, the bar is drawn half-filled in default colours instead
                // of the buy and sell colours.
                final boolean naN = Double.isNaN(buyRatio);
                final int themeColor = AppHelper.getThemeColor(naN ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_TLOG_BUY);
                final int themeColor2 = AppHelper.getThemeColor(naN ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_TLOG_SELL);
                double n11;
                if (naN) {
                    n11 = 0.5;
                }
                else {
                    n11 = buyRatio;
                }
                setViewBackgroundDrawable(ratioBar, new ProgressDrawable(themeColor, themeColor2, (float)n11));
                final String format = ValueFormatter.format(QuoteField.VWap, n10);
                final String format2 = ValueFormatter.format(QuoteField.VWap, n9);
                String text;
                // VN markets show only the overall VWAP. Other markets show the special VWAP and
                // the overall VWAP, separated by a slash.
                if (TLogFragment.isVnMarket) {
                    text = format2;
                }
                else {
                    text = String.format(Locale.US, "%s / %s", format, format2);
                }
                this.showText(views.vwapValue, text);
                String text2;
                // The total is latestIndex, not the number of entries summed. Other markets also
                // show the special-status count before it.
                if (TLogFragment.isVnMarket) {
                    text2 = String.format(Locale.US, "%d", q3);
                }
                else {
                    text2 = String.format(Locale.US, "%d / %d", specialCount, q3);
                }
                this.showText(views.totalValue, text2);
                break;
            }
            case 181: {
                // The market label is hidden for warrants and CBBCs and when no market name is
                // found.
                final String marketName = ValueFormatter.getMarketName(AppHelper.getMarket(ric), false);
                final boolean showMarket = !TextUtils.isEmpty(marketName) && !quote2.isWarrant() && !quote2.isCbbc();
                AppHelper.runOnUiThread(new HighlightOrMessageUpdate(this, marketName, showMarket, 1), this.activity);
                this.showText((TextView) views.symbolText.views.listView, ValueFormatter.formatExtraField(QuoteField.FormatSymbol, ric));
                this.updateFavorite();
                break;
            }
            case 185: {
                this.showText(views.symbolNameLabel, quote2.getLongName(this.appModel.language));
                break;
            }
            case 251: case 392: {
                // When the AT flag is set, the bid cell shows the session label instead of a
                // price. The return skips the rest of the method.
                if (quote2.atFlagBid) {
                    this.showTextWithStyle(views.bidValue, ValueFormatter.getAtoAtcLabel(quote2.marketCode), CellStyle.StyleVal);
                    return;
                }
                // VN markets colour the price by direction, while other markets show it in default
                // white.
                CellStyle cellStyle = CellStyle.FlagUpDownNoChg;
                if (!TLogFragment.isVnMarket) {
                    cellStyle = CellStyle.StyleDefWhite;
                }
                // Only the BidPrice field itself animates, not the other ordinal that shares this
                // branch, and only while animations are on.
                this.postText(views.bidValue, ValueFormatter.format(QuoteField.BidAskPrice, quote2.bidPrice), cellStyle,
                        quote2.flagBidPrice, orderField == OrderField.BidPrice && animationsEnabled);
                break;
            }
            case 252: case 393: {
                // Mirrors the bid branch for the ask cell and its AT flag.
                if (quote2.atFlagAsk) {
                    this.showTextWithStyle(views.askValue, ValueFormatter.getAtoAtcLabel(quote2.marketCode), CellStyle.StyleVal);
                    return;
                }
                CellStyle cellStyle = CellStyle.FlagUpDownNoChg;
                if (!TLogFragment.isVnMarket) {
                    cellStyle = CellStyle.StyleDefWhite;
                }
                this.postText(views.askValue, ValueFormatter.format(QuoteField.BidAskPrice, quote2.askPrice), cellStyle,
                        quote2.flagAskPrice, orderField == OrderField.AskPrice && animationsEnabled);
                break;
            }
            case 367: {
                this.showViewWithFormat(views.indexTypeImage, CellStyle.IndexType, quote2.indexType, false);
                break;
            }
            // Re-renders nominal, bid and ask together from the same quote.
            case 221: {
                this.updateField(OrderField.Nominal, quote2);
                this.updateField(OrderField.BidPrice, quote2);
                this.updateField(OrderField.AskPrice, quote2);
                break;
            }
            case 334: {
                // The underlying button shows (0, visible) only for a warrant or CBBC whose
                // underlying code is numeric. Otherwise it is hidden (4, invisible) with empty
                // text.
                final boolean derivative = quote2.isWarrant() || quote2.isCbbc();
                final boolean validCode = AppHelper.isNumericCode(quote2.udrlySymbol);
                final int visibility = derivative && validCode ? 0 : 4;
                final String code = derivative && validCode ? quote2.udrlySymbol : "";
                AppHelper.runOnUiThread(new TextUpdateAction(this, code, visibility, 0), this.activity);
                break;
            }
        }
    }

    /**
     * Repaints symbol, name and underlying. With no quote, a null-id placeholder is used so the
     * fields clear instead of being skipped.
     */
    public void refreshFields() {
        Quote2 quote;
        if ((quote = this.quote) == null) {
            quote = new Quote2(null);
        }
        this.updateField(OrderField.Symbol, quote);
        this.updateField(OrderField.LongName, quote);
        this.updateField(OrderField.UdrlySymbolRaw, quote);
    }

    /**
     * Moves the price observers to the quote for the selected day: the live quote when tLogIndex
     * is 0, and the previous-day holder otherwise.
     */
    public void refreshTable() {
        if (this.tLogQuote != null) {
            this.tLogQuote.removeObservers(this, this.priceAttrs);
            this.tLogQuote = null;
        }
        final boolean recentLog = this.tLogIndex == 0;
        if (recentLog) {
            this.tLogQuote = this.quote;
        } else {
            this.tLogQuote = this.prevTLogQuote;
        }
        if (this.tLogQuote != null) {
            this.tLogQuote.addObservers(this, this.priceAttrs);
        }
        // The price fields repaint without animation. With no tLogQuote, an empty placeholder
        // clears them.
        this.animationsEnabled = false;
        Quote2 rcd = this.tLogQuote;
        if(rcd == null) {
            rcd = new Quote2("");
        }
        final Iterator<OrderField> iterator = this.priceAttrs.iterator();
        while (iterator.hasNext()) {
            this.updateField(iterator.next(), rcd);
        }
        this.animationsEnabled = true;
        rcd = this.tLogQuote;
        final boolean phone = this.presentation == DisplayMode.Phone;
        if (this.tLogTable != null) {
            // A new adapter is attached each time when the table's list view exists, so the old
            // rows do not carry over to the new day or symbol.
            if (this.tLogTable.views != null && this.tLogTable.views.a != null) {
                this.tLogTable.setAdapter(new TLogListAdapter(this.activity, (CustListView)this.tLogTable.views.a));
            }
            this.tLogTable.flagEnabled = true;
            this.tLogTable.refreshAdapter();
            this.tLogTable.listener = this;
            // On VN markets the full mode needs a non-phone screen and today's log, and other
            // cases drop the change column. Other markets pick the OMD mode when the connection
            // has it enabled.
            this.tLogTable.setMode(TLogFragment.isVnMarket ? ((!phone && this.tLogIndex == 0) ? TradeLogMode.VN : TradeLogMode.VNNoChg) : (this.connectionModel.omdEnabled ? TradeLogMode.HKOMD : TradeLogMode.HK));
            this.tLogTable.setDataContext(rcd);
            AppHelper.runOnUiThread(new app.splash.ViewUpdateTask(6, this), this.activity);
        }
        // The table data context may be null here. The content load task is posted with whichever
        // quote is current.
        AppHelper.runOnUiThread(new ContentLoadAction(this, this.tLogQuote, 7), this.activity);
    }

    /**
     * Opens an order ticket from a tapped bid or ask panel. It does nothing without a symbol, on
     * device types other than 3, or when the tag is empty.
     */
    public static void onBidAskTagClick(final TLogFragment fragment, final View view) {
        final Quote2 quote = fragment.quote;
        if (quote == null || TextUtils.isEmpty(quote.ric) || fragment.appModel.deviceType != 3) {
            return;
        }
        final String s = (String)view.getTag();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // A tag starting with "B" takes the bid side. isValid is set to true only for the ask
        // side.
        final boolean startsWith = s.startsWith("B");
        final boolean b = startsWith ? fragment.quote.atFlagBid : fragment.quote.atFlagAsk;
        final double n = startsWith ? fragment.quote.bidPrice : fragment.quote.askPrice;
        // The session code defaults to "04". When the AT flag is set and market data is known,
        // status ordinal 3 gives "01" and ordinal 4 gives "06".
        String sessionCode = "04";
        if (b && fragment.marketStatus != null) {
            final int b2 = EnumInts.ordinal(fragment.marketStatus.mktStatus);
            if (b2 == 3) {
                sessionCode = "01";
            } else if (b2 == 4) {
                sessionCode = "06";
            }
        }
        final TimedRecord sendRecord = new TimedRecord(fragment.connectionModel.currClientID);
        sendRecord.symbol = fragment.quote.ric;
        sendRecord.isValid = !startsWith;
        sendRecord.amount = n;
        sendRecord.timestamp = 0L;
        sendRecord.dateCode = sessionCode;
        // The ticket is anchored to the bid/ask area and prefilled with the symbol, the side price
        // and the session code.
        fragment.showPopoverFor(fragment.views.bidAskView, PageId.Ticket, fragment.quote.ric, sendRecord);
    }

    /**
     * Draws a solid oval in the given colour as the view's background. The view must not be null.
     */
    public static void setOvalBackground(final View view, final int color) {
        final ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        view.setBackground(new LayerDrawable(new Drawable[] { shapeDrawable }));
    }
}
