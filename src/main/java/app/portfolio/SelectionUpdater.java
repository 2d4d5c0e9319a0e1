/*
 * Runnable that gives one option list and selected index to both selection views of the
 * derivatives page's view holder.
 */
package app.portfolio;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

public final class SelectionUpdater implements Runnable {
    public final PortfolioDerivativesFragment page;
    public final ArrayList selections;
    public final int selectedIndex;

    @Override
    public final void run() {
        // The holder is read when run, not when built, so the page's current views are used.
        DerivViewHolder holder = page.viewHolder;
        UCTextSelectView primary = holder.currencySelect;
        // Either view may be null; each is set only if present.
        if (primary != null) {
            primary.setSelections(selections);
            holder.currencySelect.setSelected(selectedIndex);
        }
        UCTextSelectView secondary = holder.drawerSelect;
        if (secondary != null) {
            secondary.setSelections(selections);
            holder.drawerSelect.setSelected(selectedIndex);
        }
    }

    public SelectionUpdater(PortfolioDerivativesFragment page, ArrayList selections, int selectedIndex) {
        this.page = page;
        this.selections = selections;
        this.selectedIndex = selectedIndex;
    }
}
