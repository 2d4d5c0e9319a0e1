/*
 * Draws one futures row and keeps it current. refreshAll redraws every field in columns from the
 * bound Quote2, and as a DataObserver the row redraws a single field whenever its quote reports a
 * change. The adapter binds a row by unregistering it from the old quote, storing the new quote,
 * rebuilding columns with initColumns and passing that list to addObservers, then setting sample
 * and calling refreshAll. updateColumn fills each field's own label, and whichever field equals
 * sortField is also formatted into the shared other label.
 */
package app.futures;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.table.TableCellView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.base.TableViewState;

import app.model.Sample;

import app.model2.OrderField;
import app.model2.ThemeColor;

import app.quote3.Quote2;

import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.lang.Language;

/**
 * Single futures row cell; redraws a column when its quote reports a change.
 */
public final class RowView extends TableCellView implements DataObserver {
    /**
     * Labels and buttons of the row layout, filled in by the adapter after inflation.
     */
    public final TableViewState viewState;
    public final ArrayList highlightColumns;
    /**
     * Fields this row draws and observes. initColumns rebuilds it in place, so it stays the same
     * list object.
     */
    public final ArrayList columns;
    public OrderField sortField;
    /**
     * Quote this row is registered on, or null when none is bound.
     */
    public Quote2 quote;
    public Sample sample;

    public static final int DEFAULT_INDEX = 0;

    public RowView(Activity activity, ViewGroup listView) {
        super(activity, listView);
        this.viewState = new TableViewState(0);
        this.sortField = OrderField.None;
        this.columns = new ArrayList();
        this.highlightColumns = new ArrayList();
        this.initColumns();

        // Uses the same clear-and-refill pattern as initColumns, so the list holds exactly these
        // four fields.
        synchronized (this.highlightColumns) {
            if (this.highlightColumns.size() > 0) {
                this.highlightColumns.clear();
            }
            this.highlightColumns.add(OrderField.PctChg);
            this.highlightColumns.add(OrderField.NetChg);
            this.highlightColumns.add(OrderField.Volume);
            this.highlightColumns.add(OrderField.OpenInterest);
        }

        this.sortField = OrderField.None;
    }

    @Override
    public void applyHighlight(ThemeColor theme) {
        super.applyHighlight(theme);
    }

    public void initColumns() {
        // Clearing and refilling under the lock keeps refreshAll from iterating a half-built list,
        // since refreshAll takes the same lock.
        synchronized (this.columns) {
            if (this.columns.size() > 0) {
                this.columns.clear();
            }
            this.columns.add(OrderField.Symbol);
            this.columns.add(OrderField.LongName);
            this.columns.add(OrderField.Nominal);
            this.columns.add(OrderField.PctChg);
            this.columns.add(OrderField.NetChg);
            this.columns.add(OrderField.Volume);
            this.columns.add(OrderField.OpenInterest);
        }
    }

    public void refreshAll() {
        this.ready = false;
        Quote2 q = this.quote;
        // With no bound quote, an empty-code Quote2 is drawn instead. updateColumn returns early
        // on null, which would leave labels from a previous binding.
        if (q == null) {
            q = new Quote2("");
        }
        Quote2 quote = q;
        synchronized (this.columns) {
            Iterator iterator2 = this.columns.iterator();
            while (iterator2.hasNext()) {
                OrderField col = (OrderField) iterator2.next();
                this.updateColumn(col, quote);
            }
            return;
        }
    }

    /**
     * Redraws the cell of the given column; the sort column is also shown in the "other" label.
     * Cases are OrderField ordinals.
     */
    public void updateColumn(OrderField column, Quote2 quote) {
        // Returning early on None means an unset sortField never reaches the other-label step.
        if (quote == null) {
            return;
        }
        if (column == OrderField.None) {
            return;
        }

        TableViewState tvs = this.viewState;
        // The first switch draws the field's own label by ordinal. An unmatched ordinal draws
        // nothing here but can still reach the other-label step below.
        switch (column.ordinal()) {
            case 181: {
                this.setCellText((TextView) tvs.symbolView, quote.ric);
                break;
            }
            case 185: {
                // Falls back to the sample's text in the current language when the quote's long
                // name is null or empty. With no sample, the name stays as returned.
                String name = quote.getLongName(this.appState.language);
                if (TextUtils.isEmpty(name)) {
                    Sample s = this.sample;
                    if (s != null) {
                        name = s.extras.getText(this.appState.language);
                    }
                }
                TextView nameLabel = (TextView) tvs.nameView;
                this.setCellText(nameLabel, name);
                break;
            }
            case 220: {
                String txtPrice = ValueFormatter.format(QuoteField.FormatFuturesNominal, quote.nominal);
                TextView view = (TextView) tvs.priceView;
                // The price text is styled up or down from pctChg, not from the price itself.
                this.postValue(view, txtPrice, CellStyle.StyleUpDown, quote.pctChg, true);
                break;
            }
            case 224: {
                // The other label shows percent change unless the sort field is one of the three
                // fields that the step below writes there instead.
                if (this.sortField != OrderField.Volume && this.sortField != OrderField.OpenInterest
                        && this.sortField != OrderField.NetChg) {
                    this.setNumber((TextView) tvs.otherView, CellStyle.PctChg, quote.pctChg);
                }
                // A percent-change update also redraws the Nominal column through a nested call.
                this.updateColumn(OrderField.Nominal, quote);
                break;
            }
            default:
                break;
        }

        // When this field is the sort field, its value is formatted into the other label. A sort
        // field with no case here blanks that label to an empty string.
        if (column == this.sortField) {
            String text;
            switch (column.ordinal()) {
                case 223: {
                    Number num = Double.valueOf(quote.netChg);
                    text = ValueFormatter.format(QuoteField.NetChg, num);
                    break;
                }
                case 224: {
                    Number num = Double.valueOf(quote.pctChg);
                    text = ValueFormatter.format(QuoteField.PctChg, num);
                    break;
                }
                case 242: {
                    Number num = Double.valueOf(quote.rawVolume);
                    text = ValueFormatter.format(QuoteField.Volume, num);
                    break;
                }
                case 263: {
                    Number num = quote.openInterest;
                    text = ValueFormatter.format(QuoteField.FuturesQty, num);
                    break;
                }
                default:
                    text = null;
                    break;
            }
            String otherText = text == null ? "" : text;
            TextView otherLabel = (TextView) tvs.otherView;
            this.setCellText(otherLabel, otherText);
        }
    }

    @Override
    public void onUpdate(Language language) {
        // A language change redraws every column, so names come out in the new language.
        this.refreshAll();
    }

    @Override
    public void onDataChanged(ObserverRegistry observable, OrderField column) {
        // Ignores notifications from any object other than the currently bound quote, such as a
        // quote the row was bound to before it was recycled.
        if (!(observable instanceof Quote2) || !observable.equals(this.quote)) {
            return;
        }
        this.updateColumn(column, (Quote2) observable);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
}
