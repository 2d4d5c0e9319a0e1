/*
 * Shows one quote as a single table row of cells and keeps that row current through observer
 * callbacks. The constructor fixes the field list for the market, and createCell records each
 * created cell view by field in fieldViews. setQuote registers this view on the quote for those
 * fields and on the quote's market group for its status. Every change then reaches updateField,
 * which formats one value and hands it to the base table's apply helpers or posts a task to the UI
 * thread, while updateContent redraws every listed field in one pass. The Vietnam layout adds a
 * bid/ask ratio bar drawn in a divider under the symbol cell.
 */
package app.listing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.PairArgsTask;

import java.util.ArrayList;
import java.util.Locale;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.base.ProgressDrawable;
import app.chart3.StockNameView;
import app.lang.Language;
import app.message2.MarketData;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.resources.ActionTask;
import app.settings.MarketState;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.ColorStyler;
import app.util.QuoteField;
import app.util.ValueFormatter;

/**
 * State is shared across the methods: createCell fills fieldViews, setQuote swaps quote and
 * indexQuote, and updateField reads both. A value can only appear once its cell view has been
 * created.
 */
public final class QuoteDetailView extends AbstractTableLayout implements DataObserver
{
    /**
     * Fields drawn by updateContent and registered with the quote in setQuote. There are 32
     * entries for Vietnam (8 shared plus 24) and 9 for every other market.
     */
    public final ArrayList<OrderField> columns         = new ArrayList<>();
    public final QuoteFieldViews       fieldViews      = new QuoteFieldViews();
    /**
     * Created only for the Vietnam market and null elsewhere, so each use checks for null first.
     */
    public       View                  divider         = null;
    /**
     * Quote on display. While it is null, updateContent draws every field from an empty Quote2
     * instead.
     */
    public       Quote2                quote           = null;
    /**
     * Market group of the current quote, looked up by its market code. Its mktStatus decides
     * whether updateSummary adds the settlement '*'.
     */
    public       MarketData            indexQuote      = null;
    /**
     * Check state of the check button. It is cleared whenever the symbol is redrawn, and
     * applyTheme reads it to pick the checked or unchecked image.
     */
    public       boolean               checked         = false;

    public QuoteDetailView(Activity act, ViewGroup parent) {
        super(act, parent);

        // Device type 3 gets a fixed row height of 40 and a vertical padding of 1 in place of the
        // values the base class set.
        if (metrics.deviceType == 3) {
            defaultRowHeight = 40;
            vPadding         = 1;
        }

        if (metrics.marketType == CountryCode.VN)
        {
            int ht = AppHelper.getResourceValue(3);
            int mg = AppHelper.getResourceValue(8);
            divider = new View(activity);

            // The width of 0 does not last: createCell aligns both side edges of the divider to
            // the symbol cell, and RelativeLayout then takes the width from those two anchors.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, ht);
            lp.setMargins(0, 0, mg, mg);
            divider.setLayoutParams(lp);
        }

        // The order of this list is the order updateContent draws in. PrevClose also redraws Open,
        // High, Low, Bid and Ask through updateField, so those can change again later in the same
        // pass.
        columns.clear();
        columns.add(OrderField.Symbol);
        columns.add(OrderField.LongName);
        columns.add(OrderField.Nominal);
        columns.add(OrderField.PrevClose);
        columns.add(OrderField.NetChg);
        columns.add(OrderField.PctChg);
        columns.add(OrderField.Volume);
        columns.add(OrderField.Value);
        // Vietnam adds 24 fields, including the BidRatio bar that needs the divider. Every other
        // market adds only AFEFundFlow.
        if (metrics.marketType == CountryCode.VN)
        {
            columns.add(OrderField.IndexType);
            columns.add(OrderField.FlagCE_FL);
            columns.add(OrderField.BidRatio);
            columns.add(OrderField.BidQty);
            columns.add(OrderField.ProjectedPrice);
            columns.add(OrderField.BidPrice);
            columns.add(OrderField.AskQty);
            columns.add(OrderField.AskPrice);
            columns.add(OrderField.ATFlagBid);
            columns.add(OrderField.ATFlagAsk);
            columns.add(OrderField.High);
            columns.add(OrderField.Low);
            columns.add(OrderField.FBuyVol);
            columns.add(OrderField.FSellVol);
            columns.add(OrderField.PE);
            columns.add(OrderField.EPS);
            columns.add(OrderField.IndexValue);
            columns.add(OrderField.IndexVolume);
            columns.add(OrderField.OpenInterest);
            columns.add(OrderField.OIPctChg);
            columns.add(OrderField.ExpiryDate);
            columns.add(OrderField.RecType);
            columns.add(OrderField.PremiumVN);
            columns.add(OrderField.EstPremiumFlag);
        }
        else
        {
            columns.add(OrderField.AFEFundFlow);
        }
    }

