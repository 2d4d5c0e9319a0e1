/*
 * Draws one table row that holds as many as three quotes, primary, secondary and tertiary, and
 * keeps it live by registering as a DataObserver on each. createCell records the views of the
 * row's cells in viewRefs, sorted by their cell's field ordinal, and cells that share an ordinal
 * fill up to three slots in turn, one per quote. The three update*Label methods format a quote
 * field into the slot for their quote, called once per listed field by updateContent or once per
 * change by onDataChanged. The status line is written separately, from valueFormatter, in the
 * language set by onUpdate.
 */
package app.stock;

import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui3.NumPadViews;

import java.util.ArrayList;
import java.util.Iterator;

import app.base.DataObserver;
import app.base.ObserverRegistry;

import app.table2.AbstractTableLayout;
import app.table2.CellInfo;
import app.table2.CellGrid;

import app.model2.OrderField;
import app.model2.ThemeColor;

import app.quote3.Quote2;
import app.lang.Language;
import app.localization.LocalizedStrings;

public final class StockRowView extends AbstractTableLayout implements DataObserver {
    /**
     * setPrimaryQuote and setSecondaryQuotes unregister the previous quote before replacing it, so
     * the row stops receiving its changes.
     */
    public Quote2 primaryQuote;
    public Quote2 secondaryQuote;
    public Quote2 tertiaryQuote;
    /**
     * Slot views filled by createCell and written by the label and status updaters.
     */
    public final NumPadViews viewRefs = new NumPadViews();
    /**
     * Fields the primary quote is observed for and updated on; secondaryFields serves both the
     * secondary and the tertiary quote.
     */
    public final ArrayList primaryFields = new ArrayList();
    public final ArrayList secondaryFields = new ArrayList();
    /**
     * Holds the localized row title that updateStatus shows in the language held by quoteStatus.
     */
    public final LocalizedStrings valueFormatter = new LocalizedStrings();
    public Language quoteStatus = Language.None;

    public StockRowView(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
        // buildFieldLists runs after the base constructor, so it sees whatever rowModel that
        // constructor left.
        this.defaultRowHeight = 55;
        buildFieldLists();
    }

    public final void setSecondaryQuotes(Quote2 quote2, Quote2 quote22, boolean z) {
        Quote2 quote23 = this.secondaryQuote;
        // Both old quotes are unregistered before the new ones are attached; passing null for
        // either leaves that column without a quote.
        if (quote23 != null) {
            quote23.unregister(this);
            this.secondaryQuote = null;
        }
        Quote2 quote24 = this.tertiaryQuote;
        if (quote24 != null) {
            quote24.unregister(this);
            this.tertiaryQuote = null;
        }
        ArrayList arrayList = this.secondaryFields;
        if (quote2 != null) {
            this.secondaryQuote = quote2;
            // Both quotes observe the same secondaryFields list, so the secondary and tertiary
            // columns track the same fields.
            quote2.addObservers(this, arrayList);
        }
        if (quote22 != null) {
            this.tertiaryQuote = quote22;
            quote22.addObservers(this, arrayList);
        }
        // Without z the views keep their old values until the next updateContent.
        if (z) {
            updateContent();
            updateStatus();
        }
    }

