/*
 * Lets the user pick one futures contract in a single-column selector: items holds Label entries
 * shown on the left, the right side is always empty, and selectedItem tracks the pick by identity.
 * When a pick is confirmed, onItemSelected pushes it into FuturesFragment, reloads only when the
 * contract key changed, updates the title and closes the anchored dialog that holds the selector.
 */
package app.futures2;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import app.base.AnchoredDialog;
import app.model.Label;
import app.selector.SelectMode;
import app.selector.SelectorLayout;
import app.ticket2.HeaderViews;

public final class SelectionListAdapter extends SelectorLayout {
    public final ArrayList items = new ArrayList();
    public FuturesFragment fragment = null;
    public Label selectedItem = null;

    public SelectionListAdapter(Activity p_activity) {
        super(p_activity);
        setMode(SelectMode.Single);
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
    public final boolean isLeftSelected(int index) {
        // Compared with ==, so only the same Label object counts as selected, not an equal one.
        return index >= 0 && index < items.size() && selectedItem == items.get(index);
    }

    @Override
    public final boolean isRightSelected(int index) {
        return false;
    }

    @Override
    public final String getLeftLabel(int index) {
        // Shows the Label's extras text in the current settings language; an out-of-range index
        // gives an empty label.
        return (index >= 0 && index < items.size()) ? ((Label)items.get(index)).extras.getText(settings.language) : "";
    }

    @Override
    public final String getRightLabel(int index) {
        return "";
    }

    @Override
    public final void selectLeft(int index) {
        if (index >= 0 && index < items.size()) {
            selectedItem = (Label)items.get(index);
        }
    }

    @Override
    public final void selectRight(int index) {
    }

    @Override
    public final void clearSelection() {
    }

    public void setItems(ArrayList list) {
        items.clear();
        // A null list just empties the selector. Both setters end with refresh so the view matches
        // the new state.
        items.addAll(list == null ? new ArrayList() : list);
        refresh();
    }

    public void setSelectedItem(Label selCode) {
        selectedItem = selCode;
        refresh();
    }

    @Override
    public final void onItemSelected(View selectionPanel) {
        if (fragment != null) {
            // A pick that is not among fragment.contracts changes nothing in the fragment.
            if (selectedItem != null && fragment.contracts.contains(selectedItem)) {
                fragment.selectedContract = selectedItem;
                String keycode = selectedItem.key;
                // Reloads only for a key that passes the TextUtils.isEmpty check and differs from both
                // the shown code (subtitle) and the pending one (searchText), which is set before refreshView and the request
                // run.
                if (!TextUtils.isEmpty(keycode) && !keycode.equals(fragment.subtitle) &&
                        !keycode.equals(fragment.searchText)) {
                    fragment.searchText = keycode;
                    fragment.refreshView(true);
                    fragment.requestItemWithType(fragment.searchText, 2);
                }

                fragment.updateTitle3();
            }

            // The dialog is dismissed whenever a fragment is set, whether or not the pick was
            // applied.
            HeaderViews viewRefs = fragment.viewRefs;
            Dialog dialog = (AnchoredDialog) viewRefs.imageSeparator;
            if (dialog != null && dialog.isShowing()) {
                ((AnchoredDialog) viewRefs.imageSeparator).dismiss();
            }
        }
    }
}
