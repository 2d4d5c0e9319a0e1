/*
 * Runnable that gives the fragment's currency and drawer selectors the same list and the same
 * selected index; a selector whose view is null is skipped.
 */
package app.portfolio2;


import java.util.ArrayList;

public final class SelectionUpdater implements Runnable {

    public final PortfolioEquityFragment page;
    public final ArrayList symbols;
    public final int selection;

    public SelectionUpdater(final PortfolioEquityFragment page, final ArrayList symbols, final int selection) {
        this.page = page;
        this.symbols = symbols;
        this.selection = selection;
    }

    @Override
    public final void run() {
        if (this.page.views.currencySelect != null) {
            // The list is set before the index, so the index applies to the new list.
            this.page.views.currencySelect.setSelections(this.symbols);
            this.page.views.currencySelect.setSelected(this.selection);
        }

        if (this.page.views.drawerSelect != null) {
            this.page.views.drawerSelect.setSelections(this.symbols);
            this.page.views.drawerSelect.setSelected(this.selection);
        }

    }
}
