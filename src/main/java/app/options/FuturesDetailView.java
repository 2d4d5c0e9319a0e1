/*
 * Table cell that shows a futures quote's bid and ask prices and quantities, nominal, last
 * quantity, open interest and volume. The constructor fills `fields` with the `OrderField`s to
 * show. `refresh` walks that list under its lock, formatting each field from the current quote
 * into its label, then posts a `UiUpdateTask` for this view. `onDataChanged` handles single-field
 * pushes from the observed `Quote2`, so a tick redraws only the one label it concerns.
 */
package app.options;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.table.TableCellView;
import app.ui2.UiUpdateTask;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class FuturesDetailView extends TableCellView implements DataObserver {

    public static final int STATE_IDLE;

    static {
        STATE_IDLE = 0;
    }

    /**
     * Holds the TextViews that `showValue` writes to; each label must be bound before the first
     * `refresh`.
     */
    public final ViewHolder cells = new ViewHolder(null);
    /**
     * Raw list that holds only `OrderField` values. Every read and write synchronizes on the list
     * itself.
     */
    public final ArrayList fields = new ArrayList<>();

    /**
     * Quote being displayed; while null, `refresh` renders from a fresh `Quote2` instead.
     */
    public Quote2 quote = null;

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * A language change re-renders every field, since the formatted text can change.
     */
    @Override
    public final void onUpdate(Language language) {
        refresh();
    }

    @Override
    public final void applyHighlight(ThemeColor theme) {
        super.applyHighlight(theme);
    }

    public FuturesDetailView(Activity activity, ViewGroup cellView) {
        super(activity, cellView);
        buildFieldList();
    }

    public final void buildFieldList() {
        ArrayList fields = this.fields;
        synchronized (fields) {
            // Clearing first makes repeated calls rebuild the list instead of appending a second
            // copy.
            if ( fields.size() > 0 ) {
                this.fields.clear();
            }
            this.fields.add(OrderField.BidPrice);
            this.fields.add(OrderField.BidQty);
            this.fields.add(OrderField.AskPrice);
            this.fields.add(OrderField.AskQty);
            this.fields.add(OrderField.AskQty);
            this.fields.add(OrderField.Nominal);
            this.fields.add(OrderField.LastQty0);
            this.fields.add(OrderField.OpenInterest);
            this.fields.add(OrderField.Volume);
        }
    }

    /**
     * Formats one field of `newData` into its label. Field ordinals outside the handled cases
     * return without touching any label.
     */
    public final void showValue(OrderField orderField, Quote2 newData) {
        // A null quote or `OrderField.None` does nothing.
        if ( newData != null && orderField != OrderField.None ) {
            String text = null;
            TextView label = null;
            ViewHolder cells = this.cells;
            // dispatch on the field's ordinal
            switch (orderField.ordinal()) {
                case 220:
                    QuoteField field = QuoteField.FormatFuturesNominal;
                    double value = newData.nominal;
                    text = ValueFormatter.format(field, value);
                    label = cells.nominalLabel;
                    break;
                case 242:
                    QuoteField field1 = QuoteField.Volume;
                    double value1 = newData.rawVolume;
                    text = ValueFormatter.format(field1, value1);
                    label = cells.volumeLabel;
                    break;
                case 251:
                    QuoteField field2 = QuoteField.FormatFuturesNominal;
                    text = ValueFormatter.format(field2, newData.bidPrice);
                    // Bid and ask cells go through `postText` with their bid or ask style and
                    // return at once, skipping the plain `setCellText` at the end.
                    this.postText(cells.bidPriceLabel, text, CellStyle.StyleBid, true);
                    return;
                case 252:
                    QuoteField field3 = QuoteField.FormatFuturesNominal;
                    text = ValueFormatter.format(field3, newData.askPrice);
                    CellStyle style = CellStyle.StyleAsk;
                    TextView view = cells.askPriceLabel;
                    this.postText(view, text, style, true);
                    return;
                case 253:
                    QuoteField field4 = QuoteField.FuturesQty;
                    long value4 = newData.bidQty;
                    String number = ValueFormatter.format(field4, value4);
                    String fmt = "(%s)";
                    TextView view1 = cells.bidQtyLabel;
                    Object[] args = new Object[1];
                    args[0] = number;
                    Locale locale = Locale.US;
                    // Quantities are wrapped in parentheses, so a formatted "12" shows as "(12)".
                    text = String.format(locale, fmt, args);
                    this.postText(view1, text, CellStyle.StyleBid, true);
                    return;
                case 254:
                    QuoteField field5 = QuoteField.FuturesQty;
                    long value5 = newData.askQty;
                    String number1 = ValueFormatter.format(field5, value5);
                    String fmt1 = "(%s)";
                    String text1 = String.format(fmt1, number1);
                    TextView view2 = cells.askQtyLabel;
                    this.postText(view2, text1, CellStyle.StyleAsk, true);
                    return;
                case 263:
                    QuoteField field6 = QuoteField.FuturesQty;
                    text = ValueFormatter.format(field6, newData.openInterest);
                    label = cells.openInterestLabel;
                    break;
                case 354:
                    QuoteField field7 = QuoteField.FuturesQty;
                    long value7 = newData.lastQty0;
                    String number2 = ValueFormatter.format(field7, value7);
                    TextView view3 = cells.lastQtyLabel;
                    String fmt2 = "(%s)";
                    Object[] args1 = new Object[1];
                    args1[0] = number2;
                    Locale locale1 = Locale.US;
                    text = String.format(locale1, fmt2, args1);
                    label = view3;
                    break;
                default:
                    return;
            }
            // Reached only by the nominal, volume, open-interest and last-quantity cases, which
            // leave a label and text set.
            this.setCellText(label, text);
        }
    }

    public final void refresh() {
        // Clears `ready` before the labels are rewritten.
        this.ready = false;
        Quote2 tempQuote = this.quote;
        if ( tempQuote == null ) {
            // With no quote set, a new `Quote2` built from an empty string stands in, so each
            // label is still written rather than keeping stale text.
            tempQuote = new Quote2("");
        }

        ArrayList fields = this.fields;
        // The lock stops `buildFieldList` from changing the list mid-iteration.
        synchronized(fields) {
            for (OrderField orderField : (ArrayList<OrderField>) fields) {
                this.showValue(orderField, tempQuote);
            }
        }

        // Posts a kind-18 `UiUpdateTask` for this view on the UI thread after all fields are
        // formatted.
        AppHelper.runOnUiThread(new UiUpdateTask(18, this));
    }

    @Override
    public final void onDataChanged(ObserverRegistry registry, OrderField orderField) {
        if ( registry instanceof Quote2 ) {
            Quote2 newData = (Quote2) registry;
            // Pushes from any quote other than the displayed one are ignored, so a stale
            // subscription cannot overwrite the labels.
            if ( newData.equals(this.quote) ) {
                this.showValue(orderField, newData);
            }
        }

    }
}
