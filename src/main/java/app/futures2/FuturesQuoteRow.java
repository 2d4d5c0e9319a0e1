/*
 * Displays one futures quote as a table row whose columns depend on the selected tab (selectedRow
 * 0 to 3). createCell keeps each cell view built by the base layout in viewHolder2, keyed by
 * ordinal, and updateField later formats one quote field into the matching cell. setQuote swaps
 * the observed Quote2 and subscribes this row to the current tab's field list, and onDataChanged
 * sends each change of that quote back into updateField. updateContent repaints every field of the
 * tab at once, and applyTheme repaints through it.
 */
package app.futures2;

import app.util.CellStyle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.res.DimenRes;
import app.res.StringRes;
import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class FuturesQuoteRow extends AbstractTableLayout implements DataObserver {
    /**
     * The bound quote, or null when none is bound; updateContent then formats an empty Quote2
     * instead.
     */
    public Quote2 quote;
    /**
     * Holds the cell views captured by createCell. updateField writes only through these
     * references, so a slot whose cell was never created stays null.
     */
    public final QuoteViewHolder viewHolder2 = new QuoteViewHolder();

    /**
     * Digits passed to the price formatters and to roundDown; setQuote clamps it to 0 or more.
     */
    public int decimalPlaces = 0;
    /**
     * Fields of tab 0; quoteFields, tradeFields and statsFields serve tabs 1, 2 and 3. The list
     * chosen by selectedRow decides both which fields updateContent repaints and which fields
     * setQuote subscribes to.
     */
    public final ArrayList basicFields = new ArrayList();
    public final ArrayList quoteFields = new ArrayList();
    public final ArrayList tradeFields = new ArrayList();
    public final ArrayList statsFields = new ArrayList();

    @Override
    public final View createCell(int index, CellInfo cell) {
        // The base class builds the view. This method only records it, and seeds some text, by
        // ordinal, so every case must keep returning v unchanged.
        View v = super.createCell(index, cell);
        // cases are OrderField ordinals
        switch (cell.alignment.ordinal()) {
        // For ordinal 0, a cell whose text is an opening or closing parenthesis shows that text.
        case 0:
            if (cell.text.equals("(") || (cell.text.equals(")") && v instanceof TextView)) {
                ((TextView)v).setText(cell.text);
            }
            break;
        // On tab 0 the label cell gets the localized cash label at once, because updateField shows
        // the formatted name only on other tabs.
        case 185:
            viewHolder2.label = (TextView)v;
            if (selectedRow == 0) {
                String cash = AppHelper.getStringRes(StringRes.LBL_CASH);
                if (v instanceof TextView) {
                    ((TextView)v).setText(cash);
                } else if (v instanceof CustEditText) {
                    ((CustEditText)v).setText(cash);
                }
            }
            break;
        // The remaining cases only store the view in the slot that updateField writes. An ordinal
        // missing from this switch leaves its cell without updates from updateField.
        case 195:
            viewHolder2.expiryDate = (TextView)v;
            break;
        case 220:
            viewHolder2.price = (TextView)v;
            break;
        case 221:
            viewHolder2.prevClose = (TextView)v;
            break;
        case 223:
            viewHolder2.netChg = (TextView)v;
            break;
        case 224:
            viewHolder2.pctChg = (TextView)v;
            break;
        case 233:
            viewHolder2.open = (TextView)v;
            break;
        case 234:
            viewHolder2.high = (TextView)v;
            break;
        case 238:
            viewHolder2.low = (TextView)v;
            break;
        case 242:
            viewHolder2.volume = (TextView)v;
            break;
        case 243:
            viewHolder2.prevVol = (TextView)v;
            break;
        case 245:
            viewHolder2.volChange = (TextView)v;
            break;
        case 246:
            viewHolder2.volPerTrade = (TextView)v;
            break;
        case 248:
            viewHolder2.turnover = (TextView)v;
            break;
        case 251:
            viewHolder2.bidPrice = (TextView)v;
            break;
        case 252:
            viewHolder2.askPrice = (TextView)v;
            break;
        case 253:
            viewHolder2.bidQty = (TextView)v;
            break;
        case 254:
            viewHolder2.askQty = (TextView)v;
            break;
        case 263:
            viewHolder2.openInterest = (TextView)v;
            break;
        case 264:
            viewHolder2.numOfTrade = (TextView)v;
            break;
        case 288:
            viewHolder2.lifeHigh = (TextView)v;
            break;
        case 289:
            viewHolder2.lifeLow = (TextView)v;
            break;
        case 316:
            viewHolder2.premium = (TextView)v;
            break;
        case 325:
            viewHolder2.oiChange = (TextView)v;
            break;
        case 344:
            viewHolder2.lastPrice0 = (TextView)v;
            break;
        case 348:
            viewHolder2.lastPrice1 = (TextView)v;
            break;
        case 350:
            viewHolder2.lastPrice2 = (TextView)v;
            break;
        case 352:
            viewHolder2.lastPrice3 = (TextView)v;
            break;
        case 354:
            viewHolder2.lastQty0 = (TextView)v;
            break;
        case 355:
            viewHolder2.lastQty1 = (TextView)v;
            break;
        case 356:
            viewHolder2.lastQty2 = (TextView)v;
            break;
        case 357:
            viewHolder2.lastQty3 = (TextView)v;
            break;
        // Views for other ordinals are returned without being kept.
        default:
            break;
        }

        return v;
    }

    @Override
    public final void updateContent() {
        // layoutReady stays false while the fields are written and is set back once every field of
        // the tab is done.
        layoutReady = false;
        // With no quote bound, each cell is still rewritten from an empty Quote2 instead of
        // keeping the text of a previous quote.
        Quote2 q = this.quote != null ? this.quote : new Quote2("");
        ArrayList fl = basicFields;
        // selectedRow 1, 2 and 3 pick their own list; 0 and any other value fall back to
        // basicFields. setQuote repeats this choice and must stay in step with it.
        switch (selectedRow) {
        case 1:
            fl = quoteFields;
            break;
        case 2:
            fl = tradeFields;
            break;
        case 3:
            fl = statsFields;
            break;
        }

        // Fields are written in list order. Price and previous close also re-enter through NetChg,
        // so the change cells are recomputed after each of them.
        for (Object f : fl) {
            updateField((OrderField)f, q);
        }

        layoutReady = true;
    }

    public final void updateField(OrderField fld, Quote2 q) {
        // Both a null quote and OrderField.None do nothing. onUpdate relies on this when it passes
        // a quote field that may be null.
        if (q == null || fld == OrderField.None) {
            return;
        }

        // cases are OrderField ordinals
        switch (fld.ordinal()) {
        case 185:
            // On tabs other than 0 the label shows the quote's English text, formatted as a
            // contract month; tab 0 always shows the cash label.
            if (selectedRow != 0) {
                applyText(viewHolder2.label, ValueFormatter.formatExtraField(
                    QuoteField.FutureMonth, q.localizedStrings.getText(Language.English)));
            } else {
                applyText(viewHolder2.label, AppHelper.getStringRes(StringRes.LBL_CASH));
            }
            break;
        case 195:
            applyText(viewHolder2.expiryDate, ValueFormatter.formatDate(
                QuoteField.FuturesExpiryDate, q.expiryDate));
            break;
        // Either ordinal rewrites the price, then triggers the change cells. Tab 0 writes the
        // price cell; other tabs write lastPrice0.
        case 220:
        case 225: {
            String price = ValueFormatter.formatWithDefault(
                QuoteField.FuturesPrice, q.nominal, decimalPlaces);
            // Tab 0 writes the price cell with a trailing space. Other tabs write lastPrice0 with
            // "*" only when priceFlag is set and the TextUtils.isEmpty check on the text is false; otherwise a
            // space. One character is appended either way.
            if (selectedRow == 0) {
                applyTextAsync(viewHolder2.price, price.concat(" "), CellStyle.StylePrevUpDown, q.pctChg, true);
            } else {
                String flag = TextUtils.isEmpty(price) || !q.settleFlagNominal ? " " : "*";
                applyTextAsync(viewHolder2.lastPrice0, price.concat(flag), CellStyle.StylePrevUpDown,
                    q.pctChg, true);
            }

            // Re-entering through NetChg recomputes net and percent change from the new price.
            updateField(OrderField.NetChg, q);
            break;
        }
        // Previous close gets a one-character suffix: "*" when the tab is not 0 and
        // settleFlagPrevCls is set, otherwise a space. An empty formatted value gets no suffix, so
        // a missing price stays empty.
        case 221:
        case 226: {
            String lastFlag = " ";
            if (selectedRow != 0 && q.settleFlagPrevCls) {
                lastFlag = "*";
            }

            StringBuilder buf = new StringBuilder();
            buf.append(ValueFormatter.formatWithDefault(
                QuoteField.FuturesPrice, Double.valueOf(q.prevClose), decimalPlaces));

            if (buf.length() > 0) {
                buf.append(lastFlag);
            }

            applyText(viewHolder2.prevClose, buf.toString());
            updateField(OrderField.NetChg, q);
            break;
        }
        // Net and percent change are derived here, not read from the quote, after both prices are
        // cut to decimalPlaces by roundDown. For example, with decimalPlaces 2, nominal 101.237
        // and prevClose 100, the cut gives 101.23 - 100.00, about 1.23, and 1.23 / 100 * 100 is a
        // percent change of about 1.23. If either price is NaN or not above zero, both results
        // stay NaN, and NaN is what reaches the formatters and the up/down style.
        case 223:
        case 224:
        case 346:
        case 347: {
            double n = roundDown(decimalPlaces, q.nominal);
            double p = roundDown(decimalPlaces, q.prevClose);
            double dif = Double.NaN;

            if (!Double.isNaN(n) && n > 0 && !Double.isNaN(p) && p > 0) {
                dif = n - p;
            }

            double per = Double.NaN;
            if (!Double.isNaN(dif) && !Double.isNaN(p) && p > 0) {
                per = dif / p * 100;
            }

            applyTextView(viewHolder2.netChg, ValueFormatter.formatWithDefault(
                QuoteField.FormatFuturesNChg, dif, decimalPlaces), CellStyle.StyleUpDown, dif);

            applyTextView(viewHolder2.pctChg, ValueFormatter.format(
                QuoteField.PctChg, per), CellStyle.StyleUpDown, per);
            break;
        }
        case 232:
        case 233: {
            // Tab 0 pads with two spaces. Other tabs append a space and the trading state (haltState) as a character,
            // so the suffix is two characters either way.
            String fstr = "  "; //2 chars
            if (selectedRow != 0) {
                // %c accepts the Short and prints the character with that code, so a haltState of
                // 65 gives " A".
                fstr = String.format(Locale.US, " %c", Short.valueOf(q.haltState));
            }

            StringBuilder buf = new StringBuilder();
            buf.append(ValueFormatter.formatWithDefault(
                QuoteField.FuturesPrice, Double.valueOf(q.lastPrice0), decimalPlaces));

            // The suffix goes only after a non-empty price, so a missing lastPrice0 leaves the
            // open cell empty.
            if (buf.length() > 0) {
                buf.append(fstr);
            }

            applyText(viewHolder2.open, buf.toString());
            break;
        }
        case 234:
            applyText(viewHolder2.high, ValueFormatter.formatWithDefault(
                QuoteField.FuturesPrice, q.bidPrice, decimalPlaces));
            break;
        case 238:
            applyText(viewHolder2.low, ValueFormatter.formatWithDefault(
                QuoteField.FuturesPrice, q.askPrice, decimalPlaces));
            break;
        // Volume, count and turnover cases are formatted without decimalPlaces; only the
        // price-like fields pass it.
        case 242:
            applyText(viewHolder2.volume, ValueFormatter.format(
                QuoteField.FuturesVolume, q.rawVolume));
            break;
        case 243:
            applyText(viewHolder2.prevVol, ValueFormatter.format(
                QuoteField.FormatPrvVol, q.prevVolume));
            break;
        case 245:
            applyTextView(viewHolder2.volChange, ValueFormatter.format(
                QuoteField.VolChg, q.volNetChg), CellStyle.StyleUpDown, q.volNetChg);
            break;
        case 246:
            applyText(viewHolder2.volPerTrade, ValueFormatter.format(
                QuoteField.VolPerTrade, q.volPerTrade));
            break;
        case 248:
            applyStyleValue(viewHolder2.turnover, ValueFormatter.format(
                QuoteField.Turnover, q.value), CellStyle.StyleVal, true);
            break;
        // All three ordinals write the bid cell. setFuturesPrice shows the auction marker instead
        // of the price while atFlagBid is set.
        case 251:
        case 392:
        case 412:
            setFuturesPrice(viewHolder2.bidPrice, q.bidPrice, q.atFlagBid);
            break;
        // All three ordinals write the ask cell, with atFlagAsk as the auction marker.
        case 252:
        case 393:
        case 413:
            setFuturesPrice(viewHolder2.askPrice, q.askPrice, q.atFlagAsk);
            break;
        case 253:
            applyStyleValue(viewHolder2.bidQty, ValueFormatter.format(
                QuoteField.FormatQty, q.lastQty1), CellStyle.StyleVal, true);
            break;
        case 254:
            applyStyleValue(viewHolder2.askQty, ValueFormatter.format(
                QuoteField.FormatQty, q.lastQty2), CellStyle.StyleVal, true);
            break;
        case 263:
            applyText(viewHolder2.openInterest, ValueFormatter.format(
                QuoteField.FormatOI, q.openInterest));
            break;
        case 264:
            applyText(viewHolder2.numOfTrade, ValueFormatter.format(
                QuoteField.FormatNumOfTrade, q.numOfTrade));
            break;
        case 288:
            applyText(viewHolder2.lifeHigh, ValueFormatter.formatWithDefault(
                QuoteField.FuturesPrice, q.lastPrice1, decimalPlaces));
            break;
        case 289:
            applyText(viewHolder2.lifeLow, ValueFormatter.formatWithDefault(
                QuoteField.FuturesPrice, q.lastPrice2, decimalPlaces));
            break;
        case 316:
            applyTextAsync(viewHolder2.premium, ValueFormatter.formatWithDefault(
                QuoteField.FormatFuturesPremium, q.premium, decimalPlaces),
                CellStyle.StyleUpDown, q.premium, false);
            break;
        case 325:
            applyTextView(viewHolder2.oiChange, ValueFormatter.format(
                QuoteField.OIChg, q.oiChg), CellStyle.StyleUpDown, q.oiChg);
            break;
        // Each earlier trade price is styled by its own PrevChg value. The quantity cells below
        // use plain value styling.
        case 348:
            applyTextAsync(viewHolder2.lastPrice1, ValueFormatter.formatWithDefault(
                QuoteField.FuturesPrice, q.lastPrice1, decimalPlaces), CellStyle.StylePrevUpDown, q.lastPrice1PrevChg, true);
            break;
        case 350:
            applyTextAsync(viewHolder2.lastPrice2, ValueFormatter.formatWithDefault(
                QuoteField.FuturesPrice, q.lastPrice2, decimalPlaces), CellStyle.StylePrevUpDown, q.lastPrice2PrevChg, true);
            break;
        case 352:
            applyTextAsync(viewHolder2.lastPrice3, ValueFormatter.formatWithDefault(
                QuoteField.FuturesPrice, q.lastPrice3, decimalPlaces), CellStyle.StylePrevUpDown, q.lastPrice3PrevChg, true);
            break;
        case 354:
            applyStyleValue(viewHolder2.lastQty0, ValueFormatter.format(
                QuoteField.FormatQty, q.lastQty0), CellStyle.StyleVal, true);
            break;
        case 355:
            applyStyleValue(viewHolder2.lastQty1, ValueFormatter.format(
                QuoteField.FormatQty, q.lastQty1), CellStyle.StyleVal, true);
            break;
        case 356:
            applyStyleValue(viewHolder2.lastQty2, ValueFormatter.format(
                QuoteField.FormatQty, q.lastQty2), CellStyle.StyleVal, true);
            break;
        case 357:
            applyStyleValue(viewHolder2.lastQty3, ValueFormatter.format(
                QuoteField.FormatQty, q.lastQty3), CellStyle.StyleVal, true);
            break;
        default:
            break;
        }
    }

    /**
     * Cuts value toward zero to digits decimal places; NaN and any negative digits return the
     * value unchanged. Converting through Double.toString makes the cut work on the shortest
     * decimal text of the double, so roundDown(2, 1.239) gives 1.23 and roundDown(2, -1.239) gives
     * -1.23. An infinite value makes the BigDecimal constructor throw NumberFormatException.
     */
    public static double roundDown(int digits, double value) {
        return Double.isNaN(value) || digits == Integer.MIN_VALUE || digits < 0 ?
            value : new BigDecimal(Double.toString(value)).setScale(digits,
            RoundingMode.DOWN).doubleValue();
    }

    /**
     * Stops listening to the previous quote before binding q, so changes are taken only from the
     * bound one. The field list handed to addObservers is the one for selectedRow at call time.
     * The unregOld flag only decides whether refresh() runs; the old quote is unregistered either
     * way.
     */
    public final void setQuote(Quote2 q, int dgt, boolean unregOld) {
        if (quote != null) {
            quote.unregister(this);
            quote = null;
        }

        if (q != null) {
            quote = q;
            ArrayList fl = basicFields;
            switch (selectedRow) {
            case 1:
                fl = quoteFields;
                break;
            case 2:
                fl = tradeFields;
                break;
            case 3:
                fl = statsFields;
                break;
            }

            quote.addObservers(this, fl);
        }

        // Digits of MIN_VALUE, or of 0 or less, become 0, while 3 stays 3. The clamp runs even
        // when q is null.
        this.decimalPlaces = (dgt == Integer.MIN_VALUE || dgt <= 0) ? 0 : dgt;
        if (unregOld) {
            refresh();
        }
    }

    @Override
    public final void onDataChanged(ObserverRegistry obj, OrderField fld) {
        // A notification from any registry not equal to the bound quote is ignored; otherwise only
        // the changed field is repainted.
        if (obj instanceof Quote2 && obj.equals(quote)) {
            updateField(fld, (Quote2)obj);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        setQuote(null, 0, false);
        super.finalize();
    }

    /**
     * Builds the row through the base layout, switches to compact sizing for layout mode 3, then
     * fills the four field lists.
     */
    public FuturesQuoteRow(Activity p_activity, ViewGroup rowContainer) {
        super(p_activity, rowContainer);

        // Layout mode 3 uses the small font size, a vertical padding of 1 and a default row height
        // of 40.
        if (metrics.layoutMode == 3) {
            fontSize = DimenRes.fontsize_small;
            vPadding = 1;
            defaultRowHeight = 40;
        }

        // Each list is cleared before filling, so it holds exactly the fields added here, in the
        // order updateContent repaints them.
        basicFields.clear();
        basicFields.add(OrderField.Nominal);
        basicFields.add(OrderField.PrevClose);
        basicFields.add(OrderField.Open);
        basicFields.add(OrderField.High);
        basicFields.add(OrderField.Low);
        basicFields.add(OrderField.Value);

        quoteFields.clear();
        quoteFields.add(OrderField.LongName);
        quoteFields.add(OrderField.ATFlagBid);
        quoteFields.add(OrderField.BidPrice);
        quoteFields.add(OrderField.BidQty);
        quoteFields.add(OrderField.ATFlagAsk);
        quoteFields.add(OrderField.AskPrice);
        quoteFields.add(OrderField.AskQty);
        quoteFields.add(OrderField.SettleFlagNominal);
        quoteFields.add(OrderField.Nominal);
        quoteFields.add(OrderField.PrevClose);
        quoteFields.add(OrderField.LastQty0);
        quoteFields.add(OrderField.Premium);
        quoteFields.add(OrderField.Volume);

        tradeFields.clear();
        tradeFields.add(OrderField.LongName);
        tradeFields.add(OrderField.LastPrice1);
        tradeFields.add(OrderField.LastQty1);
        tradeFields.add(OrderField.LastPrice2);
        tradeFields.add(OrderField.LastQty2);
        tradeFields.add(OrderField.LastPrice3);
        tradeFields.add(OrderField.LastQty3);
        tradeFields.add(OrderField.SettleFlagPrevCls);
        tradeFields.add(OrderField.PrevClose);
        tradeFields.add(OrderField.CalFlagOpen);
        tradeFields.add(OrderField.Open);
        tradeFields.add(OrderField.High);
        tradeFields.add(OrderField.Low);

        statsFields.clear();
        statsFields.add(OrderField.LongName);
        statsFields.add(OrderField.LifeHigh);
        statsFields.add(OrderField.LifeLow);
        statsFields.add(OrderField.PrevVol);
        statsFields.add(OrderField.VolNetChg);
        statsFields.add(OrderField.OpenInterest);
        statsFields.add(OrderField.OIChg);
        statsFields.add(OrderField.ExpiryDate);
        statsFields.add(OrderField.NumOfTrade);
        statsFields.add(OrderField.VolPerTrade);
    }

    @Override
    public final void onUpdate(Language lang) {
        // updateField returns at once on a null quote, so the branch below is what puts the cash
        // label up on tab 0 when no quote is bound.
        updateField(OrderField.LongName, quote);
        if (quote == null && selectedRow == 0) {
            String cash = AppHelper.getStringRes(StringRes.LBL_CASH);
            if (viewHolder2.label instanceof TextView) {
                viewHolder2.label.setText(cash);
            } else if ((Object)viewHolder2.label instanceof CustEditText) {
                ((CustEditText)(Object)viewHolder2.label).setText(cash);
            }
        }
    }

    @Override
    public final void applyTheme(ThemeColor theme) {
        super.applyTheme(theme);
        // viewHolder2 can be null only while the base constructor runs, before this class's field
        // initializers; the repaint is skipped then.
        if (viewHolder2 == null) {
            return;
        }

        // Rewrites every cell of the current tab after the base class has applied the theme.
        layoutReady = false;
        updateContent();
        layoutReady = true;
    }

    /**
     * A bid or ask price cell shows "A.O." while auctionFlag is set; otherwise it shows the price
     * formatted with decimalPlaces in value style.
     */
    public final void setFuturesPrice(TextView tv, Double value, boolean auctionFlag) {
        if (auctionFlag) {
            applyText(tv, "A.O.");
        } else {
            applyStyleValue(tv, ValueFormatter.formatWithDefault(
                QuoteField.FuturesPrice, value, decimalPlaces), CellStyle.StyleVal, true);
        }
    }
}
