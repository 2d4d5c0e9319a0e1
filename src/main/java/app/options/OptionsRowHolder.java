/*
 * List row that shows one price, formatted as a futures nominal, in the TextView held in
 * `cells.view`. `OptionsListAdapter` binds that view, assigns `price`, then calls `showPrice`.
 */
package app.options;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cache.ListHolder;
import app.lang.Language;
import app.model2.ThemeColor;
import app.table.TableCellView;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class OptionsRowHolder extends TableCellView {

    public final ListHolder cells = new ListHolder();

    /**
     * `NaN` when the adapter has no entry for the row.
     */
    public double price;

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onUpdate(Language language) {
        // Redraws the current price when the language changes.
        this.showPrice();
    }

    @Override
    public final void applyHighlight(ThemeColor theme) {
        super.applyHighlight(theme);
    }

    public OptionsRowHolder(Activity activity, ViewGroup cellView) {
        super(activity, cellView);
    }

    public final void showPrice() {
        double price = this.price;
        String text = ValueFormatter.format(QuoteField.FormatFuturesNominal, price);
        // `cells.view` is bound by the adapter after inflation and must be a TextView.
        TextView cell = (TextView) cells.view;
        setCellText(cell, text);
    }
}
