/*
 * Shows a price chart for one symbol and keeps the symbol field, long name, market label,
 * underlying-stock button and OHLCV label in step with the quote on display. A symbol from the
 * input field, the stock pad or the search popover goes through loadSymbol, which stores it in
 * searchText and requests the item. A matching reply in onQuoteUpdated installs the quote with
 * setQuote and calls refreshChart. refreshChart either loads a web chart page or sends an image
 * chart request. A later reply carrying a PositionEntry for the current symbol sets the bar
 * snapshot and starts a download thread. The loading flag together with setLoading brackets each
 * chart request, so refreshChart ignores calls while one is pending.
 */
package app.chart4;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import app.action.BaseRecord;
import model.PositionEntry;
import app.base.AnchoredDialog;
import app.base.EditTextCallback;
import app.base.ObserverRegistry;
import app.base.ViewStateRunnable;
import app.cache.ActionRunnable;
import app.cache.ClickRouter;
import app.cell.ActionDispatcher;
import app.chart3.ChartSettingView;
import app.chart3.ChartType;
import app.chart3.PeriodType;
import app.config2.DialogHelper;
import app.config2.UrlBuilder;
import app.lang.Language;
import app.model2.DisplayMode;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.ThemeColor;
import app.popover.Gravity2;
import app.popover.PopoverFragment;
import app.quote2.QuoteCallback;
import app.quote2.StockSearchFragment;
import app.quote3.Bar;
import app.quote3.Quote2;
import app.quote3.Watchlist2;
import app.quote4.DispatchTask;
import app.res.ColorRes2;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.ActionTask;
import app.resources.ClickDispatcher;
import app.resources.RefreshTask;
import app.resources.SettingsClickListener;
import app.settings.AppSettings;
import app.splash.ViewVisibilityTask;
import app.trade.FeatureConfig;
import app.ui4.PadActionListener;
import app.ui4.PriceKeypadView;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import app.widget.ViewUpdateTask;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustWebView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChartFragment extends WorkspaceFragment implements PadActionListener, QuoteCallback, EditTextCallback {
    /**
     * Assigned 0 in the static initializer below and not read anywhere in this class.
     */
    public static final int defaultFlag;
    public ChartSettingView chartSettingView;
    public AnchoredDialog anchoredDialog;
    /**
     * Default watchlist profile loaded in markBusy. It is observed for SymbolList changes so
     * refreshSubscription can tell whether the current symbol is in it. onHide unregisters it and
     * sets it back to null.
     */
    public Watchlist2 chartRequest = null;
    /**
     * Created lazily the first time the stock pad is enabled and an edit field is shown, then
     * reused with its code reset to an empty string.
     */
    public StockPadView stockPad;
    /**
     * Search popover built lazily in onBack. Its errors are forwarded from onQuoteUpdated when the
     * reply kind is 11.
     */
    public StockSearchFragment padFragment;
    public PriceKeypadView numPad;
    /**
     * Quote whose symbol is charted. Only setQuote replaces it, so observers on symbolFields are
     * always moved from the old quote to the new one.
     */
    public Quote2 currentQuote;
    /**
     * Selected day range. onHide resets it to OneYear when persist is true, matching this initial
     * value.
     */
    public PeriodType range = PeriodType.OneYear;
    /**
     * setSnapshot only ever sets this to null, whenever an existing snapshot is replaced or
     * cleared.
     */
    public Bitmap chartBitmap = null;
    /**
     * Selected chart style, reset to Stick in onHide when persist is true.
     */
    public ChartType chartType = ChartType.Stick;
    public final PanelViews views = new PanelViews();
    /**
     * Quote fields observed on currentQuote and redrawn by refreshFields. setQuote adds and
     * removes observers with this same list, so changing it while a quote is held would leave
     * mismatched observers.
     */
    public final ArrayList<OrderField> symbolFields = new ArrayList<>();
    /**
     * Last bar received for the current symbol. It feeds the OHLCV label built in setSnapshot.
     */
    public Bar quoteSnapshot = null;
    /**
     * Chart margins in the image chart request. They are sent only when orientation is not 3;
     * otherwise Integer.MIN_VALUE goes in their place. onHide restores these same four defaults.
     */
    public int leftMargin = 14;
    public int topMargin = 10;
    public int rightMargin = 20;
    public int bottomMargin = 50;
    /**
     * Guard in refreshChart. It is set when a request starts and cleared on every failure branch,
     * on a non-matching chart reply, and in onHide. A successful image request leaves it set.
     */
    public boolean loading = false;

    static {
        defaultFlag = 0;
    }

    /**
     * Marks the page as the chart page and fixes the three observed fields. The clear makes the
     * list hold exactly Symbol, UdrlySymbolRaw and LongName in that order.
     */
    public ChartFragment() {
        this.mainType = PageId.Chart;
        this.symbolFields.clear();
        this.symbolFields.add(OrderField.Symbol);
        this.symbolFields.add(OrderField.UdrlySymbolRaw);
        this.symbolFields.add(OrderField.LongName);
    }

    /**
     * Static click handler for the five range labels. It reads the PeriodType stored as the view
     * tag in onViewCreated. Null views, tags of other types and a click on the range already
     * selected do nothing, so the chart is re-requested only on a real change.
     */
    public static void onRangeClicked(ChartFragment chartFragment, View view) {
        if (view != null) {
            Object tag = view.getTag();
            if (tag instanceof PeriodType) {
                PeriodType periodType = (PeriodType) tag;
                if (!chartFragment.range.equals(periodType)) {
                    chartFragment.range = periodType;
                    chartFragment.refreshChart();
                    chartFragment.updateRangeButtons();
                }
            }
        }
    }

    /**
     * Maps the clicked icon to a chart type: firstIcon to Bar, secondIcon to Line, thirdIcon to
     * Stick. Any other view keeps the current type and so falls through the change check without a
     * refresh.
     */
    public static void onTypeClicked(ChartFragment chartFragment, View view) {
        if (view != null) {
            ChartType current = chartFragment.chartType;
            PanelViews views = chartFragment.views;
            ChartType selected;
            if (view == views.firstIcon) {
                selected = ChartType.Bar;
            } else if (view == views.secondIcon) {
                selected = ChartType.Line;
            } else if (view == views.thirdIcon) {
                selected = ChartType.Stick;
            } else {
                selected = current;
            }
            if (!current.equals(selected)) {
                chartFragment.chartType = selected;
                chartFragment.refreshChart();
                chartFragment.updateTypeButtons();
            }
        }
    }

    /**
     * Treats a selected record like a reply with no quote. Only the kind 1 branch of
     * onQuoteUpdated uses the quote argument, and it passes the null to setQuote when data.success
     * is true.
     */
    public final void onItemSelected(model.BaseRecord record) {
        onQuoteUpdated(record, null);
    }

    @Override
    public final void onAction(String symbol, MarketCode region) {
        if (!TextUtils.isEmpty(symbol)) {
            if (this.appModel.stockPadEnabled) {
                symbol = AppHelper.normalizeCode(symbol, region, 2);
            }
            loadSymbol(symbol, false);
            postDismiss();
        }
    }

    @Override
    public final void onDone() {
        markBusy();
    }

    public final void onDone2() {
    }

    @Override
    public final void onBack() {
        boolean isLandscape = this.appModel.orientation == 3;
        if (this.padFragment == null) {
            this.padFragment = new StockSearchFragment();
            this.padFragment.listener = this;
        }
        int width = isLandscape ? -1 : (int) (this.appModel.screenWidth * 0.4d);
        int height = isLandscape ? this.appModel.screenHeight - 95 : (int) (this.appModel.screenHeight * 0.7d);
        Gravity2 stopPos = isLandscape ? Gravity2.Any : Gravity2.Center;
        showPopoverAt(width, height, null, this.padFragment, stopPos);
    }

    @Override
    public final void onTextCleared(CustEditText edit) {
        if (edit != null) {
            String text = edit.getText().toString();
            String code = DataUtils.trimEnd(text.toUpperCase(Locale.US), " ");
            onAction(code, MarketCode.None);
            handleEditorClick(edit, false);
        }
    }

    @Override
    public final void onTextSet(CustEditText edit, String s) {
    }

    @Override
    public final void onEditTextFocus(CustEditText edit) {
    }

    @Override
    public final void onEditTextShown(CustEditText edit) {
        if (this.appModel.stockPadEnabled) {
            if (this.stockPad == null) {
                this.stockPad = new StockPadView(this.activity, null);
                this.stockPad.listener = this;
            }
            this.stockPad.setStockCode("");
            showPopoverInGroup(320, 300, this.stockPad, this.views.inputField, Gravity2.Up);
        } else {
            WorkspaceFragment.setFocusedEditText(edit);
            if (this.views.inputField != null) {
                this.views.inputField.enabledState = true;
                if (edit == this.views.inputField) {
                    this.views.inputField.setText("");
                }
            }
        }
    }

    @Override
    public final void onEditTextHidden(CustEditText edit) {
        handleEditorClick(edit, false);
        if (edit == this.views.inputField && TextUtils.isEmpty(this.searchText)) {
            requestFields();
        }
    }

    @Override
    public final void markBusy() {
        this.isSyncing = true;
        updateRangeButtons();
        updateTypeButtons();
        Date recent = this.lastRefreshDate;
        if (!CompatUtils.isNullOrEpoch(recent) && this.currentQuote != null) {
            setLastRefresh(recent);
        }
        String symbol = AppHelper.normalizeCode(this.searchText, MarketCode.None, 2);
        if (TextUtils.isEmpty(this.subtitle)) {
            this.subtitle = symbol;
        } else if (TextUtils.isEmpty(symbol) && !isAppReady()) {
            symbol = this.subtitle;
        }
        loadSymbol(symbol, true);
        this.chartRequest = app.config2.ProfileManager.getInstance().loadDefaultProfile();
        this.chartRequest.addObserver(this, OrderField.SymbolList);
        refreshSubscription();
    }

    @Override
    public final void onResume() {
        super.onResume();
        setLoading(true);
        if (this.views != null) {
            updateTypeButtons();
            updateRangeButtons();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new ActionTask(14, this), 100L);
    }

    @Override
    public final void onHide(boolean persist) {
        super.onHide(persist);
        if (this.anchoredDialog != null && this.anchoredDialog.isShowing()) {
            this.anchoredDialog.dismiss();
        }
        if (this.chartRequest != null) {
            this.chartRequest.unregister(this);
            this.chartRequest = null;
        }
        if (!isAppReady() || persist) {
            this.quoteSnapshot = null;
            final Quote2 quote = this.currentQuote;
            setQuote(null);
            AppHelper.runOnUiThread(new androidx.emoji2.text.OwnerActionTask(12, this), this.activity);
            if (persist) {
                this.subtitle = quote != null ? quote.ric : null;
                CompatUtils.clearDate(this.lastRefreshDate);
                this.chartType = ChartType.Stick;
                this.range = PeriodType.OneYear;
                this.leftMargin = 14;
                this.topMargin = 10;
                this.rightMargin = 20;
                this.bottomMargin = 50;
            }
        }
        setLoading(false);
        this.loading = false;
    }

    @Override
    public final void onQuoteUpdated(model.BaseRecord data, Quote2 quote) {
        int kind = EnumInts.ordinal(data.quantity);
        boolean done = true;
        if (kind != 1) {
            if (kind != 10) {
                if (kind == 11) {
                    if (this.padFragment != null) {
                        this.padFragment.handleError(data);
                    }
                }
            } else if (data instanceof PositionEntry) {
                PositionEntry entry = (PositionEntry) data;
                // A bar for another symbol, or one arriving with no current quote, is dropped and
                // resets the chart through the done check below.
                if (this.currentQuote != null && AppHelper.isSameSymbol(entry.symbol, this.currentQuote.ric)) {
                    setSnapshot(entry.bar);
                    if (this.currentQuote != null) {
                        double scale;
                        // The request size scales with the image view. A width over 1280 uses 0.4,
                        // otherwise 0.8. For example a 1600 px view gives 1600/1280 = 1.25 > 1, so
                        // it requests 640 px; a 1000 px view requests 800 px.
                        if ((this.views.leftImage != null ? this.views.leftImage.getWidth() / 1280.0d : 0.0d) > 1.0d) {
                            scale = 0.4d;
                        } else {
                            scale = 0.8d;
                        }
                        boolean horizontal = this.appModel.orientation == 3;
                        int width = this.views.leftImage != null ? (int) (this.views.leftImage.getWidth() * scale) : 0;
                        int height = this.views.leftImage != null ? (int) (this.views.leftImage.getHeight() * scale) : 0;
                        // Mode is 3 for the Black theme with orientation 3, 10 for Black
                        // otherwise, and 0 for any other theme.
                        int mode = this.appModel.theme == ThemeColor.Black ? this.appModel.orientation == 3 ? 3 : 10 : 0;
                        int mleft = !horizontal ? leftMargin : Integer.MIN_VALUE;
                        int mtop = !horizontal ? topMargin : Integer.MIN_VALUE;
                        int mright = !horizontal ? rightMargin : Integer.MIN_VALUE;
                        int mbot = !horizontal ? bottomMargin : Integer.MIN_VALUE;
                        String key = this.appContext.urlBuilder.buildChartUrl(this.currentQuote.ric, width, height, mode, chartType.code, range.days, mleft, mtop, mright, mbot);
                        // Only a non-empty, valid URL starts the background download with
                        // ActionDispatcher code 5, which keeps the network work off the UI thread.
                        // Otherwise the chart is reset.
                        if (!TextUtils.isEmpty(key) && URLUtil.isValidUrl(key)) {
                            new Thread(new ActionDispatcher(this, key, 5)).start();
                        } else {
                            done = false;
                        }
                    } else {
                        done = false;
                    }
                } else {
                    done = false;
                }
                // Every failed step of a chart reply clears the label to "[-]" and releases the
                // loading guard so a later refreshChart can run.
                if (!done) {
                    setSnapshot(null);
                    setLoading(false);
                    this.loading = false;
                }
            }
        } else if (AppHelper.isSameSymbol(data.symbol, this.searchText)) {
            // A successful lookup installs the quote, remembers its ric as subtitle and draws the
            // chart. If the lookup failed while the app is not ready and a different subtitle
            // exists, the subtitle symbol is retried when there is no quote yet, and done stays
            // false so searchText is not cleared. With a quote already shown, the invalid symbol
            // is reported. Otherwise the error is reported only on the last reply, so partial
            // replies stay silent.
            if (data.success) {
                setQuote(quote);
                this.subtitle = this.currentQuote != null ? this.currentQuote.ric : null;
                refreshChart();
            } else if (!TextUtils.isEmpty(this.subtitle) && !isAppReady()) {
                if (!AppHelper.isSameSymbol(this.subtitle, this.searchText)) {
                    if (this.currentQuote == null) {
                        requestItemWithType(this.searchText = this.subtitle, 2);
                        done = false;
                    } else {
                        DialogHelper.showInvalidSymbol(this.searchText);
                    }
                }
            } else if (data.lastReply) {
                DialogHelper.showInvalidSymbol(this.searchText);
            }
            // Ends the lookup and redraws the fields from the current quote, so a rejected entry
            // is replaced by the symbol still shown.
            if (done) {
                this.searchText = null;
                requestFields();
            }
        }
    }

    @Override
    public final void onLanguageChanged(Language lang) {
        updateTitle();
        refreshFields();
        if (this.stockPad != null) {
            this.stockPad.refreshModeButtons();
        }
        if (this.numPad != null && this.numPad.leftPlaceholder > 0) {
            ((CustEditText) this.numPad.views.labelView).setCapText(this.numPad.leftPlaceholder);
        }
        if (!(this.chartSettingView == null || this.chartSettingView.viewHolder == null)) {
            this.chartSettingView.postToMainThread(new ActionRunnable(15, this.chartSettingView));
        }
        setTextResource(this.views.actionButton, StringRes.BTN_UNDRLY_STOCK);
        setTextResource(this.views.subtitleView, StringRes.LBL_SERVICE_UNAVAILABLE);
        Quote2 quote = this.currentQuote;
        if (quote == null) {
            quote = new Quote2(null);
        }
        updateField(OrderField.Symbol, quote);
        updateField(OrderField.LongName, quote);
        refreshChart();
    }

    @Override
    public final void onPositionChanged(PopoverFragment popover) {
        if (this.views.inputField != null) {
            this.views.inputField.clearInputFocus();
        }
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor theme) {
        super.onLayoutModeChanged(theme);
        if (this.views != null) {
            if (this.views.topBackground != null) {
                this.views.topBackground.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_CHART_TOP));
            }
            if (this.views.divider != null) {
                this.views.divider.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
            }
            if (this.views.labelView != null) {
                this.views.labelView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
            }
            if (this.views.rightImage != null) {
                this.views.rightImage.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_STAR));
            }
            if (this.views.settingsButton != null) {
                this.views.settingsButton.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_CHART_SETTING));
            }
            if (this.views.titleView != null) {
                this.views.titleView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_STOCK_INPUT));
            }
            if (this.views.inputField != null) {
                this.views.inputField.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_STOCK_INPUT));
            }
            if (this.views.subtitleView != null) {
                this.views.subtitleView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP));
            }
            if (this.views.secondIcon != null) {
                this.views.secondIcon.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_ROUNDED_GROUP_BTN_LEFT));
                this.views.secondIcon.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_CHART_LINE));
                this.views.secondIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                this.views.secondIcon.setPadding(0, 3, 0, 3);
            }
            if (this.views.firstIcon != null) {
                this.views.firstIcon.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_ROUNDED_GROUP_BTN_CENTER));
                this.views.firstIcon.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_CHART_BAR));
                this.views.firstIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                this.views.firstIcon.setPadding(0, 3, 0, 3);
            }
            if (this.views.thirdIcon != null) {
                this.views.thirdIcon.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_ROUNDED_GROUP_BTN_RIGHT));
                this.views.thirdIcon.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_CHART_STICK));
                this.views.thirdIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                this.views.thirdIcon.setPadding(0, 3, 0, 3);
            }
            if (this.views.firstLabel != null) {
                this.views.firstLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP));
                this.views.firstLabel.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_ROUNDED_GROUP_BTN_LEFT));
            }
            if (this.views.secondLabel != null) {
                this.views.secondLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP));
                this.views.secondLabel.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_ROUNDED_GROUP_BTN_CENTER));
            }
            if (this.views.thirdLabel != null) {
                this.views.thirdLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP));
                this.views.thirdLabel.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_ROUNDED_GROUP_BTN_CENTER));
            }
            if (this.views.fourthLabel != null) {
                this.views.fourthLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP));
                this.views.fourthLabel.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_ROUNDED_GROUP_BTN_CENTER));
            }
            if (this.views.fifthLabel != null) {
                this.views.fifthLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP));
                this.views.fifthLabel.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_ROUNDED_GROUP_BTN_RIGHT));
            }
            setViewBackgroundColorKey(this.views.container, ColorRes2.BGCOLOR_PANEL_SOLID);
            setViewBackgroundColorKey(this.views.spacer, ColorRes2.BDCOLOR_SEP_DEF);
            if (this.views.closeButton != null) {
                // Tag true shows the expand-down icon and false the expand-up one, matching the
                // icons chosen in togglePanel.
                boolean flag = ((Boolean) this.views.closeButton.getTag()).booleanValue();
                int resId = flag ? ColorRes2.DRAW_BTN_EXPAND_DOWN : ColorRes2.DRAW_BTN_EXPAND_UP;
                setViewBackgroundRes(this.views.closeButton, resId);
            }
            if (this.numPad != null) {
                ((RelativeLayout) this.numPad.views.rootView).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_UC_NUMPAD));
                for (Button button : (ArrayList<Button>) this.numPad.keyButtons) {
                    button.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_PADKEY));
                }
                ((ImageButton) this.numPad.views.valueView).setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_PADKEY));
            }
            // The settings view is refreshed on the main thread, and only once its view holder
            // exists.
            if (!(this.chartSettingView == null || this.chartSettingView.viewHolder == null)) {
                this.chartSettingView.postToMainThread(new RefreshTask(19, this.chartSettingView));
            }
            if (this.views.actionButton != null) {
                this.views.actionButton.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_UDRLY));
            }
            if (this.views.textView != null) {
                this.views.textView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE));
                this.views.textView.setBackgroundResource(DrawableRes.border_val_b);
            }
            refreshChart();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutRes.chart_view_ctrl, container, false);
        this.views.topBackground = view.findViewById(IdRes.view_bgImageTop);
        this.views.divider = view.findViewById(IdRes.view_Container_Sep);
        this.views.inputField = (CustEditText) view.findViewById(IdRes.txt_Symbol);
        this.views.titleView = (TextView) view.findViewById(IdRes.lblVal_SymbolName);
        this.views.labelView = (TextView) view.findViewById(IdRes.lblVal_OHLCV);
        this.views.textView = (TextView) view.findViewById(IdRes.lblVal_Market);
        ImageButton lookup = (ImageButton) view.findViewById(IdRes.btn_StockSearch);
        this.views.backButton = (ImageButton) view.findViewById(IdRes.btn_AddToMyQuote);
        this.views.leftImage = (ImageView) view.findViewById(IdRes.imgView_Chart);
        this.views.rightImage = (ImageView) view.findViewById(IdRes.img_myquote);
        this.views.actionButton = (Button) view.findViewById(IdRes.btn_UdrlyStock);
        this.views.webView = (CustWebView) view.findViewById(IdRes.webView_Chart);
        this.views.settingsButton = (CustImageButton) view.findViewById(IdRes.btn_Setting);
        this.views.subtitleView = (TextView) view.findViewById(IdRes.lbl_Unavailable);
        this.views.firstLabel = (TextView) view.findViewById(IdRes.textView_DayRangeOneMonth);
        this.views.secondLabel = (TextView) view.findViewById(IdRes.textView_DayRangeTwoMonth);
        this.views.thirdLabel = (TextView) view.findViewById(IdRes.textView_DayRangeThreeMonth);
        this.views.fourthLabel = (TextView) view.findViewById(IdRes.textView_DayRangeSixMonth);
        this.views.fifthLabel = (TextView) view.findViewById(IdRes.textView_DayRangeOneYear);
        this.views.firstIcon = (ImageView) view.findViewById(IdRes.imageView_TypeBar);
        this.views.secondIcon = (ImageView) view.findViewById(IdRes.imageView_TypeLine);
        this.views.thirdIcon = (ImageView) view.findViewById(IdRes.imageView_TypeStick);
        this.views.container = (ViewGroup) view.findViewById(IdRes.view_Panel);
        this.views.spacer = view.findViewById(IdRes.view_Panel_sep);
        this.views.closeButton = (CustImageButton) view.findViewById(IdRes.btn_ChartSetting_Drawer);
        this.chartSettingView = new ChartSettingView(this.activity);
        this.chartSettingView.listener = this;
        this.anchoredDialog = new AnchoredDialog(this.activity);
        this.anchoredDialog.setSize(350, 450);
        this.anchoredDialog.anchorView = this.views.settingsButton;
        this.anchoredDialog.gravity = 2;
        this.anchoredDialog.setContentView(this.chartSettingView);
        this.views.labelView.setVisibility(this.marketState.webChartEnabled ? View.INVISIBLE : View.VISIBLE);
        this.views.settingsButton.setVisibility(this.marketState.webChartEnabled ? View.INVISIBLE : View.VISIBLE);
        this.views.webView.setVisibility(this.marketState.webChartEnabled ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle args) {
        super.onViewCreated(view, args);
        if (this.views.inputField != null) {
            this.views.inputField.callback = this;
        }
        if (this.views.backButton != null) {
            this.views.backButton.setOnClickListener(new ChartClickListener(this, 1));
        }
        if (this.views.actionButton != null) {
            this.views.actionButton.setOnClickListener(new ButtonClickListener(this, 1));
        }
        if (this.views.settingsButton != null) {
            this.views.settingsButton.setOnClickListener(new ActionClickListener(this, 1));
        }
        if (this.views.firstLabel != null) {
            this.views.firstLabel.setText("1M");
            this.views.firstLabel.setTag(PeriodType.OneMonth);
            this.views.firstLabel.setOnClickListener(new ClickRouter(23, this));
        }
        if (this.views.secondLabel != null) {
            this.views.secondLabel.setText("2M");
            this.views.secondLabel.setTag(PeriodType.TwoMonth);
            this.views.secondLabel.setOnClickListener(new ClickDispatcher(23, this));
        }
        if (this.views.thirdLabel != null) {
            this.views.thirdLabel.setText("3M");
            this.views.thirdLabel.setTag(PeriodType.ThreeMonth);
            this.views.thirdLabel.setOnClickListener(new SettingsClickListener(23, this));
        }
        if (this.views.fourthLabel != null) {
            this.views.fourthLabel.setText("6M");
            this.views.fourthLabel.setTag(PeriodType.SixMonth);
            this.views.fourthLabel.setOnClickListener(new SwitchClickListener(this, 1));
        }
        if (this.views.fifthLabel != null) {
            this.views.fifthLabel.setText("1Y");
            this.views.fifthLabel.setTag(PeriodType.OneYear);
            this.views.fifthLabel.setOnClickListener(new ChartClickListener(this, 2));
        }
        if (this.views.firstIcon != null) {
            this.views.firstIcon.setOnClickListener(new ButtonClickListener(this, 2));
        }
        if (this.views.secondIcon != null) {
            this.views.secondIcon.setOnClickListener(new SwitchClickListener(this, 0));
        }
        if (this.views.thirdIcon != null) {
            this.views.thirdIcon.setOnClickListener(new ChartClickListener(this, 0));
        }
        if (this.views.leftImage != null) {
            this.views.leftImage.setTag(true);
            this.views.leftImage.setOnClickListener(new ButtonClickListener(this, 0));
        }
        if (this.views.closeButton != null) {
            this.views.closeButton.setTag(true);
            this.views.closeButton.setOnClickListener(new ActionClickListener(this, 0));
        }
        if (this.views.webView != null) {
            this.views.webView.getSettings().setJavaScriptEnabled(true);
            this.views.webView.setWebViewClient(new ChartWebViewClient(this));
        }
        boolean isLandscape = this.appModel.orientation == 3;
        if (this.views.closeButton != null) {
            this.views.closeButton.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        }
        if (this.views.container != null) {
            this.views.container.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        }
        if (this.views.settingsButton != null) {
            this.views.settingsButton.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        }
        if (this.views.inputField != null) {
            this.views.inputField.setEnabled(!isLandscape);
            this.views.inputField.setBackgroundResource(isLandscape ? 0 : DrawableRes.ic_stockinput);
        }
    }

    /**
     * Slides the settings panel and close button together, and only in Popover or Overlay
     * presentation. The new state is the inverse of the clicked view's tag. Expanding moves both
     * to translation 0 with the down icon; collapsing moves them by resource value 51 with the up
     * icon. Both tags are updated so later clicks on either view read the same state.
     */
    public final void togglePanel(View view) {
        DisplayMode mode = this.presentation;
        if (mode != DisplayMode.Popover && mode != DisplayMode.Overlay) {
            return;
        }
        boolean expanded = !(Boolean) view.getTag();
        int offset = AppHelper.getResourceValue(51);
        int iconRes;
        if (expanded) {
            iconRes = ColorRes2.DRAW_BTN_EXPAND_DOWN;
            offset = 0;
        } else {
            iconRes = ColorRes2.DRAW_BTN_EXPAND_UP;
        }
        ViewPropertyAnimator animator = this.views.container.animate();
        long duration = 100;
        ViewPropertyAnimator animator1 = animator.setDuration(duration);
        float translation = offset;
        animator1.translationY(translation);
        // The close button's icon is swapped by ExpandAnimationListener rather than here, so it
        // changes along with the 100 ms animation.
        this.views.closeButton.animate().setDuration(duration).translationY(translation).setListener(new ExpandAnimationListener(this, iconRes));
        this.views.leftImage.setTag(Boolean.valueOf(expanded));
        this.views.closeButton.setTag(Boolean.valueOf(expanded));
    }

    public final void refreshChart() {
        // Ignores calls while a request is in flight. The flag is set before any work, so repeated
        // triggers from clicks, theme or language changes cannot start a second request.
        if (this.loading) {
            return;
        }
        boolean execed = true;
        this.loading = true;
        setLoading(true);
        // the chart is only offered when the account has no restriction or the symbol is local
        boolean available;
        if (this.currentQuote != null) {
            available = !FeatureConfig.isHkProAccount() || AppHelper.getMarket(this.currentQuote.ric) == MarketCode.Local;
        } else {
            available = false;
        }
        String code = this.currentQuote != null ? this.currentQuote.ric : null;
        UrlBuilder builder = this.appContext.urlBuilder;
        // Web chart branch. It builds a page URL from the download host (or a fixed fallback
        // host), the info session id, a light or dark theme, a language tag, mode 0, the symbol
        // with any leading "/" removed, and the URL-encoded "<dataSource>/mobile". It then loads
        // the page on the UI thread and always posts ViewUpdateTask with the outcome before
        // returning.
        if (this.marketState.webChartEnabled) {
            String url;
            if (available) {
                url = "";
                if (!TextUtils.isEmpty(code)) {
                    String symbol = "";
                    if (!TextUtils.isEmpty(code)) {
                        String normalized = AppHelper.normalizeCode(code, MarketCode.None, 2);
                        symbol = !TextUtils.isEmpty(normalized) && normalized.startsWith("/") ? normalized.substring(1) : normalized;
                    }
                    Locale locale = Locale.US;
                    String dataSource = DataUtils.urlEncode(String.format(locale, "%s/mobile", builder.dataSource));
                    AppSettings settings = UrlBuilder.session;
                    String host = TextUtils.isEmpty(builder.downloadHost) ? "webchart.example" : builder.downloadHost;
                    Object[] args = new Object[9];
                    args[0] = "http://";
                    args[1] = host;
                    args[2] = "WebChart/Chart.aspx";
                    args[3] = UrlBuilder.preferences.getInfoSessionId();
                    // Theme ordinal 1 gives "dark"; any other gives "light".
                    args[4] = settings.theme.ordinal() != 1 ? "light" : "dark";
                    String lang;
                    // Maps the language ordinal to a tag; for example ordinal 2 gives "zh-Hans".
                    // Ordinals not listed, including 0, 3 and 5, fall back to "en".
                    switch (settings.language.ordinal()) {
                        case 1:
                            lang = "zh-Hant";
                            break;
                        case 2:
                            lang = "zh-Hans";
                            break;
                        case 4:
                            lang = "vi";
                            break;
                        case 6:
                            lang = "ja";
                            break;
                        case 7:
                            lang = "ko";
                            break;
                        case 8:
                            lang = "fr";
                            break;
                        case 9:
                            lang = "es";
                            break;
                        default:
                            lang = "en";
                            break;
                    }
                    args[5] = lang;
                    args[6] = 0;
                    args[7] = symbol;
                    args[8] = dataSource;
                    url = String.format(locale, "%s%s%s?Seckey=%s&theme=%s&Lang=%s&Mode=%d&Sym=%s&DSrc=%s", args);
                }
            } else {
                url = null;
            }
            // A null URL (chart not available) or an empty one (no code) is treated as failure and
            // releases the loading guard.
            if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
                execed = false;
            }
            if (execed) {
                AppHelper.runOnUiThread(new DispatchTask(this, url, 2), this.activity);
            } else {
                setLoading(false);
                this.loading = false;
            }
            AppHelper.runOnUiThread(new ViewUpdateTask(this, execed, 3), this.activity);
            return;
        }
        // Image chart branch. The size, mode and margin rules are the same as in the kind 10
        // branch of onQuoteUpdated.
        double scale;
        if ((this.views.leftImage != null ? this.views.leftImage.getWidth() / 1280.0d : 0.0d) > 1.0d) {
            scale = 0.4d;
        } else {
            scale = 0.8d;
        }
        boolean isLandscape = this.appModel.orientation == 3;
        int width = this.views.leftImage != null ? (int) (this.views.leftImage.getWidth() * scale) : 0;
        int height = this.views.leftImage != null ? (int) (this.views.leftImage.getHeight() * scale) : 0;
        int mode = this.appModel.theme == ThemeColor.Black ? this.appModel.orientation == 3 ? 3 : 10 : 0;
        int mleft = !isLandscape ? leftMargin : Integer.MIN_VALUE;
        int mtop = !isLandscape ? topMargin : Integer.MIN_VALUE;
        int mright = !isLandscape ? rightMargin : Integer.MIN_VALUE;
        int mbot = !isLandscape ? bottomMargin : Integer.MIN_VALUE;
        this.appContext.urlBuilder.buildChartUrl(code, width, height, mode, this.chartType.code, this.range.days, mleft, mtop, mright, mbot);
        if (available) {
            Quote2 quote = this.currentQuote;
            if (quote != null) {
                int dayRange = this.range.days;
                String ric = quote.ric;
                String url;
                if (TextUtils.isEmpty(ric)) {
                    url = null;
                } else {
                    StringBuilder query = new StringBuilder();
                    String host = builder.chartHost;
                    String secKey = UrlBuilder.preferences.getInfoSessionId();
                    // Each part is required. With no chart host, no session id or an unset day
                    // range, the builder stays empty, the URL is "", and the branch falls to the
                    // reset below. For example a 30-day range adds "&dayrange=30" and the encoded
                    // ric as item.
                    if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(secKey) && !TextUtils.isEmpty(ric) && dayRange != Integer.MIN_VALUE) {
                        Locale locale = Locale.US;
                        query.append(String.format(locale, "%s://%s/%s?", "http", host, "mobile/chart.aspx"));
                        query.append(String.format(locale, "seckey=%s", secKey));
                        query.append(String.format(locale, "&chartid=%s", "hchart"));
                        query.append(String.format(locale, "&format=%s", "0"));
                        query.append(String.format(locale, "&dayrange=%d", Integer.valueOf(dayRange)));
                        query.append(String.format(locale, "&item=%s", DataUtils.urlEncode(ric)));
                    }
                    url = query.toString();
                }
                if (!TextUtils.isEmpty(url)) {
                    // The request carries the URL as its symbol, priority 11 and the current ric
                    // as its single item.
                    BaseRecord request = new BaseRecord();
                    request.symbol = url;
                    request.priority = 11;
                    request.setSingleItem(this.currentQuote.ric);
                    sendRequestForSymbol(url, request);
                } else {
                    execed = false;
                }
            } else {
                execed = false;
            }
            // A sent request returns with loading still set. Every other path falls through to
            // clear the label and the guard.
            if (execed) {
                return;
            }
        }
        setSnapshot(null);
        setLoading(false);
        this.loading = false;
    }

    @Override
    public final void setLoading(boolean isLoading) {
        super.setLoading(isLoading);
        AppHelper.runOnUiThread(new ViewStateRunnable(this, isLoading, 9), this.activity);
    }

    @Override
    public final void onError(String symbol) {
        if (!TextUtils.isEmpty(symbol)) {
            loadSymbol(symbol, false);
            postDismiss();
        }
    }

    @Override
    public final void onFailed() {
        postDismiss();
    }

    @Override
    public final void onErrorWithCode(String message, int code) {
        if (!TextUtils.isEmpty(message) && code != Integer.MIN_VALUE && code >= 1) {
            String url = this.appContext.urlBuilder.buildStockLookupUrl(message, code);
            if (!TextUtils.isEmpty(url)) {
                app.action.StatusRecord request = new app.action.StatusRecord();
                request.priority = 12;
                request.statusText = message;
                request.statusCode = code;
                sendRequestForSymbol(url, request);
            }
        }
    }

    @Override
    public final void setLastRefresh(Date updateTime) {
        super.setLastRefresh(updateTime);
        if (CompatUtils.isNullOrEpoch(updateTime)) {
            this.lastRefreshDate.setTime(this.marketState.getInfoServerTime().getTime());
        }
        postTextLater(this.views.subtitleView, ValueFormatter.formatExtraField(QuoteField.FormatSymbol, this.subtitle));
    }

    /**
     * A non-null bar replaces the snapshot; null clears it. Passing the current snapshot, as
     * refreshFields does, clears and then stores it again, which only redraws the label. The label
     * reads volume, close, low, high and open, each with its localized caption, followed by the
     * bar date in brackets, or "[-]" when there is no bar.
     */
    public final void setSnapshot(Bar cv) {
        String desc = null;
        if (this.quoteSnapshot != null) {
            this.chartBitmap = null;
            this.quoteSnapshot = null;
        }
        if (cv != null) {
            this.quoteSnapshot = cv;
        }
        if (this.quoteSnapshot != null) {
            desc = String.format(Locale.US, "%s %s %s %s %s [%s]", String.format(Locale.US, "%s%s", AppHelper.getStringRes(StringRes.LBL_CHART_VOL), ValueFormatter.format(QuoteField.Volume, Double.valueOf(this.quoteSnapshot.volume))), String.format(Locale.US, "%s%s", AppHelper.getStringRes(StringRes.LBL_CHART_CLOSE), ValueFormatter.format(QuoteField.PrevClose, Double.valueOf(this.quoteSnapshot.close))), String.format(Locale.US, "%s%s", AppHelper.getStringRes(StringRes.LBL_CHART_LOW), ValueFormatter.format(QuoteField.Low, Double.valueOf(this.quoteSnapshot.low))), String.format(Locale.US, "%s%s", AppHelper.getStringRes(StringRes.LBL_CHART_HIGH), ValueFormatter.format(QuoteField.High, Double.valueOf(this.quoteSnapshot.high))), String.format(Locale.US, "%s%s", AppHelper.getStringRes(StringRes.LBL_CHART_OPEN), ValueFormatter.format(QuoteField.Open, Double.valueOf(this.quoteSnapshot.open))), ValueFormatter.formatDate(QuoteField.ChartDate, this.quoteSnapshot.date));
        }
        if (desc == null) {
            desc = "[-]";
        }
        showText(this.views.labelView, desc);
    }

    public final void updateField(OrderField type, Quote2 quote) {
        // Redraws one quote field. A null quote and Nominal are skipped. Ordinal 181 updates the
        // market label (hidden for warrants and CBBCs), the symbol text and the watchlist star.
        // Ordinal 185 shows the long name in the app language. Ordinal 334 sets up the underlying
        // button. Other fields are ignored.
        if (quote != null && type != OrderField.Nominal) {
            CellStyle style = CellStyle.StyleDefWhite;
            switch (type.ordinal()) {
                case 181:
                    MarketCode market = AppHelper.getMarket(quote.ric);
                    String text = ValueFormatter.getMarketName(market, false);
                    boolean visible = !TextUtils.isEmpty(text) && !quote.isWarrant() && !quote.isCbbc();
                    AppHelper.runOnUiThread(new TextUpdater(this, text, visible), this.activity);
                    showTextWithStyle(this.views.inputField, ValueFormatter.formatExtraField(QuoteField.FormatSymbol, quote.ric), style);
                    refreshSubscription();
                    return;
                case 185:
                    showTextWithStyle(this.views.titleView, quote.getLongName(this.appModel.language), style);
                    return;
                case 334:
                    // The underlying button is VISIBLE (0) only for a warrant or CBBC with a
                    // numeric underlying code, otherwise INVISIBLE (4). Its tag gets that code, or
                    // "" when hidden.
                    boolean isUndrly = quote.isWarrant() || quote.isCbbc();
                    boolean isValid = AppHelper.isNumericCode(quote.udrlySymbol);
                    int visibility = !isUndrly || !isValid ? 4 : 0;
                    String ric2 = isUndrly && isValid ? quote.udrlySymbol : "";
                    AppHelper.runOnUiThread(new TagVisibilityUpdater(this, ric2, visibility), this.activity);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Redraws every observed field from the current quote, or from an empty Quote2 when none is
     * held, then redraws the OHLCV label from the stored snapshot.
     */
    public final void refreshFields() {
        Quote2 quote = this.currentQuote != null ? this.currentQuote : new Quote2("");
        for (OrderField type : this.symbolFields) {
            updateField(type, quote);
        }
        setSnapshot(this.quoteSnapshot);
    }

    /**
     * Works out which of the five ranges is selected and hands the flags and colours to
     * TextColorUpdater on the UI thread, which restyles the labels.
     */
    public final void updateRangeButtons() {
        int next = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        int fgHl = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_DEF_WHITE);
        boolean isOneM = this.range.equals(PeriodType.OneMonth);
        boolean isTwoM = this.range.equals(PeriodType.TwoMonth);
        boolean isThreeM = this.range.equals(PeriodType.ThreeMonth);
        boolean isSixM = this.range.equals(PeriodType.SixMonth);
        boolean isOneY = this.range.equals(PeriodType.OneYear);
        AppHelper.runOnUiThread(new TextColorUpdater(this, isOneM, next, fgHl, isTwoM, isThreeM, isSixM, isOneY), this.activity);
    }

    /**
     * Exactly one flag is true, since chartType is always one of the three values set in this
     * class.
     */
    public final void updateTypeButtons() {
        boolean isBar = this.chartType.equals(ChartType.Bar);
        boolean isLine = this.chartType.equals(ChartType.Line);
        boolean isStick = this.chartType.equals(ChartType.Stick);
        AppHelper.runOnUiThread(new ActivatedUpdater(this, isBar, isLine, isStick));
    }

    /**
     * Redraws symbol, long name and underlying button. Used after a lookup ends or is rejected, so
     * the fields show the quote that is still current.
     */
    public final void requestFields() {
        Quote2 quote = this.currentQuote != null ? this.currentQuote : new Quote2(null);
        updateField(OrderField.Symbol, quote);
        updateField(OrderField.LongName, quote);
        updateField(OrderField.UdrlySymbolRaw, quote);
    }

    @Override
    public final void onDataChanged(ObserverRegistry source, OrderField field) {
        super.onDataChanged(source, field);
        if (source instanceof Quote2) {
            Quote2 quote = (Quote2) source;
            if (quote.equals(this.currentQuote)) {
                updateField(field, quote);
            }
        } else if (source instanceof Watchlist2) {
            Watchlist2 watchlist = (Watchlist2) source;
            if (watchlist.equals(this.chartRequest)) {
                refreshSubscription();
            }
        }
    }

    /**
     * Checks whether the current symbol, normalized with type 4, is in the default watchlist. With
     * no quote or no watchlist the flag is false. ViewVisibilityTask code 2 applies it on the UI
     * thread.
     */
    public final void refreshSubscription() {
        boolean flag;
        String symbol = this.currentQuote != null ? AppHelper.normalizeCode(this.currentQuote.ric, MarketCode.None, 4) : null;
        if (this.chartRequest != null && this.chartRequest.containsSymbol(symbol)) {
            flag = true;
        } else {
            flag = false;
        }
        AppHelper.runOnUiThread(new ViewVisibilityTask(this, flag, 2), this.activity);
    }

    /**
     * Swaps the displayed quote with animations off. The old quote loses its field observers and
     * sendSingle is called with its ric and 2. The new quote is cloned first when the app is
     * ready, then observed on symbolFields. Fields redraw and the refresh time resets to server
     * time via setLastRefresh(null). Passing null just clears the display.
     */
    public final void setQuote(Quote2 quote) {
        this.animationsEnabled = false;
        if (this.currentQuote != null) {
            this.currentQuote.removeObservers(this, this.symbolFields);
            sendSingle(this.currentQuote.ric, 2);
            this.currentQuote = null;
        }
        if (quote != null) {
            if (isAppReady()) {
                quote = (Quote2) quote.clone();
            }
            this.currentQuote = quote;
            this.currentQuote.addObservers(this, this.symbolFields);
        }
        refreshFields();
        setLastRefresh(null);
        this.animationsEnabled = true;
    }

    /**
     * Normalizes and validates the symbol. An invalid code shows a dialog and restores the fields.
     * Without cache and while the app is not ready, a symbol equal to the subtitle is not
     * requested again. Otherwise it becomes searchText, which onQuoteUpdated matches replies
     * against, and an item request of type 2 is sent. A ready app first turns its listener off.
     */
    public final void loadSymbol(String symbol, boolean cache) {
        if (!TextUtils.isEmpty(symbol)) {
            String code = AppHelper.normalizeCode(symbol, MarketCode.None, 2);
            if (!AppHelper.isValidCode(code)) {
                DialogHelper.showInvalidSymbol(code);
                requestFields();
                return;
            }
            boolean flag = true;
            if (!cache && !isAppReady()) {
                flag = !AppHelper.isSameSymbol(code, this.subtitle);
            }
            if (flag) {
                this.searchText = code;
                if (isAppReady()) {
                    setListenerEnabled(false);
                }
                requestItemWithType(this.searchText, 2);
            }
        }
    }

    /**
     * These lifecycle overrides only call the superclass; being final, they stop subclasses from
     * changing that order.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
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
    public final void onDestroyView() {
        super.onDestroyView();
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
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
