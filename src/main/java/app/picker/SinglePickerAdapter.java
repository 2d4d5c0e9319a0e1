/*
 * A one-column picker built on SelectorLayout that lists Range keys, each labelled by the Route
 * that MarketState.findExchangeCfg returns for it. setItems fills the list without duplicates and
 * then restoreSelection picks the selected key. Choosing a row stores it, passes its Route to the
 * FuturesHkexFragment panel's selectContract and closes the panel's dialog. The right-column
 * methods are empty or report nothing, so only the left column is ever shown.
 */
package app.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import app.base.AnchoredDialog;

import app.futures.FuturesHkexFragment;
import app.futures.RowHolder;

import app.model.Range;
import app.model.Route;

import app.model2.ThemeColor;

import app.selector.SelectMode;
import app.selector.SelectorLayout;

import app.settings.MarketState;

public final class SinglePickerAdapter extends SelectorLayout {
    public FuturesHkexFragment panel;
    public final ArrayList<Range> items;
    public Range selectedItem;
    public final MarketState store;

    public SinglePickerAdapter(Activity context) {
        super(context);
        this.panel = null;
        this.items = new ArrayList<Range>();
        this.selectedItem = null;
        this.store = MarketState.getInstance();

        this.setMode(SelectMode.Single);
    }

    @Override
    public final void applyPanelStyle(final ThemeColor style) {
        super.applyPanelStyle(style);
        // After the style is applied the view is refreshed as well.
        this.refresh();
    }

    @Override
    public int getLeftSize() {
        return this.items.size();
    }

    @Override
    public final String getLeftLabel(final int position) {
        Range item = position < this.items.size() ? this.items.get(position) : null;
        // The lookup is always made with true as its second argument; a null Route gives an empty
        // label.
        Route cfg = this.store.findExchangeCfg(item, true);
        return (cfg != null) ? cfg.extras.getText(this.settings.language) : "";
    }

    @Override
    public float getLeftWidthRatio() {
        return 0.5f;
    }

    @Override
    public final boolean isLeftSelected(final int position) {
        if (position >= 0 && position < this.items.size()) {
            Range item = this.items.get(position);
            return item.equals(this.selectedItem);
        }
        return false;
    }

    @Override
    public int getRightSize() {
        // The right column always reports zero rows.
        return 0;
    }

    @Override
    public final String getRightLabel(final int position) {
        return null;
    }

    @Override
    public final boolean isRightSelected(final int position) {
        return false;
    }

    @Override
    public final void onItemSelected(View anchor) {
    }

    @Override
    public final void clearSelection() {
    }

    @Override
    public final void selectLeft(final int position) {
        // Indexes outside the list are ignored and leave the selection unchanged.
        if (position >= 0 && position < this.items.size()) {
            this.selectedItem = this.items.get(position);
            if (position >= 0) {
                Range item = position < this.items.size() ? this.items.get(position) : null;
                Route cfg = this.store.findExchangeCfg(item, true);
                if (this.panel != null) {
                    // Without a Route the contract is not changed, but the dialog below is still
                    // closed.
                    if (cfg != null) {
                        this.panel.selectContract(cfg);
                    }
                    // Close the panel's drop-down once a choice has been made
                    RowHolder holder = this.panel.viewHolder;
                    Dialog dialog = (AnchoredDialog) holder.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        ((AnchoredDialog) holder.dialog).dismiss();
                    }
                }
            }
        }
    }

    @Override
    public final void selectRight(final int position) {
    }

    public final void reload() {
        this.refresh();
    }

    public final void restoreSelection(Range key) {
        // An incomplete key is not taken; the current selection is kept if it is complete.
        if (key != null && key.isComplete()) {
            this.selectedItem = key;
        }
        if (this.selectedItem == null || !this.selectedItem.isComplete()) {
            // Otherwise the first item is used, so restoreSelection(null) with nothing selected
            // and items [X, Y] selects X; an empty list leaves it null. No refresh happens here.
            this.selectedItem = (this.items.size() > 0) ? this.items.get(0) : null;
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    public final void setItems(ArrayList<Range> varieties) {
        synchronized (this.items) {
            this.items.clear();
            if (varieties != null && varieties.size() > 0) {
                for (Range item : varieties) {
                    // Duplicates are dropped by equals and the first occurrence keeps its place.
                    if (!this.items.contains(item)) {
                        this.items.add(item);
                    }
                }
            }
        }
        // A complete key selected earlier survives the new list.
        this.restoreSelection((Range)null);
    }
}
