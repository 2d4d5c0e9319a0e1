/*
 * Single-choice string list for SelectorLayout that uses only the left column, tracks the choice
 * as text in selectedValue, and on selection hands it to a StockTransferFormFragment as its payee
 * name. Callers fill it with setItems and preset a choice with setSelectedItem; both redraw
 * through refresh.
 */
package app.stocktransfer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import app.res.UiUpdateTask;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.util.AppHelper;

public final class SelectionListAdapter extends SelectorLayout {
    public StockTransferFormFragment detailPage = null;
    /**
     * Replaced under its own lock in setItems; the getters read it by index with range checks, so
     * an index outside 0..size-1 yields "" or is ignored.
     */
    public final ArrayList<String> items = new ArrayList<>();
    public String selectedValue = null;

    public SelectionListAdapter(Activity activity) {
        super(activity);
        setMode(SelectMode.Single);
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public String getLeftLabel(int idx) {
        String item = "";
        if (idx >= 0 && idx < this.items.size()) {
            item = this.items.get(idx);
        }
        return item;
    }

    @Override
    public int getLeftSize() {
        return this.items.size();
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0f;
    }

    @Override
    public String getRightLabel(int idx) {
        return "";
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public boolean isLeftSelected(int idx) {
        // Matching is by text through TextUtils.equals, so when the list holds duplicate strings
        // every equal entry shows as selected.
        if (idx < 0 || idx >= this.items.size() || !TextUtils.equals(this.selectedValue, this.items.get(idx))) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isRightSelected(int idx) {
        return false;
    }

    /**
     * Falls back to the page's current payee name when the selected value fails the TextUtils.isEmpty check.
     * The payee changes only for a value that passes and differs. The refresh task is posted
     * either way.
     */
    @Override
    public void onItemSelected(View sender) {
        if (this.detailPage != null) {
            StockTransferFormFragment detailPage = this.detailPage;
            String newValue = this.selectedValue;
            if (TextUtils.isEmpty(newValue)) {
                newValue = detailPage.selectedPayeeName;
            }
            if (!TextUtils.isEmpty(newValue) && !newValue.equals(detailPage.selectedPayeeName)) {
                detailPage.selectedPayeeName = newValue;
                detailPage.updatePayeeLabel();
            }
            AppHelper.runOnUiThread(new UiUpdateTask(16, detailPage), detailPage.activity);
        }
    }

    @Override
    public void selectLeft(int idx) {
        if (idx >= 0 && idx < this.items.size()) {
            this.selectedValue = this.items.get(idx);
        }
    }

    @Override
    public void selectRight(int idx) {
    }

    /**
     * A null or empty argument leaves the list empty; the elements are added into this adapter's
     * own list, so later changes to the caller's list are not seen.
     */
    public void setItems(ArrayList<String> items) {
        synchronized (this.items) {
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
        }
        refresh();
    }

    public void setSelectedItem(String selection) {
        this.selectedValue = selection;
        refresh();
    }
}