    public final void updatePrimaryLabel(OrderField orderField, Quote2 quote2) {
        NumPadViews numPadViews = this.viewRefs;
        // Returns silently when there is no quote or the field is None; each case writes the
        // primary slot that createCell registered for the same ordinal.
        if (numPadViews == null || quote2 == null || orderField == OrderField.None) {
            return;
        }
        // The case numbers are field ordinals and must match the ones createCell uses to register
        // each slot.
        switch (orderField.ordinal()) {
            case 181:
                applyText((TextView) numPadViews.keyboardContainer, ValueFormatter.formatExtraField(QuoteField.FormatSymbol, quote2.ric));
                return;
            case 236:
                // Ordinals 236 and 240 have single slots, so only the last such cell createCell
                // saw gets written.
                applyText((TextView) numPadViews.titleView, ValueFormatter.format(QuoteField.FormatTablePrice, quote2.high1M));
                return;
            case 240:
                applyText((TextView) numPadViews.buttonPin, ValueFormatter.format(QuoteField.FormatTablePrice, quote2.low1M));
                return;
            case 247:
                // buttonQty is shared by cells of several ordinals, so a field writes it only when
                // the row's grid really has a cell of that field.
                if (hasField(orderField)) {
                    applyTextWithStyle((TextView) numPadViews.buttonQty, ValueFormatter.format(QuoteField.VolReview, quote2.volReview), CellStyle.StyleVal);
                    return;
                }
                return;
            case 290:
            case 291:
                if (hasField(orderField)) {
                    // Both RSI cases write the RSI value and the gain-loss value, each styled up
                    // or down by the gain-loss figure.
                    applyTextView((TextView) numPadViews.buttonQty, ValueFormatter.format(QuoteField.FormatRSI14, quote2.rsi14), CellStyle.StyleUpDown, quote2.rsiGainLoss);
                    applyTextView(numPadViews.subtitleView, ValueFormatter.format(QuoteField.RSIGL, quote2.rsiGainLoss), CellStyle.StyleUpDown, quote2.rsiGainLoss);
                    return;
                }
                return;
            case 292:
                applyText((TextView) numPadViews.buttonMarket, ValueFormatter.format(QuoteField.FormatPE, quote2.pe));
                return;
            case 293:
                applyText(numPadViews.buttonBack, ValueFormatter.format(QuoteField.FormatYield, quote2.yield));
                return;
            case 294:
                applyText(numPadViews.progressBar, ValueFormatter.format(QuoteField.FormatEPS, quote2.eps));
                return;
            case 295:
                applyText(numPadViews.buttonDot, ValueFormatter.format(QuoteField.FormatDPS, quote2.dps));
                return;
            case 305:
                applyText((TextView) numPadViews.buttonCancel, ValueFormatter.format(QuoteField.FormatPBook, quote2.pBook));
                return;
            case 331:
                if (hasField(orderField)) {
                    applyTextView((TextView) numPadViews.buttonQty, ValueFormatter.format(QuoteField.FormatAFEFF, quote2.cumFf5d), CellStyle.StyleUpDown, quote2.cumFf5d);
                    return;
                }
                return;
            case 332:
                if (hasField(orderField)) {
                    applyTextView((TextView) numPadViews.buttonQty, ValueFormatter.format(QuoteField.FormatAFEFF, quote2.cumFf10d), CellStyle.StyleUpDown, quote2.cumFf10d);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void updateSecondaryLabel(OrderField orderField, Quote2 quote2) {
        NumPadViews numPadViews = this.viewRefs;
        if (numPadViews == null || quote2 == null || orderField == OrderField.None) {
            return;
        }
        // Secondary slots exist only for the ordinals that createCell fills in turn; any other
        // field falls to the default and leaves the row unchanged.
        switch (orderField.ordinal()) {
            case 181:
                applyText(numPadViews.buttonEnter, ValueFormatter.formatExtraField(QuoteField.FormatSymbol, quote2.ric));
                return;
            case 247:
                if (hasField(orderField)) {
                    applyTextWithStyle(numPadViews.buttonDigit0, ValueFormatter.format(QuoteField.VolReview, quote2.volReview), CellStyle.StyleVal);
                    return;
                }
                return;
            case 290:
            case 291:
                if (hasField(orderField)) {
                    applyTextView(numPadViews.buttonDigit0, ValueFormatter.format(QuoteField.FormatRSI14, quote2.rsi14), CellStyle.StyleUpDown, quote2.rsiGainLoss);
                    applyTextView(numPadViews.buttonDigit1, ValueFormatter.format(QuoteField.RSIGL, quote2.rsiGainLoss), CellStyle.StyleUpDown, quote2.rsiGainLoss);
                    return;
                }
                return;
            case 331:
                if (hasField(orderField)) {
                    applyTextView(numPadViews.buttonDigit0, ValueFormatter.format(QuoteField.FormatAFEFF, quote2.cumFf5d), CellStyle.StyleUpDown, quote2.cumFf5d);
                    return;
                }
                return;
            case 332:
                if (hasField(orderField)) {
                    applyTextView(numPadViews.buttonDigit0, ValueFormatter.format(QuoteField.FormatAFEFF, quote2.cumFf10d), CellStyle.StyleUpDown, quote2.cumFf10d);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void updateStatus() {
        NumPadViews numPadViews = this.viewRefs;
        if (numPadViews == null) {
            return;
        }
        // Writes the title, in the current status language, into the two-line cell registered for
        // ordinal 633.
        applyText((TextView) numPadViews.buttonPrice, this.valueFormatter.getText(this.quoteStatus));
    }

    @Override // app.table2.AbstractTableLayout
    public final View createCell(int i, CellInfo cellInfo) {
        // The base class builds the cell view; this override only records it in viewRefs by its
        // field ordinal, and a cell of ordinal 0 instead gets its literal text when that text is a
        // parenthesis.
        View createCell = super.createCell(i, cellInfo);
        int ordinal = cellInfo.alignment.ordinal();
        if (ordinal != 0) {
            NumPadViews numPadViews = this.viewRefs;
            if (ordinal != 181) {
                if (ordinal != 236) {
                    if (ordinal != 240) {
                        if (ordinal != 247) {
                            if (ordinal != 305) {
                                if (ordinal != 633) {
                                    if (ordinal != 331 && ordinal != 332) {
                                        switch (ordinal) {
                                            case 290:
                                                break;
                                            case 291:
                                                // Cells of ordinal 291 fill subtitleView,
                                                // buttonDigit1 and buttonImage in that order, the
                                                // RSI gain-loss views for the primary, secondary and
                                                // tertiary quotes; a fourth such cell is not
                                                // recorded.
                                                TextView textView = (TextView) createCell;
                                                if (numPadViews.subtitleView == null) {
                                                    numPadViews.subtitleView = textView;
                                                } else if (numPadViews.buttonDigit1 == null) {
                                                    numPadViews.buttonDigit1 = textView;
                                                } else if (numPadViews.buttonImage == null) {
                                                    numPadViews.buttonImage = textView;
                                                }
                                                return createCell;
                                            case 292:
                                                // These ordinals have one slot each, so a later cell
                                                // of the same ordinal replaces the earlier one.
                                                numPadViews.buttonMarket = (TextView) createCell;
                                                return createCell;
                                            case 293:
                                                numPadViews.buttonBack = (TextView) createCell;
                                                return createCell;
                                            case 294:
                                                numPadViews.progressBar = (TextView) createCell;
                                                return createCell;
                                            case 295:
                                                numPadViews.buttonDot = (TextView) createCell;
                                                return createCell;
                                            default:
                                                return createCell;
                                        }
                                    }
                                } else {
                                    TextView textView2 = (TextView) createCell;
                                    // This cell holds the status title and may take two lines, cut
                                    // with an ellipsis at the end.
                                    numPadViews.buttonPrice = textView2;
                                    if (textView2 != null) {
                                        textView2.setMaxLines(2);
                                        ((TextView) numPadViews.buttonPrice).setSingleLine(false);
                                        ((TextView) numPadViews.buttonPrice).setEllipsize(TextUtils.TruncateAt.END);
                                    }
                                    return createCell;
                                }
                            } else {
                                numPadViews.buttonCancel = (TextView) createCell;
                                return createCell;
                            }
                        }
                        // Ordinals 247, 331 and 332 share these three slots, filled first-free in
                        // order for the primary, secondary and tertiary quote.
                        TextView textView3 = (TextView) createCell;
                        if (numPadViews.buttonQty == null) {
                            numPadViews.buttonQty = textView3;
                        } else if (numPadViews.buttonDigit0 == null) {
                            numPadViews.buttonDigit0 = textView3;
                        } else if (numPadViews.buttonPlaceholder == null) {
                            numPadViews.buttonPlaceholder = textView3;
                        }
                    } else {
                        numPadViews.buttonPin = (TextView) createCell;
                    }
                } else {
                    numPadViews.titleView = (TextView) createCell;
                }
            } else {
                // Ordinal 181 cells fill the symbol views for the primary, secondary and tertiary
                // quotes in turn, matching the order in which the three label updaters read them.
                TextView textView4 = (TextView) createCell;
                if (numPadViews.keyboardContainer == null) {
                    numPadViews.keyboardContainer = textView4;
                } else if (numPadViews.buttonEnter == null) {
                    numPadViews.buttonEnter = textView4;
                } else if (numPadViews.statusText == null) {
                    numPadViews.statusText = textView4;
                }
            }
        } else {
            String str = cellInfo.text;
            // Parenthesis cells show their literal text; other cells of this ordinal stay as the
            // base class made them.
            if (str.equals("(") || str.equals(")")) {
                TextView textView5 = (TextView) createCell;
                if (textView5 != null) {
                    textView5.setText(str);
                }
            }
        }
        return createCell;
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        // Unregisters the row from its primary quote when the object is collected.
        setPrimaryQuote(null, false);
        super.finalize();
    }

    @Override // app.table2.AbstractTableLayout
    public final void setData(int i, int i2, CellGrid cellGrid) {
        // With a new grid the first-free slots are cleared so the next createCell calls fill them
        // afresh; single-slot views are simply overwritten by the next createCell.
        if (cellGrid != this.rowModel) {
            NumPadViews numPadViews = this.viewRefs;
            numPadViews.keyboardContainer = null;
            numPadViews.buttonEnter = null;
            numPadViews.statusText = null;
            numPadViews.buttonQty = null;
            numPadViews.buttonDigit0 = null;
            numPadViews.buttonPlaceholder = null;
            numPadViews.subtitleView = null;
            numPadViews.buttonDigit1 = null;
            numPadViews.buttonImage = null;
        }
        super.setData(i, i2, cellGrid);
    }

    @Override // app.table2.AbstractTableLayout
    public final void updateContent() {
        // layoutReady is false while the labels are rewritten and true once all three columns are
        // done.
        this.layoutReady = false;
        Quote2 quote2 = this.primaryQuote;
        // A missing quote is replaced by an empty Quote2 because the label updaters return on
        // null, so every listed field is still written.
        if (quote2 == null) {
            quote2 = new Quote2("");
        }
        // Each primary field is written from the primary quote; a field with no matching case
        // changes nothing.
        for (OrderField orderField : (ArrayList<OrderField>) this.primaryFields) {
            updatePrimaryLabel(orderField, quote2);
        }
        Quote2 quote22 = this.secondaryQuote;
        if (quote22 == null) {
            quote22 = new Quote2("");
        }
        ArrayList arrayList = this.secondaryFields;
        for (OrderField orderField : (ArrayList<OrderField>) arrayList) {
            updateSecondaryLabel(orderField, quote22);
        }
        Quote2 quote23 = this.tertiaryQuote;
        if (quote23 == null) {
            quote23 = new Quote2("");
        }
        // The tertiary column walks secondaryFields as well, since both later columns are observed
        // for that list.
        for (OrderField orderField : (ArrayList<OrderField>) arrayList) {
            updateTertiaryLabel(orderField, quote23);
        }
        this.layoutReady = true;
    }

    @Override // app.base.DataObserver
    public final void onDataChanged(ObserverRegistry observerRegistry, OrderField orderField) {
        // Changes are routed by equals in primary, secondary, tertiary order, so a quote equal to
        // two columns updates only the first of them.
        if (observerRegistry instanceof Quote2) {
            Quote2 quote2 = (Quote2) observerRegistry;
            if (quote2.equals(this.primaryQuote)) {
                updatePrimaryLabel(orderField, quote2);
            } else if (quote2.equals(this.secondaryQuote)) {
                updateSecondaryLabel(orderField, quote2);
            } else if (quote2.equals(this.tertiaryQuote)) {
                updateTertiaryLabel(orderField, quote2);
            }
        }
    }

    @Override
    public final void onUpdate(Language language) {
        // Stores the language for later updateStatus calls, such as those made by setPrimaryQuote
        // and setSecondaryQuotes.
        this.quoteStatus = language;
        updateStatus();
    }

    @Override // app.table2.AbstractTableLayout
    public final void applyTheme(ThemeColor themeColor) {
        super.applyTheme(themeColor);
        // Redraws all labels once the base theme has been applied.
        this.layoutReady = true;
        updateContent();
    }

    public final boolean hasField(OrderField orderField) {
        CellGrid cellGrid = this.rowModel;
        // Scans the current grid's cells one by one for the field; returns false when there is no
        // grid or the field is None.
        if (cellGrid != null && orderField != OrderField.None) {
            for (int i = 0; i < cellGrid.cells.size(); i++) {
                if (cellGrid.cells.get(i).alignment.equals(orderField)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void buildFieldLists() {
        // Primary starts with eight fixed fields and secondary with the symbol alone; each grid
        // field not yet in primary is then added to both, so neither list gets duplicates.
        // Example: a grid with Symbol, PE and a third field X gives primary the eight plus X and
        // secondary Symbol plus X.
        ArrayList arrayList = this.primaryFields;
        arrayList.clear();
        arrayList.add(OrderField.Symbol);
        arrayList.add(OrderField.High1M);
        arrayList.add(OrderField.Low1M);
        arrayList.add(OrderField.PE);
        arrayList.add(OrderField.PBook);
        arrayList.add(OrderField.EPS);
        arrayList.add(OrderField.DPS);
        arrayList.add(OrderField.Yield);
        ArrayList arrayList2 = this.secondaryFields;
        arrayList2.clear();
        arrayList2.add(OrderField.Symbol);
        CellGrid cellGrid = this.rowModel;
        if (cellGrid != null) {
            Iterator it = cellGrid.cells.iterator();
            while (it.hasNext()) {
                OrderField orderField = ((CellInfo) it.next()).alignment;
                if (!arrayList.contains(orderField)) {
                    arrayList.add(orderField);
                    arrayList2.add(orderField);
                }
            }
        }
    }

    public final void setPrimaryQuote(Quote2 quote2, boolean z) {
        Quote2 quote22 = this.primaryQuote;
        if (quote22 != null) {
            quote22.unregister(this);
            this.primaryQuote = null;
        }
        if (quote2 != null) {
            this.primaryQuote = quote2;
            // The field lists are rebuilt from the current grid before registering, so the quote
            // is observed for the fields this row now shows.
            buildFieldLists();
            this.primaryQuote.addObservers(this, this.primaryFields);
        }
        // With z false, as bindItem and finalize pass it, only the observer links change and the
        // views are left as they are.
        if (z) {
            updateContent();
            updateStatus();
        }
    }

    public final void updateTertiaryLabel(OrderField orderField, Quote2 quote2) {
        NumPadViews numPadViews = this.viewRefs;
        if (numPadViews == null || quote2 == null || orderField == OrderField.None) {
            return;
        }
        // Mirrors the secondary updater but writes the third slot of each shared group.
        switch (orderField.ordinal()) {
            case 181:
                applyText(numPadViews.statusText, ValueFormatter.formatExtraField(QuoteField.FormatSymbol, quote2.ric));
                return;
            case 247:
                if (hasField(orderField)) {
                    // buttonPlaceholder is the third slot of the shared group, so the grid check
                    // keeps fields absent from the row out of it.
                    applyTextWithStyle((TextView) numPadViews.buttonPlaceholder, ValueFormatter.format(QuoteField.VolReview, quote2.volReview), CellStyle.StyleVal);
                    return;
                }
                return;
            case 290:
            case 291:
                if (hasField(orderField)) {
                    applyTextView((TextView) numPadViews.buttonPlaceholder, ValueFormatter.format(QuoteField.FormatRSI14, quote2.rsi14), CellStyle.StyleUpDown, quote2.rsiGainLoss);
                    applyTextView((TextView) numPadViews.buttonImage, ValueFormatter.format(QuoteField.RSIGL, quote2.rsiGainLoss), CellStyle.StyleUpDown, quote2.rsiGainLoss);
                    return;
                }
                return;
            case 331:
                if (hasField(orderField)) {
                    applyTextView((TextView) numPadViews.buttonPlaceholder, ValueFormatter.format(QuoteField.FormatAFEFF, quote2.cumFf5d), CellStyle.StyleUpDown, quote2.cumFf5d);
                    return;
                }
                return;
            case 332:
                if (hasField(orderField)) {
                    applyTextView((TextView) numPadViews.buttonPlaceholder, ValueFormatter.format(QuoteField.FormatAFEFF, quote2.cumFf10d), CellStyle.StyleUpDown, quote2.cumFf10d);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