    @Override
    public View createCell(int index, CellInfo cell) {
    //-------------------------------------------------------------------
        View     view = super.createCell(index, cell);
        ImageButton btn = null;
        // cell.alignment carries the field id here, and each case keeps the created view under its
        // field so updateField can find it later. The casts assume the base class built a
        // TextView, ImageView or ImageButton to match the field; otherwise they throw
        // ClassCastException.
        switch (cell.alignment) {
            case ExtOrderID      : fieldViews.itemCodeView         = (TextView) view; break;
            case LongName        : fieldViews.nameText             = (TextView) view; break;
            case PrevClose       : fieldViews.prevCloseView        = (TextView) view; break;
            case Open            : fieldViews.openView             = (TextView) view; break;
            case NetChg          : fieldViews.netChgView           = (TextView) view; break;
            case PctChg          : fieldViews.pctChgView           = (TextView) view; break;
            case Volume          : fieldViews.volumeView           = (TextView) view; break;
            case Value           : fieldViews.turnoverView         = (TextView) view; break;
            case High            : fieldViews.highView             = (TextView) view; break;
            case Low             : fieldViews.lowView              = (TextView) view; break;
            case BidPrice        : fieldViews.bidPriceView         = (TextView) view; break;
            case AskPrice        : fieldViews.askPriceView         = (TextView) view; break;
            case BidQty          : fieldViews.bidVolumeView        = (TextView) view; break;
            case AskQty          : fieldViews.askVolumeView        = (TextView) view; break;
            case OpenInterest    : fieldViews.openInterestView     = (TextView) view; break;
            case ExpiryDate      : fieldViews.futuresExpiryView    = (TextView) view; break;
            case PE              : fieldViews.peView               = (TextView) view; break;
            case EPS             : fieldViews.epsView              = (TextView) view; break;
            case FBuyVol         : fieldViews.fBuyView             = (TextView) view; break;
            case FSellVol        : fieldViews.fSellView            = (TextView) view; break;
            case PremiumVN       : fieldViews.estPremiumView       = (TextView) view; break;
            case OIPctChg        : fieldViews.oiPctChgView         = (TextView) view; break;
            case AFEFundFlow     : fieldViews.afeFundFlowView      = (TextView) view; break;
            case Nominal         : fieldViews.priceView            = (TextView) view; break;
            case IndexType       : fieldViews.indexTypeIcon        = (ImageView) view; break;
            case BtnUp           :
                // Each button is shrunk to 60% and gets a listener that holds this view and the
                // cell's index.
                fieldViews.upButton = btn = (ImageButton) view;
                btn.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_UP_ARROW));
                btn.setScaleX(0.6f);
                btn.setScaleY(0.6f);
                btn.setOnClickListener(new UpClickListener(this, index));
                break;

