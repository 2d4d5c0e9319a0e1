/*
 * Single-mode selector that lists quote column types in its left column only; the right column is
 * always empty and never selected. setItems and setSelectedItem replace the list or the choice and
 * redraw, and selectLeft records a tap by index. onItemSelected then pushes the chosen type to the
 * host WatchlistFragment: when the type changed it updates the host's column type, its amount
 * label and its table, and in either case it queues a view update on the UI thread.
 */
package app.listing;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.model2.QuoteType;
import app.res.StringRes;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.splash.ViewUpdateTask;
import app.util.AppHelper;

/**
 * 自选股报价列类型选择
 * Watchlist quote column type selection panel.
 */
public final class ColumnTypeListPanel extends SelectorLayout {

    /**
     * Stays null until assigned; while it is null, onItemSelected does nothing.
     */
    public WatchlistFragment   host       = null;
    public final ArrayList<QuoteType> items      = new ArrayList<>();
    /**
     * Kept by reference and not cleared by setItems, so it can name a type that is no longer in
     * items; onItemSelected guards against this by checking the host's own list.
     */
    public QuoteType selectedItem = null;

    public ColumnTypeListPanel(Activity context) {
        super(context);
        setMode(SelectMode.Single);
    }

    @Override
    public final void clearSelection() {
        // Ignore
    }

    @Override
    public final String getLeftLabel(int index) {
        String label = "";
        if(index >= 0 && index < items.size()) {
            QuoteType columnType = items.get(index);
            boolean flag = AppHelper.enabled;
            int ordinal = columnType.ordinal();
            int labelId;
            // Ordinal 0 maps to the price label and 1 to the analytic label; any other ordinal
            // leaves Integer.MIN_VALUE as a no-label marker, so the label stays empty.
            if(ordinal == 0) {
                labelId = StringRes.LBL_COLTYPE_PRICE;
            } else if(ordinal == 1) {
                labelId = StringRes.LBL_COLTYPE_ANALYTIC;
            } else {
                labelId = Integer.MIN_VALUE;
            }
            if(labelId != Integer.MIN_VALUE) {
                label = AppHelper.getStringRes(labelId);
            }
        }
        return label;
    }

    @Override
    public final String getRightLabel(int index) {
        return "";
    }

    @Override
    public final boolean isLeftSelected(int index) {
        if(index >= 0 && index < items.size()) {
            // Uses equals, so a distinct but equal QuoteType passed to setSelectedItem still shows
            // as selected.
            return selectedItem != null && selectedItem.equals(items.get(index));
        }
        return false;
    }

    @Override
    public final boolean isRightSelected(int i) {
        return false;
    }

    @Override
    public final void selectLeft(int index) {
        if(index >= 0 && index < items.size()) {
            selectedItem = items.get(index);
        }
    }

    @Override
    public final void selectRight(int index) {
        // Ignore
    }

    @Override
    public final void onItemSelected(final View view) {
        final WatchlistFragment host = this.host;
        if(host != null) {
            final QuoteType columnType = this.selectedItem;
            // Acts only when the chosen type is also in the host's columnTypes, which is kept
            // apart from this panel's items.
            if(columnType != null && host.columnTypes.contains(columnType)) {
                // Picking the type already shown skips the relabel and table refresh but still
                // queues the UI task below.
                if(!columnType.equals(host.columnType)) {
                    host.columnType = columnType;
                    boolean flag = AppHelper.enabled;
                    int ordinal = columnType.ordinal();
                    int labelId;
                    if(ordinal == 0) {
                        labelId = StringRes.LBL_COLTYPE_PRICE;
                    } else if(ordinal == 1) {
                        labelId = StringRes.LBL_COLTYPE_ANALYTIC;
                    } else {
                        labelId = Integer.MIN_VALUE;
                    }
                    String label = labelId == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(labelId);
                    // The label is derived the same way as in getLeftLabel; for example, ordinal 1
                    // puts the analytic string into the host's amountText.
                    host.showText(host.holder.amountText, host.columnType != null ? label : "");
                    host.refreshTableContent();
                }
                ViewUpdateTask task = new ViewUpdateTask(7, host);
                AppHelper.runOnUiThread(task, host.activity);
            }
        }
    }

    @Override
    public int getLeftSize() {
        return items.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0F;
    }

    /*****************************************************
     * Public methods
     *****************************************************/

    public void setItems(ArrayList<QuoteType> columnTypes) {
        // Null is treated as an empty list, and the copy into items is made under a lock on items.
        if(columnTypes == null) {
            columnTypes = new ArrayList<QuoteType>();
        }
        synchronized(items) {
            items.clear();
            items.addAll(columnTypes);
        }
        refresh();
    }

    public void setSelectedItem(QuoteType columnType) {
        selectedItem = columnType;
        refresh();
    }
}
