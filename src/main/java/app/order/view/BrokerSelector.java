/*
 * Presents order sides as a single-select list that uses only the left column; the right column is
 * always empty. setItems and setSelectedItem update the list and the current choice and then
 * redraw. A user pick goes through selectLeft into selectedItem and then through onItemSelected,
 * which copies a changed side into the attached fragment's bsType and schedules its refresh.
 * Whenever a fragment is attached and a side is chosen, a view update task is also posted to the
 * UI thread.
 */
package app.order.view;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.model2.DisplayMode;
import app.model2.OrderSide;

import app.selector.SelectMode;
import app.selector.SelectorLayout;

import app.splash.ViewUpdateTask;

import app.util.AppHelper;
import app.util.ValueFormatter;

public final class BrokerSelector extends SelectorLayout {
    public HistOrderbookFragment fragment = null;
    public final ArrayList<OrderSide> items = new ArrayList<OrderSide>();
    public OrderSide selectedItem = OrderSide.None;

    public BrokerSelector(Activity ctxt) {
        super(ctxt);
        setMode(SelectMode.Single);
    }

    //region SelectorLayout members
    @Override
    public int getLeftSize() {
        return items.size();
    }

    @Override
    public final String getLeftLabel(int position) {
        var str = "";

        if (position >= 0 && position < items.size()) {
            str = ValueFormatter.getOrderSideName(items.get(position), false);
        }

        return str;
    }

    @Override
    public final String getRightLabel(int position) {
        return "";
    }

    @Override
    public int getRightSize() {
        return 0;
    }


    @Override
    public final boolean isLeftSelected(int position) {
        // Locks on items because setItems clears and refills the same list under this lock.
        synchronized (items) {
            var isValid = position >= 0 && position < items.size();

            // The side is compared by identity, so a selectedItem that is not in items leaves
            // every row unselected.
            return isValid && selectedItem == items.get(position);
        }
    }

    @Override
    public final boolean isRightSelected(int position) {
        return false;
    }

    @Override
    public final void selectLeft(int position) {
        // Out-of-range positions keep the previous selection.
        if (position >= 0 && position < items.size()) {
            selectedItem = items.get(position);
        }
    }

    @Override
    public final void selectRight(int position) {
        // Ignore
    }

    @Override
    public final void onItemSelected(View view) {
        var fr = fragment;

        if (fr != null && selectedItem != null) {
            var oldSide = fr.bsType;
            var newSide = selectedItem;
            // The fragment is only changed when it has no side yet or the chosen side differs;
            // choosing the same side again skips the label update and the refresh.
            var update = oldSide == null || !newSide.equals(oldSide);

            if (update) {
                fr.bsType = newSide;
                fr.updateBsTypeLabel();

                var isTiny = fr.presentation == DisplayMode.Phone ||
                        fr.presentation == DisplayMode.Half;
                var views = fr.views;
                var btn = isTiny ? views.secondaryButton : views.primaryButton;

                fr.scheduleRefresh();
            }

            var ft = fr.activity;

            // Posted even when the side did not change, so the fragment view is updated after
            // every pick.
            AppHelper.runOnUiThread(new ViewUpdateTask(9, fr), ft);
        }
    }
    
    @Override
    public final void clearSelection() {
        // Ignore
    }

    @Override
    public float getLeftWidthRatio() {
        // The left column takes the whole width because the right side never has entries.
        return 1f;
    }
    //endregion

    //region Public methods
    public void setItems(ArrayList<OrderSide> items0) {
        // The list object itself is kept and only its contents are replaced; null or empty input
        // leaves it empty.
        synchronized (items) {
            items.clear();

            if (items0 != null && items0.size() > 0) {
                items.addAll(items0);
            }
        }

        refresh();
    }


    public void setSelectedItem(OrderSide item) {
        selectedItem = item;
        refresh();
    }
    //endregion
}