            case BtnDown         :
                fieldViews.downButton = btn = (ImageButton) view;
                btn.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_DOWN_ARROW));
                btn.setScaleX(0.6f);
                btn.setScaleY(0.6f);
                btn.setOnClickListener(new DownClickListener(this, index));
                break;

            case BtnCheck        :
                fieldViews.checkButton = btn = (ImageButton) view;
                btn.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_UNCHECKED));
                btn.setScaleX(0.6f);
                btn.setScaleY(0.6f);
                btn.setOnClickListener(new CheckClickListener(this, index));
                break;

            case Symbol          :
                // A symbol cell spanning 8 is replaced by a StockNameView that shows code, name
                // and market together. The view returned below then replaces the one the base
                // class made.
                if (cell.span == 8) {
                    fieldViews.stockNameView = new StockNameView(activity);
                    view = fieldViews.stockNameView;
                }
                else {
                    fieldViews.symbolText = (TextView) view;
                    // Only the Vietnam layout reaches this block. The divider is hidden and
                    // detached from any earlier parent, because a view that already has a parent
                    // cannot be added to another. The align rules are set on the divider's own
                    // layout params, so they take effect when it is next added.
                    if (divider != null) {
                        divider.setVisibility(View.GONE);
                        ViewGroup dvParent = (ViewGroup) divider.getParent();
                        if (dvParent != null) dvParent.removeView(divider);

                        int id = fieldViews.symbolText.getId();
                        RelativeLayout.LayoutParams up = (RelativeLayout.LayoutParams) divider.getLayoutParams();
                        up.addRule(RelativeLayout.ALIGN_LEFT , id);
                        up.addRule(RelativeLayout.ALIGN_RIGHT, id);
                        up.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        AppHelper.runOnUiThread(new ActionTask(15, this), activity);
                    }
                }
                break;

            default:
                break;
        }

        // Returns the StockNameView in the span-8 symbol case and the base class's view in every
        // other case.
        return view;
    }

    @Override
    public void applyTheme(ThemeColor theme) {
    //-------------------------------------------------------------------
        super.applyTheme(theme);

        // fieldViews is final and set by its initializer, so it can be null only if this runs from
        // the superclass constructor, before field initializers have run.
        if (fieldViews == null) return;

        // Button drawables depend on the theme, so each button that exists is re-imaged here. The
        // check button's image follows checked.
        if (fieldViews.checkButton != null) {
            fieldViews.checkButton.setImageResource(AppHelper.getThemeResource(checked
                    ? ColorRes2.DRAW_BTN_CHECKED : ColorRes2.DRAW_BTN_UNCHECKED));
        }

        if (fieldViews.upButton != null) {
            fieldViews.upButton.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_UP_ARROW));
        }

        if (fieldViews.downButton != null) {
            fieldViews.downButton.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_DOWN_ARROW));
        }

        if (fieldViews.stockNameView != null)
        {
            ColorStyler.applyStyleNoValue(fieldViews.stockNameView.holder.codeView, CellStyle.StyleDefCap);
            ColorStyler.applyStyleNoValue(fieldViews.stockNameView.holder.nameView, CellStyle.StyleVal   );
            ColorStyler.applyStyleNoValue(fieldViews.stockNameView.holder.marketView, CellStyle.StyleVal   );

            View view = fieldViews.stockNameView.holder.marketView;
            if (view != null) view.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BORDER_VAL));
        }

        // Values are redrawn last so that every cell is restyled under the new theme.
        updateContent();
    }

    @Override
    public void finalize() throws Throwable {
    //-------------------------------------------------------------------
        setQuote(null, false);

        super.finalize();
    }

    @Override
    public void updateContent() {
    //-------------------------------------------------------------------
        if (selectedCol < 0) return;

        // Drawing from an empty Quote2 when no quote is set overwrites the cells instead of
        // leaving the previous quote's values on screen.
        Quote2 q = (this.quote != null) ? this.quote : new Quote2("");
        // layoutReady stays false for the whole pass. Calls that take it as their last flag
        // therefore get false here, and true for single-field updates that arrive after this pass
        // has finished.
        layoutReady = false;
        for (OrderField key : columns)
        {
            updateField(key, q);
        }
        layoutReady = true;
    }

    @Override
    public void onUpdate(Language resources) {
    //-------------------------------------------------------------------
        updateField(OrderField.LongName, this.quote);
        updateField(OrderField.Symbol  , this.quote);
    }

    @Override
    public void onDataChanged(ObserverRegistry observed, OrderField fieldID) {
    //-------------------------------------------------------------------
        if (observed instanceof Quote2) {
            Quote2 q = (Quote2) observed;
            // Only the quote on display updates the cells; a change from any other Quote2 is
            // dropped.
            if (q.equals(this.quote)) updateField(fieldID, q);
        }
        else
        if (observed instanceof MarketData) {
            MarketData grp = (MarketData) observed;
            // A status change of the current quote's own market group redraws the price, because
            // the '*' in updateSummary depends on mktStatus being 4 or 5.
            if (this.quote != null && this.quote.marketCode == grp.defaultCode
                    && fieldID == OrderField.MktStatus)
            {
                updateField(OrderField.Nominal, this.quote);
            }
        }
    }

    public void setQuote(Quote2 q, boolean reload) {
    //-------------------------------------------------------------------
        if (this.quote       != null) { this.quote       .unregister(this); this.quote       = null; }
        if (this.indexQuote  != null) { this.indexQuote  .unregister(this); this.indexQuote  = null; }

        if (q != null) {
            this.quote = q;
            this.quote.addObservers(this, columns);
            // The group is null when MarketState finds none for the market code, and in that case
            // no status observer is added.
            this.indexQuote = MarketState.getInstance().findStockGroupByType(this.quote.marketCode);
        }

        if (this.indexQuote != null) {
            this.indexQuote.addObserver(this, OrderField.MktStatus);
        }

        // With reload false the cells keep their current content, which is how finalize detaches
        // without redrawing.
        if (reload) refresh();
    }

    public void updateField(OrderField keyID, Quote2 quote)
    {
    //-------------------------------------------------------------------
        if (fieldViews == null || quote == null || keyID == OrderField.None) return;

        String symbol    = quote.ric;
        // isIndex and isSpecial choose the index formats for prices below. isVietnam and
        // isHongKong come from the device metrics, not from the quote.
        boolean isIndex    = AppHelper.isIndexCode      (symbol);
        boolean isSpecial  = AppHelper.isSpecialSymbol  (symbol);
        boolean isVietnam  = (metrics.marketType == CountryCode.VN);
        boolean isHongKong = (metrics.marketType == CountryCode.HK);

        Activity act = activity;

        switch (keyID) {
        case LongName:
            String name = quote.getLongName(metrics.language);
            // nameText is written only when symbolText is set, which createCell does only for a
            // symbol cell that does not span 8. In the span-8 case the StockNameView receives the
            // name instead.
            if (fieldViews.symbolText != null) applyText(fieldViews.nameText, name);
            if (fieldViews.stockNameView != null)
            {
                applyText(fieldViews.stockNameView.holder.nameView, name);
            }
            break;

        case Symbol:
            String exchange = ValueFormatter.getMarketName(AppHelper.getMarket(symbol), false);
            String label    = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, symbol);
            // A redrawn symbol clears the check state. The exchange label is made INVISIBLE,
            // keeping its space, when getMarketName returns an empty name.
            checked = false;

            AppHelper.runOnUiThread(new TextUpdater(this,
                    exchange, TextUtils.isEmpty(exchange) ? View.INVISIBLE : View.VISIBLE, label
            ), act);
            break;

        case ExpiryDate:
            applyTextWithStyle(fieldViews.futuresExpiryView,
                    ValueFormatter.formatDate(QuoteField.FuturesExpiryDate, quote.expiryDate),
                    CellStyle.StyleVal);
            break;

        case RecType:
            // Posts two flags. The first is true for a Vietnam index or special symbol, and the
            // second for Hong Kong or any index. For example, an index symbol in Vietnam sets both
            // to true.
            AppHelper.runOnUiThread(new VisibilityUpdater(this,
                    isVietnam  &&  (isIndex || isSpecial),
                    isHongKong ||   isIndex,
                    0
            ),
            act);
            break;

        case Nominal       :
        // Both fields feed the same summary of price, net change and percent change.
        case ProjectedPrice: updateSummary(quote); break;

        case PrevClose     :
            // Only Vietnam writes the previous-close cell here. Every market still redraws the
            // summary and the dependent cells below.
            if (isVietnam)
                applyText(fieldViews.prevCloseView, ValueFormatter.format(
                        (isIndex || isSpecial) ? QuoteField.FormatIndexPrvClose : QuoteField.PrevClose,
                        quote.prevClose
                ));
            updateSummary(quote);

            // Open is not in columns, so updateContent reaches the open cell only through this
            // call. Outside Vietnam the same holds for High and Low.
            updateField(OrderField.Open     , quote);
            updateField(OrderField.High     , quote);
            updateField(OrderField.Low      , quote);
            updateField(OrderField.BidPrice , quote);
            updateField(OrderField.AskPrice , quote);
            break;

        case Open:
            applyTextView(fieldViews.openView,
                    ValueFormatter.format((isIndex || isSpecial) ? QuoteField.FormatIndexOpen : QuoteField.Open, quote.open),
                    CellStyle.FlagOpen, quote.flagOpen
            );
            break;

        case High          :
            applyTextView(fieldViews.highView,
                    ValueFormatter.format((isIndex || isSpecial) ? QuoteField.FormatIndexHigh : QuoteField.High, quote.high),
                    CellStyle.FlagHigh, quote.flagHigh
            );
            break;

        case Low:
            applyTextView(fieldViews.lowView,
                    ValueFormatter.format((isIndex || isSpecial) ? QuoteField.FormatIndexLow : QuoteField.Low, quote.low),
                    CellStyle.FlagLow, quote.flagLow
            );
            break;

        case IndexVolume:
        case Volume        :
            applyStyleValue(fieldViews.volumeView,
                    ValueFormatter.format(QuoteField.Volume, isIndex ? quote.indexVolume : quote.rawVolume),
                    CellStyle.StyleVal, layoutReady
            );
            break;

        case IndexValue:
        case Value:
            applyStyleValue(fieldViews.turnoverView,
                    ValueFormatter.format(QuoteField.Turnover, isIndex ? quote.indexValue : quote.value),
                    CellStyle.StyleVal, layoutReady
            );
            break;

        case BidPrice:
        case ATFlagBid:
            // When atFlagBid is set, the cell shows the label from getAtoAtcLabel for the market
            // in place of a price.
            if (quote.atFlagBid) {
                applyTextWithStyle(fieldViews.bidPriceView,
                        ValueFormatter.getAtoAtcLabel(quote.marketCode),
                        CellStyle.StyleVal);
                break;
            }

            // The last flag is true only for a BidPrice update made after layout, so a change
            // reported as ATFlagBid redraws the price with false. In Vietnam the color comes from
            // rawBidPrice under FlagUpDownNoChg.
            applyTextAsync(fieldViews.bidPriceView,
                    ValueFormatter.format(
                            (isIndex || isSpecial) ? QuoteField.FormatIndexNominal : QuoteField.FormatTablePrice, quote.bidPrice
                            ),
                            isVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleVal,
                            quote.rawBidPrice, keyID == OrderField.BidPrice && layoutReady
                            );
            break;

        case AskPrice:
        case ATFlagAsk:
            // Mirrors the bid case on the ask side, using atFlagAsk, askPrice and rawAskPrice.
            if (quote.atFlagAsk) {
                applyTextWithStyle(fieldViews.askPriceView,
                        ValueFormatter.getAtoAtcLabel(quote.marketCode),
                        CellStyle.StyleVal);
                break;
            }

            applyTextAsync(fieldViews.askPriceView,
                    ValueFormatter.format(
                            (isIndex || isSpecial) ? QuoteField.FormatIndexNominal : QuoteField.FormatTablePrice, quote.askPrice
                    ),
                    isVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleVal,
                    quote.rawAskPrice, keyID == OrderField.AskPrice && layoutReady
            );
            break;

        case BidQty:
            // The style value passed is bidQtyPrevChg, not the quantity itself. The ask case below
            // does the same with askQtyPrevChg.
            applyTextAsync(fieldViews.bidVolumeView,
                    ValueFormatter.format(QuoteField.Volume, quote.bidQty), CellStyle.PrevUpDownLong, quote.bidQtyPrevChg, layoutReady);
            break;

        case AskQty:
            applyTextAsync(fieldViews.askVolumeView,
                    ValueFormatter.format(QuoteField.Volume, quote.askQty), CellStyle.PrevUpDownLong, quote.askQtyPrevChg, layoutReady);
            break;

        case OpenInterest:
            applyTextWithStyle(fieldViews.openInterestView,
                    ValueFormatter.format(QuoteField.FormatOI, quote.openInterest),
                    CellStyle.StyleVal);
            break;

        case IndexType     :
            postAction(fieldViews.indexTypeIcon , CellStyle.IndexType, quote.indexType);
            break;

        case PE            :
            applyTextWithStyle(fieldViews.peView,
                    ValueFormatter.format(QuoteField.FormatPE, quote.pe),
                    CellStyle.StyleVal);
            break;

        case EPS           :
            applyTextWithStyle(fieldViews.epsView,
                    ValueFormatter.format(QuoteField.FormatEPS, quote.eps),
                    CellStyle.StyleVal);
            break;

        case FBuyVol:
            applyText(fieldViews.fBuyView, ValueFormatter.format(QuoteField.FBuyVol, quote.fBuyVol));
            break;

        case FSellVol:
            applyText(fieldViews.fSellView, ValueFormatter.format(QuoteField.FSellVol, quote.fSellVol));
            break;

        case PremiumVN:
        case EstPremiumFlag:
            // A flag of 2 on a number appends '*'. For example, an estPremium of 12.5 with flag 2
            // shows the formatted 12.5 followed by '*', while NaN or any other flag gets no
            // suffix.
            boolean isBlue      = (quote.estPremiumFlag == 2);
            double  theoryPrice =  quote.estPremium;
            String  suffix      = Double.isNaN(theoryPrice) || !isBlue ? "" : "*";
            String  theoText    = String.format(Locale.US, "%s%s",
                                        ValueFormatter.format(QuoteField.FormatEstPremium, theoryPrice), suffix
            );
            // The last flag here is always false, whatever layoutReady is.
            applyTextAsync(fieldViews.estPremiumView, theoText,
                    CellStyle.StyleUpDown,
                    theoryPrice, false);
            break;

        case OIPctChg:
            applyTextView(fieldViews.oiPctChgView,
                    ValueFormatter.format(QuoteField.PctChg, quote.oiPctChg),
                    CellStyle.UpDownNoChg, quote.oiPctChg
            );
            break;

        case AFEFundFlow   :
            applyTextView(fieldViews.afeFundFlowView,
                    ValueFormatter.format(QuoteField.FormatAFEFF, quote.afeFundFlow),
                    CellStyle.StyleUpDown, quote.afeFundFlow
            );
            break;

        case FlagCE_FL     :
            // This field is drawn on the row's header view rather than on a cell of its own.
            postAction(viewHolder.headerView, CellStyle.CE_FL, quote.flagCeFl);
            break;

        case BidRatio      :
            View divider = this.divider;
            // A NaN ratio draws both parts in the default bar color at 0.5. Otherwise the bid and
            // ask colors are passed with the ratio itself, for example 0.7.
            boolean noVal = Double.isNaN(quote.bidRatio);
            int clr1 = AppHelper.getThemeColor(noVal ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_BAR_BID);
            int clr2 = AppHelper.getThemeColor(noVal ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_BAR_ASK);
            ProgressDrawable dv = new ProgressDrawable(clr1, clr2, (float) (noVal ? 0.5 : quote.bidRatio));
            // The drawable is built here and handed to a UI-thread task together with the divider.
            // The divider is non-null only in Vietnam, which is also the only column set that
            // contains BidRatio.
            AppHelper.runOnUiThread(new PairArgsTask(this, divider, dv, 3), act);
            break;

        default:
            break;
        }
    }

    public void updateSummary(Quote2 quote)
    //-------------------------------------------
    {
        if (quote == null) return;

        String  symbol   = quote.ric;
        // The index and special checks are repeated here because updateSummary is also called
        // outside updateField.
        boolean isIndex  = AppHelper.isIndexCode    (symbol);
        boolean isSpecial= AppHelper.isSpecialSymbol(symbol);
        // type 8 marks the price with '*' while its market is in status 4 or 5 and the nominal is the
        // settlement price (settleFlagNominal)
        boolean useAst   = quote.recType >= 0 && quote.recType == 8;
        if (useAst) {
            useAst = indexQuote != null
                    && (indexQuote.mktStatus == 4 || indexQuote.mktStatus == 5)
                    && quote.settleFlagNominal;
        }

        // Example: type 8, group status 4 and a settled nominal 25.3 show the formatted 25.3 plus '*'.
        // Otherwise lastPrice shows with no suffix. A NaN or non-positive price never gets '*'.
        Double  price    = quote.nominal;
        String  priceStr = ValueFormatter.format(
                isIndex || isSpecial ? QuoteField.FormatIndexNominal : QuoteField.FormatTablePrice, price);
        String  postfix  = Double.isNaN(price) || price.doubleValue() <= 0 || !useAst ? "" : "*";
        String  summPrice= String.format(Locale.US, "%s%s", priceStr, postfix);
        String  summNetC = ValueFormatter.format(
                isIndex || isSpecial ? QuoteField.FormatIndexNChg  : QuoteField.NetChg, quote.netChg);
        String  summPctC = ValueFormatter.format(QuoteField.PctChg, quote.pctChg);

        // Vietnam colors price, net change and percent change from netChg with UpDownNoChg.
        // Elsewhere the price stays StyleVal and only the two change cells use StyleUpDown.
        boolean useUpDn = (metrics.marketType == CountryCode.VN);
        CellStyle style = useUpDn ? CellStyle.UpDownNoChg : CellStyle.StyleUpDown;

        // The whole row gets a heatmap style taken from pctChg.
        postAction(viewHolder.rowView, CellStyle.StyleHeatmap10, quote.pctChg);

        applyTextAsync(fieldViews.priceView, summPrice, useUpDn ? style : CellStyle.StyleVal, quote.netChg, layoutReady);
        // Outside Vietnam the two change cells always pass false as the last flag, while the price
        // passes layoutReady in every market.
        applyTextAsync(fieldViews.netChgView, summNetC, style, quote.netChg, useUpDn && layoutReady);
        applyTextAsync(fieldViews.pctChgView, summPctC, style, quote.netChg, useUpDn && layoutReady);
    }
}
