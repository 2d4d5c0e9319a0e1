/*
 * A one-column, single-select selector over a list of Marker items, with the right side always
 * empty. Choosing an item sets selectedItem; onItemSelected then, if the owning screen is set,
 * posts a deferred task and, when the choice is a new item on the current page and a quote exists,
 * makes it the screen's current item and starts loading its data.
 */
package app.fundamental;

import android.app.Activity;
import android.view.View;

import app.cache.DeferredTask;
import app.model.Marker;
import app.model2.FinancialStatementType;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.util.AppHelper;

import java.util.ArrayList;

public final class SingleSelectPanelAdapter extends SelectorLayout {

    public final ArrayList< Marker > items = new ArrayList<>();
    public FundamentalFragment screen = null;
    public Marker selectedItem = null;

    public SingleSelectPanelAdapter(Activity activity) {
        super(activity);
        setMode(SelectMode.Single);
    }

    /**
     * Null or empty input simply empties the panel before it refreshes.
     */
    public void setItems(ArrayList< Marker > data) {

        items.clear();
        if (data != null && data.size() > 0) items.addAll(data);
        refresh();
    }

    public void setSelectedItem(Marker item) {

        selectedItem = item;
        refresh();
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
        return 0.4f;
    }

    @Override
    public final void clearSelection() {
    }

    @Override
    public final boolean isLeftSelected(int index) {
        // Matching uses reference identity, so an equal but distinct Marker is not shown as
        // selected.
        return index >= 0 && index < items.size() && selectedItem == items.get(index);
    }

    @Override
    public final boolean isRightSelected(int index) {
        return false;
    }

    @Override
    public final void selectLeft(int index) {
        // Out-of-range indexes leave the previous selection in place.
        if (index >= 0 && index < items.size()) selectedItem = items.get(index);
    }

    @Override
    public final void selectRight(int index) {
    }

    @Override
    public final String getLeftLabel(int index) {
        return index >= 0 && index < items.size() ? items.get(index).extras.getText(settings.language) : "";
    }

    @Override
    public final String getRightLabel(int index) {
        return "";
    }

    @Override
    public final void onItemSelected(final View view) {

        final FundamentalFragment screen = this.screen;

        if (screen != null) {

            final Marker selection = selectedItem;

            // Posted before any check, so it runs even when the selection is rejected below.
            AppHelper.runOnUiThread(new DeferredTask(20, screen), screen.activity);

            if (selection == null || !screen.pageItems.contains(selection) || selection.equals(screen.currentItem) || screen.quote == null)
                return;

            screen.currentItem = selection;
            screen.updateSubtitle();
            screen.updateSectionAsync(FinancialStatementType.None);
            screen.setLoading(true);

            // A false result means no request was made, so the loading state set just above is
            // cleared again.
            if (!screen.requestFundamentalData())
                screen.setLoading(false);
        }
    }
}
