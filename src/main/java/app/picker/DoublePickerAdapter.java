/*
 * A two-column picker built on SelectorLayout: the left column lists Range keys and the right
 * column lists the Series found under the selected key. Labels and series come from the shared
 * MarketState, resolved with findSymbolCfg when yearMode is set and with findTradeAccount
 * otherwise. setLeftItems and restoreRightSelection choose a left key and call loadRightItems,
 * which rebuilds the right column and refreshes the view. Choosing a right item stores it, and
 * onItemSelected then closes the panel's drop-down and hands that series to the panel's loadChain.
 */
package app.picker;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.model.Range;
import app.model.Series;
import app.model.Timeline;

import app.model2.ThemeColor;

import app.options.OptionsFragment;

import app.selector.SelectMode;
import app.selector.SelectorLayout;

import app.settings.MarketState;

import app.util.QuoteField;
import app.util.ValueFormatter;

public final class DoublePickerAdapter extends SelectorLayout {
    public final MarketState store;
    public OptionsFragment panel;
    /**
     * Picks which MarketState lookup turns a Range into a Timeline, both for labels and for the
     * right-column series.
     */
    public Boolean yearMode;
    public final ArrayList<Range> leftItems;
    public final ArrayList<Series> rightItems;
    public Range selectedLeft;
    public Series selectedRight;

    public DoublePickerAdapter(Activity context) {
        super(context);
        this.store = MarketState.getInstance();
        this.panel = null;
        this.yearMode = false;
        this.leftItems = new ArrayList<Range>();
        this.rightItems = new ArrayList<Series>();
        this.selectedLeft = null;
        this.selectedRight = null;

        this.setMode(SelectMode.Double);
    }

    @Override
    public final void applyPanelStyle(final ThemeColor style) {
        super.applyPanelStyle(style);
    }

    @Override
    public int getLeftSize() {
        return this.leftItems.size();
    }

    @Override
    public final String getLeftLabel(int i) {
        // An index past the end passes a null key to the lookup; a null lookup result gives an
        // empty label.
        Range value = i < this.leftItems.size() ? this.leftItems.get(i) : null;
        Timeline y = this.yearMode ? this.store.findSymbolCfg(value, false) : this.store.findTradeAccount(value, false);
        return (y != null) ? y.extras.getText(this.settings.language) : "";
    }

    @Override
    public float getLeftWidthRatio() {
        return 0.5f;
    }

    @Override
    public final boolean isLeftSelected(final int n) {
        // Negative or too-large indexes report unselected; matching uses equals, so an equal key
        // counts even if it is a different object.
        if (n >= 0 && n < this.leftItems.size()) {
            final Range range = this.leftItems.get(n);
            return range.equals(this.selectedLeft);
        }
        return false;
    }

    @Override
    public int getRightSize() {
        return this.rightItems.size();
    }

    @Override
    public final String getRightLabel(int n) {
        final Series value = (n < this.rightItems.size()) ? this.rightItems.get(n) : null;
        // Each right label is the series date formatted as year and month.
        return (value != null) ? ValueFormatter.formatDate(QuoteField.YearMth, value.date) : "";
    }

    @Override
    public final boolean isRightSelected(final int n) {
        if (n >= 0 && n < this.rightItems.size()) {
            Series item = this.rightItems.get(n);
            return item.equals(this.selectedRight);
        }
        return false;
    }

    @Override
    public final void onItemSelected(View anchor) {
        if (this.panel != null) {
            // The stored right selection is passed on as is and may be null.
            Series selected = this.selectedRight;
            if (selected == null) {
                selected = null;
            }
            // The drop-down is dismissed before the chain is loaded.
            if (this.panel.dropDialog != null && this.panel.dropDialog.isShowing()) {
                this.panel.dropDialog.dismiss();
            }
            this.panel.loadChain(selected);
        }
    }

    @Override
    public final void clearSelection() {
        if (this.panel != null && this.panel.dropDialog != null && this.panel.dropDialog.isShowing()) {
            this.panel.dropDialog.dismiss();
        }
    }

    @Override
    public final void selectLeft(final int i) {
        // An index past the end gives a null key, on which loadRightItems returns at once, so only
        // the refresh below runs.
        this.loadRightItems(i < this.leftItems.size() ? this.leftItems.get(i) : null);
        super.refresh();
    }

    // Fills the right column with the distinct, non-flagged series of the given left item
    public final void loadRightItems(final Range key) {
        // A null or incomplete key leaves selectedLeft and the right column unchanged.
        if (key == null || !key.isComplete()) {
            return;
        }
        final Timeline y = this.yearMode ? this.store.findSymbolCfg(key, false) : this.store.findTradeAccount(key, false);
        final ArrayList<Series> value = (y != null) ? y.slots : null;
        this.selectedLeft = key;
        // The right list is rebuilt under its own lock, so readers holding that lock never see it
        // half-filled.
        synchronized (this.rightItems) {
            if (this.rightItems.size() > 0) {
                this.rightItems.clear();
            }
            if (value != null && value.size() > 0) {
                final ArrayList<Series> list = new ArrayList<Series>();
                for (final Series item : value) {
                    // Duplicates (by equals) and series flagged dirty are dropped; slots [A, A, B
                    // dirty, C] give [A, C].
                    if (!list.contains(item) && !item.dirty) {
                        list.add(item);
                    }
                }
                this.rightItems.addAll(list);
            }
        }
        // A right selection missing from the new list moves to the first series, or to null if the
        // list is empty; a null selection stays null.
        if (this.selectedRight != null && !this.rightItems.contains(this.selectedRight)) {
            this.selectedRight = ((this.rightItems.size() > 0) ? this.rightItems.get(0) : null);
        }
        super.refresh();
    }

    @Override
    public final void selectRight(final int index) {
        // An index past the end clears the right selection.
        this.selectedRight = ((index < this.rightItems.size()) ? this.rightItems.get(index) : null);
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    public final void setLeftItems(final ArrayList<Range> list) {
        synchronized (this.leftItems) {
            this.leftItems.clear();
            if (list != null && list.size() > 0) {
                for (final Range item : list) {
                    // Duplicate keys are dropped while order is kept, so [K1, K2, K1] becomes [K1,
                    // K2].
                    if (!this.leftItems.contains(item)) {
                        this.leftItems.add(item);
                    }
                }
            }
        }
        // With no series given, a left key chosen earlier is kept, and the first new key is used
        // only when none is set.
        this.restoreRightSelection(null);
    }

    public final void reload() {
        super.refresh();
    }

    public final void restoreRightSelection(final Series series) {
        if (series != null) {
            final Range key = series.key;
            // The given series is applied only when its key is among the left items; otherwise the
            // current selection is left as it was.
            if (this.leftItems.contains(key)) {
                this.selectedLeft = key;
                this.selectedRight = series;
            }
        }
        if (this.selectedLeft == null) {
            this.selectedLeft = ((this.leftItems.size() > 0) ? this.leftItems.get(0) : null);
        }
        this.loadRightItems(this.selectedLeft);
    }
}
