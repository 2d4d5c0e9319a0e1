package app.news2;

import android.view.View;
import android.view.ViewGroup;

/**
 * View references of a row or page; each user fills the ones it uses and the others stay null:
 * a table row (AbstractTableRow), an order row (OrderRowHolder) and the news headline page.
 */
public final class RowLayout {
    // table row
    public ViewGroup parent;
    public View rootView, rootLayout, lockedCols, dynamicCols, scrollView, indicator, hLineSep, vLineSep;

    // order row
    public View symbolLabel, nameLabel, bsLabel, exchangeLabel, orderTypeLabel, qtyLabel, executedLabel, priceLabel, statusView;

    // news headline page
    public View compactTitleView, titleView, titleLabel, serviceLabel, expandButton, backButton, searchButton;
    public View tableView, selectView;
    /** Shown while the headline list is empty (UiUpdateTask kind 11); null when the layout has none. */
    public View emptyView;

    public RowLayout() {
    }

    /**
     * The kind argument is ignored; every reference starts null.
     */
    public RowLayout(int kind) {
    }

    public RowLayout(Object owner) {
    }
}
